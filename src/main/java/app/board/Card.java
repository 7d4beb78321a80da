package app.board;

import android.view.MotionEvent;

import java.util.Vector;

import n.a.f.a_2;
import n.a.f.b_2;
import n.a.h.j_2;
import n.a.m.c_2;

import utils.PositionUtil;

/**
 * A card of the 52-card games, drawn from card_52.png: 35x47 frames, the suit (column) across and
 * the rank (row) down, rank 0 being the three and rank 12 the two, so value = row * 4 + column.
 * The 14th row holds the backs; any value outside 0..51 (the boards use 100) is a card shown face
 * down. The card is a touch layer whose position is its lower left corner.
 */
public class Card extends b_2 {
	/** Bits the boards set: 1 selected, 2 drawn from the park, 4 the newest turned card, 0x80 part of the winning hand. */
	public int flags;
	public int row;
	public int column;
	/** Set by the dealer while the card flies from the deck to its seat. */
	public boolean dealing;
	/** Set while a move runs. */
	public boolean moving;
	/** Set by a seat on the card that may be dragged open. */
	public boolean draggable;
	/** Set while a touch that began on the card lasts. */
	public boolean touched;

	protected int value;
	protected boolean faceDown;
	protected int cardType;
	protected int priority;
	protected j_2 face;

	private static final float MOVE_TIME = 0.25f;
	private static final float SCALE_TIME = 0.2f;
	private static final int MOVE_TAG = 301;
	private static final int SCALE_TAG = 302;
	private static final int OVERLAY_TAG = 303;

	public Card(int value) {
		setValue(value);
		setAnchorPoint(0, 0);
		setContentSize(frameWidth(), frameHeight());
		setIsTouchEnabled(true);
	}

	/**
	 * this(0) sets the anchor, size and touch; setCard then replaces the value, so the card still
	 * needs renderView to show it.
	 */
	public Card(byte row, byte column, byte flags) {
		this(0);
		setCard(row, column, flags);
	}

	/** The cards whose values are the count bytes of data from index from (fewer if data ends first). */
	public static Vector getCards(byte[] data, int from, int count) {
		Vector cards = new Vector();
		for (int i = from; i < from + count && i < data.length; i++) {
			cards.add(new Card(data[i]));
		}
		return cards;
	}

	/** The topmost visible card of the list under the touch, or null. */
	public static Card cardForTouch(MotionEvent event, Vector cards) {
		c_2 p = PositionUtil.convertToRealCoor(event.getX(), event.getY());
		Card found = null;
		for (int i = 0; i < cards.size(); i++) {
			Card card = (Card) cards.get(i);
			// >= lets a later card in the list win over an earlier one of equal z order.
			if (card.getVisible() && card.contains(p) && (found == null || card.getZOrder() >= found.getZOrder())) {
				found = card;
			}
		}
		return found;
	}

	protected String sheet() {
		return "card_52.png";
	}

	protected float frameWidth() {
		return 35f;
	}

	protected float frameHeight() {
		return 47f;
	}

	/** The sheet cell (column, row) that shows the card now. */
	protected int[] frameCell() {
		// Any value outside 0..51, such as the boards' 100, shows the back row whatever row and
		// column hold.
		if (faceDown || value < 0 || value > 51) {
			return new int[] { cardType % 4, 13 };
		}
		return new int[] { column, row };
	}

	protected void setValue(int v) {
		value = v;
		// Example: value 23 gives row 5, column 3; value 100 gives row 25, which frameCell never
		// draws.
		row = v / 4;
		column = v % 4;
	}

	public void setCard(byte row, byte column, byte flags) {
		setValue(row * 4 + column);
		this.flags = flags;
	}

	public int getValue() {
		return value;
	}

	/** Takes a new value and shows its face (call renderView to redraw). */
	public void updateValue(int v) {
		setValue(v);
		faceDown = false;
	}

	/** The back style, one of the four backs of the sheet. */
	public void setCardType(int type) {
		cardType = type;
	}

