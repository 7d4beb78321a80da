// Stands for the card-game portal's game server, which the client talks to over TCP (it is not
// part of the client): a plain program, started by main (port argument, default 23456) or
// in-process by start(port) / stop(). It listens on 127.0.0.1 only, keeps all state in memory and
// answers each request from that state; ClientSession reads one connection's packets.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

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
        // the operator's lines (README), to the last stand-in started
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null;) {
            server.operator(line.trim());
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
    byte[] httpBody(String path, String query) throws IOException {
        switch (path) {
        case "/gameicon":
            return gameIcon(query);
        case "/message.php":
            // the message of the day (MessageFetchTask): "text;address", none when not set
            String message = messageOfTheDay;
            return message == null ? null : message.getBytes(java.nio.charset.StandardCharsets.UTF_8);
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

    /** A copy of the running stand-ins. */
    static List<GameServer> running() {
        synchronized (RUNNING) {
            return new ArrayList<>(RUNNING);
        }
    }

    /**
     * A row of the server list (135, 147): int id (its place among the running stand-ins, from 1),
     * UTF name, UTF host, short port. The running list is copied, and no other stand-in's lock is
     * taken, so that a stand-in may call it under its own.
     */
    static void writeServer(java.io.DataOutputStream out, GameServer server) throws IOException {
        int id = running().indexOf(server) + 1;
        int port = server.serverSocket.getLocalPort();
        out.writeInt(id);
        out.writeUTF("Máy chủ " + id + " (" + port + ")");
        out.writeUTF("127.0.0.1");
        out.writeShort(port);
    }

    /** Another stand-in of this process where a user of that name is logged in, or null. */
    GameServer elsewhere(String name) {
        for (GameServer other : running()) {
            for (ClientSession session : other.onlineSessions()) {
                if (other != this && session.account.name.equals(name)) {
                    return other;
                }
            }
        }
        return null;
    }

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
    synchronized byte[] photoAnswer(int id, byte sizeType) throws IOException {
        byte[] image = photo(id);
        if (image == null) {
            return null;
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeInt(id);
        out.writeByte(sizeType);
        out.writeShort(social.comments(2, id).size());
        out.writeShort(social.node(2, id).likes.size());
        out.writeInt(image.length);
        out.write(image);
        return bytes.toByteArray();
    }

    // ---- at the table ----
    /** The time treasure's countdown; a test shortens it. */
    public volatile int treasureSeconds = 300;

    // ---- card games ----

    // ---- Chan and Chan Bach Thu ----

    // ---- chess and Co up ----

    // ---- players, rankings and profiles ----

    /** Reports of bad accounts (100): the reporter's id, the reported player's id, the text. */
    final List<Object[]> reports = new ArrayList<>();

    /** The account with that id, or null. */
    synchronized Account account(int id) {
        for (Account account : accounts.values()) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    /** Whether a connection is logged in to the account. */
    boolean online(Account account) {
        synchronized (sessions) {
            for (ClientSession session : sessions) {
                if (session.account == account) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- shop, top-up and rewards ----

    /** Days added to the clock's date: a test lets a day pass. */
    public volatile int daysAhead;

    /** After a login: the day's first login gives its ticket and tasks, and shows its reward. */
    void dailyLogin(ClientSession session, Account user) throws IOException {
        Answer reward = null;
        synchronized (this) {
            if (Shop.firstLoginOfDay(user, java.time.LocalDate.now().toEpochDay() + daysAhead))
                reward = Shop.dailyReward(user);
        }
        if (reward != null)
            session.send(Shop.DAILY_REWARD, 0, 0, reward);
    }

    // ---- social network: home, walls, posts, comments, photos, friends, notifications ----

    /** Walls, comments, likes, friends, privacy settings and notifications. */
    final Social social = new Social(this);

    // ---- social network: albums, inbox, messages, news, profiles ----

    /** Albums, private messages, news and blogs. */
    final SocialTwo socialTwo = new SocialTwo(this);

    // ---- guilds ----

    final Guilds guilds = new Guilds(this);

    /** Sends a message the user did not ask for (sequence 0) to each of their connections. */
    void sendTo(int userId, int command, Answer answer) {
        synchronized (sessions) {
            for (ClientSession session : sessions) {
                if (session.account != null && session.account.id == userId) {
                    try {
                        session.send(command, 0, 0, answer);
                    } catch (IOException e) {
                        // the connection is closing; its session ends
                    }
                }
            }
        }
    }

    // ---- partner games and the server's questions ----

    /** The partner games (754): name, description, coins text, package, and the colour of its icon. */
    private static final String[][] PARTNER_GAMES = {
            { "Cờ tỷ phú", "Mua đất, xây nhà, thu tiền thuê.", "+2.000", "vn.example.cotyphu", "ff8800" },
            { "Bắn cá", "Bắn cá đổi xu cùng bạn bè.", "+1.500", "vn.example.banca", "0088ff" },
            { "Nông trại", "Trồng cây, nuôi gà, bán nông sản.", "+1.000", "vn.example.nongtrai", "22aa22" } };
    /** The operator's questions (ask), by id from 1: the text, then the options (none for yes or no). */
    private final List<String[]> questions = new ArrayList<>();
    /** The answers that came back, each as the console prints it. */
    public final List<String> answers = new ArrayList<>();

    /** The account of that name, or null. */
    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    /** The partner-game list: name, description, coins, icon address (this HTTP side), link, package each. */
    synchronized void writePartnerGames(Answer answer) throws IOException {
        answer.out.writeShort(PARTNER_GAMES.length);
        for (int i = 0; i < PARTNER_GAMES.length; i++) {
            String[] game = PARTNER_GAMES[i];
            answer.out.writeUTF(game[0]);
            answer.out.writeUTF(game[1]);
            answer.out.writeUTF(game[2]);
            answer.out.writeUTF("http://127.0.0.1:" + getHttpPort() + "/gameicon?id=" + i);
            answer.out.writeUTF("https://play.google.com/store/apps/details?id=" + game[3]);
            answer.out.writeUTF(game[3]);
        }
    }

    /** A partner game's icon: a plain PNG of its colour; query id=N. */
    private byte[] gameIcon(String query) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int colour = Integer.parseInt(PARTNER_GAMES[Integer.parseInt(query.substring(3))][4], 16);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            return null;
        }
        return png.toByteArray();
    }

    /**
     * The operator's line: "ask TEXT" asks a yes/no question, "ask TEXT | OPTION | OPTION ..." a
     * choice question.
     */
    public void operator(String line) throws IOException {
        if (line.startsWith("ask ")) {
            String[] parts = line.substring(4).split("\\|");
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i].trim();
            }
            System.out.println("question " + ask(parts[0], java.util.Arrays.copyOfRange(parts, 1, parts.length)));
        } else if (line.length() > 0) {
            System.out.println("ask TEXT  or  ask TEXT | OPTION | OPTION ...");
        }
    }

    /**
     * Sends a question (2500) to every logged-in user who has not said to stop asking: a yes/no
     * question without options, a choice question with them. Returns its id.
     */
    public int ask(String text, String... options) throws IOException {
        Answer message = Answer.ok();
        int id;
        synchronized (this) {
            String[] question = new String[options.length + 1];
            question[0] = text;
            System.arraycopy(options, 0, question, 1, options.length);
            questions.add(question);
            id = questions.size();
        }
        message.out.writeInt(id);
        message.out.writeUTF(text);
        message.out.writeShort(options.length);
        for (String option : options) {
            message.out.writeUTF(option);
        }
        List<ClientSession> open;
        synchronized (sessions) {
            open = new ArrayList<>(sessions);
        }
        for (ClientSession session : open) {
            if (session.account != null && !session.account.notAsked) {
                session.send(2500, 0, 0, message);
            }
        }
        return id;
    }

    /**
     * An answer (236, 237): 1 is yes; a choice question's option index, or -1 to be asked no more.
     * The console prints it and the stand-in keeps it.
     */
    synchronized void answered(Account user, int id, int answer, int elapsed) {
        if (answer == -1) {
            user.notAsked = true;
        }
        String[] question = questions.get(id - 1);
        String text = user.name + " answered question " + id + " (" + question[0] + "): "
                + (answer == -1 ? "stop asking" : question.length == 1 ? "yes" : question[answer + 1])
                + (elapsed > 0 ? " after " + elapsed + " ms" : "");
        answers.add(text);
        System.out.println(text);
    }
}
