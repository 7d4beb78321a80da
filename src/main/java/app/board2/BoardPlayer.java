package app.board2;

import java.util.Vector;

import app.board.Card;

import board.TabbedScreen;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;

import utils.CardLayout;

/**
 * A seat of the Xì dách board (five seats): a banker-game seat like the Ba cây one, whose hand
 * starts with two cards and grows by the cards it draws. The user's own cards show their faces as
 * they are dealt; the others' stay face down until the hand is opened.
 */
public class BoardPlayer extends TabbedScreen {
	private int currentBet;
	private d_2 betLabel;

	public BoardPlayer() {
		super();
	}

	public BoardPlayer(int playerId, String playerName, byte tableType, byte rank, int chips, int avatarId,
			byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}

	@Override
	protected int[] unknownHand() {
		// Two unknown cards, which Card draws face down.
		return new int[] { 100, 100 };
	}

	@Override
	protected boolean dealtFaceUp() {
		// Only the user's own seat sees its faces as they are dealt.
		return isMyself();
	}

	@Override
	public c_2 getAvatarPos() {
		return getFiveSeatPos();
	}

	@Override
	public void renderPlayer(h_2 layer, int zOrder, int tag) {
		super.renderPlayer(layer, zOrder, tag);
		if (betLabel != null) {
			betLabel.removeFromParentAndCleanup(true);
		}
		betLabel = d_2.makeLabel("", "Arial-BoldMT", 12);
		betLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		// The bet shows 15 units below the seat's chips.
		betLabel.setPosition(getPlayerChipPosOnBoard().a, getPlayerChipPosOnBoard().b - 15);
		addChild(betLabel, layerFront + 1);
		updateCurrentBetLabel();
	}

	/** One more value for the card the seat draws next. */
	public synchronized void addMoreCardValue(byte value) {
		cardValues.add(Integer.valueOf(value));
	}

	/** Shows the saved values face up in the seat's hand. */
	public synchronized void openCardList() {
		removeCards();
		Vector pos = CardLayout.getCardDealPosForXitoPlayer(this, cardValues.size(), 35);
		for (int i = 0; i < cardValues.size(); i++) {
			// A value of 100 draws face down, so unknown cards stay hidden.
			Card card = new Card(((Integer) cardValues.get(i)).intValue());
			card.renderView();
			card.setPosition((c_2) pos.get(i));
			addChild(card, layerFront);
			cardList.add(card);
		}
		dealtCount = cardValues.size();
	}

	/** The hand as the saved values show it (unknown cards face down). */
	@Override
	public synchronized void renderCardList() {
		openCardList();
	}

	public void setCurrentBet(int bet) {
		currentBet = bet;
	}

	public void updateCurrentBetLabel() {
		if (betLabel != null) {
			// A bet of zero or less shows nothing.
			betLabel.setString(currentBet > 0 ? currentBet + "$" : "");
		}
	}

	@Override
	public synchronized void resetPlayerValue() {
		removeCards();
		// The hand goes back to two unknown cards before the base reset runs.
		saveCardValues(unknownHand());
		currentBet = 0;
		updateCurrentBetLabel();
		super.resetPlayerValue();
	}
}
