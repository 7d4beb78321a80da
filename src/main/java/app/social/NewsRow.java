package app.social;

import app.input.ListItem2;
import app.input.RichTextLabel;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A row of the social lists on the bg_item_news.png background: three slices of the texture,
 * stretched to the row's height by setRowHeight, yellow while the row is pressed. A row with a
 * photo (avatarId not -1) loads it at the top left when the row first shows, and stacks its lines
 * in the column right of the photo (addNameAndText, addNameTextAndTime, or addNameLabel and
 * layoutBesidePhoto for a line of its own under the name).
 */
public class NewsRow extends ListItem2 {
	/** The photo shown at the top left, -1 for none. */
	protected int avatarId = -1;

	private j_2 topBg;
	private j_2 midBg;
	private j_2 bottomBg;
	private j_2 avatar = null;

	protected NewsRow() {
		super();
		// background is built from three slices of the same texture
		topBg = j_2.sprite("bg_item_news.png");
		// The top slice is the texture's first 10 * animationSpeed rows, and the bottom slice is
		// its last 10 * animationSpeed.
		topBg.setTextureRect(n.a.m.d_2.make(0, 0, topBg.getContentSize().a, 10 * GameBigOneScreen.animationSpeed));
		topBg.setAnchorPoint(c_2.ccp(0, 0));
		midBg = j_2.sprite("bg_item_news.png");
		// The middle slice is everything in between. A texture 60 high with animationSpeed 1 gives
		// a middle 40 high that starts at y 10.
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
	}

	/** The row's width, the background's. */
	protected float getRowWidth() {
		return topBg.getContentSize().a;
	}

	/** Gives the row its height and stretches the background over it. */
	protected void setRowHeight(float height) {
		setContentSize(f_2.make(getRowWidth(), height));
		// The top slice is pinned to the top edge. Heights are multiplied by designScale to give
		// positions.
		topBg.setPosition(c_2.ccp(0, getContentSize().b * GameBigOneScreen.designScale - topBg.getContentSize().b * GameBigOneScreen.designScale));
		// The middle slice is stretched to fill the gap between the end slices. A row 100 high
		// over a middle 40 high, with animationSpeed 1, gives a scale of (100 - 20) / 40 = 2.
		midBg.setScaleY((getContentSize().b - 20 * GameBigOneScreen.animationSpeed) / midBg.getContentSize().b);
		midBg.setPosition(c_2.ccp(0, 10));
		bottomBg.setPosition(c_2.ccp(0, 0));
	}

	/** The name, yellow and bold, at the head of the column right of the photo. */
	protected d_2 addNameLabel(String name) {
		d_2 nameLabel = d_2.makeLabel(name, "Arial-BoldMT", 14);
		nameLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(nameLabel);
		return nameLabel;
	}

	/** A text (emoticons shown) that takes the width right of the photo column. */
	private RichTextLabel addTextLabel(String text) {
		// The text takes the row width minus the photo column and 8 units of margin.
		RichTextLabel textLabel = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255), 14,
				getRowWidth() - (MenuActions.defaultWidth + 8) * GameBigOneScreen.animationSpeed, 1000, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(text);
		textLabel.setMargin(0, 0);
		textLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(textLabel);
		return textLabel;
	}

	/**
	 * Gives the row the height of its lines, never lower than the photo column, and stacks the name
	 * and the line under it right of the photo.
	 */
	protected void layoutBesidePhoto(float height, d_2 nameLabel, h_2 underName) {
		// A row never goes lower than the photo plus 7. With a defaultWidth of 55 and
		// animationSpeed 1, that is 62, which leaves room for the photo placed 4 below the top.
		if (height < (MenuActions.defaultWidth + 7) * GameBigOneScreen.animationSpeed) {
			height = (MenuActions.defaultWidth + 7) * GameBigOneScreen.animationSpeed;
		}
		setRowHeight(height);

		// The name sits 5 units below the top, at x defaultWidth + 6, just right of the photo
		// placed at x 3.
		nameLabel.setPosition(c_2.ccp(MenuActions.defaultWidth + 6,
				getContentSize().b * GameBigOneScreen.designScale - nameLabel.getContentSize().b * GameBigOneScreen.designScale - 5));
		// The second line sits 2 units under the name's bottom. It reads the name's position, so
		// it must be placed after the name.
		underName.setPosition(c_2.ccp(MenuActions.defaultWidth + 6,
				nameLabel.getPosition().b - underName.getContentSize().b * GameBigOneScreen.designScale - 2));
	}

	/** The name over the text, right of the photo. */
	protected void addNameAndText(String name, String text) {
		d_2 nameLabel = addNameLabel(name);
		RichTextLabel textLabel = addTextLabel(text);
		layoutBesidePhoto(nameLabel.getContentSize().b + textLabel.getContentSize().b + 10 * GameBigOneScreen.animationSpeed,
				nameLabel, textLabel);
	}

	/** The name over the text, right of the photo, and the time at the bottom right (a post, a comment). */
	protected void addNameTextAndTime(String name, String text, String time) {
		d_2 nameLabel = addNameLabel(name);
		RichTextLabel textLabel = addTextLabel(text);

		d_2 timeLabel = d_2.makeLabel(time, "ArialMT", 13);
		timeLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		timeLabel.setAnchorPoint(c_2.ccp(1, 0));
		// Anchored at its right bottom: 5 units in from the right edge and 3 above the bottom.
		timeLabel.setPosition(c_2.ccp(getRowWidth() * GameBigOneScreen.designScale - 5, 3));
		addChild(timeLabel);

		// The time line adds its own height, with 12 units of spacing instead of 10.
		layoutBesidePhoto(nameLabel.getContentSize().b + textLabel.getContentSize().b + timeLabel.getContentSize().b
				+ 12 * GameBigOneScreen.animationSpeed, nameLabel, textLabel);
	}

	@Override
	public void onAppear() {
		// The photo loads lazily. While findCPhoto gives null, avatar stays null and the next
		// onAppear asks again; once avatar is set, it is never fetched again.
		if (avatarId != -1 && avatar == null) {
			// Size type 1 is the photo of a list row.
			avatar = PhotoManager.getInstance().findCPhoto(avatarId, (byte) 1);
			if (avatar != null) {
				avatar.setAnchorPoint(c_2.ccp(0, 0));
				avatar.setPosition(c_2.ccp(3,
						getContentSize().b * GameBigOneScreen.designScale - avatar.getContentSize().b * GameBigOneScreen.designScale - 4));
				addChild(avatar);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// All three slices are tinted, so the whole background turns one colour.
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
		// A reset returns the slices to white, just as onEndSelect does.
		setBackgroundColor(n.a.m.j_2.ccc3(255, 255, 255));
	}

	private void setBackgroundColor(n.a.m.j_2 color) {
		topBg.setColor(color);
		midBg.setColor(color);
		bottomBg.setColor(color);
	}
}
