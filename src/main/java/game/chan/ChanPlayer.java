package game.chan;

import java.util.Vector;

import app.board.TableSeat;

import n.a.m.c_2;

/**
 * A seat of the Chắn board (four seats). It keeps the seat's hand (the user's own face up along
 * the bottom, to be raised and played; another seat's as a small face-down pile), its door (cửa:
 * the cards it played or drew, the newest on the right, larger) and the chắn and cạ pairs it took.
 */
public class ChanPlayer extends TableSeat {
	protected Vector handCards = new Vector();
	protected Vector playingCards = new Vector();
	protected Vector chanCaCards = new Vector();
	protected boolean handShown;

	/**
	 * Where every card of the hand flies in from at the deal (takeCardsFromPark).
	 */
	private static final c_2 PARK = c_2.make(240, 160);
	private static final float HAND_SCALE = 0.6f;
	private static final float HAND_STEP = 18f;
	private static final float PILE_SCALE = 0.3f;
	private static final float DOOR_SCALE = 0.45f;
	private static final float NEWEST_SCALE = 0.55f;
	private static final float DOOR_STEP = 12f;
	private static final float PAIR_SCALE = 0.3f;
	private static final float PAIR_STEP = 9f;

	public ChanPlayer() {
		super();
	}

	public ChanPlayer(int playerId, String playerName, byte tableType, byte rank, int chips, int avatarId,
			byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
		timeLimit = 30;
	}

	/** count places of cards w wide side by side, centred on center.a, at height center.b. */
	public static Vector getAlignPos(int count, c_2 center, float w, float h) {
		Vector list = new Vector();
		// The first place is half the row left of centre; 3 cards 18 wide centred on 240 give 213,
		// 231 and 249.
		float x = center.a - count * w / 2;
		for (int i = 0; i < count; i++) {
			list.add(c_2.make(x + i * w, center.b));
		}
		return list;
	}

	@Override
	public c_2 getAvatarPos() {
		// timerId is the seat, 1 to 4; any other value gives c_2.zero().
		switch (timerId) {
		case 1:
			return c_2.make(35, 160);
		case 2:
			return c_2.make(445, 200);
		case 3:
			return c_2.make(240, 280);
		case 4:
			return c_2.make(35, 250);
		default:
			return c_2.zero();
		}
	}

	/** Where the seat's door begins. */
	protected c_2 getDoorPos() {
		switch (timerId) {
		case 1:
			return c_2.make(75, 125);
		case 2:
			return c_2.make(300, 175);
		case 3:
			return c_2.make(200, 205);
		case 4:
			return c_2.make(75, 205);
		default:
			return c_2.zero();
		}
	}

	/** Where the pairs the seat took begin. */
	protected c_2 getPairPos() {
		switch (timerId) {
		case 1:
			return c_2.make(300, 122);
		case 2:
			return c_2.make(330, 250);
		case 3:
			return c_2.make(290, 258);
		case 4:
			return c_2.make(75, 276);
		default:
			return c_2.zero();
		}
	}

	/** The hand's values: the user's own, or 100 for each unknown card of another seat. */
	public synchronized void saveMyCardValues(int[] values) {
		// The values are always stored, but the cards are redrawn only once the hand is on the
		// board. After the end of a game the values wait for takeCardsFromPark.
		keepCardValues(values);
		if (handShown) {
			renderHand(null);
		}
	}

	/** The hand's cards. */
	public synchronized Vector getCCardList() {
		return handCards;
	}

	@Override
	public synchronized Vector getCardList() {
		return handCards;
	}

	/** The door: the cards the seat played or drew, the newest last. */
	public synchronized Vector getPlayingCard() {
		return playingCards;
	}

	/** The chắn and cạ pairs the seat took, two cards a pair. */
	public synchronized Vector getChanCaCards() {
		return chanCaCards;
	}

