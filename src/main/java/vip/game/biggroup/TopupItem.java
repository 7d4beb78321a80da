package vip.game.biggroup;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import app.net.packet.model.NamedRecord;
import app.input.ListItem;
import app.input.SpriteButton;

public class TopupItem extends ListItem {
	public int id;
	public int topupType;
	private CCSprite panel;
	private String msisdn;
	
	//gold
	public TopupItem(int id, int gold) {
		this.id = id;
		topupType = 3;
		panel = CCSprite.sprite("hor_panel_shop.png");
		panel.setAnchorPoint(CGPoint.ccp(0,0));
		panel.setPosition(CGPoint.ccp(3,0));
		addChild(panel);
		setContentSize(CGSize.make(panel.getContentSize().width, panel.getContentSize().height));
		
		CCSprite provider = CCSprite.sprite("fb_invite.png");
		provider.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		provider.setPosition(CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale/2, getContentSize().height*GameBigOneScreen.designScale - 2));
		addChild(provider);

		//gold sprite
		CCSprite cur = CCSprite.sprite("xu_gold.png");
		// Crops the coin texture to its right half; the width used below for spacing is the
		// cropped width.
		cur.setTextureRect(CGRect.make(cur.getContentSize().width/2, 0, cur.getContentSize().width/2, cur.getContentSize().height));
		cur.setAnchorPoint(CGPoint.ccp(1,0));
		cur.setPosition(CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale-4,10));
		addChild(cur);
		//amount
		CCLabel amount = CCLabel.makeLabel(gold+"", "Arial-BoldMT", 15);
		amount.setAnchorPoint(CGPoint.ccp(1,0));
		// Right-aligned just left of the coin: full width minus the coin width, minus a 7-unit
		// gap.
		amount.setPosition(CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale-cur.getContentSize().width*GameBigOneScreen.designScale-7,7));
		amount.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(amount);
		
		SpriteButton btnTopHelp = new SpriteButton("topup_help.png", 1);
		btnTopHelp.setClickTarget(this, "onBtnTopHelpClick");
		btnTopHelp.setTouchSwallow(true);
		btnTopHelp.setAnchorPoint(CGPoint.ccp(0,0));
		btnTopHelp.setPosition(CGPoint.ccp(7,9));
		addChild(btnTopHelp);
	}
	
	/**
	 * Builds a row for an amount/value pair. topupType is not set here, so it keeps its default of
	 * 0 unless setTopupType is called later.
	 */
	public TopupItem(int id, int amount, int value, String msisdn) {
		this.id = id;
		this.msisdn = msisdn;
		panel = CCSprite.sprite("hor_panel_shop.png");
		panel.setAnchorPoint(CGPoint.ccp(0,0));
		panel.setPosition(CGPoint.ccp(3,0));
		addChild(panel);
		setContentSize(CGSize.make(panel.getContentSize().width, panel.getContentSize().height));
		
		int coords = 0;
		// Only amounts 15 and 10 pick a cell of the provider sheet; any other amount leaves coords
		// at 0 and shows the default logo.
		if (amount==15)
			coords = 1;
		else if (amount==10)
			coords = 2;
		
		CCSprite provider = null;
		float i0, i1, i2, i3;
		if (coords == 0) {
			provider = CCSprite.sprite("topup_default.png");
		} else {
			// the provider sheet is a 4x2 grid of logos
			provider = CCSprite.sprite("topup_providers.png");
			float dx = provider.getContentSize().width/4;
			float dy = provider.getContentSize().height/2;
			// Column is (coords-1)%4 and row is (coords-1)/4, so coords 1..8 map left to right
			// across the top row, then the bottom row. Example: coords 6 gives column 1, row 1, so
			// the rect starts at (dx, dy).
			i0 = dx*((coords-1)%4);
			i1 = dy*((coords-1)/4);
			i2 = dx;
			i3 = dy;
			provider.setTextureRect(CGRect.make(i0,i1,i2,i3));
		}
		provider.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		provider.setPosition(CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale/2, getContentSize().height*GameBigOneScreen.designScale - 2));
		addChild(provider);
		
		//gold sprite
		CCSprite cur = CCSprite.sprite("xu_gold.png");
		cur.setTextureRect(CGRect.make(cur.getContentSize().width/2, 0, cur.getContentSize().width/2, cur.getContentSize().height));
		cur.setAnchorPoint(CGPoint.ccp(1,0));
		cur.setPosition(CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale-4,10));
		addChild(cur);
		//amount
		CCLabel label = CCLabel.makeLabel(value+"", "Arial-BoldMT", 15);
		label.setAnchorPoint(CGPoint.ccp(1,0));
		label.setPosition(CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale-cur.getContentSize().width*GameBigOneScreen.designScale-7,7));
		label.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(label);

		SpriteButton btnTopHelp = new SpriteButton("topup_help.png", 1);
		btnTopHelp.setClickTarget(this, "onBtnTopHelpClick");
		btnTopHelp.setTouchSwallow(true);
		btnTopHelp.setAnchorPoint(CGPoint.ccp(0,0));
		btnTopHelp.setPosition(CGPoint.ccp(7,9));
		addChild(btnTopHelp);
	}
	
	/**
	 * Builds a row from a provider name. nodeCount becomes topupType, which decides how card_id is
	 * chosen on a help click. ketkhua must not be null, because toUpperCase is called on it at
	 * once.
	 */
	public TopupItem(int itemId, int nodeCount, String ketkhua) {
		id = itemId;
		topupType = nodeCount;
		panel = CCSprite.sprite("hor_panel_shop.png");
		panel.setAnchorPoint(CGPoint.ccp(0,0));
		panel.setPosition(CGPoint.ccp(3,0));
		addChild(panel);
		setContentSize(panel.getContentSize());
		
		int coords = 0;
		// The match is case-insensitive and checked in order, so the first name found wins. Names
		// that match nothing fall back to the default logo.
		String upperName = ketkhua.toUpperCase();
		if (upperName.contains("MOBIFONE")) {
			coords = 3;
		} else if (upperName.contains("VIETTEL")) {
			coords = 4;
		} else if (upperName.contains("VINAPHONE")) {
			coords = 5;
		} else if (upperName.contains("VCOIN")) {
			coords = 6;
		} else if (upperName.contains("FPT GATE")) {
			coords = 7;
		} else if (upperName.contains("MEGA")) {
			coords = 8;
		}
		
		CCSprite provider = null;
		float i0, i1, i2, i3;
		if (coords == 0) {
			provider = CCSprite.sprite("topup_default.png");
		} else {
			// the provider sheet is a 4x2 grid of logos
			provider = CCSprite.sprite("topup_providers.png");
			float dx = provider.getContentSize().width/4;
			float dy = provider.getContentSize().height/2;
			i0 = dx*((coords-1)%4);
			i1 = dy*((coords-1)/4);
			i2 = dx;
			i3 = dy;
			provider.setTextureRect(CGRect.make(i0,i1,i2,i3));
		}
		provider.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		provider.setPosition(CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale/2, getContentSize().height*GameBigOneScreen.designScale - 2));
		addChild(provider);
		
		// amount is the text between the last '(' and the last ')'
		int idx1 = 0, idx2 = 0;
		// Both indices stay 0 unless both brackets are present, and then the label stays empty.
		if (ketkhua.contains("(") && ketkhua.contains(")")) {
			char[] array = ketkhua.toCharArray();
			for (int i=0; i<array.length; i++) {
				if (array[i] == '(') {
					idx1 = i;
				}
				if (array[i] == ')') {
					idx2 = i;
				}
			}
		}
		String amount = "";
		// Also guards against a last ')' that comes before the last '('. For example, "A (1) B ("
		// gives idx1=8 and idx2=4, so the label is empty. "Card (50k)" gives "50k".
		if (idx1 < idx2)
			amount = ketkhua.substring(idx1+1, idx2);
		CCLabel label = CCLabel.makeLabel(amount, "Arial-BoldMT", 15);
		label.setAnchorPoint(CGPoint.ccp(1,0));
		// This row has no coin sprite, so the label sits at the right edge minus 7.
		label.setPosition(CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale-7,7));
		label.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(label);
		
		SpriteButton btnTopHelp = new SpriteButton("topup_help.png", 1);
		btnTopHelp.setClickTarget(this, "onBtnTopHelpClick");
		btnTopHelp.setTouchSwallow(true);
		btnTopHelp.setAnchorPoint(CGPoint.ccp(0,0));
		btnTopHelp.setPosition(CGPoint.ccp(7,9));
		addChild(btnTopHelp);
	}
	
	public int getId() {
		return id;
	}
	
	public String getMsisdn() {
		return msisdn;
	}
	
	public int getTopupType() {
		return topupType;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Green tint while pressed. resetState and onEndSelect restore white.
		panel.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		panel.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		panel.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void setTopupType(int topupType) {
		this.topupType = topupType;
	}
	
	//send: 106 [byte card_type] [short card_id]
	public void onBtnTopHelpClick(Object obj) {
		final short card_id;
		if (topupType==0) {
			card_id = (short) id;
		} else if (topupType==1) {
			// Type 1 takes the id from the NamedRecord attached as user data, so that data must be
			// set before a click, or the cast fails.
			card_id = ((NamedRecord)getUserData()).kind;
		} else {
			card_id = (short) id;
		}
		// The card type goes out as one byte, so topupType values above 127 wrap around when cast.
		GameBigOneScreen.c_request(null, 106, true, new Object[]{Byte.valueOf((byte) topupType), Short.valueOf(card_id)});
	}
}
