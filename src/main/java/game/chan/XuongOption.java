package game.chan;

import app.input.ListItem2;
import n.a.h.d_2;
import n.a.m.c_2;
import n.a.m.j_2;

/**
 * A row of the xướng list (ULayer): one cước, by the type number ChanCaBoard.getTextXuong reads
 * (0 is "Xuông", declaring none), with its counter. The name turns yellow while the row is
 * touched.
 */
public class XuongOption extends ListItem2 {
	public int type;
	public ItemCounter counter;
	private d_2 label;

	public XuongOption(int type, String name, int max) {
		this.type = type;
		counter = new ItemCounter(max);
		// Rows are 22 high; the name is centred on 11 and starts 6 in from the left.
		setContentSize(120, 22);
		label = d_2.makeLabel(name, "ArialMT", 12);
		label.setColor(j_2.ccc3(255, 255, 255));
		label.setAnchorPoint(c_2.ccp(0, 0.5f));
		label.setPosition(c_2.ccp(6, 11));
		addChild(label);
	}

	@Override
	public void onBeginSelect() {
		// The colour changes before the base handler runs.
		label.setColor(j_2.ccc3(255, 255, 0));
		super.onBeginSelect();
	}

	@Override
	public void onEndSelect() {
		label.setColor(j_2.ccc3(255, 255, 255));
		super.onEndSelect();
	}

	@Override
	public void resetState() {
		// Only the colour is put back here; the base select calls are not made.
		label.setColor(j_2.ccc3(255, 255, 255));
	}
}
