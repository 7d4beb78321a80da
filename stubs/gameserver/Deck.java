// Part of the game server stand-in (not the client): a shuffled deck of 52 cards in the client's
// card bytes (app.board.Card): row * 4 + suit, row 0 the three up to row 11 the ace and row 12
// the two. The card games deal from it.
package gameserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Deck {
    private final List<Byte> cards = new ArrayList<>();

    public Deck() {
        for (int card = 0; card < 52; card++) {
            cards.add((byte) card);
        }
        Collections.shuffle(cards);
    }

    /** The top card. */
    public byte deal() {
        return cards.remove(cards.size() - 1);
    }
}
