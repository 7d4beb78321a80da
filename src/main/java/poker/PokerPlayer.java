package poker;

import app.board.SeatPlayerView;

import cardboard.CardPlayerView;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;

/**
 * A seat of the Poker board (six seats): a Xì tố seat with two pocket cards and the dealer mark
 * ("D").
 */
public class PokerPlayer extends CardPlayerView {
	private d_2 dealerIcon;

	public PokerPlayer() {
		super();
	}

	public PokerPlayer(int playerId, String playerName, byte tableType, byte rank, int chips, int avatarId,
			byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}

	@Override
	protected c_2 potPos() {
		return PokerBoard.boardSize;
	}

	@Override
	public c_2 getAvatarPos() {
		return getSixSeatPos();
	}

	@Override
	public void renderPlayer(h_2 layer, int zOrder, int tag) {
		super.renderPlayer(layer, zOrder, tag);
		if (dealerIcon != null) {
			// The old mark is removed before a new one is made, so rendering the seat again leaves
			// a single mark.
			dealerIcon.removeFromParentAndCleanup(true);
		}
		dealerIcon = d_2.makeLabel("D", "Arial-BoldMT", 14);
		dealerIcon.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		// The mark sits 40 left of and 30 above the avatar, hidden until
		// setDealerIconVisible(true).
		dealerIcon.setPosition(getAvatarPos().a - 40, getAvatarPos().b + 30);
		dealerIcon.setVisible(false);
		addChild(dealerIcon, SeatPlayerView.layerFront + 1);
	}

	public void setDealerIconVisible(boolean visible) {
		// Before the first renderPlayer there is no mark, and the call does nothing.
		if (dealerIcon != null) {
			dealerIcon.setVisible(visible);
		}
	}

	/** Clears the last game off the seat: cards, chips, the fold mark. */
	public synchronized void clearupPlayerViewEndGame() {
		removeAllCard(true);
		resetCardValue();
		setUpBoIconVisible(false);
		if (chipPlayer != null) {
			chipPlayer.cleanupChipPlayer();
		}
	}

	@Override
	public synchronized void resetPlayerValue() {
		resetCardValue();
		// The bet is zeroed here before the base reset runs.
		currentBet = 0;
		super.resetPlayerValue();
	}
}
