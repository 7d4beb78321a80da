package app.social;

import app.board.BoardScreen;
import app.input.ListItem2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A friend of FriendListScreen (setFriendList): the friend's photo and name, the state icon
 * (states.png, as in PlayerItem) and, while the friend is in a game (state not 0), the game's
 * name. relationship is the viewer's relation to the friend (1: already paired).
 */
public class FriendItem extends ListItem2 {
	public int id;
	public String name;
	public byte gameId;
	public byte state;
	private int avatarId;
	private byte relationship;

	private j_2 topBg;
	private j_2 midBg;
	private j_2 bottomBg;
	private j_2 avatar = null;

	public FriendItem(int id, String name, int avatarId, byte state, byte gameId, byte relationship) {
		super();
		this.id = id;
		this.name = name;
		this.avatarId = avatarId;
		this.state = state;
		this.gameId = gameId;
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
		d_2 nameLabel = d_2.makeLabel(name, "Arial-BoldMT", 14);
		nameLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(nameLabel);

		d_2 gameLabel = d_2.makeLabel(state != 0 ? BoardScreen.getGameTitle(gameId) : " ", "ArialMT", 14);
		gameLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(gameLabel);

		// states.png holds six frames, one per state.
		j_2 stateIcon = j_2.sprite("states.png");
		float frameWidth = stateIcon.getContentSize().a / 6;
		stateIcon.setTextureRect(n.a.m.d_2.make(frameWidth * state, 0, frameWidth, stateIcon.getContentSize().b));
		stateIcon.setAnchorPoint(c_2.ccp(0, 0));
		stateIcon.setPosition(c_2.ccp(width * GameBigOneScreen.designScale - stateIcon.getContentSize().a * GameBigOneScreen.designScale - 5, 8));
		addChild(stateIcon);

		// Name and game stacked, never lower than the photo column.
		float height = nameLabel.getContentSize().b + gameLabel.getContentSize().b + 10 * GameBigOneScreen.animationSpeed;
		if (height < (MenuActions.defaultWidth + 7) * GameBigOneScreen.animationSpeed) {
			height = (MenuActions.defaultWidth + 7) * GameBigOneScreen.animationSpeed;
		}
		setContentSize(f_2.make(width, height));

		nameLabel.setPosition(c_2.ccp(MenuActions.defaultWidth + 6,
				getContentSize().b * GameBigOneScreen.designScale - nameLabel.getContentSize().b * GameBigOneScreen.designScale - 5));
		gameLabel.setPosition(c_2.ccp(MenuActions.defaultWidth + 6,
				nameLabel.getPosition().b - gameLabel.getContentSize().b * GameBigOneScreen.designScale - 2));

		topBg.setPosition(c_2.ccp(0, getContentSize().b * GameBigOneScreen.designScale - topBg.getContentSize().b * GameBigOneScreen.designScale));
		midBg.setScaleY((getContentSize().b - 20 * GameBigOneScreen.animationSpeed) / midBg.getContentSize().b);
		midBg.setPosition(c_2.ccp(0, 10));
		bottomBg.setPosition(c_2.ccp(0, 0));
	}

	public int getId() {
		return id;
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
