/*
 * Builds one row in a list of group members: a stretchable background, the member's name and
 * points, an online-state icon and, later, a photo. The constructor lays out every child once: it
 * sets the row's content size first, then positions children from it. onAppear loads the photo
 * only when the row is shown. The selection callbacks tint the background yellow or white, and
 * setPoint and setIsOnline update a row that already exists.
 */
package app.guild;

import app.social.MenuActions;
import app.social.PhotoManager;


import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import n.a.m.j_2;

import app.input.ListItem2;

import vip.game.biggroup.GameBigOneScreen;

public class MemberItem extends ListItem2 {

    public int id;
    public String name;
    private int photoId;
    public byte level;

    /**
     * Used as the index of the frame cut from states.png, so it is expected to fall in 0..5.
     */
    public byte	online;
    public byte rank;

    private n.a.h.j_2 topBg;
    private n.a.h.j_2 midBg;
    private n.a.h.j_2 bottomBg;

    private n.a.h.d_2 pointLabel;
    private n.a.h.j_2 stateSprite;
    /**
     * Stays null until onAppear finds the photo, or until setMember_image assigns one.
     */
    private n.a.h.j_2 memberImage = null;

    public MemberItem(int id, String name, int photoId, byte level,int point,  byte isOnline, byte rank) {
        this.id = id;
        this.name = name;
        this.photoId = photoId;
        this.level = level;
        this.online = isOnline;
        this.rank = rank;

        String point_text = "Điểm: " + point;

        //top, middle, bottom
        topBg = n.a.h.j_2.sprite("bg_item_news.png");
        // The same image is sliced three ways. The top strip is 10*animationSpeed tall, the bottom
        // strip is the same height, and the middle is everything between them. With animationSpeed
        // 1 and an image 80 tall, the rects cover y 0..10, 10..70 and 70..80.
        topBg.setTextureRect(d_2.make(0, 0,
                topBg.getContentSize().a, 10* GameBigOneScreen.animationSpeed));
        topBg.setAnchorPoint(c_2.ccp(0f, 0f));

        midBg = n.a.h.j_2.sprite("bg_item_news.png");
        midBg.setTextureRect(d_2.make(0, 10* GameBigOneScreen.animationSpeed,
                midBg.getContentSize().a, midBg.getContentSize().b -20* GameBigOneScreen.animationSpeed));
        midBg.setAnchorPoint(c_2.ccp(0f, 0f));

        bottomBg = n.a.h.j_2.sprite("bg_item_news.png");
        bottomBg.setTextureRect(d_2.make(0, bottomBg.getContentSize().b -10* GameBigOneScreen.animationSpeed,
                bottomBg.getContentSize().a, 10* GameBigOneScreen.animationSpeed));
        bottomBg.setAnchorPoint(c_2.ccp(0f, 0f));

        this.addChild(topBg);
        this.addChild(midBg);
        this.addChild(bottomBg);

        // The row height is derived from the photo column width plus 7, both scaled by
        // animationSpeed. Every later position reads this size, so this call must come before the
        // layout below it.
        this.setContentSize(f_2.make(topBg.getContentSize().a, MenuActions.defaultWidth* GameBigOneScreen.animationSpeed + 7* GameBigOneScreen.animationSpeed));


        //hiển thị value
        n.a.h.d_2 nameLabel = n.a.h.d_2.makeLabel(name, "ArialMT", 14f);
        nameLabel.setAnchorPoint(c_2.ccp(0f, 0f));
        // The text starts just right of the photo column. It sits 23 units below the row's top,
        // converted to screen units by designScale.
        nameLabel.setPosition(c_2.ccp(MenuActions.defaultWidth+6, getContentSize().b* GameBigOneScreen.designScale -23f));
        this.addChild(nameLabel);

        pointLabel = n.a.h.d_2.makeLabel(point_text, "ArialMT", 14f);
        pointLabel.setColor(j_2.ccc3(255,255,0));
        pointLabel.setAnchorPoint(c_2.ccp(0f, 0f));
        // Placed 20 units directly under the name label, at the same x.
        pointLabel.setPosition(c_2.ccp(nameLabel.getPosition().a, nameLabel.getPosition().b-20f));
        this.addChild(pointLabel);
        
        // states.png holds six state frames side by side
        stateSprite = n.a.h.j_2.sprite("states.png");
        // One frame is a sixth of the strip width. A 120-wide image gives w_i = 20, so isOnline 2
        // selects the rect that starts at x = 40.
        float w_i = (float) stateSprite.getContentSize().a/6;
        stateSprite.setTextureRect(d_2.make(isOnline*w_i, 0, w_i,
                stateSprite.getContentSize().b));
        stateSprite.setAnchorPoint(c_2.ccp(0f, 0f));
        // Right-aligned 3 units from the row's right edge and raised 15 units, using the sprite's
        // width after the frame was cut.
        stateSprite.setPosition(c_2.ccp(this.getContentSize().a* GameBigOneScreen.designScale - stateSprite.getContentSize().a* GameBigOneScreen.designScale -3f, 15f));
        this.addChild(stateSprite);

        //update lại vị trí
        topBg.setPosition(c_2.ccp(0f, getContentSize().b* GameBigOneScreen.designScale - topBg.getContentSize().b* GameBigOneScreen.designScale));
        // Only the middle slice stretches, filling the height left between the two 10-unit strips.
        // With a content height of 70, animationSpeed 1 and a middle slice 60 tall, the scale is
        // 50/60.
        midBg.setScaleY((getContentSize().b -20* GameBigOneScreen.animationSpeed)/midBg.getContentSize().b);
        midBg.setPosition(c_2.ccp(0f, 10f));
        bottomBg.setPosition(c_2.ccp(0f, 0f));

    }

