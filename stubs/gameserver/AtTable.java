// Part of the game server stand-in (not the client): play at a table (the README's "At the table").
// Ready marks and the start of a hand, moves passed on, the end of a hand with its money, chat,
// the bet, undo and draw requests, the seat menu's requests, the time treasure; and the stand-in's
// own player, which sits beside a user alone at a table, is ready at once and leaves when the
// user leaves or another user sits down. A game's own rules come in through the table's
// TableGame. All state is guarded by the Lobby object, as the lobby's is.
package gameserver;

import java.io.IOException;

class AtTable {
    /** Unasked messages to the players at a table (layouts in the README). */
    static final int HAND_START = 1504, MOVE = 1505, HAND_END = 1506, READY = 1507;
    /** The stand-in's player's account id: above every user's and table's id. */
    static final int COMPANION_IDS = 1000000;

    private static Object lock(GameServer server) {
        return server.lobby;
    }

    /** The user's seat at their table, or null when they only watch or sit nowhere. */
    private static Table.Seat seat(Account user) {
        Table table = user.table;
        int seat = table == null ? -1 : table.seatOf(user);
        return seat < 0 ? null : table.seats[seat];
    }

    /** After a request that seated the user (9, 10, 12, 16, 7) was answered: the newcomer clears the ready marks, as the boards do. */
    static void seated(GameServer server, ClientSession session) throws IOException {
        synchronized (lock(server)) {
            Table table = session.account.table;
            if (seat(session.account) == null) {
                return;
            }
            for (Table.Seat seat : table.seats) {
                if (seat != null && seat.session != null && table.state == 0) {
                    seat.state = 0;
                }
            }
            companion(table, false);
        }
    }

    /**
     * The stand-in's player sits beside a user alone at a table that waits, and is ready at once;
     * it leaves a table where no user or another user sits, or (arriving) another user sits down.
     */
    static void companion(Table table, boolean arriving) throws IOException {
        int users = arriving ? 1 : 0;
        Table.Seat bot = null;
        for (Table.Seat seat : table.seats) {
            if (seat != null && seat.session == null) {
                bot = seat;
            } else if (seat != null) {
                users++;
            }
        }
        if (bot != null && users != 1) {
            table.leave(bot.account);
            Answer left = Answer.ok();
            left.out.writeInt(bot.account.id);
            left.out.writeInt(table.host == null ? -1 : table.host.account.id);
            Lobby.writeHostId(left.out, table);
            table.sendToAll(Lobby.PLAYER_LEFT, left, null);
        } else if (bot == null && users == 1 && !arriving && table.state == 0 && table.seats.length > 1) {
            if (table.companion == null) {
                table.companion = new Account(COMPANION_IDS + table.id, "Máy", "", false, GameServer.START_MONEY);
            }
            Table.Seat seat = table.sit(table.companion, null);
            int index = table.seatOf(table.companion);
            for (ClientSession other : table.sessions()) {
                Answer joined = Answer.ok();
                table.writeSeat(joined.out, index, other.account);
                Lobby.writeHostId(joined.out, table);
                other.send(Lobby.PLAYER_JOINED, 0, 0, joined);
            }
            ready(table, seat);
        }
    }

    /** 204: the user's seat is ready. */
    static void ready(GameServer server, ClientSession session) throws IOException {
        synchronized (lock(server)) {
            Table.Seat seat = seat(session.account);
            if (seat != null && session.account.table.state == 0) {
                ready(session.account.table, seat);
            }
        }
    }

    /** The seat is ready (READY to the others); the hand starts when every seat is, two or more. */
    private static void ready(Table table, Table.Seat seat) throws IOException {
        seat.state = 1;
        Answer ready = Answer.ok();
        ready.out.writeInt(seat.account.id);
        table.sendToAll(READY, ready, seat.session);
        int players = 0;
        for (Table.Seat s : table.seats) {
            if (s != null && s.state != 1) {
                return;
            }
            players += s == null ? 0 : 1;
        }
        if (players >= 2 && table.game.plays) {
            start(table);
        }
    }

