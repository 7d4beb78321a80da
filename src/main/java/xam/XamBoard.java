package xam;

import app.board.SeatPlayerView;
import app.board.TableOnlyBoard;
import vip.game.biggroup.GameBigOneScreen;

/**
 * The table of Xâm (game 20) on BoardScreen's table behaviour: seats, ready, chat, bet,
 * leave. The play of the game is not written, so its action menu (waitingIcon) holds no button.
 */
public class XamBoard extends TableOnlyBoard {
	/**
	 * One board at a time; clearInstance makes the next getInstance build a fresh one.
	 */
	private static XamBoard instance;

	public static XamBoard getInstance() {
		if (instance == null)
			instance = new XamBoard();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 20;
	}

	@Override
	public SeatPlayerView initPlayer(int playerId, String playerName, byte accountType, byte level,
			int balance, int avatarId, byte timerId, boolean host) {
		// Every seat at this table is a XamPlayer.
		return new XamPlayer(playerId, playerName, accountType, level, balance, avatarId, timerId,
				host);
	}

	/**
	 * Passes the turn (bỏ lượt) once the player has confirmed it in notice 16: move code 2 with
	 * no cards, as the boards send a fold or a skip (code 1 carries the cards played).
	 */
	public void passTurn() {
		// An empty array, not null: the move carries no cards.
		GameBigOneScreen.connection.sendTurnPos(2, new byte[0], lastTurnPos);
	}

	/**
	 * Declares Xâm (to play out the whole hand unbeaten) once the player has confirmed it in
	 * notice 65: move code 4 with no data.
	 */
	public void baoXam() {
		// Also an empty array: this declaration has no data.
		GameBigOneScreen.connection.sendTurnPos(4, new byte[0], lastTurnPos);
	}
}
