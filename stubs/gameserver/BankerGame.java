// Part of the game server stand-in (not the client): what Ba Cây (BaCay) and Xì dách (XiDach)
// share, a banker against the other seats. The banker is the stand-in's own player when it sits
// (it keeps the house), else the table's host. The others bet first (move 1, an int; every seat
// starts at the table's bet); a seat's data holds its bet, the banker flag and its cards, which
// other viewers see face down (100) until the end. At the end each seat beats the banker or loses
// its bet to it, and the end data is the banker's id.
package gameserver;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.function.Function;

abstract class BankerGame extends TableGame {
    /** 1 the bets, then the game's own phases. */
    int phase;
    Deck deck;
    Table.Seat banker;
    /** By seat index: the seat's bet; whether it has made its move of the phase. */
    int[] bets;
    boolean[] done;
    /** The index of the first card byte in a seat's data. */
    private final int cardsFrom;
    /** Set at the end: the seats' data (the end layout) shows as it is. */
    private boolean open;

    BankerGame(int cardsFrom) {
        super(true);
        this.cardsFrom = cardsFrom;
    }

    /** A seat's data at the start: int bet, byte 1 for the banker, the game's bytes, then its cards. */
    abstract byte[] startData(Table.Seat seat, int bet);

    /** The seat's data at the end (its score, then its cards); whether it beats the banker's hand. */
    abstract byte[] endData(Table.Seat seat);

    abstract boolean beats(Table.Seat seat, Table.Seat banker);

    /** Every seat's bets have come in: the next phase begins. */
    abstract void betsDone(Table table) throws IOException;

    @Override
    public void start(Table table) throws IOException {
        deck = new Deck();
        phase = 1;
        open = false;
        banker = null;
        for (Table.Seat seat : table.seats) {
            if (seat != null && (seat.session == null || seat == table.host && banker == null)) {
                banker = seat;
            }
        }
        bets = new int[table.seats.length];
        done = new boolean[table.seats.length];
        Arrays.fill(done, true);
        table.data = concat(toBytes(banker.account.id), new byte[] { 1 });
        for (int i = 0; i < table.seats.length; i++) {
            Table.Seat seat = table.seats[i];
            if (seat != null) {
                bets[i] = seat == banker ? 0 : table.bet;
                done[i] = seat == banker;
                seat.data = startData(seat, bets[i]);
            }
        }
    }

    @Override
    public byte[] seatData(Table table, Table.Seat seat, Account viewer) {
        if (open || viewer == seat.account || seat.data.length <= cardsFrom) {
            return seat.data;
        }
        byte[] data = seat.data.clone();
        for (int i = cardsFrom; i < data.length; i++) {
            data[i] = 100;
        }
        return data;
    }

    /** Move 1 {int bet} in the bets' phase, from a seat that has not bet: passed on to all, the better too. */
    @Override
    public void move(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        int index = table.seatOf(seat.account);
        if (code == 1 && phase == 1 && !done[index]) {
            bets[index] = ByteBuffer.wrap(data).getInt();
            System.arraycopy(data, 0, seat.data, 0, 4);
            done[index] = true;
            sendToEach(table, seat, 1, viewer -> data, turnPos);
            if (allDone()) {
                for (int i = 0; i < done.length; i++) {
                    done[i] = table.seats[i] == null;
                }
                betsDone(table);
            }
        }
    }

    boolean allDone() {
        for (boolean d : done) {
            if (!d) {
                return false;
            }
        }
        return true;
    }

    /** MOVE from the seat to everyone at the table, the mover too, with the data as each viewer sees it. */
    static void sendToEach(Table table, Table.Seat from, int code, Function<Account, byte[]> data, int turnPos) throws IOException {
        for (ClientSession viewer : table.sessions()) {
            viewer.send(AtTable.MOVE, 0, 0, AtTable.move(from, code, data.apply(viewer.account), turnPos));
        }
    }

    /** The end: each other seat wins its bet from the banker or loses it to the banker. */
    void end(Table table) throws IOException {
        int[] change = new int[table.seats.length];
        int bankerIndex = table.seatOf(banker.account);
        for (int i = 0; i < table.seats.length; i++) {
            Table.Seat seat = table.seats[i];
            if (seat != null && seat != banker) {
                change[i] = beats(seat, banker) ? bets[i] : -bets[i];
                change[bankerIndex] -= change[i];
            }
        }
        for (Table.Seat seat : table.seats) {
            if (seat != null) {
                seat.data = endData(seat);
            }
        }
        open = true;
        AtTable.endHand(table, 0, toBytes(banker.account.id), change);
    }

    static byte[] toBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    static byte[] concat(byte[] first, byte[] second) {
        byte[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
