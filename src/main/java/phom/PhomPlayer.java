package phom;

import cardtable.CardSeat;

/**
 * A seat at the Phỏm table (game 6): the four-seat card table seat CardSeat.
 */
public class PhomPlayer extends CardSeat {

	/**
	 * A seat made without player data.
	 */
	public PhomPlayer() {
	}

	public PhomPlayer(int playerId, String playerName, byte tableType, byte rank, int chips,
			int avatarId, byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}
}
