package vip.game.biggroup;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import app.input.ListItem;
import app.input.SpriteButton;

public class TopUpItem extends ListItem{
	public String			title;
	private String			subTitle;
	private CCSprite			panelSprite;
	private String			rateText;
	private String			coinText;
	private String			helpText;
	
	public TopUpItem(String title, String subTitle, String text, int rate, int coin){
		this.title = title;
		this.subTitle = subTitle;
		this.helpText = text;
		// Rate is given in hundredths, so 1500 shows as "15.0$".
		this.rateText = rate / 100f + "$";
		this.coinText = coin + "";
		
		panelSprite = CCSprite.sprite("hor_panel_shop.png");
		panelSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		panelSprite.setPosition(CGPoint.ccp(3, 0));
		addChild(panelSprite);
		// Later positions are measured from this content size, taken from the panel image.
		setContentSize(CGSize.make(panelSprite.getContentSize().width, 
				panelSprite.getContentSize().height));
			
		CCSprite sp1 = CCSprite.sprite("topup_default.png");
		sp1.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		sp1.setPosition(CGPoint.ccp(getContentSize().width * GameBigOneScreen.designScale / 2, getContentSize().height * GameBigOneScreen.designScale - 2));
		addChild(sp1);

		CCSprite sp2 = CCSprite.sprite("xu_gold.png");
		// Takes the right half of the two-icon coin sheet, matching the price icon in GroupItem.
		sp2.setTextureRect(CGRect.make(sp2.getContentSize().width / 2, 0, sp2.getContentSize().width / 2, sp2.getContentSize().height));
		sp2.setAnchorPoint(CGPoint.ccp(1, 0));
		sp2.setPosition(CGPoint.ccp(getContentSize().width * GameBigOneScreen.designScale - 4, 10));
		addChild(sp2);
		
		CCLabel lb1 = CCLabel.makeLabel(coinText, "Arial-BoldMT", 15);
		lb1.setAnchorPoint(CGPoint.ccp(1, 0));
		// The coin count sits right-aligned just left of the coin icon, so it depends on sp2's
		// width.
		lb1.setPosition(CGPoint.ccp(getContentSize().width * GameBigOneScreen.designScale - sp2.getContentSize().width * GameBigOneScreen.designScale - 7, 7));
		lb1.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(lb1);
		
		CCLabel lb2 = CCLabel.makeLabel(rateText, "Arial-BoldMT", 16);
		lb2.setAnchorPoint(CGPoint.ccp(1, 1));
		lb2.setPosition(CGPoint.ccp(getContentSize().width * GameBigOneScreen.designScale - 7, getContentSize().height * GameBigOneScreen.designScale - 7));
		lb2.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(lb2);
		
		SpriteButton btn = new SpriteButton("topup_help.png",1);
		btn.setClickTarget(this, "onBtnTopHelpClick");
		// Swallowing the touch keeps a help tap from also selecting the whole row.
		btn.setTouchSwallow(true);
		btn.setAnchorPoint(CGPoint.ccp(0,0));
		btn.setPosition(CGPoint.ccp(7, 9));
		addChild(btn);
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		panelSprite.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	public void onBtnTopHelpClick(Object data) {
		// Shown with id -1 and the current screen, unlike the purchase prompt.
		GameBigOneScreen.showCNotifyMessage(-1, helpText, GameBigOneScreen.currentScreen);
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		panelSprite.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		panelSprite.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
}
