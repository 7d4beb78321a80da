// Part of the game server stand-in (not the client): one client connection. It reads the packets
// the client writes (the header of PacketWriter.writeHeader: int total length, short command, byte
// 0, int sequence, int selected index, short hash; then the request's items in order) and answers
// each in the same layout, with the request's command and sequence. One case per command.
package gameserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class ClientSession extends Thread {
    static final int HEADER_LENGTH = 17;
    static final int MAX_PACKET = 16 * 1024 * 1024;

    private final GameServer server;
    private final Socket socket;
    private DataOutputStream output;
    private final Object writeLock = new Object();
    /** The logged-in account, null before login. */
    Account account;

    /** One request: its header fields and a stream over its items. */
    static class Request {
        int command;
        int sequence;
        int index;
        DataInputStream data;
    }

    ClientSession(GameServer server, Socket socket) {
        super("GameServer session " + socket.getRemoteSocketAddress());
        this.server = server;
        this.socket = socket;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            socket.setTcpNoDelay(true);
            DataInputStream input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            output = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int length = input.readInt();
                if (length < HEADER_LENGTH || length > MAX_PACKET) {
                    break;
                }
                byte[] rest = new byte[length - 4];
                input.readFully(rest);
                DataInputStream packet = new DataInputStream(new ByteArrayInputStream(rest));
                Request request = new Request();
                request.command = packet.readShort();
                packet.readByte();
                request.sequence = packet.readInt();
                request.index = packet.readInt();
                packet.readShort();
                request.data = packet;
                handle(request);
            }
        } catch (IOException e) {
            // the client went away, or closed the connection
        } finally {
            close();
            server.sessionEnded(this);
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    private void handle(Request request) throws IOException {
        switch (request.command) {
        case 1: {
            // login (mode 0) or register (mode 2): mode, name, password, platform, device
            int mode = request.data.readByte();
            String name = request.data.readUTF();
            String password = request.data.readUTF();
            request.data.readUTF();
            request.data.readUTF();
            try {
                Account user;
                if (mode == 0) {
                    user = server.login(name, password);
                } else if (mode == 2) {
                    user = server.register(name, password, false);
                } else {
                    throw new GameServer.Refused("Kiểu đăng nhập " + mode + " không có.");
                }
                loggedIn(request, user);
            } catch (GameServer.Refused e) {
                answer(request, Answer.error(e.getMessage()));
            }
            break;
        }
        case 2048: {
            // device login: the same items; the account is made at its first login
            request.data.readByte();
            String name = request.data.readUTF();
            String password = request.data.readUTF();
            request.data.readUTF();
            request.data.readUTF();
            try {
                loggedIn(request, server.deviceLogin(name, password));
            } catch (GameServer.Refused e) {
                answer(request, Answer.error(e.getMessage()));
            }
            break;
        }
        case 200:
            // ping
            answer(request, Answer.ok());
            break;

        // ---- account and settings ----
        case 124:
            // the rules
            answerText(request, GameServer.RULES);
            break;
        case 2053:
            // help for a failed Facebook login
            answerText(request, GameServer.FACEBOOK_HELP);
            break;
        case 125: {
            // recover the password of {account}
            try {
                answerText(request, server.recoverPassword(request.data.readUTF()));
            } catch (GameServer.Refused e) {
                answer(request, Answer.error(e.getMessage()));
            }
            break;
        }
        case 157:
            // change the password to {new}
            if (account == null) {
                answer(request, Answer.error("Bạn chưa đăng nhập."));
                break;
            }
            server.changePassword(account, request.data.readUTF());
            answerText(request, "Đổi mật khẩu thành công.");
            break;
        case 32: {
            // settings: {false, game invitation flags, chat blocked, invitations refused}
            request.data.readByte();
            int games = request.data.readInt();
            boolean chat = request.data.readByte() != 0;
            boolean invites = request.data.readByte() != 0;
            if (account != null) {
                server.saveSettings(account, games, chat, invites);
            }
            answer(request, Answer.ok());
            break;
        }
        case 135: {
            // the server list: id, name, host, port of each stand-in running in this process
            Answer list = Answer.ok();
            java.util.List<GameServer> running = GameServer.running();
            list.out.writeShort(running.size());
            for (GameServer each : running) {
                GameServer.writeServer(list.out, each);
            }
            answer(request, list);
            break;
        }
        case 127: {
            // activation: the notice, then the SMS's number and text
            if (account == null) {
                answer(request, Answer.error("Bạn chưa đăng nhập."));
                break;
            }
            Answer sms = Answer.ok();
            sms.out.writeUTF("Gửi tin nhắn " + GameServer.ACTIVATION_TEXT + account.name + " tới "
                    + GameServer.ACTIVATION_NUMBER + " để kích hoạt tài khoản?");
            sms.out.writeUTF(GameServer.ACTIVATION_NUMBER);
            sms.out.writeUTF(GameServer.ACTIVATION_TEXT + account.name);
            answer(request, sms);
            break;
        }
        case 52: {
            // the newest client: the notice, its address and the forced flag
            Answer update = Answer.ok();
            update.out.writeUTF(GameServer.UPDATE_TEXT);
            update.out.writeUTF(GameServer.UPDATE_URL);
            update.out.writeByte(GameServer.UPDATE_FORCED ? 1 : 0);
            answer(request, update);
            break;
        }
        case 232:
            // a Facebook result: the Facebook stand-in signs no one in, so none is taken
            answer(request, Answer.error("Không xác nhận được tài khoản Facebook."));
            break;

        // ---- lobby, rooms and tables ----
        case 2: // choose a game {gameId}
        case 3: // enter a room {roomId}, or leave the table {tableId}
        case 11: // the room's tables again
        case 12: // join {table or user id, password, byte gameId}
        case 41: // watch {table or user id, byte gameId}
        case 10: // quick play {gameId, -1}
        case 9: // accept an invitation {inviterId, gameId, true}
        case 16: // create a table {bet, password, playerCount}
        case 7: // challenge {opponentId, bet, gameId, playerCount}
        case 55: // the free players to invite
            try {
                Answer answer = Answer.ok();
                lobby(request, answer.out);
                answer(request, answer);
                if (request.command == 9 || request.command == 10 || request.command == 12 || request.command == 16 || request.command == 7) {
                    AtTable.seated(server, this);
                }
            } catch (GameServer.Refused e) {
                answer(request, Answer.error(e.getMessage()));
            }
            break;
        case 214: // invite from a table {userId, bet, gameId, tableId}
            server.lobby.invite(this, request.data.readInt(), request.data.readInt(), request.data.readInt());
            break;
        case 215: { // decline an invitation {inviterId, gameId, false}
            ClientSession inviter = server.sessionOf(request.data.readInt());
            Lobby.notice(inviter, account.name + " đã từ chối lời mời chơi " + Lobby.gameName(request.data.readInt()) + ".");
            break;
        }
        case 216: // decline all further invitations
            account.refusesInvites = true;
            break;
        case 46: { // the game's rules {gameId}: count, titles, texts (MessagePanel.setText)
            int gameId = request.data.readInt();
            try {
                String rules = Lobby.rules(gameId);
                Answer answer = Answer.ok();
                answer.out.writeInt(1);
                answer.out.writeShort(1);
                answer.out.writeUTF("Luật chơi " + Lobby.gameName(gameId));
                answer.out.writeShort(1);
                answer.out.writeUTF(rules);
                answer(request, answer);
            } catch (GameServer.Refused e) {
                answer(request, Answer.error(e.getMessage()));
            }
            break;
        }
        case 45: { // top players {page, showAll, gameId}: users by money, a page of them, then true
            int page = request.data.readInt();
            java.util.List<Account> top = server.lobby.top(request.data.readBoolean());
            java.util.List<Account> shown = top.subList(Math.min(page * Lobby.TOP_PAGE, top.size()),
                    Math.min((page + 1) * Lobby.TOP_PAGE, top.size()));
            Answer answer = Answer.ok();
            answer.out.writeShort(shown.size());
            for (Account user : shown) {
                server.lobby.writeUser(answer.out, user, user.money);
            }
            answer.out.writeBoolean(true);
            answer(request, answer);
            break;
        }
        case 25: { // feedback {text}
            String text = request.data.readUTF().trim();
            if (text.isEmpty()) {
                answer(request, Answer.error("Vui lòng nhập nội dung góp ý."));
                break;
            }
            synchronized (server.lobby) {
                server.lobby.feedback.add(account.name + ": " + text);
            }
            Answer answer = Answer.ok();
            answer.out.writeUTF("Cảm ơn bạn đã góp ý!");
            answer(request, answer);
            break;
        }
        case 40: { // invite a friend by phone {phone}
            String phone = request.data.readUTF();
            synchronized (server.lobby) {
                server.lobby.invitedPhones.add(phone);
            }
            Answer answer = Answer.ok();
            answer.out.writeUTF("Đã gửi lời mời tới số " + phone + ".");
            answer(request, answer);
            break;
        }
        case 229: { // a photo {photoId, byte size type, short width, short height}: PhotoManager's layout
            int id = request.data.readInt();
            byte[] photo = server.photoAnswer(id, request.data.readByte());
            if (photo == null) {
                answer(request, Answer.error("Không có ảnh " + id + "."));
            } else {
                Answer answer = Answer.ok();
                answer.out.write(photo);
                answer(request, answer);
            }
            break;
        }

        // ---- at the table ----
        case 204: // ready
            AtTable.ready(server, this);
            break;
        case 202: // a move {byte code, bytes data, int turnPos}
            AtTable.move(server, this, request.data.readByte(), request.data.readNBytes(request.data.readInt()), request.data.readInt());
            break;
        case 205: // chat {text}
            AtTable.chat(server, this, request.data.readUTF());
            break;
        case 206: // the host changes the bet {money}
            AtTable.changeBet(server, this, request.data.readInt());
            break;
        case 212: // mute the table's chat {byte 0} or hear it again {1}
            account.tableMuted = request.data.readByte() == 0;
            break;
        case 210: // ask to undo
        case 208: // offer a draw {byte type}
            AtTable.ask(server, this, request.command == 210);
            break;
        case 211: // answer an undo {accept}
            AtTable.answerUndo(server, this, request.data.readBoolean());
            break;
        case 209: // answer a draw {int answer}
            AtTable.answerDraw(server, this, request.data.readInt());
            break;
        case 38: // resign {0}: the end of the hand follows
            answer(request, Answer.ok());
            AtTable.resign(server, this);
            break;
        case 223: // claim the time treasure
            answer(request, AtTable.claimTreasure(server, this));
            break;
        case 221: // a player's record {playerId, byte gameId}
            answer(request, AtTable.playerInfo(server, this, request.data.readInt(), request.data.readByte()));
            break;
        case 217: // the host sends a player away {playerId}
            answer(request, AtTable.kick(server, this, request.data.readInt()));
            break;
        case 213: // a player's chat off or on {byte 0, playerId}
            request.data.readByte();
            AtTable.toggleChat(server, this, request.data.readInt());
            break;
        case 218: // add a player as contact {playerId}: as 30, answered as 30
        case 219: // ask a player to be a friend {userId, playerId}: as 72, answered as 72
            request.command = request.command == 218 ? 30 : 72;
            handle(request);
            break;
        case 222: { // the table again, when the ready window ends {tableId}: the board
            Answer answer = Answer.ok();
            synchronized (server.lobby) {
                if (account.table == null) {
                    answer = Answer.error("Bàn chơi không còn nữa.");
                } else {
                    account.table.writeBoard(answer.out, account);
                }
            }
            answer(request, answer);
            break;
        }

        case 203: // a move received {int turnPos}: the boards confirm the move that gave them the turn; nothing to do
            break;

        // ---- card games ----

        // ---- Chan and Chan Bach Thu ----

        // ---- chess and Co up ----
        case 207: // the client saw the game end {byte type, byte result, bytes data}
            Chess.end(server, this, request.data.readByte());
            break;
        case 234: // Cờ úp: the pieces each player has taken
            answer(request, Chess.taken(server, this));
            break;

        // ---- players, rankings and profiles ----
        case 18: case 19: case 21: case 22: case 27: case 28: case 30: case 31: case 54: case 58:
        case 59: case 69: case 92: case 100: case 147: case 750:
            Players.handle(server, this, request);
            break;

        // ---- shop, top-up and rewards ----
        case 5:
        case 94: {
            // 5 the shop; 94 {itemId} buys an item: the new balance, then the shop again
            Answer answer = Answer.ok();
            synchronized (server) {
                try {
                    if (request.command == 94) {
                        Shop.buy(account, request.data.readInt());
                        answer.out.writeInt(account.money);
                    }
                    Shop.writeShop(answer.out, account);
                } catch (GameServer.Refused e) {
                    answer = Answer.error(e.getMessage());
                }
            }
            answer(request, answer);
            break;
        }
        case 106: {
            // a top-up row's rules {type, id}
            try {
                Answer answer = Answer.ok();
                answer.out.writeUTF(Shop.help(request.data.readByte(), request.data.readShort()));
                answer(request, answer);
            } catch (GameServer.Refused e) {
                answer(request, Answer.error(e.getMessage()));
            }
            break;
        }
        case 231:
            // a scratch card {kind, fields}: only the card operator could take it
            answer(request, Answer.error("Thẻ không hợp lệ hoặc đã được sử dụng."));
            break;
        case 749:
            // a Google Play receipt {responseData, signature}: Google's signature cannot be checked here
            answer(request, Answer.error("Giao dịch Google Play chưa được xác nhận."));
            break;
        case 128: {
            // a link or share {id, 1}: what the client does next (0 open the address, 1 share the text)
            Object[] link = Shop.link(request.data.readInt());
            Answer answer = Answer.ok();
            answer.out.writeByte((Integer) link[1]);
            answer.out.writeUTF("BigOne");
            answer.out.writeUTF((String) link[2]);
            answer(request, answer);
            break;
        }
        case 2057:
        case 2058: {
            // 2057 the day's tasks; 2058 {taskId} takes a done task's reward: the new balance, then the tasks
            Answer answer = Answer.ok();
            synchronized (server) {
                try {
                    if (request.command == 2058) {
                        Shop.claimTask(account, request.data.readInt());
                        answer.out.writeInt(account.money);
                    }
                    Shop.writeTasks(answer.out, account);
                } catch (GameServer.Refused e) {
                    answer = Answer.error(e.getMessage());
                }
            }
            answer(request, answer);
            break;
        }
        case 2050:
        case 2049:
        case 235:
        case 2059: {
            // 2050 open the lucky wheel: tickets; 2049 buy a ticket: tickets, balance; 235 roll:
            // tickets, slot, balance; 2059 claim the daily reward: balance
            Answer answer = Answer.ok();
            synchronized (server) {
                try {
                    if (request.command == 2049) {
                        Shop.pay(account, Shop.TICKET_PRICE);
                        account.tickets++;
                    }
                    int slot = request.command == 235 ? Shop.roll(account) : -1;
                    if (request.command == 2059)
                        Shop.claimReward(account);
                    else
                        answer.out.writeInt(account.tickets);
                    if (slot >= 0)
                        answer.out.writeInt(slot);
                    if (request.command != 2050)
                        answer.out.writeInt(account.money);
                } catch (GameServer.Refused e) {
                    answer = Answer.error(e.getMessage());
                }
            }
            answer(request, answer);
            break;
        }

        // ---- social network: home, walls, posts, comments, photos, friends, notifications ----
        case 225:
            // delete: object id, owner id, type; the types of other areas go in cases before default
            request.data.mark(9);
            request.data.skipBytes(8);
            switch (request.data.readByte()) {
            case 2:
            case 4:
            case 5:
                request.data.reset();
                answer(request, server.socialTwo.delete(account, request.data.readInt(), request.data.readInt(),
                        request.data.readByte()));
                break;
            case 15:
                request.data.reset();
                answer(request, server.guilds.handle(this, request.command, request.data));
                break;
            default:
                request.data.reset();
                social(request);
                break;
            }
            break;
        case 101:
            // privacy: target, permission, type; albums (1) and private messages (4) are kept with them
            request.data.mark(6);
            request.data.skipBytes(5);
            byte privacyType = request.data.readByte();
            request.data.reset();
            if (privacyType == 1 || privacyType == 4) {
                answer(request, server.socialTwo.privacy(account, request.data.readInt(), request.data.readByte(),
                        request.data.readByte()));
            } else {
                social(request);
            }
            break;
        case 61: case 62: case 64: case 65: case 67: case 71: case 72: case 73: case 74: case 75: case 93: case 99:
        case 103: case 220: case 226: case 227: case 228:
            social(request);
            break;

        // ---- social network: albums, inbox, messages, news, profiles ----
        case 77:
        case 78:
        case 79:
        case 80:
        case 81:
        case 82:
        case 83:
        case 84:
        case 132:
        case 145:
            answer(request, server.socialTwo.handle(account, request));
            break;
        // ---- guilds ----
        case 113:
        case 114:
        case 115:
        case 117:
        case 118:
        case 119:
        case 120:
        case 121:
        case 123:
        case 126:
        case 224:
            answer(request, server.guilds.handle(this, request.command, request.data));
            break;
        case 122: {
            // a sub-command: short sub, then its items (an int length, then the bytes); each sub is an area's
            request.data.mark(2);
            short sub = request.data.readShort();
            switch (sub) {
            case 1:
            case 2:
                request.data.reset();
                answer(request, server.guilds.handle(this, request.command, request.data));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                request.data.readInt();
                byte[] data = new byte[request.data.readInt()];
                request.data.readFully(data);
                answer(request, server.socialTwo.sub(account, sub, data));
                break;
            }
            default:
                answer(request, Answer.error("Máy chủ chưa làm được yêu cầu 122 loại " + sub + "."));
                break;
            }
            break;
        }

        // ---- partner games and the server's questions ----
        case 754: {
            Answer answer = Answer.ok();
            server.writePartnerGames(answer);
            answer(request, answer);
            break;
        }
        case 230: {
            // installed partner games: mode (0 at the list, 1 found later), packages "a;b"; no answer
            request.data.readInt();
            String packages = request.data.readUTF();
            synchronized (server) {
                account.installedGames.addAll(java.util.Arrays.asList(packages.split(";")));
            }
            break;
        }
        case 237:
            // a yes/no question's answer: id, answer (1 yes); no answer goes back
            server.answered(account, request.data.readInt(), request.data.readByte(), 0);
            break;
        case 236:
            // a choice question's answer: id, option index (-1 stop asking), elapsed ms; no answer
            server.answered(account, request.data.readInt(), request.data.readByte(), request.data.readInt());
            break;

        default:
            answer(request, Answer.error("Máy chủ chưa làm được yêu cầu " + request.command + "."));
            break;
        }
    }

    /** A request of the social network's first part (Social), answered from its state. */
    private void social(Request request) throws IOException {
        Answer answer;
        synchronized (server) {
            try {
                answer = server.social.handle(account, request.command, request.data);
            } catch (GameServer.Refused e) {
                answer = Answer.error(e.getMessage());
            }
        }
        answer(request, answer);
    }

    /** The login answer: the user's id, name, money, avatar, level, flags and settings. */
    /**
     * The lobby's requests that answer a room's tables or a board: their data (layouts in
     * Lobby and Table).
     */
    private void lobby(Request request, DataOutputStream out) throws IOException, GameServer.Refused {
        Lobby lobby = server.lobby;
        DataInputStream in = request.data;
        switch (request.command) {
        case 2:
            lobby.chooseGame(account, in.readInt(), out);
            break;
        case 3:
            lobby.enterRoomOrLeave(this, in.readInt(), out);
            break;
        case 11:
            lobby.writeTables(account, out);
            break;
        case 12:
            lobby.join(this, in.readInt(), in.readUTF(), out);
            break;
        case 41:
            lobby.watch(this, in.readInt(), out);
            break;
        case 10:
            lobby.quickPlay(this, in.readInt(), out);
            break;
        case 9:
            lobby.accept(this, in.readInt(), out);
            break;
        case 16:
            out.writeInt(lobby.create(this, account.room, in.readInt(), in.readUTF(), in.readInt()).id);
            break;
        case 7: {
            int opponent = in.readInt();
            int bet = in.readInt();
            int gameId = in.readInt();
            out.writeInt(lobby.create(this, lobby.firstRoom(gameId), bet, "", in.readInt()).id);
            lobby.invite(this, opponent, bet, gameId);
            break;
        }
        default:
            lobby.freePlayers(account, out);
            break;
        }
    }

    /**
     * The login answer: the user's id, name, money, avatar, level, flags and settings, and the base
     * address of the HTTP photo route.
     */
    private void loggedIn(Request request, Account user) throws IOException {
        account = user;
        Answer answer = Answer.ok();
        synchronized (server) {
            answer.out.writeInt(user.id);
            answer.out.writeUTF(user.name);
            answer.out.writeInt(user.money);
            answer.out.writeInt(user.avatar);
            answer.out.writeByte(user.level);
            // flag 32 offers the server switch (135) while a second stand-in runs beside this one
            answer.out.writeInt(user.flags | (GameServer.RUNNING.size() > 1 ? 32 : 0));
            answer.out.writeInt(user.settingsFlags);
            answer.out.writeInt(user.gameInviteFlags);
        }
        answer.out.writeUTF(server.photoUrl());
        // Facebook's invitations are offered: they go to the Facebook stand-in, which refuses
        answer.out.writeBoolean(true);
        // the user's guild role (GameBigOneScreen.byteFlag), and the bet levels as →2 gives them
        synchronized (server) {
            answer.out.writeByte(server.guilds.role(user));
        }
        Lobby.writeBetLevels(answer.out);
        answer(request, answer);
        server.dailyLogin(this, user);
    }

    /** Status 0 and a text. */
    private void answerText(Request request, String text) throws IOException {
        Answer answer = Answer.ok();
        answer.out.writeUTF(text);
        answer(request, answer);
    }

    void answer(Request request, Answer answer) throws IOException {
        send(request.command, request.sequence, request.index, answer);
    }

    /** Writes one packet; sequence is 0 for a message the client did not ask for. */
    void send(int command, int sequence, int index, Answer answer) throws IOException {
        byte[] payload = answer.toByteArray();
        synchronized (writeLock) {
            output.writeInt(HEADER_LENGTH + payload.length);
            output.writeShort(command);
            output.writeByte(0);
            output.writeInt(sequence);
            output.writeInt(index);
            output.writeShort(0);
            output.write(payload);
            output.flush();
        }
    }
}
