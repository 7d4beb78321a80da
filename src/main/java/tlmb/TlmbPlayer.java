package tlmb;

import cardtable.CardSeat;

/**
 * A seat at the Tiến lên miền Bắc table (game 4): the four-seat card table seat CardSeat.
 */
public class TlmbPlayer extends CardSeat {

	public TlmbPlayer() {
	}

	/**
	 * Passes every value to CardSeat unchanged; this seat adds nothing of its own.
	 */
	public TlmbPlayer(int playerId, String playerName, byte tableType, byte rank, int chips,
			int avatarId, byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}
}