    /** The start of a hand: every seat plays; the game deals; each viewer gets HAND_START. */
    private static void start(Table table) throws IOException {
        table.state = 1;
        table.data = new byte[0];
        for (Table.Seat seat : table.seats) {
            if (seat != null) {
                seat.state = 2;
                seat.data = new byte[0];
            }
        }
        table.game.start(table);
        for (ClientSession viewer : table.sessions()) {
            Answer start = Answer.ok();
            start.out.writeInt(table.data.length);
            start.out.write(table.data);
            writeSeatData(start, table, viewer.account);
            viewer.send(HAND_START, 0, 0, start);
        }
        botTurns(table);
    }

    /** A short count, then each seat's int id, int length and data as the viewer sees it. */
    private static void writeSeatData(Answer answer, Table table, Account viewer) throws IOException {
        answer.out.writeShort(table.playerCount());
        for (Table.Seat seat : table.seats) {
            if (seat != null) {
                byte[] data = table.game.seatData(table, seat, viewer);
                answer.out.writeInt(seat.account.id);
                answer.out.writeInt(data.length);
                answer.out.write(data);
            }
        }
    }

    /** Gives each stand-in's player at a playing table its turn (TableGame.botTurn). */
    static void botTurns(Table table) throws IOException {
        for (Table.Seat seat : table.seats) {
            if (seat != null && seat.session == null && table.state == 1) {
                table.game.botTurn(table, seat);
            }
        }
    }

    /** 202 {byte code, bytes data, int turnPos}: a move from a playing seat, to the game. */
    static void move(GameServer server, ClientSession session, int code, byte[] data, int turnPos) throws IOException {
        synchronized (lock(server)) {
            Table.Seat seat = seat(session.account);
            if (seat != null && seat.state == 2) {
                Table table = session.account.table;
                table.game.move(table, seat, code, data, turnPos);
                botTurns(table);
            }
        }
    }

    /** MOVE to everyone at the table but the mover: int id, byte code, int length and data, int turnPos. */
    static void sendMove(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        Answer move = Answer.ok();
        move.out.writeInt(seat.account.id);
        move.out.writeByte(code);
        move.out.writeInt(data.length);
        move.out.write(data);
        move.out.writeInt(turnPos);
        table.sendToAll(MOVE, move, seat.session);
    }

    /**
     * The end of a hand: each playing seat's balance changes by its part of change (by seat
     * index), each playing user's games played (and won, for a gain) and hands of the day count
     * one more; each viewer gets HAND_END with the type and data the board reads (setEndGameData);
     * the table waits again and the stand-in's player is ready at once.
     */
    static void endHand(Table table, int type, byte[] data, int[] change) throws IOException {
        for (int i = 0; i < table.seats.length; i++) {
            Table.Seat seat = table.seats[i];
            if (seat != null && seat.state == 2) {
                seat.account.money += change[i];
                int[] games = seat.account.games.computeIfAbsent(table.gameId(), k -> new int[2]);
                games[0]++;
                games[1] += change[i] > 0 ? 1 : 0;
                seat.account.handsToday++;
            }
        }
        for (ClientSession viewer : table.sessions()) {
            Answer end = Answer.ok();
            end.out.writeByte(type);
            end.out.writeInt(data.length);
            end.out.write(data);
            end.out.writeShort(table.playerCount());
            for (Table.Seat seat : table.seats) {
                if (seat != null) {
                    byte[] seatData = table.game.seatData(table, seat, viewer.account);
                    end.out.writeInt(seat.account.id);
                    end.out.writeInt(seat.account.money);
                    end.out.writeInt(seatData.length);
                    end.out.write(seatData);
                }
            }
            viewer.send(HAND_END, 0, 0, end);
        }
        table.state = 0;
        table.data = new byte[0];
        for (Table.Seat seat : table.seats) {
            if (seat != null) {
                seat.state = 0;
                seat.data = new byte[0];
            }
        }
        for (Table.Seat seat : table.seats) {
            if (seat != null && seat.session == null) {
                ready(table, seat);
            }
        }
    }
}
