// Part of the game server stand-in (not the client): Xì tố (CardGameBoard, game 10) and Poker
// (PokerBoard, 17), a hand of four betting rounds. Each seat puts in the table's bet and gets two
// cards (the others see Xì tố's first and both of Poker's face down); the dealer is the first
// seat. In each round the seats still in act in turn from the one after the dealer: raise or
// call (202 code 1, int amount) or fold (code 2), until every seat has acted since the last raise.
// Then Xì tố deals each seat one more card, Poker the board three, then one, then one. After the
// fourth round, or when one seat is left, the strongest five cards (Hands) take the pot, split on
// a tie. The stand-in's player calls.
package gameserver;

import java.io.IOException;
import java.nio.ByteBuffer;

class BettingGame extends TableGame {
    /** Unasked: whose turn it is as a hand starts (int id, BoardScreen.setCurrentPlay), just before HAND_START. */
    static final int TURN = 1530;

    private final boolean poker;
    private byte[] deck;
    private int dealt;
    /** By seat index: the seat's cards, its bet in this hand, whether it is still in. */
    private byte[][] cards;
    private int[] bet;
    private boolean[] in;
    /** Poker's board cards. */
    private byte[] board;
    private int dealer, turn, toAct, round, turnPos;
    private boolean ended;

    BettingGame(boolean poker) {
        super(true);
        this.poker = poker;
    }

    @Override
    public void start(Table table) throws IOException {
        int seats = table.seats.length;
        deck = Hands.deck();
        dealt = 0;
        cards = new byte[seats][];
        bet = new int[seats];
        in = new boolean[seats];
        board = new byte[0];
        round = 0;
        ended = false;
        for (int i = 0; i < seats; i++) {
            if (table.seats[i] != null) {
                cards[i] = new byte[] { deck[dealt++], deck[dealt++] };
                bet[i] = table.bet;
                in[i] = true;
            }
        }
        dealer = next(-1);
        if (poker) {
            table.data = ByteBuffer.allocate(4).putInt(table.seats[dealer].account.id).array();
        }
        newRound();
        Answer answer = Answer.ok();
        answer.out.writeInt(table.seats[turn].account.id);
        table.sendToAll(TURN, answer, null);
    }

    /** The next seat still in after seat i. */
    private int next(int i) {
        do {
            i = (i + 1) % in.length;
        } while (!in[i]);
        return i;
    }

    private int seatsIn() {
        int count = 0;
        for (boolean seat : in) {
            count += seat ? 1 : 0;
        }
        return count;
    }

    private int most() {
        int most = 0;
        for (int i = 0; i < bet.length; i++) {
            most = in[i] ? Math.max(most, bet[i]) : most;
        }
        return most;
    }

    private void newRound() {
        turn = next(dealer);
        toAct = seatsIn();
    }

    /** At the start: bet, in, four bytes, the dealer mark (Poker) or the count (Xì tố), the cards; at the end: the hand's type (-1 folded), Xì tố's count, the cards. */
    @Override
    public byte[] seatData(Table table, Table.Seat seat, Account viewer) {
        int i = table.seatOf(seat.account);
        if (cards == null || cards[i] == null) {
            return seat.data;
        }
        if (ended) {
            ByteBuffer data = ByteBuffer.allocate((poker ? 1 : 2) + cards[i].length).put((byte) (in[i] ? Hands.type(strength(i)) : -1));
            return (poker ? data : data.put((byte) cards[i].length)).put(cards[i]).array();
        }
        ByteBuffer data = ByteBuffer.allocate(10 + cards[i].length).putInt(bet[i]).put((byte) (in[i] ? 1 : 0)).putInt(0);
        data.put((byte) (poker ? (i == dealer ? 1 : 0) : cards[i].length));
        for (int k = 0; k < cards[i].length; k++) {
            data.put(seat.account == viewer || !poker && k > 0 ? cards[i][k] : 100);
        }
        return data.array();
    }

