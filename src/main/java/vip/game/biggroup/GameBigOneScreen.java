/*
 * Holds the client's global state in static fields and offers static helpers for screens,
 * requests, the network link and stored data. Screens change through setScreen, which blocks input
 * on the old and new screen and runs a timed transition. onTick passes frame time to the current
 * screen and counts down a ping timer while connected and idle. c_request shows the shared
 * WaitingBox and records the request type with the current packet sequence. User settings are kept
 * in the app file "GBO1" and cached news in "BIGONE_NEWS". initB1 must run before most helpers,
 * since it creates userInfo, the locks, the vectors and the network thread that they read.
 */
package vip.game.biggroup;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Vector;

import app.board.BoardScreen;
import app.board.SoundManager;
import app.board.binh.BinhBoard;
import app.input.ClosablePopup;
import app.input.ContextMenu;
import app.input.RichTextField;
import app.input.SpriteButton;
import app.input.TitleBar;
import app.net.packet.PacketWriter;
import app.net.packet.PendingRequest;
import app.net.packet.model.BinaryPacket;
import app.net.packet.model.ServerEntry;
import app.reward.RewardPopup;
import app.social.ContactPage;
import app.social.PhotoManager;
import app.social.MenuActions;
import bet.BetLevel;
import board.BaCayBoard;
import cardboard.CardGameBoard;
import caro.CaroBoard;
import chess.ChessBoardLayer;
import game.chan.ChanBoard;
import lieng.LiengBoard;
import phom.PhomBoard;
import poker.PokerBoard;
import xam.XamBoard;
import tienlen.TienLenBoard;
import transition.BackTransition;
import transition.DefaultTransition;
import transition.ForwardTransition;
import utils.NodeUtil;
import utils.PushManager;

public class GameBigOneScreen {
    /**
     * Bit 1 is set by loadUserDataStore only when the whole stored user record was read, and
     * cleared when any read fails.
     */
    public static int stateFlags;
    public static boolean extraSettingEnabled;
    public static int serverRegion;
    /**
     * Holds the type, packet sequence and selected index of the last request sent through
     * c_request; initB1 creates it with every value at -1.
     */
    public static PendingRequest pendingRequest;
    public static int lastSequence;
    public static int selectedIndex;
    public static short selectedSeat;
    /**
     * Emptied by closeConnection, so nothing queued for one connection survives into the next.
     */
    public static Vector pendingMessages;
    /**
     * Chooses the transition in setScreen: 0 default, 1 forward, 2 back; any other value starts no
     * transition.
     */
    public static int screenType;
    /**
     * closeConnection resets this and the two timers below to 20000, 10000 and 200000, in the same
     * units as the elapsed value given to onTick.
     */
    public static int connectTimeout;
    public static int readTimeout;
    /**
     * Lowered by onTick while the connection is idle; once it is below zero, each such tick sends
     * a ping.
     */
    public static int pingCountdown;
    /**
     * While true, onTick sends no pings.
     */
    public static boolean inRoom;
    /**
     * Read by updateTitlePanelButtonVisible to show or hide the four title buttons together.
     */
    public static boolean titleButtonsVisible;
    public static int statusCode;
    public static int currentBet;
    public static String channelCode;
    public static int selectedRoom;
    public static short serverIndex;
    public static short bonusCode;
    public static int roomNumber;
    public static int tableCount;
    public static String lastMessage;
    public static Vector messageQueue;
    public static TextEditDialog chatTextEditor;
    public static WaitingBox waitingBox;
    public static String extraInfo;
    public static String sessionKey;
    private static GameBigOneScreen sharedInstance;
    public static TitleBar titlePanel;
    public static String lastChatText;
    public static String chatReply;
    public static BaseScreen backupScreen;
    public static String newsUrl;
    public static String promoUrl;
    public static boolean adsLoaded;
    public static BinaryPacket[] systemIcons;
    /**
     * Parent node of the title panel, notify boxes, popups, the share banner and the context menu,
     * which later calls find again by tag.
     */
    public static LuckyCirclePanel rootLayer;
    public static Dialog activeDialog;
    public static String serverName;
    public static short serverPort;
    public static int userScore;
    public static int lastErrorCode;
    public static String supportPhone;
    public static Object stateLock;
    public static Object syncLock;
    public static Object threadLock;
    /**
     * setScreen reads its backBlocked and withTitlePanel flags, so it must be set before the first
     * setScreen call.
     */
    public static BaseScreen currentScreen;
    public static RoomInfo userInfo;
    public static NetworkThread connectionThread;
    public static ServerConnection connection;
    public static Vector pendingRequests;
    public static int retryAttempts;
    /**
     * Set by c_request and cleared by setScreen; while true, onTick sends no pings.
     */
    public static boolean requestPending;
    public static int pendingCount;
    public static int selectedTableId;
    public static int selectedRoomId;
    public static String lastMessageText;
    /**
     * Neighbouring entries form ranges in getBetRange, so the order of this array matters.
     */
    public static BetLevel[] betRanges;
    public static float screenScaleX = 1.0F;
    public static float screenScaleY = 1.0F;
    public static byte displayMode = 0;
    public static int syncCounter = 0;
    public static Object stateMonitor = new Object();
    public static float elapsedTime = 0.0F;
    public static boolean isPaused = false;
    public static int animationSpeed = 1;
    /**
     * Multiplies design coordinates in convertToSDCoor and scales sprite widths in the title and
     * share layouts.
     */
    public static float designScale = 1.0F;
    public static float dialogPadding = 5.0F;
    public static float iconSpacing = 3.5F;
    public static float borderWidth = 2.0F;
    public static String pushId = "";
    public static String shareText = "";
    public static boolean adsEnabled = false;
    public static boolean firstLaunch = true;
    public static boolean bannerShown = false;
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static boolean adsReady = false;
    public static String inviteTitle = "M\u1eddi ch\u01a1i Game b\u00e0i online";
    public static String inviteMessage = "Game b\u00e0i online - Gi\u1ea3i tr\u00ed c\u1ef1c \u0111\u1ec9nh!";
    public static String downloadUrl = "http://downloads.example/game/GameBaiOnline.apk";
    public static String shareUrl = "http://downloads.example/game/GameBaiOnline.apk";
    public static String shareImageUrl = "";
    public static String relatedAppPackage = "com.example.cardgame.activity";
    public static String gardenAppPackage = "vietname.game.mobi.garden";
    public static int sessionCounter = 0;
    public static String chatBuffer = "";
    public static String chatDraft = "";
    public static byte byteFlag;
    public static boolean loggedIn;
    public static int menuFontSize = 14;
    public static String gameTitleText = "";
    public static String gameSubtitleText = "";
    public static int lastNewsId;
    public static String cpText = "";
    public static int photoErrorCount;
    public static boolean promotionAlertVisible;
    public static String serverHost = "";
    public static int defaultPhotoId = -1;
    public static boolean syncDone;
    public static int selectedGroupId = -1;
    /**
     * Emoticon codes as text; the chat editors can show an emoticon bar next to the input.
     */
    public static final String[] emoticonCodes = {":D", "8->", ";))", ":)", ":\"", ":(", "0_0", "X(", ":P", ":S", "B)", "X-|",
            ":>", "S.S", "-.-", "(*)", "~D|", "<3", "@--", "O-", "UFO", "@.@", "O>", "-@-", "(#)"};
    public static String promoText = "";
    public static String promoLink = "";
    public static String promoImage = "";
    public static Socket spamSocket = null;
    public static boolean spamSocketOpen = false;
    public static boolean socketClosed = false;

