// Part of the game server stand-in (not the client): Ba Cây (game 7, BaCayBoard). Three cards to
// each seat; the others bet (move 1); then each seat gets its own cards (move 8) and shows them
// (move 2, passed on with the cards); when every seat has shown, the hand ends. A hand's score
// is the sum of its cards' points mod 10, 0 counting 10 (the points of BaCayBoard.getCardPoint);
// a seat beats the banker with a higher score (a tie goes to the banker).
package gameserver;

import java.io.IOException;
import java.util.Arrays;

class BaCay extends BankerGame {
    BaCay() {
        super(5);
    }

    /** int bet, byte 1 for the banker, three cards. */
    @Override
    byte[] startData(Table.Seat seat, int bet) {
        return concat(toBytes(bet), new byte[] { (byte) (seat == banker ? 1 : 0), deck.deal(), deck.deal(), deck.deal() });
    }

    /** Every seat gets its own three cards (the others' face down): the cards are dealt. */
    @Override
    void betsDone(Table table) throws IOException {
        phase = 2;
        sendToEach(table, banker, 8, viewer -> {
            int seat = table.seatOf(viewer);
            return seat < 0 ? new byte[] { 100, 100, 100 } : cards(table.seats[seat]);
        }, 0);
    }

    /** Move 2 (show) after the deal: the seat's cards go to all; the bets as BankerGame takes them. */
    @Override
    public void move(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        int index = table.seatOf(seat.account);
        if (code == 2 && phase == 2 && !done[index]) {
            done[index] = true;
            sendToEach(table, seat, 2, viewer -> cards(seat), turnPos);
            if (allDone()) {
                end(table);
            }
        } else {
            super.move(table, seat, code, data, turnPos);
        }
    }

    /** The stand-in's player, the banker, shows its cards once they are dealt. */
    @Override
    public void botTurn(Table table, Table.Seat bot) throws IOException {
        if (phase == 2 && !done[table.seatOf(bot.account)]) {
            move(table, bot, 2, new byte[0], 2);
        }
    }

    private static byte[] cards(Table.Seat seat) {
        return Arrays.copyOfRange(seat.data, 5, 8);
    }

    /** The sum of the cards' points mod 10, 0 counting 10: a two scores 2, an ace 1, a three to a king 3 to 13. */
    static int score(byte[] cards) {
        int sum = 0;
        for (byte card : cards) {
            int row = card / 4;
            sum += row == 12 ? 2 : row == 11 ? 1 : row + 3;
        }
        return sum % 10 == 0 ? 10 : sum % 10;
    }

    @Override
    byte[] endData(Table.Seat seat) {
        return concat(new byte[] { (byte) score(cards(seat)) }, cards(seat));
    }

    @Override
    boolean beats(Table.Seat seat, Table.Seat banker) {
        return score(cards(seat)) > score(cards(banker));
    }
}
