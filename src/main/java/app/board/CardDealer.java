package app.board;

import java.util.Vector;

import n.a.h.h_2;
import n.a.m.c_2;

/**
 * The deck on the table and the dealing of its cards. A deal sends the deck's cards from one index
 * to another: card k of the deal flies to place k and is handed to seat k (modulo the number of
 * seats) through getCardFromDealer, or to the board when the board is dealt to. A forced deal hands
 * over at once what is still to come. When a deal ends, the listener set last is called once.
 */
public class CardDealer extends h_2 {
	private static final float FLY_TIME = 0.3f;

	/**
	 * The deck index is the deal index: card k of every deal is deck[from + k].
	 */
	private Vector deck = new Vector();
	private Vector players = new Vector();
	private Vector positions = new Vector();
	private c_2 deckPos = c_2.zero();
	private float cardScale = 1f;
	private int deckType;
	private int dealFrom;
	private int dealTo;
	private int arrived;
	private int nextIndex;
	/** Counts the deals, so that a card of an earlier deal arriving late is not counted in this one. */
	private int dealId;
	/** Cards each seat gets in the current deal. */
	private int perSeat;
	private boolean mustDeal;
	private Object finishTarget;
	private String finishSelector;

	/** Lays a deck of count face-down cards at pos for these seats. */
	public void init(Vector players, int count, c_2 pos) {
		clearUpCardDealer();
		// Copied, so that later changes to the caller's list do not move the deal's seats.
		this.players = new Vector(players);
		deckPos = c_2.make(pos.a, pos.b);
		for (int i = 0; i < count; i++) {
			deckCard(i);
		}
	}

	/** The deck's card at index, made when the deck is shorter. */
	private Card deckCard(int index) {
		while (deck.size() <= index) {
			Card card = new Card(100);
			card.setCardType(deckType);
			card.renderView();
			card.setScale(cardScale);
			card.setPosition(deckPos);
			// Each new card goes one z below the last, so deck card 0 lies on top.
			addChild(card, -deck.size());
			deck.add(card);
		}
		return (Card) deck.get(index);
	}

	public void setCardDeckType(int type) {
		deckType = type;
		// Only cards not yet dealt (from nextIndex on) are restyled.
		for (int i = nextIndex; i < deck.size(); i++) {
			Card card = (Card) deck.get(i);
			card.setCardType(type);
			card.renderView();
		}
	}

	public void setScaleAllCard(float scale) {
		cardScale = scale;
		for (int i = nextIndex; i < deck.size(); i++) {
			((Card) deck.get(i)).setScale(scale);
		}
	}

	/**
	 * Deals the cards from index from to index to: card k goes to positions[k] and to seat k. With
	 * stagger the cards leave one after another within duration, else all at once taking duration.
	 */
	public void deal(Vector players, int from, int to, float duration, Vector positions, boolean stagger) {
		startDeal(players, positions, from, to);
		int count = to - from;
		// Integer division: 13 cards for 4 seats gives 3. forceDealAllCard(redeal) reuses this
		// count.
		perSeat = this.players.isEmpty() ? 0 : count / this.players.size();
		// An empty deal still ends through an action, so the listener is called after deal
		// returns, never during it.
		if (count <= 0) {
			runAction(n.a.a.c.a_2.action(this, "onDealDone"));
			return;
		}
		for (int k = 0; k < count; k++) {
			// With 3 seats, card 4 goes to seat index 1; with no seats the card is handed to
			// nobody.
			Object seat = this.players.isEmpty() ? null : this.players.get(k % this.players.size());
			// Staggered with duration 1 and 4 cards, the cards leave at 0, 0.25, 0.5 and 0.75,
			// each flying 0.3.
			fly(deckCard(from + k), target(k), stagger ? k * duration / count : 0, stagger ? FLY_TIME : duration, seat);
		}
	}

	/** Deals the cards from index from to index to onto the board: card k goes to positions[k]. */
	public void dealCardForBoard(BoardScreen board, int from, int to, float duration, Vector positions) {
		startDeal(players, positions, from, to);
		int count = to - from;
		if (count <= 0) {
			runAction(n.a.a.c.a_2.action(this, "onDealDone"));
			return;
		}
		for (int k = 0; k < count; k++) {
			fly(deckCard(from + k), target(k), k * duration / count, FLY_TIME, board);
		}
	}

	/** Deals the next card of the deck to one seat, outside of any deal. */
	public void dealOneCardFor(SeatPlayerView seat, c_2 pos) {
		// This card is counted in no deal; its arrival never ends a deal.
		Card card = deckCard(nextIndex++);
		card.dealing = true;
		// z 1000 keeps the flying card above the deck.
		reorderChild(card, 1000);
		card.runAction(n.a.a.d.l_2.actions(n.a.a.d.h_2.action(FLY_TIME, pos),
				n.a.a.c.c_2.action(this, "onOneCardArrived", seat)));
	}

	private void startDeal(Vector players, Vector positions, int from, int to) {
		this.players = new Vector(players);
		this.positions = positions;
		dealFrom = from;
		dealTo = to;
		arrived = 0;
		// A new dealId makes arrivals of earlier deals stop counting.
		dealId++;
		// nextIndex never moves back, so cards already dealt are not restyled or dealt again.
		nextIndex = Math.max(nextIndex, to);
	}

