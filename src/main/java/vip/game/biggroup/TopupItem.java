/*
 * Builds one row for a top-up list, in three constructor variants that share a panel image and a
 * help button. The gold variant shows a fixed image with the gold amount. The other two take a
 * logo cell from a sheet that is four columns by two rows, one choosing the cell by amount and the
 * other by keywords in ketkhua. The keyword variant also reads its label text from the last
 * parenthesised part of ketkhua. A click on the help button sends request 106 built from topupType
 * and id, and the selection callbacks tint the panel.
 */
package vip.game.biggroup;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.net.packet.model.NamedRecord;
import app.input.ListItem;
import app.input.SpriteButton;

public class TopupItem extends ListItem {
	/**
	 * Sent as the card id unless topupType is 1.
	 */
	public int id;
	/**
	 * The gold constructor sets 3, the keyword constructor copies nodeCount, and the amount
	 * constructor leaves Java's default 0.
	 */
	public int topupType;
	private j_2 panel;
	/**
	 * Only the amount constructor sets this; in the other variants it stays null.
	 */
	private String msisdn;
	
	//gold
	public TopupItem(int id, int gold) {
		this.id = id;
		topupType = 3;
		panel = j_2.sprite("hor_panel_shop.png");
		panel.setAnchorPoint(c_2.ccp(0,0));
		panel.setPosition(c_2.ccp(3,0));
		addChild(panel);
		// The content size is set before anything else is placed, because every position below
		// reads getContentSize.
		setContentSize(f_2.make(panel.getContentSize().a, panel.getContentSize().b));
		
		j_2 provider = j_2.sprite("fb_invite.png");
		provider.setAnchorPoint(c_2.ccp(0.5f, 1));
		provider.setPosition(c_2.ccp(getContentSize().a*GameBigOneScreen.designScale/2, getContentSize().b*GameBigOneScreen.designScale - 2));
		addChild(provider);

		//gold sprite
		j_2 cur = j_2.sprite("xu_gold.png");
		// Shows the right half of the gold image: the rect starts at half its a extent and is that
		// half wide, e.g. an extent of 40 gives a rect starting at 20 and 20 wide.
		cur.setTextureRect(n.a.m.d_2.make(cur.getContentSize().a/2, 0, cur.getContentSize().a/2, cur.getContentSize().b));
		cur.setAnchorPoint(c_2.ccp(1,0));
		cur.setPosition(c_2.ccp(getContentSize().a*GameBigOneScreen.designScale-4,10));
		addChild(cur);
		//amount
		d_2 amount = d_2.makeLabel(gold+"", "Arial-BoldMT", 15);
		amount.setAnchorPoint(c_2.ccp(1,0));
		// Right-aligned next to the icon: the icon's right edge is at the scaled panel edge minus
		// 4 and the label's is the icon's scaled extent further left, minus 7, which leaves a gap
		// of 3.
		amount.setPosition(c_2.ccp(getContentSize().a*GameBigOneScreen.designScale-cur.getContentSize().a*GameBigOneScreen.designScale-7,7));
		amount.setColor(n.a.m.j_2.ccc3(55, 30, 250));
		addChild(amount);
		
		SpriteButton btnTopHelp = new SpriteButton("topup_help.png", 1);
		btnTopHelp.setClickTarget(this, "onBtnTopHelpClick");
		btnTopHelp.setTouchSwallow(true);
		btnTopHelp.setAnchorPoint(c_2.ccp(0,0));
		btnTopHelp.setPosition(c_2.ccp(7,9));
		addChild(btnTopHelp);
	}
	
	public TopupItem(int id, int amount, int value, String msisdn) {
		this.id = id;
		this.msisdn = msisdn;
		panel = j_2.sprite("hor_panel_shop.png");
		panel.setAnchorPoint(c_2.ccp(0,0));
		panel.setPosition(c_2.ccp(3,0));
		addChild(panel);
		setContentSize(f_2.make(panel.getContentSize().a, panel.getContentSize().b));
		
		// Amount 15 selects sheet cell 1 and amount 10 cell 2; any other amount keeps 0 and uses
		// the default image.
		int coords = 0;
		if (amount==15)
			coords = 1;
		else if (amount==10)
			coords = 2;
		
		j_2 provider = null;
		float i0, i1, i2, i3;
		if (coords == 0) {
			provider = j_2.sprite("topup_default.png");
		} else {
			// the provider sheet is a 4x2 grid of logos
			provider = j_2.sprite("topup_providers.png");
			float dx = provider.getContentSize().a/4;
			float dy = provider.getContentSize().b/2;
			// The 1-based cell becomes a column (index mod 4) and a row (index div 4); cell 6 has
			// index 5, so column 1 and row 1, a rect at (dx, dy) of size dx by dy.
			i0 = dx*((coords-1)%4);
			i1 = dy*((coords-1)/4);
			i2 = dx;
			i3 = dy;
			provider.setTextureRect(n.a.m.d_2.make(i0,i1,i2,i3));
		}
		provider.setAnchorPoint(c_2.ccp(0.5f, 1));
		provider.setPosition(c_2.ccp(getContentSize().a*GameBigOneScreen.designScale/2, getContentSize().b*GameBigOneScreen.designScale - 2));
		addChild(provider);
		
		//gold sprite
		j_2 cur = j_2.sprite("xu_gold.png");
		cur.setTextureRect(n.a.m.d_2.make(cur.getContentSize().a/2, 0, cur.getContentSize().a/2, cur.getContentSize().b));
		cur.setAnchorPoint(c_2.ccp(1,0));
		cur.setPosition(c_2.ccp(getContentSize().a*GameBigOneScreen.designScale-4,10));
		addChild(cur);
		//amount
		d_2 label = d_2.makeLabel(value+"", "Arial-BoldMT", 15);
		label.setAnchorPoint(c_2.ccp(1,0));
		label.setPosition(c_2.ccp(getContentSize().a*GameBigOneScreen.designScale-cur.getContentSize().a*GameBigOneScreen.designScale-7,7));
		label.setColor(n.a.m.j_2.ccc3(55, 30, 250));
		addChild(label);

		SpriteButton btnTopHelp = new SpriteButton("topup_help.png", 1);
		btnTopHelp.setClickTarget(this, "onBtnTopHelpClick");
		btnTopHelp.setTouchSwallow(true);
		btnTopHelp.setAnchorPoint(c_2.ccp(0,0));
		btnTopHelp.setPosition(c_2.ccp(7,9));
		addChild(btnTopHelp);
	}
	
