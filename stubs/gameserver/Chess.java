// Part of the game server stand-in (not the client): Cờ tướng (game 2) and Cờ úp (game 21) at a
// table (the README's "Chess and Co up"). The board in the layout the client's
// valtelor.ChessRules.setBoard reads: two bytes per piece, the square as the player of colour 0
// sees it (0 for a piece taken) and the kind (0 general, 1 guard, 2 elephant, 3 horse, 4 rook,
// 5 cannon, 6 soldier), -1 for a piece face down. The stand-in does not judge moves: the
// client's rules do; it keeps the position, passes each move on and lets the client end the game.
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Chess extends TableGame {
    /** Unasked, before the start of each game (HAND_START): int id of the player of colour 0, who moves first. */
    static final int FIRST = 1540;
    /** A side's 16 pieces (ChessRules' order) and their starting squares, seen from the bottom. */
    private static final int[] KINDS = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 6, 6, 6 };
    private static final int[] SQUARES = { 0xc7, 0xc6, 0xc8, 0xc5, 0xc9, 0xc4, 0xca, 0xc3, 0xcb, 0xa4, 0xaa, 0x93, 0x95,
            0x97, 0x99, 0x9b };
    private static final String[] NAMES = { "Tướng", "Sĩ", "Tượng", "Mã", "Xe", "Pháo", "Tốt" };

    /** Cờ úp: all pieces but the generals start face down, shuffled among their side's squares. */
    private final boolean covered;
    private final int[] square = new int[32], kind = new int[32];
    private final boolean[] up = new boolean[32];
    /** The seat of colour 0 (the first seat), the colour to move, the moves made: {piece, from, to, taken or -1, was face up}. */
    private Table.Seat red;
    private int turn;
    private final List<int[]> moves = new ArrayList<>();

    Chess(boolean covered) {
        super(true);
        this.covered = covered;
    }

    @Override
    public void start(Table table) throws IOException {
        red = null;
        for (Table.Seat seat : table.seats) {
            red = red == null ? seat : red;
        }
        turn = 0;
        moves.clear();
        for (int colour = 0; colour < 2; colour++) {
            List<Integer> kinds = new ArrayList<>();
            for (int i = 1; i < 16; i++) {
                kinds.add(KINDS[i]);
            }
            if (covered) {
                Collections.shuffle(kinds);
            }
            for (int i = 0; i < 16; i++) {
                int piece = colour * 16 + i;
                kind[piece] = i == 0 ? 0 : kinds.get(i - 1);
                up[piece] = !covered || i == 0;
                square[piece] = view(colour, SQUARES[i]);
            }
        }
        table.data = board();
        Answer first = Answer.ok();
        first.out.writeInt(red.account.id);
        table.sendToAll(FIRST, first, null);
    }

    private byte[] board() {
        byte[] data = new byte[64];
        for (int i = 0; i < 32; i++) {
            data[2 * i] = (byte) square[i];
            data[2 * i + 1] = (byte) (up[i] ? kind[i] : -1);
        }
        return data;
    }

    /** The live piece on the square, or -1. */
    private int at(int sq) {
        for (int i = 0; i < 32; i++) {
            if (square[i] == sq) {
                return i;
            }
        }
        return -1;
    }

    /** A square as the player of the colour sees it, and back. */
    private static int view(int colour, int sq) {
        return colour == 0 ? sq : 254 - sq;
    }

    private int colour(Table.Seat seat) {
        return seat == red ? 0 : 1;
    }

    /**
     * A move {from, to} as the mover sees it, on its turn: kept, and passed on to everyone at the
     * table, the mover too (the client moves its piece when the move comes back). In Cờ úp it
     * carries the kind the moving piece shows and the kind of the piece it takes.
     */
    @Override
    public void move(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        int colour = colour(seat);
        int from = view(colour, data[0] & 0xff), to = view(colour, data[1] & 0xff);
        int piece = at(from);
        if (colour != turn || piece < 0) {
            return;
        }
        int taken = at(to);
        moves.add(new int[] { piece, from, to, taken, up[piece] ? 1 : 0 });
        square[piece] = to;
        up[piece] = true;
        if (taken >= 0) {
            square[taken] = 0;
        }
        turn = 1 - turn;
        table.data = board();
        byte[] passed = covered ? new byte[] { data[0], data[1], (byte) kind[piece], (byte) (taken < 0 ? -1 : kind[taken]) }
                : new byte[] { data[0], data[1] };
        AtTable.sendMove(table, seat, code, passed, moves.size(), null);
    }

    /** The stand-in's player steps its first soldier (or face-down piece on a soldier's square) that can go one square forward; it resigns when none can. */
    @Override
    public void botTurn(Table table, Table.Seat bot) throws IOException {
        int colour = colour(bot);
        if (colour != turn) {
            return;
        }
        int step = colour == 0 ? -16 : 16;
        for (int i = colour * 16; i < colour * 16 + 16; i++) {
            int to = square[i] + step;
            boolean soldier = up[i] ? kind[i] == 6 : i % 16 >= 11;
            if (soldier && square[i] != 0 && to >> 4 >= 3 && to >> 4 <= 12 && (at(to) < 0 || at(to) / 16 != colour)) {
                move(table, bot, 0, new byte[] { (byte) view(colour, square[i]), (byte) view(colour, to) }, moves.size());
                return;
            }
        }
        AtTable.resign(table, bot);
    }

    /** A granted undo: the asker's last move goes back (and the other's after it), so that it is the asker's turn. */
    @Override
    public void undo(Table table, Table.Seat seat) throws IOException {
        for (int plies = colour(seat) == turn ? 2 : 1; plies > 0 && !moves.isEmpty(); plies--) {
            int[] move = moves.remove(moves.size() - 1);
            square[move[0]] = move[1];
            up[move[0]] = move[4] == 1;
            if (move[3] >= 0) {
                square[move[3]] = move[2];
            }
            turn = 1 - turn;
        }
        table.data = board();
    }

    /**
     * 207 {byte type, byte result, bytes}: the client saw the game end: type 1, the sender mated
     * the other, who loses; else (its time ran out, or it is mated) the sender loses.
     */
    static void end(GameServer server, ClientSession session, int type) throws IOException {
        synchronized (server.lobby) {
            Table table = session.account.table;
            int index = table == null ? -1 : table.seatOf(session.account);
            if (index < 0 || table.state != 1 || !(table.game instanceof Chess)) {
                return;
            }
            Table.Seat loser = table.seats[index];
            for (Table.Seat other : table.seats) {
                loser = type == 1 && other != null && other != table.seats[index] ? other : loser;
            }
            AtTable.resign(table, loser);
        }
    }

    /** 234 (Cờ úp) ⇐ short count, each seat's int id and UTF the pieces it has taken. */
    static Answer taken(GameServer server, ClientSession session) throws IOException {
        synchronized (server.lobby) {
            Table table = session.account.table;
            if (table == null || !(table.game instanceof Chess)) {
                return Answer.error("Bạn không ở bàn cờ nào.");
            }
            Chess game = (Chess) table.game;
            Answer answer = Answer.ok();
            answer.out.writeShort(table.playerCount());
            for (Table.Seat seat : table.seats) {
                if (seat != null) {
                    int other = 1 - game.colour(seat);
                    List<String> names = new ArrayList<>();
                    for (int i = other * 16; i < other * 16 + 16; i++) {
                        if (game.square[i] == 0) {
                            names.add(NAMES[game.kind[i]]);
                        }
                    }
                    answer.out.writeInt(seat.account.id);
                    answer.out.writeUTF(names.isEmpty() ? "Chưa ăn quân nào." : "Đã ăn: " + String.join(", ", names));
                }
            }
            return answer;
        }
    }
}
