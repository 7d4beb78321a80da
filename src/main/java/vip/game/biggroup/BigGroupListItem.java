package vip.game.biggroup;

import n.a.h.CCLabel;
import n.a.h.CCSprite;
import n.a.m.CGPoint;
import n.a.m.CGRect;
import n.a.m.ccColor3B;
import app.input.ListItem2;

/**
 * Row in the group list; rowIndex picks the striped background and memberId is the group id
 * compared with the selected group.
 */
public class BigGroupListItem extends ListItem2 {
	public int rowIndex, memberId, size;
	public String name;
	private CCSprite background;
	
	public BigGroupListItem(int rowIdx, int id, String name, int size) {
		rowIndex = rowIdx;
		memberId = id;
		this.name = name;
		this.size = size;
		
		background = CCSprite.sprite("stt_item_bg.png");			
		// alternate rows use the upper or lower half of the background texture
		background.setTextureRect(CGRect.make(0, (rowIdx % 2) * background.getContentSize().height / 2, GameContext.density * 183, background.getContentSize().height / 2));	
		
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(CGPoint.ccp(0, 0));
		addChild(background);
		
		setContentSize(background.getContentSize());
		
		CCLabel bgLabel = CCLabel.makeLabel(name, "ArialMT", 15);
		// The currently selected group is drawn in red so it stands out in the list.
		if (GameContext.selectedGroupId == memberId)
			bgLabel.setColor(ccColor3B.ccc3(255, 0, 0));
		else
			bgLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		bgLabel.setAnchorPoint(CGPoint.ccp(0, 0));		
		bgLabel.setPosition(CGPoint.ccp(3, (getContentSize().height * GameContext.uiScale - bgLabel.getContentSize().height * GameContext.uiScale) / 2));
		addChild(bgLabel);		
		
		CCLabel bgLabel2  = CCLabel.makeLabel(size + "", "ArialMT", 15);
		bgLabel2.setColor(ccColor3B.ccc3(255, 255, 0));
		bgLabel2.setAnchorPoint(CGPoint.ccp(1, 0));		
		// The size label is right-anchored 4 units from the edge and reuses the name label's
		// height for vertical centring, so both share one baseline.
		bgLabel2.setPosition(CGPoint.ccp(getContentSize().width * GameContext.uiScale - 4, (getContentSize().height * GameContext.uiScale - bgLabel.getContentSize().height * GameContext.uiScale) / 2));
		addChild(bgLabel2);
	}
	
	public int getId() {
		return memberId;
	}
	
	public String getName() {
		return name;
	}
	
	public int getSize() {
		return size;
	}

	@Override
	public void onBeginSelect() {
		background.setColor(ccColor3B.ccc3(255, 0, 0));
		super.onBeginSelect();
	}
	
	@Override
	public void onEndSelect() {
		background.setColor(ccColor3B.ccc3(255, 255, 255));
		super.onEndSelect();
	}
	
	@Override
	public void resetState() {
		// Unlike the select handlers, this does not call super.resetState().
		background.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
