package app.board.binh;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import app.board.Card;

/**
 * The Mậu binh hand rules for one chi (3 or 5 cards). A card byte is row * 4 + column, row 0 the
 * three up to row 11 the ace and row 12 the two; in Mậu binh the two is the lowest rank and the
 * ace the highest. Hand types, weakest first: 0 rác (high card), 1 dách (a pair), 2 thú (two
 * pairs), 3 xám chi (three of a kind), 4 sảnh (straight), 5 thùng (flush), 6 cù lũ (full house),
 * 7 tứ quý (four of a kind), 8 thùng phá sảnh (straight flush).
 */
public class CardRules {
	private static CardRules instance;

	public static CardRules getInstance() {
		if (instance == null) {
			instance = new CardRules();
		}
		return instance;
	}

	/** The rank's strength: 0 for the two up to 12 for the ace. */
	private static int strength(int card) {
		// Example: row 12 (the two) gives 0, row 11 (the ace) 12, row 0 (the three) 1.
		return (card / 4 + 1) % 13;
	}

	private static int order(int card) {
		// Suit breaks ties; the result lies in 0..51, so subtracting two of them cannot overflow.
		return strength(card) * 4 + card % 4;
	}

	/** Sorts the cards from the weakest to the strongest (by rank, then suit). */
	public void sortCards(byte[] cards) {
		Integer[] sorted = new Integer[cards.length];
		for (int i = 0; i < cards.length; i++) {
			sorted[i] = Integer.valueOf(cards[i]);
		}
		Arrays.sort(sorted, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return order(a.intValue()) - order(b.intValue());
			}
		});
		for (int i = 0; i < cards.length; i++) {
			cards[i] = sorted[i].byteValue();
		}
	}

	/** Sorts a list of Cards the same way. */
	public void sortCards(Vector cards) {
		Collections.sort(cards, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return order(((Card) a).getValue()) - order(((Card) b).getValue());
			}
		});
	}

	/**
	 * The chi's type, then the rank strengths that decide between two chi of that type, the most
	 * telling first (the rank of the set, then the pairs, then the other cards from the highest).
	 */
	public int[] getCardsType(byte[] cards) {
		int n = cards.length;
		int[] count = new int[13];
		// A 3-card chi is never a flush and never a straight.
		boolean flush = n == 5;
		for (int i = 0; i < n; i++) {
			count[strength(cards[i])]++;
			if (cards[i] % 4 != cards[0] % 4) {
				flush = false;
			}
		}
		// ranks by how many of each there are, then from the highest
		Vector ranks = new Vector();
		for (int c = 4; c >= 1; c--) {
			for (int r = 12; r >= 0; r--) {
				if (count[r] == c) {
					ranks.add(Integer.valueOf(r));
				}
			}
		}
		// cards must not be empty: ranks.get(0) needs at least one rank.
		int top = count[((Integer) ranks.get(0)).intValue()];
		int second = ranks.size() > 1 ? count[((Integer) ranks.get(1)).intValue()] : 0;
		int straightHigh = -1;
		if (n == 5 && ranks.size() == 5) {
			int high = ((Integer) ranks.get(0)).intValue();
			int low = ((Integer) ranks.get(4)).intValue();
			if (high - low == 4) {
				straightHigh = high;
			} else if (high == 12 && ((Integer) ranks.get(1)).intValue() == 3) {
				// A-2-3-4-5: the ace counts low
				straightHigh = 3;
			}
		}
		int type;
		if (straightHigh >= 0 && flush) {
			type = 8;
		} else if (top == 4) {
			type = 7;
		} else if (top == 3 && second == 2) {
			type = 6;
		} else if (flush) {
			type = 5;
		} else if (straightHigh >= 0) {
			type = 4;
		} else if (top == 3) {
			type = 3;
		} else if (top == 2 && second == 2) {
			type = 2;
		} else if (top == 2) {
			type = 1;
		} else {
			type = 0;
		}
		int[] result;
		if (type == 4 || type == 8) {
			// Straights are compared only by their highest card.
			result = new int[] { type, straightHigh };
		} else {
			// Example: 7-7-7-K-K gives { 6, 5, 11 }.
			result = new int[ranks.size() + 1];
			result[0] = type;
			for (int i = 0; i < ranks.size(); i++) {
				result[i + 1] = ((Integer) ranks.get(i)).intValue();
			}
		}
		return result;
	}

	/** 1 when the second chi is at least as strong as the first (the order a hand must keep), else -1. */
	public int compareCardPoint(byte[] first, byte[] second) {
		int[] a = getCardsType(first);
		int[] b = getCardsType(second);
		for (int i = 0; i < a.length && i < b.length; i++) {
			if (a[i] != b[i]) {
				return b[i] > a[i] ? 1 : -1;
			}
		}
		// An equal chi counts as in order; only the shorter result's length is compared.
		return 1;
	}
}
