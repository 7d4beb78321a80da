package game.chan;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Orders a Chắn hand. A chắn is two equal cards (same kind and suit), a cạ two cards of one kind
 * and different suits; the other cards are left alone.
 */
public class CardSorter {
	private static CardSorter instance;

	public static CardSorter getInstance() {
		if (instance == null) {
			instance = new CardSorter();
		}
		return instance;
	}

	/** Sorts the hand by kind, then suit (by value). */
	public void sortCards(Vector cards) {
		Collections.sort(cards, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				// Value order is kind first, then variant, because value = kind * 3 + variant. The
				// values are small, so the subtraction cannot overflow.
				return ((Card) a).getValue() - ((Card) b).getValue();
			}
		});
	}

	/**
	 * Puts the chắn pairs first, then the cạ pairs, then the other cards, each group in sorted
	 * order, and returns { chắn count, cạ count, other cards }. The hand must be sorted first.
	 */
	public int[] arrangeCards(Vector cards) {
		Vector rest = new Vector(cards);
		Vector chan = new Vector();
		// Only neighbours are compared, so equal cards must be adjacent and the hand must be
		// sorted first. Four equal cards make two chắn; three make one chắn and leave one card
		// that may still form a cạ.
		for (int i = 0; i + 1 < rest.size();) {
			Card a = (Card) rest.get(i);
			Card b = (Card) rest.get(i + 1);
			if (a.kind == b.kind && a.variant == b.variant) {
				chan.add(a);
				chan.add(b);
				rest.remove(i + 1);
				rest.remove(i);
			} else {
				i++;
			}
		}
		Vector ca = new Vector();
		// This pass works only on what the chắn pass left, so no card ends up in both groups.
		for (int i = 0; i + 1 < rest.size();) {
			Card a = (Card) rest.get(i);
			Card b = (Card) rest.get(i + 1);
			if (a.kind == b.kind && a.variant != b.variant) {
				ca.add(a);
				ca.add(b);
				rest.remove(i + 1);
				rest.remove(i);
			} else {
				i++;
			}
		}
		// The caller's vector is refilled in place, so anyone holding it sees the new order.
		cards.clear();
		cards.addAll(chan);
		cards.addAll(ca);
		cards.addAll(rest);
		return new int[] { chan.size() / 2, ca.size() / 2, rest.size() };
	}
}
