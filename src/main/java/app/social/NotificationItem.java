/*
 * Builds one notification list row: a three-slice background, a right-aligned message in the
 * corner, the emoji-aware content above it, and a delete button hidden in the top-right. The
 * content colour depends on the notification status through updateFont. The height is content plus
 * message plus padding, and the background and button are placed from it afterwards. Tinting on
 * selection happens only when highlightable is set. Delete only opens a confirmation message.
 */
package app.social;

import app.input.ListItem2;
import app.input.RichTextLabel;
import app.input.SpriteButton;
import vip.game.biggroup.GameBigOneScreen;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import n.a.m.j_2;

public class NotificationItem extends ListItem2 {
	byte nodeType;
	int nodeAuthorId;
	int objectNodeId;
	/**
	 * A status of 0 gives the content the 255,150,200 colour; any other value gives white.
	 */
	byte notificationStatus;
	byte notificationType;
	String message;
	boolean highlightable;// co highlight hay ko khi onBeginSelect
	n.a.h.j_2 topBg;
	n.a.h.j_2 midBg;
	n.a.h.j_2 bottomBg;
	RichTextLabel contentLabel;
	SpriteButton removeButton;

	public NotificationItem(final String content,
			final boolean highlightable, final int objectNodeId,
			final byte notificationType, final byte nodeType,
			final int nodeAuthorId, byte notification_status,
			final String message) {
		this.objectNodeId = objectNodeId;
		this.notificationType = notificationType;
		this.nodeType = (byte) nodeType;
		this.nodeAuthorId = nodeAuthorId;

		this.notificationStatus = notification_status;
		this.message = message;
		this.highlightable = highlightable;

		topBg = n.a.h.j_2.sprite("bg_item_news.png");
		topBg.setTextureRect(d_2.make(0, 0, topBg.getContentSize().a,
				10 * GameBigOneScreen.animationSpeed));
		topBg.setAnchorPoint(c_2.ccp(0, 0));

		midBg = n.a.h.j_2.sprite("bg_item_news.png");
		midBg.setTextureRect(d_2.make(0, 10 * GameBigOneScreen.animationSpeed,
				midBg.getContentSize().a, midBg.getContentSize().b
						- 20 * GameBigOneScreen.animationSpeed));
		midBg.setAnchorPoint(c_2.ccp(0, 0));

		bottomBg = n.a.h.j_2.sprite("bg_item_news.png");
		bottomBg.setTextureRect(d_2.make(0, bottomBg.getContentSize().b
				- 10 * GameBigOneScreen.animationSpeed, bottomBg.getContentSize().a,
				(int) 10 * GameBigOneScreen.animationSpeed));
		bottomBg.setAnchorPoint(c_2.ccp(0, 0));

		addChild(topBg);
		addChild(midBg);
		addChild(bottomBg);

		n.a.h.d_2 messageLabel = n.a.h.d_2.makeLabel(this.message, "ArialMT",
				(float) 13);
		messageLabel.setColor(j_2.ccc3(255, 255, 0));
		// The right-bottom anchor pins the message 5 from the right edge, at y=3.
		messageLabel.setAnchorPoint(c_2.ccp(1, 0));
		messageLabel.setPosition(c_2.ccp(
				topBg.getContentSize().a * GameBigOneScreen.designScale - 5, 3));
		addChild(messageLabel);

		// The content width is the texture width less 5*speed.
		contentLabel = new RichTextLabel("ArialMT", j_2
				.ccc3(255, 255, 255), (int) 14, (float) topBg.getContentSize().a
				- 5 * GameBigOneScreen.animationSpeed, 1000f, 20);
		// Must run after contentLabel is created, because updateFont dereferences it.
		updateFont();

		contentLabel.setEmoParse(true);
		contentLabel.setText(content);
		contentLabel.setMargin(5, 0);
		contentLabel.setAnchorPoint(c_2.ccp(0, 0));
		// The content sits 2 above the scaled top of the message.
		contentLabel.setPosition(c_2.ccp(2, messageLabel.getPosition().b
				+ messageLabel.getContentSize().b * GameBigOneScreen.designScale
				+ 2));

		addChild(contentLabel);

		// For example, a content height of 40 and a message height of 15 at speed 1 give 40+15+7 =
		// 62.
		this.setContentSize(f_2.make(topBg.getContentSize().a,
				contentLabel.getContentSize().b
						+ messageLabel.getContentSize().b + 7
						* GameBigOneScreen.animationSpeed));

		// them nut delete:
		removeButton = new SpriteButton("edit_content.png", 0, 2);
		removeButton.setTouchSwallow(false);
		removeButton.setClickTarget(this, "onRemoveBntClicked");
		removeButton.setTitle("Xóa");
		removeButton.setAnchorPoint(c_2.ccp(0, 0));
		// The button is inset 5 from both the right and the top edges.
		removeButton.setPosition(c_2
				.ccp(getContentSize().a * GameBigOneScreen.designScale
						- removeButton.getContentSize().a * GameBigOneScreen.designScale
						- 5, getContentSize().b * GameBigOneScreen.designScale
						- removeButton.getContentSize().b * GameBigOneScreen.designScale
						- 5));
		// Shown and hidden only through changeEditState.
		removeButton.setVisible(false);
		this.addChild(removeButton);

		// tao background
		topBg.setPosition(c_2.ccp(0, getContentSize().b
				* GameBigOneScreen.designScale - topBg.getContentSize().b
				* GameBigOneScreen.designScale));

		// The middle slice is stretched to fill between the 10*speed strips, as in the other rows.
		midBg.setScaleY((float) (getContentSize().b - 20 * GameBigOneScreen.animationSpeed)
				/ midBg.getContentSize().b);
		midBg.setPosition(c_2.ccp(0, 10));

		bottomBg.setPosition(c_2.ccp(0, 0));
	}

