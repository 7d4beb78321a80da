package vip.game.biggroup;

import n.a.h.CCLabel;
import n.a.h.CCSprite;
import n.a.m.CGPoint;
import n.a.m.CGSize;
import n.a.m.ccColor3B;
import social.SocialService;
import ui.ListItem;
import app.input.SpriteButton;

/**
 * Message row: sender name, a red count badge, a history button when there is text, and a delete
 * button; the avatar is loaded lazily.
 */
public class BigGroupMessageItem extends ListItem {
	CCSprite panel;
	CCSprite avatar;
	int userId;
	String message, title;
	
	public BigGroupMessageItem(int id, String name, String title, int count, String message) {
		userId = id;
		this.message = message;
		this.title = title;
		
		panel = CCSprite.sprite("hor_panel.png");
		panel.setAnchorPoint(CGPoint.ccp(0, 0));
		panel.setPosition(CGPoint.ccp(3,0));
		addChild(panel);
		
		setContentSize(CGSize.make(panel.getContentSize().width, panel.getContentSize().height));
			
		CCLabel nameLabel = CCLabel.makeLabel(name, "Arial-BoldMT", 14);
		nameLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		nameLabel.setPosition(CGPoint.ccp(getContentSize().width * GameContext.uiScale / 2, getContentSize().height * GameContext.uiScale - 22));
		nameLabel.setColor(ccColor3B.ccc3(100, 0, 100));
		addChild(nameLabel);		
		
		CCLabel badgeLabel = CCLabel.makeLabel("" + count, "Arial-BoldMT", 15);
		badgeLabel.setAnchorPoint(CGPoint.ccp(1, 0));
		// Badge is right-anchored 12 units from the scaled right edge at a fixed height of 40.
		badgeLabel.setPosition(CGPoint.ccp(getContentSize().width * GameContext.uiScale - 12, 40));
		addChild(badgeLabel);
		badgeLabel.setColor(ccColor3B.ccc3(255, 0, 0));
		
		// Without a message there is nothing to show, so the history button is left out; message
		// must not be null here.
		if (this.message.length() > 0) {
			SpriteButton historyButton = new SpriteButton("hor_menu.png", 0, 3);
			// The history button swallows its touch so the tap does not also select the row.
			historyButton.setTouchSwallow(true);
			historyButton.setClickTarget(this, "onBtnMessageClick");
			historyButton.setAnchorPoint(CGPoint.ccp(0,0));
			historyButton.setPosition(CGPoint.ccp(5, 7));
			addChild(historyButton);
		}
		
		SpriteButton rejectButton = new SpriteButton("hor_menu.png", 2, 3);
		rejectButton.setIsTouchEnabled(true);		
		rejectButton.setClickTarget(this, "onBtnDeleteClick");
		
		rejectButton.setAnchorPoint(CGPoint.ccp(0,0));
		rejectButton.setPosition(CGPoint.ccp(getContentSize().width * GameContext.uiScale -  rejectButton.getContentSize().width * GameContext.uiScale  - 2, 7));
		addChild(rejectButton);		
	}
	
	@Override
	public void onAppear() {
		super.onAppear();
		// load the photo once it is available
		if (userId != -1 && avatar == null) {
			// Null results are retried on later onAppear calls until the photo is available.
			avatar = SocialService.getInstance().findCPhoto(userId, (byte) 7);
			if (avatar != null) {
				avatar.setAnchorPoint(CGPoint.ccp(0.5f, 0));
				avatar.setPosition(CGPoint.ccp(getContentSize().width * GameContext.uiScale / 2, getContentSize().height * GameContext.uiScale - avatar.getContentSize().height * GameContext.uiScale - 26));
				addChild(avatar);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		panel.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		panel.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		super.resetState();
		panel.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	public void onBtnMessageClick(Object sender) {						
		// The popup is opened at this row's world position so it appears beside the row.
		CGPoint pos = convertToWorldSpace(getPosition().x, getPosition().y);
		GameContext.showHintPopup(title, message, pos);
	}
	
	public void onBtnDeleteClick(Object sender) {
		// request 97: delete this message
		GameContext.request(null, 97, true, new Object[] { userId });
	}
}
