/*
 * Provides the shared table screen that each game board extends, plus static lookups that map a
 * numeric game id to its title, seat count, seat view class and singleton board. The instance side
 * keeps the seated players in the players vector, with index 0 treated as the local user. It
 * tracks the table through boardState: 0 while waiting, 1 while playing, and 2 briefly inside
 * onEndGame. Server events such as onNewOpponentJoin, onOpponentReady, onStartPlay, onEndGame and
 * onOpponentExitBoard update each player's pendingState and the menus. The ready buttons, the
 * ready countdown, the shared turn CountdownTimer and the time treasure box are driven from these
 * events and from onTick. Subclasses supply the game id and fill the empty hooks such as
 * onResetBoard and initPlayer.
 */
package app.board;

import java.util.Vector;

import board.BaCayBoard;
import board.TabbedScreen;
import app.board.binh.BinhBoard;
import app.board.binh.PlayerCardView;
import valtelor.ChineseChessBoard;
import game.chan.ChanCaBoard;
import game.chan.PlayerView;
import game.chan.ChanBoard;
import game.chan.ChanPlayer;
import valtelor.PlayerInfo;
import lieng.LiengBoard;
import lieng.LiengPlayer;
import phom.PhomBoard;
import phom.PhomPlayer;
import poker.PokerBoard;
import poker.PokerPlayer;
import tlmb.TlmbBoard;
import tlmb.TlmbPlayer;
import tienlen.TienLenBoard;
import tlmn.TlmnPlayer;
import tlmndemla.TlmnDemLaBoard;
import tlmndemla.TlmnDemLaPlayer;
import xam.XamBoard;
import xam.XamPlayer;
import app.board2.BankerCardBoard;
import app.board2.BoardPlayer;
import chess.ChessBoardLayer;
import cardboard.CardGameBoard;
import cardboard.CardPlayerView;

import app.input.ClosablePopup;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.SizedImage;
import app.input.SpriteButton;

import utils.CardLayout;
import utils.NodeUtil;
import utils.PositionUtil;

import vip.game.biggroup.AccountSettingsPopup;
import vip.game.biggroup.AppDelegate;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.BigGroupScreen;
import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ScreenEntry;
import vip.game.biggroup.TopupShopPanel;

/**
 * Base table screen; subclasses must override getBoardGameId, because the constructor calls it to
 * pick the seat view class and the description image.
 */
public class BoardScreen extends BaseScreen implements ReadyTimerListener{
	
	/**
	 * Seat count of the selected game, refreshed in onActivate from maxPlayerCountGame.
	 */
	public static int maxPlayerCount;
	/**
	 * When true, joining from the viewer menu or an invite slot asks for a password (input mode 4)
	 * instead of sending the join request at once.
	 */
	public static boolean hasPassword;
	/**
	 * -1 means the user is seated at the table; any other value means the user is only watching
	 * (see isViewing).
	 */
	public static int viewingState;
	/**
	 * Chooses playerMenu instead of ownerMenu as the active menu for a seated user in onActivate
	 * and onStartPlay.
	 */
	public static boolean useAltMenu;
	public static int optionZero = 0;
	public static int optionOne = 1;
	public static  int optionFiftyTwo = 52;
	/**
	 * Layout argument passed to every SeatPlayerView.renderPlayer call.
	 */
	public static int playerLayout = 2;
	public static int optionFiftyOne = 51;
	public static int optionFour = 4;
	public static int optionFifty = 50;
	public static int optionTwo = 2;
	public static int optionFiftyTwoAlt = 52;
	public static int optionThree = 3;
	/**
	 * Tag given to rendered player nodes so cleanupBoard and removeAllPlayers can remove them all
	 * at once.
	 */
	public static int playerTag = 1;
	public static int tagTwo = 2;
	public static int tagFour = 4;
	/**
	 * Child tag of the ready countdown, which lets showReadyTime reuse an existing instance
	 * instead of adding a second one.
	 */
	public static int readyTimerTag = 5;
	/**
	 * Tag of effect nodes that cleanupBoard and removeAllPlayers remove together with the player
	 * nodes.
	 */
	public static int effectTag = 6;
	// Tag of each board's action menu; it differs from playerTag, readyTimerTag and effectTag.
	public static int menuTag = 7;
	public static byte defaultFlag = 1;
	/**
	 * Static, so the last bet set through changeBet is shared by every board subclass and is sent
	 * with sendInvitePlayer.
	 */
	public static int betAmount = 0; 
	
	/**
	 * Set to totalTime in onActivate and parseDataS while playing, and cleared on a waiting turn
	 * position.
	 */
	protected int remainTime;
	protected int totalTime;
	/**
	 * Counts turn-back requests sent from context menu item 5; reset in onActivate and
	 * resetBoardS.
	 */
	protected int turnBackRequests;
	protected int drawRequests;
	/**
	 * Counts draw requests from menu item 7; after the fourth request that item is disabled.
	 */
	protected int endGameRequests;
	/**
	 * Last finishing rank handed out; setWinOrder increments it before assigning it to a player.
	 */
	protected int winOrderCount;
	protected int gameResult;
	public int lastTurnPos;
	public boolean canAct;
	public boolean waiting;
	public boolean inGame;
	protected boolean boardReady;
	protected boolean flagAc;
	protected boolean flagAd;
	protected boolean needsRefresh;
	protected boolean hasEnded;
	protected boolean isMuted;
	protected boolean imagesLoaded;
	protected boolean isJointRequesting;
	/**
	 * Raw board state bytes stored by setBoardData for subclasses to parse.
	 */
	protected byte[] boardData;
	protected byte endGameType;
	protected byte[] endGameData;
	protected n.a.g.a_2 waitingIcon;
	protected n.a.h.d_2 waitingLabel;
	private n.a.g.d_2 readyButtonLeft;
	private n.a.g.d_2 readyButtonRight;
	private n.a.a.d.l_2 readyShowLeft;
	private n.a.a.d.l_2 readyShowRight;
	private n.a.a.d.l_2 readyHideLeft;
	private n.a.a.d.l_2 readyHideRight;
	private boolean treasureActive;
	protected int pendingIndex;
	protected int currentPlayerIndex;
	protected int elapsedTime;
	/**
	 * True once the user pressed ready in this round; it stops the delayed ready buttons from
	 * reappearing and stops openRemainPlayerCard.
	 */
	private boolean readyClicked = false;
	/**
	 * Guards moveReadyAnimation while a show or hide move runs; onMoveFinish clears it at the end
	 * of each move sequence.
	 */
	protected boolean animating = false;
	protected boolean aboveMenuToggled = false;
	/**
	 * Whether the ready buttons are currently slid onto the screen.
	 */
	private boolean readyShown = false;
	protected ReadyCountdown readyTimer;
	protected int lastGameId;
	/**
	 * Active menu follows the seat role: ownerMenu or playerMenu when seated, viewerMenu when
	 * watching, and null briefly during onEndGame.
	 */
	protected boolean menuEnabled;
	ContextMenu ownerMenu;
	ContextMenu viewerMenu;
	ContextMenu playerMenu;
	ContextMenu activeMenu;
	protected OptionMenu optionMenu;
	protected boolean boardActive;
	protected int boardState;
	public Vector players;
	public int roundNo;
	public int blindBet;
	protected String pendingText;
	n.a.h.d_2 infoLabel1;
	n.a.h.d_2 infoLabel2;
	public n.a.h.j_2 infoPanel;
	public SpriteButton backButton;
	public SpriteButton menuButton;
	
	public SizedImage cardBack;
	
	public SizedImage cardBackAlt;
	protected SpriteButton treasureBox;
	protected SpriteButton shareButton;
	/**
	 * Milliseconds until the time treasure opens; onTick subtracts the frame time while the box is
	 * counting.
	 */
	long treasureTimeLeft;
	protected n.a.h.g_2 treasureTimeLabel;
	/**
	 * Last whole second drawn on treasureTimeLabel, so the label text is rebuilt only when the
	 * second changes.
	 */
	int lastTreasureSecond;
	protected n.a.h.j_2 treasureHint;
	protected n.a.h.d_2 treasureRewardLabel;
	/**
	 * Chip sprite that flies from the treasure box to the user's avatar when a reward is received.
	 */
	BetChipView bonusChip;