	public TopupItem(int itemId, int nodeCount, String ketkhua) {
		id = itemId;
		topupType = nodeCount;
		panel = j_2.sprite("hor_panel_shop.png");
		panel.setAnchorPoint(c_2.ccp(0,0));
		panel.setPosition(c_2.ccp(3,0));
		addChild(panel);
		setContentSize(panel.getContentSize());
		
		int coords = 0;
		// Upper-casing makes matching ignore case; the first keyword found, in this order, picks
		// sheet cells 3 to 8, and no match keeps the default image.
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
		
		j_2 provider = null;
		float i0, i1, i2, i3;
		if (coords == 0) {
			provider = j_2.sprite("topup_default.png");
		} else {
			// the provider sheet is a 4x2 grid of logos
			provider = j_2.sprite("topup_providers.png");
			float dx = provider.getContentSize().a/4;
			float dy = provider.getContentSize().b/2;
			i0 = dx*((coords-1)%4);
			i1 = dy*((coords-1)/4);
			i2 = dx;
			i3 = dy;
			provider.setTextureRect(n.a.m.d_2.make(i0,i1,i2,i3));
		}
		provider.setAnchorPoint(c_2.ccp(0.5f, 1));
		provider.setPosition(c_2.ccp(getContentSize().a*GameBigOneScreen.designScale/2, getContentSize().b*GameBigOneScreen.designScale - 2));
		addChild(provider);
		
		// amount is the text between the last '(' and the last ')'
		int idx1 = 0, idx2 = 0;
		// The loop keeps the last index of each bracket, so "Card (50)" yields "50"; if the last
		// ')' comes before the last '(', as in "a)b(", idx1 >= idx2 and the label is empty.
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
		if (idx1 < idx2)
			amount = ketkhua.substring(idx1+1, idx2);
		d_2 label = d_2.makeLabel(amount, "Arial-BoldMT", 15);
		label.setAnchorPoint(c_2.ccp(1,0));
		// This variant has no gold icon, so the label's right edge sits 7 in from the scaled panel
		// edge.
		label.setPosition(c_2.ccp(getContentSize().a*GameBigOneScreen.designScale-7,7));
		label.setColor(n.a.m.j_2.ccc3(55, 30, 250));
		addChild(label);
		
		SpriteButton btnTopHelp = new SpriteButton("topup_help.png", 1);
		btnTopHelp.setClickTarget(this, "onBtnTopHelpClick");
		btnTopHelp.setTouchSwallow(true);
		btnTopHelp.setAnchorPoint(c_2.ccp(0,0));
		btnTopHelp.setPosition(c_2.ccp(7,9));
		addChild(btnTopHelp);
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Returns null unless the row came from the four-argument constructor.
	 */
	public String getMsisdn() {
		return msisdn;
	}
	
	public int getTopupType() {
		return topupType;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Tints the panel green while pressed; onEndSelect and resetState restore white.
		panel.setColor(n.a.m.j_2.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		panel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		panel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}

	/**
	 * Changing the type also changes where onBtnTopHelpClick takes the card id from.
	 */
	public void setTopupType(int topupType) {
		this.topupType = topupType;
	}
	
	//send: 106 [byte card_type] [short card_id]
	public void onBtnTopHelpClick(Object obj) {
		final short card_id;
		if (topupType==0) {
			card_id = (short) id;
		} else if (topupType==1) {
			card_id = ((NamedRecord)getUserData()).kind;
		} else {
			card_id = (short) id;
		}
		// topupType is cast to byte, keeping only its low 8 bits, and goes first in the payload
		// ahead of the short card id.
		GameBigOneScreen.c_request(null, 106, true, new Object[]{Byte.valueOf((byte) topupType), Short.valueOf(card_id)});
	}
}
