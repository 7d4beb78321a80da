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

    /** Each port argument (default 23456) starts one stand-in; their server lists (135) name them all. */
    public static void main(String[] args) throws Exception {
        GameServer server = null;
        for (String port : args.length > 0 ? args : new String[] { String.valueOf(DEFAULT_PORT) }) {
            server = new GameServer();
            server.messageOfTheDay = MESSAGE_OF_THE_DAY;
            server.start(Integer.parseInt(port));
            System.out.println("Game server stand-in listening on 127.0.0.1:" + server.getPort()
                    + ", HTTP on 127.0.0.1:" + server.getHttpPort());
        }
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
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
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
    byte[] httpBody(String path, String query) {
        switch (path) {
        case "/message.php":
            // the message of the day (MessageFetchTask): "text;address", none when not set
            String message = messageOfTheDay;
            return message == null ? null : message.getBytes(java.nio.charset.StandardCharsets.UTF_8);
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
        synchronized (RUNNING) {
            RUNNING.remove(this);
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

    // The portal staff's texts and addresses.
    static final String RULES = "Quy định: không dùng tên hay lời lẽ xúc phạm người khác; không gian lận, "
            + "không mua bán tài khoản. Vi phạm sẽ bị khóa tài khoản.";
    static final String FACEBOOK_HELP = "Không đăng nhập được bằng Facebook: hãy thử lại sau, "
            + "hoặc đăng ký một tài khoản của cổng game và đăng nhập bằng tên và mật khẩu.";
    /** The activation SMS (127): its number, and its text before the user's name. */
    static final String ACTIVATION_NUMBER = "8785";
    static final String ACTIVATION_TEXT = "BG KH ";
    /** The newest client (52): the notice, its download address, and whether the update is forced. */
    static final String UPDATE_TEXT = "Đã có phiên bản 1.0.8. Bạn có muốn tải về không?";
    static final String UPDATE_URL = "http://downloads.example/biggroup-1.0.8.apk";
    static final boolean UPDATE_FORCED = true;
    /** The message of the day that main serves: "text;the address its button opens". */
    public static final String MESSAGE_OF_THE_DAY = "Chao mung ban den voi cong game! Xem tin moi?;http://gamehost.example/news";

    /** The message of the day served over HTTP, or null (none: 404). */
    public volatile String messageOfTheDay;
    /** The stand-ins running in this process, listed as its servers (135). */
    static final List<GameServer> RUNNING = new ArrayList<>();

    /** A recovered password goes to the e-mail that a device account's name is, else to the account's inbox. */
    synchronized String recoverPassword(String name) throws Refused {
        Account account = accounts.get(name);
        if (account == null) {
            throw new Refused("Tài khoản \"" + name + "\" không tồn tại.");
        }
        if (account.device && name.contains("@")) {
            return "Mật khẩu của tài khoản " + name + " đã được gửi tới email " + name + ".";
        }
        return "Mật khẩu của tài khoản " + name + " đã được gửi vào hộp thư của tài khoản (mã " + account.id + ").";
    }

    synchronized void changePassword(Account account, String password) {
        account.password = password;
    }

    synchronized void saveSettings(Account account, int gameInviteFlags, boolean chatBlocked, boolean invitesRefused) {
        account.gameInviteFlags = gameInviteFlags;
        account.settingsFlags = (chatBlocked ? 8 : 0) | (invitesRefused ? 0x10 : 0);
    }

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
}
