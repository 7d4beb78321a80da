package game.chan;

import java.util.Vector;

import app.input.MenuBackground;
import app.input.ScrollableListView;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * The xướng cước panel of Chắn Bạch Thủ (ChanCaBoard): after a player's ù, the list of the cước
 * he may declare, on the left of the board. A tap on a row goes to the board's onULayerItemClick;
 * the board's Xướng and Xóa buttons send or clear the choice.
 */
public class ULayer extends n.a.f.b_2 {
	public ScrollableListView itemList;

	// Row names by cước type, as ChanCaBoard.getTextXuong writes them.
	private static final String[] names = { "Xu\u00f4ng", "Th\u00f4ng", "Ch\u00ec", "Thi\u00ean \u00d9",
			"\u0110\u1ecba \u00d9", "Ch\u00edu \u00d9", "\u00d9 B\u00f2n", "B\u1ea1ch Th\u1ee7",
			"B\u1ea1ch Th\u1ee7 Chi", "B\u1ea1ch \u0110\u1ecbnh", "T\u00e1m \u0110\u1ecf",
			"Th\u1eadp Th\u00e0nh", "K\u00ednh T\u1ee9 Chi", "Hoa R\u01a1i C\u1eeda Ph\u1eadt",
			"C\u00e1 L\u1ed9i S\u00e2n \u0110\u00ecnh", "L\u00e8o", "T\u00f4m", "Thi\u00ean Khai",
			"B\u00f2n", "Ch\u00edu" };

	// Types from this one on (Lèo, Tôm, Thiên Khai, Bòn, Chíu) are counted; a hand holds at most
	// four of a card, so none comes more than four times. The others are declared once.
	private static final int firstCounted = 15;

	public ULayer() {
		setContentSize(130, 270);
		j_2 background = new MenuBackground("menubg.png", 20, 20, 60, 90)
				.getFinalSprite(f_2.make(130, 270));
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);
		itemList = new ScrollableListView(this, 5, 8, 8, 5);
		itemList.setAnchorPoint(c_2.ccp(0, 0));
		itemList.setPosition(c_2.ccp(0, 0));
		addChild(itemList);
	}

	/**
	 * Fills the list and places the panel on the left, above the board's buttons, closed.
	 */
	public void onActivate() {
		Vector rows = new Vector();
		for (int type = 0; type < names.length; type++) {
			// Xuông (0) gets max 0 and is skipped by getUBits. Types 1 to 14 may be chosen once,
			// and types from 15 on up to four times.
			int max = type == 0 ? 0 : (type < firstCounted ? 1 : 4);
			rows.addElement(new XuongOption(type, names[type], max));
		}
		itemList.setList(rows, this);
		// 280 is the panel's 270 plus 10, so its top stands 10 below the top of the board, like
		// MessageLayer.
		setPosition(c_2.ccp(0, GameBigOneScreen.getHeight() - 280));
		closeULayer();
	}

	public void openULayer() {
		// The list is activated again on every open, before the panel shows.
		itemList.onActivate();
		setVisible(true);
	}

	public void closeULayer() {
		setVisible(false);
	}

	/**
	 * The cước chosen, as sent with the declaration: bit type - 1 for each row chosen at least
	 * once (the counts go in the declaration's text).
	 */
	public int getUBits() {
		int bits = 0;
		Vector rows = itemList.getListItem();
		for (int i = 0; i < rows.size(); i++) {
			XuongOption row = (XuongOption) rows.elementAt(i);
			if (row.type > 0 && row.counter.count > 0)
				bits |= 1 << (row.type - 1);
		}
		return bits;
	}
}
