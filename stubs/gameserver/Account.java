// Part of the game server stand-in (not the client): one account that registered, kept in memory.
package gameserver;

public class Account {
    public final int id;
    public final String name;
    public final String password;
    // true for an account that a device login (2048) made
    public final boolean device;
    public int money;
    // the photo id of the user's avatar; -1 (GameBigOneScreen.defaultPhotoId) for none
    public int avatar = -1;
    public byte level;
    public int flags;

    // ---- account and settings ----

    // ---- lobby, rooms and tables ----
    /** The room the user is in, the table where they sit or watch (Lobby). */
    public Lobby.Room room;
    public Table table;
    /** Set by "decline all" (216): no more invitations reach the user. */
    public boolean refusesInvites;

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