	/** Lays out the hand again from its values; with from set, the cards fly in from there. */
	protected synchronized void renderHand(c_2 from) {
		// Every card node is rebuilt from cardValues, so handCards always follows the values, and
		// any raised card loses its selection.
		for (int i = 0; i < handCards.size(); i++) {
			((Card) handCards.get(i)).removeFromParentAndCleanup(true);
		}
		handCards.clear();
		boolean mine = isMyself();
		Vector pos = getAlignPos(cardValues.size(), c_2.make(240, 30), HAND_STEP, HAND_STEP);
		for (int i = 0; i < cardValues.size(); i++) {
			Card card = new Card(((Integer) cardValues.get(i)).intValue());
			card.renderView();
			c_2 to;
			if (mine) {
				card.setScale(HAND_SCALE);
				to = (c_2) pos.get(i);
			} else {
				card.setScale(PILE_SCALE);
				card.setIsTouchEnabled(false);
				// The pile sits 45 left of an avatar that lies right of 360, otherwise 35 right,
				// and 20 below it. i % 3 * 2 fans it by 0, 2 or 4; seat 2 (445, 200) gives x 400
				// to 404 at y 180.
				to = c_2.make(getAvatarPos().a + (getAvatarPos().a > 360 ? -45 : 35) + (i % 3) * 2, getAvatarPos().b - 20);
			}
			// z grows with i, so later cards cover earlier ones.
			addChild(card, layerFront + i);
			handCards.add(card);
			if (from != null) {
				card.setPosition(from);
				card.moveToPos(to);
			} else {
				card.setPosition(to);
			}
		}
		handShown = true;
	}

	/** The hand flies in from the park at the start of a game. */
	public synchronized void takeCardsFromPark() {
		renderHand(PARK);
	}

	/** Takes one card of the value out of the hand (any card of a hand not known); null if none. */
	protected synchronized Card takeFromHand(int value) {
		// The known value is tried first. Another seat's hand holds 100s, so the search falls back
		// to any unknown card.
		int index = cardValues.indexOf(Integer.valueOf(value));
		if (index < 0) {
			index = cardValues.indexOf(Integer.valueOf(100));
		}
		if (index < 0) {
			return null;
		}
		// cardValues and handCards share indexes. When a hand's values are kept but its cards are
		// not drawn, the value is still removed and the card returned is null.
		cardValues.remove(index);
		Card card = null;
		if (index < handCards.size()) {
			card = (Card) handCards.remove(index);
		}
		// The user's row closes up, and every card drops and loses flag 1, so no selection
		// survives a play.
		if (isMyself()) {
			Vector pos = getAlignPos(handCards.size(), c_2.make(240, 30), HAND_STEP, HAND_STEP);
			for (int i = 0; i < handCards.size(); i++) {
				Card left = (Card) handCards.get(i);
				left.raised = false;
				left.flags &= ~1;
				left.moveToPos((c_2) pos.get(i));
			}
		}
		return card;
	}

	/** A card of the value, flying from where from lies to the door's next place. */
	protected synchronized void addToDoor(Card old, int value, int flags, c_2 from) {
		Card card = new Card(value);
		// Flag 4 is set on every door card made here; callers add 2 for a card drawn from the park
		// and 0 for a card played.
		card.flags = flags | 4;
		card.setIsTouchEnabled(false);
		card.renderView();
		card.setScale(NEWEST_SCALE);
		// The new card starts where the old one is drawn on screen, read before the old one is
		// removed. With no old card it starts at from.
		card.setPosition(old != null ? old.convertToWorldSpace(0, 0) : from);
		if (old != null) {
			old.removeFromParentAndCleanup(true);
		}
		// Door cards sit 40 above layerFront and pair cards 20 above it; adding the index keeps
		// newer cards on top.
		addChild(card, layerFront + 40 + playingCards.size());
		c_2 door = getDoorPos();
		// The size is read before the add, so the first card lands at the door's start and each
		// later one DOOR_STEP further right.
		card.moveToPos(c_2.make(door.a + playingCards.size() * DOOR_STEP, door.b));
		playingCards.add(card);
	}

	/** The seat plays the card of the value from its hand onto its door. */
	public synchronized void playCard(int value) {
		Card old = takeFromHand(value);
		addToDoor(old, value, 0, getAvatarPos());
	}

	/** The seat plays the card of the value from its hand onto another seat's door (after a chíu). */
	public synchronized void playCardReturnDoor(ChanPlayer doorPlayer, int value) {
		Card old = takeFromHand(value);
		doorPlayer.addToDoor(old, value, 0, getAvatarPos());
	}

	/** The seat draws the card of the value from the park onto its door. */
	public synchronized void takeOneCardFromVitualPark(int value, c_2 parkPos) {
		addToDoor(null, value, 2, parkPos);
	}

