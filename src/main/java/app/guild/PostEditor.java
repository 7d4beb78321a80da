/*
 * Builds the list row used to write a new group post: a three-slice background, a header label, a
 * rich text field with emoticon parsing, and a send button. The constructor creates the children,
 * then derives the row height from the text field and the label, and only then positions
 * everything against that height. onAppear loads the author's photo lazily, the way the member
 * rows do. Pressing the button hands off to the group blog screen's post request.
 */
package app.guild;

import app.social.MenuActions;
import app.social.PhotoManager;

import n.a.h.j_2;

import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;

import app.input.ListItem2;
import app.input.RichTextField;
import app.input.SpriteButton;

import vip.game.biggroup.GameBigOneScreen;

public class PostEditor extends ListItem2 {

    private int id;
    private int photoId;

    private RichTextField textarea;

    /**
     * Stays null until onAppear finds the photo or setAuthor_image assigns one.
     */
    private j_2 authorImage = null;

    public PostEditor(int id, int photoId) {
        this.id = id;
        this.photoId = photoId;

        //top, middle, bottom
        j_2 topBg = j_2.sprite("bg_item_news.png");
        topBg.setTextureRect(d_2.make(0, 0,
                topBg.getContentSize().a, 10* GameBigOneScreen.animationSpeed));
        topBg.setAnchorPoint(c_2.ccp(0f, 0f));

        j_2 midBg = j_2.sprite("bg_item_news.png");
        // The middle slice excludes 10*animationSpeed at the top and the bottom, matching the
        // separate top and bottom strips cut below.
        midBg.setTextureRect(d_2.make(0, 10* GameBigOneScreen.animationSpeed,
                midBg.getContentSize().a, midBg.getContentSize().b -20f*GameBigOneScreen.animationSpeed));
        midBg.setAnchorPoint(c_2.ccp(0f, 0f));

        j_2 bottomBg = j_2.sprite("bg_item_news.png");
        bottomBg.setTextureRect(d_2.make(0, bottomBg.getContentSize().b -10* GameBigOneScreen.animationSpeed,
                bottomBg.getContentSize().a, 10* GameBigOneScreen.animationSpeed));
        bottomBg.setAnchorPoint(c_2.ccp(0f, 0f));

        this.addChild(topBg);
        this.addChild(midBg);
        this.addChild(bottomBg);


        n.a.h.d_2 contentLabel = n.a.h.d_2.makeLabel("Nội dung đăng", "ArialMT", 14f);
        contentLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        contentLabel.setAnchorPoint(c_2.ccp(0f, 0f));
        this.addChild(contentLabel);

        textarea = new RichTextField("ArialMT", 300f);
        textarea.setAnchorPoint(c_2.ccp(0f, 0f));
        textarea.setEmoParse(true);

        // The width is fixed at 300*animationSpeed, while the field keeps its own height.
        textarea.setContentSize(300*GameBigOneScreen.animationSpeed, textarea.getContentSize().b);
        this.addChild(textarea);

        SpriteButton commitButton = new SpriteButton("button_group.png", 1);
        commitButton.setTitle("Gửi");
        // The handler is named by a string, so renaming onBtPostCliked also requires changing this
        // argument.
        commitButton.setClickTarget(this, "onBtPostCliked");
        commitButton.setAnchorPoint(c_2.ccp(0f, 0f));
        this.addChild(commitButton);


        // The height is the text field plus the header label plus 12*animationSpeed of padding.
        // The positions below depend on it, so they come after this call.
        setContentSize(f_2.make(topBg.getContentSize().a, textarea.getContentSize().b + contentLabel.getContentSize().b + 12*GameBigOneScreen.animationSpeed));

        this.textarea.setPosition(c_2.ccp(MenuActions.defaultWidth+5, 5f));
        contentLabel.setPosition(c_2.ccp(this.textarea.getPosition().a,
                this.textarea.getPosition().b + this.textarea.getContentSize().b* GameBigOneScreen.designScale + 3f));

        // The button is placed 8 units to the right of the text field and near the row's bottom.
        commitButton.setPosition(c_2.ccp(this.textarea.getPosition().a + this.textarea.getContentSize().a* GameBigOneScreen.designScale + 8f, 1f));

        topBg.setPosition(c_2.ccp(0f, getContentSize().b * GameBigOneScreen.designScale - topBg.getContentSize().b * GameBigOneScreen.designScale));
        // Stretches only the middle slice to fill the height between the two 10-unit strips.
        midBg.setScaleY((getContentSize().b - 20* GameBigOneScreen.animationSpeed)/midBg.getContentSize().b);
        midBg.setPosition(c_2.ccp(0f, 10f));
        bottomBg.setPosition(c_2.ccp(0f, 0f));
    }

    public j_2 getAuthor_image() {
        return authorImage;
    }

    public int getId() {
        return id;
    }

    public RichTextField getTextarea() {
        return textarea;
    }

    @Override
    public void onAppear() {
        // A photoId of -1 means there is no author photo. A failed lookup leaves authorImage null
        // so the next onAppear retries.
        if(photoId!=-1){
            if(authorImage==null){
                authorImage = PhotoManager.getInstance().findCPhoto(photoId,
                        (byte) 1);
                if(authorImage!=null){
                    authorImage.setAnchorPoint(c_2.ccp(0f, 0f));
                    authorImage.setPosition(c_2.ccp(3f,
                            getContentSize().b * GameBigOneScreen.designScale - authorImage.getContentSize().b * GameBigOneScreen.designScale -4f));
                    this.addChild(authorImage);
                }
            }
        }
    }

    public void onBtPostCliked(Object sender){
        // This row does not send anything itself; the request is delegated to the screen
        // singleton.
        GroupBlogScreen.getInstance().sendNewPostReq();
    }

    public void setAuthor_image(j_2 author_image) {
        // Only stores the reference, without adding it as a child. A non-null value stops onAppear
        // from loading the photo.
        this.authorImage = author_image;
    }

}
