// Part of the game server stand-in (not the client): the lobby. A few rooms for each game of the
// client's lobby, each with tables (Table); users choose a game and a room, make, join and watch
// tables, invite each other; the games' rules texts, the bet levels and the top players. All its
// state is guarded by the Lobby object; the answers' layouts are in the README.
package gameserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Lobby {
    /** Unasked messages: an invitation, a notice, a player who sat down at / left the user's table. */
    public static final int INVITATION = 1500, NOTICE = 1501, PLAYER_JOINED = 1502, PLAYER_LEFT = 1503;
    static final int ROOMS_PER_GAME = 3, TABLES_PER_ROOM = 4, TOP_PAGE = 10;

    /** The games of the client's lobby, and Xì dách (8), which the lobby leaves out: id, seats at a table, name, rules text (the portal staff's own words). */
    static final Object[][] GAMES = {
        { 2, 2, "Cờ tướng", "Hai người, mỗi người 16 quân. Tướng bị chiếu bí là thua." },
        { 4, 4, "Tiến lên miền Bắc", "Mỗi người 13 lá; chặt và đánh theo chất, ai hết bài trước thắng." },
        { 5, 4, "Tiến lên miền Nam", "Mỗi người 13 lá; đánh lá, đôi, sám, sảnh cao hơn; ai hết bài trước thắng." },
        { 6, 4, "Phỏm", "Mỗi người 9 lá; ăn bài, hạ phỏm; ai ít điểm lẻ nhất thắng." },
        { 7, 6, "3 Cây", "Mỗi người 3 lá; điểm là hàng đơn vị của tổng; nhiều điểm hơn nhà cái thì thắng." },
        { 8, 5, "Xì dách", "Mỗi người 2 lá, rút thêm tới 5 lá; gần 21 điểm hơn nhà cái mà không quá 21 thì thắng." },
        { 9, 6, "Liêng", "Mỗi người 3 lá; sáp, liêng, ảnh, rồi đến điểm; tố và theo như xì tố." },
        { 10, 5, "Xì tố", "Mỗi vòng nhận một lá và tố; bài mạnh nhất khi lật thắng cả bàn." },
        { 11, 4, "Binh", "Mỗi người 13 lá xếp ba chi 5, 5, 3; so từng chi với từng người." },
        { 12, 4, "Chắn", "Bài chắn 100 lá; ăn, bốc, ù khi toàn chắn và cạ." },
        { 17, 6, "Poker", "Hai lá riêng và năm lá chung; bộ năm lá mạnh nhất thắng." },
        { 19, 4, "TLMN Đếm lá", "Như tiến lên miền Nam; người thua trả theo số lá còn lại." },
        { 20, 4, "Xâm", "Mỗi người 10 lá; báo xâm rồi đánh hết bài không bị chặn thì thắng lớn." },
        { 21, 2, "Cờ úp", "Như cờ tướng, các quân trừ tướng úp mặt và lật khi đi lần đầu." },
        { 22, 4, "Chắn Bạch Thủ", "Chơi như chắn, ù bạch thủ được tính thêm." },
    };
    /** BetLevel rows (GameBigOneScreen.betRanges): level and the least bet; a level's bets reach the next row's. */
    static final int[][] BET_LEVELS = { { 1, 100 }, { 2, 1000 }, { 3, 10000 }, { 4, 100000 }, { 5, 1000000 }, { 6, 10000000 } };

    /** One room of a game: its tables in number order. */
    public static class Room {
        public final int id;
        public final int gameId;
        public final String name;
        public final int minBet;
        public final List<Table> tables = new ArrayList<>();

        Room(int id, int gameId, String name, int minBet) {
            this.id = id;
            this.gameId = gameId;
            this.name = name;
            this.minBet = minBet;
        }
    }

    private final GameServer server;
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Table> tables = new LinkedHashMap<>();
    private int nextTableId = 1000;
    /** The feedback texts (25) and the phone numbers invited (40) that users sent. */
    final List<String> feedback = new ArrayList<>();
    final List<String> invitedPhones = new ArrayList<>();

    Lobby(GameServer server) {
        this.server = server;
        for (Object[] game : GAMES) {
            int gameId = (Integer) game[0];
            for (int r = 1; r <= ROOMS_PER_GAME; r++) {
                Room room = new Room(gameId * 10 + r, gameId, String.valueOf(r), (int) Math.pow(10, r + 1));
                rooms.put(room.id, room);
                int[] bets = { 1, 2, 5, 10 };
                for (int t = 0; t < TABLES_PER_ROOM; t++) {
                    addTable(room, room.minBet * bets[t], maxPlayers(gameId));
                }
            }
        }
    }

    static int maxPlayers(int gameId) {
        for (Object[] game : GAMES) {
            if ((Integer) game[0] == gameId) {
                return (Integer) game[1];
            }
        }
        return 0;
    }

    static String rules(int gameId) throws GameServer.Refused {
        for (Object[] game : GAMES) {
            if ((Integer) game[0] == gameId) {
                return (String) game[3];
            }
        }
        throw new GameServer.Refused("Trò chơi này đang phát triển.");
    }

    static String gameName(int gameId) {
        for (Object[] game : GAMES) {
            if ((Integer) game[0] == gameId) {
                return (String) game[2];
            }
        }
        return "";
    }

    private Table addTable(Room room, int bet, int playerCount) {
        int number = room.tables.isEmpty() ? 1 : room.tables.get(room.tables.size() - 1).number + 1;
        Table table = new Table(nextTableId++, number, room, bet, playerCount);
        room.tables.add(table);
        tables.put(table.id, table);
        return table;
    }

    /** →2 {gameId}: the user goes to the game's first room. */
    synchronized void chooseGame(Account user, int gameId, DataOutputStream out) throws IOException, GameServer.Refused {
        Room first = rooms.get(gameId * 10 + 1);
        if (first == null) {
            throw new GameServer.Refused("Trò chơi này đang phát triển.");
        }
        user.room = first;
        out.writeShort(ROOMS_PER_GAME);
        for (int r = 1; r <= ROOMS_PER_GAME; r++) {
            Room room = rooms.get(gameId * 10 + r);
            out.writeInt(room.id);
            out.writeUTF(room.name);
            out.writeInt(0);
        }
        out.writeInt(first.id);
        writeTables(user, out);
        writeBetLevels(out);
    }

    /** The bet levels, after →2's tables and at the end of the login answer: short count, each int level and int least bet. */
    static void writeBetLevels(DataOutputStream out) throws IOException {
        out.writeShort(BET_LEVELS.length);
        for (int[] level : BET_LEVELS) {
            out.writeInt(level[0]);
            out.writeInt(level[1]);
        }
    }

    /** →3 {roomId} from the room list, or →3 {tableId} leaving a table: the room's tables. */
    synchronized void enterRoomOrLeave(ClientSession session, int id, DataOutputStream out) throws IOException, GameServer.Refused {
        Account user = session.account;
        if (user.table != null) {
            leave(session);
        } else if (rooms.containsKey(id)) {
            user.room = rooms.get(id);
        } else {
            throw new GameServer.Refused("Phòng không tồn tại.");
        }
        writeTables(user, out);
    }

    /**
     * The tables of the user's room (TableItem's order): a short count, then each table's int id,
     * int number, int bet, int players, boolean locked, int least and int greatest bet of the room.
     */
    synchronized void writeTables(Account user, DataOutputStream out) throws IOException {
        List<Table> list = user.room == null ? new ArrayList<>() : user.room.tables;
        out.writeShort(list.size());
        for (Table table : list) {
            out.writeInt(table.id);
            out.writeInt(table.number);
            out.writeInt(table.bet);
            out.writeInt(table.playerCount());
            out.writeBoolean(table.password.length() > 0);
            out.writeInt(table.room.minBet);
            out.writeInt(table.room.minBet * 10);
        }
    }

    /** A table by its id, else the table where the user with that id sits or watches (the player lists send a user id). */
    private Table find(int id) throws GameServer.Refused {
        Table table = tables.get(id);
        if (table == null) {
            for (Table t : tables.values()) {
                for (ClientSession s : t.sessions()) {
                    if (s.account.id == id) {
                        table = t;
                    }
                }
            }
        }
        if (table == null) {
            throw new GameServer.Refused("Bàn chơi không còn nữa.");
        }
        return table;
    }

    /** →12 {table or user id, password, gameId}: the user sits down; the board follows (Table.writeBoard). */
    synchronized void join(ClientSession session, int id, String password, DataOutputStream out) throws IOException, GameServer.Refused {
        Table table = find(id);
        if (!table.password.equals(password)) {
            throw new GameServer.Refused(password.length() == 0 ? "Bàn có mật khẩu." : "Sai mật khẩu bàn chơi.");
        }
        sit(session, table, out);
    }

    private void sit(ClientSession session, Table table, DataOutputStream out) throws IOException, GameServer.Refused {
        Account user = session.account;
        if (table.seatOf(user) < 0) {
            AtTable.companion(table, true);
            if (table.playerCount() == table.seats.length) {
                throw new GameServer.Refused("Bàn đã đủ người chơi.");
            }
            if (user.table != null) {
                leave(session);
            }
            table.sit(user, session);
            user.table = table;
            user.room = table.room;
            int seat = table.seatOf(user);
            for (ClientSession other : table.sessions()) {
                if (other != session) {
                    Answer joined = Answer.ok();
                    table.writeSeat(joined.out, seat, other.account);
                    writeHostId(joined.out, table);
                    other.send(PLAYER_JOINED, 0, 0, joined);
                }
            }
        }
        table.writeBoard(out, user);
    }

    /** The table's data for a newcomer or a leaver (onNewOpponentJoin, onOpponentExitBoard): the host's id, 4 bytes. */
    static void writeHostId(DataOutputStream out, Table table) throws IOException {
        out.writeInt(4);
        out.writeInt(table.host == null ? -1 : table.host.account.id);
    }

    /** →41 {table or user id, gameId}: the user looks on. */
    synchronized void watch(ClientSession session, int id, DataOutputStream out) throws IOException, GameServer.Refused {
        Table table = find(id);
        if (session.account.table != null) {
            leave(session);
        }
        table.watchers.add(session);
        session.account.table = table;
        session.account.room = table.room;
        table.writeBoard(out, session.account);
    }

    /** →10 {gameId, -1}: a table of the game with players and a free seat, else an empty one, else a new one. */
    synchronized void quickPlay(ClientSession session, int gameId, DataOutputStream out) throws IOException, GameServer.Refused {
        Table best = null;
        for (Table table : tables.values()) {
            int players = table.playerCount();
            if (table.gameId() == gameId && table.password.isEmpty() && players < table.seats.length
                    && (best == null || best.playerCount() == 0 && players > 0)) {
                best = table;
            }
        }
        if (best == null) {
            Room room = rooms.get(gameId * 10 + 1);
            if (room == null) {
                throw new GameServer.Refused("Trò chơi này đang phát triển.");
            }
            best = addTable(room, room.minBet, maxPlayers(gameId));
        }
        sit(session, best, out);
    }

    /** →16 {bet, password, playerCount} in the user's room, or →7 in the challenged game's first room: the user hosts a new table. */
    synchronized Table create(ClientSession session, Room room, int bet, String password, int playerCount) throws IOException, GameServer.Refused {
        if (room == null) {
            throw new GameServer.Refused("Vui lòng chọn phòng chơi.");
        }
        if (session.account.table != null) {
            leave(session);
        }
        Table table = addTable(room, bet, Math.min(Math.max(playerCount, 2), maxPlayers(room.gameId)));
        table.password = password;
        table.sit(session.account, session);
        session.account.table = table;
        session.account.room = room;
        return table;
    }

    synchronized Room firstRoom(int gameId) {
        return rooms.get(gameId * 10 + 1);
    }

    /** The user leaves the table; the others hear of it (PLAYER_LEFT). The table stays in its room, empty or not. */
    synchronized void leave(ClientSession session) throws IOException {
        Account user = session.account;
        Table table = user == null ? null : user.table;
        if (table == null) {
            return;
        }
        boolean seated = table.seatOf(user) >= 0;
        if (seated && table.seats[table.seatOf(user)].state == 2) {
            AtTable.resign(table, table.seats[table.seatOf(user)]);
        }
        table.leave(user);
        user.table = null;
        if (seated) {
            Answer left = Answer.ok();
            left.out.writeInt(user.id);
            left.out.writeInt(table.host == null ? -1 : table.host.account.id);
            writeHostId(left.out, table);
            table.sendToAll(PLAYER_LEFT, left, null);
            AtTable.companion(table, false);
        }
    }

    /**
     * A user in the lists of players, as PlayerAnswers.readUsers reads it: int id, UTF name, byte
     * gender, byte state (PlayerItem: 0 offline, 1 free, 2 at a waiting table, 3 at a playing one,
     * 5 on another server; 0x80 a locked table), byte level, int amount (the money, or a distance),
     * int avatar, UTF status, byte game id of their table, byte flags.
     */
    void writeUser(DataOutputStream out, Account user, int amount) throws IOException {
        Table table = user.table;
        out.writeInt(user.id);
        out.writeUTF(user.name);
        out.writeByte(user.gender);
        out.writeByte(state(user));
        out.writeByte(user.level);
        out.writeInt(amount);
        out.writeInt(user.avatar);
        out.writeUTF(user.status);
        out.writeByte(table == null ? 0 : table.gameId());
        out.writeByte(0);
    }

    /** A user's state in the lists of players and friends (writeUser); 5: logged in on another stand-in of this process only. */
    int state(Account user) {
        Table table = user.table;
        int state = server.sessionOf(user.id) != null ? 1 : server.elsewhere(user.name) != null ? 5 : 0;
        if (table != null && table.seatOf(user) >= 0) {
            state = (table.state == 1 ? 3 : 2) | (table.password.isEmpty() ? 0 : 0x80);
        }
        return state;
    }

    /** →55: the users logged in and not seated, the asking user left out. */
    synchronized void freePlayers(Account me, DataOutputStream out) throws IOException {
        List<Account> free = new ArrayList<>();
        for (ClientSession s : server.onlineSessions()) {
            if (s.account != me && (s.account.table == null || s.account.table.seatOf(s.account) < 0)) {
                free.add(s.account);
            }
        }
        out.writeShort(free.size());
        for (Account user : free) {
            writeUser(out, user, user.money);
        }
    }

    /** →214 {userId, bet, gameId, tableId} from a table, or after →7: the invitation goes to the user (INVITATION) unless they refuse them. */
    synchronized void invite(ClientSession from, int userId, int bet, int gameId) throws IOException {
        ClientSession to = server.sessionOf(userId);
        if (to == null || to.account.refusesInvites) {
            notice(from, (to == null ? "Người chơi" : to.account.name) + " không nhận lời mời lúc này.");
            return;
        }
        Answer invitation = Answer.ok();
        invitation.out.writeInt(from.account.id);
        invitation.out.writeUTF(from.account.name);
        invitation.out.writeInt(bet);
        invitation.out.writeInt(gameId);
        to.send(INVITATION, 0, 0, invitation);
    }

    /** →9 {inviterId, gameId, true}: the user sits at the inviter's table. */
    synchronized void accept(ClientSession session, int inviterId, DataOutputStream out) throws IOException, GameServer.Refused {
        ClientSession inviter = server.sessionOf(inviterId);
        if (inviter == null || inviter.account.table == null) {
            throw new GameServer.Refused("Bàn chơi không còn nữa.");
        }
        sit(session, inviter.account.table, out);
    }

    /** A plain text the client shows (NOTICE). */
    static void notice(ClientSession to, String text) throws IOException {
        if (to != null) {
            Answer answer = Answer.ok();
            answer.out.writeUTF(text);
            to.send(NOTICE, 0, 0, answer);
        }
    }

    /** The users by money, most first; showAll false leaves out those not logged in. */
    synchronized List<Account> top(boolean showAll) {
        List<Account> list = new ArrayList<>();
        for (Account user : server.accountList()) {
            if (showAll || server.sessionOf(user.id) != null) {
                list.add(user);
            }
        }
        list.sort((a, b) -> b.money - a.money);
        return list;
    }
}
