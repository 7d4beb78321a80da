/*
 * Shows a game icon loaded from "ig" + gameId + ".png", for example ig12.png for id 12. The game
 * title from BoardScreen.getGameTitleAgg is placed under the icon, and the icon is tinted green
 * while it is selected.
 */
package vip.game.biggroup;

import app.board.BoardScreen;
import n.a.h.d_2;
import n.a.m.c_2;
import n.a.m.f_2;
import n.a.m.j_2;
import app.input.SelectableNode;

public class GameIconItem extends SelectableNode {
	private n.a.h.j_2 icon;
	private int gameId;
	
	public GameIconItem(int gId) {
		gameId = gId;
		icon = n.a.h.j_2.sprite("ig" + gameId + ".png");
		icon.setAnchorPoint(c_2.ccp(0, 0));
		icon.setPosition(c_2.ccp(0,0));
		addChild(icon);
		
		d_2 nameLabel = d_2.makeLabel(BoardScreen.getGameTitleAgg(gameId), "Arial-BoldMT", 12);
		nameLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
		// The title sits 15 units below the item's origin, outside the content size, which is set
		// to the icon's size alone.
		nameLabel.setPosition(c_2.ccp(icon.getContentSize().a * GameBigOneScreen.designScale / 2, -15));
		nameLabel.setColor(j_2.ccc3(255, 255, 255));
		addChild(nameLabel);
		
		setContentSize(f_2.make(icon.getContentSize().a, icon.getContentSize().b));
	}	
	
	public int getId() {
		return gameId;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		icon.setColor(j_2.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		icon.setColor(j_2.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		icon.setColor(j_2.ccc3(255, 255, 255));
	}
}
