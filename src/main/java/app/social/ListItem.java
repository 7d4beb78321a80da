package app.social;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A menu row of ProfileScreen: one line of text in the given font, with the next_listview.png
 * arrow at the right when hasArrow; getId() tells the rows apart. It has no photo.
 */
public class ListItem extends NewsRow {
	private int id;

	public ListItem(String text, String font, int id, boolean hasArrow) {
		super();
		this.id = id;

		// The width of the background, which fixes the row's width.
		float width = getRowWidth();
		d_2 textLabel = d_2.makeLabel(text, font, 15);
		textLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
		addChild(textLabel);

		// The text with 12 units above and below.
		setRowHeight(textLabel.getContentSize().b + 24 * GameBigOneScreen.animationSpeed);
		// This reads the height set just above, so it must follow setRowHeight; the text is
		// centred vertically.
		textLabel.setPosition(c_2.ccp(10, getContentSize().b * GameBigOneScreen.designScale / 2));

		if (hasArrow) {
			j_2 arrowIcon = j_2.sprite("next_listview.png");
			arrowIcon.setAnchorPoint(c_2.ccp(1, 0.5f));
			// Anchored at its right middle, the arrow ends 5 units from the right edge, level with
			// the text.
			arrowIcon.setPosition(c_2.ccp(width * GameBigOneScreen.designScale - 5, getContentSize().b * GameBigOneScreen.designScale / 2));
			addChild(arrowIcon);
		}
	}

	public int getId() {
		return id;
	}
}
