/*
 * Draws one row of the free-coin list: a slot background and an icon both pinned to the row
 * origin, with a title label placed to the right of the icon. Selection feedback only tints the
 * background; starting a selection darkens it and ending, cancelling or resetting sets it back to
 * white. The public index is what FreeXuScreen reads to decide which action a tap triggers.
 */
package app.reward;

import static n.a.m.c_2.ccp;
import static n.a.m.j_2.ccc3;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.ListItem2;

import vip.game.biggroup.GameBigOneScreen;

public class FreeXuItem extends ListItem2 {

	public int index;
	private j_2 background;
	private String imageName,title;
	public FreeXuItem(){
		
	}
	public FreeXuItem(int idx,String imgName,String titleName){
		index = idx;
		imageName = imgName;
		title = titleName;
		background =  j_2.sprite("xufree-slot.png");
		background.setAnchorPoint(c_2.ccp(0,0));
		background.setPosition(ccp(0,0));
		addChild(background);
		j_2 icon = j_2.sprite(imageName);
		icon.setAnchorPoint(c_2.ccp(0,0));
		icon.setPosition(ccp(0,0));
		addChild(icon);
		d_2 lbl = d_2.makeLabel(title, "Arial-BoldMT", 14);
		lbl.setAnchorPoint(0,0);
		// Starts 10 units past the icon's right edge, using the icon width scaled by designScale,
		// and sits 10 units above the row bottom.
		lbl.setPosition(icon.getPosition().a+icon.getContentSize().a * GameBigOneScreen.designScale + 10, 10);
		lbl.setColor(ccc3(255, 255, 255));
		addChild(lbl);
		// Two extra units of height leave a small gap between stacked rows.
		setContentSize(f_2.make(background.getContentSize().a,background.getContentSize().b + 2));
	}
	
	@Override
	public void cancelMove() {
		background.setColor(ccc3(255,255,255));
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		background.setColor(ccc3(181,130,130));	
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(ccc3(255,255,255));	
	}

	@Override
	public void resetState() {
		background.setColor(ccc3(255,255,255));	
	}

}
