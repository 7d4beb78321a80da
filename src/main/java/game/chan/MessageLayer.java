package game.chan;

import app.input.MenuBackground;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A text panel of Chắn Bạch Thủ (ChanCaBoard): the xướng being composed or announced, and the
 * table of gà. It stands at the top of the board right of the xướng list, over the cards it is
 * about.
 */
public class MessageLayer extends n.a.f.b_2 {
	private d_2 textLabel;

	public MessageLayer(int width, int height) {
		setContentSize(width, height);
		j_2 background = new MenuBackground("menubg.png", 20, 20, 60, 90)
				.getFinalSprite(f_2.make(width, height));
		// Anchored at its corner, so position (0, 0) covers the whole panel.
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);
		// The label is 16 smaller than the panel and set 8 in, which leaves an 8 margin on every
		// side.
		textLabel = d_2.makeLabel("", width - 16, height - 16, n.a.h.f_2.LEFT, "ArialMT", 12);
		textLabel.setAnchorPoint(c_2.ccp(0, 0));
		textLabel.setPosition(c_2.ccp(8, 8));
		addChild(textLabel);
	}

	/**
	 * Places the panel, centred in the board right of the xướng list (130 wide) and 10 below the
	 * top, closed.
	 */
	public void onActivate() {
		f_2 size = getContentSize();
		// With a width of 480 and a panel 300 wide, x = 130 + (480 - 130 - 300) / 2 = 155.
		setPosition(c_2.ccp(130 + (GameBigOneScreen.getWidth() - 130 - size.a) / 2,
				GameBigOneScreen.getHeight() - size.b - 10));
		closeMessageULayer();
	}

	public void setText(String text) {
		textLabel.setString(text);
	}

	public void openMessageULayer() {
		setVisible(true);
	}

	public void closeMessageULayer() {
		setVisible(false);
	}
}
