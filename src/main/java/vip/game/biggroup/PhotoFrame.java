/*
 * Shows a placeholder sprite from spritePath and swaps in the real photo, looked up by photoId
 * from PhotoManager, once that photo is available, stretching it to the frame's content size.
 * visit calls onAppear every time the frame is drawn, so the lookup repeats until it succeeds. A
 * photoId of -1 or of GameBigOneScreen.defaultPhotoId never triggers a lookup. resetPhoto changes
 * the id: switching to defaultPhotoId restores the placeholder, and switching to any other id
 * clears the frame so the next visit loads the new photo.
 */
package vip.game.biggroup;

import javax.microedition.khronos.opengles.GL10;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.social.PhotoManager;

public class PhotoFrame extends h_2 {
	j_2 photo;
	int photoId;	
	String spritePath;
	
	public PhotoFrame(int photoId, String path) {
		this.photoId = photoId;
		photo = null;
		spritePath = path;
		
		if (path != null && path.length() > 0) {
			j_2 defPhoto = j_2.sprite(path);
			defPhoto.setAnchorPoint(c_2.ccp(0, 0));
			defPhoto.setPosition(c_2.ccp(0, 0));
			addChild(defPhoto);
			// The content size is set only when a path is given, and onAppear later scales the
			// photo against it.
			setContentSize(defPhoto.getContentSize());
		}			
	}
	
	public void onAppear() {
		if (photoId != -1) {
			if (photoId != GameBigOneScreen.defaultPhotoId) {
				if (photo == null) {
					photo = PhotoManager.getInstance().findCPhoto(photoId, (byte) 14);
					if (photo != null) {
						// Drops the placeholder so only the loaded photo remains.
						removeAllChildren(true);
						
						photo.setAnchorPoint(c_2.ccp(0, 0));
						photo.setPosition(c_2.ccp(0, 0));
						addChild(photo);
						
						// The photo is stretched to fill the frame; for example, a frame 100 wide
						// and a photo 50 wide gives scaleX 2.
						photo.setScaleX(getContentSize().a / photo.getContentSize().a);
						photo.setScaleY(getContentSize().b / photo.getContentSize().b);
					}
				}
			}
		}
	}
	
	public void resetPhoto(int photoId) {
		if (this.photoId != photoId) {
			this.photoId = photoId;
			if (photoId == GameBigOneScreen.defaultPhotoId) {
				removeAllChildren(true);
				if (spritePath != null && spritePath.length() > 0) {
					j_2 defPhoto = j_2.sprite(spritePath);
					defPhoto.setAnchorPoint(c_2.ccp(0, 0));
					defPhoto.setPosition(c_2.ccp(0, 0));
					// The placeholder is scaled to the frame's current size, which setCSize may
					// have made different from the sprite's own size.
					defPhoto.setScaleX(getContentSize().a / defPhoto.getContentSize().a);
					defPhoto.setScaleY(getContentSize().b / defPhoto.getContentSize().b);
					addChild(defPhoto);
				}
			}
			else {
				removeAllChildren(true);
				// Clearing photo lets onAppear's null check pass again, so the next visit looks up
				// the new id.
				photo = null;
			}
		}
	}
	
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		// retry loading the photo on every frame until it is available
		onAppear();
	}
	
	public void setCSize(f_2 ssize) {		
		h_2 sp = null;
		if (getChildren().size() > 0)
			sp = getChildren().get(0);
		// When the frame has no children, nothing changes, not even its content size.
		if (sp != null) {
			// Only the first child is rescaled, relative to its own unscaled size, then the new
			// size is stored as the frame's content size.
			sp.setScaleX(ssize.a / sp.getContentSize().a);
			sp.setScaleY(ssize.b / sp.getContentSize().b);
			setContentSize(ssize);
		}
	}
}
