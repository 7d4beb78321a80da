package xam;

import cardtable.CardSeat;

/**
 * A seat at the Xâm table (game 20): the four-seat card table seat CardSeat.
 */
public class XamPlayer extends CardSeat {

	/**
	 * A seat with nothing set.
	 */
	public XamPlayer() {
	}

	/**
	 * The values go to CardSeat unchanged, in the order initPlayer passes them.
	 */
	public XamPlayer(int playerId, String playerName, byte tableType, byte rank, int chips,
			int avatarId, byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}
}
