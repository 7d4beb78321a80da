package tlmn;

import cardtable.CardSeat;

/**
 * A seat at the Tiến lên miền Nam table (game 5): the four-seat card table seat CardSeat.
 */
public class TlmnPlayer extends CardSeat {

	public TlmnPlayer() {
	}

	/**
	 * Passes every value to CardSeat unchanged; this seat adds nothing of its own.
	 */
	public TlmnPlayer(int playerId, String playerName, byte tableType, byte rank, int chips,
			int avatarId, byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}
}