	private c_2 target(int k) {
		// A card with no given position lands on the deck.
		return k < positions.size() ? (c_2) positions.get(k) : deckPos;
	}

	private void fly(Card card, c_2 pos, float delay, float time, Object receiver) {
		card.dealing = true;
		card.setScale(cardScale);
		reorderChild(card, 1000);
		card.runAction(n.a.a.d.l_2.actions(n.a.a.d.c_2.action_3(delay), n.a.a.d.h_2.action(time, pos),
				n.a.a.c.c_2.action(this, "onCardArrived", new Object[] { receiver, Integer.valueOf(dealId) })));
	}

	public void onCardArrived(Object sender, Object data) {
		Object[] receiverAndDeal = (Object[]) data;
		hand((Card) sender, receiverAndDeal[0], false);
		// A late card of an earlier deal is still handed over, but is not counted.
		if (((Integer) receiverAndDeal[1]).intValue() == dealId) {
			arrived++;
			// Equality makes the end fire once per deal.
			if (arrived == dealTo - dealFrom) {
				onDealDone();
			}
		}
	}

	public void onOneCardArrived(Object sender, Object seat) {
		hand((Card) sender, seat, false);
	}

	private void hand(Card card, Object receiver, boolean force) {
		card.dealing = false;
		if (receiver instanceof SeatPlayerView) {
			if (force) {
				((SeatPlayerView) receiver).getForceCardFromDealer(card);
			} else {
				((SeatPlayerView) receiver).getCardFromDealer(card);
			}
		} else if (receiver instanceof BoardScreen) {
			((BoardScreen) receiver).getCardFromDealer(card);
		}
	}

	public void onDealDone() {
		mustDeal = false;
		// The listener is cleared before it is called, so one it sets anew survives this call.
		Object target = finishTarget;
		String selector = finishSelector;
		finishTarget = null;
		finishSelector = null;
		n.a.a.c.a_2.perform(target, selector, this);
	}

	/** target.selector(dealer) is called once, when the current deal ends. */
	public void setOnDealFinishListener(Object target, String selector) {
		finishTarget = target;
		finishSelector = selector;
	}

	public void forceDealAllCard(boolean redeal) {
		forceDealAllCard(redeal, perSeat);
	}

	/**
	 * Ends the deal of cardsEach cards to each seat at once. With redeal every seat is given its whole
	 * hand again (getForceCardFromDealer, which drops what it held); otherwise only the cards still
	 * to come are handed over.
	 */
	public void forceDealAllCard(boolean redeal, int cardsEach) {
		int total = players.isEmpty() ? 0 : players.size() * cardsEach;
		// end covers both the deal's range and the hands' range, whichever is longer.
		int end = Math.max(dealTo, dealFrom + total);
		for (int i = dealFrom; i < end && i < deck.size(); i++) {
			Card card = (Card) deck.get(i);
			// Only cards still on the dealer are removed; those already handed stay with their
			// seats.
			if (card.getParent() == this && (redeal || i >= dealFrom + total)) {
				card.removeFromParentAndCleanup(true);
			}
		}
		for (int k = 0; k < total; k++) {
			Object seat = players.get(k % players.size());
			if (redeal) {
				Card card = new Card(100);
				card.setScale(cardScale);
				card.setPosition(target(k));
				hand(card, seat, true);
			} else {
				Card card = deckCard(dealFrom + k);
				if (card.getParent() == this) {
					// Stopping the flight keeps its onCardArrived from handing the card a second
					// time.
					card.stopAllActions();
					card.setPosition(target(k));
					hand(card, seat, false);
				}
			}
		}
		dealTo = dealFrom + total;
		nextIndex = Math.max(nextIndex, end);
		arrived = total;
		// Any flight still running no longer counts toward a deal.
		dealId++;
		onDealDone();
	}

	public boolean isDealFinish() {
		return arrived >= dealTo - dealFrom;
	}

	public boolean isMustDeal() {
		return mustDeal;
	}

	public void setMustDeal(boolean must) {
		mustDeal = must;
	}

	public void resetPlayerList(Vector players) {
		this.players = new Vector(players);
	}

	public void resetToPosition(Vector positions) {
		this.positions = positions;
	}

	/** The cards from index from to index to were dealt before (a game joined in progress). */
	public void setVitualDealingStatus(int from, int to) {
		for (int i = from; i < to && i < deck.size(); i++) {
			((Card) deck.get(i)).removeFromParentAndCleanup(true);
		}
		// With from equal to to, isDealFinish holds (0 >= 0).
		dealFrom = to;
		dealTo = to;
		arrived = 0;
		dealId++;
		nextIndex = Math.max(nextIndex, to);
	}

	/** Takes the deck and every card still flying off the table. */
	public void clearUpCardDealer() {
		for (int i = 0; i < deck.size(); i++) {
			Card card = (Card) deck.get(i);
			if (card.getParent() == this) {
				card.removeFromParentAndCleanup(true);
			}
		}
		// This also stops a pending onDealDone of an empty deal.
		stopAllActions();
		deck.clear();
		players = new Vector();
		positions = new Vector();
		dealFrom = 0;
		dealTo = 0;
		arrived = 0;
		nextIndex = 0;
		finishTarget = null;
		finishSelector = null;
	}
}
