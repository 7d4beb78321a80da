// Part of the game server stand-in (not the client): the rules of Chắn (game 12) and Chắn Bạch Thủ
// (game 22) at a table (TableGame), as far as the boards ChanBoard and ChanCaBoard need them (the
// README's "Chan and Chan Bach Thu"). A card is the client's byte, rank * 3 + suit (24 is Chi chi).
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class Chan extends TableGame {
    /** Unasked: a Chắn hand is dealt, sent just before HAND_START (layout in the README). */
    static final int DEAL = 1520;
    /** The stock as the boards count it; the cards of the seats nobody holds are set aside. */
    static final int STOCK = 23;
    private static final Random random = new Random();

    private final int gameId;
    private List<Integer>[] hand, door, taken;
    private final List<Integer> stock = new ArrayList<>();
    /** The seat whose turn it is; its phase: 1 take the front door or draw, 2 play, 3 take its own door or pass. */
    private int turn, phase;
    /** A chíu open: the seat that may chíu (-1 none), the card, the door it lies on, 1 offered or 2 to play back. */
    private int chiuSeat = -1, chiuCard, chiuDoor, chiuPhase;
    private int dealer, turnCard, moves;
    /** Chắn Bạch Thủ: the dealer picked (128); the seat that went ù (-1 none). */
    private boolean picked;
    private int uSeat = -1;

    Chan(int gameId) {
        super(true);
        this.gameId = gameId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void start(Table table) throws IOException {
        int n = table.seats.length;
        hand = new List[n];
        door = new List[n];
        taken = new List[n];
        List<Integer> deck = new ArrayList<>();
        for (int card = 0; card < 100; card++) {
            deck.add(card / 4);
        }
        Collections.shuffle(deck, random);
        // the dealer is the host; the first player is the seat the client's bốc cái finds from the turned card
        List<Integer> playing = playing(table);
        dealer = Math.max(playing.indexOf(table.seatOf(table.host.account)), 0);
        turnCard = random.nextInt(25);
        int cai = turnCard / 3 + 2 > 9 ? 1 : turnCard / 3 + 2;
        int nk = cai % playing.size() - 1;
        turn = playing.get((dealer + (nk < 0 ? playing.size() - 1 : nk)) % playing.size());
        dealer = playing.get(dealer);
        phase = 2;
        chiuSeat = uSeat = -1;
        picked = false;
        for (int i : playing) {
            hand[i] = new ArrayList<>(deck.subList(0, i == turn ? 20 : 19));
            deck.subList(0, hand[i].size()).clear();
            door[i] = new ArrayList<>();
            taken[i] = new ArrayList<>();
        }
        stock.clear();
        stock.addAll(deck.subList(0, STOCK));
        table.data = ints(table.seats[dealer].account.id, turnCard);
        for (int i : playing) {
            Table.Seat seat = table.seats[i];
            if (seat.session != null) {
                Answer deal = Answer.ok();
                deal.out.writeInt(table.seats[turn].account.id);
                deal.out.writeInt(table.data.length);
                deal.out.write(table.data);
                deal.out.writeInt(10 + hand[i].size());
                deal.out.write(new byte[10]);
                deal.out.write(bytes(hand[i]));
                seat.session.send(DEAL, 0, 0, deal);
            }
        }
    }

    /** A seat's open part: the pairs it took (count, cards), then its door (count, cards). */
    @Override
    public byte[] seatData(Table table, Table.Seat seat, Account viewer) {
        int i = table.seatOf(seat.account);
        if (table.state != 1 || taken == null || taken[i] == null) {
            return seat.data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(taken[i].size());
        out.writeBytes(bytes(taken[i]));
        out.write(door[i].size());
        out.writeBytes(bytes(door[i]));
        return out.toByteArray();
    }

    @Override
    public void move(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        int i = table.seatOf(seat.account);
        int card = data.length > 0 ? data[0] : -1;
        code &= 0xFF;
        if (code == 129) {
            declare(table, seat, i, data);
        } else if (uSeat >= 0) {
            return;
        } else if (code == 128) {
            if (gameId == 22 && i == dealer && !picked) {
                picked = true;
                echo(table, seat, -128, data);
            }
        } else if (chiuSeat >= 0) {
            if (i != chiuSeat) {
                return;
            } else if (chiuPhase == 1 && code == 6 && card == 0) {
                chiuSeat = -1;
                echo(table, seat, 6, data);
            } else if (chiuPhase == 1 && code == 6) {
                door[chiuDoor].remove(door[chiuDoor].size() - 1);
                taken[i].add(chiuCard);
                for (int k = 0; k < 3; k++) {
                    taken[i].add(hand[i].remove(hand[i].indexOf(chiuCard)));
                }
                chiuPhase = 2;
                if (i == turn) {
                    chiuSeat = -1;
                    phase = 2;
                }
                echo(table, seat, 6, data);
                won(table, seat, i);
            } else if (chiuPhase == 2 && code == 7 && hand[i].remove(Integer.valueOf(card))) {
                door[chiuDoor].add(card);
                chiuSeat = -1;
                echo(table, seat, 7, data);
            }
        } else if (i != turn) {
            return;
        } else if (phase == 1 && code == 3 && !stock.isEmpty()) {
            int drawn = stock.remove(0);
            door[i].add(drawn);
            phase = 3;
            echo(table, seat, 3 | chiu(table, i, drawn, i), new byte[] { (byte) drawn });
        } else if ((phase == 1 && code == 2 || phase == 3 && code == 4) && take(i, code == 2 ? previous(table, i) : i, card)) {
            phase = 2;
            echo(table, seat, code, data);
            won(table, seat, i);
        } else if (phase == 2 && code == 1 && hand[i].remove(Integer.valueOf(card))
                || phase == 3 && code == 5) {
            if (code == 1) {
                door[i].add(card);
            }
            turn = next(table, i);
            phase = 1;
            boolean out = stock.isEmpty();
            echo(table, seat, code | (code == 1 ? chiu(table, i, card, i) : 0) | (out ? 0x20 : 0), data);
            if (out) {
                // the stock is out: the hand ends with no winner
                AtTable.endHand(table, 0, new byte[1], new int[table.seats.length]);
            }
        }
    }

    /** The stand-in's player: picks the dealer's card, lets a chíu go, draws and passes, or plays its first card. */
    @Override
    public void botTurn(Table table, Table.Seat bot) throws IOException {
        int i = table.seatOf(bot.account);
        while (table.state == 1 && uSeat < 0) {
            if (gameId == 22 && i == dealer && !picked) {
                move(table, bot, 128, ints(bot.account.id), moves);
            } else if (chiuSeat == i) {
                move(table, bot, 6, new byte[1], moves);
            } else if (turn == i && chiuSeat < 0 && (picked || gameId != 22)) {
                move(table, bot, phase == 1 ? 3 : phase == 3 ? 5 : 1, phase == 2 ? new byte[] { hand[i].get(0).byteValue() } : new byte[0], moves);
            } else {
                return;
            }
        }
    }

    /** Seat i eats the top card of door d with its card of the same rank; false if it cannot. */
    private boolean take(int i, int d, int card) {
        if (door[d].isEmpty() || door[d].get(door[d].size() - 1) / 3 != card / 3 || !hand[i].remove(Integer.valueOf(card))) {
            return false;
        }
        taken[i].add(door[d].remove(door[d].size() - 1));
        taken[i].add(card);
        return true;
    }

    /** 0x10 when a seat other than i holds three of the card and may chíu it from door d (the first such seat). */
    private int chiu(Table table, int i, int card, int d) {
        for (int s : playing(table)) {
            if (s != i && Collections.frequency(hand[s], card) >= 3) {
                chiuSeat = s;
                chiuCard = card;
                chiuDoor = d;
                chiuPhase = 1;
                return 0x10;
            }
        }
        return 0;
    }

    /** True when the seat's cards, in hand and taken, are 20 that all pair up: chắn (two alike) or cạ (one rank, two suits). */
    boolean allPair(int i) {
        int[] ranks = new int[9];
        for (int card : hand[i]) {
            ranks[card / 3]++;
        }
        for (int card : taken[i]) {
            ranks[card / 3]++;
        }
        for (int count : ranks) {
            if (count % 2 != 0) {
                return false;
            }
        }
        return hand[i].size() + taken[i].size() == 20;
    }

    /** Chắn Bạch Thủ: after a take, a seat whose cards all pair up goes ù (-127 to all) and declares next. */
    void won(Table table, Table.Seat seat, int i) throws IOException {
        if (gameId != 22 || !allPair(i)) {
            return;
        }
        uSeat = i;
        List<Integer> cards = new ArrayList<>(taken[i]);
        cards.addAll(hand[i]);
        ByteArrayOutputStream u = new ByteArrayOutputStream();
        u.writeBytes(ints(seat.account.id));
        u.write(1);
        u.write(cards.size());
        u.writeBytes(bytes(cards));
        u.write(stock.size());
        u.writeBytes(bytes(stock));
        echo(table, seat, -127, u.toByteArray());
    }

    /**
     * 129 {int cước bits, UTF text}: a declarer whose cards all pair up wins: 1 point and 1 more for
     * each cước declared; each other seat pays bet x points (at most its balance). Else refused.
     */
    private void declare(Table table, Table.Seat seat, int i, byte[] data) throws IOException {
        if (gameId != 22 || !allPair(i)) {
            if (seat.session != null) {
                seat.session.send(202, 0, 0, Answer.error("Bài chưa ù, không xướng được."));
            }
            return;
        }
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
        int points = 1 + Integer.bitCount(in.readInt());
        String text = in.readUTF();
        int[] change = new int[table.seats.length];
        for (int s : playing(table)) {
            if (s != i) {
                change[s] = -Math.min(table.seats[s].account.money, table.bet * points);
                change[i] -= change[s];
            }
        }
        ByteArrayOutputStream end = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(end);
        out.writeInt(seat.account.id);
        out.writeByte(points);
        out.writeInt(change[i]);
        out.writeByte(0);
        out.writeByte(points - 1);
        out.writeUTF(text);
        AtTable.endHand(table, 1, end.toByteArray(), change);
    }

    /** The move to everyone at the table, the mover too (the boards apply their own moves when they come back). */
    private void echo(Table table, Table.Seat seat, int code, byte[] data) throws IOException {
        AtTable.sendMove(table, seat, code, data, ++moves, null);
    }

    private static List<Integer> playing(Table table) {
        List<Integer> playing = new ArrayList<>();
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] != null && table.seats[i].state == 2) {
                playing.add(i);
            }
        }
        return playing;
    }

    private static int next(Table table, int i) {
        List<Integer> playing = playing(table);
        return playing.get((playing.indexOf(i) + 1) % playing.size());
    }

    private static int previous(Table table, int i) {
        List<Integer> playing = playing(table);
        return playing.get((playing.indexOf(i) + playing.size() - 1) % playing.size());
    }

    private static byte[] bytes(List<Integer> cards) {
        byte[] bytes = new byte[cards.size()];
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = cards.get(k).byteValue();
        }
        return bytes;
    }

    private static byte[] ints(int... values) {
        byte[] bytes = new byte[values.length * 4];
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = (byte) (values[k / 4] >> (24 - 8 * (k % 4)));
        }
        return bytes;
    }
}