	/** The touch priority: a lower number gets a touch first. */
	public void setPrioty(int p) {
		priority = p;
		// The delegate is removed and added again so that the dispatcher takes the new priority;
		// this is done only while the card runs and aM is set.
		if (isRunning() && aM) {
			n.a.c.d_2.sharedDispatcher().removeDelegate(this);
			registerWithTouchDispatcher();
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {
		n.a.c.d_2.sharedDispatcher().addStandardDelegate(this, priority);
	}

	/** Draws the card as it is now: its face, or its back. */
	public void renderView() {
		// Without this removal, each redraw would stack another face sprite on the card.
		if (face != null) {
			face.removeFromParentAndCleanup(true);
		}
		int[] cell = frameCell();
		float w = frameWidth();
		float h = frameHeight();
		// The sheet rect is (column * 35, row * 47, 35, 47); value 23 cuts (105, 235).
		face = j_2.sprite(sheet(), n.a.m.d_2.make(cell[0] * w, cell[1] * h, w, h));
		face.setAnchorPoint(0, 0);
		face.setPosition(0, 0);
		addChild(face, 0);
	}

	/** Turns the card face down (úp), keeping its value. */
	public void upturn() {
		faceDown = true;
		renderView();
	}

	public void scaleTo(float scale) {
		// A scale still running would fight the new one.
		stopAction(SCALE_TAG);
		n.a.a.d.k_2 action = n.a.a.d.k_2.action(SCALE_TIME, scale);
		action.setTag(SCALE_TAG);
		runAction(action);
	}

	public void moveToPos(c_2 pos) {
		runMove(pos, n.a.a.c.a_2.action(this, "onMoveDone"));
	}

	/** Moves the card, then shows value on it. */
	public void moveToPosAndReplace(c_2 pos, byte value) {
		runMove(pos, n.a.a.c.c_2.action(this, "onReplaceDone", Integer.valueOf(value)));
	}

	protected void runMove(c_2 pos, org.cocos2d.actions.base.CCFiniteTimeAction... then) {
		stopAction(MOVE_TAG);
		// moving is cleared by onMoveDone, onReplaceDone or stopAllActions.
		moving = true;
		n.a.a.d.l_2 move = n.a.a.d.l_2.actions(n.a.a.d.h_2.action(MOVE_TIME, pos), then);
		move.setTag(MOVE_TAG);
		runAction(move);
	}

	public void onMoveDone() {
		moving = false;
	}

	public void onReplaceDone(Object sender, Object newValue) {
		moving = false;
		// The value arrives boxed as the Integer given by moveToPosAndReplace.
		updateValue(((Integer) newValue).intValue());
		renderView();
	}

	@Override
	public void stopAllActions() {
		super.stopAllActions();
		// A stopped move never reaches its done callback, so moving must be cleared here.
		moving = false;
	}

	/** A translucent dark layer over the card (a selected or highlighted card). */
	public void addOverLayerOpacity() {
		addOverlay(n.a.m.k_2.ccc4(0, 0, 0, 100));
	}

	/** A gray layer over the card (a card not shown yet). */
	public void addOverLayerGray() {
		addOverlay(n.a.m.k_2.ccc4(128, 128, 128, 160));
	}

	public void removeOverLayerOpacity() {
		removeChildByTag(OVERLAY_TAG, true);
	}

	private void addOverlay(n.a.m.k_2 color) {
		// The overlay is found by its tag, so only one is kept at a time.
		removeOverLayerOpacity();
		a_2 overlay = a_2.node(color, frameWidth(), frameHeight());
		overlay.setPosition(0, 0);
		addChild(overlay, 1, OVERLAY_TAG);
	}

	/** True when the world point p lies on the card. */
	protected boolean contains(c_2 p) {
		c_2 local = convertToNodeSpace(p);
		// Left and bottom edges count as on the card, right and top do not.
		return local.a >= 0 && local.b >= 0 && local.a < frameWidth() && local.b < frameHeight();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touched = contains(PositionUtil.convertToRealCoor(event.getX(), event.getY()));
		// Returns false; the card only records whether the touch began on it.
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		touched = false;
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		touched = false;
		return false;
	}
}
