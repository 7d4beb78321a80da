// Part of the game server stand-in (not the client): one account that registered, kept in memory.
package gameserver;

public class Account {
    public final int id;
    public final String name;
    public String password;
    // true for an account that a device login (2048) made
    public final boolean device;
    public int money;
    public int avatar;
    public byte level;
    public int flags;

    // ---- account and settings ----
    // the settings the client keeps (32): 8 chat blocked, 0x10 invitations refused; the games
    // whose invitations it takes (bit i for game i + 1)
    public int settingsFlags;
    public int gameInviteFlags = -1;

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

    Account(int id, String name, String password, boolean device, int money) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.device = device;
        this.money = money;
    }
}
