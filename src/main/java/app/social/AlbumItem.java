/*
 * A list row for one album, showing a title label with the photo count in parentheses over a
 * three-slice background, and a cover image at the left. The constructor builds the slices and the
 * label, sets the row's size from the label height with a minimum, and only then places every
 * child, because each position is measured down from the final row height. The cover is not loaded
 * here: onAppear asks PhotoManager for it the first time the row appears with a node id other than
 * -1. The selection callbacks tint the three slices with (255, 255, 0), and onEndSelect and
 * resetState restore (255, 255, 255), so the slices are kept in fields.
 */
package app.social;

import app.input.ListItem2;
import app.input.RichTextLabel;
import vip.game.biggroup.GameBigOneScreen;

public class AlbumItem extends ListItem2 {
    
    private int albumId;
    private String albumTitle;
    
    /**
     * The slices split one texture: top takes the first 10*animationSpeed of the texture's b size,
     * bottom takes the last 10*animationSpeed, and middle takes what lies between, so its rect is
     * the full b size minus 20*animationSpeed.
     */
    private n.a.h.j_2 bgTop;
    private n.a.h.j_2 bgMiddle;
    private n.a.h.j_2 bgBottom;
    
    private RichTextLabel titleLabel;
    
    /**
     * Stays null until onAppear finds the image; that null check also stops the cover from being
     * added as a child twice.
     */
    private n.a.h.j_2 presentPhoto = null;
    /**
     * Kept so that setAlbum_title can rebuild the "title(count)" text.
     */
    private short photoCount;
    /**
     * A value of -1 means the album has no cover, and onAppear then skips the lookup.
     */
    private int presentPhotoNodeId;
    
    public byte permission;
    
    public AlbumItem(int album_id,String album_title,short photo_count,int present_photo_node,byte perm) {
        super();
        
        this.albumId = album_id;
        this.albumTitle = album_title;
        
        // background is built from three slices of the same texture
        bgTop = n.a.h.j_2.sprite("bg_item_news.png");
        bgTop.setTextureRect(n.a.m.d_2.make(0, 0, bgTop.getContentSize().a, 10*GameBigOneScreen.animationSpeed));
        bgTop.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

        bgMiddle = n.a.h.j_2.sprite("bg_item_news.png");
        bgMiddle.setTextureRect(n.a.m.d_2.make(0, 10*GameBigOneScreen.animationSpeed, bgMiddle.getContentSize().a, bgMiddle.getContentSize().b-20*GameBigOneScreen.animationSpeed));
        bgMiddle.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

        bgBottom = n.a.h.j_2.sprite("bg_item_news.png");
        bgBottom.setTextureRect(n.a.m.d_2.make(0, bgBottom.getContentSize().b-10*GameBigOneScreen.animationSpeed, bgBottom.getContentSize().a, 10*GameBigOneScreen.animationSpeed));
        bgBottom.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

        this.addChild(bgTop);
        this.addChild(bgMiddle);
        this.addChild(bgBottom);
        
               
        // The label width is the background width minus the cover column
        // (MenuActions.defaultWidth) and an 8-unit gap, both scaled by animationSpeed, so the
        // title wraps beside the cover.
        titleLabel = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255),14, bgTop.getContentSize().a - MenuActions.defaultWidth*GameBigOneScreen.animationSpeed - 8*GameBigOneScreen.animationSpeed ,1000,20);
        titleLabel.setEmoParse(true);
        // For example, an album "Trip" holding 12 photos shows "Trip(12)".
        titleLabel.setText(album_title + "(" + photo_count + ")");
        titleLabel.setMargin(0, 0);
        titleLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        this.addChild(titleLabel);
        
        this.photoCount = photo_count;
        this.presentPhotoNodeId = present_photo_node;
        this.permission = perm;
        
        // Row height is the label height plus 3, raised to at least defaultWidth plus 7 (all
        // scaled by animationSpeed) so the cover always fits. With animationSpeed 1 and
        // defaultWidth 40, a 20-high label gives 23, which is raised to 47.
        float height = titleLabel.getContentSize().b + 3*GameBigOneScreen.animationSpeed;
        if ( height < MenuActions.defaultWidth *GameBigOneScreen.animationSpeed + 7*GameBigOneScreen.animationSpeed )
            height = MenuActions.defaultWidth *GameBigOneScreen.animationSpeed + 7*GameBigOneScreen.animationSpeed;
        this.setContentSize(n.a.m.f_2.make(bgTop.getContentSize().a , height));
        
        // The title is top-aligned, 5 units below the row's top edge.
        titleLabel.setPosition(n.a.m.c_2.ccp(
                        MenuActions.defaultWidth + 4,
                        this.getContentSize().b*GameBigOneScreen.designScale - titleLabel.getContentSize().b*GameBigOneScreen.designScale-5));

        bgTop.setPosition(n.a.m.c_2.ccp(0 , 
                        this.getContentSize().b*GameBigOneScreen.designScale - bgTop.getContentSize().b*GameBigOneScreen.designScale  ));
        // The middle slice is stretched to the row height minus the two fixed 10-unit caps, so the
        // background grows with the text.
        bgMiddle.setScaleY((this.getContentSize().b - 20*GameBigOneScreen.animationSpeed)/bgMiddle.getContentSize().b );
        bgMiddle.setPosition(n.a.m.c_2.ccp(0 , 10 ));
        bgBottom.setPosition(n.a.m.c_2.ccp(0 , 0 ));
        
    }
    
    public String getAlbum_title() {
        return albumTitle;
    }

    public int getId() {
        return albumId;
    }
    
    public byte getPermission() {
        return permission;
    }
    
    @Override
    public void onAppear() {
        if(presentPhotoNodeId != -1 && presentPhoto == null) {
            presentPhoto = PhotoManager.getInstance().findCPhoto(presentPhotoNodeId, (byte) 1);
            if( presentPhoto != null ){
                presentPhoto.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

                presentPhoto.setPosition(n.a.m.c_2.ccp(3,
                        this.getContentSize().b*GameBigOneScreen.designScale - presentPhoto.getContentSize().b*GameBigOneScreen.designScale-4));
                this.addChild(presentPhoto);
            }
        }
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        bgTop.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        bgMiddle.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        bgBottom.setColor(n.a.m.j_2.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        bgTop.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        bgMiddle.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        bgBottom.setColor(n.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
        super.resetState();
        bgTop.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        bgMiddle.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        bgBottom.setColor(n.a.m.j_2.ccc3(255, 255, 255));
    }
    
    /**
     * Keeps the photo count suffix, so a new title "Holiday" on a 12-photo album shows
     * "Holiday(12)".
     */
    public void setAlbum_title(String title) {
        this.albumTitle = title;
        titleLabel.setText(title + "(" + this.photoCount + ")");
    }
    
    public void setPermission(byte perm) {
        this.permission = perm;
    }

    /**
     * This only assigns the field and adds no child. A non-null value makes onAppear skip its
     * lookup.
     */
    public void setPresent_photo (n.a.h.j_2 photo) {
        this.presentPhoto = photo;
    }
    
    public void setPresent_photo_node_id (int node_id) {
        this.presentPhotoNodeId = node_id;
    }
}
