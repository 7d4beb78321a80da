// Part of the game server stand-in (not the client): Xì dách (game 8, BankerCardBoard). Two cards
// to each seat; the others bet (move 1); then the players' phase (move 2 {1}): each draws (move 8,
// the card to the drawer, a back to the others) or stands (move 16, passed on); then the banker's
// phase (move 2 {2, count, its cards}): the banker draws until it has more than 15 points (the
// stand-in's player draws at once), five cards or xì dách, and the hand ends. Points: two to ten as
// they are, a face card 10, an ace 1, or 11 in a hand of two (10 in a longer one) when that does
// not pass 21; xì bàn (two aces) counts 21. A seat beats the banker with points not past 21 and
// nearer 21 than the banker's (a tie goes to the banker).
package gameserver;

import java.io.IOException;
import java.util.Arrays;

class XiDach extends BankerGame {
    XiDach() {
        super(8);
    }

    /** int bet, byte 1 for the banker, two bytes 0, the count of cards, the cards. */
    @Override
    byte[] startData(Table.Seat seat, int bet) {
        return concat(toBytes(bet), new byte[] { (byte) (seat == banker ? 1 : 0), 0, 0, 2, deck.deal(), deck.deal() });
    }

    /** The players' phase: a hand of xì bàn or xì dách has no move to make, nor has the banker. */
    @Override
    void betsDone(Table table) throws IOException {
        phase = 2;
        sendToEach(table, banker, 2, viewer -> new byte[] { 1 }, 0);
        for (int i = 0; i < table.seats.length; i++) {
            Table.Seat seat = table.seats[i];
            done[i] = seat == null || seat == banker || score(cards(seat)) >= 99;
        }
        bankerTurnIfDone(table);
    }

    /** The banker's phase when every player has stood; the hand ends when the banker stands. */
    private void bankerTurnIfDone(Table table) throws IOException {
        if (allDone()) {
            phase = 3;
            sendToEach(table, banker, 2, viewer -> concat(new byte[] { 2, banker.data[7] }, cards(banker)), 0);
            endIfBankerStands(table);
        }
    }

    private void endIfBankerStands(Table table) throws IOException {
        byte[] cards = cards(banker);
        if (points(cards) > 15 || cards.length >= 5) {
            end(table);
        }
    }

    /** Move 8 (draw) and 16 (stand) of a player in its phase, 8 of the banker in its own; the bets as BankerGame takes them. */
    @Override
    public void move(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        int index = table.seatOf(seat.account);
        boolean players = phase == 2 && !done[index];
        if (code == 8 && (players || phase == 3 && seat == banker)) {
            byte card = deck.deal();
            seat.data = concat(seat.data, new byte[] { card });
            seat.data[7]++;
            sendToEach(table, seat, 8, viewer -> new byte[] { viewer == seat.account || phase == 3 ? card : 100 }, seat.data[7]);
            if (phase == 3) {
                endIfBankerStands(table);
            }
        } else if (code == 16 && players) {
            done[index] = true;
            AtTable.sendMove(table, seat, code, data, turnPos);
            bankerTurnIfDone(table);
        } else {
            super.move(table, seat, code, data, turnPos);
        }
    }

    /** The stand-in's player, the banker, draws on its turn until it stands. */
    @Override
    public void botTurn(Table table, Table.Seat bot) throws IOException {
        while (phase == 3 && bot == banker && table.state == 1) {
            move(table, bot, 8, new byte[0], 0);
        }
    }

    private static byte[] cards(Table.Seat seat) {
        return Arrays.copyOfRange(seat.data, 8, seat.data.length);
    }

    /** The hand's points, as the rule above counts them. */
    static int points(byte[] cards) {
        int points = 0;
        int aces = 0;
        for (byte card : cards) {
            int row = card / 4;
            aces += row == 11 ? 1 : 0;
            points += row == 11 ? 1 : row == 12 ? 2 : Math.min(row + 3, 10);
        }
        int ace = cards.length == 2 ? 10 : 9;
        for (int i = 0; i < aces && points + ace <= 21; i++) {
            points += ace;
        }
        return cards.length == 2 && aces == 2 ? 21 : points;
    }

    /** The score the board names (HandEvaluator.showScoreCards): 100 xì bàn, 99 xì dách, 1 ngũ linh, else the points. */
    static int score(byte[] cards) {
        int points = points(cards);
        if (cards.length == 2 && points == 21) {
            return cards[0] / 4 == 11 && cards[1] / 4 == 11 ? 100 : 99;
        }
        return cards.length >= 5 && points <= 21 ? 1 : points;
    }

    /** The score, the count of cards, the cards. */
    @Override
    byte[] endData(Table.Seat seat) {
        byte[] cards = cards(seat);
        return concat(new byte[] { (byte) score(cards), (byte) cards.length }, cards);
    }

    @Override
    boolean beats(Table.Seat seat, Table.Seat banker) {
        int points = points(cards(seat));
        int bankers = points(cards(banker));
        return points <= 21 && (bankers > 21 || points > bankers);
    }
}
