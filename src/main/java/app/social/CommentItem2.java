/*
 * A list row for writing a new comment: a text field, a post button and, once loaded, the author's
 * image, all over the same three-slice background as the other rows. The constructor sets the row
 * size from the field plus the button, with a minimum, and then places the field at the top and
 * the button below the field's right edge. Clicking the button passes this row to
 * CommentPage.createNewComment, which can read the entered text through getTextarea. onAppear
 * fetches the author image from PhotoManager once, when its id is not -1.
 */
package app.social;

import app.input.ListItem2;
import app.input.RichTextField;
import app.input.SpriteButton;
import vip.game.biggroup.GameBigOneScreen;

public class CommentItem2 extends ListItem2{
    
    private int commentId;
    
    private n.a.h.j_2 authorImage = null;
    private int authorImageId;
    
    private RichTextField textarea;
    
    public CommentItem2(int comment_id, int author_image_id) {
        super();
        
        this.commentId = comment_id;
        this.authorImageId = author_image_id;
        
        // background is built from three slices of the same texture
        n.a.h.j_2 bgTop = n.a.h.j_2.sprite("bg_item_news.png");
        bgTop.setTextureRect(n.a.m.d_2.make(0, 0, bgTop.getContentSize().a, 10*GameBigOneScreen.animationSpeed));
        bgTop.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

        n.a.h.j_2 bgMiddle = n.a.h.j_2.sprite("bg_item_news.png");
        bgMiddle.setTextureRect(n.a.m.d_2.make(0, 10*GameBigOneScreen.animationSpeed, bgMiddle.getContentSize().a, bgMiddle.getContentSize().b-20*GameBigOneScreen.animationSpeed));
        bgMiddle.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

        n.a.h.j_2 bgBottom = n.a.h.j_2.sprite("bg_item_news.png");
        bgBottom.setTextureRect(n.a.m.d_2.make(0, bgBottom.getContentSize().b-10*GameBigOneScreen.animationSpeed, bgBottom.getContentSize().a, 10*GameBigOneScreen.animationSpeed));
        bgBottom.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

        this.addChild(bgTop);
        this.addChild(bgMiddle);
        this.addChild(bgBottom);
        
        // The field has a fixed width argument of 360, independent of the background width.
        textarea = new RichTextField("ArialMT",360);
        textarea.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        textarea.setEmoParse(true);
        
        textarea.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

        this.addChild(textarea);

        SpriteButton postButton = new SpriteButton("button_group.png",1);
        postButton.setTitle("Bình luận");
        // The click target is named by a string, so it must keep matching the method name
        // onBtPostCliked below.
        postButton.setClickTarget(this, "onBtPostCliked");
        postButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

        this.addChild(postButton);

        
        // Row height is the field height plus the button height plus 13, raised to at least
        // defaultWidth plus 7 (all scaled by animationSpeed).
        float height = textarea.getContentSize().b + postButton.getContentSize().b + 13*GameBigOneScreen.animationSpeed;
        if ( height < MenuActions.defaultWidth *GameBigOneScreen.animationSpeed + 7*GameBigOneScreen.animationSpeed )
            height = MenuActions.defaultWidth *GameBigOneScreen.animationSpeed + 7*GameBigOneScreen.animationSpeed;
        this.setContentSize(n.a.m.f_2.make(bgTop.getContentSize().a , height));
        
       
        
        textarea.setPosition(n.a.m.c_2.ccp(
                        MenuActions.defaultWidth + 10,
                        this.getContentSize().b*GameBigOneScreen.designScale - textarea.getContentSize().b*GameBigOneScreen.designScale-5));
        // The button's right edge lines up with the field's right edge: x is the field's x plus
        // its scaled width minus the button's scaled width, and y is fixed at 3 near the bottom.
        postButton.setPosition(n.a.m.c_2.ccp( 
                        textarea.getPosition().a + textarea.getContentSize().a*GameBigOneScreen.designScale - postButton.getContentSize().a*GameBigOneScreen.designScale,
                        3));
    
        bgTop.setPosition(n.a.m.c_2.ccp(0 , 
                        this.getContentSize().b*GameBigOneScreen.designScale - bgTop.getContentSize().b*GameBigOneScreen.designScale  ));
        bgMiddle.setScaleY((this.getContentSize().b - 20*GameBigOneScreen.animationSpeed)/bgMiddle.getContentSize().b );
        bgMiddle.setPosition(n.a.m.c_2.ccp(0 , 10 ));
        bgBottom.setPosition(n.a.m.c_2.ccp(0 , 0 ));

    }
    
    public int getId() {
        return commentId;
    }
    
    public RichTextField getTextarea() {
        return textarea;
    }
    
    @Override
    public void onAppear() {
        // This is a lazy load that runs once. After a successful lookup, the non-null field blocks
        // any repeat addChild.
        if(authorImageId != -1 && authorImage == null) {
            authorImage = PhotoManager.getInstance().findCPhoto(authorImageId, (byte) 1);
            if( authorImage != null ){
                authorImage.setAnchorPoint(n.a.m.c_2.ccp(0, 0));

                authorImage.setPosition(n.a.m.c_2.ccp(3,
                        this.getContentSize().b*GameBigOneScreen.designScale - authorImage.getContentSize().b*GameBigOneScreen.designScale-4));
                this.addChild(authorImage);
            }
        }
    }
    /**
     * The argument is unused. The whole row is handed over, so the receiver can reach both the
     * comment id and the text field.
     */
    public void onBtPostCliked(Object obj) {
        CommentPage.getInstance().createNewComment(this);
    }
    
    /**
     * This only stores the image and does not add it as a child. A non-null value makes onAppear
     * skip its lookup.
     */
    public void setAuthor_image (n.a.h.j_2 author_image) {
        this.authorImage = author_image;
    }
    
}
