package tlmndemla;

import cardtable.CardSeat;

/**
 * A seat at the Tiến lên miền Nam đếm lá table (game 19): the four-seat card table seat CardSeat.
 */
public class TlmnDemLaPlayer extends CardSeat {

	public TlmnDemLaPlayer() {
	}

	/**
	 * Passes every value to CardSeat unchanged; this seat adds nothing of its own.
	 */
	public TlmnDemLaPlayer(int playerId, String playerName, byte tableType, byte rank, int chips,
			int avatarId, byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}
}
