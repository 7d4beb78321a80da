/*
 * List entry that draws a text label over a background image and swaps between two halves of
 * menu_item.png as selection begins and ends.
 */
package vip.game.biggroup;

import app.input.ListItem2;

public class ChoiceItem extends ListItem2 {
	public short index;
	n.a.h.j_2 normalSprite;
	n.a.h.j_2 selectedSprite;
	public String text;
	public ChoiceItem(short i, String text) {
		index = i;
		this.text = text;
		normalSprite = n.a.h.j_2.sprite("menu_item.png");
		// The normal look uses the left half of the texture and the selected look uses the right
		// half, so each sprite is half the image wide; the item takes the normal sprite's size.
		normalSprite.setTextureRect(n.a.m.d_2.make(0, 0, normalSprite.getContentSize().a / 2, normalSprite.getContentSize().b));
		normalSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		normalSprite.setPosition(n.a.m.c_2.ccp(0, 0));
		addChild(normalSprite);
		
		setContentSize(normalSprite.getContentSize());
		
		selectedSprite = n.a.h.j_2.sprite("menu_item.png");
		selectedSprite.setTextureRect(n.a.m.d_2.make(selectedSprite.getContentSize().a / 2, 0, selectedSprite.getContentSize().a / 2, selectedSprite.getContentSize().b));
		selectedSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		selectedSprite.setPosition(n.a.m.c_2.ccp(0, 0));
		selectedSprite.setVisible(false);
		addChild(selectedSprite);
		
		n.a.h.d_2 label = n.a.h.d_2.makeLabel(text, "ArialMT", 15);
		label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		label.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
		// Centres the label in the item, with the content size scaled by designScale.
		label.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2, getContentSize().b * GameBigOneScreen.designScale/2));
		addChild(label);
	}
	@Override
	public void onBeginSelect() {
		normalSprite.setVisible(false);
		selectedSprite.setVisible(true);
		super.onBeginSelect();
	}
	@Override
	public void onEndSelect() {
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
		super.onEndSelect();
	}
	@Override
	public void resetState() {
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
	}
}
