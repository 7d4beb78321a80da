// Part of the game server stand-in (not the client): the cards of the games ranked as poker hands
// (Xì tố, Poker, Binh). A card is the client's byte (app.board.Card): row * 4 + suit, row 0 the
// three up to row 11 the ace and row 12 the two. A hand's strength is one number: its type in the
// high bits (0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4 straight, 5 flush, 6 full
// house, 7 four of a kind, 8 straight flush: the index of the boards' names), then the ranks that
// decide between two hands of that type, the most telling first, four bits each (0 the two up to
// 12 the ace; A-2-3-4-5 is the straight to the five).
package gameserver;

class Hands {
    /** A shuffled deck of the 52 cards (Deck), as an array. */
    static byte[] deck() {
        Deck shuffled = new Deck();
        byte[] deck = new byte[52];
        for (int i = 0; i < 52; i++) {
            deck[i] = shuffled.deal();
        }
        return deck;
    }

    /** A card's rank: 0 the two up to 12 the ace. */
    static int rank(int card) {
        return (card / 4 + 1) % 13;
    }

    static int type(int strength) {
        return strength >> 20;
    }

    /** The strength of one to five cards; only five make a straight or a flush. */
    static int strength(byte[] cards) {
        int[] count = new int[13];
        boolean flush = cards.length == 5;
        for (byte card : cards) {
            count[rank(card)]++;
            flush &= card % 4 == cards[0] % 4;
        }
        // the ranks by how many of each, then from the highest; the first two counts
        int ranks = 0, kinds = 0, most = 0, next = 0;
        for (int n = 4; n > 0; n--) {
            for (int r = 12; r >= 0; r--) {
                if (count[r] == n) {
                    ranks = ranks << 4 | r;
                    most = kinds == 0 ? n : most;
                    next = kinds == 1 ? n : next;
                    kinds++;
                }
            }
        }
        ranks <<= 4 * (5 - kinds);
        boolean straight = kinds == 5 && (ranks >> 16) - (ranks & 15) == 4;
        if (kinds == 5 && ranks >> 16 == 12 && (ranks >> 12 & 15) == 3) {
            straight = true;
            ranks = 3 << 16;
        }
        int type = straight && flush ? 8 : most == 4 ? 7 : most == 3 && next == 2 ? 6 : flush ? 5
                : straight ? 4 : most == 3 ? 3 : most == 2 && next == 2 ? 2 : most == 2 ? 1 : 0;
        return type << 20 | ranks;
    }

    /** The strongest five of the cards (the cards themselves when five or fewer). */
    static byte[] best(byte[] cards) {
        if (cards.length <= 5) {
            return cards;
        }
        byte[] best = null;
        for (int pick = 0; pick < 1 << cards.length; pick++) {
            if (Integer.bitCount(pick) == 5) {
                byte[] five = new byte[5];
                for (int i = 0, k = 0; i < cards.length; i++) {
                    if ((pick >> i & 1) != 0) {
                        five[k++] = cards[i];
                    }
                }
                if (best == null || strength(five) > strength(best)) {
                    best = five;
                }
            }
        }
        return best;
    }
}
