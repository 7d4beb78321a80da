package game.chan;

import n.a.m.c_2;

/**
 * A seat of the Chắn bạch thủ board: the Chắn seat, which also tells where the cards dealt to
 * choose the dealer (bốc cái) go.
 */
public class PlayerView extends ChanPlayer {
	public PlayerView() {
		super();
	}

	public PlayerView(int playerId, String playerName, byte tableType, byte rank, int chips, int avatarId,
			byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}

	/** Where the seat's cards of the bốc cái deal go: its door. */
	public c_2 getDealPos() {
		// The bốc cái cards land at the start of the door, where the seat's played cards will
		// later go.
		return getDoorPos();
	}
}