	/**
	 * Builds every shared node once; ids added to the menus are the option codes that
	 * onContextMenuClick and onOptionMenuFunction switch on.
	 */
	public BoardScreen() {
		super();
		screenId = 19;
		readyTimer = null;
		aboveMenuToggled = false;
		readyShown = false;
		withTitlePanel = false;
		lastGameId = -1;
		menuEnabled = true;
		
		ownerMenu = new ContextMenu();
		ownerMenu.addItem(2, "Ch\u1ee9c n\u0103ng");
		ownerMenu.addItem(5, "Xin \u0111i l\u1ea1i");
		ownerMenu.addItem(6, "Xin thua");
		ownerMenu.addItem(7, "C\u1ea7u h\u00f2a");
		ownerMenu.addItem(10, "N\u1ea1p ti\u1ec1n");
		ownerMenu.addItem(12, "C\u1ea5u h\u00ecnh");
				
		// Items 5, 6 and 7 (turn back, resign, draw) start disabled; onActivate hides them while
		// waiting and onEndGame disables them again.
		ownerMenu.setEnabled(5, false);
		ownerMenu.setEnabled(6, false);
		ownerMenu.setEnabled(7, false);
		
		ownerMenu.onActivate();
		
		// All three context menus are added at z-order 95 so they draw above the board content;
		// only activeMenu is toggled by the menu button.
		addChild(ownerMenu, 95);
		ownerMenu.setClickTarget(this, "onContextMenuClick");
		viewerMenu = new ContextMenu();
		
		viewerMenu.addItem(2, "Ch\u1ee9c n\u0103ng");
		viewerMenu.addItem(11, "V\u00e0o ch\u01a1i");
		viewerMenu.addItem(10, "N\u1ea1p ti\u1ec1n");
		viewerMenu.addItem(12, "C\u1ea5u h\u00ecnh");
		
		viewerMenu.onActivate();
		addChild(viewerMenu, 95);
		viewerMenu.setClickTarget(this, "onContextMenuClick");
		playerMenu = new ContextMenu();

		playerMenu.addItem(3, "Th\u00f4ng tin ng\u01b0\u1eddi ch\u01a1i");
		playerMenu.addItem(5, "Xin \u0111i l\u1ea1i");
		playerMenu.addItem(6, "Xin thua");
		playerMenu.addItem(7, "C\u1ea7u h\u00f2a");
		playerMenu.addItem(9, "C\u1ea5m l\u00e0m phi\u1ec1n");
		playerMenu.addItem(10, "N\u1ea1p ti\u1ec1n");
		playerMenu.addItem(12, "C\u1ea5u h\u00ecnh");
		
		playerMenu.setEnabled(5, false);
		playerMenu.setEnabled(6, false);
		playerMenu.setEnabled(7, false);
		playerMenu.onActivate();
		addChild(playerMenu, 95);
		playerMenu.setClickTarget(this, "onContextMenuClick");
		// Default choice until onActivate picks the menu from viewingState and useAltMenu.
		activeMenu = ownerMenu;

		optionMenu = new OptionMenu("L\u1ef1a ch\u1ecdn");
		optionMenu.setClickTarget(this, "onOptionMenuFunction");
		optionMenu.addItem(1, "\u0110\u1eb7t c\u01b0\u1ee3c", "om.png");		
		optionMenu.addItem(7, "C\u1ea5m l\u00e0m phi\u1ec1n", "om.png");
		optionMenu.onActivate();
						
		// Tables open in waiting state with round 1 and an empty player list; server data fills
		// the players later.
		boardActive = true;
		boardState = 0;
		players = new Vector<>();
		roundNo = 1;
		blindBet = 0;
		hasPassword = false;
		pendingText = "";
		
		readyClicked = false;
		
		// The render calls run in this order so the background is added first and later nodes draw
		// above it.
		renderBackground();
		
		renderGameDescImage();
		
		renderAboveMenu();
		renderReadyAnimation();
		renderTongleAboveMenu();
		setIsTouchEnabled(true);
		renderWaitingLable();
		infoLabel1 = n.a.h.d_2.makeLabel("", "ArialMT",
				10.0f);
		infoLabel1.setColor(n.a.m.j_2.ccc3(200, 200, 200));
		infoLabel1.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
		infoLabel1.setPosition(n.a.m.c_2.ccp(4.0f, 20.0f));
		infoLabel2 = n.a.h.d_2.makeLabel("", "ArialMT",
				10.0f);
		infoLabel2.setColor(n.a.m.j_2.ccc3(200, 200, 200));
		infoLabel2.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
		infoLabel2.setPosition(n.a.m.c_2.ccp(4.0f, 3.0f));
		infoPanel = n.a.h.j_2
				.sprite("board_info_panel.png");
		infoPanel.addChild(infoLabel1);
		infoPanel.addChild(infoLabel2);
		addChild(infoPanel);
		setBoardInfoPanelPosition();
		backButton = new SpriteButton("button_back_board.png", 1);
		backButton.setTouchMargin(8f, 7f);
		backButton.setClickTarget(this, "onBackButton");
		addChild(backButton);
		menuButton = new SpriteButton("icon_menu.png", 1);
		menuButton.setTouchMargin(5f, 5f);
		menuButton.setClickTarget(this, "onMenuButton");
		addChild(menuButton);
		setFunctionButtonPostion();
		
		cardBack = new SizedImage("card_52.png",35f,47f);
		cardBackAlt = new SizedImage("ccard_25.png",38f,146f);
		
		// One avatar frame and one invite button per seat position; for example a six-seat game
		// gets positions 1 to 6, a two-seat game gets 1 and 3.
		int [] listAvailablePos = BoardScreen.getAvailablePosList(getBoardGameId());
		for (int i = 0; i < listAvailablePos.length; i++) {
			int idPos = listAvailablePos[i];
			n.a.h.j_2 avatarHolder = n.a.h.j_2.sprite("avatar_border.png");
			avatarHolder.setScale(getAvatarHolderScale());
			avatarHolder.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
			
			// A temporary seat view is built only to compute the avatar position of this seat;
			// getBasePlayer returns null for unsupported ids, so getBoardGameId must return a
			// supported id here.
			SeatPlayerView control = getBasePlayer(getBoardGameId());
			control.timerId = (byte)idPos;
			n.a.m.c_2 avatarPos = control.getAvatarPos();
	        avatarHolder.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
	        avatarHolder.setPosition(avatarPos);
	        avatarHolder.setVisible(true);
			addChild(avatarHolder, 0);
			
			SpriteButton invitePlayerBtn = new SpriteButton("button_invite.png", 0, 2);
			invitePlayerBtn.setClickTarget(this, "onInviteButton");
			invitePlayerBtn.setAnchorPoint(n.a.m.c_2.ccp(0f, 0f));
			invitePlayerBtn.setAnchorPointScale(n.a.m.c_2.ccp(0.5f, 0.5f));
			invitePlayerBtn.setPosition(n.a.m.c_2.ccp(avatarPos.a - invitePlayerBtn.getContentSize().a * GameBigOneScreen.designScale/2, 
												avatarPos.b - invitePlayerBtn.getContentSize().b * GameBigOneScreen.designScale/2));
			// The seat position is stored on the button so onInviteButton can check whether that
			// seat is already taken.
			invitePlayerBtn.setUserData(idPos);			
			addChild(invitePlayerBtn, 0, 12715817);
		}
		
		treasureBox = new SpriteButton("treasure_box.png", 0, 2);
		treasureBox.setTouchMargin(0f, 16f, 0f, -8f);
		// User data 0 means the treasure is still counting down; 1 means a reward is ready to
		// collect.
		treasureBox.setUserData(0);
		treasureBox.setClickTarget(this, "onTimeTreasureButton");
		treasureBox.setAnchorPoint(n.a.m.c_2.ccp(0f, 0f));
		treasureBox.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.getWidth() - 32, 40f));
		addChild(treasureBox);
		
		shareButton = new SpriteButton("btn_share_board.png", 1);
		shareButton.setTouchMargin(5f, 5f);
		shareButton.setClickTarget(this, "onShareButton");
		shareButton.setAnchorPoint(n.a.m.c_2.ccp(0f, 0f));
		shareButton.setPosition(n.a.m.c_2.ccp(5.0f, 30.0f));
		addChild(shareButton);
		
		treasureTimeLeft = 0;
		
		treasureTimeLabel = n.a.h.g_2.label("0", "fps_images.png", 8, 8, '.');
		treasureTimeLabel.setScale(0.8f);
		// Starting at -1 forces setTimeTreasureValue to write the label on its first call.
		lastTreasureSecond = -1;
		setTimeTreasureValue();
		treasureTimeLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		treasureTimeLabel.setAnchorPoint(n.a.m.c_2.ccp(1f, 0f));
		// Right-aligns the countdown under the right edge of the treasure box by using anchor (1,
		// 0).
		treasureTimeLabel.setPosition(n.a.m.c_2.ccp(treasureBox.getPosition().a + treasureBox.getContentSize().a * GameBigOneScreen.designScale,
						treasureBox.getPosition().b - 11));
		addChild(treasureTimeLabel);
		
		treasureHint = n.a.h.j_2.sprite("hint_time_treasure.png");
		treasureHint.setAnchorPoint(n.a.m.c_2.ccp(0f, 0f));
		treasureHint.setPosition(n.a.m.c_2.ccp(treasureBox.getPosition().a - 105, treasureBox.getPosition().b));
		treasureHint.setVisible(false);
		
		treasureRewardLabel = n.a.h.d_2.makeLabel("0$", "Arial-BoldMT", 12.0f);
		treasureRewardLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		treasureRewardLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0f));
		treasureRewardLabel.setPosition(n.a.m.c_2.ccp(treasureHint.getContentSize().a * GameBigOneScreen.designScale/2, 7.0f));
		treasureHint.addChild(treasureRewardLabel);
		// The hint starts hidden and is shown only by onTimeTreasureButton, which hides it again
		// five seconds later.
		treasureHint.setVisible(false);
		addChild(treasureHint, 10);
		
		setTimeTreasurePosition();
		setSharePositon();
		
		bonusChip = new BetChipView();
		bonusChip.renderVitualChip(0, treasureBox.getPosition());
		// When the chip arrives, onMoveBonusTimeTreasureFinish hides it and resets the box sprite.
		bonusChip.setOnMoveFinishCallback(this, "onMoveBonusTimeTreasureFinish", true);
		bonusChip.setVisible(false);
		addChild(bonusChip);
	}

	/**
	 * Releases the singleton board of the game currently selected. Ids with no case release
	 * nothing.
	 */
	public static void clearInstance() {
		// Switches on the selected table id, not on a passed id; id 8, which getBoardScreen maps
		// to a board, has no case here.
		switch (GameBigOneScreen.selectedTableId) {
		case 2:
			ChessBoardLayer.clearInstance();
			break;
		case 4:
			TlmbBoard.clearInstance();
			break;
		case 5:
			TienLenBoard.clearInstance();
			break;
		case 6:
			PhomBoard.clearInstance();
			break;
		case 7:
			BaCayBoard.clearInstance();
			break;
		case 9:
			LiengBoard.clearInstance();
			break;
		case 10:
			CardGameBoard.clearInstance();
			break;
		case 11:
			BinhBoard.clearInstance();
			break;
		case 12:
			ChanBoard.clearInstance();
			break;
		case 17:
			PokerBoard.clearInstance();
            break;
		case 19:
			TlmnDemLaBoard.clearInstance();
			break;
		case 20:
			XamBoard.clearInstance();
			break;
		case 21:
			ChineseChessBoard.clearInstance();
			break;
		case 22:
			ChanCaBoard.clearInstance();
			break;
		default:
			break;
		}
	}

	public static String getGameTitle(int idGame){
		// Unknown ids return a single space rather than an empty string, unlike getGameTitleAgg.
		String rs = " ";
		switch(idGame){
		case  1 : rs =  "Caro";      break;
		case  2 : rs =  "C\u1edd t\u01b0\u1edbng";       break;
		case  3 : rs =  "C\u1edd vua";     break;
		case  4 : rs =  "Ti\u1ebfn l\u00ean mi\u1ec1n B\u1eafc";     break;
		case  5 : rs =  "Ti\u1ebfn l\u00ean mi\u1ec1n Nam";    break;
		case  6 : rs =  "Ph\u1ecfm";      break;
		case  7 : rs =  "3 C\u00e2y";      break;
		case  8 : rs =  "X\u00ec d\u00e1ch";   break;
		case  9 : rs =  "Li\u00eang";       break;
		case  10: rs =  "X\u00ec t\u1ed1";      break;
		case  11: rs =  "Binh";      break;
		case  12: rs =  "Ch\u1eafn";   break;
		case  13: rs =  "T\u1ea5n";   break;
		case  14: rs =  "C\u1edd c\u00e1 ng\u1ef1a";break;
		case  15: rs =  "T\u00e0u chi\u1ebfn";  break;
		case  16: rs =  "B\u1ea7u cua";    break;
		case  17: rs =  "Poker";   break;
		case  18: rs =  "Ti\u1ebfn l\u00ean mi\u1ec1n Nam M\u1edbi";     break;
		case  19: rs =  "TLMN \u0110\u1ebfm l\u00e1";     break;
		case  20: rs =  "X\u00e2m";      break;
		case  21: rs =  "C\u1edd \u00fap";      break;
		case  22: rs =  "Ch\u1eafn B\u1ea1ch Th\u1ee7";      break;
		default: break;
		}
		return rs;
	}
	
	public static String getGameTitleAgg(int idGame){
		// Shorter titles for table labels; ids 4, 5, 14, 18 and 19 differ from getGameTitle, and
		// unknown ids give an empty string.
		String rs = "";
		switch(idGame){
		case  1 : rs =  "Caro";      break;
		case  2 : rs =  "C\u1edd t\u01b0\u1edbng";       break;
		case  3 : rs =  "C\u1edd vua";     break;
		case  4 : rs =  "TLMB";     break;
		case  5 : rs =  "TLMN";    break;
		case  6 : rs =  "Ph\u1ecfm";      break;
		case  7 : rs =  "3 C\u00e2y";      break;
		case  8 : rs =  "X\u00ec d\u00e1ch";   break;
		case  9 : rs =  "Li\u00eang";       break;
		case  10: rs =  "X\u00ec t\u1ed1";      break;
		case  11: rs =  "Binh";      break;
		case  12: rs =  "Ch\u1eafn";   break;
		case  13: rs =  "T\u1ea5n";   break;
		case  14: rs =  "C\u00e1 ng\u1ef1a";break;
		case  15: rs =  "T\u00e0u chi\u1ebfn";  break;
		case  16: rs =  "B\u1ea7u cua";    break;
		case  17: rs =  "Poker";   break;
		case  18: rs =  "TLMN M\u1edbi";     break;
		case  19: rs =  "TL \u0110\u1ebfm l\u00e1";     break;
		case  20: rs =  "X\u00e2m";      break;
		case  21: rs =  "C\u1edd \u00fap";      break;
		case  22: rs =  "Ch\u1eafn B\u1ea1ch Th\u1ee7";      break;
		default: break;
		}
		return rs;
	}
	
	public static boolean isGameSupported(int idGame){
		boolean rs;
		// The supported ids are the same fourteen that clearInstance handles; id 8 is left out
		// here even though getBoardScreen and getBasePlayer handle it.
		switch(idGame){
		case  2:
		case  4:
		case  5:
		case  6:
		case  7:
		case  9:
		case  10:
		case  11:
		case  12:
		case  17:
		case  19:
		case  20:
		case  21:
		case  22:
			rs =  true;
			break;
		default:
			rs =  false;
			break;
		}
		return rs;
	}
	
	public static boolean isGameTLType(int idGame){
		boolean rs;
		// Groups ids 4, 5, 19 and 20 as one family of games; every other id, including unknown
		// ones, returns false.
		switch(idGame){
		case  4:
		case  5:
		case  19:
		case  20:
			rs =  true;
			break;
		default:
			rs =  false;
			break;
		}
		return rs;
	}

	/**
	 * Builds a new, unattached seat view for a game id. It returns null for ids with no player
	 * class.
	 */
	public static SeatPlayerView getBasePlayer(int gameId)
	{
		SeatPlayerView baseCardSeat = null;
		// Ids 2 and 21 share the same seat view class, and ids 7 and 10 use views from other
		// packages; ids 1, 3, 13 to 16 and 18 fall to the default and return null.
		switch (gameId) {
		case 2:
			baseCardSeat = new PlayerInfo();
			break;
		case 4:
			baseCardSeat = new TlmbPlayer();
			break;
		case 5:
			baseCardSeat = new TlmnPlayer();
			break;
		case 6:
			baseCardSeat = new PhomPlayer();
			break;
		case 7:
			baseCardSeat = new TabbedScreen();
			break;
		case 8:
			baseCardSeat = new BoardPlayer();
			break;
		case 9:
			baseCardSeat = new LiengPlayer();
			break;
		case 10:
			baseCardSeat = new CardPlayerView();
			break;
		case 11:
			baseCardSeat = new PlayerCardView();
			break;
		case 12:
			baseCardSeat = new ChanPlayer();
			break;
		case 17:
			baseCardSeat = new PokerPlayer();
			break;
		case 19:
			baseCardSeat = new TlmnDemLaPlayer();
			break;
		case 20:
			baseCardSeat = new XamPlayer();
			break;
		case 21:
			baseCardSeat = new PlayerInfo();
			break;
		case 22:
			baseCardSeat = new PlayerView();
			break;
		default:
			break;
		}
		return baseCardSeat;
	}
	public static int maxPlayerCountGame(int gameId)
	{
		int count;
		// Two-seat games get 2, four-seat games 4, ids 8 and 10 get 5, and the six-seat group 6;
		// any other id returns 0.
		switch (gameId) {
		case 1:
		case 2:
		case 3:
		case 15:
		case 21:
			count = 2;
			break;
		case 4:
		case 5:
		case 6:
		case 11:
		case 12:
		case 13:
		case 14:
		case 18:
		case 19:
		case 20:
		case 22:
			count = 4;
			break;
		case 7:
		case 9:
		case 16:
		case 17:
			count = 6;
			break;
		case 8:
		case 10:
			count = 5;
			break;
		default:
			count = 0;
			break;
		}
		return count;
	}
	public static int[] getAvailablePosList(int gameId)
	{
		int[] listPos;
		int maxCount = BoardScreen.maxPlayerCountGame(gameId);
		// Games with four or more seats use positions 1..max, for example 6 gives {1,2,3,4,5,6}.
		// Two-seat games and unknown ids (count 0) fall through to the opposite positions {1,3}.
		if (maxCount >= 4) {
			listPos = new int[maxCount];
			for (int i = 0; i < maxCount; i++)
				listPos[i] = i + 1;
			return listPos;
		}
		listPos = new int[] { 1, 3 };
		return listPos;
	}
	
	/**
	 * Returns the existing singleton of the board class for a game id, or null for ids with no
	 * case.
	 */
	public static BoardScreen getBoardScreen(int gameId) {
		BoardScreen pInformation = null;
		switch (gameId) {
		case 2:
			pInformation = ChessBoardLayer.getInstance();
			break;
		case 4:
			pInformation = TlmbBoard.getInstance();
			break;
		case 5:
			pInformation = TienLenBoard.getInstance();
			break;
		case 6:
			pInformation = PhomBoard.getInstance();
			break;
		case 7:
			pInformation = BaCayBoard.getInstance();
			break;
		case 8:
			pInformation = BankerCardBoard.getInstance();
			break;
		case 9:
			pInformation = LiengBoard.getInstance();
			break;
		case 10:
			pInformation = CardGameBoard.getInstance();
			break;
		case 11:
			pInformation = BinhBoard.getInstance();
			break;
		case 12:
			pInformation = ChanBoard.getInstance();
			break;
		case 17:
			pInformation = PokerBoard.getInstance();
			break;
		case 19:
			pInformation = TlmnDemLaBoard.getInstance();
			break;
		case 20:
			pInformation = XamBoard.getInstance();
			break;
		case 21:
			pInformation = ChineseChessBoard.getInstance();
			break;
		case 22:
			pInformation = ChanCaBoard.getInstance();
			break;	
			default:
			break;
		}
		return pInformation;
	}
	/**
	 * Same result as getCurrentBoardScreen; both resolve the board of
	 * GameBigOneScreen.selectedTableId.
	 */
	public static BoardScreen getCurrentBoard()
	{
		return BoardScreen.getBoardScreen(GameBigOneScreen.selectedTableId);
	}
	
	public static BoardScreen getCurrentBoardScreen()
	{
		return BoardScreen.getBoardScreen(GameBigOneScreen.selectedTableId);
	}
	
	public static boolean isShowWinMove(int idGame){
		boolean rs;
		switch(idGame){
		case  1 : rs =  true; break;
		default : rs =  false; break;
		}
		return rs;
	}
	
	/**
	 * Only ids 11 and 16 skip the win display at game end; any other id, including unknown ones,
	 * shows it.
	 */
	public static boolean isShowWinOnEndGame(int idGame){
		boolean rs;
		switch(idGame){
		case  11 :
		case  16 :
			rs =  false;
			break;
		default:
			rs =  true;
			break;
		}
		return rs;
	}
	
	/**
	 * True whenever the user is not seated, because -1 is the seated value of viewingState.
	 */
	public static final boolean isViewing() {
		return viewingState != -1;
	}
	
	public static boolean playWithBotSupported(int gameId) {
		return false;
	}
	
	// shows the remaining time as hh.mm.ss, or mm.ss under one hour
	private void setTimeTreasureValue() {
		// A negative remaining time is shown as zero rather than as a negative count.
		if (treasureTimeLeft < 0) {
			treasureTimeLabel.setString("00.00");
		} else {
			// For example 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s and is shown as
			// 01.02.05. 125000 ms is under an hour and is shown as 02.05.
			int seconds = (int) (treasureTimeLeft / 1000);
			// Skips the string rebuild on ticks within the same second, because onTick calls this
			// every frame while counting.
			if (seconds != lastTreasureSecond) {
				lastTreasureSecond = seconds;
				int hours = seconds / 3600;
				String hourText = "" + hours;
				if (hours < 10)
					hourText = "0" + hours;
				int minutes = (seconds - hours * 3600) / 60;
				String minuteText = "" + minutes;
				if (minutes < 10)
					minuteText = "0" + minutes;
				int secs = seconds % 60;
				String secondText = "" + secs;
				if (secs < 10)
					secondText = "0" + secs;
				String text = hours == 0 ? minuteText + "." + secondText
						: hourText + "." + minuteText + "." + secondText;
				treasureTimeLabel.setString(text);
			}
		}
	}
	
	/**
	 * Redraws each seat view in list order.
	 */
	public void RenderPlayers(){
		int size = players.size();
		for(int i= 0;i < size;i++){
			SeatPlayerView base = (SeatPlayerView)players.elementAt(i);
			base.render();
		}
	}
	
	
	/**
	 * Board messages use bubble kind 1 and chat messages kind 0; resetBoardS clears only kind 1,
	 * so chat survives a board reset.
	 */
	public void addBoardMessage(int playerId, String text) {
		SeatPlayerView player = getGamePlayerById(playerId);
		if (player != null)
			player.chatBubble.addMessage(text, 1);
	}

	public void addBoardMessage(SeatPlayerView player, String text) {
		if (player != null)
			player.chatBubble.addMessage(text, 1);
	}

	public void addChatMessage(int playerId, String text) {
		SeatPlayerView player = getGamePlayerById(playerId);
		if (player != null)
			player.chatBubble.addMessage(text, 0);
	}
	
	public void addHostPlayerToList(){
		
	}

	public void addPlayer(SeatPlayerView player) {

		players.addElement(player);
	}
	@Override
	public void backToPreviousScreen() {
		// Asks for confirmation only when the board is playing, the user is seated and the seat at
		// index 0 is in play (pendingState 2); otherwise the user leaves at once.
		if (boardState == 1 && viewingState == -1
				&& getMyseft().pendingState == 2 )
			GameBigOneScreen.showCNotifyMessage(8,
					"B\u1ea1n c\u00f3 th\u1ef1c s\u1ef1 mu\u1ed1n tho\u00e1t kh\u1ecfi b\u00e0n? N\u1ebfu \u0111ang ch\u01a1i b\u1ea1n c\u00f3 th\u1ec3 b\u1ecb m\u1ea5t xu!", this);
		else {
			exitBoard();
		}

	}
	
	/**
	 * A bet change cancels the round's readiness: every player goes back to pendingState 0, and
	 * the ready buttons and countdown restart for a seated user.
	 */
	public void changeBet(int bet) {
		readyClicked = false;
		betAmount = bet;
		// Line one shows the blind bet and room id, line two the formatted bet amount followed by
		// $.
		String str1 = "B: " + blindBet + ", P: "
				+ GameBigOneScreen.userInfo.roomId;
		String str2 = "C\u01b0\u1ee3c: " + ByteUtils.getDisplayAmount(
				betAmount, '.') + "$";
		infoLabel1.setString(str1);
		infoLabel2.setString(str2);
		int size = players.size();
		for (int i = 0; i < size; i++) {
			SeatPlayerView player = (SeatPlayerView) players.get(i);
			player.pendingState = 0;
			player.renderReadyIcon(false);
			
		}
		resetReadyAnimation();
		// The ready buttons reappear only outside a game and only for a seated user; the countdown
		// restarts only when the local player is not flagged isBot.
		if (boardState != 1 && viewingState == -1) {
			moveReadyAnimation(false);
			SeatPlayerView mySelf = getMainPlayer();
			if (mySelf != null && mySelf.isBot == false && readyTimer != null) {
				readyTimer.start();
			}
		}
	}

	/**
	 * The waiting label and the waiting icon show the opposite states: one is visible while the
	 * other is hidden.
	 */
	public void changeWaitingState(boolean value) {
		waiting = value;
		waitingLabel.setVisible(value);
		waitingIcon.setVisible(!value);
	}

	/**
	 * Puts the ready buttons back off screen, left of x = 0 and right of the screen width, so a
	 * later show move starts from there.
	 */
	protected void cleanUpReadyAnimation() {
		readyShown = false;
		readyClicked = false;
		readyShown = false;
		animating = false;
		readyButtonLeft.setVisible(false);
		readyButtonRight.setVisible(false);
		readyButtonLeft.stopAllActions();
		readyButtonRight.stopAllActions();
		n.a.m.f_2 size = readyButtonLeft.getContentSize();
		n.a.m.f_2 size2 = readyButtonRight.getContentSize();
		readyButtonLeft.setPosition(-size.a * GameBigOneScreen.designScale,
				size.b * GameBigOneScreen.designScale / 2 + 160f);
		readyButtonRight.setPosition(GameBigOneScreen.getWidth()
				+ size2.a * GameBigOneScreen.designScale,
				160f - size2.b * GameBigOneScreen.designScale / 2);
	}

	public void cleanupAllPlayerView()
	{
		for (int i = 0; i < players.size(); i++) {
			SeatPlayerView playerView = (SeatPlayerView)players.get(i);
			playerView.clearupPlayerView();
		}
	}
	
	/**
	 * Removes player and effect nodes and hides the ready buttons before stopping both timers;
	 * moveReadyAnimation(true) does nothing if the buttons were not shown.
	 */
	public void cleanupBoard() {
		NodeUtil.removeAllChildByTag(this, playerTag, true);
		NodeUtil.removeAllChildByTag(this, effectTag, true);
		moveReadyAnimation(true);
		if (readyTimer != null) {
			readyTimer.stop();
		}
		CountdownTimer.getInstance().stop();
	}

	/**
	 * Reads the cards of index 0, so players must not be empty.
	 */
	public void disableTouchCard() {
		Vector list = getMyseft().getCardList();
		for (int i = 0; i < list.size(); i++)
			((Card) list.get(i)).setIsTouchEnabled(false);
	}

	public void doWhenTimeOut() {
	}

	/**
	 * Sends request 38 with argument 0 only when the user is seated and may act; context menu item
	 * 6 sends the same request.
	 */
	public void endGameQuery() {
		if (viewingState == -1 && canAct){
	       	 GameBigOneScreen.c_request(this, 38, false, new Object[]{Integer.valueOf(0)});
		}
	}
	
	/**
	 * Marks the user as leaving before sending request 3 with the current table id.
	 */
	public void exitBoard() {
		GameBigOneScreen.userInfo.leaveState = 1;
		SoundManager.playSound(0);
		GameBigOneScreen
				.c_request(this, 3, false, new Object[] { Integer.valueOf(
						GameBigOneScreen.userInfo.tableId) });
	}

	/**
	 * Hooks with default values that subclasses override: scale 1, game id -1, and an image flag
	 * that is just set.
	 */
	public float getAvatarHolderScale() {
		return 1.0f;
	}
	
	public int getBoardGameId(){
		return -1;
	}
	
	protected void getBoardImages() {
		imagesLoaded = true;
	}
	
	public void getCardFromDealer(Card card)
	{
		
	}
	
	public int getCurrentPlayerIndex() {
		return currentPlayerIndex;
	}
	
	/**
	 * Linear search by player id; returns null when no seat matches.
	 */
	public SeatPlayerView getGamePlayerById(int playerId) {
		int size = players.size();
		for (int i = 0; i < size; i++) {
			SeatPlayerView player = (SeatPlayerView) players
					.elementAt(i);
			if (player.playerId == playerId)
				return player;
		}
		return null;
	}

	/**
	 * Returns the list index of the player, not an id, exactly like getGamePlayerIndexById; -1
	 * when no player matches.
	 */
	public int getGamePlayerIdById(int playerId) {
		int size = players.size();
		for (int i = 0; i < size; i++) {
			SeatPlayerView player = (SeatPlayerView) players
					.elementAt(i);
			if (player.playerId == playerId)
				return i;
		}
		return -1;
	}
	
	public int getGamePlayerIndexById(int playerId) {
		int size = players.size();
		for (int i = 0; i < size; i++) {
			SeatPlayerView player = (SeatPlayerView) players
					.elementAt(i);
			if (player.playerId == playerId)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the first player flagged isBot, which onOpponentExitBoard sets on the host; -1 if
	 * none.
	 */
	public int getHostId() {
		int size = players.size();
		SeatPlayerView player;
		for (int i = 0; i < size; i++) {
			player = (SeatPlayerView) players.get(i);
			if (player.isBot)
				return player.playerId;
		}
		return -1;
	}

	/**
	 * Matches the logged-in user's id, unlike getMyseft, which returns index 0 no matter whose
	 * seat it is.
	 */
	public SeatPlayerView getMainPlayer() {
		SeatPlayerView player;
		int size = players.size();
		for (int i = 0; i < size; i++) {
			player = (SeatPlayerView) players.elementAt(i);
			if (player.playerId == GameBigOneScreen.userInfo.userId)
				return player;
		}
		return null;
	}
	
	public Vector getMyCardList() {
		return getMyseft().getCardList();
	}

	/* tra ve thong tin cua user */
	public SeatPlayerView getMyseft() {
		// Null on an empty list; callers such as isPlaying and disableTouchCard call methods on
		// the result without checking it.
		if (players.isEmpty())
			return null;
		else
			return (SeatPlayerView) players.get(0);
	}

	public SeatPlayerView getPlayerById(int playerId) {
		int size = players.size();
		for (int i = 0; i < size; i++) {
			SeatPlayerView player = (SeatPlayerView) players
					.elementAt(i);
			if (player.playerId == playerId)
				return player;
		}
		return null;
	}
	
	/**
	 * Keeps only players whose getCardValues() is non-null, in list order.
	 */
	public Vector getPlayerListEndgame(){
		Vector listPlayer = new Vector();
		for(int i = 0; i < players.size(); i++)
		{
			SeatPlayerView playerView = (SeatPlayerView)players.get(i);
			if(playerView.getCardValues() != null)
				listPlayer.add(playerView);
		}
		return listPlayer;
	}
	
	public int getPlayerMenuAlign(int playerId){
		return -1;
	}
	
	/**
	 * Defaults to three false flags when no player matches or the matching player has no
	 * playerMenu.
	 */
	public boolean[] getPlayerMenuStatus(int playerId){
		SeatPlayerView playerView;
		boolean status[] = new boolean[3];
		int size = players.size();
		for (int i = 0; i < size; i++) {
			playerView = (SeatPlayerView)players.elementAt(i); 
			if (playerView.playerId == playerId && playerView.playerMenu != null){
				status[0] = playerView.playerMenu.firstItem;
				status[1] = playerView.playerMenu.secondItem;
				status[2] = playerView.playerMenu.thirdItem;
				break;
			} 
		}
		return status;
	}


	/**
	 * Counts every player not yet finished (pendingState other than 3), including players waiting
	 * or ready.
	 */
	protected int getPlayingCount() {
		int size = players.size();
		SeatPlayerView player;
		int found = 0;
		for (int i = 0; i < size; i++) {
			player = (SeatPlayerView) players.elementAt(i);

			if (player.pendingState != 3)
				found++;
		}
		return found;
	}
	
	/**
	 * Same result as getPlayingPlayers: the players whose pendingState is 2, meaning they are in
	 * the current hand.
	 */
	public Vector getPlayingPlayer()
	{
		Vector list = new Vector();
		for(int i = 0; i < players.size(); i++)
		{
			SeatPlayerView player = (SeatPlayerView)players.get(i);
			if(player.pendingState == 2)
				list.add(player);
		}
		return list;
	}
	
	public Vector getPlayingPlayers()
	{
		Vector list = new Vector();
		for(int i = 0; i < players.size(); i++)
		{
			SeatPlayerView player = (SeatPlayerView)players.get(i);
			if(player.pendingState == 2)
				list.add(player);
		}
		return list;
	}

	/**
	 * Returns the first player with win order 1, or null if nobody has finished first yet.
	 */
	protected SeatPlayerView getWinner() {
		SeatPlayerView[] tempPlayers = new SeatPlayerView[1];
		int player = 0;
		int size = players.size();
		for (player = 0; player < size; player++) {
			tempPlayers[0] = (SeatPlayerView) players.elementAt(player);
			if (tempPlayers[0].winOrderState == 1)
				return tempPlayers[0];
		}
		return null;
	}

	/**
	 * One-shot: it unschedules itself so the hint is hidden once, five seconds after
	 * onTimeTreasureButton scheduled it.
	 */
	public void hideTimeTreasure(float dt)
	{
		unschedule("hideTimeTreasure");
		treasureHint.setVisible(false);
	}
	
	public SeatPlayerView initPlayer(int playerId, String playerName,
			byte accountType, byte level, int balance, int avatarId,
			byte timerId, boolean host) {
		return null;
	}

	protected void invisibleAllTaskbar() {

	}
	protected void invisibleMenu() {
		
	}
	protected boolean isBoardPlaying() {
		return (boardState == 1);
	}
	
	/**
	 * True for a seated user whose own seat at index 0 is not in play, for example a user who
	 * joined mid-game or is waiting for the next hand.
	 */
	public boolean isIamWaitingForPlaying(){
		SeatPlayerView player = getMyseft();
		if(player != null && player.pendingState != 2 && viewingState==-1)
			return true;
		return false;
	}
	
	public boolean isPlaying() {
		return viewingState == -1 && getMyseft().pendingState == 2;
	}
	
	/**
	 * Tags the delay-then-callback sequence with 10422853 so onExit can cancel a pending call
	 * through stopAction.
	 */
	protected void makeDelayCallback(float delay,String strVal) {
		n.a.a.d.l_2 actions = n.a.a.d.l_2.actions(n.a.a.d.c_2.action_3(delay), n.a.a.c.b_2.action_2(this, strVal));
		actions.setTag(10422853);
		runAction(actions);
	}

	
	@Override
	public void messageBoxInputExecute(String outputMessage) {
		// Mode 4 is the password prompt: the join request 12 carries the id at index 0, the typed
		// password and the table id.
		if (inputMode == 4) {
			GameBigOneScreen.c_request(this, 12, false, new Object[] { Integer.valueOf(((SeatPlayerView)players.elementAt(0)).playerId),outputMessage, new Byte((byte)GameBigOneScreen.selectedTableId)});
		} else if (inputMode == 1) {
			if (outputMessage.length() > 0) {
				addChatMessage(GameBigOneScreen.userInfo.userId, outputMessage);
				/* gui cho packet */
				GameBigOneScreen.connection.sendChatOnBoard(outputMessage);
			}
		} else if(inputMode == 12){
			// An unparsable value leaves money at 0, which is then checked against the minimum
			// like any other amount.
			int money = 0;
			try{
				money = Integer.parseInt(outputMessage.trim());
			}catch (Exception e) {
			}
			
			int[] betList = GameBigOneScreen.getBetRange(GameBigOneScreen.userInfo.level);
			int minMoney = betList[0];
			int maxMoney = betList[1];
			// Only the first matching flag bit applies, in the order 0x200 (x10), 0x100 (x5), 0x80
			// (x2). For example a range of [100, 1000] with bit 0x100 set allows up to 5000, and
			// with 0x200 also set up to 10000.
			if(((GameBigOneScreen.userInfo.flags & 0x200) > 0))
				maxMoney = maxMoney*10;
			else if(((GameBigOneScreen.userInfo.flags & 0x100) > 0))
				maxMoney = maxMoney*5;
			else if(((GameBigOneScreen.userInfo.flags & 0x80) > 0))
				maxMoney = maxMoney*2;

			if(money < minMoney){
				GameBigOneScreen.showCNotifyMessage(-1, "Vui l\u00f2ng nh\u1eadp ti\u1ec1n c\u01b0\u1ee3c kh\u00f4ng nh\u1ecf h\u01a1n " + minMoney + "$", this);
				return;
			}

			if(money > maxMoney){
				GameBigOneScreen.showCNotifyMessage(-1, "Vui l\u00f2ng nh\u1eadp ti\u1ec1n c\u01b0\u1ee3c kh\u00f4ng l\u1edbn h\u01a1n " + maxMoney + "$", this);
				return;
			}
			// The new bet is only sent here; changeBet applies it when the server confirms.
			GameBigOneScreen.connection.sendChangeBet(money);
		}
	}

	/**
	 * flag true hides the buttons and false shows them. Hiding when they are not shown, showing
	 * when they are already shown, or any call while a move runs does nothing.
	 */
	public void moveReadyAnimation(boolean flag) {
		if (flag && !readyShown) {
			return;
		}
		if (!flag && readyShown) {
			return;
		}
		if (animating) {
			return;
		}
		readyButtonLeft.setVisible(true);
		readyButtonRight.setVisible(true);
		animating = true;
		readyButtonLeft.stopAllActions();
		readyButtonRight.stopAllActions();
		if (flag) {
			readyShown = false;
			readyButtonLeft.runAction(readyHideLeft);
			// The shared hide sequences end with the onMoveFinish callback, which clears
			// animating.
			readyButtonRight.runAction(readyHideRight);
		} else {
			SeatPlayerView player = getMyseft();
			if (player != null) {
				// Clears the local ready icon so it does not show together with the ready buttons.
				player.renderReadyIcon(false);
			}
			readyShown = true;
			readyButtonLeft.runAction(readyShowLeft);
			readyButtonRight.runAction(readyShowRight);
		}
	}

	@Override
	public void onActivate() {
		// Rebuilds the back stack with a single entry for the group screen, so going back from a
		// table returns there.
		screenStack.removeAllElements();
		withTitlePanel = false;
		ScreenEntry tmp = new ScreenEntry(-1, null,
				BigGroupScreen.getInstance());
		screenStack.addElement(tmp);
		maxPlayerCount = maxPlayerCountGame(GameBigOneScreen.selectedTableId);
		if (viewingState == -1) {
			if (useAltMenu){
				activeMenu = playerMenu;
			}else{
				activeMenu = ownerMenu;
			}
		} else {
			activeMenu = viewerMenu;
		}
		turnBackRequests = 0;
		endGameRequests = 0;
		drawRequests = 0;
		hasEnded = false;
		flagAd = false;
		changeWaitingState(false);
		updateOptionMenuFunction();
		updatePlayerMenuFunction();
		// In waiting state the in-game items 5 to 7 are hidden, the subclass reset hook runs, and
		// the ready countdown hook is set up.
		if (boardState == 0) {
			if (useAltMenu == false) {
				activeMenu.setVisibled(5, false);
				activeMenu.setVisibled(6, false);
				activeMenu.setVisibled(7, false);

				activeMenu.onActivate();
			}
			onResetBoard();
			setTimeToReady();
		}
		if (boardState == 1) {
			inGame = true;
			// elapsedTime is stored in seconds while totalTime and remainTime are in milliseconds.
			elapsedTime = totalTime / 1000;
			remainTime = totalTime;
			canAct = true;
		} else {
			inGame = false;
			elapsedTime = 0;
			canAct = false;
		}
		boardReady = true;
		flagAc = false;
		String str1 = "B: " + blindBet + ", P: "
				+ GameBigOneScreen.userInfo.roomId;
		infoLabel1.setString(str1);
		String str2 = "C\u01b0\u1ee3c: " + ByteUtils.getDisplayAmount(
				betAmount, '.') + "$";
		infoLabel2.setString(str2);
		
		// Raises level 0 to 1 before later reads such as getBetRange in messageBoxInputExecute.
		if(GameBigOneScreen.userInfo.level == 0) {
			GameBigOneScreen.userInfo.level = 1;
		}
		treasureHint.setVisible(false);
		super.onActivate();
	}
	public void onBackButton(Object sender){
		onBackClicked(sender);
	}
	/**
	 * Redraws the whole table from the current players; cleanupBoard must run first or the player
	 * nodes would be added a second time.
	 */
	public void onBoardInfo() {
		readyClicked = false;
		cleanupBoard();
		for (int i = 0; i < players.size(); i++) {
			SeatPlayerView child = (SeatPlayerView) players.get(i);
			child.renderPlayer(this, playerLayout, playerTag);
			// In waiting state balances are shown; during play they are hidden and the finishing
			// order is drawn instead.
			if (boardState == 0) {
				child.showBalance(true);
			} else {
				child.showBalance(false);
				child.updateWinOrder();
			}
		}
			
		if (!BoardScreen.isViewing() && boardState == 0) {
			moveReadyAnimation(false);
			showReadyTime();
		}
		if (boardState == 1) {
			// currentPlayerIndex is -1 when setCurrentPlay found no match, so the range check
			// skips the turn timer in that case.
			if (currentPlayerIndex >= 0
					&& currentPlayerIndex < players.size()) {
				CountdownTimer.getInstance().stop();
				showTimeLineFor(((SeatPlayerView) players
						.get(currentPlayerIndex)).playerId);
			}
		} else if (boardState == 0) {
			for (int i = 0; i < players.size(); i++) {
				SeatPlayerView player = (SeatPlayerView) players
						.get(i);
				// Only players whose pendingState is 1 (ready) show the ready icon.
				player.renderReadyIcon(player.pendingState == 1);
			}
		}
	}

	public void onClickReady(Object sender) {
		// The ready request is sent only when the board is not playing and the user is seated, but
		// the buttons are hidden and the icon shown in every case.
		if (boardState != 1 && viewingState == -1) {
			readyClicked = true;
			((SeatPlayerView) players.elementAt(0)).pendingState = 1;
			GameBigOneScreen.connection.sendReadyPlay();
		}
		moveReadyAnimation(true);
		getMyseft().renderReadyIcon(true);
		if (readyTimer != null) {
			readyTimer.stop();
			readyTimer.setVisible(false);
		}
		
		for (SeatPlayerView player : (Vector<SeatPlayerView>) players) {
			player.showWinOrderIcon(false);
		}
	}

	public void onContextMenuClick(Object sender) {
		// The selected id is the item code given to addItem in the constructor.
		int option = ((ContextMenu) sender).selectedId;
		
		switch (option) {
		case 2:
			optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
			break;
		case 5:
			// Items 5, 6 and 7 act only while canAct is true, which onStartPlay sets and onEndGame
			// clears.
			if (canAct) {
				changeWaitingState(true);
				GameBigOneScreen.connection.sendTurnBackReq();
				// A turn-back request disables item 5 right away; onTurnBackRsp and turnBackReq
				// disable it again.
				turnBackRequests++;
				if (viewingState == -1 && activeMenu != null) {
					activeMenu.setEnabled(5, false);
					activeMenu.resetPosition();
				}
			}
			break;
		case 6:
			if (canAct) {
				GameBigOneScreen.c_request(this, 38, false, new Object[] { Integer.valueOf(0) });
			}
			break;
		case 7:
			if (canAct) {
				GameBigOneScreen.connection.sendEndGameRequest(2);
				endGameRequests++;
				// The item is disabled only after more than three requests, so the fourth request
				// is the last one allowed.
				if (endGameRequests > 3 && activeMenu != null) {
					activeMenu.setEnabled(7, false);
					activeMenu.resetPosition();
				}
			}
			break;
		case 9:
			if (activeMenu != null) {
				// Toggles message muting; the item text switches between its two labels and the
				// server gets 0 to mute and 1 to unmute.
				if (isMuted == false) {
					activeMenu.setItemText(9, "B\u1ecf c\u1ea5m");
					isMuted = true;
					GameBigOneScreen.connection.sendOnOffMessageOnBoardReq(0);
				} else {
					activeMenu.setItemText(9, "C\u1ea5m l\u00e0m phi\u1ec1n");
					isMuted = false;
					GameBigOneScreen.connection.sendOnOffMessageOnBoardReq(1);
				}
			}
			break;
		case 10:
		    TopupShopPanel.getInstance().setActiveTab(0);
			GameBigOneScreen.c_request(null, 5, true, null);
			break;
		case 11:
			// A full table is detected by comparing the player count with the game's seat count;
			// for a two-seat game, 2 players block the join.
			if (players.size() == maxPlayerCountGame(GameBigOneScreen.selectedTableId)) {
				GameBigOneScreen.showCNotifyMessage(-1, "B\u00e0n \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi ch\u01a1i",
						this);
				break;
			}
			if(hasPassword){
				showMessageInput(0, "M\u1eadt kh\u1ea9u:", 4);
			}else{
				GameBigOneScreen.c_request(this, 12,
						false, new Object[] {
								Integer.valueOf(((SeatPlayerView) players
										.get(0)).playerId),"",new Byte((byte)GameBigOneScreen.selectedTableId)});
			}
			break;
		case 12:
			// Opens the shared settings panel in a closable popup on the root layer.
			ClosablePopup popup = new ClosablePopup();
			AccountSettingsPopup panel  = AccountSettingsPopup.getInstance();
			popup.setPanel(panel);
			popup.setClosedBoxTarget(panel, "onPopupPanelClosed");
			popup.setTitle("C\u1ea5u h\u00ecnh");
			popup.showPopup(GameBigOneScreen.rootLayer);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Resets to a fresh waiting table and stops the turn timer; the treasure countdown stays
	 * paused until onStartPlay.
	 */
	public void onCreateBoard() {
		boardState = 0;
		boardData = null;
		roundNo = 1;
		needsRefresh = true;
		treasureActive = false;
		updatePlayerMenuFunction();
		CountdownTimer.getInstance().stop();
	}
	
	/**
	 * Finishes the hand: every player is marked finished (pendingState 3), menus are disabled, and
	 * returnWaitingStatus then moves boardState from 2 back to 0.
	 */
	public void onEndGame() {
		boardState = 2;
		treasureActive = false;
		hasEnded = true;
		changeWaitingState(false);
		canAct = false;
		animating = false;
		readyClicked = false;
		CountdownTimer.getInstance().stop();
		int size = players.size();

		for (int i = 0; i < size; i++) {
			SeatPlayerView player = (SeatPlayerView) players
					.elementAt(i);
			player.pendingState = 3;
			player.updateBalanceLabel();
		}
				
		// The in-game items are disabled on the old menu before activeMenu is cleared;
		// returnWaitingStatus then assigns the waiting menu.
		if (viewingState == -1 && activeMenu != null) {
			activeMenu.setEnabled(5, false);
			activeMenu.setEnabled(6, false);
			activeMenu.setEnabled(7, false);
			
			activeMenu.resetPosition();
		}
		activeMenu = null;		
		// Three seconds later onMoveReadyAnimation brings the ready buttons back, unless the user
		// already pressed ready or a new game started.
		if (viewingState == -1) {
			runAction(n.a.a.d.l_2.actions(n.a.a.d.c_2.action_3(3.0f),
					n.a.a.c.b_2.action_2(this, "onMoveReadyAnimation")));
		}

		returnWaitingStatus();

		updatePlayerMenuFunction();
		
		SoundManager.playSound(12);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		CountdownTimer timer = CountdownTimer.getInstance();
		// The turn timer is a singleton shared by all boards, so it is detached from any previous
		// parent before being added here.
		timer.removeFromParentAndCleanup(true);
		addChild(timer);
		GameBigOneScreen.titlePanel.setVisible(false);
		GameBigOneScreen.titlePanel.setPosition(n.a.m.c_2.ccp(0.0f, GameBigOneScreen
				.getHeight() - GameBigOneScreen.titlePanel.getContentSize().b));
	}
	
	@Override
	public void onExit() {
		// Stops both timers, clears the board and seat views, resets the ready buttons, and
		// cancels the tagged delayed callback before the base class exits.
		if (readyTimer != null) {
			readyTimer.stop();
		}
		CountdownTimer.getInstance().stop();
		cleanupBoard();
		cleanupAllPlayerView();
		invisibleMenu();
		cleanUpReadyAnimation();
		stopAction(10422853);
		super.onExit();
	}
	
	/**
	 * Marks the treasure as ready to collect; with user data 1, onTick stops the countdown and a
	 * tap sends the collect request.
	 */
	public void onFinishTimeTreasure(int boxId, int rewardAmount)
	{
		if(players == null || players.size() < 1) return;
		treasureBox.changeSprite(1, 2);
		treasureBox.setUserData(1);
	}
	
	/**
	 * Applies a collected reward: the box counts again from timeLeft seconds, the chip flies to
	 * the avatar of index 0, and that player's chips and balance text grow by rewardAmount.
	 */
	public void onGetBonusTimeTreasure(int rewardAmount, int nextRewardAmount, int timeLeft)
	{
		if(players == null || players.size() < 1) return;
		treasureBox.setUserData(0);
		
		// timeLeft arrives in seconds and is stored in milliseconds, for example 600 becomes
		// 600000.
		treasureTimeLeft = timeLeft * 1000;
		lastTreasureSecond = 0;
		treasureHint.setVisible(false);
		setTimeTreasureValue();
		
		treasureRewardLabel.setString("Nh\u1eadn: " + nextRewardAmount + "$");
	
		SeatPlayerView mainPlayer = (SeatPlayerView)players.get(0);
		bonusChip.setVisible(true);
		bonusChip.moveChip(11111, n.a.m.c_2.ccp(treasureBox.getPosition().a + 10, treasureBox.getPosition().b + 20), mainPlayer.getAvatarPos(), 400.0f, 2.0f, true);
		addBoardMessage(mainPlayer, "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c mi\u1ec5n ph\u00ed t\u1eeb kho b\u00e1u th\u1eddi gian " + rewardAmount + "$");
		mainPlayer.chips += rewardAmount;
		mainPlayer.balanceText = ByteUtils.getDisplayAmount(mainPlayer.chips, '.') + "$";
		mainPlayer.updateBalanceLabel();
	}
	
	/**
	 * The seat is free when no player's timerId equals the position stored on the button. A seated
	 * user then opens request 55, while a viewer goes through the same join checks as context menu
	 * item 11.
	 */
	public void onInviteButton(Object sender)
	{
		n.a.h.h_2 button = (n.a.h.h_2)sender;
		Integer posi = (Integer)button.getUserData();
		boolean isFree = true;
		for(int i = 0; i < players.size(); i++)
		{
			SeatPlayerView control = (SeatPlayerView)players.get(i);
			if(control.timerId == posi) isFree= false;
		}
		if(isFree)
		{
			if(viewingState == -1)
				GameBigOneScreen.c_request(this, 55, true, null);
			else
			{
				if(players.size() == maxPlayerCountGame(GameBigOneScreen.selectedTableId)) {
					GameBigOneScreen.showCNotifyMessage(-1, "B\u00e0n \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi ch\u01a1i",
							this);	
				}
				else
				{
					if(hasPassword){
						showMessageInput(0, "M\u1eadt kh\u1ea9u:", 4);
					}else{
						GameBigOneScreen.c_request(this, 12,
								false, new Object[] {
										Integer.valueOf(((SeatPlayerView) players
												.get(0)).playerId),"",new Byte((byte)GameBigOneScreen.selectedTableId)});
					}
				}
			}
		}	
	}
	
	
	public void onMenuButton(Object sender){
			onMenuButtonClicked(sender);
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		if (activeMenu != null) {
			activeMenu.onToggleMenu(sender);
		}
	}
	
	
	/**
	 * Exceptions are swallowed so a finished chip move never interrupts the frame.
	 */
	public void onMoveBonusTimeTreasureFinish(Object sender, Object extra)
	{
		try{
			bonusChip.setVisible(false);
			treasureBox.changeSprite(0, 2);
		}catch (Exception e) {
		}
	}

	public void onMoveFinish(Object sender) {

		try {
			animating = false;
		} catch (Exception e) {

		}
	}

	/**
	 * Delayed target of onEndGame; it shows the ready buttons and the countdown only if the user
	 * has not pressed ready, no game started, and the user is seated.
	 */
	public void onMoveReadyAnimation(Object sender) {
		try {
			if (readyClicked || boardState == 1
					|| viewingState != -1) {
				return;
			}
			moveReadyAnimation(false);

			showReadyTime();
		} catch (Exception e) {

		}
	}

	/**
	 * A new arrival in waiting state clears everyone's readiness, so all players must press ready
	 * again.
	 */
	public void onNewOpponentJoin(SeatPlayerView newPlayer, byte[] stateFlags) {
		SoundManager.playSound(1);
		players.addElement(newPlayer);
		newPlayer.renderPlayer(this, playerLayout, playerTag);
		if (boardState == 0) {

			for (int i = 0; i < players.size(); i++) {
				((SeatPlayerView) players.elementAt(i)).pendingState = 0;
				((SeatPlayerView) players.elementAt(i)).renderReadyIcon(false);
			}
			newPlayer.showBalance(true);
		} else {
			newPlayer.showBalance(false);
		}	
		// The local user's ready buttons come back and the countdown restarts outside a game, as
		// in changeBet.
		if (boardState != 1 && viewingState == -1) {
			readyClicked = false;
			moveReadyAnimation(false);
			SeatPlayerView mySelf = getMainPlayer();
			if (mySelf != null && !mySelf.isBot && readyTimer != null) {
				readyTimer.start();
			}
		}
		
		updatePlayerMenuFunction();
	}
	
	public void onOpponentExitBoard(int leaverId, int hostId, byte[] flags) {
		SoundManager.playSound(0);
		int size = players.size();
		boolean thisUserIsHost = false;
		// Moves the isBot flag: only the player matching hostId keeps it and gets the owner icon.
		// thisUserIsHost is true only when the local user newly receives it.
		for (int i = 0; i < size; i++) {
			SeatPlayerView child = (SeatPlayerView) players
					.elementAt(i);
			if (child.playerId == hostId) {
				if (!child.isBot && hostId == GameBigOneScreen.userInfo.userId)
					thisUserIsHost = true;
				child.isBot = true;
				child.renderOwnerIcon(true);
				if (hostId == GameBigOneScreen.userInfo.userId && readyTimer != null)
					readyTimer.stop();
			} else
				child.isBot = false;
		}
		if (thisUserIsHost) {
			updateOptionMenuFunction();
			updatePlayerMenuFunction();
		}
		for (int i = 0; i < size; i++) {
			SeatPlayerView child = (SeatPlayerView) players
					.elementAt(i);
			// Stops after the first removal because removeElementAt shifts the later indices down.
			if (child.playerId == leaverId) {
				child.clearupPlayerView();
				players.removeElementAt(i);
				break;
			}
		}
	}
	
	public void onOpponentReady(int playerId) {
		SeatPlayerView player = getGamePlayerById(playerId);
		if (player != null) {
			player.pendingState = 1;
			player.renderReadyIcon(true);
			if (player.isBot == true) {
				player.renderOwnerIcon(true);
				
			}

		}
	}

	public void onOpponentTurnBackAccepted(int turnbackUser, byte flag) {
		if (flag == 0) {
			changeWaitingState(false);
		} else {
			onTurnBackRsp(turnbackUser);
		}
	}
	
	/**
	 * Only bit 4 of seatState is read; for example seatState 6 has it set and puts the board into
	 * the waiting state with zeroed times.
	 */
	public void onOpponentTurnPos(int pos, int seatState, byte[] state, int min) {

		int myId = GameBigOneScreen.userInfo.userId;
		if ((seatState & 4) == 4) {
			changeWaitingState(true);
			inGame = false;
			remainTime = 0;
			elapsedTime = 0;		
		}
	}

	public void onOptionMenuFunction(Object sender) {
		int type = ((OptionMenu) sender).selectedId;
		// Item 1 asks for a bet amount with input mode 12, which messageBoxInputExecute checks
		// against the allowed range.
		if (type == 1) {
			showMessageInput(2,
					"\u0110\u1eb7t c\u01b0\u1ee3c:", 12);
		} else if (type == 7) {
			if (isMuted == false) {
				optionMenu.setItemText(7,
						"B\u1ecf c\u1ea5m");
				isMuted = true;
				GameBigOneScreen.connection.sendOnOffMessageOnBoardReq(0);
			} else {
				optionMenu.setItemText(7,
						"C\u1ea5m l\u00e0m phi\u1ec1n");
				isMuted = false;
				GameBigOneScreen.connection.sendOnOffMessageOnBoardReq(1);
			}
		}
	}

	public void onParseData(boolean hasWon) {
	}

	@Override
	public void onReadyTimerTick(float elapsedTime, String timerId) {
		// Once 25 s have passed the countdown stops, and room info is requested only if this board
		// belongs to the selected game.
		if (timerId == "ID_READY_TIMER") {
			if (elapsedTime >= 25.0f) {
				// ready time is over: refresh the room info
				if (readyTimer != null)
					readyTimer.stop();
				if(getBoardGameId() ==GameBigOneScreen.selectedTableId)
					GameBigOneScreen.connection.sendGetGameRoomInfo(GameBigOneScreen.userInfo.tableId);
			}
			// Remaining share of the 25 s window, for example 10 s elapsed gives 60 percent.
			float percent = 100.0f - 100.0f * elapsedTime / 25.0f;
			if (readyTimer != null)
				readyTimer.setPercentage(percent);
		}
	}

	
	public void onResetBoard() {
		
	}
	
	public void onShareButton(Object sender)
	{
		// Runs only while loggedIn is false: it sets the flag, posts a TitleTask to the UI thread,
		// and sends the share request 0.1 s later through sendShare.
		if(!GameBigOneScreen.loggedIn)
		{
			GameBigOneScreen.loggedIn = true;
			AppDelegate.getInstance().runOnUiThread(
					new TitleTask(this));
			makeDelayCallback(0.1f, "sendShare");
		}
	}

	/**
	 * Starts a hand: the ready UI is removed, every player is put in play (pendingState 2) with no
	 * finishing order, and the bet item is hidden from ownerMenu users.
	 */
	public void onStartPlay() {
		boardState = 1;
		resetReadyAnimation();
		if (readyTimer != null) {
			readyTimer.stop();
			readyTimer.setVisible(false);
		}
		SoundManager.playSound(4);
		if (viewingState == -1) {
			if (useAltMenu) {
				 activeMenu = playerMenu;
			} else {
				activeMenu = ownerMenu;
				optionMenu.setVisibled(1, false);
				optionMenu.onActivate();
			}
			activeMenu.resetPosition();
		}
		onResetBoard();

		canAct = true;
		inGame = true;
		flagAc = false;
		boardReady = true;
		changeWaitingState(false);
		int size = players.size();
		for (int i = 0; i < size; i++) {
			SeatPlayerView p = (SeatPlayerView) players
					.elementAt(i);
			p.pendingState = 2;
			p.winOrderState = -1;
			p.showBalance(false);
			p.showWinOrderIcon(false);
		}
		winOrderCount = 0;
		// The treasure countdown runs only for a seated user, so it stays paused while watching.
		if (viewingState == -1) {
			needsRefresh = true;
			treasureActive = true;
		}
		
		for (int i = 0; i < players.size(); i++) {
			((SeatPlayerView) players.get(i)).renderReadyIcon(false);
		}
		
		updatePlayerMenuFunction();
	}
	
	@Override
	public void onTick(long dt) {
		super.onTick(dt);

		// The treasure clock moves only during a seated game and while the box is still counting
		// (user data 0).
		if(treasureActive && ((Integer)treasureBox.getUserData()).intValue() == 0)
		{
			treasureTimeLeft -= dt;
			setTimeTreasureValue();
		}
		
		// While idle outside a room, readTimeout counts down and a ping is sent on each tick once
		// it has run out.
		if(GameBigOneScreen.requestPending == false && GameBigOneScreen.inRoom == false){
			if(GameBigOneScreen.readTimeout >= 0){
				GameBigOneScreen.readTimeout -= dt;
			} else
				GameBigOneScreen.connection.sendPingReq();
			
			if(GameBigOneScreen.pendingMessages.size() > 0){
				// a pending command 88 or 34 triggers a reconnect once the timeout runs out
				boolean sendReconect = false;
				int size = GameBigOneScreen.pendingMessages.size();
				for(int i=0;i<size;i++){
					v.a.a.a.e_2 mes = (v.a.a.a.e_2)GameBigOneScreen.pendingMessages.elementAt(i);
					if(mes.a == 88 || mes.a == 34){
						sendReconect = true;
						break;
					}
				}
				
				// The reconnect waits for connectTimeout to run out, then is retried with a fresh
				// 20000 ms wait while retryAttempts is below 3.
				if(sendReconect){
					if(GameBigOneScreen.connectTimeout >= 0){
						GameBigOneScreen.connectTimeout -= dt;
						return;
					} else{
						if(GameBigOneScreen.retryAttempts < 3){
							GameBigOneScreen.connectTimeout = 20000;
							GameBigOneScreen.connection.sendReconnectReq(false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * With a reward ready it sends the collect request; otherwise it toggles the hint and restarts
	 * the five-second auto-hide whenever the hint is shown.
	 */
	public void onTimeTreasureButton(Object sender)
	{
		if(((Integer)treasureBox.getUserData()).intValue() == 1) //Co tien thuong
		{
			GameBigOneScreen.connection.sendReceiveBonusTimeTreasureReq();
		}
		else
		{
			treasureHint.setVisible(!treasureHint.getVisible());
			if(treasureHint.getVisible())
			{
				unschedule("hideTimeTreasure");
				schedule("hideTimeTreasure", 5.0f);
			}
		}
	}

	public void onTongleAboveMenu(Object sender) {
		aboveMenuToggled = !aboveMenuToggled;
	}
	/**
	 * Turn-back handling: item 5 is disabled for a seated user, drawRequests is set to 2, and the
	 * waiting state ends; turnBackReq does the same.
	 */
	protected void onTurnBackRsp(int userId) {
		if (viewingState == -1 && activeMenu != null) {
			activeMenu.setEnabled(5, false);
			activeMenu.resetPosition();
		}
		drawRequests = 2;
		changeWaitingState(false);
	}
	
	/**
	 * Server sync of the treasure: originTime seconds become milliseconds, and enable sets both
	 * the sprite and the ready flag that onTick checks.
	 */
	public void onUpdateTimeTreasure(int rewardAmount, int originTime, boolean enable)
	{
		treasureRewardLabel.setString("Nh\u1eadn: " + rewardAmount + "$");
		
		treasureTimeLeft = originTime * 1000;
		lastTreasureSecond = 0;
		treasureHint.setVisible(false);
		setTimeTreasureValue();
		
		treasureBox.changeSprite(enable? 1 : 0, 2);	
		treasureBox.setUserData(enable ? 1 : 0);
	}
	
	protected void openRemainPlayerCard() {
		// Reveals remaining hands after a game only while the user has not pressed ready and no
		// new game is running.
		if(!readyClicked && boardState != 1){
			for (int i = 0; i < players.size(); i++) {
				SeatPlayerView playerView = (SeatPlayerView)players.get(i);
				if(playerView.photoData != null)
				{
					// Each card j moves to end-game position j and takes value photoData[j]; cards
					// beyond the photoData length are removed.
					Vector listPoint = CardLayout.getPosOnEndGame(playerView);
					Vector cards = playerView.getCardList();
					if(BoardScreen.isViewing() == false)
					{
						// A seated user skips index 0, their own seat, so only opponents' cards
						// are revealed; a viewer reveals every seat.
						if(i == 0) continue;
						
						if(playerView.photoData.length != cards.size() )
						{
							// For example 3 values over 5 cards turns over cards 0 to 2 and
							// removes cards 3 and 4.
							for (int j = 0; j <  playerView.photoData.length; j++) {
								if(j < cards.size())
									((Card)cards.get(j)).moveToPosAndReplace((n.a.m.c_2)listPoint.get(j), playerView.photoData[j]);
							}
							
							for (int j = playerView.photoData.length; j < cards.size(); j++) {
								if(j < cards.size())
									((Card) cards.get(j)).removeFromParentAndCleanup(false);
							}
						}
						else
						{
							for (int j = 0; j <  playerView.photoData.length; j++) {
								((Card)cards.get(j)).moveToPosAndReplace((n.a.m.c_2)listPoint.get(j), playerView.photoData[j]);
							}
						}
						
					}
					else
					{
						if(playerView.photoData.length != cards.size() )
						{
							for (int j = 0; j <  playerView.photoData.length; j++) {
								if(j < cards.size())
									((Card)cards.get(j)).moveToPosAndReplace((n.a.m.c_2)listPoint.get(j), playerView.photoData[j]);
							}
							
							for (int j = playerView.photoData.length; j < cards.size(); j++) {
								if(j < cards.size())
									((Card) cards.get(j)).removeFromParentAndCleanup(false);
							}
						}
						else
						{
							for (int j = 0; j <  playerView.photoData.length; j++) {
								if(j < cards.size())
									((Card)cards.get(j)).moveToPosAndReplace((n.a.m.c_2)listPoint.get(j), playerView.photoData[j]);
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Maps each card to its value in the same order.
	 */
	protected int[] parseCardValues(Vector cards) {
		int[] results = new int[cards.size()];
		for (int i = 0; i < cards.size(); i++)
			results[i] = ((Card) cards.get(i)).getValue();
		return results;
	}

	/**
	 * Rebuilds the in-game state after board data arrives. winOrderCount becomes the number of
	 * players already ranked, so two finished players make the next setWinOrder assign rank 3.
	 */
	public void parseDataS() {
		int i;
		byte currentOrder;
		if (boardState != 1) {
			winOrderCount = 0;
			return;
		}
		elapsedTime = totalTime / 1000;
		remainTime = totalTime;
		canAct = true;
		changeWaitingState(false);
		inGame = true;
		boardReady = true;
		flagAc = false;
		i = 0;
		int size = players.size();
		
		currentOrder = 1;
		for (i = 0; i < size; i++) {
			if (1 <= ((SeatPlayerView) players
					.elementAt(i)).winOrderState)
				currentOrder++;
		}
		winOrderCount = currentOrder - 1;
		needsRefresh = false;
	}

	/**
	 * Removes the player nodes from the scene and empties the list; the seat views themselves are
	 * not cleaned up here.
	 */
	public void removeAllPlayers() {
		NodeUtil.removeAllChildByTag(this, playerTag, true);
		NodeUtil.removeAllChildByTag(this, effectTag, true);
		players.removeAllElements();
	}

	protected void renderAboveMenu() {

	}

	protected void renderBackground() {
		n.a.h.j_2 sprite = n.a.h.j_2
				.sprite("back_ground_1.jpg");
		sprite.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.getWidth() / 2,
				GameBigOneScreen.getHeight() / 2));
		addChild(sprite);
	}
	
	public void renderGameDescImage() {
		n.a.h.j_2 sprite = n.a.h.j_2.sprite("ig" + getBoardGameId() + ".png");
		sprite.setOpacity(40);
		sprite.setPosition(n.a.m.c_2.ccp(10.0f, 30.0f));
		sprite.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
		addChild(sprite);
	}
	

	
	/**
	 * The buttons start outside the 480-wide design area. Each show move slides a button across by
	 * 480 plus half its width minus 80, toward the other side, and the hide moves are the reverse.
	 */
	protected void renderReadyAnimation() {
		readyButtonLeft = n.a.g.d_2.item("ready_1.png",
				"ready_1.png", this, "onClickReady");
		readyButtonRight = n.a.g.d_2.item("ready_2.png",
				"ready_2.png", this, "onClickReady");
		n.a.m.f_2 size = readyButtonLeft.getContentSize();
		size.a *= GameBigOneScreen.designScale;
		size.b *= GameBigOneScreen.designScale;
		n.a.m.f_2 size2 = readyButtonRight.getContentSize();
		size2.a *= GameBigOneScreen.designScale;
		size2.b *= GameBigOneScreen.designScale;
		readyButtonLeft.setPosition(-size.a, 160f + size.b / 2);
		readyButtonRight.setPosition(480f + size2.a, 160f - size2.b / 2);
		readyButtonLeft.setVisible(false);
		readyButtonRight.setVisible(false);
		n.a.g.a_2 buttonBars = n.a.g.a_2.menu(readyButtonLeft, readyButtonRight);
		buttonBars.setPosition(0, 0);
		addChild(buttonBars, 100);
		n.a.a.d.g_2 action2 = n.a.a.d.g_2.action_3(0.1f, n.a.m.c_2.make(480 + (size.a  / 2) - 80, 0));
		n.a.a.d.g_2 action3 = n.a.a.d.g_2.action_3(0.1f, n.a.m.c_2.make(-(480) - (size2.a / 2)
				+ 80, 0));
		// The same finish callback ends all four sequences, so animating is cleared after both
		// showing and hiding.
		n.a.a.c.b_2 action5 = n.a.a.c.b_2.action_2(this, "onMoveFinish");
		readyShowLeft = n.a.a.d.l_2.actions(action2, action5);
		readyShowRight = n.a.a.d.l_2.actions(action3, action5);
		readyHideLeft = n.a.a.d.l_2.actions(action2.reverse(), action5);
		readyHideRight = n.a.a.d.l_2.actions(action3.reverse(), action5);
	}
	
	protected void renderTongleAboveMenu() {

	}

	protected void renderWaitingLable() {
		waitingLabel = n.a.h.d_2.makeLabel("\u0110\u1ee3i ...",
				"ArialMT", 14.0f);
		waitingLabel.setPosition(278, 14);
		waitingLabel.setVisible(false);
		addChild(waitingLabel);
	}
	
	/**
	 * Clears per-round flags and counters and the board messages (kind 1), and pauses the treasure
	 * countdown.
	 */
	public void resetBoardS() {
		for (int i = 0; i < players.size(); i++) {
			ChatBubble chatBubble = (((SeatPlayerView) players.get(i)).chatBubble);
			if(chatBubble != null){
				chatBubble.clearMessages(1);
			}
		}
		pendingText = "";
		hasEnded = false;
		inGame = false;
		boardReady = true;
		flagAc = false;
		flagAd = false;
		canAct = false;
		changeWaitingState(false);
		turnBackRequests = 0;
		endGameRequests = 0;
		lastTurnPos = -1;
		needsRefresh = false;
		treasureActive = false;
	}
	
	/**
	 * Sorts the players by timerId in place, smallest first; for example timerIds 3, 1, 2 become
	 * 1, 2, 3.
	 */
	public void resetPlayersPosition(){

		int size = players.size();
		SeatPlayerView player, player1;
		for(int j = 0; j < size - 1; j++){
			for(int i = j + 1; i < size; i++){
				player = (SeatPlayerView)players.elementAt(j);
				player1 = (SeatPlayerView)players.elementAt(i);
				if(player.timerId > player1.timerId){
					players.setElementAt(player1, j);
					players.setElementAt(player, i);
				} 
			}
		}
	}

	/**
	 * Scales the content sizes by designScale before placing the buttons back off screen, and
	 * stops any running move.
	 */
	public void resetReadyAnimation() {
		animating = false;
		readyShown = false;
		readyButtonLeft.setVisible(false);
		readyButtonRight.setVisible(false);
		n.a.m.f_2 size = readyButtonLeft.getContentSize();
		size.a *= GameBigOneScreen.designScale;
		size.b *= GameBigOneScreen.designScale;
		n.a.m.f_2 size2 = readyButtonRight.getContentSize();
		size2.a *= GameBigOneScreen.designScale;
		size2.b *= GameBigOneScreen.designScale;
		readyButtonLeft.setPosition(-size.a, size.b / 2 + 160f);
		readyButtonRight.setPosition(480f + size2.a, 160f - size2.b / 2);
		readyButtonLeft.stopAllActions();
		readyButtonRight.stopAllActions();
	}

	/**
	 * Returns to waiting state: seated users get ownerMenu with items 5 to 7 hidden, viewers get
	 * viewerMenu, and every balance is shown again.
	 */
	protected void returnWaitingStatus() {
		boardState = 0;
		if (viewingState == -1) {
			activeMenu = ownerMenu;
			activeMenu.setVisibled(5, false);
			activeMenu.setVisibled(6, false);
			activeMenu.setVisibled(7, false);
			activeMenu.onActivate();
		} else {
			activeMenu = viewerMenu;
		}
		for (int i = 0; i < players.size(); i++) {

			SeatPlayerView player = ((SeatPlayerView) (players.elementAt(i)));
			player.winOrderState = -1;
			player.updateBalanceLabel();
			player.showBalance(true);

		}
		updateOptionMenuFunction();
		
		updateOptionMenuFunction();
	}
	
	public void sendChatMessage(String str) {
		GameBigOneScreen.connection.sendChatOnBoard(str);
	}
	
	/**
	 * Invites with the current static bet and the selected game id.
	 */
	public void sendInvitePlayer(int inviteId)
	{
		GameBigOneScreen.connection.sendInvitePlayGame(inviteId, betAmount, GameBigOneScreen.selectedTableId, -1);
	}
	
	public void sendShare(Object sender){
		// Share request 128 is sent with fixed arguments.
		GameBigOneScreen.c_request(null, 128, true, new Object[]{Integer.valueOf(2000322), Byte.valueOf((byte) 1)});
	}
	
	public void setBoardData(int boardState, byte[] data) {
		this.boardState = boardState;
		this.boardData = data;
	}

	public void setBoardData(byte[] data) {
		this.boardData = data;
	}
	
	public void setBoardInfoPanelPosition() {
		infoPanel.setAnchorPoint( n.a.m.c_2.ccp(1.0f, 1.0f));
		// Anchored at its top-right corner 31 points left of the screen's right edge.
		infoPanel.setPosition(n.a.m.c_2.ccp(getContentSize().a - 31, getContentSize().b + 32));
	}
	
	/**
	 * Stores the list index of the player whose turn it is; -1 means no seated player matched.
	 */
	public void setCurrentPlay(int playerId) {
		int size = players.size();
		for (int i = 0; i < size; i++) {
			if (((SeatPlayerView) players.elementAt(i)).playerId == playerId) {
				currentPlayerIndex = i;
				return;
			}
		}
		currentPlayerIndex = -1;
	}

	/**
	 * Sends the typed chat, shows it in the user's own bubble, and clears the chat editor.
	 */
	public void setData(Object value) {
		addChatMessage(GameBigOneScreen.userInfo.userId, (String) value);
		sendChatMessage((String) value);
		messageInputShown = false;
		GameBigOneScreen.chatTextEditor.setText("");
	}

	public void setEndGameData(byte endGameType, byte[] endGameData) {
		this.endGameType = endGameType;
		this.endGameData = endGameData;
	}
	
	public void setFunctionButtonPostion(){
		backButton.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
		backButton.setPosition(n.a.m.c_2.ccp(2,getContentSize().b+5));
		menuButton.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
		menuButton.setPosition(n.a.m.c_2.ccp(getContentSize().a - menuButton.getContentSize().a * GameBigOneScreen.designScale - 0,
				getContentSize().b - 4));
		menuButton.setAnchorPointScale(n.a.m.c_2.ccp(1.0f, .5f));
	}
	public void setIsJointBoardRequesting(boolean value) {
		isJointRequesting = value;
	}

	public void setPlayerList(Vector playerList) {
		players = playerList;

	}
	public void setSharePositon(){
		shareButton.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
		shareButton.setPosition(n.a.m.c_2.ccp(100.0f, 292.0f));
	}
	
	protected void setTimeToReady() {

	}
	
	
	public void setTimeTreasurePosition()
	{
	}
	
	protected void setWaitLableVisible(boolean value) {
		if (value)
			invisibleAllTaskbar();
		waitingLabel.setVisible(value);
	}

	/**
	 * checkBox is a list index; the player gets the next rank, sees the rank message unless the
	 * game ended in a draw, and is then marked finished.
	 */
	protected void setWinOrder(int checkBox, boolean isDraw) {
		winOrderCount++;
		SeatPlayerView player = (SeatPlayerView) players
				.elementAt(checkBox);
		player.winOrderState = (byte) winOrderCount;
		if (!isDraw)
			showWinOrderMessage(player);
		player.pendingState = 3;
	}

	protected void showBoardSoftKey() {

	}

	protected void showReadyTime() {

		// The countdown is shown only for the local player who is not flagged isBot; an existing
		// timer under readyTimerTag is reused before a new one is created.
		SeatPlayerView player = getMainPlayer();
		if (player != null && !player.isBot) {
			if (getChildByTag(readyTimerTag) != null) {
				readyTimer = (ReadyCountdown) getChildByTag(readyTimerTag);
				readyTimer.setVisible(true);
			} else {
				readyTimer = new ReadyCountdown(this, "ID_READY_TIMER");
				PositionUtil.setPos(readyTimer, 0.0f, 27f);
				readyTimer.initView();
				removeChildByTag(readyTimerTag, true);
				addChild(readyTimer, 100, readyTimerTag);
				readyTimer.setVisible(true);

			}
			readyTimer.start();

		}
	}
	
	/**
	 * Starts the shared turn timer at the player's seat position with their time limit.
	 */
	public void showTimeLineFor(int playerId) {
		for (int i = 0; i < players.size(); i++) {
			if (((SeatPlayerView) players
					.elementAt(i)).playerId == playerId) {
				SeatPlayerView player = ((SeatPlayerView) players
						.elementAt(i));
				CountdownTimer.getInstance().start(player.timerId, player.timeLimit);
			}
		}
	}

	public void showWinOrderMessage(SeatPlayerView player) {

		boolean rankWin;
		boolean isDraw;

		// Chooses the icon code passed to updateWinOrderIcon. Two-seat games use the draw scheme,
		// ids 7, 10, 13, 14, 15 and 17 use win or lose, and ids 8, 9, 11, 12, 16 and 22 use the
		// draw scheme.
		int message = 2;
		if(maxPlayerCountGame(GameBigOneScreen.selectedTableId) == 2)
		{
			rankWin = false;
			isDraw = true;
		}
		else
		{
			switch (GameBigOneScreen.selectedTableId) {
			case 7:
			case 10:
			case 13:
			case 14:
			case 15:
			case 17:
				isDraw = false;
				rankWin = true;
				break;

			case 8:
			case 9:
			case 11:
			case 12:
			case 16:
			case 22:
				isDraw = true;
				rankWin = false;
				break;

			default:
				rankWin = false;
				isDraw = false;
				break;
			}
		}
		if (rankWin) {
			message = (player.winOrderState == 1) ? 4 : 5;
		} else if (isDraw) {
			// In the draw scheme rank 1 gives 4, rank 0 gives 5, and any other rank gives 6.
			message = (player.winOrderState == 1) ? 4
					: (player.winOrderState == 0) ? 5 : 6;
		} else {
			// Ordinary ranking maps ranks 1, 2, 3 and 4 to codes 0, 1, 2 and 3, and any other rank
			// to 0.
			switch (player.winOrderState) {
			
			case 1:
				message = 0;
				break;
			case 2:
				message = 1;
				break;
			case 3:
				break;
			case 4:
				message = 3;
				break;
			default:
				message = 0;
				break;
			}
			// A rank above 1 that equals the number of unfinished players gets code 3; for example
			// rank 2 with two unfinished players gives 3 instead of 1.
			if(player.winOrderState > 1){
				if(player.winOrderState == getPlayingCount())
					message = 3;
			}					
		}
		// The icon is hidden for an unranked player (-1), and for rank 0 or below under ordinary
		// ranking; it animates only when it was not already visible.
		if ((player.winOrderState <= 0 && !rankWin && !isDraw)
				|| player.winOrderState == -1) {
			player.showWinOrderIcon(false);
		} else {
			boolean iconShown = player.isWinOrderIconShow();
			player.updateWinOrderIcon(message);
			if (!iconShown)
				player.animateWinOrder();
		}
	}

	protected void startWinMove() {
	}

	public void turnBackReq(int requestId) {
		if (viewingState == -1 && activeMenu != null) {
			activeMenu.setEnabled(5, false);
			activeMenu.resetPosition();
		}
		drawRequests = 2;
		changeWaitingState(false);
	}

	/**
	 * The bet item stays visible only for a seated player flagged isBot and only in waiting state;
	 * index 0 must exist.
	 */
	protected void updateOptionMenuFunction() {
		SeatPlayerView mySelf = (SeatPlayerView) players.get(0);
		optionMenu.setVisibled(
				1,
				(viewingState == -1 && mySelf.isBot
						));
		if (boardState != 0)
			optionMenu.setVisibled(1, false);
		optionMenu.onActivate();
	}
	
	public void updatePlayerMenuFunction(){
		if(players.size() >= 1){
			SeatPlayerView mySelf = (SeatPlayerView) players.get(0);
			// Invites are allowed while waiting for a seated user who is flagged isBot or has flag
			// bit 8; the user's own seat always gets all three items off.
			boolean enableInvite = viewingState == -1 && (mySelf.isBot || (GameBigOneScreen.userInfo.flags & 8) > 0);
			if(boardState != 0)
				enableInvite = false;
			for(SeatPlayerView player : (Vector<SeatPlayerView>) players){
				if(player.playerId == GameBigOneScreen.userInfo.userId)  {
					player.updateMenuItemStatus(false, false, false);
					continue;
				}				
				player.updateMenuItemStatus(true, true, enableInvite);
			}
		}
	}
}
