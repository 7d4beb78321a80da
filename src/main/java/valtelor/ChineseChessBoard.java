/*
 * Runs the game board screen for a two-sided piece game: it builds the board, the piece layer,
 * move markers, animated effects, three clock labels and the action menu, then reacts to touches
 * and to server move messages. A touch goes through ccTouchesBegan, which picks a piece or a
 * marker with pieceForTouch, and then ccTouchesEnded, which either shows the markers or hands the
 * move to handleMove; handleMove asks ChessRules to validate the move and doMove sends it.
 * Incoming moves reach onOpponentTurnPos, which applies them to the same ChessRules, checks for
 * game end and check, and moves the turn highlight. selectedPiece, targetPiece and pointsVisible
 * carry state between the touch callbacks and are cleared together after a move. getInstance
 * creates one shared board on first use, and clearInstance drops it.
 */
package valtelor;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.board.BoardScreen;
import app.board.ReadyCountdown;
import app.board.SeatPlayerView;
import app.board.SoundManager;
import n.a.g.f_2;
import n.a.h.g_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.h.l_2;
import n.a.h.m_2;
import n.a.m.d_2;
import app.input.SizedImage;
import app.input.SpriteButton;
import utils.MenuItemFactory;
import utils.NodeUtil;
import utils.PositionUtil;
import vip.game.biggroup.GameBigOneScreen;

public class ChineseChessBoard extends BoardScreen {
	/**
	 * Created on the first getInstance call; clearInstance sets it back to null so the next call
	 * builds a new board.
	 */
	private static ChineseChessBoard instance;

	/**
	 * Used by renderBoardBackground as the position of boardSprite.
	 */
	public static final n.a.m.c_2 boardCenter = n.a.m.c_2.make(160.0F, 160.0F);

	private f_2 resignItem; //xin thua
	private f_2 drawItem;
	private f_2 takePiecesItem;
	/**
	 * Clock state: resetAllClock sets both sides to 20 minutes, addBoardMessage overwrites it from
	 * server text, and onClockTick counts it down and draws it.
	 */
	private int redMinutes;
	private int redSeconds;
	private int blackMinutes;
	private int blackSeconds;
	/**
	 * Counts onClockTick calls. At zero it is reloaded with 120, so one side's seconds drop at
	 * most once every 120 ticks.
	 */
	private int turnTicks;

	private SpriteButton chatButton;

	/**
	 * A fixed pool of markers, created hidden by renderAvailablPoints. showAvailableMove fills it
	 * for the selected piece, and invisibleAllPoints hides every entry.
	 */
	private PointMarker[] pointMarkers; // size = 20

	/**
	 * The marker hit on touch begin while markers were visible. When it is null, the next touch
	 * end shows markers instead of moving; doMove reads its location as the destination.
	 */
	private PointMarker targetPiece;

	private j_2 explodeSprite; //trang thai an quan bai

	private n.a.a.d.a_2 explodeAction;

	private boolean pointsVisible = false; //trang thai hien thi quan diem di chuyen duoc

	private h_2 boardLayer; //tag = 2010 are piece

	public SizedImage pieceAtlas;

	/**
	 * Owns the pieces array and the move rules. The tryMove and isEnd calls in handleMove, doMove
	 * and the auto-play branch run inside synchronized(this).
	 */
	private ChessRules chessRules;

	private j_2 checkMateSprite; //chieu tuong

	private n.a.a.a.c_2 checkMateAction;

	private j_2 clickBlinkSprite; //hieu ung khi chon quan bai

	private n.a.a.a.c_2 clickBlinkAction;

	private j_2 avatarBlinkSprite; //hieu ung avata cua doi thu

	private n.a.a.a.c_2 avatarBlinkAction;

	private j_2 boardSprite;

	/**
	 * The piece picked on touch begin. It stays set across touches so that a later marker touch
	 * can move it.
	 */
	private Piece selectedPiece;

	private g_2 countdownLabel; //thoi gian dem nguoc 

	private g_2 redClockLabel; //dong ho cho quan bai mau do

	private g_2 blackClockLabel; //dong ho cho quan bai mau den

