package lieng;

import board.TabbedScreen;

/**
 * A seat at the Liêng table (game 9): like Ba cây a six-seat game of three cards and bets, so the
 * Ba cây seat TabbedScreen.
 */
public class LiengPlayer extends TabbedScreen {

	/**
	 * A seat made without player data.
	 */
	public LiengPlayer() {
	}

	public LiengPlayer(int playerId, String playerName, byte tableType, byte rank, int chips,
			int avatarId, byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}
}