    /**
     * Puts the screen's title in a centred white label tagged 16773126 and replaces any older
     * label. The logo tagged 16773129 is hidden while a title is shown and shown again for an
     * empty title.
     */
    public static void addTitleText(BaseScreen screen) {
        n.a.h.h_2 logo = titlePanel.getChildByTag(16773129);
        if (screen.title != null && screen.title.length() > 0) {
            titlePanel.removeChildByTag(16773126, true);
            n.a.h.d_2 label = n.a.h.d_2.makeLabel(screen.title, "Arial-BoldMT", 17.0F);
            // With anchor (0.5, 0), the label's bottom centre sits at half the scaled panel width;
            // for a 480-wide panel and designScale 1 that is x = 240, y = 5.
            label.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.0F));
            label.setPosition(n.a.m.c_2.ccp(titlePanel.getContentSize().a * designScale / 2.0F, 5.0F));
            label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
            label.setTag(16773126);
            titlePanel.addChild(label);
            if (logo != null) {
                logo.setVisible(false);
            }
        } else {
            logo.setVisible(true);
        }
        // bit 0x40 of the user flags turns on the restricted mode
        if ((userInfo.flags & 0x40) > 0) {
            logo.setVisible(false);
        }
    }

    /**
     * Shows the waiting box with type 0 and no owner, and leaves pendingRequest unchanged.
     */
    public static void c_request() {
        requestPending = true;
        waitingBox = WaitingBox.getInstance();
        waitingBox.setInfo(0, false);
        waitingBox.onActivate();
    }

    public static void c_request(BaseScreen owner, int requestType, boolean showWaiting, Object[] data) {
        // Does nothing while the current screen's backBlocked flag is set, and setScreen sets that
        // flag on both screens.
        if (!currentScreen.backBlocked) {
            requestPending = true;
            waitingBox = WaitingBox.getInstance();
            waitingBox.setInfo(requestType, showWaiting);
            waitingBox.setOwner(owner);
            if (data != null) {
                waitingBox.setData(data);
            }
            waitingBox.onActivate();
            // The request is recorded only when a connection object exists, using
            // PacketWriter.sequence as read at this moment.
            if (connection != null) {
                lastSequence = PacketWriter.sequence;
                pendingRequest.set(requestType, lastSequence, selectedIndex, 0);
            }
        }
    }

    /**
     * Draws the view at its measured size into a new bitmap. Returns null for a null view or on
     * any exception, such as a zero measured size that createBitmap rejects.
     */
    public static Bitmap captureScreen(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Deletes every photo item and the "BIGONE_CACHE" file.
     */
    public static void clearCache() {
        PhotoManager.getInstance().deleteAllItems();
        deleteRMSData("BIGONE_CACHE");
    }

    /**
     * Drops the cached instance of each game board, so the next getInstance call on a board builds
     * a fresh one.
     */
    public static void clearGameInstances() {
        TienLenBoard.clearInstance();
        PhomBoard.clearInstance();
        BinhBoard.clearInstance();
        BaCayBoard.clearInstance();
        PokerBoard.clearInstance();
        CardGameBoard.clearInstance();
        ChessBoardLayer.clearInstance();
        ChanBoard.clearInstance();
        XamBoard.clearInstance();
        LiengBoard.clearInstance();
        CardGameBoard.clearInstance();
        CaroBoard.clearInstance();
    }

    /**
     * Deletes "GBO1", the user record written by saveUserDataStore.
     */
    public static void clearInfoData() {
        deleteRMSData("GBO", 1);
    }

    public static void clearNews() {
        deleteRMSData("BIGONE_NEWS");
    }

    /**
     * Resets the sequence counters, selection and timers, then closes this connection before the
     * pending ones. Finally it hides the connection indicator tagged 16773125 on rootLayer.
     */
    public static void closeConnection() {
        pendingMessages.removeAllElements();
        lastSequence = 0;
        // Resetting PacketWriter.sequence together with lastSequence keeps the pair in step for
        // the next connection.
        PacketWriter.sequence = 0;
        selectedIndex = -1;
        connectTimeout = 20000;
        readTimeout = 10000;
        pingCountdown = 200000;
        titleButtonsVisible = false;
        if (connection != null) {
            connection.closeConnection(-1);
            connection = null;
        }
        ServerConnection.closeAllPendingConnection();
        n.a.h.h_2 indicator = rootLayer.getChildByTag(16773125);
        if (indicator != null) {
            indicator.setVisible(false);
        }
    }

    /**
     * The back transition to the login layer starts before the connection is torn down.
     */
    public static void closeConnectionAndReturn() {
        setScreen(LoginLayer.getInstance(), 2);
        closeConnection();
    }

    /**
     * Scales both coordinates by designScale; (100, 50) with designScale 1.5 gives (150, 75).
     */
    public static n.a.m.c_2 convertToSDCoor(n.a.m.c_2 point) {
        return n.a.m.c_2.ccp(point.a * designScale, point.b * designScale);
    }

    /**
     * Any failure is ignored, so deleting a file that does not exist is harmless.
     */
    public static void deleteRMSData(String name) {
        try {
            AppDelegate.getContext().deleteFile(name);
        } catch (Exception e) {
        }
    }

    /**
     * The file name is the name followed by the index, so ("GBO", 1) deletes "GBO1".
     */
    public static void deleteRMSData(String name, int index) {
        try {
            AppDelegate.getContext().deleteFile(name + index);
        } catch (Exception e) {
        }
    }

    /**
     * A new error box opens only when no error box of type 2 is already shown and still open, so
     * repeated errors do not pile up boxes.
     */
    public static void errorAlert(String message) {
        WaitingBox.getInstance().closeWaitingBox();
        NotifyBox notifyBox = (NotifyBox) rootLayer.getChildByTag(12779951);
        if (notifyBox == null || notifyBox.getType() != 2 || notifyBox.isClosing()) {
            showCNotifyMessage(2, message, null);
        }
    }

    /**
     * Keeps the order of systemIcons and returns an empty vector when no icon has the type.
     */
    public static Vector findSystemIcons(int type) {
        Vector icons = new Vector();
        for (int index = 0; index < systemIcons.length; index++) {
            if (systemIcons[index].type == type) {
                icons.addElement(systemIcons[index]);
            }
        }
        return icons;
    }

    /**
     * Pairs the matching level's amount with the next entry's amount, so the last entry can never
     * start a range. With levels 1, 2, 3 and amounts 100, 500, 2000, level 2 gives {500, 2000},
     * while level 3 or an unknown level gives {0, 0}.
     */
    public static int[] getBetRange(int level) {
        for (int index = 0; index < betRanges.length - 1; index++) {
            if (betRanges[index].level == level) {
                return new int[]{betRanges[index].amount, betRanges[index + 1].amount};
            }
        }
        return new int[]{0, 0};
    }

    /**
     * Builds a string of key:value pairs separated by ";", starting with two empty fields and
     * "BIGONENEW". As side effects it refreshes pushId and channelCode. "tok:" is always present,
     * with an empty value when there is no push id. "iv:" is added only for an inviter of at least
     * three characters.
     */
    public static String getDeviceDescription() {
        String sysId = ByteUtils.getSysId(AppDelegate.getInstance());
        Runtime runtime = Runtime.getRuntime();
        pushId = PushManager.getInstance().getPushId();
        channelCode = InstallReferrerReceiver.getCp();
        String description = "" + ";" + "" + ";" + "BIGONENEW" + ";";
        description = description + "tm:" + runtime.totalMemory();
        description = description + ";fm:" + runtime.freeMemory();
        description = description + ";APPID:" + channelCode;
        description = description + ";imei:" + sysId;
        description = description + ";env:" + "android_casino";
        description = description + ";fun:" + 7;
        description = description + ";jsi:" + 0;
        description = description + ";rev:" + 105;
        description = description + ";tok:";
        if (pushId != null && pushId.length() > 0) {
            description = description + pushId;
        }

        String inviter = InstallReferrerReceiver.getInviter();
        if (inviter != null && inviter.length() >= 3) {
            description = description + ";iv:" + inviter;
        }

        return description;
    }

    public static String getDevicePlatform() {
        return "Android";
    }

    /**
     * Fixed design height; together with the 480 width it places the title panel and the share
     * banner.
     */
    public static float getHeight() {
        return 320.0F;
    }

    /**
     * Created lazily on the first call and reused after that.
     */
    public static GameBigOneScreen getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GameBigOneScreen();
        }
        return sharedInstance;
    }

    /**
     * Reads the count byte, then the id of the first stored entry, which saveNews writes as the
     * newest. Returns 0 when the file is missing, empty or unreadable.
     */
    public static int getLastNewsId() {
        DataInputStream dataStream = null;
        FileInputStream fileStream = null;
        short newsId = 0;
        try {
            fileStream = AppDelegate.getContext().openFileInput("BIGONE_NEWS");
            dataStream = new DataInputStream(fileStream);
            if (dataStream.readByte() > 0) {
                newsId = dataStream.readShort();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                if (dataStream != null) {
                    dataStream.close();
                }
            } catch (Exception e) {
            }
        }
        return newsId;
    }

    /**
     * Reads the GL frame buffer of the whole window while the director is paused, and resumes it
     * afterwards.
     */
    public static Bitmap getScreen() {
        int width = (int) n.a.h.c_2.sharedDirector().winSize().a;
        int height = (int) n.a.h.c_2.sharedDirector().winSize().b;
        int[] pixels = new int[(0 + height) * width];
        int[] flipped = new int[width * height];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        ((Buffer) buffer).position(0);
        n.a.h.c_2.sharedDirector().pause();
        n.a.h.c_2.sharedDirector();
        n.a.h.c_2.g.glReadPixels(0, 0, width, 0 + height, 6408, 5121, buffer);
        n.a.h.c_2.sharedDirector().resume();
        int flippedRow = 0;
        int row = 0;
        // flips the rows and swaps red and blue of the GL pixels
        while (row < height) {
            for (int column = 0; column < width; column++) {
                int pixel = pixels[row * width + column];
                // Alpha and green stay in place while bytes 0 and 2 trade places, so 0xFF3366CC
                // becomes 0xFFCC6633. Source row r lands in row height - 1 - r, because GL rows
                // start at the bottom.
                flipped[(height - flippedRow - 1) * width + column] = pixel & ~0xff00ff | pixel << 16 & 0xff0000 | pixel >> 16 & 0xff;
            }
            row++;
            flippedRow++;
        }
        return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
    }

    public static float getWidth() {
        return 480.0F;
    }

    /**
     * Replaces any old network thread: it asks the thread to stop and retries join until it
     * returns without interruption, so two network threads never run at once.
     */
    public static void initB1() {
        userInfo = new RoomInfo();
        stateLock = new Object();
        syncLock = new Object();
        threadLock = new Object();
        if (connectionThread != null) {
            connectionThread.setRunning(false);
            boolean waiting = true;
            while (waiting) {
                try {
                    connectionThread.join();
                    waiting = false;
                } catch (InterruptedException e) {
                }
            }
        }
        if (connection != null) {
            connection.stop();
        }
        // The new thread shares threadLock, which was recreated just above.
        connectionThread = new NetworkThread(threadLock);
        if (!connectionThread.isRuning()) {
            connectionThread.setRunning(true);
            connectionThread.start();
        } else {
            connectionThread.onResume();
        }
        serverName = GameConfig.selectedGame;
        // The host comes from GameConfig.selectedGame, and the port is fixed.
        serverPort = 23456;
        connection = null;
        supportPhone = "19005555";
        pendingRequests = new Vector();
        selectedTableId = -1;
        selectedRoomId = -1;
        requestPending = false;
        retryAttempts = 0;
        stateFlags = 0;
        SoundManager.getInstance().soundEnabled = true;
        extraSettingEnabled = false;
        serverRegion = 13;
        pendingRequest = new PendingRequest(-1, -1, -1, -1);
        pendingMessages = new Vector();
        selectedIndex = -1;
        selectedSeat = 0;
        inRoom = false;
        titleButtonsVisible = false;
        ServerConnection.messageCounter = 0;
        currentBet = 0;
        tableCount = 0;
        roomNumber = 0;
        lastMessage = "";
        messageQueue = new Vector();
        channelCode = "publisher";
        bonusCode = 0;
        socketClosed = false;
    }

    /**
     * Reads the layout written by saveNews: one count byte, then for each entry a short id, a UTF
     * name and a UTF address. Returns null when the file is missing or the count is negative. A
     * read failure partway through leaves the later slots null.
     */
    public static ServerEntry[] loadNews() {
        ServerEntry[] news = null;
        DataInputStream dataStream = null;
        FileInputStream fileStream = null;
        try {
            fileStream = AppDelegate.getContext().openFileInput("BIGONE_NEWS");
            dataStream = new DataInputStream(fileStream);
            byte count = dataStream.readByte();
            news = new ServerEntry[count];
            for (int index = 0; index < count; index++) {
                news[index] = new ServerEntry();
                news[index].serverId = dataStream.readShort();
                news[index].serverName = dataStream.readUTF();
                news[index].serverAddress = dataStream.readUTF();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                if (dataStream != null) {
                    dataStream.close();
                }
            } catch (Exception e) {
            }
        }
        return news;
    }

    /**
     * The first four bytes, combined by ByteUtils.byteToInt, give the payload length, which must
     * match the prefix saveRMSData writes. Returns null when the file cannot be opened or read.
     */
    public static byte[] loadRMSData(String name, int index) {
        byte[] data = null;
        FileInputStream stream = null;
        try {
            stream = AppDelegate.getContext().openFileInput(name + index);
            data = new byte[ByteUtils.byteToInt(new byte[]{(byte) stream.read(), (byte) stream.read(), (byte) stream.read(),
                    (byte) stream.read()})];
            stream.read(data);
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return data;
    }

    /**
     * Fields must be read in exactly the order saveUserDataStore writes them. A missing file makes
     * loadRMSData return null, and the stream then throws at once, so every value falls back to
     * its default in the catch block.
     */
    public static void loadUserDataStore() {
        short revision = 0;
        try {
            byte[] data = loadRMSData("GBO", 1);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            userInfo.userId = dataStream.readInt();
            userInfo.name = dataStream.readUTF();
            userInfo.password = dataStream.readUTF();
            userInfo.autoLogin = dataStream.readByte() == 1;
            SoundManager.getInstance().soundEnabled = dataStream.readByte() == 1;
            extraSettingEnabled = dataStream.readByte() == 1;
            short version = dataStream.readShort();
            userInfo.maxPlayers = dataStream.readInt();
            userScore = dataStream.readInt();
            supportPhone = dataStream.readUTF();
            serverRegion = dataStream.readByte();
            // A stored format value other than 38 clears the news and the cache, but the rest of
            // the record is still used.
            if (version != 38) {
                clearNews();
                clearCache();
            }
            stateFlags |= 1;
            // A record that ends right after serverRegion sets bit 1, then fails here. The catch
            // block then clears the bit and resets all fields, and revision stays 0, so the check
            // below also clears news and cache.
            revision = dataStream.readShort();
            userInfo.externalLogin = dataStream.readByte() == 1;
            userInfo.systemAccount = dataStream.readByte() == 1;
            userInfo.firstTutorialDone = dataStream.readByte() == 1;
            userInfo.secondTutorialDone = dataStream.readByte() == 1;
        } catch (Exception e) {
            userInfo.userId = -1;
            userInfo.name = "";
            userInfo.password = "";
            userInfo.autoLogin = false;
            stateFlags &= ~1;
            SoundManager.getInstance().soundEnabled = true;
            extraSettingEnabled = false;
            userInfo.maxPlayers = -1;
            userScore = 0;
            supportPhone = "19005555";
            serverRegion = 13;
            userInfo.externalLogin = false;
            userInfo.systemAccount = false;
            userInfo.firstTutorialDone = false;
            userInfo.secondTutorialDone = false;
        }
        if (revision != 105) {
            clearNews();
            clearCache();
        }
    }

    /**
     * Resets the table and room selection and drops the cached instances of the boards and
     * screens, so the next login rebuilds them. The network connection is left open.
     */
    public static void logout() {
        selectedTableId = -1;
        selectedRoomId = -1;
        selectedIndex = -1;
        selectedSeat = 0;
        inRoom = false;
        titleButtonsVisible = false;
        currentBet = 0;
        sessionCounter = 0;
        clearGameInstances();
        LoginLayer.clearInstance();
        BigGroupScreen.clearInstance();
        RoomListScreen.clearInstance();
        PlayerListScreen.clearInstance();
        FeedbackScreen.clearInstance();
        RankingScreen.clearInstance();
        MessagePanel.clearInstance();
        PhotoViewScreen.clearInstance();
        ImagePicker.clearInstance();
        PhotoManager.clearInstance();
        MenuActions.clearInstance();
        CameraManager.clearInstance();
        UserProfilePanel.clearInstance();
        TopupShopPanel.clearInstance();
        PlayerSearchPanel.clearInstance();
        AccountSettingsPopup.clearInstance();
        CreateBoardPanel.clearInstance();
        ContactPage.clearInstance();
    }

    public static void onLogin() {
    }

    /**
     * Exceptions from the screen or from the ping are swallowed, so one failing tick never reaches
     * the caller.
     */
    public static void onTick(long elapsed) {
        try {
            if (currentScreen != null && !currentScreen.backBlocked) {
                currentScreen.onTick(elapsed);
            }
            if (connection != null && connection.connected && !requestPending && !inRoom) {
                // Starting from 200000 with ticks of 16, the countdown reaches 0 after 12500 ticks
                // and -16 on the next. From the tick after that, each tick sends a ping until the
                // countdown is set again.
                if (pingCountdown >= 0) {
                    pingCountdown = (int) (pingCountdown - elapsed);
                } else {
                    connection.sendPingReq();
                }
            }
        } catch (Exception e) {
        }
    }

    // keeps at most five entries, the new ones first
    public static void saveNews(ServerEntry[] news) {
        DataOutputStream dataStream = null;
        FileOutputStream fileStream = null;
        int size = 5;
        // An empty array leaves the stored file untouched.
        if (news.length != 0) {
            ServerEntry[] saved = loadNews();
            // With 2 new entries and 4 stored, length becomes 6 and size stays 5. merged then
            // holds news[0..1] followed by saved[0..2]. With more than 5 new entries, only their
            // first 5 are kept.
            int length = news.length;
            if (length > 5) {
                length = 5;
            }
            if (saved != null) {
                length += saved.length;
                if (length <= 5) {
                    size = length;
                }
            } else {
                size = length;
            }
            ServerEntry[] merged = new ServerEntry[size];
            for (int index = 0; index < news.length && index < size; index++) {
                merged[index] = news[index];
            }
            if (saved != null) {
                for (int index = news.length; index < size; index++) {
                    merged[index] = saved[index - news.length];
                }
            }
            try {
                fileStream = AppDelegate.getContext().openFileOutput("BIGONE_NEWS", 0);
                dataStream = new DataOutputStream(fileStream);
                // write(int) stores the count as one byte, which matches the readByte in loadNews
                // and getLastNewsId.
                dataStream.write(merged.length);
                for (int index = 0; index < merged.length; index++) {
                    dataStream.writeShort(merged[index].serverId);
                    dataStream.writeUTF(merged[index].serverName);
                    dataStream.writeUTF(merged[index].serverAddress);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (fileStream != null) {
                        fileStream.close();
                    }
                    if (dataStream != null) {
                        dataStream.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes a four-byte length prefix from ByteUtils.toByte and then the data, replacing any
     * earlier content; loadRMSData reads the same layout. Errors are ignored.
     */
    public static void saveRMSData(byte[] data, String name, int index) {
        FileOutputStream stream = null;
        try {
            stream = AppDelegate.getContext().openFileOutput(name + index, 0);
            stream.write(ByteUtils.toByte(data.length), 0, 4);
            stream.write(data);
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * When rememberAccount is false, empty strings take the place of the name and password, but
     * the user id is still stored.
     */
    public static void saveUserDataStore() {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            dataStream.writeInt(userInfo.userId);
            if (userInfo.rememberAccount) {
                dataStream.writeUTF(userInfo.name);
                dataStream.writeUTF(userInfo.password);
            } else {
                dataStream.writeUTF("");
                dataStream.writeUTF("");
            }
            dataStream.writeByte(userInfo.autoLogin ? 1 : 0);
            dataStream.writeByte(SoundManager.getInstance().soundEnabled ? 1 : 0);
            dataStream.writeByte(extraSettingEnabled ? 1 : 0);
            // Writing 38 here and 105 below makes the next loadUserDataStore keep the news and
            // cache.
            dataStream.writeShort(38);
            dataStream.writeInt(userInfo.maxPlayers);
            dataStream.writeInt(userScore);
            dataStream.writeUTF(supportPhone);
            dataStream.writeByte(serverRegion);
            dataStream.writeShort(105);
            dataStream.writeByte(userInfo.externalLogin ? 1 : 0);
            dataStream.writeByte(userInfo.systemAccount ? 1 : 0);
            dataStream.writeByte(userInfo.firstTutorialDone ? 1 : 0);
            dataStream.writeByte(userInfo.secondTutorialDone ? 1 : 0);
            saveRMSData(byteStream.toByteArray(), "GBO", 1);
        } catch (Exception e) {
        }
    }

    /**
     * Same as the three-argument form with keepState false, so switching to the current screen
     * runs its onActivate again.
     */
    public static void setScreen(BaseScreen screen, int transitionType) {
        setScreen(screen, transitionType, false);
    }

    /**
     * Switching to the screen already shown starts no transition, yet both flag writes above still
     * set backBlocked on it. A real switch clears requestPending and closes the waiting box before
     * a 0.5 second transition runs.
     */
    public static void setScreen(BaseScreen screen, int transitionType, boolean keepState) {
        currentScreen.backBlocked = true;
        screen.backBlocked = true;
        if (currentScreen == screen) {
            if (!keepState) {
                currentScreen.onActivate();
            }
        } else {
            screenType = transitionType;
            // A screen that hid the title panel (a board, the photo view) shows it again when left.
            if (!currentScreen.withTitlePanel && screen.withTitlePanel) {
                titlePanel.setVisible(true);
            }
            requestPending = false;
            WaitingBox.getInstance().closeWaitingBox();
            if (screenType == 0) {
                new DefaultTransition(0.5F, screen, keepState).execute();
            } else if (screenType == 1) {
                new ForwardTransition(0.5F, screen, keepState).execute();
            } else if (screenType == 2) {
                new BackTransition(0.5F, screen, keepState).execute();
            }
        }
    }

    /**
     * Only updates a label that addTitleText created earlier; with no label, the text is not
     * shown.
     */
    public static void setTitleText(String text) {
        n.a.h.d_2 label = (n.a.h.d_2) titlePanel.getChildByTag(16773126);
        n.a.h.h_2 logo = titlePanel.getChildByTag(16773129);
        if (label != null) {
            label.setString(text);
            if (text.length() > 0 && logo != null) {
                logo.setVisible(false);
            }
        }
        if ((userInfo.flags & 0x40) > 0) {
            logo.setVisible(false);
        }
    }

    /**
     * Returns null under the 0x40 flag for any type except 3, so callers must allow a null box.
     */
    public static NotifyBox showCNotifyMessage(int type, String message, BaseScreen owner) {
        NotifyBox notifyBox;
        if ((userInfo.flags & 0x40) > 0 && type != 3) {
            notifyBox = null;
        } else {
            notifyBox = new NotifyBox(type, message, owner);
            notifyBox.onActivate();
            notifyBox.openNotifyBox();
        }
        return notifyBox;
    }

    /**
     * Opens a single-line editor with the emoticon bar and the given starting text, and marks the
     * current screen as showing message input.
     */
    public static void showChatTextEdit(BaseScreen screen, int requestType, String text, TextEditable target) {
        chatTextEditor.setData3(screen, requestType, text, target);
        chatTextEditor.setIsMutiline(false);
        chatTextEditor.getTVLabel().setText("N\u1ed9i dung:");
        chatTextEditor.showEmotionBar(true);
        chatTextEditor.onActive();
        currentScreen.messageInputShown = true;
    }

    /**
     * Same as the overload above, but without starting text.
     */
    public static void showChatTextEdit(BaseScreen screen, int requestType, TextEditable target) {
        chatTextEditor.setData(screen, requestType, target);
        chatTextEditor.setIsMutiline(false);
        chatTextEditor.getTVLabel().setText("N\u1ed9i dung:");
        chatTextEditor.showEmotionBar(true);
        chatTextEditor.onActive();
        currentScreen.messageInputShown = true;
    }

    public static void showHintPopup(String title, String hint, n.a.m.c_2 position) {
        new HintPopup(title, hint).showHintPopup(position);
    }

    /**
     * Uses multiline mode only for RichTextField targets, and shows the emoticon bar only when the
     * target parses emoticons. The setData arguments come in a different order here than in
     * showChatTextEdit.
     */
    public static void showTextEdit(BaseScreen screen, TextEditable target, int requestType) {
        chatTextEditor.setData(screen, target, requestType);
        if (target instanceof RichTextField) {
            chatTextEditor.setIsMutiline(true);
        } else {
            chatTextEditor.setIsMutiline(false);
        }
        chatTextEditor.getTVLabel().setText("N\u1ed9i dung:");
        if (target != null && target.isEmoParse()) {
            chatTextEditor.showEmotionBar(true);
            currentScreen.messageInputShown = true;
        }
        currentScreen.messageInputShown = true;
        chatTextEditor.onActive();
    }

    public static void showTutorial(int tutorialId) {
        new TutorialPopup(tutorialId).showPopup(rootLayer);
    }

    /**
     * Logs out, stops and joins the network thread, stops the connection and closes the pending
     * ones before System.exit ends the process, so nothing after this call runs.
     */
    public static void stop() {
        logout();
        if (connectionThread != null) {
            boolean waiting = true;
            connectionThread.setRunning(false);
            while (waiting) {
                try {
                    connectionThread.join();
                    waiting = false;
                } catch (InterruptedException e) {
                }
            }
        }
        if (connection != null) {
            connection.stop();
        }
        ServerConnection.closeAllPendingConnection();
        System.exit(0);
    }

    /**
     * Expects the four buttons that createTitlePanel adds. Under the 0x40 flag, the top-up and
     * settings buttons stay hidden even when titleButtonsVisible is true.
     */
    public static void updateTitlePanelButtonVisible() {
        n.a.h.h_2 topupButton = titlePanel.getChildByTag(12578820);
        n.a.h.h_2 accountButton = titlePanel.getChildByTag(12578821);
        n.a.h.h_2 rankButton = titlePanel.getChildByTag(12578822);
        n.a.h.h_2 settingsButton = titlePanel.getChildByTag(12578823);
        topupButton.setVisible(titleButtonsVisible);
        accountButton.setVisible(titleButtonsVisible);
        rankButton.setVisible(titleButtonsVisible);
        settingsButton.setVisible(titleButtonsVisible);
        if ((userInfo.flags & 0x40) > 0) {
            topupButton.setVisible(false);
            settingsButton.setVisible(false);
        }
        // The menu button is shown only while a BoardScreen is current, and only if this lookup
        // finds it.
        n.a.h.h_2 menuButton = rootLayer.getChildByTag(12578824);
        if (menuButton != null) {
            if (currentScreen instanceof BoardScreen) {
                menuButton.setVisible(true);
            } else {
                menuButton.setVisible(false);
            }
        }
    }

    /**
     * Connects on a new thread, so the caller is not blocked while the socket connects.
     */
    public void ConnectToServer(String host, int port, String extra) {
        new Thread(new SocketConnector(this, host, port, extra)).start();
    }

    public void closeSpamSocket() {
        new Thread(new SocketCloser(this)).start();
    }

    /**
     * Removes any older panel tagged 12578818, then builds a 31-unit bar at y = 320 - 31 = 289.
     * Buttons use frames 0 to 5 of a six-frame sheet, at x 0, 48, 96 on the left and 334, 382, 432
     * on the right. Click targets are method names looked up on this object, so renaming those
     * methods breaks the buttons.
     */
    public void createTitlePanel(BaseScreen screen) {
        rootLayer.removeChildByTag(12578818, false);
        titlePanel = new TitleBar();
        n.a.h.j_2 background = n.a.h.j_2.sprite("title_panel.png");
        background.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        background.setPosition(n.a.m.c_2.ccp(0.0F, 0.0F));
        titlePanel.addChild(background);
        titlePanel.setContentSize(background.getContentSize());
        titlePanel.setTag(12578818);
        titlePanel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        float height = getHeight();
        float width = getWidth();
        titlePanel.setPosition(n.a.m.c_2.ccp(0.0F, height - 31.0F));
        if ((userInfo.flags & 0x40) > 0) {
            n.a.h.j_2 logo = n.a.h.j_2.sprite("game_logo_top1.png");
            logo.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.0F));
            logo.setPosition(n.a.m.c_2.ccp(width / 2.0F, 0.0F));
            logo.setTag(16773129);
            titlePanel.addChild(logo);
        } else {
            n.a.h.j_2 logo = n.a.h.j_2.sprite("game_logo_top.png");
            logo.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.0F));
            logo.setPosition(n.a.m.c_2.ccp(width / 2.0F, 0.0F));
            logo.setTag(16773129);
            titlePanel.addChild(logo);
        }
        SpriteButton backButton = new SpriteButton("title_panel_icons.png", 0, 6);
        backButton.setTag(12578819);
        backButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        backButton.setPosition(n.a.m.c_2.ccp(0.0F, 1.0F));
        backButton.setClickTarget(this, "onBackClicked");
        titlePanel.addChild(backButton);
        SpriteButton topupButton = new SpriteButton("title_panel_icons.png", 1, 6);
        topupButton.setClickTarget(this, "onTopupButtonClicked");
        topupButton.setTag(12578820);
        topupButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        topupButton.setPosition(n.a.m.c_2.ccp(48.0F, 1.0F));
        if ((userInfo.flags & 0x40) > 0) {
            topupButton.setVisible(false);
        }
        titlePanel.addChild(topupButton);
        SpriteButton accountButton = new SpriteButton("title_panel_icons.png", 2, 6);
        accountButton.setTag(12578821);
        accountButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        accountButton.setPosition(n.a.m.c_2.ccp(96.0F, 1.0F));
        accountButton.setClickTarget(this, "onAccountButtonClicked");
        titlePanel.addChild(accountButton);
        SpriteButton rankButton = new SpriteButton("title_panel_icons.png", 3, 6);
        rankButton.setClickTarget(this, "onRankButtonClicked");
        rankButton.setTag(12578822);
        rankButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        rankButton.setPosition(n.a.m.c_2.ccp(334.0F, 1.0F));
        titlePanel.addChild(rankButton);
        SpriteButton settingsButton = new SpriteButton("title_panel_icons.png", 4, 6);
        settingsButton.setClickTarget(this, "onSettingsButtonClicked");
        settingsButton.setTag(12578823);
        settingsButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        settingsButton.setPosition(n.a.m.c_2.ccp(382.0F, 1.0F));
        if ((userInfo.flags & 0x40) > 0) {
            settingsButton.setVisible(false);
        }
        titlePanel.addChild(settingsButton);
        SpriteButton menuButton = new SpriteButton("title_panel_icons.png", 5, 6);
        menuButton.setTag(12578824);
        menuButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        menuButton.setPosition(n.a.m.c_2.ccp(432.0F, 1.0F));
        menuButton.setClickTarget(this, "onMenuButtonClicked");
        titlePanel.addChild(menuButton);
        if ((userInfo.flags & 0x40) > 0) {
            // the hidden buttons leave their places to their neighbours
            accountButton.setPosition(topupButton.getPosition());
            rankButton.setPosition(settingsButton.getPosition());
        }
        // The panel starts hidden; setScreen shows it when moving to a screen that uses it.
        titlePanel.setVisible(false);
        rootLayer.addChild(titlePanel, 1);
    }

    /**
     * Runs a delay followed by a call to the named method on this object, as an action on the
     * current screen.
     */
    protected void makeDelayCallback(float delay, String selector) {
        n.a.a.d.l_2 sequence = n.a.a.d.l_2.actions(n.a.a.d.c_2.action_3(delay), n.a.a.c.b_2.action_2(this, selector));
        currentScreen.runAction(sequence);
    }

    public void onAccountButtonClicked(Object sender) {
        // Sends request 18 with the user's own id as data and shows the waiting box.
        c_request(null, 18, true, new Object[]{Integer.valueOf(userInfo.userId)});
    }

    public void onBackClicked(Object sender) {
        currentScreen.onBackClicked(sender);
    }

    public void onMenuButtonClicked(Object sender) {
        currentScreen.onMenuButtonClicked(sender);
    }

    public void onRankButtonClicked(Object sender) {
        RankingScreen rankingScreen = RankingScreen.getInstance();
        // Resets the ranking paging and filter before request 54, so the list opens from its
        // start.
        rankingScreen.offset = 0;
        rankingScreen.showAll = false;
        c_request(null, 54, true, null);
    }

    public void onSettingsButtonClicked(Object sender) {
        ClosablePopup popup = new ClosablePopup();
        AccountSettingsPopup settingsPanel = AccountSettingsPopup.getInstance();
        popup.setPanel(settingsPanel);
        popup.setClosedBoxTarget(settingsPanel, "onPopupPanelClosed");
        popup.setTitle("C\u1ea5u h\u00ecnh");
        popup.showPopup(rootLayer);
    }

    public void onShowShare(Object sender) {
        SharePopup sharePopup = new SharePopup();
        // The screenshot includes the banner added by showSharePanel; the banner is removed only
        // after the image has been taken.
        sharePopup.setImage(getScreen(), shareText);
        sharePopup.showPopup(rootLayer);
        NodeUtil.removeAllChildByTag(rootLayer, 3189788, true);
    }

    public void onTopupButtonClicked(Object sender) {
        // Selects the first shop tab before request 5.
        TopupShopPanel.getInstance().setActiveTab(0);
        c_request(null, 5, true, null);
    }

    public void setContextMenu(ContextMenu menu) {
        // Removes any menu already tagged 16773121, so at most one context menu stays on
        // rootLayer.
        rootLayer.removeChildByTag(16773121, true);
        menu.setTag(16773121);
        rootLayer.addChild(menu);
    }

    public void showDailyReward(int[] rewards, int day) {
        // Shown only when bit 0x40 of the user flags is clear.
        if ((userInfo.flags & 0x40) <= 0) {
            RewardPopup rewardPopup = RewardPopup.getInstance();
            rewardPopup.addRewardItem(rewards, day);
            rewardPopup.showPopup(rootLayer);
        }
    }

    public void showSharePanel(String text) {
        if ((userInfo.flags & 0x40) <= 0) {
            WaitingBox.getInstance().closeWaitingBox();
            NodeUtil.removeAllChildByTag(rootLayer, 3189788, true);
            n.a.h.j_2 banner = n.a.h.j_2.sprite("title_gamebigone.png");
            banner.setAnchorPoint(0.0F, 0.0F);
            // Places the banner in the bottom-right corner: x = 480 minus its scaled width.
            banner.setPosition(getWidth() - banner.getContentSize().a * designScale, 0.0F);
            rootLayer.addChild(banner, 1, 3189788);
            shareText = text;
            // the screenshot is taken after the banner has been drawn
            makeDelayCallback(0.2F, "onShowShare");
        }
    }

    /**
     * Shows the splash scene with the default transition.
     */
    public void start() {
        setScreen(new SplashScene(), 0);
    }
}