	/**
	 * Order matters: boardLayer must exist before renderAvailablPoints, renderExplodeEffect and
	 * renderEffect, because each adds its sprites to boardLayer. renderPlayMenu creates chatButton
	 * and the menu items that onBoardInfo and onCreateBoard later use.
	 */
	public ChineseChessBoard() {
		renderBoardBackground();
		boardLayer = n.a.f.b_2.node_2();
		addChild(boardLayer, 3);
		pieceAtlas = new SizedImage("coup_piece_alas.png", 64.0F, 64.0F);
		chessRules = new ChessRules();
		renderAvailablPoints();
		renderPlayMenu();
		renderExplodeEffect();
		//effect = {sprite, action}
		Object[] checkMateEffect = renderEffect("check_mate_atlas.png", 4,
				32.0F, 32.0F, 1.0F, 1.5F);
		checkMateSprite = (j_2) checkMateEffect[0];
		checkMateAction = (n.a.a.a.c_2) checkMateEffect[1];
		Object[] clickBlinkEffect = renderEffect("valtelor_blink_atlas.png", 3,
				38.0F, 38.0F, 1.0F, 1.5F);
		clickBlinkSprite = (j_2) clickBlinkEffect[0];
		clickBlinkAction = (n.a.a.a.c_2) clickBlinkEffect[1];
		Object[] avatarBlinkEffect = renderEffect("avata_blink.png", 2,
				55.0F, 75.0F, 1.0F, 2.0F);
		avatarBlinkSprite = (j_2) avatarBlinkEffect[0];
		avatarBlinkAction = (n.a.a.a.c_2) avatarBlinkEffect[1];
		// Three labels stacked at x 437: countdownLabel shows the dt value passed to onClockTick,
		// and the other two show each side's minutes/seconds.
		countdownLabel = renderClock(437.0F, 169.0F, "00");
		redClockLabel = renderClock(437.0F, 236.0F, "00/00");
		blackClockLabel = renderClock(437.0F, 108.0F, "00/00");
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12".
	 */
	private String formatTime(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * Lazily builds the board on first call and returns the same object until clearInstance runs.
	 */
	public static ChineseChessBoard getInstance() {
		if (instance == null) {
			instance = new ChineseChessBoard();
		}
		return instance;
	}

	/**
	 * Acts only when the piece's color equals pendingIndex, which onStartPlay sets to this
	 * client's side. tryMove checks the move from selectedPiece's location to the marker's
	 * location. On success, auto mode (useAltMenu) passes the turn index to 1; otherwise the board
	 * waits for the server. doMove then reports the move.
	 */
	private void handleMove(Piece piece, PointMarker marker) {
		if (piece.getColor() == pendingIndex) {
			boolean moved = false;
			if (selectedPiece != null) {
				synchronized (this) {
					moved = chessRules.tryMove(selectedPiece.getLocation(),
							marker.getLocation());
				}
			}

			if (moved) {
				//auto danh quan 2
				if (useAltMenu) {
					currentPlayerIndex = 1;
				} else {
					waiting = true;
					boardReady = false;
				}
				doMove();
			}
		}
	}

	/**
	 * Clears pointsVisible together with the markers, so the next ccTouchesBegan goes back to
	 * plain piece selection.
	 */
	private void invisibleAllPoints() {
		pointsVisible = false;
		for (int i = 0; i < pointMarkers.length; i++) {
			pointMarkers[i].setVisible(false);
		}
	}

	/**
	 * Converts the touch to GL coordinates, then into each candidate's local space, and tests it
	 * against that candidate's rect. Hidden and dead candidates are skipped, and the first hit in
	 * array order wins. The borrowed points and rect go back to their pools on both the hit and
	 * the miss path. PointMarker arrays are passed here too, and markers get no touch sound.
	 */
	private Piece pieceForTouch(MotionEvent event, Piece[] pieces) {
		Piece target = null;
		n.a.m.a.c_2 pps = n.a.m.a.c_2.getInstance();
		//pool of Point
		n.a.n.c.c_2 pools = pps.getCGPointPool();
		//pool of Rect
		n.a.n.c.c_2 pool2 = pps.getCGRectPool();
		n.a.m.c_2 pTouch = (n.a.m.c_2) pools.get();
		n.a.m.c_2 point2 = (n.a.m.c_2) pools.get();
		d_2 rPiece = (d_2) pool2.get();

		n.a.h.c_2 director = n.a.h.c_2.sharedDirector();
		director.convertToGL(event.getX(), event.getY(), pTouch);

		//lap check quan
		for (int i = 0; i < pieces.length; i++) {
			Piece candidate = pieces[i];
			if (candidate.getVisible() && !candidate.isDead) { // ko phai quan chet hoac quan bi an
				candidate.convertToNodeSpace(pTouch.a, pTouch.b, point2);
				candidate.rect(rPiece);
				n.a.m.a.b_2.zero(rPiece.a);
				if (d_2.containsPoint(rPiece, point2)) { //tlg phai 1 quan bai
					target = candidate;
					if (!(candidate instanceof PointMarker)) {
						SoundManager.playSound(21);
					}
					break;
				}
			}
		}
		pools.free(pTouch);
		pools.free(point2);
		pool2.free(rPiece);
		return target;
	}

	/**
	 * Markers are added at z 200, above the pieces, which renderBoardPeices adds at the default
	 * order.
	 */
	private void renderAvailablPoints() {
		pointMarkers = new PointMarker[20];
		for (int i = 0; i < pointMarkers.length; i++) {
			PointMarker point = new PointMarker();
			point.setVisible(false);
			boardLayer.addChild(point, 200);
			pointMarkers[i] = point;
		}
	}

	/**
	 * Removes every tag-2010 child first so that rendering again never duplicates pieces. Each
	 * piece that is still alive is then placed at its board coordinate and tagged 2010, so
	 * cleanupBoard and the next render can find it.
	 */
	private void renderBoardPeices() {
		boolean cleanup = true;
		NodeUtil.removeAllChildByTag(boardLayer, 2010, cleanup);
		for (int i = 0; i < chessRules.pieces.length; i++) {
			Piece piece = chessRules.pieces[i];
			if (!piece.isDead) {
				piece.setPosition(piece.getBoardCoordinate());
				piece.setTag(2010);
				boardLayer.addChild(piece);
				piece.restore();
			}
		}
	}

	/**
	 * Cuts num frames from row 1 of the atlas, each cutwidth by cutheight, and caches them under
	 * name plus index (for example "avata_blink.png1" and "avata_blink.png2"). It then builds an
	 * animation lasting time seconds. It returns {sprite, action}; the sprite starts hidden on the
	 * first frame, is scaled by v7 and is already added to boardLayer.
	 */
	private Object[] renderEffect(String name, int num, float cutwidth,
			float cutheight, float v7, float time) {
		Object[] objs = new Object[2];
		ArrayList aniframes = new ArrayList();
		SizedImage boomImgs = new SizedImage(name, cutwidth, cutheight);
		for (int i = 1; i <= num; i++) {
			j_2 boomSprite = MenuItemFactory.createSpriteFromAtlas(boomImgs,
					1, i);
			l_2 frame = l_2.frame(boomSprite.getTexture(),
					boomSprite.getTextureRect(), n.a.m.c_2.zero());
			m_2.sharedSpriteFrameCache().addSpriteFrame(frame,
					name + i);
			aniframes.add(m_2.sharedSpriteFrameCache()
					.getSpriteFrame(name + i));
		}
		n.a.a.d.a_2 repeat = n.a.a.d.a_2.action(time,
				n.a.h.a_2.animation(name, aniframes), true);
		j_2 effect = j_2.sprite((l_2) aniframes.get(0));
		effect.setScale(v7);
		effect.setVisible(false);
		boardLayer.addChild(effect);
		objs[0] = effect;
		objs[1] = n.a.a.a.c_2.action(repeat);
		return objs;
	}

	/**
	 * Walks 3 rows by 4 columns for 12 frames of 105x90, cached as "explode_effect" plus row and
	 * column, so row 2, column 3 becomes "explode_effect23". The sprite starts from a blank 10x10
	 * bitmap because the animation supplies its frames; onCreateBoard and cleanupBoard hide it.
	 */
	private void renderExplodeEffect() {
		ArrayList explodeFrames = new ArrayList();
		SizedImage img = new SizedImage("explode_effect.png", 105.0F, 90.0F);
		for (int row = 1; row <= 3; row++) {
			for (int col = 1; col <= 4; col++) {
				j_2 sprite = MenuItemFactory.createSpriteFromAtlas(img, row, col);
				l_2 frame = l_2.frame(sprite.getTexture(), sprite.getTextureRect(), n.a.m.c_2.zero());
				m_2.sharedSpriteFrameCache().addSpriteFrame(frame,
						"explode_effect" + row + col);
				explodeFrames.add(m_2.sharedSpriteFrameCache().getSpriteFrame(
						"explode_effect" + row + col));
			}
		}
		explodeSprite = j_2.sprite(Bitmap.createBitmap(10, 10,
				Bitmap.Config.ALPHA_8));
		explodeSprite.setScale(1.5F); //boom is bigger
		boardLayer.addChild(explodeSprite);
		explodeAction = n.a.a.d.a_2.action(0.7F,
				n.a.h.a_2.animation("explode_effect", explodeFrames), true);
	}

	/**
	 * Only the fields get 20:00. The labels show placeholders until the next onClockTick draws the
	 * real values.
	 */
	private void resetAllClock() {
		redMinutes = 20; //red has 20 mins to think
		redSeconds = 0;
		blackMinutes = 20; //black has 20 mins to think
		blackSeconds = 0;
		turnTicks = 0;

		countdownLabel.setString("00");
		redClockLabel.setString("00/00");
		blackClockLabel.setString("00/00");
	}

	/**
	 * Re-enables draw and resign for the seated player at game start; takePiecesItem is left as it
	 * is.
	 */
	private void resetMenuState() {
		drawItem.setIsEnabled(true);
		resignItem.setIsEnabled(true);
	}

	/**
	 * Stops whatever the node is running before starting action, so a repeated call restarts the
	 * effect instead of layering it.
	 */
	private void runAction(h_2 node, n.a.a.a.a_2 action) {
		node.setVisible(true);
		node.stopAllActions();
		node.runAction(action);
	}

	/**
	 * render chieu tuong va nui ca
	 */
	private void showCheckMate(Piece checkedPiece, Piece checkingPiece) {
		// Scale is set again on every call before the marker is placed on the checked piece's
		// board coordinate.
		checkMateSprite.setScale(1.5F);
		checkMateSprite.setPosition(checkedPiece.getBoardCoordinate());
		runAction(checkMateSprite, checkMateAction);
		SoundManager.playSound(20);
	}

	/**
	 * Counterpart of runAction: halts every action on the node and hides it.
	 */
	private void stopAction(h_2 node, n.a.a.a.a_2 action) {
		node.stopAllActions();
		node.setVisible(false);
	}

	/**
	 * Reads the seat at currentPlayerIndex, so callers set that index before calling.
	 */
	private void updateAvataBlink() {
		if (this.avatarBlinkSprite != null) {
			SeatPlayerView player = (SeatPlayerView) this.players
					.get(this.currentPlayerIndex);
			this.avatarBlinkSprite.setPosition(player.getAvatarPos());
			runAction(this.avatarBlinkSprite, this.avatarBlinkAction);
		}
	}

	/**
	 * syncs the clocks from the remaining-time board message
	 */
	@Override
	public void addBoardMessage(int sender, String msg) {
		// The parse drops the first 18 characters. Minutes run from index 1 up to the first 'p',
		// and seconds run from two past the first 'h' up to the first 's'. Any exception leaves
		// the clocks unchanged, and the message is still passed to super. A sender whose timerId
		// is 1 updates the black clock; any other sender updates red.
		if (msg.contains("Thời gian còn lại: ")) {
			try {
				String timeStr = msg.substring(18);
				String minStr = timeStr
						.substring(1, timeStr.indexOf('p'));
				String secStr = timeStr
						.substring(timeStr.indexOf('h') + 2, timeStr.indexOf('s'));
				int min = Integer.valueOf(minStr);
				int sec = Integer.valueOf(secStr);
				if (this.getGamePlayerById(sender).timerId == 1) {
					this.blackMinutes = min;
					this.blackSeconds = sec;
				} else {
					this.redMinutes = min;
					this.redSeconds = sec;
				}
			} catch (Exception e) {
			}
		}
		super.addBoardMessage(sender, msg);
	}

	@Override
	public void addHostPlayerToList() {
		// Builds the seat view from the logged-in user's profile, appends it to players and
		// renders it in the player layout.
		SeatPlayerView player = new PlayerInfo(GameBigOneScreen.userInfo.userId, GameBigOneScreen.userInfo.name,
				GameBigOneScreen.userInfo.level, (byte) GameBigOneScreen.userInfo.avatar, GameBigOneScreen.userInfo.money, GameBigOneScreen.userInfo.rank,
				(byte) 1, true);
		this.players.addElement(player);
		player.renderPlayer(this, this.playerLayout, this.playerTag);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// With markers visible, a marker hit keeps the current selection. A miss hides the markers
		// and treats the touch as a new selection, which may be null. Either path returns true.
		boolean res = false;
		if (this.pointsVisible) {
			this.targetPiece = (PointMarker) pieceForTouch(event,
					pointMarkers);
			if (this.targetPiece == null) {
				//set piece chon
				invisibleAllPoints();
				Piece p = pieceForTouch(event, chessRules.pieces);
				this.selectedPiece = p;
			}
			res = true;
		} else {
			this.selectedPiece = pieceForTouch(event, chessRules.pieces);
			res = true;
		}
		return res;
	}

	/**
	 * khi doi thu di quan bai khac thi click khong co tac dung
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Works only for the seated player on their own turn; otherwise it returns false. A
		// selection with no marker shows the available moves. A selection with a marker raises the
		// piece to z 200 so it draws over others while moving, then tries the move or plays sound
		// 19 for a piece of the wrong color. Both references are cleared afterwards.
		boolean res = false;
		//khi the player  la chinh minh
		if (viewingState == -1 && this.currentPlayerIndex == 0) {
			if (this.selectedPiece != null) {
				setClickVisibleAt(this.selectedPiece);
				if (this.targetPiece == null) {
					// render cac point den vi tri co the di chuyen
					this.pointsVisible = true;
					this.selectedPiece.showAvailableMove(chessRules, pointMarkers);
				} else {
					invisibleAllPoints();
					if (this.selectedPiece.getColor() == pendingIndex) {
						this.boardLayer.reorderChild(this.selectedPiece, 200);
						handleMove(this.selectedPiece, this.targetPiece);
					} else {
						SoundManager.playSound(19);
					}
					this.selectedPiece = null;
					this.targetPiece = null;
				}
			} else {
				invisibleAllPoints();
			}
			res = true;
		}
		return res;
	}

	@Override
	public void cleanupBoard() {
		// Removes the piece nodes by tag, then stops and hides all four effects and the markers;
		// renderBoardPeices adds the pieces back.
		NodeUtil.removeAllChildByTag(this.boardLayer, 2010, true);
		stopAction(this.clickBlinkSprite, this.clickBlinkAction);
		stopAction(this.explodeSprite, this.explodeAction);
		stopAction(this.checkMateSprite, this.checkMateAction);
		stopAction(this.avatarBlinkSprite, this.avatarBlinkAction);
		invisibleAllPoints();
	}

	/**
	 * Runs only from handleMove after a successful tryMove, so selectedPiece and targetPiece are
	 * set. Status is 2 when the opponent (1 - pendingIndex) is in check. It is 0 when the game has
	 * ended or there is no check, and an ended game skips the check test. Locations are cast to
	 * bytes, so 200 is sent as -56; onOpponentTurnPos adds 256 back.
	 */
	public void doMove() {
		boolean endgame;
		synchronized (this) {
			endgame = chessRules.isEnd(1 - this.pendingIndex);
		}
		boolean isCheckMate;
		if (endgame) {
			waiting = true;
			isCheckMate = false;
		} else {
			isCheckMate = chessRules.isCheckMate(1 - this.pendingIndex);
		}
		int status = isCheckMate ? 2 : 0;
		byte[] data = new byte[] { (byte) this.selectedPiece.getLocation(),
				(byte) this.targetPiece.getLocation() };
		GameBigOneScreen.connection.sendTurnPos(status, data, lastTurnPos);
	}

	@Override
	public void doWhenTimeOut() {
		// Only the seated player on their own turn reports the timeout: it switches to waiting and
		// sends an end-game message with an empty payload.
		if (viewingState != -1 || currentPlayerIndex != 0) {
			return;
		}
		changeWaitingState(true);
		GameBigOneScreen.connection.sendEndGame(0, 0, new byte[0]);
		return;
	}

	/**
	 * Positions the explosion at the piece's board coordinate rather than its current sprite
	 * position, then restarts the animation.
	 */
	public void explodeAt(Piece piece) {
		this.explodeSprite.setPosition(piece.getBoardCoordinate());
		runAction(this.explodeSprite, this.explodeAction);
	}

	@Override
	public float getAvatarHolderScale() {
		return 0.85F;
	}

	@Override
	public int getBoardGameId() {
		return 21;
	}

	/**
	 * Compares by identity and returns -1 when the piece is not in chessRules.pieces.
	 */
	public int getPieceIndex(Piece piece) {
		for (int i = 0; i < this.chessRules.pieces.length; i++) {
			if (this.chessRules.pieces[i] == piece) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public PlayerInfo initPlayer(int id, String name, byte avatarId, byte moneyType,
			int money, int level, byte status, boolean banned) {
		return new PlayerInfo(id, name, avatarId, moneyType, money, level, status,
				banned);
	}

	/**
	 * update parseData
	 */
	@Override
	public void onBoardInfo() {
		// Spectators (viewingState not -1) on a board in state 1 get the current player's
		// timeline, the collapsed menu and the avatar highlight. The chat button is shown only to
		// the seated player. Draw and resign are always disabled here; onStartPlay enables them
		// for the seated player.
		super.onBoardInfo();
		if (viewingState != -1) { //khong phai the player
			if (this.boardState == 1) {
				showTimeLineFor(((SeatPlayerView) this.players
						.get(this.currentPlayerIndex)).playerId);
				aboveMenuToggled = true; //keo ban co
				onTongleAboveMenu(null);//collaspie menu
				updateAvataBlink();// render border player that
			}
		}

		// tong minh
		if (viewingState == -1) {
			chatButton.setVisible(true);
		} else {
			chatButton.setVisible(false);
		}

		//menu cau hoa va xin thua ko la choj di dc luon
		drawItem.setIsEnabled(false);
		resignItem.setIsEnabled(false);
		if (boardState == 1) {
			renderBoardPeices();
		}
	}

	public void onCleanupBoardEndGame(Object sender) {
		// Fired by name three seconds after onEndGame. It skips the cleanup when canAct is true at
		// that time.
		if (!canAct) {
			cleanupBoard();
		}
	}

	/**
	 * cau hoa
	 */
	public void onClickCauHoa(Object sender) {
		//khong the player va di luot minh
		if (viewingState == -1 && this.canAct) {
			GameBigOneScreen.connection.sendEndGameRequest(2);
			endGameRequests += 1; //cau hoa mode = 2
			//chi cau hoa dc 3 lan
			if (endGameRequests > 2) {
				drawItem.setIsEnabled(false);
			}
		}
	}

	public void onClickChat(Object sender) {
		// Bound to chatButton through setClickTarget in renderPlayMenu.
		showMessageInput(0, "Nội dung:", 1,
				40, true);
	}

	public void onClickDongYDiLai(Object sender) {
	}

	public void onClickKhongDongYDiLai(Object sender) {
	}

	public void onClickRequestPiecesAn(Object sender) {
		//khong the player va di luot minh
		if (viewingState == -1 && this.canAct) {
			GameBigOneScreen.connection.sendCoupAllTakePiecesReq();
		}
	}

	public void onClickXinThua(Object sender) {
		//khong the player va di luot minh
		if (viewingState == -1 && this.canAct) {
			GameBigOneScreen.showCNotifyMessage(101, "Bạn có chắc?", this);
		}
	}

	public void onClockTick(int dt) {
		// When a side's seconds are at 0 they wrap to 59 and one minute is taken, but minutes stop
		// at 0. From 20:00, the first tick shows 19/59 for both sides. The seconds drop only on
		// the 120-tick boundary and only while canAct; currentPlayerIndex picks which side drops.
		if (this.redSeconds == 0) {
			this.redSeconds = 59;
			if (this.redMinutes > 0) {
				this.redMinutes -= 1;
			}
		}
		if (this.blackSeconds == 0) {
			this.blackSeconds = 59;
			if (this.blackMinutes > 0) {
				this.blackMinutes -= 1;
			}
		}
		if (this.turnTicks == 0) {
			this.turnTicks = 120;
			if (this.canAct) {
				if (this.currentPlayerIndex == 0) {
					this.blackSeconds -= 1;
				} else {
					this.redSeconds -= 1;
				}
			}
		}
		this.turnTicks -= 1;

		this.redClockLabel.setString(formatTime(redMinutes) + "/"
				+ formatTime(redSeconds));
		this.blackClockLabel.setString(formatTime(blackMinutes) + "/"
				+ formatTime(blackSeconds));
		this.countdownLabel.setString(String.valueOf(dt));

		// dt is the turn countdown. When it reaches 0 on the seated player's own turn, the timeout
		// is reported.
		if (viewingState == -1 && this.currentPlayerIndex == 0 && dt == 0) {
			doWhenTimeOut(); //lose
		}
	}

	@Override
	public void onCreateBoard() {
		// Base setup runs first, then every effect sprite is hidden and the chat button is shown.
		super.onCreateBoard();
		clickBlinkSprite.setVisible(false);
		explodeSprite.setVisible(false);
		checkMateSprite.setVisible(false);
		avatarBlinkSprite.setVisible(false);
		chatButton.setVisible(true);
	}

	@Override
	public void onEndGame() {
		// Menu items are locked and the win or loss sound is chosen by winOrderState. The clocks
		// are reset before super, and cleanup is scheduled by method name three seconds later, so
		// the final position stays on screen until then.
		drawItem.setIsEnabled(false);
		resignItem.setIsEnabled(false);

		if (getMyseft().winOrderState == 1) {
			SoundManager.playSound(12);
		} else {
			SoundManager.playSound(22);
		}
		resetAllClock();
		super.onEndGame();
		makeDelayCallback(3.0F, "onCleanupBoardEndGame");
	}

	@Override
	public void onExit() {
		// Clears pieces, effects, seat views and clocks before the base exit logic runs.
		cleanupBoard();
		cleanupAllPlayerView();
		resetAllClock();
		super.onExit();
	}

	@Override
	public void onOpponentExitBoard(int playerId, int feature, byte[] data) {
		//doi thu thoat ban
		canAct = false;
		currentPlayerIndex = 0;
		stopAction(avatarBlinkSprite, avatarBlinkAction);
		super.onOpponentExitBoard(playerId, feature, data);
	}

	/**
	 * moi lit di quan bài
	 */
	@Override
	public void onOpponentTurnPos(int playerId, int feature, byte[] data,
			int turnId) {
		// Called for every move, including the echo of this client's own move (playerId equals the
		// user id). Null or empty data is ignored. turnId is stored in lastTurnPos so that the
		// next doMove sends it.
		if ((data == null) || (data.length == 0)) {
			return;
		}

		lastTurnPos = turnId;

		// neu minh di
		if (playerId == GameBigOneScreen.userInfo.userId) {
			waiting = false;
			currentPlayerIndex = 1;
			int opponent = 1 - pendingIndex; //doi thu

			int srcX;
			// Bytes are signed, so adding 256 to a negative value restores 0 to 255; for example,
			// -56 becomes 200. data[2] and data[3] are passed on unchanged.
			if (data[0] >= 0) {
				srcX = data[0];
			} else {
				srcX = data[0] + 256;
			}

			int srcY;
			if (data[1] >= 0) {
				srcY = data[1];
			} else {
				srcY = data[1] + 256;
			}

			// After the echo of this client's own move, the opponent side is tested: a finished
			// game sends the end-game message, and check shows the marker.
			chessRules.doMove(srcX, srcY, data[2], data[3]);

			// ket thuc game hay chua
			boolean endgame = chessRules.isEnd(opponent);
			if (endgame) {
				// nui ca
				waiting = true;
				GameBigOneScreen.connection.sendEndGame(1, 1, new byte[0]);
			}

			boolean isMated = chessRules.isCheckMate(opponent);
			if (isMated) {
				// The checked piece is pieces[0] when its color matches the opponent side;
				// otherwise it is pieces[16].
				Piece checked = chessRules.pieces[0].getColor() == opponent ? chessRules.pieces[0]
						: chessRules.pieces[16];
				showCheckMate(checked, chessRules.getCheckingMatePiece());
				addBoardMessage(GameBigOneScreen.userInfo.userId, "Chiếu tướng!"); // Chiếu tướng!
			} else {
				stopAction(checkMateSprite, checkMateAction);
			}
		} else {
			int srcX;
			if (data[0] >= 0) {
				srcX = data[0];
			} else {
				srcX = data[0] + 256;
			}

			int srcY;
			if (data[1] >= 0) {
				srcY = data[1];
			} else {
				srcY = data[1] + 256;
			}

			// When the mover matches the watched player id (viewingState), coordinates are used as
			// they are. Any other mover's coordinates go through BoardRotation.ROTATE and the turn
			// passes to index 0. The seated player also confirms receipt unless bit 4 of feature
			// is set.
			if (playerId == viewingState && playerId != -1) {
				//Doi thu di quan bai
				currentPlayerIndex = 1;
			} else {
				//minh di quan bai
				srcX = BoardRotation.ROTATE(srcX);
				srcY = BoardRotation.ROTATE(srcY);
				currentPlayerIndex = 0;
				//quan bai di dc doi thu nhan
				if (viewingState == -1 && (feature & 4) != 4) {
					GameBigOneScreen.connection.sendTurnPosReceivedConfirm(turnId);
				}
			}
			//change board
			chessRules.doMove(srcX, srcY, data[2], data[3]);

			//check mate after other
			boolean isMated2 = chessRules.isCheckMate(pendingIndex);
			if (isMated2) {
				Piece checked = chessRules.pieces[0].getColor() == pendingIndex ? chessRules.pieces[0]
						: chessRules.pieces[16];
				showCheckMate(checked, chessRules.getCheckingMatePiece());
				addBoardMessage(GameBigOneScreen.userInfo.userId, "Chiếu tướng!");
			} else {
				stopAction(checkMateSprite, checkMateAction);
			}
			// Clears the selection so that a touch started before the opponent's move cannot act
			// on the changed board.
			this.selectedPiece = null;
			this.targetPiece = null;

			//auto danh
			if (useAltMenu) {
				boolean isEnd;
				synchronized (this) {
					// ket thuc game hay chua
					isEnd = this.chessRules.isEnd(this.pendingIndex);
				}
				if (isEnd) {
					// nui ca
					this.gameResult = 0;
					this.waiting = true;
					GameBigOneScreen.connection
							.sendEndGame(0, 1, new byte[0]);
				} else if (this.chessRules.isCheckMate(this.pendingIndex)) {
					Piece checked2 = this.chessRules.pieces[0]
							.getColor() == this.pendingIndex ? this.chessRules.pieces[0]
							: this.chessRules.pieces[16];
					showCheckMate(checked2, this.chessRules
							.getCheckingMatePiece());
					addBoardMessage((SeatPlayerView) this.players
							.elementAt(1), "Chiếu tướng!"); // Chiếu tướng!
				}
			}
		}

		// The base handler runs after the board is updated, and then the timeline and highlight
		// follow the currentPlayerIndex chosen above.
		super.onOpponentTurnPos(playerId, feature, data, turnId);
		showTimeLineFor(((SeatPlayerView) players.get(currentPlayerIndex)).playerId);
		updateAvataBlink();
	}

	@Override
	public void onParseData(boolean reset) {
		// Keeps only the low four bits of each seat's pendingState, so 0x3A becomes 0x0A. A board
		// in state 1 loads boardData, and a later reset overrides that load with a fresh board.
		super.parseDataS();
		int count = this.players.size();
		for (int i = 0; i < count; i++) {
			SeatPlayerView player = (SeatPlayerView) this.players
					.elementAt(i);
			player.pendingState &= 0xF;
		}
		if (this.boardState == 1) {
			this.chessRules.setBoard(this.boardData, this.roundNo != 1);
		}
		if (reset) {
			this.chessRules.resetBoard();
		}
	}

	@Override
	public void onResetBoard() {
		// Clears the touch selection, clocks and rules together, so no stale piece reference
		// survives into the new board.
		super.resetBoardS();
		this.selectedPiece = null;
		this.targetPiece = null;
		resetAllClock();
		this.chessRules.resetBoard();
	}

	@Override
	public void onStartPlay() {
		// Clears the old board first. Round 1 plays side 0 and any other round plays side 1;
		// pendingIndex and ownSide are set before super.onStartPlay and renderBoardPeices run.
		cleanupBoard();
		SeatPlayerView player = (SeatPlayerView) this.players.get(this.currentPlayerIndex);
		showTimeLineFor(player.playerId);

		if (viewingState == -1) {//tong minh

			resetMenuState();
			updateAvataBlink();
		} else {
			drawItem.setIsEnabled(false);
			resignItem.setIsEnabled(false);
		}

		if (this.roundNo == 1) {
			pendingIndex = 0;
			this.chessRules.ownSide = 0;
		} else {
			pendingIndex = 1;
			this.chessRules.ownSide = 1;
		}

		super.onStartPlay();
		renderBoardPeices(); //bay quan co

		aboveMenuToggled = true; //keo ban co
		onTongleAboveMenu(null); //collaspie menu

		if (viewingState == -1) {
			boolean useAltMenu = ChineseChessBoard.useAltMenu;
		}
	}

	@Override
	protected void onTurnBackRsp(int feature) {
		//doi thu dong y tra lai nuoc di
		super.onTurnBackRsp(feature);
	}

	@Override
	protected void renderBackground() {
		// A single background sprite centered on the screen size.
		j_2 background = j_2.sprite("valtelor_main_bg.jpg");
		background.setPosition(n.a.m.c_2.make(getWidth() / 2.0F,
				getHeight() / 2.0F));
		addChild(background);
	}

	protected void renderBoardBackground() {
		//sprite ban co
		this.boardSprite = j_2.sprite("coup_board.png");
		this.boardSprite.setPosition(boardCenter);
		addChild(this.boardSprite);
	}

	public g_2 renderClock(float x, float y, String string) {
		// Builds a centered digit label at (x, y), sets its first text and adds it to the screen.
		g_2 countDownLabel = g_2.label("/123456789", "valtelor_number.png",
				9, 15, '/');
		countDownLabel.setAnchorPoint(0.5F, 0.5F);
		countDownLabel.setPosition(x, y);
		countDownLabel.setString(string);
		addChild(countDownLabel);
		return countDownLabel;
	}

	@Override
	public void renderGameDescImage() {
	}

	public void renderPlayMenu() {
		// All three buttons come from one atlas: row 3 is draw, row 2 is take pieces and row 1 is
		// resign, each using columns 1 to 3. Each button is bound to its handler by method name,
		// so renaming a handler breaks the click. Draw and resign start disabled. The chat button
		// stays hidden until onBoardInfo or onCreateBoard shows it.
		SizedImage menuItemPlay = new SizedImage(
				"coup_button.png", 60.0F, 30.0F);
		drawItem = MenuItemFactory.createMenuItem(menuItemPlay, 3, 1,
				3, 2, 3, 3, this, "onClickCauHoa", 451.0F, 22.0F);
		takePiecesItem = MenuItemFactory.createMenuItem(menuItemPlay, 2, 1,
				2, 2, 2, 3, this, "onClickRequestPiecesAn", 394.0F, 22.0F);
		resignItem = MenuItemFactory.createMenuItem(menuItemPlay, 1, 1, 1, 2,
				1, 3, this, "onClickXinThua", 338.0F, 22.0F);

		drawItem.setIsEnabled(false);
		takePiecesItem.setIsEnabled(true);
		resignItem.setIsEnabled(false);

		chatButton = new SpriteButton("chat_button.png", 1);
		chatButton
				.setTouchMargin(8.0F, 1.0F);
		chatButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		chatButton.setPosition(n.a.m.c_2.ccp(390.0F, 48.0F));
		chatButton.setClickTarget(this, "onClickChat");

		waitingIcon = n.a.g.a_2.menu(drawItem, takePiecesItem, resignItem);
		waitingIcon.setPosition(n.a.m.c_2.make(0.0F, 0.0F));
		invisibleMenu();

		addChild(chatButton);
		chatButton.setVisible(false);
		addChild(waitingIcon, optionFiftyTwo, menuTag);
	}

	public void reposBoard() {
		// Snaps every piece, including dead ones, back to its board coordinate and hides the
		// selection highlight.
		this.clickBlinkSprite.setVisible(false);
		for (int i = 0; i < this.chessRules.pieces.length; i++) {
			Piece piece = this.chessRules.pieces[i];
			piece.setPosition(piece.getBoardCoordinate());
		}
	}

	@Override
	public void setBoardInfoPanelPosition() {
		// Anchored left-middle at x 325, 23 units above the vertical center.
		this.infoPanel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.5F));
		this.infoPanel.setPosition(n.a.m.c_2.ccp(325.0F,
				(getContentSize().b) / 2.0F + 23));
	}

	public void setClickVisibleAt(Piece piece) {
		if (piece == null) {
			return;
		}
		this.clickBlinkSprite.setPosition(piece.getPositionRef());
		runAction(this.clickBlinkSprite, this.clickBlinkAction);
	}

	@Override
	public void setFunctionButtonPostion() {
		// Right-aligns the menu button at the top: x is the content width minus the button width
		// times designScale.
		this.menuButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		this.menuButton.setPosition(n.a.m.c_2.ccp(getContentSize().a
				- this.menuButton.getContentSize().a
				* GameBigOneScreen.designScale - 0, getContentSize().b
				- 4.0F));
		this.menuButton.setAnchorPointScale(n.a.m.c_2.ccp(1.0F, 0.5F));

		this.backButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0.0F));
		this.backButton.setPosition(n.a.m.c_2.ccp(325.0F, getContentSize().b
				+ 5.0F));
	}

