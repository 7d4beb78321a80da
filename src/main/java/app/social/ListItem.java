package app.social;

import app.input.ListItem2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A menu row of ProfileScreen: one line of text in the given font, with the next_listview.png
 * arrow at the right when hasArrow; getId() tells the rows apart.
 */
public class ListItem extends ListItem2 {
	private int id;

	private j_2 topBg;
	private j_2 midBg;
	private j_2 bottomBg;

	public ListItem(String text, String font, int id, boolean hasArrow) {
		super();
		this.id = id;

		// background is built from three slices of the same texture
		topBg = j_2.sprite("bg_item_news.png");
		topBg.setTextureRect(n.a.m.d_2.make(0, 0, topBg.getContentSize().a, 10 * GameBigOneScreen.animationSpeed));
		topBg.setAnchorPoint(c_2.ccp(0, 0));
		midBg = j_2.sprite("bg_item_news.png");
		midBg.setTextureRect(n.a.m.d_2.make(0, 10 * GameBigOneScreen.animationSpeed, midBg.getContentSize().a,
				midBg.getContentSize().b - 20 * GameBigOneScreen.animationSpeed));
		midBg.setAnchorPoint(c_2.ccp(0, 0));
		bottomBg = j_2.sprite("bg_item_news.png");
		bottomBg.setTextureRect(n.a.m.d_2.make(0, bottomBg.getContentSize().b - 10 * GameBigOneScreen.animationSpeed,
				bottomBg.getContentSize().a, 10 * GameBigOneScreen.animationSpeed));
		bottomBg.setAnchorPoint(c_2.ccp(0, 0));
		addChild(topBg);
		addChild(midBg);
		addChild(bottomBg);

		float width = topBg.getContentSize().a;
		d_2 textLabel = d_2.makeLabel(text, font, 15);
		textLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
		addChild(textLabel);

		// The text with 12 units above and below.
		setContentSize(f_2.make(width, textLabel.getContentSize().b + 24 * GameBigOneScreen.animationSpeed));
		textLabel.setPosition(c_2.ccp(10, getContentSize().b * GameBigOneScreen.designScale / 2));

		if (hasArrow) {
			j_2 arrowIcon = j_2.sprite("next_listview.png");
			arrowIcon.setAnchorPoint(c_2.ccp(1, 0.5f));
			arrowIcon.setPosition(c_2.ccp(width * GameBigOneScreen.designScale - 5, getContentSize().b * GameBigOneScreen.designScale / 2));
			addChild(arrowIcon);
		}

		topBg.setPosition(c_2.ccp(0, getContentSize().b * GameBigOneScreen.designScale - topBg.getContentSize().b * GameBigOneScreen.designScale));
		midBg.setScaleY((getContentSize().b - 20 * GameBigOneScreen.animationSpeed) / midBg.getContentSize().b);
		midBg.setPosition(c_2.ccp(0, 10));
		bottomBg.setPosition(c_2.ccp(0, 0));
	}

	public int getId() {
		return id;
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		setBackgroundColor(n.a.m.j_2.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		setBackgroundColor(n.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		setBackgroundColor(n.a.m.j_2.ccc3(255, 255, 255));
	}

	private void setBackgroundColor(n.a.m.j_2 color) {
		topBg.setColor(color);
		midBg.setColor(color);
		bottomBg.setColor(color);
	}
}
