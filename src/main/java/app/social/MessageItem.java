/*
 * A list row for one inbox message, showing the author name, the subject, the date, a read-state
 * icon and a hidden delete button over a three-slice background. The constructor normalises the
 * subject and marks the message as from an admin when the author name is exactly "admin". It sizes
 * the row from the three label heights with a minimum, then places the children from the top edge
 * down. The icon frame is chosen from isRead and the admin flag, both in the constructor and again
 * in setIsRead. changeEditState shows or hides the delete button, and its click raises a
 * confirmation through GameBigOneScreen.showCNotifyMessage. onAppear loads the sender photo once,
 * as in the other rows.
 */
package app.social;

import app.input.ListItem2;
import app.input.RichTextLabel;
import app.input.SpriteButton;
import vip.game.biggroup.GameBigOneScreen;

public class MessageItem extends ListItem2{
    
    public int messageId;
    public int authorId;
    public String authorName;
    public String subjectText;
    
    public String dateText;
    /**
     * A value of 1 means read, and any other value is drawn as unread.
     */
    private byte isRead;
    
    private n.a.h.j_2 bgTop;
    private n.a.h.j_2 bgMiddle;
    private n.a.h.j_2 bgBottom;
    
    private n.a.h.j_2 presentPhoto = null;
    
    private int presentPhotoNodeId;
    private RichTextLabel contentLabel;
    private n.a.h.j_2 statusIcon;
    
    private SpriteButton deleteButton;
    
    /**
     * This is set once in the constructor and only used to pick the unread icon frame.
     */
    private boolean isAdmin = false;
    
