package app.social;

import app.board.BoardScreen;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A friend of FriendListScreen (setFriendList): the friend's photo and name, the state icon
 * (states.png, as in PlayerItem) and, while the friend is in a game (state not 0), the game's
 * name. relationship is the viewer's relation to the friend (1: already paired).
 */
public class FriendItem extends NewsRow {
	public int id;
	public String name;
	public byte gameId;
	public byte state;
	private byte relationship;

	public FriendItem(int id, String name, int avatarId, byte state, byte gameId, byte relationship) {
		super();
		this.id = id;
		this.name = name;
		this.avatarId = avatarId;
		this.state = state;
		this.gameId = gameId;
		this.relationship = relationship;

		d_2 nameLabel = addNameLabel(name);

		// A friend who is not in a game still gets a blank line here, so every row keeps the same
		// layout.
		d_2 gameLabel = d_2.makeLabel(state != 0 ? BoardScreen.getGameTitle(gameId) : " ", "ArialMT", 14);
		gameLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(gameLabel);

		// states.png holds six frames, one per state.
		j_2 stateIcon = j_2.sprite("states.png");
		// The six frames lie side by side: a sheet 120 wide gives frames 20 wide, and state 2
		// starts at x 40. state is taken as 0 to 5.
		float frameWidth = stateIcon.getContentSize().a / 6;
		stateIcon.setTextureRect(n.a.m.d_2.make(frameWidth * state, 0, frameWidth, stateIcon.getContentSize().b));
		stateIcon.setAnchorPoint(c_2.ccp(0, 0));
		// After setTextureRect the content size is one frame, so the icon ends 5 units in from the
		// row's right edge.
		stateIcon.setPosition(c_2.ccp(getRowWidth() * GameBigOneScreen.designScale - stateIcon.getContentSize().a * GameBigOneScreen.designScale - 5, 8));
		addChild(stateIcon);

		// Name and game stacked.
		layoutBesidePhoto(nameLabel.getContentSize().b + gameLabel.getContentSize().b + 10 * GameBigOneScreen.animationSpeed,
				nameLabel, gameLabel);
	}

	public int getId() {
		return id;
	}

	public int getRelationship() {
		return relationship;
	}
}
