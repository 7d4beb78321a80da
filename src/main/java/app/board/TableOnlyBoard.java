package app.board;

import app.input.SpriteButton;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A board of a game whose play is not written, only BoardScreen's table behaviour: seats, ready,
 * chat, bet, leave. Its action menu (waitingIcon) holds no button, and the user's own seat when
 * it opens a table is the host's, made by the board's initPlayer. Its chat button, shown to a
 * seated user, opens the chat input (mode 1) as the other boards' does.
 */
public class TableOnlyBoard extends BoardScreen {
	private SpriteButton chatButton = new SpriteButton("chat_button.png", 1);

	public TableOnlyBoard() {
		waitingIcon = n.a.g.a_2.menu();
		waitingIcon.setPosition(n.a.m.c_2.make(0, 0));
		addChild(waitingIcon, optionFiftyTwo);
		chatButton.setTouchMargin(8, 1);
		chatButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		chatButton.setPosition(n.a.m.c_2.ccp(20, 1));
		chatButton.setClickTarget(this, "onClickChat");
		// Hidden until board info or table creation shows it.
		chatButton.setVisible(false);
		addChild(chatButton);
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "N\u1ed9i dung:", 1, 40, true);
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		// Shown only while viewingState is -1.
		chatButton.setVisible(viewingState == -1);
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		// The user who opens the table always gets the button.
		chatButton.setVisible(true);
	}

	/**
	 * This client's own seat, the host's, when it opens a table.
	 */
	@Override
	public void addHostPlayerToList() {
		SeatPlayerView player = initPlayer(GameBigOneScreen.userInfo.userId,
				GameBigOneScreen.userInfo.name, GameBigOneScreen.userInfo.level,
				(byte) GameBigOneScreen.userInfo.rank, GameBigOneScreen.userInfo.money,
				GameBigOneScreen.userInfo.avatar, (byte) 1, true);
		// The seat joins the list before it is drawn.
		players.addElement(player);
		player.renderPlayer(this, playerLayout, playerTag);
	}
}
