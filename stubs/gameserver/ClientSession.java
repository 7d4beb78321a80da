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

        // ---- social network: albums, inbox, messages, news, profiles ----

        // ---- guilds ----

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
        server.dailyLogin(this, user);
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
