package utils;

import app.input.SizedImage;
import n.a.g.e_2;
import n.a.g.f_2;
import n.a.h.d_2;
import n.a.h.j_2;

/**
 * Builds menu items and sprites from sprite sheets. Frames are picked by row and column, both
 * counted from 1: row 2, column 3 of 60x30 frames is the rect (120, 30, 60, 30).
 */
public class MenuItemFactory {

	/** The frame at row, column of the sheet. */
	public static j_2 createSpriteFromAtlas(SizedImage image, int row, int column) {
		// Row and column start at 1: row 1, column 1 is the frame at (0, 0). Values below 1 put
		// the rect at a negative origin.
		return j_2.sprite(image.name, n.a.m.d_2.make((column - 1) * image.frameWidth, (row - 1) * image.frameHeight,
				image.frameWidth, image.frameHeight));
	}

	/** An item showing the normal frame, and the selected frame while pressed, centred at (x, y). */
	public static f_2 createMenuItem(SizedImage image, int normalRow, int normalColumn, int selectedRow,
			int selectedColumn, Object target, String selector, float x, float y) {
		f_2 item = f_2.item(createSpriteFromAtlas(image, normalRow, normalColumn),
				createSpriteFromAtlas(image, selectedRow, selectedColumn), target, selector);
		item.setPosition(x, y);
		return item;
	}

	/** Same, with a frame shown while the item is disabled. */
	public static f_2 createMenuItem(SizedImage image, int normalRow, int normalColumn, int selectedRow,
			int selectedColumn, int disabledRow, int disabledColumn, Object target, String selector, float x, float y) {
		// The three frames may come from any places of the same sheet.
		f_2 item = f_2.item(createSpriteFromAtlas(image, normalRow, normalColumn),
				createSpriteFromAtlas(image, selectedRow, selectedColumn),
				createSpriteFromAtlas(image, disabledRow, disabledColumn), target, selector);
		item.setPosition(x, y);
		return item;
	}

	/** An item showing the text in the font, centred at (x, y). */
	public static e_2 createMenuItemLable(String text, String fontName, int fontSize, Object target, String selector,
			float x, float y) {
		e_2 item = e_2.item(d_2.makeLabel(text, fontName, fontSize), target, selector);
		item.setPosition(x, y);
		return item;
	}
}