    public MessageItem(int message_id,int author_id,String author_name,String subject,int present_photo_node,String date, byte is_read) {
        super();
        
        this.messageId = message_id;
        this.authorId = author_id;
        this.authorName = author_name;
        // An empty subject is replaced by a placeholder text. subject and author_name must be
        // non-null, since calling equals on null throws NullPointerException.
        this.subjectText = (subject.equals("")) ? "(Không tiêu đề)":subject;
        this.presentPhotoNodeId = present_photo_node;
        this.isRead = is_read;
        this.dateText = date;
        
        // This is an exact, case-sensitive match, so "Admin" does not count.
        isAdmin = this.authorName.equals("admin");
        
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
        
        n.a.h.d_2 dateLabel = n.a.h.d_2.makeLabel(dateText,"ArialMT",13);
        dateLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        dateLabel.setAnchorPoint(n.a.m.c_2.ccp(1, 0));
        // The date is pinned near the bottom-right: x is the background's scaled width minus 5,
        // and y is 3.
        dateLabel.setPosition(n.a.m.c_2.ccp(bgTop.getContentSize().a*GameBigOneScreen.designScale-5, 3));
        this.addChild(dateLabel);
        
        // The subject wraps in the same width as an album title: the background width minus the
        // photo column and an 8-unit gap.
        contentLabel = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255),14, bgTop.getContentSize().a - MenuActions.defaultWidth*GameBigOneScreen.animationSpeed - 8*GameBigOneScreen.animationSpeed ,1000,20);
        contentLabel.setEmoParse(true);
        contentLabel.setText(subjectText);
        contentLabel.setMargin(0, 0);
        contentLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        this.addChild(contentLabel);
        
        n.a.h.d_2 authorLabel = n.a.h.d_2.makeLabel(authorName,"Arial-BoldMT",14);
        authorLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        authorLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        this.addChild(authorLabel);
        
        // Row height sums the subject, author and date labels plus 10, all scaled, and is raised
        // to at least defaultWidth plus 7 so the photo fits.
        float height = contentLabel.getContentSize().b + authorLabel.getContentSize().b + dateLabel.getContentSize().b + 10*GameBigOneScreen.animationSpeed;
        if ( height < MenuActions.defaultWidth *GameBigOneScreen.animationSpeed + 7*GameBigOneScreen.animationSpeed )
            height = MenuActions.defaultWidth *GameBigOneScreen.animationSpeed + 7*GameBigOneScreen.animationSpeed;
        
        this.setContentSize(n.a.m.f_2.make(bgTop.getContentSize().a , height));
        
        
        
        // The author name sits 5 units below the top, right of the photo column. The subject then
        // hangs 2 units below it, shifted 2 units left.
        authorLabel.setPosition(n.a.m.c_2.ccp(
                        MenuActions.defaultWidth + 6,
                        this.getContentSize().b*GameBigOneScreen.designScale - authorLabel.getContentSize().b*GameBigOneScreen.designScale - 5));
        
        contentLabel.setPosition(n.a.m.c_2.ccp( authorLabel.getPosition().a-2, authorLabel.getPosition().b - contentLabel.getContentSize().b*GameBigOneScreen.designScale-2));
        
        statusIcon = n.a.h.j_2.sprite("image_blog16.png");
        
        // the icon texture is a strip of equally wide frames; pick one by read state and sender
        float spriteWidthBase = statusIcon.getContentSize().a / MenuActions.lineSpacing;
        // Read messages use frame typeThird. Unread ones use typeFifth when the sender is the
        // admin and typeFourth for anyone else.
        if (this.isRead == 1) {
            statusIcon.setTextureRect(n.a.m.d_2.make(spriteWidthBase * MenuActions.typeThird, 0, spriteWidthBase, statusIcon.getContentSize().b));
        }
        else {
            if (isAdmin)
                statusIcon.setTextureRect(n.a.m.d_2.make(spriteWidthBase * MenuActions.typeFifth, 0, spriteWidthBase, statusIcon.getContentSize().b));
            else
                statusIcon.setTextureRect(n.a.m.d_2.make(spriteWidthBase * MenuActions.typeFourth, 0, spriteWidthBase, statusIcon.getContentSize().b));
        }
        statusIcon.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        
        // The icon sits in the top-right corner, 5 units from the right and 4 from the top.
        statusIcon.setPosition(n.a.m.c_2.ccp(
                        this.getContentSize().a*GameBigOneScreen.designScale - statusIcon.getContentSize().a*GameBigOneScreen.designScale-5,
                        this.getContentSize().b*GameBigOneScreen.designScale - statusIcon.getContentSize().b*GameBigOneScreen.designScale-4));
        this.addChild(statusIcon);
        
        // The delete button occupies almost the same top-right corner as the icon. It starts
        // hidden and only appears through changeEditState(true).
        deleteButton = new SpriteButton("edit_content.png",0,2);
        deleteButton.setTouchSwallow(false);
        deleteButton.setClickTarget(this, "onRemoveBntClicked");
        deleteButton.setTitle("Xóa");
        deleteButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        deleteButton.setPosition(n.a.m.c_2.ccp(
                        this.getContentSize().a*GameBigOneScreen.designScale - deleteButton.getContentSize().a*GameBigOneScreen.designScale-5,
                        this.getContentSize().b*GameBigOneScreen.designScale - deleteButton.getContentSize().b*GameBigOneScreen.designScale-5));

        deleteButton.setVisible(false);
        this.addChild(deleteButton);
        
        bgTop.setPosition(n.a.m.c_2.ccp(0 , 
                        this.getContentSize().b*GameBigOneScreen.designScale - bgTop.getContentSize().b*GameBigOneScreen.designScale  ));
        bgMiddle.setScaleY((this.getContentSize().b - 20*GameBigOneScreen.animationSpeed)/bgMiddle.getContentSize().b );
        bgMiddle.setPosition(n.a.m.c_2.ccp(0 , 10 ));
        bgBottom.setPosition(n.a.m.c_2.ccp(0 , 0 ));
    
    }
    
    /**
     * Edit mode only toggles the delete button's visibility. The row's layout and icon are
     * unchanged.
     */
    public void changeEditState(boolean edit) {
        deleteButton.setVisible(edit);
    }
    
    public int getAuthor_id () {
        return authorId;
    }
    public String getAuthor_name () {
        return authorName;
    }
    public int getId () {
        return messageId;
    }
    
    public byte getIsRead () {
        return isRead;
    }
    
    public String getSubjectText() {
        return subjectText;
    }
    
    /**
     * This is a lazy load of the sender photo at the top-left. It runs once, and a -1 node id
     * skips it.
     */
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

    /**
     * The argument is unused. This only raises notification code 26 with a question text and a
     * null third argument, and it deletes nothing itself.
     */
    public void onRemoveBntClicked(Object obj) {
        GameBigOneScreen.showCNotifyMessage(26,"Bạn có đồng ý xóa tin nhắn?",null);
    }

    @Override
    public void resetState() {
        super.resetState();
        bgTop.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        bgMiddle.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        bgBottom.setColor(n.a.m.j_2.ccc3(255, 255, 255));
    }

    /**
     * The icon frame is re-chosen by the same read/admin rule as the constructor, on the existing
     * icon node without rebuilding it.
     */
    public void setIsRead (byte is_read) {
        this.isRead = is_read;
        float spriteWidthBase = statusIcon.getContentSize().a;
        if (this.isRead == 1) statusIcon.setTextureRect(n.a.m.d_2.make(spriteWidthBase * MenuActions.typeThird, 0, spriteWidthBase, statusIcon.getContentSize().b));
        else {
            if (isAdmin)
                statusIcon.setTextureRect(n.a.m.d_2.make(spriteWidthBase * MenuActions.typeFifth, 0, spriteWidthBase, statusIcon.getContentSize().b));
            else
                statusIcon.setTextureRect(n.a.m.d_2.make(spriteWidthBase * MenuActions.typeFourth, 0, spriteWidthBase, statusIcon.getContentSize().b));
        }
    }
}
