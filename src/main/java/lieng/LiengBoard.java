package lieng;

import app.board.SeatPlayerView;
import app.board.TableOnlyBoard;

/**
 * The table of Liêng (game 9) on BoardScreen's table behaviour: seats, ready, chat, bet,
 * leave. The play of the game is not written, so its action menu (waitingIcon) holds no button.
 */
public class LiengBoard extends TableOnlyBoard {
	private static LiengBoard instance;

	/**
	 * The board is made on first use. After clearInstance the next call builds a fresh one.
	 */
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
		// The game id this table answers for.
		return 9;
	}

	@Override
	public SeatPlayerView initPlayer(int playerId, String playerName, byte accountType, byte level,
			int balance, int avatarId, byte timerId, boolean host) {
		// Every seat at this table is a LiengPlayer.
		return new LiengPlayer(playerId, playerName, accountType, level, balance, avatarId, timerId,
				host);
	}
}