    public int getId() {
        return id;
    }

    public byte isOnline() {
        return online;
    }

    @Override
    public void onAppear() {
        // A photoId of -1 means the member has no photo. The null check makes the lookup and
        // addChild happen at most once per successful lookup.
        if(photoId != -1 && memberImage==null){
            memberImage = PhotoManager.getInstance().findCPhoto(photoId,
                    (byte) 1);
            // If the photo is not available yet, memberImage stays null and the next onAppear
            // tries again.
            if(memberImage!=null){
                memberImage.setAnchorPoint(c_2.ccp(0f, 0f));
                memberImage.setPosition(c_2.ccp(3f,
                        getContentSize().b * GameBigOneScreen.designScale - memberImage.getContentSize().b * GameBigOneScreen.designScale -4f));
                this.addChild(memberImage);
            }
        }
    }


    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        // The tint is applied after the base class handles the selection, and it covers all three
        // slices so the background stays uniform.
        topBg.setColor(j_2.ccc3(255, 255, 0));
        midBg.setColor(j_2.ccc3(255, 255, 0));
        bottomBg.setColor(j_2.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        topBg.setColor(j_2.ccc3(255, 255, 255));
        midBg.setColor(j_2.ccc3(255, 255, 255));
        bottomBg.setColor(j_2.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
        super.resetState();
        // Resets to white, the same as onEndSelect, so a reset row never keeps the yellow
        // selection tint.
        topBg.setColor(j_2.ccc3(255, 255, 255));
        midBg.setColor(j_2.ccc3(255, 255, 255));
        bottomBg.setColor(j_2.ccc3(255, 255, 255));
    }

    public void setIsOnline(byte is_online) {
        this.online = is_online;
        float w_i = stateSprite.getContentSize().a;
        stateSprite.setTextureRect(d_2.make(online*w_i, 0, w_i,
                stateSprite.getContentSize().b));
    }

    /**
     * Only stores the reference. It does not add the image as a child or position it, and a
     * non-null value stops onAppear from loading a photo.
     */
    public void setMember_image(n.a.h.j_2 member_image) {
        this.memberImage = member_image;
    }

    /**
     * Uses the same label prefix as the constructor, so the text format stays identical after
     * updates.
     */
    public void setPoint(int point) {
        String point_text = "Điểm: " + point;
        pointLabel.setString(point_text);
    }
}
