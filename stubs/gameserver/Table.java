// Part of the game server stand-in (not the client): one table of a room, the state that the
// lobby (Lobby) and the play at the table build on. Its seats hold the users sitting there in seat
// order (a free seat is null), each with the session the server writes to (null for the stand-in's
// own player); the host is one of them, watchers are sessions that only look on.
package gameserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Table {
    /** One seated user. */
    public static class Seat {
        public final Account account;
        /** Null for the stand-in's own player. */
        public final ClientSession session;
        /** 0 waiting, 1 ready, 2 playing (SeatPlayerView.pendingState). */
        public byte state;
        /** The seat's part of the board (SeatPlayerView.photoData), empty while the table waits. */
        public byte[] data = new byte[0];

        public Seat(Account account, ClientSession session) {
            this.account = account;
            this.session = session;
        }
    }

    /** The id the client sends back (tableIndex); ids start at 1000, above the users' ids. */
    public final int id;
    /** The number shown in the room. */
    public final int number;
    public final Lobby.Room room;
    public int bet;
    public String password = "";
    public final Seat[] seats;
    public Seat host;
    public final List<ClientSession> watchers = new ArrayList<>();
    /** 0 waiting, 1 playing (BoardScreen.boardState). */
    public byte state;
    /** The board's data (BoardScreen.boardData), empty while the table waits. */
    public byte[] data = new byte[0];
    /** The game's rules (AtTable, TableGame). */
    public final TableGame game;
    /** The stand-in's own player of this table, made when it first sits (AtTable.companion). */
    Account companion;
    /** The seats that asked for an undo (210) or a draw (208) not yet answered. */
    Seat undoAsker, drawAsker;

    Table(int id, int number, Lobby.Room room, int bet, int playerCount) {
        this.id = id;
        this.number = number;
        this.room = room;
        this.bet = bet;
        this.seats = new Seat[playerCount];
        this.game = TableGame.of(room.gameId);
    }

    public int gameId() {
        return room.gameId;
    }

    public int playerCount() {
        int count = 0;
        for (Seat seat : seats) {
            if (seat != null) {
                count++;
            }
        }
        return count;
    }

    public int seatOf(Account account) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i].account == account) {
                return i;
            }
        }
        return -1;
    }

    /** Seats the user in the first free seat (the first becomes host); returns the seat or null when full. */
    Seat sit(Account account, ClientSession session) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == null) {
                seats[i] = new Seat(account, session);
                if (host == null) {
                    host = seats[i];
                }
                return seats[i];
            }
        }
        return null;
    }

    /** Takes the user from the table; the next seated user becomes host if the host left. */
    void leave(Account account) {
        watchers.removeIf(s -> s.account == account);
        int seat = seatOf(account);
        if (seat < 0) {
            return;
        }
        if (host == seats[seat]) {
            host = null;
        }
        seats[seat] = null;
        for (Seat other : seats) {
            if (host == null && other != null) {
                host = other;
            }
        }
    }

    /** Every session at the table, seated or watching. */
    public List<ClientSession> sessions() {
        List<ClientSession> all = new ArrayList<>();
        for (Seat seat : seats) {
            if (seat != null && seat.session != null) {
                all.add(seat.session);
            }
        }
        all.addAll(watchers);
        return all;
    }

    /** Sends an unasked message to everyone at the table but one (null: everyone). */
    public void sendToAll(int command, Answer answer, ClientSession except) {
        for (ClientSession session : sessions()) {
            if (session != except) {
                try {
                    session.send(command, 0, 0, answer);
                } catch (IOException e) {
                    // that client went away
                }
            }
        }
    }

    /**
     * The board position (SeatPlayerView.timerId) of a seat as the viewer sees it: the viewer's
     * own seat is 1 (a watcher sees seat 0 there) and the others follow round the table; a game
     * of two seats uses positions 1 and 3 (BoardScreen.getAvailablePosList).
     */
    public byte position(int seat, Account viewer) {
        int mine = Math.max(seatOf(viewer), 0);
        int turn = (seat - mine + seats.length) % seats.length;
        return (byte) (Lobby.maxPlayers(gameId()) >= 4 ? turn + 1 : 1 + 2 * turn);
    }

    /**
     * One seat as the client's board reads it (BoardScreen.initPlayer's order): int id, UTF name,
     * byte level, byte rank, int money, int avatar, byte position, boolean host, then byte state
     * and the seat's data (int length and bytes).
     */
    public void writeSeat(DataOutputStream out, int seat, Account viewer) throws IOException {
        Seat s = seats[seat];
        out.writeInt(s.account.id);
        out.writeUTF(s.account.name);
        out.writeByte(s.account.level);
        out.writeByte(0);
        out.writeInt(s.account.money);
        out.writeInt(s.account.avatar);
        out.writeByte(position(seat, viewer));
        out.writeBoolean(s == host);
        out.writeByte(s.state);
        out.writeInt(s.data.length);
        out.write(s.data);
    }

    /**
     * The table as a board opens it (joining, watching): int game id, int table id, int bet,
     * boolean locked, byte state, the board's data (int length and bytes), then a short count and
     * each seat (writeSeat), the viewer's own seat first.
     */
    public void writeBoard(DataOutputStream out, Account viewer) throws IOException {
        out.writeInt(gameId());
        out.writeInt(id);
        out.writeInt(bet);
        out.writeBoolean(password.length() > 0);
        out.writeByte(state);
        out.writeInt(data.length);
        out.write(data);
        out.writeShort(playerCount());
        for (int pos = 1; pos <= 6; pos++) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null && position(i, viewer) == pos) {
                    writeSeat(out, i, viewer);
                }
            }
        }
    }
}
