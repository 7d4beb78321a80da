package app.board;

import vip.game.biggroup.GameBigOneScreen;

/**
 * A board of a game whose play is not written, only BoardScreen's table behaviour: seats, ready,
 * chat, bet, leave. Its action menu (waitingIcon) holds no button, and the user's own seat when
 * it opens a table is the host's, made by the board's initPlayer.
 */
public class TableOnlyBoard extends BoardScreen {

	public TableOnlyBoard() {
		waitingIcon = n.a.g.a_2.menu();
		waitingIcon.setPosition(n.a.m.c_2.make(0, 0));
		addChild(waitingIcon, optionFiftyTwo);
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
		players.addElement(player);
		player.renderPlayer(this, playerLayout, playerTag);
	}
}
