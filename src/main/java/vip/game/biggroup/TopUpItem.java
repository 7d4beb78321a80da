/*
 * Builds one top-up package row: a panel, a header image, the coin amount beside half of a coin
 * image, a price derived from rate, and a help button. Selecting only tints the panel. The help
 * button shows the row's help text through the screen's notification.
 */
package vip.game.biggroup;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.ListItem;
import app.input.SpriteButton;

public class TopUpItem extends ListItem{
	public String			title;
	private String			subTitle;
	private j_2			panelSprite;
	private String			rateText;
	private String			coinText;
	private String			helpText;
	
	public TopUpItem(String title, String subTitle, String text, int rate, int coin){
		this.title = title;
		this.subTitle = subTitle;
		this.helpText = text;
		// rate is in hundredths and goes through float, so 199 shows as 1.99$ and 500 shows as
		// 5.0$.
		this.rateText = rate / 100f + "$";
		this.coinText = coin + "";
		
		panelSprite = j_2.sprite("hor_panel_shop.png");
		panelSprite.setAnchorPoint(c_2.ccp(0, 0));
		panelSprite.setPosition(c_2.ccp(3, 0));
		addChild(panelSprite);
		// The row size follows the panel image, and the rest of the row is laid out against it.
		setContentSize(f_2.make(panelSprite.getContentSize().a, 
				panelSprite.getContentSize().b));
			
		j_2 sp1 = j_2.sprite("topup_default.png");
		sp1.setAnchorPoint(c_2.ccp(0.5f, 1));
		sp1.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2, getContentSize().b * GameBigOneScreen.designScale - 2));
		addChild(sp1);

		j_2 sp2 = j_2.sprite("xu_gold.png");
		// Only the right half of the coin image is shown, pinned near the bottom-right corner.
		sp2.setTextureRect(n.a.m.d_2.make(sp2.getContentSize().a / 2, 0, sp2.getContentSize().a / 2, sp2.getContentSize().b));
		sp2.setAnchorPoint(c_2.ccp(1, 0));
		sp2.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale - 4, 10));
		addChild(sp2);
		
		d_2 lb1 = d_2.makeLabel(coinText, "Arial-BoldMT", 15);
		lb1.setAnchorPoint(c_2.ccp(1, 0));
		// The coin amount is right-aligned just left of the coin image.
		lb1.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale - sp2.getContentSize().a * GameBigOneScreen.designScale - 7, 7));
		lb1.setColor(n.a.m.j_2.ccc3(55, 30, 250));
		addChild(lb1);
		
		d_2 lb2 = d_2.makeLabel(rateText, "Arial-BoldMT", 16);
		lb2.setAnchorPoint(c_2.ccp(1, 1));
		lb2.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale - 7, getContentSize().b * GameBigOneScreen.designScale - 7));
		lb2.setColor(n.a.m.j_2.ccc3(55, 30, 250));
		addChild(lb2);
		
		SpriteButton btn = new SpriteButton("topup_help.png",1);
		// The handler is passed by name as a string, so that string must keep matching
		// onBtnTopHelpClick.
		btn.setClickTarget(this, "onBtnTopHelpClick");
		btn.setTouchSwallow(true);
		btn.setAnchorPoint(c_2.ccp(0,0));
		btn.setPosition(c_2.ccp(7, 9));
		addChild(btn);
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		panelSprite.setColor(n.a.m.j_2.ccc3(190, 255, 190));
	}
	
	public void onBtnTopHelpClick(Object data) {
		// Shows helpText with kind -1 on the current screen.
		GameBigOneScreen.showCNotifyMessage(-1, helpText, GameBigOneScreen.currentScreen);
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		panelSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		// Restores the plain panel as onEndSelect does, but without calling the superclass.
		panelSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}
	
}
