package board;

import java.util.Vector;

import app.board.BetChipView;
import app.board.Card;
import app.board.TableSeat;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;

import utils.CardLayout;

/**
 * A seat of the Ba cây board (six seats round the table). It holds the seat's three cards, its bet
 * chips and the banker (chương) mark. Dealt cards lie face down; the user's own cards, once the
 * deal is over, lie face up stacked one on another, to be dragged open.
 */
public class TabbedScreen extends TableSeat {
	protected Vector cardList = new Vector();
	/** How many saved values the dealt cards have taken. */
	protected int dealtCount;
	protected boolean forceDealt;
	protected BetChipView chipPlayer;
	protected d_2 chuongIcon;

	public TabbedScreen() {
		super();
		// The hand starts as three unknown cards (100 each) until the server sends the real
		// values.
		saveCardValues(unknownHand());
	}

	public TabbedScreen(int playerId, String playerName, byte tableType, byte rank, int chips, int avatarId,
			byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
		timeLimit = 20;
		saveCardValues(unknownHand());
	}

	/** The values of a hand not known yet. */
	protected int[] unknownHand() {
		return new int[] { 100, 100, 100 };
	}

	@Override
	public c_2 getAvatarPos() {
		return getSixSeatPos();
	}

	@Override
	public void renderPlayer(h_2 layer, int zOrder, int tag) {
		super.renderPlayer(layer, zOrder, tag);
		// renderPlayer can run again on the same seat, so the old chip view and mark are removed
		// first to keep them from doubling.
		if (chipPlayer != null) {
			chipPlayer.removeFromParentAndCleanup(true);
		}
		chipPlayer = new BetChipView();
		addChild(chipPlayer, layerFront + 1);

		if (chuongIcon != null) {
			chuongIcon.removeFromParentAndCleanup(true);
		}
		chuongIcon = d_2.makeLabel("Chương", "Arial-BoldMT", 12);
		chuongIcon.setColor(n.a.m.j_2.ccc3(255, 128, 0));
		chuongIcon.setPosition(getAvatarPos().a, getAvatarPos().b + 48);
		chuongIcon.setVisible(false);
		addChild(chuongIcon, layerFront + 1);
	}

	public void setChuongIconVisible(boolean visible) {
		if (chuongIcon != null) {
			chuongIcon.setVisible(visible);
		}
	}

	public BetChipView getChipPlayer() {
		return chipPlayer;
	}

	/** Where the seat's chips come from and go back to. */
	public c_2 getPlayerChipPos() {
		return getAvatarPos();
	}

	/** Where the seat's bet lies on the table, between the avatar and the middle. */
	public c_2 getPlayerChipPosOnBoard() {
		c_2 p = getAvatarPos();
		// The bet lies 45% of the way from the avatar to (240, 160). An avatar at (40, 60) gives
		// (130, 105).
		return c_2.make(p.a + (240 - p.a) * 0.45f, p.b + (160 - p.b) * 0.45f);
	}

	/**
	 * Moves chips for amount from the seat to pos; then target.selector(chips, {amount, seat}) is
	 * called. With keep the chips stay where they land.
	 */
	public void moveBet(int amount, c_2 pos, boolean keep, h_2 target, String selector) {
		// The callback is set before the move starts, so it fires at the end of this move.
		chipPlayer.setOnMoveFinishCallback(target, selector, new Object[] { Integer.valueOf(amount), this });
		chipPlayer.moveChip(amount, getPlayerChipPos(), pos, 400f, 1f, keep);
	}

	public synchronized void saveCardValues(int[] values) {
		keepCardValues(values);
		// New values restart the deal from the first card.
		dealtCount = 0;
	}

	@Override
	public synchronized Vector getCardList() {
		return cardList;
	}

	/** Whether a dealt card shows its face at once. */
	protected boolean dealtFaceUp() {
		return false;
	}

	/** A dealt card takes the next saved value and lies in front of the seat, face down unless dealtFaceUp. */
	@Override
	public synchronized void getCardFromDealer(Card card) {
		// A card dealt after the saved values run out gets 100, unknown.
		int value = dealtCount < cardValues.size() ? ((Integer) cardValues.get(dealtCount)).intValue() : 100;
		dealtCount++;
		card.removeFromParentAndCleanup(true);
		card.updateValue(value);
		if (dealtFaceUp()) {
			card.renderView();
		} else {
			card.upturn();
		}
		card.scaleTo(1f);
		addChild(card, layerFront);
		cardList.add(card);
		// Once every saved value is dealt, the next forced deal starts afresh.
		if (dealtCount >= cardValues.size()) {
			forceDealt = false;
		}
	}

	/** The first card of a forced deal drops the cards dealt so far. */
	@Override
	public synchronized void getForceCardFromDealer(Card card) {
		// Only the first card of a forced deal clears the hand; the later cards of that deal join
		// it.
		if (!forceDealt) {
			forceDealt = true;
			removeCards();
			dealtCount = 0;
		}
		getCardFromDealer(card);
	}

	/** Shows the saved values face up in the seat's hand (the user's own stacked, to drag open). */
	public synchronized void renderCardList() {
		// Replaces whatever cards are shown, so calling this again never doubles them.
		removeCards();
		Vector pos = CardLayout.getCardDealPosForBaCayPlayer(this, cardValues.size(), 35);
		for (int i = 0; i < cardValues.size(); i++) {
			Card card = new Card(((Integer) cardValues.get(i)).intValue());
			card.renderView();
			card.setPosition((c_2) pos.get(i));
			// Only the user's own cards can be dragged.
			card.draggable = isMyself();
			addChild(card, layerFront);
			cardList.add(card);
		}
	}

	/** After the deal the user's face-down cards give way to the real ones. */
	public synchronized void cleanupAllVitualCard() {
		renderCardList();
	}

	/** Where the card at index lies once opened: the cards side by side from the stack's place. */
	public c_2 getOpenCardPos(int index) {
		c_2 first = (c_2) CardLayout.getCardDealPosForBaCayPlayer(this, 1, 35).firstElement();
		// The cards lie 35 apart from the first stack position, so index 2 is 70 to its right.
		return c_2.make(first.a + index * 35, first.b);
	}

	/** Turns every card face up and spreads them to their open places. */
	public synchronized void openAllCard() {
		for (int i = 0; i < cardList.size(); i++) {
			Card card = (Card) cardList.get(i);
			card.updateValue(card.getValue());
			card.renderView();
			card.moveToPos(getOpenCardPos(i));
		}
	}

	protected synchronized void removeCards() {
		for (int i = 0; i < cardList.size(); i++) {
			((Card) cardList.get(i)).removeFromParentAndCleanup(true);
		}
		cardList.clear();
	}

	/** Clears the table of the last game: cards, chips, and the hand is unknown again. */
	public synchronized void cleanupPlayerViewEndgame() {
		removeCards();
		// The hand goes back to three unknown cards, and the dealt count to 0.
		saveCardValues(unknownHand());
		forceDealt = false;
		if (chipPlayer != null) {
			chipPlayer.cleanupChipPlayer();
		}
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		removeCards();
	}
}
