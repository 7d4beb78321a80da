/*
 * Holds a room or user record as public mutable fields whose defaults read as unset: userId,
 * roomId, timeLimit and the four status codes start at -1, and every string starts empty rather
 * than null. It has no behavior of its own; other code reads and writes the fields directly.
 */
package vip.game.biggroup;

import android.graphics.Bitmap;

public class RoomInfo {
    public Bitmap image;

    public int userId = -1;
    public String name = "";
    public String host = "";
    public String subtitle = "";
    public boolean locked = false;
    public byte statusCodeA = -1;
    public byte statusCodeB = -1;
    public byte statusCodeC = -1;
    public byte statusCodeD = -1;

    public String iconPath = "";
    public String thumbnailPath = "";
    public String note = "";
    public String extra = "";
    public String tag = "";

    public int score = 0;
    /**
     * CreateBoardPanel treats level 0 specially for bet limits.
     */
    public byte level = 0;
    public int minPlayers = 1;
    public int maxPlayers = 0;
    public int timeLimit = -1;
    public int round = 0;
    public int turn = 0;
    public int rank = 0;
    public int wins = 0;
    public int losses = 0;
    public int seats = 1;
    public int spectators = 0;
    public boolean isPrivate = false;
    public int queued = 0;

    public boolean externalLogin = false;
    public boolean systemAccount = false;
    public boolean firstTutorialDone = false;
    public boolean secondTutorialDone = false;

    /**
     * CreateBoardPanel reads bits 0x80, 0x100 and 0x200 of the user record's flags to raise the
     * bet ceiling.
     */
    public int flags = 0;
    public int pot = 0;

    // The logged-in user's record (GameBigOneScreen.userInfo): login state, session and profile.
    public String password = "";
    public boolean autoLogin = false;
    public boolean rememberAccount = false;
    public boolean loggingIn = false;
    public int loginMode = 0;
    public int money = 0;
    public int avatar = 0;
    public int roomId = -1;
    public int roomType = 0;
    public int tableId = 0;
    public int seatId = 0;
    public int matchId = 0;
    public int leaveState = 0;
    public int settingsFlags = 0;
    public int gameInviteFlags = 0;
    public int gameBagId = 0;
    public boolean facebookLinked = false;
    public boolean facebookEnabled = false;
}
