package utils;

import java.util.Vector;

import app.board.BoardScreen;
import app.board.Card;
import app.board.SeatPlayerView;

import n.a.m.c_2;
import n.a.m.f_2;

/**
 * Where cards go on a 480x320 board. A position is a card's lower left corner. A seat's hand lies
 * beside its avatar, on the side that faces the middle of the table.
 */
public class CardLayout {
	private static final float CARD_W = 35f;
	private static final float CARD_H = 47f;
	/** The gap between an avatar's centre and the near edge of its hand. */
	private static final float HAND_GAP = 40f;

	/**
	 * count positions of cards of that size, step apart, centred on point: along x with point.b as
	 * their bottom edge, or (vertical) down from the top with point.a as their left edge.
	 */
	public static Vector getPosListAlignCenter(f_2 size, int count, c_2 point, boolean horizontal, float step) {
		Vector list = new Vector();
		if (horizontal) {
			// Centres the span: 3 cards 35 wide, step 20, at x 240 span 75 units, so the first
			// starts at 202.5.
			float x = point.a - ((count - 1) * step + size.a) / 2;
			for (int i = 0; i < count; i++) {
				list.add(c_2.make(x + i * step, point.b));
			}
		} else {
			// The top card's bottom edge: cards 35x47, 3 of them, step 20, at y 160 give 160 +
			// 43.5 - 47 = 156.5.
			float y = point.b + ((count - 1) * step + size.b) / 2 - size.b;
			for (int i = 0; i < count; i++) {
				list.add(c_2.make(point.a, y - i * step));
			}
		}
		return list;
	}

	/** A seat's hand: count cards step apart beside its avatar. */
	private static Vector getHandPos(SeatPlayerView seat, int count, float step) {
		c_2 avatar = seat.getAvatarPos();
		float width = (count - 1) * step + CARD_W;
		Vector list = new Vector();
		float x;
		// Cards are centred on the avatar's height: their bottom is 23.5 below it.
		float y = avatar.b - CARD_H / 2;
		// Avatars right of x 360 get the hand on their left. A top seat (y above 220, x 120 or
		// more) gets it centred below. Every other seat gets it on the right.
		if (avatar.a > 360) {
			x = avatar.a - HAND_GAP - width;
		} else if (avatar.b > 220 && avatar.a >= 120) {
			x = avatar.a - width / 2;
			y = avatar.b - HAND_GAP - 5 - CARD_H;
		} else {
			x = avatar.a + HAND_GAP;
		}
		for (int i = 0; i < count; i++) {
			list.add(c_2.make(x + i * step, y));
		}
		return list;
	}

	/** The Ba cây hand: the user's own cards lie stacked at the first place, to be dragged open. */
	public static Vector getCardDealPosForBaCayPlayer(SeatPlayerView seat, int count, int step) {
		Vector list = getHandPos(seat, count, step);
		// Only the user's own seat stacks, and only while viewingState is -1; every other hand
		// lies spread.
		if (seat.isMyself() && BoardScreen.viewingState == -1) {
			for (int i = 1; i < list.size(); i++) {
				list.set(i, list.firstElement());
			}
		}
		return list;
	}

	public static Vector getCardDealPosForXitoPlayer(SeatPlayerView seat, int count, int step) {
		return getHandPos(seat, count, step);
	}

	public static Vector getCardDealPosForPockerPlayer(SeatPlayerView seat, int count, int step) {
		return getHandPos(seat, count, step);
	}

	public static Vector getInitCardPostion(SeatPlayerView seat, int count, int step) {
		return getHandPos(seat, count, step);
	}

	/** Where a seat's cards are shown at the end of a game: close together beside its avatar. */
	public static Vector getPosOnEndGame(SeatPlayerView seat) {
		// Lays out as many places as the larger of the cards held and photoData's length; with
		// neither, the list is empty.
		int count = seat.getCardList() == null ? 0 : seat.getCardList().size();
		if (seat.photoData != null && seat.photoData.length > count) {
			count = seat.photoData.length;
		}
		return getHandPos(seat, count, 15);
	}

	/** count places side by side in the middle of the table, their row offsetY above the centre line. */
	public static Vector getCenterBoardCardPos(int count, int offsetY) {
		// The row is centred on x 240; offsetY 0 puts the cards' middle on y 160, with 5 units
		// between cards.
		return getPosListAlignCenter(f_2.make(CARD_W, CARD_H), count, c_2.make(240, 160 - CARD_H / 2 + offsetY), true,
				CARD_W + 5);
	}

	/** The cards of the list that a touch is on now. */
	public static Vector getTouchingCards(Vector cards) {
		Vector list = new Vector();
		for (int i = 0; i < cards.size(); i++) {
			if (((Card) cards.get(i)).touched) {
				list.add(cards.get(i));
			}
		}
		return list;
	}
}