	public void changeEditState(final boolean active) {
		removeButton.setVisible(active);
	}

	/**
	 * Returns the object node id.
	 */
	public int getId() {
		return this.getObject_node_id();
	}

	public int getNode_author_id() {
		return nodeAuthorId;
	}

	public byte getNode_type() {
		return nodeType;
	}

	public byte getNotification_status() {
		return notificationStatus;
	}

	public byte getNotification_type() {
		return notificationType;
	}

	public int getObject_node_id() {
		return objectNodeId;
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Rows built with highlightable false keep their colour when pressed.
		if (highlightable) {
			topBg.setColor(j_2.ccc3(255, 255, 0));
			midBg.setColor(j_2.ccc3(255, 255, 0));
			bottomBg.setColor(j_2.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if (highlightable) {
			topBg.setColor(j_2.ccc3(255, 255, 255));
			midBg.setColor(j_2.ccc3(255, 255, 255));
			bottomBg.setColor(j_2.ccc3(255, 255, 255));
		}
	}

	public void onRemoveBntClicked(final Object sender) {
		// Only passes 39 and the prompt to showCNotifyMessage; the row itself is not removed here.
		GameBigOneScreen.showCNotifyMessage(
				39,
				"Bạn có đồng ý xóa thông báo?", null);
	}

	@Override
	public void resetState() {
		super.resetState();
		if (highlightable) {
			topBg.setColor(j_2.ccc3(255, 255, 255));
			midBg.setColor(j_2.ccc3(255, 255, 255));
			bottomBg.setColor(j_2.ccc3(255, 255, 255));
		}

	}

	/**
	 * Does not recolour the content; call updateFont afterwards to show the new status.
	 */
	public void setNotification_status(final byte newStatus) {
		this.notificationStatus = newStatus;
	}

	public void updateFont() {
		if (notificationStatus == 0) {
			contentLabel.setFontColor(j_2.ccc3(255, 150, 200));
		} else {
			contentLabel.setFontColor(j_2.ccc3(255, 255, 255));
		}
	}
}
