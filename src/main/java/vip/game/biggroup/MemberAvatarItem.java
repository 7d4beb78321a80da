/*
 * Builds one photo card for a member: a panel, the member name, an accept button on the left and a
 * delete button on the right. The photo is looked up lazily in onAppear from PhotoManager by
 * userId and is added once it is found. The accept button sends request 20 and the delete button
 * sends request 98, both with the user id through GameBigOneScreen.c_request. Selecting the card
 * tints the panel green, and ending the selection or resetting turns it white.
 */
package vip.game.biggroup;

import n.a.h.d_2;
import n.a.m.c_2;
import n.a.m.f_2;
import n.a.m.j_2;
import app.social.PhotoManager;
import app.input.ListItem;
import app.input.SpriteButton;

public class MemberAvatarItem extends ListItem {
	n.a.h.j_2 panel;
	n.a.h.j_2 avatar;
	int userId;
	
	public MemberAvatarItem(int id, String name, String countStr) {
		userId = id;
		panel = n.a.h.j_2.sprite("hor_panel.png");
		panel.setAnchorPoint(c_2.ccp(0, 0));
		panel.setPosition(c_2.ccp(3,0));
		addChild(panel);
		
		// The name, buttons and photo are all placed relative to this size, so it must be set
		// before any of them.
		setContentSize(f_2.make(panel.getContentSize().a, panel.getContentSize().b));
			
		d_2 nameLabel = d_2.makeLabel(name, "Arial-BoldMT", 14);
		nameLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
		// Centers the name horizontally, with its bottom 22 units below the card's scaled top.
		nameLabel.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2, getContentSize().b * GameBigOneScreen.designScale - 22));
		nameLabel.setColor(j_2.ccc3(100, 0, 100));
		addChild(nameLabel);
		
		SpriteButton acceptButton = new SpriteButton("hor_menu.png", 1, 3);
		acceptButton.setIsTouchEnabled(true);		
		acceptButton.setClickTarget(this, "onBtnSetAvatarClick");
		
		acceptButton.setAnchorPoint(c_2.ccp(0,0));
		acceptButton.setPosition(c_2.ccp(5, 7));
		addChild(acceptButton);
		
		SpriteButton rejectButton = new SpriteButton("hor_menu.png", 2, 3);
		rejectButton.setIsTouchEnabled(true);		
		rejectButton.setClickTarget(this, "onBtnDeleteClick");
		
		rejectButton.setAnchorPoint(c_2.ccp(0,0));
		// Right-aligns the delete button 2 units from the card's scaled edge by subtracting the
		// button's scaled size.
		rejectButton.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale -  rejectButton.getContentSize().a * GameBigOneScreen.designScale  - 2, 7));
		addChild(rejectButton);		
	}
	
	@Override
	public void onAppear() {
		super.onAppear();
		// load the photo once it is available
		if (userId != -1 && avatar == null) {
			// avatar stays null until findCPhoto returns a sprite, so each onAppear call retries;
			// after that, the null check stops it being added twice. A userId of -1 never triggers
			// a lookup.
			avatar = PhotoManager.getInstance().findCPhoto(userId, (byte) 7);
			if (avatar != null) {
				avatar.setAnchorPoint(c_2.ccp(0.5f, 0));
				// The photo is centered horizontally, with its top 26 units below the card's top,
				// which leaves room for the name above it.
				avatar.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2, getContentSize().b * GameBigOneScreen.designScale - avatar.getContentSize().b * GameBigOneScreen.designScale - 26));
				addChild(avatar);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		panel.setColor(j_2.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		panel.setColor(j_2.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		super.resetState();
		panel.setColor(j_2.ccc3(255, 255, 255));
	}
	
	public void onBtnSetAvatarClick(Object sender) {
		// request 20: use this photo as avatar
		GameBigOneScreen.c_request(null, 20, true, new Object[] { userId });
	}
	
	public void onBtnDeleteClick(Object sender) {
		// request 98: delete this photo
		GameBigOneScreen.c_request(null, 98, true, new Object[] { userId });
	}
}
