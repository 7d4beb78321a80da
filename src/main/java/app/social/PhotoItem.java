/*
 * A grid cell for one photo, sized from PhotoManager's dimensions for type 8 scaled by
 * animationSpeed. The photo itself is fetched from PhotoManager, also as type 8, in onAppear the
 * first time the cell appears with a node id other than -1. A close button in the top-right corner
 * stays hidden until changeEditState(true), and clicking it asks AlbumScreen to confirm a photo
 * deletion. The selection and reset overrides only call the parent.
 */
package app.social;

import app.input.GridItem;
import app.input.SpriteButton;
import vip.game.biggroup.GameBigOneScreen;

public class PhotoItem extends GridItem{
    
    int photoId;
    int photoNodeId;
    n.a.h.j_2 photo;
    
    SpriteButton deleteButton;
    public PhotoItem(int id,int photo_node_id) {
        super();
        
        this.photoId = id;
        this.photoNodeId = photo_node_id;
        this.photo = null;
        
        
        // dim[0] and dim[1] become the cell's two size components. Type 8 matches the lookup in
        // onAppear, so the loaded image and the cell use the same dimensions.
        short[] dim = PhotoManager.getDimensionByType((byte) 8);
        
        this.setContentSize(n.a.m.f_2.make(dim[0] * GameBigOneScreen.animationSpeed, dim[1] * GameBigOneScreen.animationSpeed));
        // These are 5-unit margins kept on the cell for the grid's spacing.
        this.horizontalMargin = 5;
        this.verticalMargin = 5;
        
        deleteButton = new SpriteButton("tab_close.png",1);
        deleteButton.setTouchMargin(5, 5);
        deleteButton.setClickTarget(this, "onDelButtonClicked");
        deleteButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        // top-right corner of the item
        deleteButton.setPosition(n.a.m.c_2.ccp(
                        this.getContentSize().a*GameBigOneScreen.designScale - deleteButton.getContentSize().a*GameBigOneScreen.designScale-3,
                        this.getContentSize().b*GameBigOneScreen.designScale - deleteButton.getContentSize().b*GameBigOneScreen.designScale-5));

        // The button is hidden until edit mode and is added with a second argument of 1, unlike
        // the photo added later in onAppear.
        deleteButton.setVisible(false);
        this.addChild(deleteButton,1);
        
    }
    
    public void changeEditState(boolean edit) {
        deleteButton.setVisible(edit);
    }
    
    public int getId () {
        return photoId;
    }
    public n.a.h.j_2 getPhoto () {
        return photo;
    }
    public int getPhoto_node_id () {
        return photoNodeId;
    }
    
    @Override
    public void onAppear() {
        // This is a lazy load that runs once. The null check also blocks a repeat addChild, and -1
        // means the cell has no image.
        if(photoNodeId != -1 && photo == null) {
            photo = PhotoManager.getInstance().findCPhoto(photoNodeId, (byte) 8);
            if( photo != null ){
                photo.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
                photo.setPosition(n.a.m.c_2.ccp(3,
                        this.getContentSize().b*GameBigOneScreen.designScale - photo.getContentSize().b*GameBigOneScreen.designScale-4));
                this.addChild(photo);
            }
        }
    }

    /**
     * The argument is unused. Neither this cell nor its id is passed to confirmDeletePhoto.
     */
    public void onDelButtonClicked(Object obj) {
        AlbumScreen.getInstance().confirmDeletePhoto();
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
    }

    @Override
    public void resetState() {
        super.resetState();
    }

    /**
     * This only assigns the field and adds no child. A non-null value makes onAppear skip its
     * lookup.
     */
    public void setPhoto (n.a.h.j_2 photo) {
        this.photo = photo;
    }
}
