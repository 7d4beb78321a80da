// Stands for the card-game portal's game server, which the client talks to over TCP (it is not
// part of the client): a plain program, started by main (port argument, default 23456) or
// in-process by start(port) / stop(). It listens on 127.0.0.1 only, keeps all state in memory and
// answers each request from that state; ClientSession reads one connection's packets.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    public static final int DEFAULT_PORT = 23456;
    /** The balance an account starts with. */
    public static final int START_MONEY = 50000;

    private ServerSocket serverSocket;
    /** The HTTP side: the code's fixed web addresses (through the proxy setting) and photos. */
    private HttpServer http;
    private Thread acceptThread;
    private final List<ClientSession> sessions = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private int nextUserId = 1;
    /** Photos that users sent (avatars, posts, albums, guild logos), by id: the image file's bytes. */
    private final Map<Integer, byte[]> photos = new HashMap<>();

    /** Thrown when a request is refused; the message goes to the client. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        GameServer server = new GameServer();
        server.start(port);
        System.out.println("Game server stand-in listening on 127.0.0.1:" + server.getPort()
                + ", HTTP on 127.0.0.1:" + server.getHttpPort());
        server.acceptThread.join();
    }

    /** Listens on 127.0.0.1:port (0 takes a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        final ServerSocket listening = serverSocket;
        acceptThread = new Thread(() -> acceptLoop(listening), "GameServer accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serveHttp);
        http.start();
        return listening.getLocalPort();
    }

    public synchronized int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The HTTP side's port (a free one): the proxy setting for the code's fixed web hosts. */
    public synchronized int getHttpPort() {
        return http.getAddress().getPort();
    }

    /** One HTTP request, by its path; the request URI is absolute when it came through the proxy. */
    private void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = httpBody(path, query == null ? "" : query);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The body for path and query, or null (404). */
    byte[] httpBody(String path, String query) throws IOException {
        switch (path) {
        case "/photo": {
            // ?photo_node_id=..&dimension_type=..&width=..&height=.. (PhotoDownloadWorker)
            Map<String, String> items = new HashMap<>();
            for (String item : query.split("&")) {
                String[] pair = item.split("=", 2);
                items.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            return photoAnswer(Integer.parseInt(items.get("photo_node_id")), Byte.parseByte(items.get("dimension_type")));
        }
        default:
            return null;
        }
    }

    /** Stops listening and closes every connection. */
    public void stop() throws InterruptedException {
        Thread thread;
        synchronized (this) {
            try {
                serverSocket.close();
            } catch (IOException e) {
            }
            thread = acceptThread;
            http.stop(0);
        }
        thread.join();
        List<ClientSession> open;
        synchronized (sessions) {
            open = new ArrayList<>(sessions);
        }
        for (ClientSession session : open) {
            session.close();
            session.join();
        }
    }

    private void acceptLoop(ServerSocket listening) {
        while (true) {
            Socket socket;
            try {
                socket = listening.accept();
            } catch (IOException e) {
                return;
            }
            ClientSession session = new ClientSession(this, socket);
            synchronized (sessions) {
                sessions.add(session);
            }
            session.start();
        }
    }

    void sessionEnded(ClientSession session) {
        synchronized (sessions) {
            sessions.remove(session);
        }
        try {
            lobby.leave(session);
        } catch (IOException e) {
        }
    }

    // ---- accounts ----

    synchronized Account register(String name, String password, boolean device) throws Refused {
        if (name.length() == 0 || password.length() == 0) {
            throw new Refused("Tên đăng nhập và mật khẩu không được để trống.");
        }
        if (accounts.containsKey(name)) {
            throw new Refused("Tên đăng nhập \"" + name + "\" đã có người dùng.");
        }
        Account account = new Account(nextUserId++, name, password, device, START_MONEY);
        accounts.put(name, account);
        return account;
    }

    synchronized Account login(String name, String password) throws Refused {
        Account account = accounts.get(name);
        if (account == null) {
            throw new Refused("Tài khoản \"" + name + "\" không tồn tại.");
        }
        if (!account.password.equals(password)) {
            throw new Refused("Sai mật khẩu.");
        }
        return account;
    }

    /** Logs in the device's account, making it at its first login. */
    synchronized Account deviceLogin(String name, String password) throws Refused {
        if (accounts.containsKey(name)) {
            return login(name, password);
        }
        return register(name, password, true);
    }

    synchronized int addPhoto(byte[] image) {
        int id = photos.size() + 1;
        photos.put(id, image);
        return id;
    }

    /** The photo's image bytes, or null. */
    synchronized byte[] photo(int id) {
        return photos.get(id);
    }

    // ---- account and settings ----

    // ---- lobby, rooms and tables ----
    final Lobby lobby = new Lobby(this);

    /** The logged-in session of the user, or null. */
    ClientSession sessionOf(int userId) {
        for (ClientSession session : onlineSessions()) {
            if (session.account.id == userId) {
                return session;
            }
        }
        return null;
    }

    /** The sessions that have logged in. */
    List<ClientSession> onlineSessions() {
        List<ClientSession> online = new ArrayList<>();
        synchronized (sessions) {
            for (ClientSession session : sessions) {
                if (session.account != null) {
                    online.add(session);
                }
            }
        }
        return online;
    }

    public synchronized List<Account> accountList() {
        return new ArrayList<>(accounts.values());
    }

    /** The base address of the HTTP photo route, which the login answer hands out (GameBigOneScreen.gameTitleText). */
    String photoUrl() {
        return "http://127.0.0.1:" + getHttpPort() + "/photo";
    }

    /**
     * A photo as PhotoManager.updateCacheItem reads it (229 and the HTTP route): int photo id,
     * byte size type, short comments, short likes, int image length, the image; null if none.
     */
    byte[] photoAnswer(int id, byte sizeType) throws IOException {
        byte[] image = photo(id);
        if (image == null) {
            return null;
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeInt(id);
        out.writeByte(sizeType);
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(image.length);
        out.write(image);
        return bytes.toByteArray();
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
}
