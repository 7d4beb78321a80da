// Part of the game server stand-in (not the client): players, rankings and profiles. The account
// panel (18) and its save (19), rankings (54, 21, 22) and a place in them (92), contacts (27, 30,
// 31), player search (28) and nearby players (750), money transfer (58), the avatar (59), a
// profile (69), a report of a bad account (100) and a player's server (147).
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Players {
    /** Players in a page of a list. */
    static final int PAGE = 10;
    /** The rankings after the money one ("Đại gia", -1): a game's wins, by game id, with their names. */
    static final int[] GAMES = { 5, 4, 19, 6, 7, 9, 10, 11, 12, 17, 20, 22, 2, 21 };
    static final String[] GAME_NAMES = { "TLMN", "TLMB", "TL Đếm lá", "Phỏm", "3 Cây", "Liêng", "Xì tố", "Binh",
            "Chắn", "Poker", "Xâm", "Chắn Bạch Thủ", "Cờ tướng", "Cờ úp" };

    static void handle(GameServer server, ClientSession session, ClientSession.Request request) throws IOException {
        Answer answer;
        try {
            synchronized (server) {
                answer = answer(server, session.account, request.command, request.data);
            }
        } catch (GameServer.Refused e) {
            answer = Answer.error(e.getMessage());
        }
        session.answer(request, answer);
    }

    private static Answer answer(GameServer server, Account me, int command, DataInputStream in)
            throws IOException, GameServer.Refused {
        Answer answer = Answer.ok();
        DataOutputStream out = answer.out;
        switch (command) {
        case 18: {
            // the account panel: the record, the payment fields empty, then a row per game
            Account user = player(server, in.readInt());
            out.writeInt(user.id);
            out.writeUTF(user.name);
            out.writeUTF(user.status);
            out.writeInt(user.gender);
            out.writeInt(user.avatar);
            for (int value : new int[] { user.level, 0, 0, user.money, 0 }) {
                out.writeInt(value);
            }
            out.writeUTF("");
            out.writeInt(-1);
            out.writeInt(-1);
            out.writeInt(0);
            for (int i = 0; i < 4; i++) {
                out.writeUTF("");
            }
            for (int i = 0; i < 3; i++) {
                out.writeInt(0);
            }
            out.writeShort(GAMES.length);
            for (int game : GAMES) {
                out.writeInt(game);
                out.writeInt(user.level);
                out.writeInt(tally(user, game)[1]);
                out.writeByte(tally(user, game)[0]);
            }
            break;
        }
        case 19:
            // name (kept), status, gender, then payment fields that the stand-in does not keep
            in.readUTF();
            me.status = in.readUTF();
            me.gender = (byte) in.readInt();
            break;
        case 54:
            out.writeShort(GAMES.length);
            for (int i = 0; i < GAMES.length; i++) {
                out.writeShort(GAMES[i]);
                out.writeUTF("Cao thủ " + GAME_NAMES[i]);
            }
            page(server, out, ranking(server, -1, false), 0);
            break;
        case 21:
        case 22: {
            int offset = in.readInt();
            boolean onlineOnly = in.readBoolean();
            page(server, out, ranking(server, command == 21 ? in.readShort() : -1, onlineOnly), offset);
            break;
        }
        case 92: {
            int category = in.readInt();
            Account user = player(server, in.readInt());
            int place = ranking(server, category, false).indexOf(user) + 1;
            out.writeUTF(user.name + " đang ở vị trí thứ " + place + " trong bảng " + title(category) + ".");
            break;
        }
        case 27:
            page(server, out, me.contacts, in.readInt());
            break;
        case 30: {
            Account contact = player(server, in.readInt());
            if (me.contacts.contains(contact)) {
                throw new GameServer.Refused(contact.name + " đã có trong sổ liên hệ.");
            }
            me.contacts.add(contact);
            out.writeUTF("Đã thêm " + contact.name + " vào sổ liên hệ.");
            break;
        }
        case 31:
            me.contacts.remove(player(server, in.readInt()));
            page(server, out, me.contacts, 0);
            break;
        case 28:
        case 750: {
            // nick, gender, age from, age to, least money, least level, online only (750: and
            // where the user is)
            String nick = in.readUTF().toLowerCase(Locale.ROOT);
            int gender = in.readInt();
            in.readInt();
            in.readInt();
            int money = in.readInt();
            int level = in.readInt();
            boolean onlineOnly = in.readBoolean();
            if (command == 750) {
                me.location = new double[] { Double.parseDouble(in.readUTF()), Double.parseDouble(in.readUTF()) };
            }
            List<Account> found = new ArrayList<>();
            for (Account a : server.accountList()) {
                if (a.name.toLowerCase(Locale.ROOT).contains(nick) && (gender == -1 || a.gender == gender)
                        && a.money >= money && a.level >= level && (!onlineOnly || server.online(a))
                        && (command == 28 || (a != me && a.location != null))) {
                    found.add(a);
                }
            }
            found.sort(Comparator.comparingInt(a -> command == 28 ? a.id : distance(me, a)));
            found = found.subList(0, Math.min(PAGE, found.size()));
            out.writeShort(found.size());
            for (Account a : found) {
                server.lobby.writeUser(out, a, command == 28 ? a.money : distance(me, a));
            }
            break;
        }
        case 58: {
            Account to = player(server, in.readInt());
            int amount = in.readInt();
            if (amount <= 0) {
                throw new GameServer.Refused("Số tiền chuyển không hợp lệ.");
            }
            if (amount > me.money) {
                throw new GameServer.Refused("Bạn không đủ tiền để chuyển " + money(amount) + ".");
            }
            me.money -= amount;
            to.money += amount;
            out.writeInt(me.money);
            out.writeUTF("Bạn đã chuyển " + money(amount) + " cho " + to.name + ".");
            break;
        }
        case 59: {
            // 0, the image's length, then the image file's bytes
            in.readByte();
            byte[] image = new byte[in.readInt()];
            in.readFully(image);
            me.avatar = server.addPhoto(image);
            out.writeInt(me.avatar);
            break;
        }
        case 69: {
            Account user = player(server, in.readInt());
            out.writeInt(user.id);
            out.writeUTF(user.name);
            out.writeInt(user.avatar);
            out.writeUTF(user.name);
            out.writeByte(user.gender);
            out.writeUTF(user.status);
            break;
        }
        case 100:
            server.reports.add(new Object[] { me.id, in.readInt(), in.readUTF() });
            out.writeUTF("Cảm ơn bạn đã báo cáo. Tài khoản này sẽ được xem xét.");
            break;
        case 147: {
            // the other stand-in of this process where the player is logged in, as a row of the server list
            Account user = player(server, in.readInt());
            GameServer there = server.online(user) ? null : server.elsewhere(user.name);
            if (there == null) {
                throw new GameServer.Refused(user.name + (server.online(user) ? " đang ở máy chủ này." : " không trực tuyến."));
            }
            GameServer.writeServer(out, there);
            break;
        }
        default:
            break;
        }
        return answer;
    }

    private static Account player(GameServer server, int id) throws GameServer.Refused {
        Account account = server.account(id);
        if (account == null) {
            throw new GameServer.Refused("Người chơi không tồn tại.");
        }
        return account;
    }

    /** Games played and won of a game. */
    private static int[] tally(Account account, int game) {
        return account.games.getOrDefault(game, new int[2]);
    }

    /** All players, richest first (category -1 or -2), or by their wins of the game with that id. */
    private static List<Account> ranking(GameServer server, int category, boolean onlineOnly) {
        List<Account> list = new ArrayList<>();
        for (Account a : server.accountList()) {
            if (!onlineOnly || server.online(a)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Account a) -> category < 0 ? 0 : tally(a, category)[1])
                .thenComparingInt(a -> a.money).thenComparingInt(a -> -a.id).reversed());
        return list;
    }

    private static String title(int category) {
        for (int i = 0; i < GAMES.length; i++) {
            if (GAMES[i] == category) {
                return "Cao thủ " + GAME_NAMES[i];
            }
        }
        return "Đại gia";
    }

    /** A page of a list: its offset (a page number), then its players; a page past the end is refused. */
    private static void page(GameServer server, DataOutputStream out, List<Account> list, int offset)
            throws IOException, GameServer.Refused {
        if (offset > 0 && offset * PAGE >= list.size()) {
            throw new GameServer.Refused("Không còn người chơi nào.");
        }
        List<Account> rows = list.subList(offset * PAGE, Math.min(offset * PAGE + PAGE, list.size()));
        out.writeInt(offset);
        out.writeShort(rows.size());
        for (Account a : rows) {
            server.lobby.writeUser(out, a, a.money);
        }
    }

    /** Metres between two players' locations. */
    private static int distance(Account a, Account b) {
        double lat1 = Math.toRadians(a.location[0]);
        double lat2 = Math.toRadians(b.location[0]);
        double dLon = Math.toRadians(b.location[1] - a.location[1]);
        double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (int) (6371000 * Math.acos(Math.min(1, c)));
    }

    /** An amount as the client shows it: 1.000 */
    private static String money(int amount) {
        return String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }
}
