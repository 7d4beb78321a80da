/*
 * Full-screen photo viewer, kept as one shared instance, that shows a single photo of an album and
 * steps to its neighbours. setPhoto and loadPhoto record which photo to show and rebuild the pager
 * as an optional leading placeholder, the content page and an optional trailing placeholder. visit
 * then polls PhotoManager each frame until the image is cached, and builds the photo, count label
 * and like and comment buttons once. When the pager reports landing on an edge page, scrollLayer
 * calls fly and gotoNewPage, which move the index and call loadPhoto again; touches toggle the
 * title panel and ads, and menu actions send requests through GameBigOneScreen.c_request.
 */
package vip.game.biggroup;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;

import ui.PagedLayer;
import ui.PagerListener;
import app.social.CommentPage;
import app.social.MainMenuScreen;
import app.social.PhotoManager;
import social.PhotoCacheItem;
import app.social.PhotoFeedItem;
import app.net.packet.model.AlbumData;
import app.input.ContextMenu;
import app.input.SpriteButton;

import org.cocos2d.actions.interval.CCRotateBy;
import n.a.f.b_2;
import n.a.g.a_2;
import org.cocos2d.menus.CCMenuItem;
import n.a.g.e_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import java.io.FileOutputStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class PhotoViewScreen extends BaseScreen implements PagerListener
{
	/**
	 * Created lazily by getInstance and dropped by clearInstance, after which the next getInstance
	 * builds a fresh screen.
	 */
	private static PhotoViewScreen instance;
	
	public PhotoViewScreen()
	{
		super();
		
		screenId = 28;
		withTitlePanel = false;		
		setContentSize(f_2.make((GameBigOneScreen.getWidth() * GameBigOneScreen.animationSpeed), GameBigOneScreen.getHeight() * GameBigOneScreen.animationSpeed));

		// contentLayer is the page that holds the photo and its controls; it is moved into each
		// rebuilt pager.
		contentLayer = b_2.node_2();
		contentLayer.setContentSize(getContentSize());
		contentLayer.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		contentLayer.setPosition(c_2.ccp(0.0f, 0.0f));
		
		Vector layers = new Vector();
		layers.add(contentLayer);
		
		// Starts with only the content page at index 0 and swiping off; setPhoto and loadPhoto
		// replace this pager once an album is known.
		pager = new PagedLayer(layers, 0);
		pager.listener = this;
		pager.swipeEnabled = false;
		addChild(pager);
		
		photoSprite = null;
		cacheItem = null;
		
		canDelete = 0;
		photoType = 0;
		likeEnabled = 0;
		menuEnabled = true;
		
		likeButton = null;
		commentButton = null;

		// Centered spinner shown while the photo is fetched; setPhoto and loadPhoto show it and
		// start its rotation, and visit hides it once the image arrives.
		loadingSprite = j_2.sprite("bloading.png");
		loadingSprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		loadingSprite.setPosition(c_2.ccp((getContentSize().a*GameBigOneScreen.designScale)/2, (getContentSize().b*GameBigOneScreen.designScale)/2));
		addChild(loadingSprite);
		loadingSprite.setVisible(false);
		
		// Item ids 0 to 5 are what onContextMenuClick switches on: comment, like, set as avatar,
		// report, save photo and main screen; setPhoto shows or hides ids 0 to 4 for each photo.
		contextMenu = new ContextMenu();
		contextMenu.addItem(0, "Bình luận");
		contextMenu.addItem(1, "Thích");
		contextMenu.addItem(2, "Chọn làm avatar");
		contextMenu.addItem(3, "Báo xấu");
		contextMenu.addItem(4, "Lưu ảnh");
		contextMenu.addItem(5, "Màn hình chính");
		contextMenu.onActivate();
		
		// Z-order 95 places the menu above the pager, which is added at the default order.
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, "onContextMenuClick");
	}
	
	public static void clearInstance()
	{
		instance = null;
	}
	
	public static PhotoViewScreen getInstance()
	{
		if (instance == null)
			instance = new PhotoViewScreen();
		return instance;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		// Cancels any pending auto-hide first, so a tap never leaves an older 7-second timer
		// running.
		unschedule("hideTitlePanel");
		
		if (GameBigOneScreen.titlePanel.getVisible())
		{
			GameBigOneScreen.titlePanel.setVisible(false);
			
			// Re-inserts the context menu at z-order 95, the same step scrollLayer takes after
			// page changes.
			removeChild(contextMenu, false);
			addChild(contextMenu, 95);
			
			if (GameBigOneScreen.adsEnabled)
				AppDelegate.getInstance().showAds(0);
		}
		else
		{
			GameBigOneScreen.titlePanel.setVisible(true);
			
			// The panel hides itself after 7 seconds through hideTitlePanel unless another tap
			// cancels it; showAds gets 80 while the panel is up and 0 when it hides.
			schedule("hideTitlePanel", 7.0f);	
			AppDelegate.getInstance().showAds(80);

		}
		
		return true;
	}
	
	// change comment count
	public void changeCommentCount(short countChange)
	{
		// Applies a signed change to the cached comment count and rebuilds the label text as visit
		// does: 3 likes and 2 comments give "3 Thích 2 Bình luận", 0 likes and 2 comments give " 2
		// Bình luận" with a leading space. Does nothing before visit has found a cache item.
		if (cacheItem != null)
		{
			cacheItem.commentCount += countChange;
			String str = "";
			if (cacheItem != null)
			{
				if (cacheItem.likeCount > 0)
					str = cacheItem.likeCount + " " + "Thích";
				
			}
			
			if (cacheItem != null)
			{
				if (cacheItem.commentCount > 0)
					str += " " + (int)cacheItem.commentCount + " Bình luận";
			}
			// countLabel exists only after visit has built the photo controls.
			if (countLabel != null)
				countLabel.setString(str);
		}
	}

    // fly
    @Override
    public void fly(boolean flyTime)
    {
        // true steps to the previous photo (direction 2), false to the next (direction 3).
        if(flyTime)
            gotoNewPage(2);
        else
            gotoNewPage(3);
    }
	
	@Override
	public Object[] getParentParams()
	{
		AlbumData photoParent = photoAlbum;
		if (photoAlbum == null)
		{
			photoParent = null;
		}
		
		// The order must match what loadingScreen reads back: node id, owner, album, canDelete,
		// photo entry, photo type and like flag, each boxed to the type loadingScreen casts to.
		Object args[] = { stateId, ownerId, photoParent, (byte)canDelete, photoEntry, photoType, likeEnabled};
		
		return args;
	}

    public void gotoNewPage(int direction)
    {
        // Page requests are ignored until visit has placed the current photo.
        if(photoSprite != null)
            switch(direction)
            {
                case 2:
                    // The index stays within 0 to photoCount-1; the album id moves in step because
                    // setPhoto reads the index from photoAlbum.id.
                    if(photoIndex > 0)
                    {
                        photoIndex--;
                        photoAlbum.id--;
                       loadPhoto();
                    }
                    break;

                case 3:
                    if(photoIndex < photoCount - 1)
                    {
                        photoIndex++;
                        photoAlbum.id++;
                       loadPhoto();
                    }
                    break;
            }
    }
	
	/**
	 * Runs from the 7-second schedule set in ccTouchesEnded and unschedules itself, so it fires
	 * once per tap; it also closes an open context menu.
	 */
	public void hideTitlePanel(float dt)
	{
		if (GameBigOneScreen.adsEnabled)
			AppDelegate.getInstance().showAds(0);
		
		GameBigOneScreen.titlePanel.setVisible(false);
		if (contextMenu != null)
			contextMenu.closeContextMenu();
		unschedule("hideTitlePanel");
	}

    public void loadPhoto()
    {
        // loadCount drives the interstitial check at the end of this method.
        loadCount++;
        // The title is 1-based: photoIndex 0 of 5 shows "Xem ảnh 1/5".
        setTitleU((new StringBuilder("Xem ảnh ")).append(photoIndex + 1).append("/").append(photoCount).toString());
        GameBigOneScreen.setTitleText((new StringBuilder("Xem ảnh ")).append(photoIndex + 1).append("/").append(photoCount).toString());

        // Switching stateId and clearing photoSprite makes visit fetch and build the new photo on
        // the following frames.
        stateId = photoAlbum.photoNodeIds[photoIndex];
        photoSprite = null;

        CCRotateBy action = CCRotateBy.action(0.5F, 180);
        loadingSprite.setVisible(true);
        loadingSprite.cleanup();
        loadingSprite.runAction(n.a.a.a.c_2.action(action));

        // A fresh entry for the new node replaces the previous one, which CommentPage may have
        // taken.
        photoEntry = new PhotoFeedItem(false, (byte)5, stateId);
        Vector vector = new Vector();
        int pageIndex = 0;
        // contentLayer and the old pager are detached before the new pager is built, because
        // contentLayer must join it as a page.
        contentLayer.removeAllChildren(true);
        contentLayer.removeFromParentAndCleanup(true);
        pager.removeFromParentAndCleanup(true);
        // A blank placeholder comes before the content only when a previous photo exists;
        // pageIndex then records that the content sits at page 1.
        if(photoIndex > 0)
        {
            b_2 page = b_2.node_2();
            page.setContentSize(getContentSize());
            page.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
            page.setPosition(c_2.ccp(0.0F, 0.0F));
            vector.add(page);
            pageIndex = 1;
        }
        vector.add(contentLayer);
        // Likewise a trailing placeholder exists only when a next photo exists; index 0 of a
        // one-photo album yields a single page.
        if(photoIndex < photoCount - 1)
        {
            b_2 page = b_2.node_2();
            page.setContentSize(getContentSize());
            page.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
            page.setPosition(c_2.ccp(0.0F, 0.0F));
            vector.add(page);
        }
        pager = new PagedLayer(vector, 0);
        pager.listener = this;
        pager.swipeEnabled = false;
        addChild(pager);
        // With a leading placeholder the pager is moved to page 1 so the content page shows.
        if(pageIndex != 0)
        {
            pager.selectPage(1);
            pager.selectPage(1);
        }

        // Shows an interstitial on every third load: loadCount 3, 6, 9 and so on.
        if(loadCount > 0 && loadCount % 3 == 0)
            AppDelegate.getInstance().showIntertitial();
    }
	
	@Override
	public void loadingScreen(Object args[])
	{
		// Rebuilds the view from the array made by getParentParams, always pushing to the back
		// stack and keeping the current menuEnabled.
		viewPhotoByNodeID(((Integer)args[0]).intValue(),
				((Integer)args[1]).intValue(),
				(AlbumData)args[2],
				((Byte)args[3]).byteValue(),
				true, 
				(PhotoFeedItem)args[4],
				((Byte)args[5]).byteValue(),
				((Byte)args[6]).byteValue(),
				this.menuEnabled);
	}
	

	@Override
	public void onActivate()
	{
		super.onActivate();
		
		// The ad is shown on entry only when ads are enabled, while onExit hides it in every case.
		if (GameBigOneScreen.adsEnabled)
			AppDelegate.getInstance().showAd(true);
	}
	
	/**
	 * Opens the comment page for this photo; editing is allowed when the current user owns it.
	 * photoEntry is detached from any parent before CommentPage takes it, then request 64 is sent
	 * with the entry id, 0 and 2.
	 */
	public void onBtCommentClicked(Object sender)
    {
        CommentPage commentPage = CommentPage.getInstance();
        int userId = GameBigOneScreen.userInfo.userId;
        boolean edittable = false;
        if(ownerId == userId)
            edittable = true;
        CommentPage.getInstance().setParentB1(this);
        photoEntry.removeFromParentAndCleanup(true);
        commentPage.setNodeObject(photoEntry, edittable);
        Object budA2[] = {
            Integer.valueOf(photoEntry.getId()), Integer.valueOf(0), Byte.valueOf((byte)2)
        };
        GameBigOneScreen.c_request(this, 64, true, budA2);
    }

    public void onBtLikeClicked(Object sender)
    {
        // The like count is raised locally before request 67 is sent with node id, current user,
        // owner and fixed extra values.
        cacheItem.likeCount++;
        int ownerId = this.ownerId;
        Object budA2[] = {
            Integer.valueOf(stateId), Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(ownerId), Byte.valueOf((byte)1), Integer.valueOf(-1), Byte.valueOf((byte)2)
        };
        GameBigOneScreen.c_request(this, 67, true, budA2);
    }
	
    public void onContextMenuClick(Object sender)
    {
        // Dispatches on the item id set up in the constructor; any other id falls to default and
        // does nothing.
        Object obj = (ContextMenu)sender;
        switch(((ContextMenu) (obj)).selectedId)
        {
            default:
                break;

            case 0:
                onMenuCommentSelected(obj);
                break;

            case 1:
                onBtLikeClicked(obj);
                break;

            case 2:
                // Setting the photo as avatar needs the lowest bit of the user's flags; otherwise
                // a message with id 28 asks the user to turn the feature on, with this screen as
                // target.
                if((GameBigOneScreen.userInfo.flags & 1) > 0)
                    GameBigOneScreen.c_request(this, 93, true, new Object[] {
                            Integer.valueOf(stateId)
                    });
                else
                    GameBigOneScreen.showCNotifyMessage(28, "Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?", this);
                break;

            case 3:
                GameBigOneScreen.c_request(this, 99, true, new Object[] {
                        Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(stateId)
                });
                break;

            case 4:
                // Saving needs both the cache item and the shown photo; the bitmap comes from
                // PhotoManager, and nothing happens when it is null.
                if(cacheItem == null || photoSprite == null)
                    GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng đợi ảnh tải xong", GameBigOneScreen.currentScreen);
                else
                {
                    Bitmap bitmap = PhotoManager.getInstance().findPhoto2(cacheItem);
                    if(bitmap != null)
                        saveBitmap(bitmap);
                }
                break;

            case 5:
                MainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
        }
    }

    @Override
    public void onExit()
    {
        super.onExit();
        AppDelegate.getInstance().showAd(false);
    }

    @Override
    public void onMenuButtonClicked(Object sender)
    {
        // The menu toggles only when viewPhotoByNodeID enabled it and the photo is already shown.
        if(menuEnabled && photoSprite != null)
            contextMenu.onToggleMenu(sender);
    }

    public void onMenuCommentSelected(Object sender)
    {
        // Same steps as onBtCommentClicked; this is the target of context item 0 and of the
        // tappable count label built in visit.
        CommentPage commentPage = CommentPage.getInstance();
        int userId = GameBigOneScreen.userInfo.userId;
        boolean edittable = false;
        if(ownerId == userId)
            edittable = true;
        CommentPage.getInstance().setParentB1(this);
        photoEntry.removeFromParentAndCleanup(true);
        commentPage.setNodeObject(photoEntry, edittable);
        Object budA2[] = {
            Integer.valueOf(photoEntry.getId()), Integer.valueOf(0), Byte.valueOf((byte)2)
        };
        GameBigOneScreen.c_request(this, 64, true, budA2);
    }

	public void saveBitmap(Bitmap photoBitmap)
    {
        try
        {
            // Writes into the DCIM/Camera folder of primary external storage; any exception,
            // including a missing folder or a denied write, is logged and reported with a failure
            // message instead of being thrown.
            String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
            // The file name depends on ownerId and the photo's stateId, so each photo gets its
            // own file.
            String savePath = saveDir + "b1_" + ownerId + "_" + stateId + ".png";
            FileOutputStream stream = new FileOutputStream(savePath);
            // Quality 100 has no effect for PNG, which is lossless.
            photoBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            GameBigOneScreen.showCNotifyMessage(-1, (new StringBuilder("Lưu ảnh thành công: ")).toString(), null);
        }
        catch(Exception e)
        {
            Log.e("Could not save", e.toString());
            GameBigOneScreen.showCNotifyMessage(-1, "Lưu ảnh không thành công", null);
        }
    }
	
	public void saveImageSuccess()
	{
		
	}

	@Override
	public void scrollLayer(PagedLayer layer, int newPage)
	{
		// Landing on the last page steps forward and landing on page 0 steps back: with pages
		// previous, content, next at index 2 of 5, page 0 moves to index 1. At the first photo the
		// pages are content, next, so page 0 calls fly(true) but gotoNewPage finds no previous
		// photo; a one-photo album likewise does nothing.
		int totalScreen = pager.totalScreens();
		if (totalScreen > 0)
		{
            if(newPage == totalScreen - 1)
                fly(false);
            else if(newPage == 0)
                fly(true);
		}		
		
		// Re-adding at z-order 95 keeps the context menu over the new pages.
		removeChild(contextMenu, false);
		addChild(contextMenu, 95);
	}
	
	@Override
	public void scrollLayerScrollingStarted(PagedLayer layer)
	{
		
	}
	
	// set photo
	public void setPhoto(int photoOwnerId, PhotoFeedItem photoRef, int photoNodeId, AlbumData albumData, byte canDelete, byte photoType, byte likeEnabled)
	{
		// Records the photo to show and resets index and count to -1, the values that stay in
		// place when albumData is null.
		this.ownerId = photoOwnerId;
		this.photoEntry = photoRef;
		this.stateId = photoNodeId;
		this.photoAlbum = albumData;

		this.photoIndex = -1;
		this.photoCount = -1;
		this.canDelete = canDelete;

		this.photoType = photoType;
		this.likeEnabled = likeEnabled;
		
		// Context items 0 to 2 follow the photo type, like and canDelete flags, each shown only
		// for the value 1.
		contextMenu.setVisibled(0, (photoType == 1));
		contextMenu.setVisibled(1, (likeEnabled == 1));
		contextMenu.setVisibled(2, (canDelete == 1));
		
		// don't show report option if photo belongs to the user
        contextMenu.setVisibled(3, (ownerId != GameBigOneScreen.userInfo.userId) & (ownerId != -1));
		
		// Save (item 4) needs an album whose primaryId is not -1.
		boolean primaryEnabled = true;
		if (photoAlbum == null)
			primaryEnabled = false;
		else if (photoAlbum.primaryId == -1)
		{
			primaryEnabled = false;
		}
			
		contextMenu.setVisibled(4, primaryEnabled);
		contextMenu.resetPosition();
		
		if (photoAlbum != null)
		{
			// The album's id field serves as the zero-based index of this photo.
			photoIndex = photoAlbum.id;
            photoCount = photoAlbum.photoCount;
            setTitleU((new StringBuilder("Xem ảnh ")).append(photoIndex + 1).append("/").append(photoCount).toString());
            GameBigOneScreen.setTitleText((new StringBuilder("Xem ảnh ")).append(photoIndex + 1).append("/").append(photoCount).toString());

            // Same page layout as loadPhoto: placeholders only where a neighbour exists, with the
            // content selected at page 1 when a previous photo exists.
            int pageIndex = 0;
            Vector vector = new Vector();
            if(photoIndex > 0)
            {
                b_2 page = b_2.node_2();
                page.setContentSize(getContentSize());
                page.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
                page.setPosition(c_2.ccp(0.0F, 0.0F));
                vector.add(page);
                pageIndex = 1;
            }
            vector.add(contentLayer);
            if(photoIndex < photoCount - 1)
            {
                b_2 page = b_2.node_2();
                page.setContentSize(getContentSize());
                page.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
                page.setPosition(c_2.ccp(0.0F, 0.0F));
                vector.add(page);
            }

            // Both must be detached before contentLayer joins the new pager.
            contentLayer.removeFromParentAndCleanup(true);
            pager.removeFromParentAndCleanup(true);
            pager = new PagedLayer(vector, 0);
            pager.listener = this;
            pager.swipeEnabled = false;
            addChild(pager);
            if(pageIndex != 0)
            {
                pager.selectPage(1);
                pager.selectPage(1);
            }
		}
		else
		{
            // Without an album the title shows no position and the existing pager is kept.
            setTitleU("Xem ảnh");
            GameBigOneScreen.setTitleText("Xem ảnh");
		}
		
		// Clearing the sprite and contentLayer makes visit rebuild the photo and controls; the
		// spinner runs until then.
		photoSprite = null;
		
		contentLayer.removeAllChildren(true);
		
		CCRotateBy action = CCRotateBy.action(0.5f, 180);
		
		loadingSprite.setVisible(true);
		loadingSprite.cleanup();
		loadingSprite.runAction(n.a.a.a.c_2.action(action));
	}
	
	// view photo
	public void viewPhotoByNodeID(int photoNodeID, int photoOwnerID, AlbumData albumData, byte canDelete, boolean pushToBackStack, PhotoFeedItem photoRef, byte photoType, byte likeEnabled, boolean menuEnabled)
	{
		// Fills in a new photo entry when none is given, loads everything into the shared instance
		// and switches to it, passing 2 when pushing to the back stack and 1 otherwise.
		this.menuEnabled = menuEnabled;
		
		PhotoViewScreen instance = PhotoViewScreen.getInstance();
		if (photoRef == null)
			instance.setPhoto(photoOwnerID, new PhotoFeedItem(false, (byte)5, photoNodeID), photoNodeID, albumData, canDelete, photoType, likeEnabled);
		else
			instance.setPhoto(photoOwnerID, photoRef, photoNodeID, albumData, canDelete, photoType, likeEnabled);
		
		GameBigOneScreen.setScreen(instance, !pushToBackStack ? 1 : 2);
	}
	
	@Override
	public void visit(GL10 gl)
	{
		// Polls every frame after drawing: while a node id is set and no sprite is shown,
		// PhotoManager is asked for the image, and once it returns one the controls are built a
		// single time because photoSprite is then non-null.
		super.visit(gl);
		
		// if we havent loaded the photo, load it
		if (stateId != -1 && photoSprite == null)
		{
			photoSprite = PhotoManager.getInstance().findCPhoto(stateId, (byte) 4);
			if (photoSprite != null)
			{				
				photoSprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				photoSprite.setPosition(c_2.ccp((getContentSize().a*GameBigOneScreen.designScale)/2, (getContentSize().b*GameBigOneScreen.designScale)/2));
				
				// Removes the previous photo's controls before the new ones are added.
				contentLayer.removeAllChildren(true);
				
				loadingSprite.cleanup();
				loadingSprite.setVisible(false);
				
				contentLayer.addChild(photoSprite);

				// Counts come from the cache item; with 0 likes and 0 comments the label is empty.
				cacheItem = PhotoManager.getInstance().findCacheItem(stateId, (byte) 4);
				String str = "";
				
				if (cacheItem != null)
				{
					if (cacheItem.likeCount > 0)
						str = cacheItem.likeCount + " " + "Thích";					
				}
				
				if (cacheItem != null)
				{
					if (cacheItem.commentCount > 0)
						str += " " + (int)cacheItem.commentCount + " Bình luận";
				}
				
				countLabel = d_2.makeLabel(str, "Arial-BoldMT", 15f);
				countLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));

				// For types other than 1 the label is plain text; for type 1 it is wrapped in a
				// menu item that opens comments. Either way it sits 5 units from the right edge
				// and 3 up, placed by its scaled width.
				if (photoType != 1)
				{
					countLabel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
					countLabel.setPosition(c_2.ccp((getContentSize().a*GameBigOneScreen.designScale) - countLabel.getContentSize().a*GameBigOneScreen.designScale - 5.0f, 3.0f));
					contentLayer.addChild(countLabel);
				}
				else
				{
			        a_2 menu = a_2.menu();
			        menu.setContentSize(countLabel.getContentSize());
			        menu.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
			        menu.setPosition(c_2.ccp((getContentSize().a*GameBigOneScreen.designScale) - countLabel.getContentSize().a*GameBigOneScreen.designScale - 5.0f, 3.0f));
			        
					CCMenuItem menuItem = e_2.item(countLabel, this, "onMenuCommentSelected");
					menuItem.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
					menuItem.setPosition(c_2.ccp(0.0f, 0.0f));
					menu.addChild(menuItem);
					
					contentLayer.addChild(menu);
				}			
				
				// The like button sits at (5, 3) and shows only when likeEnabled is 1; the comment
				// button follows 10 units to its right and shows only for type 1, matching context
				// items 1 and 0.
				likeButton = new SpriteButton("photo_like.png", 1, 2);
				likeButton.setTouchMargin(3.0f, 3.0f);
				likeButton.setClickTarget(this, "onBtLikeClicked");
				likeButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				likeButton.setPosition(c_2.ccp(5.0f, 3.0f));
				likeButton.setVisible((likeEnabled == 1) ? true : false);
				contentLayer.addChild(likeButton);
				
				commentButton = new SpriteButton("photo_like.png", 0, 2);
				commentButton.setTouchMargin(3.0f, 3.0f);
				
				likeButton.setTouchMargin(3.0f, 3.0f);
				commentButton.setClickTarget(this, "onBtCommentClicked");
				commentButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				commentButton.setPosition(c_2.ccp(10.0f + likeButton.getContentSize().a*GameBigOneScreen.designScale + likeButton.getPosition().a, 3.0f));
				commentButton.setVisible((photoType == 1) ? true : false);
				contentLayer.addChild(commentButton);
			}
		}
	}
	
    /**
     * canDelete, photoType and likeEnabled are flags where 1 turns on the matching menu item or
     * button.
     */
    private byte canDelete;
    private boolean menuEnabled;
    private ContextMenu contextMenu;
    private SpriteButton commentButton;
    private SpriteButton likeButton;
    private PhotoFeedItem photoEntry;
    private int ownerId;
    private int photoCount;
    /**
     * Number of loadPhoto calls on this instance; it only ever increases.
     */
    private int loadCount = 0;
    /**
     * Zero-based position in the album, or -1 without an album.
     */
    private int photoIndex;
    private PagedLayer pager;
    private b_2 contentLayer;
    private AlbumData photoAlbum;
    private j_2 photoSprite;
    /**
     * Set by visit and read by changeCommentCount and by the like and save actions.
     */
    public PhotoCacheItem cacheItem;
    private byte likeEnabled;
    private byte photoType;
    private d_2 countLabel;
    private j_2 loadingSprite;

}
