package phom;

import app.board.SeatPlayerView;
import app.board.TableOnlyBoard;

/**
 * The table of Phỏm (game 6) on BoardScreen's table behaviour: seats, ready, chat, bet,
 * leave. The play of the game is not written, so its action menu (waitingIcon) holds no button.
 */
public class PhomBoard extends TableOnlyBoard {
	private static PhomBoard instance;

	/**
	 * The board is made on first use. After clearInstance the next call builds a fresh one.
	 */
	public static PhomBoard getInstance() {
		if (instance == null)
			instance = new PhomBoard();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		// The game id this table answers for.
		return 6;
	}

	@Override
	public SeatPlayerView initPlayer(int playerId, String playerName, byte accountType, byte level,
			int balance, int avatarId, byte timerId, boolean host) {
		// Every seat at this table is a PhomPlayer.
		return new PhomPlayer(playerId, playerName, accountType, level, balance, avatarId, timerId,
				host);
	}
}
