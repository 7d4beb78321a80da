package tienlen;

import app.board.SeatPlayerView;
import app.board.TableOnlyBoard;
import tlmn.TlmnPlayer;
import vip.game.biggroup.GameBigOneScreen;

/**
 * The table of Tiến lên miền Nam (game 5) on BoardScreen's table behaviour: seats, ready, chat, bet,
 * leave. The play of the game is not written, so its action menu (waitingIcon) holds no button.
 */
public class TienLenBoard extends TableOnlyBoard {
	private static TienLenBoard instance;

	/**
	 * The board is made on first use. After clearInstance the next call builds a fresh one.
	 */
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
		// The game id this table answers for.
		return 5;
	}

	@Override
	public SeatPlayerView initPlayer(int playerId, String playerName, byte accountType, byte level,
			int balance, int avatarId, byte timerId, boolean host) {
		// The seats of this table are TlmnPlayer, from package tlmn.
		return new TlmnPlayer(playerId, playerName, accountType, level, balance, avatarId, timerId,
				host);
	}

	/**
	 * Passes the turn (bỏ lượt) once the player has confirmed it in notice 16: move code 2 with
	 * no cards, as the boards send a fold or a skip (code 1 carries the cards played).
	 */
	public void passTurn() {
		// A pass sends an empty card array, not null, together with lastTurnPos.
		GameBigOneScreen.connection.sendTurnPos(2, new byte[0], lastTurnPos);
	}
}
