package tienlen;

import app.board.BoardScreen;
import app.board.SeatPlayerView;
import tlmn.TlmnPlayer;
import vip.game.biggroup.GameBigOneScreen;

/**
 * The table of Tiến lên miền Nam (game 5) on BoardScreen's table behaviour: seats, ready, chat, bet,
 * leave. The play of the game is not written, so its action menu (waitingIcon) holds no button.
 */
public class TienLenBoard extends BoardScreen {
	private static TienLenBoard instance;

	public TienLenBoard() {
		waitingIcon = n.a.g.a_2.menu();
		waitingIcon.setPosition(n.a.m.c_2.make(0, 0));
		addChild(waitingIcon, optionFiftyTwo);
	}

	public static TienLenBoard getInstance() {
		if (instance == null)
			instance = new TienLenBoard();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 5;
	}

	@Override
	public SeatPlayerView initPlayer(int playerId, String playerName, byte accountType, byte level,
			int balance, int avatarId, byte timerId, boolean host) {
		return new TlmnPlayer(playerId, playerName, accountType, level, balance, avatarId, timerId,
				host);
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

	/**
	 * Passes the turn (bỏ lượt) once the player has confirmed it in notice 16: move code 2 with
	 * no cards, as the boards send a fold or a skip (code 1 carries the cards played).
	 */
	public void passTurn() {
		GameBigOneScreen.connection.sendTurnPos(2, new byte[0], lastTurnPos);
	}
}
