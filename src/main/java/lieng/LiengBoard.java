package lieng;

import app.board.BoardScreen;
import app.board.SeatPlayerView;
import vip.game.biggroup.GameBigOneScreen;

/**
 * The table of Liêng (game 9) on BoardScreen's table behaviour: seats, ready, chat, bet,
 * leave. The play of the game is not written, so its action menu (waitingIcon) holds no button.
 */
public class LiengBoard extends BoardScreen {
	private static LiengBoard instance;

	public LiengBoard() {
		waitingIcon = n.a.g.a_2.menu();
		waitingIcon.setPosition(n.a.m.c_2.make(0, 0));
		addChild(waitingIcon, optionFiftyTwo);
	}

	public static LiengBoard getInstance() {
		if (instance == null)
			instance = new LiengBoard();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 9;
	}

	@Override
	public SeatPlayerView initPlayer(int playerId, String playerName, byte accountType, byte level,
			int balance, int avatarId, byte timerId, boolean host) {
		return new LiengPlayer(playerId, playerName, accountType, level, balance, avatarId, timerId,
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
}
