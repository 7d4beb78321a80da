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

        // ---- at the table ----

        // ---- card games ----

        // ---- Chan and Chan Bach Thu ----

        // ---- chess and Co up ----

        // ---- players, rankings and profiles ----

        // ---- shop, top-up and rewards ----

        // ---- social network: home, walls, posts, comments, photos, friends, notifications ----

        // ---- social network: albums, inbox, messages, news, profiles ----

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
            // short sub, then its items; each sub is an area's
            request.data.mark(2);
            short sub = request.data.readShort();
            request.data.reset();
            switch (sub) {
            case 1:
            case 2:
                answer(request, server.guilds.handle(this, request.command, request.data));
                break;
            default:
                answer(request, Answer.error("Máy chủ chưa làm được yêu cầu 122 loại " + sub + "."));
                break;
            }
            break;
        }
        case 225: {
            // delete an object: int object id, int owner id, byte type; each type is an area's
            request.data.mark(9);
            request.data.skipBytes(8);
            byte type = request.data.readByte();
            request.data.reset();
            switch (type) {
            case 15:
                answer(request, server.guilds.handle(this, request.command, request.data));
                break;
            default:
                answer(request, Answer.error("Máy chủ chưa xóa được loại " + type + "."));
                break;
            }
            break;
        }

        // ---- partner games and the server's questions ----

        default:
            answer(request, Answer.error("Máy chủ chưa làm được yêu cầu " + request.command + "."));
            break;
        }
    }

    /** The login answer: the user's id, name, money, avatar, level and flags. */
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
