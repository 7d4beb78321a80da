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
                server.lobby.writeUser(answer.out, user);
            }
            answer.out.writeBoolean(true);
            answer(request, answer);
            break;
        }
        case 92: { // where am I {gameId (a game's top players), userId}: a text
            int gameId = request.data.readInt();
            int userId = request.data.readInt();
            java.util.List<Account> top = server.lobby.top(true);
            int place = 1;
            while (place <= top.size() && top.get(place - 1).id != userId) {
                place++;
            }
            Answer answer = Answer.ok();
            answer.out.writeUTF("Bạn đứng thứ " + place + "/" + top.size() + " trong bảng cao thủ " + Lobby.gameName(gameId) + ".");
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

        // ---- card games ----

        // ---- Chan and Chan Bach Thu ----

        // ---- chess and Co up ----

        // ---- players, rankings and profiles ----

        // ---- shop, top-up and rewards ----

        // ---- social network: home, walls, posts, comments, photos, friends, notifications ----

        // ---- social network: albums, inbox, messages, news, profiles ----

        // ---- guilds ----

        // ---- partner games and the server's questions ----

        default:
            answer(request, Answer.error("Máy chủ chưa làm được yêu cầu " + request.command + "."));
            break;
        }
    }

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
     * The login answer: the user's id, name, money, avatar, level and flags, and the base address
     * of the HTTP photo route.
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
            answer.out.writeInt(user.flags);
        }
        answer.out.writeUTF(server.photoUrl());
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
