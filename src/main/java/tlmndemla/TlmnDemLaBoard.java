package tlmndemla;

import app.board.SeatPlayerView;
import tienlen.TienLenBoard;

/**
 * The table of Tiến lên miền Nam đếm lá (game 19): Tiến lên miền Nam counted by the cards left,
 * so it is a TienLenBoard (NotifyBox's pass of notice 16 reaches it as one) with its own seat and
 * game id. Its play is not written.
 */
public class TlmnDemLaBoard extends TienLenBoard {
	private static TlmnDemLaBoard instance;

	/**
	 * Made on first use and kept; after clearInstance the next call builds a fresh board.
	 */
	public static TlmnDemLaBoard getInstance() {
		if (instance == null)
			instance = new TlmnDemLaBoard();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 19;
	}

	/**
	 * Every seat at this table is a TlmnDemLaPlayer, given the same values in the same order.
	 */
	@Override
	public SeatPlayerView initPlayer(int playerId, String playerName, byte accountType, byte level,
			int balance, int avatarId, byte timerId, boolean host) {
		return new TlmnDemLaPlayer(playerId, playerName, accountType, level, balance, avatarId,
				timerId, host);
	}
}