	public void setPieceAtIndex(int index, Piece piece) {
		// Out-of-range indices are ignored, so the array size never changes.
		if (index < 0) {
			return;
		}
		if (index >= this.chessRules.pieces.length) {
			return;
		}
		this.chessRules.pieces[index] = piece;
	}

	@Override
	public void setSharePositon() {
		this.shareButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		this.shareButton.setPosition(n.a.m.c_2.ccp(400.0F, 287.0F));
	}

	@Override
	public void setTimeTreasurePosition() {
		// The time label is right-anchored at the box's scaled right edge, 11 units lower, and the
		// hint sits 105 units left of the box.
		this.treasureBox.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		this.treasureBox.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.getWidth()
				- 32.0F, 50.0F));
		this.treasureTimeLabel.setAnchorPoint(n.a.m.c_2.ccp(1.0F, 0.0F));
		this.treasureTimeLabel.setPosition(n.a.m.c_2.ccp(this.treasureBox
				.getPosition().a
				+ this.treasureBox.getContentSize().a
				* GameBigOneScreen.designScale,
				this.treasureBox.getPosition().b - 11.0F));
		this.treasureHint.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		this.treasureHint.setPosition(n.a.m.c_2.ccp(
				this.treasureBox.getPosition().a - 105.0F,
				this.treasureBox.getPosition().b));
	}

	@Override
	protected void showReadyTime() {
		// Skipped when there is no main player or that player is a bot. A new countdown is built
		// on each call, but it is added to the tree only when no child already holds
		// readyTimerTag; it is started either way.
		SeatPlayerView player = getMainPlayer();
		if ((player == null) || (player.isBot)) {
			return;
		}
		readyTimer = new ReadyCountdown(this, "ID_READY_TIMER");
		PositionUtil.setPos(this.readyTimer, 0.0F, 0.0F);
		readyTimer.initView();
		if (getChildByTag(readyTimerTag) == null) {
			addChild(readyTimer, 0, readyTimerTag);
		}
		readyTimer.start();
	}

	@Override
	public void turnBackReq(int timeWait) {
		//gui quan bai di truoc
		super.turnBackReq(timeWait);
	}
}
