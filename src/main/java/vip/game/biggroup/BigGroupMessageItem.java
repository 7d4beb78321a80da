/*
 * Builds one message card in a list: a panel holding the sender name, a red count near the right
 * edge, an optional history button and a delete button. An avatar photo is looked up lazily in
 * onAppear from PhotoManager by userId and is added once it is found. The history button opens
 * GameBigOneScreen's hint popup with the stored title and message at the card's world position.
 * The delete button sends request 97 with the user id. Selecting the card tints the panel green,
 * and ending the selection or resetting turns it white.
 */
package vip.game.biggroup;

import n.a.h.d_2;
import n.a.m.c_2;
import n.a.m.f_2;
import n.a.m.j_2;
import app.social.PhotoManager;
import app.input.ListItem;
import app.input.SpriteButton;

public class BigGroupMessageItem extends ListItem {
	n.a.h.j_2 panel;
	n.a.h.j_2 avatar;
	int userId;
	String message, title;
	
	public BigGroupMessageItem(int id, String name, String title, int count, String message) {
		userId = id;
		this.message = message;
		this.title = title;
		
		panel = n.a.h.j_2.sprite("hor_panel.png");
		panel.setAnchorPoint(c_2.ccp(0, 0));
		panel.setPosition(c_2.ccp(3,0));
		addChild(panel);
		
		// Every label and button position below is derived from this content size, so it must be
		// set before they are placed.
		setContentSize(f_2.make(panel.getContentSize().a, panel.getContentSize().b));
			
		d_2 nameLabel = d_2.makeLabel(name, "Arial-BoldMT", 14);
		nameLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
		// Centers the name horizontally and puts its bottom 22 units below the card's scaled top.
		nameLabel.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2, getContentSize().b * GameBigOneScreen.designScale - 22));
		nameLabel.setColor(j_2.ccc3(100, 0, 100));
		addChild(nameLabel);		
		
		d_2 badgeLabel = d_2.makeLabel("" + count, "Arial-BoldMT", 15);
		badgeLabel.setAnchorPoint(c_2.ccp(1, 0));
		badgeLabel.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale - 12, 40));
		addChild(badgeLabel);
		badgeLabel.setColor(j_2.ccc3(255, 0, 0));
		
		// The history button is created only for a non-empty message, so an empty message leaves
		// no way to open the popup; a null message throws here.
		if (this.message.length() > 0) {
			SpriteButton historyButton = new SpriteButton("hor_menu.png", 0, 3);
			historyButton.setTouchSwallow(true);
			historyButton.setClickTarget(this, "onBtnMessageClick");
			historyButton.setAnchorPoint(c_2.ccp(0,0));
			historyButton.setPosition(c_2.ccp(5, 7));
			addChild(historyButton);
		}
		
		SpriteButton rejectButton = new SpriteButton("hor_menu.png", 2, 3);
		rejectButton.setIsTouchEnabled(true);		
		rejectButton.setClickTarget(this, "onBtnDeleteClick");
		
		rejectButton.setAnchorPoint(c_2.ccp(0,0));
		// Right-aligns the delete button: its left edge is the card's scaled size minus the
		// button's scaled size minus 2.
		rejectButton.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale -  rejectButton.getContentSize().a * GameBigOneScreen.designScale  - 2, 7));
		addChild(rejectButton);		
	}
	
	@Override
	public void onAppear() {
		super.onAppear();
		// load the photo once it is available
		if (userId != -1 && avatar == null) {
			// avatar stays null until findCPhoto returns a sprite, so each onAppear call retries
			// the lookup; once it is set, the null check stops further lookups and the avatar is
			// added only once. A userId of -1 never triggers a lookup.
			avatar = PhotoManager.getInstance().findCPhoto(userId, (byte) 7);
			if (avatar != null) {
				avatar.setAnchorPoint(c_2.ccp(0.5f, 0));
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
	
	public void onBtnMessageClick(Object sender) {						
		// The card's local origin is converted to world coordinates so the popup opens over the
		// card; showHintPopup then moves that point back onto the screen if needed.
		c_2 pos = convertToWorldSpace(0, 0);
		GameBigOneScreen.showHintPopup(title, message, pos);
	}
	
	public void onBtnDeleteClick(Object sender) {
		// request 97: delete this message
		GameBigOneScreen.c_request(null, 97, true, new Object[] { userId });
	}
}
