package app.social;

import app.input.ListItem2;
import app.input.RichTextLabel;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A comment of CommentPage (setCommentList): the author's photo, name and text and the comment's
 * time; relationship is the viewer's relation to the author (1: already paired).
 */
public class CommentItem extends ListItem2 {
	public int commentId;
	public int authorId;
	private int avatarId;
	private byte relationship;

	private j_2 topBg;
	private j_2 midBg;
	private j_2 bottomBg;
	private j_2 avatar = null;

	public CommentItem(int commentId, int authorId, String authorName, int avatarId, String content, String time,
			byte relationship) {
		super();
		this.commentId = commentId;
		this.authorId = authorId;
		this.avatarId = avatarId;
		this.relationship = relationship;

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
		d_2 nameLabel = d_2.makeLabel(authorName, "Arial-BoldMT", 14);
		nameLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(nameLabel);

		// The text takes the width right of the photo column.
		RichTextLabel textLabel = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255), 14,
				width - (MenuActions.defaultWidth + 8) * GameBigOneScreen.animationSpeed, 1000, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(content);
		textLabel.setMargin(0, 0);
		textLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(textLabel);

		d_2 timeLabel = d_2.makeLabel(time, "ArialMT", 13);
		timeLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		timeLabel.setAnchorPoint(c_2.ccp(1, 0));
		timeLabel.setPosition(c_2.ccp(width * GameBigOneScreen.designScale - 5, 3));
		addChild(timeLabel);

		// Name, text and time stacked, never lower than the photo column.
		float height = nameLabel.getContentSize().b + textLabel.getContentSize().b + timeLabel.getContentSize().b
				+ 12 * GameBigOneScreen.animationSpeed;
		if (height < (MenuActions.defaultWidth + 7) * GameBigOneScreen.animationSpeed) {
			height = (MenuActions.defaultWidth + 7) * GameBigOneScreen.animationSpeed;
		}
		setContentSize(f_2.make(width, height));

		nameLabel.setPosition(c_2.ccp(MenuActions.defaultWidth + 6,
				getContentSize().b * GameBigOneScreen.designScale - nameLabel.getContentSize().b * GameBigOneScreen.designScale - 5));
		textLabel.setPosition(c_2.ccp(MenuActions.defaultWidth + 6,
				nameLabel.getPosition().b - textLabel.getContentSize().b * GameBigOneScreen.designScale - 2));

		topBg.setPosition(c_2.ccp(0, getContentSize().b * GameBigOneScreen.designScale - topBg.getContentSize().b * GameBigOneScreen.designScale));
		midBg.setScaleY((getContentSize().b - 20 * GameBigOneScreen.animationSpeed) / midBg.getContentSize().b);
		midBg.setPosition(c_2.ccp(0, 10));
		bottomBg.setPosition(c_2.ccp(0, 0));
	}

	public int getRelationship() {
		return relationship;
	}

	@Override
	public void onAppear() {
		if (avatarId != -1 && avatar == null) {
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
