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

    // ---- social network: home, walls, posts, comments, photos, friends, notifications ----

    // ---- social network: albums, inbox, messages, news, profiles ----

    // ---- guilds ----

    // The stand-in's data: every new account may create a guild (0x4000), invite the whole
    // server (0x8000) and delete its guild (0x40000000).
    {
        flags |= 0x4000 | 0x8000 | 0x40000000;
    }
    /** Messages to the whole guild (121) that reached this user: sender, subject, body. */
    public final java.util.List<String[]> guildMessages = new java.util.ArrayList<>();

    // ---- partner games and the server's questions ----

    Account(int id, String name, String password, boolean device, int money) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.device = device;
        this.money = money;
    }
}
