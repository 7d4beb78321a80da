// Part of the game server stand-in (not the client): one account that registered, kept in memory.
package gameserver;

public class Account {
    public final int id;
    public final String name;
    public String password;
    // true for an account that a device login (2048) made
    public final boolean device;
    public int money;
    // the avatar photo's id; -1 none (the client's defaultPhotoId)
    public int avatar = -1;
    public byte level;
    public int flags;

    // ---- account and settings ----
    // the settings the client keeps (32): 8 chat blocked, 0x10 invitations refused; the games
    // whose invitations it takes (bit i for game i + 1)
    public int settingsFlags;
    public int gameInviteFlags = -1;

    // ---- lobby, rooms and tables ----
    /** The room the user is in, the table where they sit or watch (Lobby). */
    public Lobby.Room room;
    public Table table;
    /** Set by "decline all" (216): no more invitations reach the user. */
    public boolean refusesInvites;

    // ---- at the table ----
    /** Set by 212 {0}: the table's chat no longer reaches the user; the players whose chat the user turned off (213). */
    public boolean tableMuted;
    public final java.util.Set<Integer> chatOff = new java.util.HashSet<>();
    /** When the time treasure's countdown ends (milliseconds; 0 not started). */
    public long treasureDue;

    // ---- card games ----

    // ---- Chan and Chan Bach Thu ----

    // ---- chess and Co up ----

    // ---- players, rankings and profiles ----
    public String status = "";
    /** -1 not given, 0 male, 1 female. */
    public byte gender = -1;
    /** The players this user added as contacts (30), in the order added. */
    public final java.util.List<Account> contacts = new java.util.ArrayList<>();
    /** Per game id: games played and games won. */
    public final java.util.Map<Integer, int[]> games = new java.util.HashMap<>();
    /** Where the user last searched for nearby players from (750): latitude, longitude; or null. */
    public double[] location;

    // ---- shop, top-up and rewards ----
    /** The items bought: one bit each (Shop.ITEMS). */
    public int gameBag;
    public int tickets;
    /** Hands played since the day's first login (the table's part counts them). */
    public int handsToday;
    public final java.util.Set<Integer> tasksTaken = new java.util.HashSet<>();
    /** The day (epoch day) of the last login, and the days in a row it ends. */
    public long lastLoginDay;
    public int loginDays;
    public boolean rewardWaiting;

    // ---- social network: home, walls, posts, comments, photos, friends, notifications ----

    // ---- social network: albums, inbox, messages, news, profiles ----
    /** Who may send this user private messages (101 type 4): 1 only me ... 4 everyone. */
    public byte messagePermission = 4;

    // ---- guilds ----

    // The stand-in's data: every new account may create a guild (0x4000), invite the whole
    // server (0x8000) and delete its guild (0x40000000).
    {
        flags |= 0x4000 | 0x8000 | 0x40000000;
    }
    /** Messages to the whole guild (121) that reached this user: sender, subject, body. */
    public final java.util.List<String[]> guildMessages = new java.util.ArrayList<>();

    // ---- partner games and the server's questions ----
    /** The partner games' packages that the device reported installed (230). */
    public final java.util.Set<String> installedGames = new java.util.HashSet<>();
    /** Set when the user said to stop asking (236 with -1): the operator's questions skip the user. */
    public boolean notAsked;

    Account(int id, String name, String password, boolean device, int money) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.device = device;
        this.money = money;
    }
}
