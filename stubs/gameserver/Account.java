// Part of the game server stand-in (not the client): one account that registered, kept in memory.
package gameserver;

public class Account {
    public final int id;
    public final String name;
    public final String password;
    // true for an account that a device login (2048) made
    public final boolean device;
    public int money;
    public int avatar;
    public byte level;
    public int flags;

    // ---- account and settings ----

    // ---- lobby, rooms and tables ----

    // ---- at the table ----

    // ---- card games ----

    // ---- Chan and Chan Bach Thu ----

    // ---- chess and Co up ----

    // ---- players, rankings and profiles ----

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

    // ---- guilds ----

    // ---- partner games and the server's questions ----

    Account(int id, String name, String password, boolean device, int money) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.device = device;
        this.money = money;
    }
}
