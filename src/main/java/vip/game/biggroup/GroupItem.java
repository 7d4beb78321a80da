/*
 * Builds one row of a purchasable item list. The row holds a frame, a title, price and amount
 * lines each beside half of a coin image, a rich-text description, an icon cut from a sheet by
 * item id, and a bought badge. Ownership is read from bit bitIndex of the user's gameBagId, both
 * when drawing the badge and when a selection ends. Selecting tints the frame. Ending a selection
 * on an item not yet owned raises a notification that carries the item id.
 */
package vip.game.biggroup;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.ListItem;
import app.input.RichTextLabel;

public class GroupItem extends ListItem{
	private int				itemId;
	public String			title;
	public String			description;
	public String			priceText;
	public String			amountText;
	/**
	 * Bit position of this item in the user's gameBagId mask.
	 */
	public byte				bitIndex;
	private j_2			iconSprite, frameSprite;
	
	public GroupItem(int id, String title, String text, int price, int amount, byte bitIndex){
		this.itemId = id;
		this.title = title;
		this.description = text;
		// Price and amount become plain text with suffixes; for example, 5 and 200 show as 5$ and
		// 200G.
		this.priceText = price + "$";
		this.amountText = amount + "G";
		this.bitIndex = bitIndex;
		frameSprite = j_2.sprite("game_item_bg.png");
		frameSprite.setAnchorPoint(c_2.ccp(0, 0));
		frameSprite.setPosition(c_2.ccp(3, 0));
		addChild(frameSprite);
		// The row size follows the frame image, and later positions are measured from it.
		setContentSize(f_2.make(frameSprite.getContentSize().a, 
				frameSprite.getContentSize().b));
		
		d_2 lb = d_2.makeLabel(title, "Arial-BoldMT", 15);
		lb.setAnchorPoint(c_2.ccp(0, 0));
		lb.setPosition(c_2.ccp(20 + 60, getContentSize().b * GameBigOneScreen.designScale - 26));
		lb.setColor(n.a.m.j_2.ccc3(100, 0, 100));
		addChild(lb);
		
		d_2 lb1 = d_2.makeLabel(priceText, "ArialMT", 15);
		lb1.setAnchorPoint(c_2.ccp(0, 0));
		// The price line sits 30 below the title, and the amount line sits 20 below the price
		// line.
		lb1.setPosition(c_2.ccp(20 + 80, lb.getPosition().b - 30));
		lb1.setColor(n.a.m.j_2.ccc3(255, 0, 255));
		addChild(lb1);
		
		d_2 lb2 = d_2.makeLabel(amountText, "ArialMT", 15);
		lb2.setAnchorPoint(c_2.ccp(0, 0));
		lb2.setPosition(c_2.ccp(20 + 80, lb1.getPosition().b - 20));
		lb2.setColor(n.a.m.j_2.ccc3(200, 90, 0));
		addChild(lb2);
		
		j_2 sp1 = j_2.sprite("xu_gold.png");
		// The right half of the coin image goes beside the price and the left half beside the
		// amount.
		sp1.setTextureRect(n.a.m.d_2.make(sp1.getContentSize().a / 2, 0, sp1.getContentSize().a / 2, sp1.getContentSize().b));
		sp1.setAnchorPoint(c_2.ccp(0, 0));
		sp1.setPosition(c_2.ccp(20 + 60, lb1.getPosition().b + 3));
		addChild(sp1);
		
		j_2 sp2 = j_2.sprite("xu_gold.png");
		sp2.setTextureRect(n.a.m.d_2.make(0, 0, sp2.getContentSize().a / 2, sp2.getContentSize().b));
		sp2.setAnchorPoint(c_2.ccp(0, 0));
		sp2.setPosition(c_2.ccp(20 + 60, lb2.getPosition().b + 3));
		addChild(sp2);
		
		RichTextLabel txt1 = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(0, 0, 250), 15, getContentSize().a - GameBigOneScreen.animationSpeed * 6, 80, 20);
		txt1.setEmoParse(true);
		txt1.setText(text);
		txt1.setAnchorPoint(c_2.ccp(0, 0));
		// The description's top sits 80 below the row top, so its y is lowered by its own scaled
		// height.
		txt1.setPosition(c_2.ccp(5, getContentSize().b * GameBigOneScreen.designScale - 80 - txt1.getContentSize().b * GameBigOneScreen.designScale));
		addChild(txt1);
		
		// Bit test: for example, bitIndex 3 checks mask 8. A set bit adds the badge at the row's
		// right edge.
		if((GameBigOneScreen.userInfo.gameBagId & (1 << bitIndex)) > 0){
			j_2 boughtSp = j_2.sprite("bought.png");
			boughtSp.setAnchorPoint(c_2.ccp(0, 0));
			boughtSp.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale - boughtSp.getContentSize().a * GameBigOneScreen.designScale + 3, 0));
			
			d_2 lb_bought = d_2.makeLabel("Đã mua", "Arial-BoldMT", 15);
			lb_bought.setAnchorPoint(c_2.ccp(0, 0));
			lb_bought.setPosition(c_2.ccp(32, -5));
			lb_bought.setColor(n.a.m.j_2.ccc3(0, 200, 30));
			
			lb_bought.setRotation(-36);
			boughtSp.addChild(lb_bought);
			addChild(boughtSp);
		}
				
		// the icon sheet holds 6 columns and 2 rows of item icons
		int margin = 40;
		int w = 6;
		int h = 2;
		int col = -1;
		int row = -1;
		switch(itemId){		
			case 76:
				col = 0;
				row = 0;
				break;
			case 78:
				col = 1;
				row = 0;
				break;	
			case 80:
				col = 2;
				row = 0;
				break;	
			case 81:
				col = 3;
				row = 0;
				break;	
			case 82:
				col = 4;
				row = 0;
				break;
			case 83:
				col = 0;
				row = 1;
				break;
			case 84:
				col = 1;
				row = 1;
				break;
			case 85:
				col = 2;
				row = 1;
				break;
			case 86:
				col = 3;
				row = 1;
				break;
			case 87:
				col = 4;
				row = 1;
				break;
			case 88:
				col = 5;
				row = 1;
				break;
		}
		// Item ids that are not listed leave col at -1, so no icon is drawn.
		if(col >= 0){
			iconSprite = j_2.sprite("game_item_fix.png");
			// Cuts one cell from the sheet; for example, on a 600x200 sheet, item 84 (col 1, row
			// 1) takes the rect at x 100, y 100, sized 100x100.
			iconSprite.setTextureRect(n.a.m.d_2.make(col * iconSprite.getContentSize().a / w, row * iconSprite.getContentSize().b / h, iconSprite.getContentSize().a / w, iconSprite.getContentSize().b / h));
			iconSprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
			iconSprite.setPosition(c_2.ccp(margin + 2, getContentSize().b * GameBigOneScreen.designScale - 43));
			addChild(iconSprite);
		}
		
	}
	
	public int getId(){
		return itemId;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		frameSprite.setColor(n.a.m.j_2.ccc3(190, 255, 190));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		frameSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		// Prompts only when the ownership bit is clear, and passes the item id as the
		// notification's data.
		if((GameBigOneScreen.userInfo.gameBagId & (1 << bitIndex)) == 0){
			GameBigOneScreen.showCNotifyMessage(29, "Bạn có muốn mua bảo bối này không?", null)
					.setData(new Object[]{itemId});
		}
	}

	@Override
	public void resetState() {
		// Restores the plain frame without the purchase prompt that onEndSelect may raise.
		frameSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}
	
}
