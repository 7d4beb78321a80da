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
    static final int HAND_START = 1504, MOVE = 1505, HAND_END = 1506, READY = 1507, CHAT = 1508, BET = 1509,
            UNDO_ASKED = 1510, UNDO_ANSWER = 1511, DRAW_OFFERED = 1512, TREASURE = 1513, TREASURE_READY = 1514;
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
        treasure(server, session);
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
        sendMove(table, seat, code, data, turnPos, seat.session);
    }

    /** MOVE to everyone at the table but except (null: the mover too). */
    static void sendMove(Table table, Table.Seat seat, int code, byte[] data, int turnPos, ClientSession except) throws IOException {
        table.sendToAll(MOVE, move(seat, code, data, turnPos), except);
    }

    /** The MOVE message: int id, byte code, int length and data, int turnPos. */
    static Answer move(Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        Answer move = Answer.ok();
        move.out.writeInt(seat.account.id);
        move.out.writeByte(code);
        move.out.writeInt(data.length);
        move.out.write(data);
        move.out.writeInt(turnPos);
        return move;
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
            try {
                viewer.send(HAND_END, 0, 0, end);
            } catch (IOException e) {
                // that client went away (a leaver whose connection closed): the hand still ends
            }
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

    /** 205 {text}: the line goes to everyone at the table but those who muted the table or its writer. */
    static void chat(GameServer server, ClientSession session, String text) throws IOException {
        synchronized (lock(server)) {
            Table table = session.account.table;
            if (table == null) {
                return;
            }
            Answer chat = Answer.ok();
            chat.out.writeInt(session.account.id);
            chat.out.writeUTF(text);
            for (ClientSession other : table.sessions()) {
                if (other != session && !other.account.tableMuted && !other.account.chatOff.contains(session.account.id)) {
                    other.send(CHAT, 0, 0, chat);
                }
            }
        }
    }

    /** 206 {bet} from the host of a waiting table: every client shows it (BET) and the ready marks go. */
    static void changeBet(GameServer server, ClientSession session, int bet) throws IOException {
        synchronized (lock(server)) {
            Table table = session.account.table;
            if (table == null || table.host != seat(session.account) || table.state != 0) {
                return;
            }
            table.bet = bet;
            Answer answer = Answer.ok();
            answer.out.writeInt(bet);
            table.sendToAll(BET, answer, null);
            for (Table.Seat seat : table.seats) {
                if (seat != null) {
                    seat.state = 0;
                    if (seat.session == null) {
                        ready(table, seat);
                    }
                }
            }
        }
    }

    /** The playing seats at the table other than seat. */
    private static java.util.List<Table.Seat> opponents(Table table, Table.Seat seat) {
        java.util.List<Table.Seat> list = new java.util.ArrayList<>();
        for (Table.Seat other : table.seats) {
            if (other != null && other != seat && other.state == 2) {
                list.add(other);
            }
        }
        return list;
    }

    /**
     * 210 (undo) and 208 (draw): the other playing users are asked (UNDO_ASKED, DRAW_OFFERED:
     * int id, UTF text); the stand-in's player grants it at once.
     */
    static void ask(GameServer server, ClientSession session, boolean undo) throws IOException {
        synchronized (lock(server)) {
            Table.Seat seat = seat(session.account);
            Table table = session.account.table;
            if (seat == null || seat.state != 2) {
                return;
            }
            if (undo) {
                table.undoAsker = seat;
            } else {
                table.drawAsker = seat;
            }
            Answer ask = Answer.ok();
            ask.out.writeInt(seat.account.id);
            ask.out.writeUTF(seat.account.name + (undo ? " xin đi lại. Bạn có đồng ý?" : " xin cầu hòa. Bạn có đồng ý?"));
            for (Table.Seat other : opponents(table, seat)) {
                if (other.session != null) {
                    other.session.send(undo ? UNDO_ASKED : DRAW_OFFERED, 0, 0, ask);
                } else if (undo) {
                    answerUndo(table, other, true);
                } else {
                    draw(table);
                }
            }
        }
    }

    /** 211 {accept}: the answer to an undo request. */
    static void answerUndo(GameServer server, ClientSession session, boolean accept) throws IOException {
        synchronized (lock(server)) {
            Table.Seat seat = seat(session.account);
            if (seat != null && session.account.table.undoAsker != null) {
                answerUndo(session.account.table, seat, accept);
            }
        }
    }

    /** The answer goes to everyone but the one who answered (UNDO_ANSWER: int id, byte 1 granted or 0). */
    private static void answerUndo(Table table, Table.Seat seat, boolean accept) throws IOException {
        Table.Seat asker = table.undoAsker;
        table.undoAsker = null;
        if (accept) {
            table.game.undo(table, asker);
        }
        Answer answer = Answer.ok();
        answer.out.writeInt(seat.account.id);
        answer.out.writeByte(accept ? 1 : 0);
        table.sendToAll(UNDO_ANSWER, answer, seat.session);
    }

    /** 209 {answer}: 1 takes the draw offered. */
    static void answerDraw(GameServer server, ClientSession session, int answer) throws IOException {
        synchronized (lock(server)) {
            Table table = session.account.table;
            if (answer == 1 && seat(session.account) != null && table.drawAsker != null && table.state == 1) {
                draw(table);
            }
        }
    }

    /** A draw: the hand ends (type 2) and no money moves. */
    private static void draw(Table table) throws IOException {
        table.drawAsker = null;
        endHand(table, 2, new byte[0], new int[table.seats.length]);
    }

    /** 38 {0}: the user resigns. */
    static void resign(GameServer server, ClientSession session) throws IOException {
        synchronized (lock(server)) {
            Table.Seat seat = seat(session.account);
            if (seat != null && seat.state == 2) {
                resign(session.account.table, seat);
            }
        }
    }

    /** The seat loses the hand (type 1): it pays the bet to each other playing seat. */
    static void resign(Table table, Table.Seat seat) throws IOException {
        int[] change = new int[table.seats.length];
        for (Table.Seat other : opponents(table, seat)) {
            change[table.seatOf(other.account)] = table.bet;
            change[table.seatOf(seat.account)] -= table.bet;
        }
        table.game.resign(table, seat);
        endHand(table, 1, new byte[0], change);
    }

    /** The time treasure's reward. */
    static final int TREASURE_REWARD = 500;
    private static final java.util.Timer TIMER = new java.util.Timer("time treasure", true);

    /**
     * At sit-down: the user's time treasure (TREASURE: int reward, int seconds left, boolean ready),
     * its countdown started at the user's first sit-down; TREASURE_READY (int box 1, int reward)
     * follows when it ends, if the user still sits at a table then.
     */
    static void treasure(GameServer server, ClientSession session) throws IOException {
        Account user = session.account;
        long now = System.currentTimeMillis();
        if (user.treasureDue == 0) {
            user.treasureDue = now + server.treasureSeconds * 1000L;
        }
        long left = Math.max(0, user.treasureDue - now);
        Answer answer = Answer.ok();
        answer.out.writeInt(TREASURE_REWARD);
        answer.out.writeInt((int) ((left + 999) / 1000));
        answer.out.writeBoolean(left == 0);
        session.send(TREASURE, 0, 0, answer);
        long due = user.treasureDue;
        TIMER.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                try {
                    synchronized (lock(server)) {
                        if (user.treasureDue == due && seat(user) != null) {
                            Answer ready = Answer.ok();
                            ready.out.writeInt(1);
                            ready.out.writeInt(TREASURE_REWARD);
                            session.send(TREASURE_READY, 0, 0, ready);
                        }
                    }
                } catch (IOException e) {
                    // that client went away
                }
            }
        }, left);
    }

    /**
     * 223: the treasure's reward, once its countdown has ended, goes to the balance; the answer is
     * int reward, int the next reward, int the next countdown's seconds. Early, it is refused.
     */
    static Answer claimTreasure(GameServer server, ClientSession session) throws IOException {
        synchronized (lock(server)) {
            Account user = session.account;
            if (user.treasureDue == 0 || System.currentTimeMillis() < user.treasureDue) {
                return Answer.error("Chưa đến giờ nhận kho báu thời gian.");
            }
            user.money += TREASURE_REWARD;
            user.treasureDue = 0;
            treasure(server, session);
            Answer answer = Answer.ok();
            answer.out.writeInt(TREASURE_REWARD);
            answer.out.writeInt(TREASURE_REWARD);
            answer.out.writeInt(server.treasureSeconds);
            return answer;
        }
    }

    /** A player at the user's table (the stand-in's player too), else any account; null if none. */
    private static Account player(GameServer server, Account user, int id) {
        if (user.table != null) {
            for (Table.Seat seat : user.table.seats) {
                if (seat != null && seat.account.id == id) {
                    return seat.account;
                }
            }
        }
        return server.account(id);
    }

    /** 221 {playerId, byte gameId}: int id, UTF their record (money, level, games played and won of the game). */
    static Answer playerInfo(GameServer server, ClientSession session, int id, int gameId) throws IOException {
        synchronized (lock(server)) {
            Account player = player(server, session.account, id);
            if (player == null) {
                return Answer.error("Người chơi không tồn tại.");
            }
            int[] games = player.games.getOrDefault(gameId, new int[2]);
            Answer answer = Answer.ok();
            answer.out.writeInt(id);
            answer.out.writeUTF(player.name + "\nTiền: " + player.money + "$, cấp " + player.level + "\n"
                    + Lobby.gameName(gameId) + ": chơi " + games[0] + " ván, thắng " + games[1] + " ván");
            return answer;
        }
    }

    /** 217 {playerId} from the host: the player leaves, with the stand-in's message and the room's tables (an unasked 3). */
    static Answer kick(GameServer server, ClientSession session, int id) throws IOException {
        synchronized (lock(server)) {
            Table table = session.account.table;
            if (table == null || table.host != seat(session.account)) {
                return Answer.error("Chỉ chủ bàn mới được mời người chơi ra khỏi bàn.");
            }
            for (ClientSession kicked : table.sessions()) {
                if (kicked.account.id == id && kicked != session) {
                    server.lobby.leave(kicked);
                    Lobby.notice(kicked, session.account.name + " đã mời bạn ra khỏi bàn.");
                    Answer tables = Answer.ok();
                    server.lobby.writeTables(kicked.account, tables.out);
                    kicked.send(3, 0, 0, tables);
                }
            }
            return Answer.ok();
        }
    }

    /** 213 {byte, playerId}: that player's chat no longer reaches the user, or again; the stand-in's notice says which. */
    static void toggleChat(GameServer server, ClientSession session, int id) throws IOException {
        synchronized (lock(server)) {
            Account player = player(server, session.account, id);
            boolean off = session.account.chatOff.add(id) || !session.account.chatOff.remove(id);
            Lobby.notice(session, (off ? "Đã chặn chat của " : "Đã bỏ chặn chat của ") + (player == null ? id : player.name) + ".");
        }
    }
}