	/** Takes the last card of a door off it (null for an empty door). */
	protected synchronized Card takeFromDoor() {
		if (playingCards.isEmpty()) {
			return null;
		}
		// The newest card, the only one another seat can take.
		return (Card) playingCards.remove(playingCards.size() - 1);
	}

	/** Adds a card to the taken pairs, flying from where it lies now. */
	protected synchronized void addPairCard(Card old, int value) {
		Card card = new Card(value);
		card.setIsTouchEnabled(false);
		card.renderView();
		card.setScale(PAIR_SCALE);
		c_2 to = c_2.make(getPairPos().a + chanCaCards.size() * PAIR_STEP, getPairPos().b);
		// With no old card there is nothing to fly from, so the card is placed at once, as for a
		// game joined in progress.
		if (old != null) {
			card.setPosition(old.convertToWorldSpace(0, 0));
			old.removeFromParentAndCleanup(true);
			addChild(card, layerFront + 20 + chanCaCards.size());
			card.moveToPos(to);
		} else {
			card.setPosition(to);
			addChild(card, layerFront + 20 + chanCaCards.size());
		}
		chanCaCards.add(card);
	}

	/** The seat eats the last card of doorPlayer's door with card, the one of its hand that matches. */
	public synchronized void takeCardFromDoor(Card card, ChanPlayer doorPlayer) {
		Card doorCard = doorPlayer.takeFromDoor();
		Card handCard = takeFromHand(card.getValue());
		// With an empty door, the door's pair card is made with the hand card's value.
		addPairCard(doorCard, doorCard != null ? doorCard.getValue() : card.getValue());
		addPairCard(handCard, card.getValue());
	}

	/** Chíu: the seat takes card from doorPlayer's door with the three equal cards of its hand. */
	public synchronized void takeChiuCard(Card card, ChanPlayer doorPlayer) {
		// A chíu adds four pair cards: the door card and three of the hand.
		Card doorCard = doorPlayer.takeFromDoor();
		addPairCard(doorCard, card.getValue());
		for (int i = 0; i < 3; i++) {
			addPairCard(takeFromHand(card.getValue()), card.getValue());
		}
	}

	/** A pair card the seat took before (a game joined in progress). */
	public synchronized void addChanCaCard(Card card) {
		addPairCard(null, card.getValue());
	}

	/** A door card of the seat (a game joined in progress). */
	public synchronized void addCardToPlayingCards(Card card) {
		Card door = new Card(card.getValue());
		door.setIsTouchEnabled(false);
		door.renderView();
		door.setScale(DOOR_SCALE);
		c_2 pos = getDoorPos();
		door.setPosition(pos.a + playingCards.size() * DOOR_STEP, pos.b);
		addChild(door, layerFront + 40 + playingCards.size());
		playingCards.add(door);
	}

	/** Draws the hand, the door and the pairs where they belong (a board shown again). */
	public synchronized void renderAllCardOnBoardInfo() {
		renderHand(null);
		c_2 door = getDoorPos();
		for (int i = 0; i < playingCards.size(); i++) {
			Card card = (Card) playingCards.get(i);
			card.setPosition(door.a + i * DOOR_STEP, door.b);
			// Only cards that are off the node tree are added again, so none is attached twice.
			if (card.getParent() == null) {
				addChild(card, layerFront + 40 + i);
			}
		}
		c_2 pairs = getPairPos();
		for (int i = 0; i < chanCaCards.size(); i++) {
			Card card = (Card) chanCaCards.get(i);
			card.setPosition(pairs.a + i * PAIR_STEP, pairs.b);
			if (card.getParent() == null) {
				addChild(card, layerFront + 20 + i);
			}
		}
	}

	protected synchronized void removeAllCards() {
		Vector[] lists = { handCards, playingCards, chanCaCards };
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				((Card) lists[l].get(i)).removeFromParentAndCleanup(true);
			}
			lists[l].clear();
		}
	}

	/**
	 * Clears the last game off the seat. The hand's values stay: the deal saves the next ones
	 * (onParseData) before the start of the hand clears the board and deals them (onStartPlay).
	 */
	public synchronized void cleanupPlayerViewEndgame() {
		removeAllCards();
		// With handShown cleared, saveMyCardValues keeps the next values without drawing them.
		handShown = false;
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		removeAllCards();
		handShown = false;
	}
}
