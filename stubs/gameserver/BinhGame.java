// Part of the game server stand-in (not the client): Binh (Mậu binh, BinhBoard, game 11). Each
// seat gets 13 cards and sends them back arranged (202 code 1, the 13 cards: the front chi of
// three, the middle and the back of five); when every seat has, each pair of seats compares chi by
// chi (Hands): a chi won takes the table's bet from the other, all three won (sập) twice that. An
// order whose back is weaker than its middle, or its middle than its front, is lũng and loses
// each chi to a seat that is not. Special hands (mậu binh) are not scored. The stand-in's player
// sends its cards sorted from the lowest.
package gameserver;

import java.io.IOException;
import java.util.Arrays;

class BinhGame extends TableGame {
    /** By seat index: the cards as dealt, then as arranged; the end data once the hand has ended. */
    private byte[][] cards;
    private boolean[] done;
    private byte[][] end;

    BinhGame() {
        super(true);
    }

    @Override
    public void start(Table table) throws IOException {
        byte[] deck = Hands.deck();
        cards = new byte[table.seats.length][];
        done = new boolean[table.seats.length];
        end = null;
        for (int i = 0; i < table.seats.length; i++) {
            cards[i] = table.seats[i] == null ? null : Arrays.copyOfRange(deck, 13 * i, 13 * i + 13);
        }
    }

    /** At the start: 0 (not done), the 13 cards (the others' face down), -1 (no mậu binh); at the end, the end data. */
    @Override
    public byte[] seatData(Table table, Table.Seat seat, Account viewer) {
        int i = table.seatOf(seat.account);
        if (end != null || cards == null || cards[i] == null) {
            return end != null ? end[i] : seat.data;
        }
        byte[] data = new byte[15];
        Arrays.fill(data, 1, 14, (byte) 100);
        data[14] = -1;
        if (seat.account == viewer) {
            System.arraycopy(cards[i], 0, data, 1, 13);
        }
        return data;
    }

    /** Code 1 and the 13 cards arranged: the others learn that the seat is done (code 1, no data). */
    @Override
    public void move(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        int i = table.seatOf(seat.account);
        if (code != 1 || data.length != 13 || done[i] || end != null) {
            return;
        }
        cards[i] = data;
        done[i] = true;
        AtTable.sendMove(table, seat, 1, new byte[0], turnPos, null);
        for (int k = 0; k < done.length; k++) {
            if (cards[k] != null && !done[k]) {
                return;
            }
        }
        score(table);
    }

    /** The strength of chi c (0 front, 1 middle, 2 back) of seat i; -1 for each chi of a lũng order. */
    private int chi(int i, int c) {
        int[] chi = new int[3];
        for (int k = 0; k < 3; k++) {
            chi[k] = Hands.strength(Arrays.copyOfRange(cards[i], k == 0 ? 0 : 5 * k - 2, 5 * k + 3));
        }
        return chi[2] < chi[1] || chi[1] < chi[0] ? -1 : chi[c];
    }

    /**
     * Each pair of seats chi by chi. The end data of a seat: per chi 1 won, 0 lost or 2 even
     * against the others together, per chi the type (-1 lũng), the 13 cards, then 1 where it made
     * another sập, 1 where it was made sập, 1 where it made every other (two or more) sập.
     */
    private void score(Table table) throws IOException {
        int seats = cards.length;
        int[] change = new int[seats];
        end = new byte[seats][];
        for (int i = 0; i < seats; i++) {
            if (cards[i] == null) {
                continue;
            }
            end[i] = new byte[22];
            int[] net = new int[3];
            int others = 0, swept = 0;
            for (int j = 0; j < seats; j++) {
                if (j == i || cards[j] == null) {
                    continue;
                }
                int won = 0;
                for (int c = 0; c < 3; c++) {
                    int sign = Integer.signum(chi(i, c) - chi(j, c));
                    net[c] += sign;
                    won += sign;
                }
                others++;
                swept += won == 3 ? 1 : 0;
                end[i][20] |= won == -3 ? 1 : 0;
                change[i] += won * table.bet * (Math.abs(won) == 3 ? 2 : 1);
            }
            fill(end[i], i, net);
            end[i][19] = (byte) (swept > 0 ? 1 : 0);
            end[i][21] = (byte) (others >= 2 && swept == others ? 1 : 0);
        }
        AtTable.endHand(table, 0, new byte[0], change);
    }

    /** Per chi: 1 won, 0 lost or 2 even by the sign of net, then the type (-1 lũng); then the seat's 13 cards. */
    private void fill(byte[] data, int i, int[] net) {
        for (int c = 0; c < 3; c++) {
            data[c] = (byte) (net[c] > 0 ? 1 : net[c] < 0 ? 0 : 2);
            data[c + 3] = (byte) (chi(i, c) < 0 ? -1 : Hands.type(chi(i, c)));
        }
        System.arraycopy(cards[i], 0, data, 6, 13);
    }

    /** A seat leaves or resigns mid-hand: the end data as a scored hand's, the leaver losing each chi and the others winning each, no sập. */
    @Override
    public void resign(Table table, Table.Seat seat) {
        int leaver = table.seatOf(seat.account);
        end = new byte[cards.length][];
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] != null) {
                int sign = i == leaver ? -1 : 1;
                end[i] = new byte[22];
                fill(end[i], i, new int[] { sign, sign, sign });
            }
        }
    }

    /** The stand-in's player sends its cards from the lowest: the front the three lowest, the back the five highest. */
    @Override
    public void botTurn(Table table, Table.Seat bot) throws IOException {
        int i = table.seatOf(bot.account);
        if (end == null && !done[i]) {
            byte[] sorted = new byte[13];
            int k = 0;
            for (int rank = 0; rank < 13; rank++) {
                for (byte card : cards[i]) {
                    if (Hands.rank(card) == rank) {
                        sorted[k++] = card;
                    }
                }
            }
            move(table, bot, 1, sorted, 1);
        }
    }
}
