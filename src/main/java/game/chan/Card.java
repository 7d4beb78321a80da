package game.chan;

import java.util.Vector;

import n.a.m.c_2;

/**
 * A Chắn card, drawn from ccard_25.png: 38x146 frames, three suits (variant) across and nine rows,
 * value = kind * 3 + variant for the ranks nhị to cửu (kind 0 to 7), cell 24 the Chi chi and cells
 * 25 and 26 the backs. Any value outside 0..24 (the boards use 100) is a card shown face down.
 */
public class Card extends app.board.Card {
	/** The width of a card frame. */
	public static float cardWidth = 38f;

	public int kind;
	public int variant;
	/** The value the card was made with. */
	public int origin;
	/** Set while the card stands raised out of the hand. */
	public boolean raised;

	private c_2 restPos;

	/**
	 * How far a touched card rises above its resting place; moveOnTouch adds it to b on the way up
	 * and goes back to the kept place on the way down.
	 */
	private static final float RAISE = 20f;

	public Card(int value) {
		super(value);
		origin = value;
	}

	public Card(byte kind, byte variant, byte flags) {
		// value = kind * 3 + variant; for example, kind 2 and variant 1 give 7, which is cell 7 of
		// the sheet (column 1, row 2).
		this(kind * 3 + variant);
		this.flags = flags;
	}

	/** The cards whose values are the bytes of data from index from to its end. */
	public static Vector getCards(byte[] data, int from) {
		Vector cards = new Vector();
		for (int i = from; i < data.length; i++) {
			// Bytes are signed, so a byte above 127 comes out as a negative value and is drawn as
			// a back.
			cards.add(new Card(data[i]));
		}
		return cards;
	}

	@Override
	protected String sheet() {
		return "ccard_25.png";
	}

	@Override
	protected float frameWidth() {
		return cardWidth;
	}

	@Override
	protected float frameHeight() {
		return 146f;
	}

	@Override
	protected int[] frameCell() {
		// A card shown face down, or with a value outside 0..24, takes a back chosen by the parity
		// of cardType: cardType 3 gives cell 26 (column 2, row 8).
		int cell = (faceDown || value < 0 || value > 24) ? 25 + cardType % 2 : value;
		return new int[] { cell % 3, cell / 3 };
	}

	@Override
	protected void setValue(int v) {
		value = v;
		// kind and variant are worked out for any value; 24 gives kind 8, variant 0, and 100 gives
		// kind 33, variant 1.
		kind = v / 3;
		variant = v % 3;
	}

	/** Raises the card out of the hand and selects it (flag 1), or puts it back. */
	public void moveOnTouch() {
		if (raised) {
			raised = false;
			flags &= ~1;
			moveToPos(restPos);
		} else {
			raised = true;
			flags |= 1;
			// The resting place is taken only on the way up, so the second touch returns the card
			// to where it stood before it rose.
			restPos = getPosition();
			moveToPos(c_2.make(restPos.a, restPos.b + RAISE));
		}
	}

	/** Moves the card, then calls target.selector(card, data). */
	public void moveToPos(c_2 pos, Object target, String selector, Object data) {
		runMove(pos, n.a.a.c.a_2.action(this, "onMoveDone"), n.a.a.c.c_2.action(target, selector, data));
	}

	/** Waits delay seconds, moves the card in duration seconds and takes it off the table. */
	public void moveToPosAndRemove(c_2 pos, float delay, float duration) {
		moveToPosAndRemove(pos, delay, duration, null, null);
	}

	/** The same, calling target.selector(card) when the card arrives, before it goes. */
	public void moveToPosAndRemove(c_2 pos, float delay, float duration, Object target, String selector) {
		// Stops a move still running, so the delayed move does not fight another one over the
		// position.
		stopAllActions();
		moving = true;
		runAction(n.a.a.d.l_2.actions(n.a.a.d.c_2.action_3(delay), n.a.a.d.h_2.action(duration, pos),
				n.a.a.c.a_2.action(this, "onMoveDone"), n.a.a.c.b_2.action_2(target, selector),
				n.a.a.c.a_2.action(this, "onRemoveDone")));
	}

	public void onRemoveDone() {
		removeFromParentAndCleanup(true);
	}
}