    private int strength(int i) {
        byte[] all = ByteBuffer.allocate(cards[i].length + board.length).put(cards[i]).put(board).array();
        return Hands.strength(Hands.best(all));
    }

    /**
     * Code 1 (int amount) or 2 from the seat whose turn it is, to everyone, the mover too: flags 1
     * (and 32 for a call) with the amount and the next seat's id, or 2 with the next id; 64 and
     * the cards dealt when a round ends; next id -1 and the end of the hand after the last.
     */
    @Override
    public void move(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        int i = table.seatOf(seat.account);
        if (ended || i != turn) {
            return;
        }
        ByteBuffer out = ByteBuffer.allocate(16);
        int flags = code == 1 ? 1 : 2;
        if (code == 1) {
            int amount = ByteBuffer.wrap(data).getInt();
            boolean raise = bet[i] + amount > most();
            bet[i] += amount;
            flags |= raise ? 0 : 32;
            toAct = raise ? seatsIn() : toAct;
            out.putInt(amount);
        } else {
            in[i] = false;
        }
        toAct--;
        byte[] deal = new byte[0];
        ended = seatsIn() == 1 || toAct == 0 && round == 3;
        if (!ended && toAct == 0) {
            round++;
            newRound();
            deal = deal(table);
            flags |= 64;
        } else if (!ended) {
            turn = next(i);
        }
        out.putInt(ended ? -1 : table.seats[turn].account.id).put(deal);
        byte[] move = new byte[out.position()];
        out.flip().get(move);
        // no one left out: the move reaches the mover as well
        AtTable.sendMove(table, seat, flags, move, ++this.turnPos, null);
        if (ended) {
            end(table);
        }
    }

    /** A new round's cards: Xì tố one to each seat still in from the one whose turn it is, Poker the board's. */
    private byte[] deal(Table table) {
        ByteBuffer deal = ByteBuffer.allocate(in.length + 3);
        if (poker) {
            deal.put(deck, dealt, round == 1 ? 3 : 1);
            dealt += round == 1 ? 3 : 1;
        }
        for (int k = 0, i = turn; k < in.length && !poker; k++, i = (i + 1) % in.length) {
            if (in[i]) {
                cards[i] = ByteBuffer.allocate(cards[i].length + 1).put(cards[i]).put(deck[dealt]).array();
                deal.put(deck[dealt++]);
            }
        }
        byte[] cards = new byte[deal.position()];
        deal.flip().get(cards);
        board = poker ? ByteBuffer.allocate(board.length + cards.length).put(board).put(cards).array() : board;
        table.data = poker ? ByteBuffer.allocate(4 + board.length).put(table.data, 0, 4).put(board).array() : table.data;
        return cards;
    }

    /** The strongest seats still in share the pot; Poker's end data is the winner's five cards once the board is full. */
    private void end(Table table) throws IOException {
        int best = -1, winners = 0, pot = 0, winner = 0;
        int[] change = new int[bet.length];
        for (int i = 0; i < bet.length; i++) {
            pot += bet[i];
            change[i] = -bet[i];
            int strength = in[i] ? strength(i) : -1;
            winners = strength == best ? winners + 1 : strength > best ? 1 : winners;
            winner = strength > best ? i : winner;
            best = Math.max(best, strength);
        }
        for (int i = 0; i < bet.length; i++) {
            change[i] += in[i] && strength(i) == best ? pot / winners : 0;
        }
        byte[] all = ByteBuffer.allocate(7).put(cards[winner]).put(board).array();
        AtTable.endHand(table, 0, poker && board.length == 5 ? Hands.best(all) : new byte[0], change);
    }

    /** The stand-in's player calls whenever its turn comes. */
    @Override
    public void botTurn(Table table, Table.Seat bot) throws IOException {
        while (!ended && table.seats[turn] == bot) {
            int i = turn;
            move(table, bot, 1, ByteBuffer.allocate(4).putInt(most() - bet[i]).array(), turnPos);
        }
    }
}
