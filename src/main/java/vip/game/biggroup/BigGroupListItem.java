/*
 * Builds one row of a group list: a background strip cut from a shared texture, the group name on
 * the left and the group size right-aligned in yellow. While the row is being selected the
 * background turns red, and ending the selection or resetting turns it white again. The name is
 * colored red only at construction, when memberId equals GameBigOneScreen.selectedGroupId. A later
 * change of that id does not recolor an existing row.
 */
package vip.game.biggroup;

import n.a.h.d_2;
import n.a.m.c_2;
import n.a.m.j_2;
import app.input.ListItem2;

public class BigGroupListItem extends ListItem2 {
	public int rowIndex, memberId, size;
	public String name;
	private n.a.h.j_2 background;
	
	public BigGroupListItem(int rowIdx, int id, String name, int size) {
		rowIndex = rowIdx;
		memberId = id;
		this.name = name;
		this.size = size;
		
		background = n.a.h.j_2.sprite("stt_item_bg.png");			
		// alternate rows use the upper or lower half of the background texture
		background.setTextureRect(n.a.m.d_2.make(0, (rowIdx % 2) * background.getContentSize().b / 2, GameBigOneScreen.animationSpeed * 183, background.getContentSize().b / 2));	
		
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);
		
		// The row's content size comes from the background after its texture rect is set, and both
		// labels below are positioned from it, so this call must stay before them.
		setContentSize(background.getContentSize());
		
		d_2 bgLabel = d_2.makeLabel(name, "ArialMT", 15);
		if (GameBigOneScreen.selectedGroupId == memberId)
			bgLabel.setColor(j_2.ccc3(255, 0, 0));
		else
			bgLabel.setColor(j_2.ccc3(255, 255, 255));
		bgLabel.setAnchorPoint(c_2.ccp(0, 0));		
		// Centers the name label vertically by halving the difference between the row's and the
		// label's content sizes, both multiplied by designScale; it sits 3 units from the left
		// edge.
		bgLabel.setPosition(c_2.ccp(3, (getContentSize().b * GameBigOneScreen.designScale - bgLabel.getContentSize().b * GameBigOneScreen.designScale) / 2));
		addChild(bgLabel);		
		
		d_2 bgLabel2  = d_2.makeLabel(size + "", "ArialMT", 15);
		bgLabel2.setColor(j_2.ccc3(255, 255, 0));
		bgLabel2.setAnchorPoint(c_2.ccp(1, 0));		
		// Anchored at (1, 0), the size label ends 4 units left of the row's scaled edge; its
		// vertical offset is computed from bgLabel, the name label, so both labels share one
		// baseline.
		bgLabel2.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale - 4, (getContentSize().b * GameBigOneScreen.designScale - bgLabel.getContentSize().b * GameBigOneScreen.designScale) / 2));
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
		background.setColor(j_2.ccc3(255, 0, 0));
		super.onBeginSelect();
	}
	
	@Override
	public void onEndSelect() {
		background.setColor(j_2.ccc3(255, 255, 255));
		super.onEndSelect();
	}
	
	@Override
	public void resetState() {
		// Restores the unselected white background, the same color onEndSelect sets.
		background.setColor(j_2.ccc3(255, 255, 255));
	}
}
