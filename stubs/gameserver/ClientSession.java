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
            synchronized (GameServer.RUNNING) {
                list.out.writeShort(GameServer.RUNNING.size());
                for (int i = 0; i < GameServer.RUNNING.size(); i++) {
                    int port = GameServer.RUNNING.get(i).getPort();
                    list.out.writeInt(i + 1);
                    list.out.writeUTF("Máy chủ " + (i + 1) + " (" + port + ")");
                    list.out.writeUTF("127.0.0.1");
                    list.out.writeShort(port);
                }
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

    /** The login answer: the user's id, name, money, avatar, level, flags and settings. */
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
        answer(request, answer);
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
