package vip.game.biggroup;

import games.GameRegistry;
import n.a.h.CCLabel;
import n.a.h.CCSprite;
import n.a.m.CGPoint;
import n.a.m.CGSize;
import n.a.m.ccColor3B;
import app.input.SelectableNode;

/**
 * Selectable game icon loaded from "ig<gameId>.png" with its title drawn under it.
 */
public class GameIconItem extends SelectableNode {
	private CCSprite icon;
	private int gameId;
	
	public GameIconItem(int gId) {
		gameId = gId;
		icon = CCSprite.sprite("ig" + gameId + ".png");
		icon.setAnchorPoint(CGPoint.ccp(0, 0));
		icon.setPosition(CGPoint.ccp(0,0));
		addChild(icon);
		
		CCLabel nameLabel = CCLabel.makeLabel(GameRegistry.getGameTitleAgg(gameId), "Arial-BoldMT", 12);
		nameLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// The title sits 15 units below the icon's bottom edge, outside the node's content size.
		nameLabel.setPosition(CGPoint.ccp(icon.getContentSize().width * GameContext.uiScale / 2, -15));
		nameLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(nameLabel);
		
		setContentSize(CGSize.make(icon.getContentSize().width, icon.getContentSize().height));
	}	
	
	public int getId() {
		return gameId;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		icon.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		icon.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		icon.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
