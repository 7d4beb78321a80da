/*
 * Draws and drives a two-player board game screen. The constructor builds the board, piece sheet,
 * twenty move-hint markers, animated effects, three clocks and a three-button menu once; after
 * that the screen reacts to touches and server callbacks. A local move takes two taps (a piece,
 * then a hint marker), is checked through chessBoard.tryMove and is sent by doMove. Remote moves
 * arrive in onOpponentTurnPos, are read as unsigned bytes, rotated when needed and applied with
 * chessBoard.doMove. Every handler reads and updates the inherited currentPlayerIndex and
 * pendingIndex, onClockTick counts the clocks down, and getInstance serves one shared instance
 * until clearInstance drops it.
 */
package chess;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.board.BoardScreen;
import app.board.ReadyCountdown;
import app.board.SeatPlayerView;
import app.board.SoundManager;
import app.input.SizedImage;
import app.input.SpriteButton;
import utils.MenuItemFactory;
import utils.PositionUtil;
import vip.game.biggroup.GameBigOneScreen;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.a.b_2;
import n.a.h.j_2;
import n.a.h.l_2;
import n.a.h.m_2;
import n.a.h.g_2;
import n.a.h.h_2;
import n.a.a.d.a_2;
import n.a.g.f_2;
import valtelor.PointMarker;
import valtelor.Piece;
import valtelor.ChessRules;
import valtelor.BoardRotation;
import valtelor.PlayerInfo;

public class ChessBoardLayer extends BoardScreen {
	/**
	 * Lazily created shared screen; clearInstance sets it to null so the next getInstance builds a
	 * fresh one.
	 */
	private static ChessBoardLayer instance;

	/**
	 * Used only as the board sprite's position in renderBoardBackground, not as a size.
	 */
	public static final c_2 boardSize = c_2.make(160.0f, 160.0f);
	/**
	 * Countdown of clock ticks; each time it reaches zero it is refilled to 120 and one second is
	 * taken from a side's clock.
	 */
	private int turnTicks;
	private g_2 turnCountdownLabel;
	/**
	 * Both sides start at 20 minutes in resetAllClock and can be overwritten by server time
	 * messages in addBoardMessage.
	 */
	private int playerMinutes, playerSeconds;
	private g_2 opponentClockLabel;
	private g_2 playerClockLabel;
	private int opponentMinutes, opponentSeconds;
	private j_2 avatarBlinkSprite;
	private n.a.a.a.c_2 avatarBlinkAction;
	private j_2 explodeSprite;
	private a_2 explodeAction;
	private j_2 boardSprite;
	private h_2 boardLayer;
	public SizedImage pieceSheet;
	/**
	 * True while the hint markers for selectedPiece are shown; it decides whether the next touch
	 * picks a target or a piece.
	 */
	private boolean hintsVisible = false;
	/**
	 * Selection carried from ccTouchesBegan to ccTouchesEnded and read again by doMove when the
	 * move is sent, so both must stay set until doMove returns.
	 */
	private Piece selectedPiece;
	private PointMarker selectedTarget;
	/**
	 * Fixed pool of markers filled by Piece.showAvailableMove and hidden together by
	 * invisibleAllPoints.
	 */
	private PointMarker[] hintPoints;
	private ChessRules chessBoard;
	private j_2 checkMateSprite;
	private n.a.a.a.c_2 checkMateAction;
	private n.a.a.a.c_2 blinkAction;
	private j_2 blinkSprite;
	private f_2 undoItem, surrenderItem, drawItem;
	private SpriteButton chatButton;

	public ChessBoardLayer() {
		super();
		renderBoardBackground();
		// boardLayer must exist before renderAvailablPoints, renderExplodeEffect and renderEffect
		// run, since each adds its nodes to it.
		boardLayer = n.a.f.b_2.node_2();
		addChild(boardLayer, 3);
		pieceSheet = new SizedImage("valtelor_piece_alas.png", 64, 64);
		chessBoard = new ChessRules();
		renderAvailablPoints();
		renderPlayMenu();
		renderExplodeEffect();
		// renderEffect returns the sprite first and the action second; the casts below depend on
		// that order.
		Object[] checkMate = renderEffect("check_mate_atlas.png", 4, 32, 32,
				1.0f, 1.5f);
		checkMateSprite = (j_2) checkMate[0];
		checkMateAction = (n.a.a.a.c_2) checkMate[1];
		Object[] blink = renderEffect("valtelor_blink_atlas.png", 3, 38, 38,
				1.0f, 1.5f);
		blinkSprite = (j_2) blink[0];
		blinkAction = (n.a.a.a.c_2) blink[1];
		Object[] blinkAvata = renderEffect("avata_blink.png", 2, 55, 75, 1.0f,
				2.0f);
		avatarBlinkSprite = (j_2) blinkAvata[0];
		avatarBlinkAction = (n.a.a.a.c_2) blinkAvata[1];
		// The three clock labels share x 437 and differ only in y.
		turnCountdownLabel = renderClock(437, 169, "00");
		playerClockLabel = renderClock(437, 236, "00/00");
		opponentClockLabel = renderClock(437, 108, "00/00");
	}

	public static void clearInstance() {
		ChessBoardLayer.instance = null;
	}

	/**
	 * Pads to two digits: 7 becomes 07, while 12 stays 12.
	 */
	private String formatTime(int value) {
		if (value < 10) {
			return "0" + value;
		} else {
			return String.valueOf(value);
		}
	}

	/**
	 * Not synchronized; the first call creates the screen and later calls return the same object.
	 */
	public static ChessBoardLayer getInstance() {
		if (instance == null)
			instance = new ChessBoardLayer();
		return instance;
	}

	/**
	 * Builds frames 1 to count through createSpriteFromAtlas(sheet, 1, i) and registers each in
	 * the shared frame cache under the image name plus its index, for example avata_blink.png1 and
	 * avata_blink.png2. The list holds the frames read back from the cache. The first frame seeds
	 * a hidden sprite at the given scale on boardLayer, and the returned pair is that sprite and a
	 * wrapped animation action lasting time seconds.
	 */
	private Object[] renderEffect(String image, int count, float fw, float fh,
			float scale, float time) {
		ArrayList<l_2> frames = new ArrayList<l_2>();
		SizedImage sheet = new SizedImage(image, fw, fh);
		for (int i = 1; i <= count; i++) {
			n.a.h.j_2 sprite = MenuItemFactory.createSpriteFromAtlas(sheet, 1, i);
			l_2 sframe = l_2.frame(sprite.getTexture(),
					sprite.getTextureRect(), c_2.zero());
			m_2.sharedSpriteFrameCache().addSpriteFrame(sframe,
					image + i);
			frames.add(m_2.sharedSpriteFrameCache()
					.getSpriteFrame(image + i));
		}

		n.a.h.j_2 sprite = n.a.h.j_2.sprite(frames.get(0));
		sprite.setScale(scale);
		sprite.setVisible(false);
		boardLayer.addChild(sprite);
		return new Object[] {
				sprite,
				n.a.a.a.c_2.action(a_2.action(time,
						n.a.h.a_2.animation(image, frames), true)) };
	}

	/**
	 * Walks the sheet as 3 by 4 cells, giving 12 frames in order 11, 12 up to 34; the key is built
	 * by string concatenation, so i 1 and j 2 give explode_effect12, not a sum.
	 */
	private void renderExplodeEffect() {
		ArrayList<l_2> frames = new ArrayList<l_2>();
		SizedImage sheet = new SizedImage("explode_effect.png", 105, 90);
		for (int i = 1; i <= 3; i++)
			for (int j = 1; j <= 4; j++) {
				n.a.h.j_2 sprite = MenuItemFactory.createSpriteFromAtlas(sheet, i, j);
				l_2 sframe = l_2.frame(sprite.getTexture(),
						sprite.getTextureRect(), c_2.zero());
				m_2.sharedSpriteFrameCache().addSpriteFrame(
						sframe, "explode_effect" + i + j);
				frames.add(m_2.sharedSpriteFrameCache()
						.getSpriteFrame("explode_effect" + i + j));
			}
		// A blank 10 by 10 alpha bitmap gives the sprite a texture before the animation supplies
		// frames; unlike the sprites from renderEffect, this one is left visible until
		// onCreateBoard hides it.
		explodeSprite = n.a.h.j_2.sprite(Bitmap.createBitmap(10, 10,
				Bitmap.Config.ALPHA_8));
		explodeSprite.setScale(1.5f);
		boardLayer.addChild(explodeSprite);
		explodeAction = a_2.action(0.7f,
				n.a.h.a_2.animation("explode_effect", frames), true);
	}

	/**
	 * Acts only for a piece of the side in pendingIndex. tryMove runs under the same lock as the
	 * end checks in doMove and onOpponentTurnPos. On a legal move the turn state changes before
	 * doMove sends it: with useAltMenu the turn passes to index 1 at once, otherwise the screen
	 * waits and boardReady is cleared.
	 */
	private void handleMove(Piece piece, PointMarker hintPoint) {
		if (piece.getColor() == pendingIndex) {
			boolean moved = false;
			if (selectedPiece != null) {
				synchronized (this) {
					moved = chessBoard.tryMove(selectedPiece.getLocation(),
							hintPoint.getLocation());
				}
			}
			if (moved) {
				if (useAltMenu)
					currentPlayerIndex = 1;
				else {
					waiting = true;
					boardReady = false;
				}
				doMove();
			}
		}
	}

	private void invisibleAllPoints() {
		hintsVisible = false;
		for (int i = 0; i < hintPoints.length; i++) {
			hintPoints[i].setVisible(false);
		}
	}

	/**
	 * Converts the touch to GL coordinates once, then converts it into each visible, live piece's
	 * node space and tests it against that piece's rect; the first match in array order wins.
	 * Point and rect objects are borrowed from shared pools and freed after the loop, which is why
	 * the search breaks instead of returning. Hint markers are searched through this same method,
	 * since a PointMarker array passes as Piece[], and only hits on pieces that are not markers
	 * play sound 21.
	 */
	private Piece pieceForTouch(MotionEvent touch, Piece[] pieces) {
		Piece result = null;
		n.a.m.a.c_2 pools = n.a.m.a.c_2.getInstance();
		n.a.n.c.c_2 pointPool = pools.getCGPointPool();
		n.a.n.c.c_2 rectPool = pools.getCGRectPool();
		c_2 point = (c_2) pointPool.get();
		c_2 toPoint = (c_2) pointPool.get();
		d_2 rect = (d_2) rectPool.get();
		n.a.h.c_2.sharedDirector().convertToGL(touch.getX(), touch.getY(), point);
		for (int i = 0; i < pieces.length; i++) {
			Piece piece = pieces[i];
			if (piece.getVisible() && !piece.isDead) {
				piece.convertToNodeSpace(point.a, point.b, toPoint);
				piece.rect(rect);
				b_2.zero(rect.a);
				if (d_2.containsPoint(rect, toPoint)) {
					if (!(piece instanceof PointMarker))
						SoundManager.playSound(21);
					result = piece;
					break;
				}
			}
		}
		pointPool.free(point);
		pointPool.free(toPoint);
		rectPool.free(rect);
		return result;
	}

	/**
	 * Twenty markers are made once, hidden, and added to boardLayer at z-order 200.
	 */
	private void renderAvailablPoints() {
		hintPoints = new PointMarker[20];
		for (int i = 0; i < 20; i++) {
			PointMarker hint = new PointMarker();
			hint.setVisible(false);
			boardLayer.addChild(hint, 200);
			hintPoints[i] = hint;
		}
	}

	/**
	 * Skips dead pieces. The parent check keeps a piece from being added twice across repeated
	 * calls, and restore runs on every live piece each time.
	 */
	private void renderBoardPeices() {
		for (int i = 0; i < chessBoard.pieces.length; i++) {
			Piece piece = chessBoard.pieces[i];
			if (!piece.isDead) {
				piece.setPosition(piece.getBoardCoordinate());
				if (piece.getParent() == null)
					boardLayer.addChild(piece);
				piece.restore();
			}
		}
	}

	/**
	 * Values reset to 20 minutes, but the labels show 00/00 until the next onClockTick redraws
	 * them.
	 */
	private void resetAllClock() {
		playerMinutes = 20;
		playerSeconds = 0;
		opponentMinutes = 20;
		opponentSeconds = 0;
		turnTicks = 0;
		turnCountdownLabel.setString("00");
		playerClockLabel.setString("00/00");
		opponentClockLabel.setString("00/00");
	}

	/**
	 * Undo starts disabled; doMove enables it after the player's move.
	 */
	private void resetMenuState() {
		drawItem.setIsEnabled(true);
		surrenderItem.setIsEnabled(true);
		undoItem.setIsEnabled(false);
	}

	/**
	 * Stopping first keeps a restarted effect from running alongside its previous run.
	 */
	private void runAction(h_2 node, n.a.a.a.a_2 action) {
		node.setVisible(true);
		node.stopAllActions();
		node.runAction(action);
	}

	private void showCheckMate(Piece matedPiece, Piece matePiece) {
		checkMateSprite.setScale(1.5f);
		checkMateSprite.setPosition(matedPiece.getBoardCoordinate());
		runAction(checkMateSprite, checkMateAction);
		SoundManager.playSound(20);
	}

	private void stopAction(h_2 node, n.a.a.a.a_2 action) {
		node.stopAllActions();
		node.setVisible(false);
	}

	/**
	 * Places the blink on the avatar of the seat at currentPlayerIndex.
	 */
	private void updateAvataBlink() {
		if (avatarBlinkSprite != null) {
			avatarBlinkSprite
					.setPosition(((SeatPlayerView) players.get(currentPlayerIndex)).getAvatarPos());
			runAction(avatarBlinkSprite, avatarBlinkAction);
		}
	}

	@Override
	public void addBoardMessage(int playerId, String message) {
		// Remaining clock time announced by the server is copied into the local clocks
		if (message.contains("Thời gian còn lại: ")) {
			try {
				String timeText = message.substring(18);
				String minutes = timeText.substring(1,
						timeText.indexOf('p'));
				String second = timeText.substring(timeText
						.indexOf('h') + 2, timeText
						.indexOf('s'));
				if (getGamePlayerById(playerId).timerId == 1) {
					opponentMinutes = Integer.valueOf(minutes).intValue();
					opponentSeconds = Integer.valueOf(second).intValue();
				} else {
					playerMinutes = Integer.valueOf(minutes).intValue();
					playerSeconds = Integer.valueOf(second).intValue();
				}
			} catch (Exception e) {
			}
		}
		super.addBoardMessage(playerId, message);
	}

	@Override
	public void addHostPlayerToList() {
		SeatPlayerView player = new PlayerInfo(GameBigOneScreen.userInfo.userId,
				GameBigOneScreen.userInfo.name, GameBigOneScreen.userInfo.level,
				(byte) GameBigOneScreen.userInfo.avatar,
				GameBigOneScreen.userInfo.money, GameBigOneScreen.userInfo.rank,
				(byte) 1, true);
		players.addElement(player);
		player.renderPlayer(this, playerLayout, playerTag);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (hintsVisible) {
			selectedTarget = (PointMarker) pieceForTouch(event, hintPoints);
			if (selectedTarget == null) {
				invisibleAllPoints();
				selectedPiece = pieceForTouch(event, chessBoard.pieces);
			}
		} else
			selectedPiece = pieceForTouch(event, chessBoard.pieces);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean result = true;
		if (viewingState != -1 || currentPlayerIndex != 0)
			return false;
		if (selectedPiece != null) {
			setClickVisibleAt(selectedPiece);
			if (selectedTarget == null) {
				hintsVisible = true;
				selectedPiece.showAvailableMove(chessBoard, hintPoints);
			} else {
				invisibleAllPoints();
				if (selectedPiece.getColor() == pendingIndex) {
					boardLayer.reorderChild(selectedPiece, 200);
					handleMove(selectedPiece, selectedTarget);
				} else {
					SoundManager.playSound(19);
				}
				selectedPiece = null;
				selectedTarget = null;
			}
		} else
			invisibleAllPoints();
		return result;
	}

	@Override
	public void cleanupBoard() {
		for (int i = 0; i < chessBoard.pieces.length; i++) {
			chessBoard.pieces[i].setVisible(false);
		}
		stopAction(blinkSprite, blinkAction);
		stopAction(explodeSprite, explodeAction);
		stopAction(checkMateSprite, checkMateAction);
		stopAction(avatarBlinkSprite, avatarBlinkAction);
		invisibleAllPoints();
	}

	/**
	 * The end and check tests look at the side that moves next, 1 - pendingIndex, and when the
	 * game has ended the check test is skipped. Turn code 2 marks check and 0 a plain move.
	 * Locations travel as bytes, so 200 is sent as -56 and restored by adding 256 on receipt.
	 * drawRequests counts down to 0, and undo is enabled while fewer than three turn-backs were
	 * asked and no draw count remains.
	 */
	public void doMove() {
		boolean gameEnd = false;
		boolean checkMate = false;
		synchronized (this) {
			gameEnd = chessBoard.isEnd(1 - pendingIndex);
		}
		if (gameEnd) {
			waiting = true;
		} else if (chessBoard.isCheckMate(1 - pendingIndex)) {
			checkMate = true;
		}
		int turnCode = checkMate ? 2 : 0;
		GameBigOneScreen.connection.sendTurnPos(turnCode,
				new byte[] { (byte) (selectedPiece.getLocation()),
						(byte) (selectedTarget.getLocation()) }, lastTurnPos);
		if (drawRequests > 0)
			drawRequests--;
		if (turnBackRequests < 3 && drawRequests == 0) {
			if (!useAltMenu)
				undoItem.setIsEnabled(true);
			else
				undoItem.setIsEnabled(true);
		}
	}

	@Override
	public void doWhenTimeOut() {
		if (viewingState == -1 && currentPlayerIndex == 0) {
			changeWaitingState(true);
			GameBigOneScreen.connection.sendEndGame((byte) 0, (byte) 0,
					new byte[0]);
		}
	}

	public void explodeAt(Piece piece) {
		explodeSprite.setPosition(piece.getBoardCoordinate());
		runAction(explodeSprite, explodeAction);
	}

	@Override
	public float getAvatarHolderScale() {
		return 0.85f;
	}

	@Override
	public int getBoardGameId() {
		return 2;
	}

	@Override
	public PlayerInfo initPlayer(int playerId, String name,
			byte customAvatar, byte status, int gold, int roomid,
			byte zoneLevel, boolean vip) {
		return new PlayerInfo(playerId, name, customAvatar, status, gold,
				roomid, zoneLevel, vip);
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		if (viewingState != -1) {
			if (boardState == 1) {
				showTimeLineFor(((SeatPlayerView) players.get(currentPlayerIndex)).playerId);
				aboveMenuToggled = true;
				onTongleAboveMenu(null);
				updateAvataBlink();
			}
		}
		if (viewingState == -1) {
			chatButton.setVisible(true);
		} else
			chatButton.setVisible(false);

		drawItem.setIsEnabled(false);
		surrenderItem.setIsEnabled(false);
		undoItem.setIsEnabled(false);
		if (boardState == 1)
			renderBoardPeices();
	}

	/**
	 * Runs three seconds after onEndGame, reached through makeDelayCallback by this method's name;
	 * it clears the board only if canAct is still false at that time.
	 */
	public void onCleanupBoardEndGame(Object param) {
		if (!canAct)
			cleanupBoard();
	}

	/**
	 * Each draw request is counted, and the third one (endGameRequests 3) disables the draw
	 * button.
	 */
	public void onClickCauHoa(Object sender) {
		if (viewingState != -1 || !canAct)
			return;
		GameBigOneScreen.connection.sendEndGameRequest((byte) 2);
		endGameRequests++;
		if (endGameRequests > 2)
			drawItem.setIsEnabled(false);
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	/**
	 * Waits for the reply and counts the request; doMove stops enabling undo once three requests
	 * have been made.
	 */
	public void onClickDiLai(Object menuItem) {
		if (viewingState != -1 || !canAct)
			return;
		waiting = true;
		GameBigOneScreen.connection.sendTurnBackReq();
		this.turnBackRequests++;
	}

	/**
	 * Accepting the opponent's undo applies it locally first for the seat at index 1, then
	 * confirms to the server.
	 */
	public void onClickDongYDiLai(Object sender) {
		int playerId = ((SeatPlayerView) players.get(1)).playerId;
		turnBackReq(playerId);
		GameBigOneScreen.connection.sendTurnBackAcceptCnf(true);
	}

	public void onClickKhongDongYDiLai(Object sender) {
		GameBigOneScreen.connection.sendTurnBackAcceptCnf(false);
	}

	/**
	 * Asks for confirmation with notice id 101 and this screen as the listener before
	 * surrendering.
	 */
	public void onClickXinThua(Object item) {
		if (viewingState != -1 || !canAct)
			return;
		GameBigOneScreen.showCNotifyMessage(101,
				"Bạn có chắc?", this);
	}

	/**
	 * Each call first wraps any clock at zero seconds to 59, dropping a minute while minutes are
	 * above zero, so after resetAllClock the player clock first shows 19/59. Every 120 calls,
	 * while canAct, one second is taken from one side's clock, chosen by currentPlayerIndex.
	 * counter drives the turn label, and when it reaches 0 on the seated player's own turn,
	 * doWhenTimeOut runs.
	 */
	public void onClockTick(int counter) {
		if (playerSeconds == 0) {
			playerSeconds = 59;
			if (playerMinutes > 0) {
				playerMinutes--;
			}
		}
		if (opponentSeconds == 0) {
			opponentSeconds = 59;
			if (opponentMinutes > 0) {
				opponentMinutes--;
			}
		}
		if (turnTicks == 0) {
			turnTicks = 120;
			if (canAct) {
				if (currentPlayerIndex == 0)
					opponentSeconds--;
				else
					playerSeconds--;
			}
		}
		turnTicks--;
		playerClockLabel.setString(new StringBuilder(formatTime(playerMinutes))
				.append("/").append(formatTime(playerSeconds)).toString());
		opponentClockLabel.setString(new StringBuilder(
				formatTime(opponentMinutes)).append("/")
				.append(formatTime(opponentSeconds)).toString());
		turnCountdownLabel.setString(String.valueOf(counter));
		if (viewingState == -1 && currentPlayerIndex == 0
				&& counter == 0)
			doWhenTimeOut();
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		blinkSprite.setVisible(false);
		explodeSprite.setVisible(false);
		checkMateSprite.setVisible(false);
		avatarBlinkSprite.setVisible(false);
		chatButton.setVisible(true);
	}

	@Override
	public void onEndGame() {
		drawItem.setIsEnabled(false);
		surrenderItem.setIsEnabled(false);
		undoItem.setIsEnabled(false);
		if (getMyseft().winOrderState == 1)
			SoundManager.playSound(12);
		else
			SoundManager.playSound(22);
		resetAllClock();
		super.onEndGame();
		makeDelayCallback(3.0f, "onCleanupBoardEndGame");
	}

	@Override
	public void onExit() {
		cleanupBoard();
		cleanupAllPlayerView();
		resetAllClock();
		super.onExit();
	}

	@Override
	public void onOpponentExitBoard(int playerId, int money, byte[] params) {
		canAct = false;
		currentPlayerIndex = 0;
		stopAction(avatarBlinkSprite, avatarBlinkAction);
		super.onOpponentExitBoard(playerId, money, params);
	}

	@Override
	public void onOpponentTurnPos(int playerId, int position,
			byte[] turnPostion, int oid) {
		if (turnPostion == null || turnPostion.length == 0)
			return;
		lastTurnPos = oid;
		if (playerId == GameBigOneScreen.userInfo.userId) {
			waiting = false;
			currentPlayerIndex = 1;

			int opponentColor = 1 - pendingIndex;
			// board locations are sent as unsigned bytes
			int from = (turnPostion[0] >= 0) ? turnPostion[0]
					: (turnPostion[0] + 256);
			int to = (turnPostion[1] >= 0) ? turnPostion[1]
					: (turnPostion[1] + 256);
			chessBoard.doMove(from, to);
			if (chessBoard.isEnd(opponentColor)) {
				waiting = true;
				GameBigOneScreen.connection.sendEndGame((byte) 1, (byte) 1,
						new byte[0]);
			}
			if (chessBoard.isCheckMate(opponentColor)) {
				showCheckMate(
						opponentColor == chessBoard.pieces[0].getColor() ? chessBoard.pieces[0]
								: chessBoard.pieces[16],
						chessBoard.getCheckingMatePiece());
				addBoardMessage(GameBigOneScreen.userInfo.userId, "Chiếu tướng!");
			} else {
				stopAction(checkMateSprite, checkMateAction);
			}
		} else {
			int from, to;
			from = turnPostion[0] >= 0 ? turnPostion[0]
					: (turnPostion[0] + 256);
			to = turnPostion[1] >= 0 ? turnPostion[1] : (turnPostion[1] + 256);
			if (playerId != viewingState || playerId == -1) {
				from = BoardRotation.ROTATE(from);
				to = BoardRotation.ROTATE(to);
				currentPlayerIndex = 0;
				// Receipt is confirmed only by a seated player and only when bit 0x4 of position
				// is clear: position 1 confirms, 5 does not.
				if (viewingState == -1 && (position & 0x4) != 0x4) {
					GameBigOneScreen.connection
							.sendTurnPosReceivedConfirm(oid);
				}
			} else
				currentPlayerIndex = 1;
			chessBoard.doMove(from, to);
			if (chessBoard.isCheckMate(pendingIndex)) {
				showCheckMate(
						pendingIndex == chessBoard.pieces[0].getColor() ? chessBoard.pieces[0]
								: chessBoard.pieces[16],
						chessBoard.getCheckingMatePiece());
				addBoardMessage(GameBigOneScreen.userInfo.userId, "Chiếu tướng!");
			} else {
				stopAction(checkMateSprite, checkMateAction);
			}
			selectedPiece = null;
			selectedTarget = null;

			// With useAltMenu this side runs its own end test for pendingIndex and, on an end,
			// reports end game 0,1 with gameResult 0.
			if (useAltMenu) {
				boolean endGame = false;
				synchronized (this) {
					if (chessBoard.isEnd(pendingIndex)) {
						endGame = true;
					}
				}
				if (endGame) {
					gameResult = 0;
					waiting = true;
					GameBigOneScreen.connection.sendEndGame((byte) 0, (byte) 1,
							new byte[0]);
				} else {
					if (chessBoard.isCheckMate(pendingIndex)) {
						showCheckMate(
								pendingIndex == chessBoard.pieces[0].getColor() ? chessBoard.pieces[0]
										: chessBoard.pieces[16],
								chessBoard.getCheckingMatePiece());
						addBoardMessage((SeatPlayerView) players.elementAt(1),
								"Chiếu tướng!");
					}
				}
			}
		}
		// The base class runs after the board and turn index are updated, so the timeline and
		// avatar blink below read the new currentPlayerIndex.
		super.onOpponentTurnPos(playerId, position, turnPostion, oid);
		showTimeLineFor(((SeatPlayerView) players.get(currentPlayerIndex)).playerId);
		updateAvataBlink();
	}

	@Override
	public void onParseData(boolean parseAll) {
		super.parseDataS();
		int count = players.size();
		for (int i = 0; i < count; i++) {
			((SeatPlayerView) players.elementAt(i)).pendingState &= 0xf;
		}

		if (boardState == 1)
			chessBoard.setBoard(boardData, roundNo != 1);
		if (parseAll)
			chessBoard.resetBoard();
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		selectedPiece = null;
		selectedTarget = null;
		resetAllClock();
		chessBoard.resetBoard();
	}

	@Override
	public void onStartPlay() {
		cleanupBoard();
		showTimeLineFor(((SeatPlayerView) players.get(currentPlayerIndex)).playerId);
		if (viewingState == -1) {
			resetMenuState();
			updateAvataBlink();
		} else {
			drawItem.setIsEnabled(false);
			surrenderItem.setIsEnabled(false);
			undoItem.setIsEnabled(false);
		}
		if (roundNo == 1) {
			pendingIndex = 0;
			chessBoard.ownSide = 0;
		} else {
			pendingIndex = 1;
			chessBoard.ownSide = 1;
		}
		super.onStartPlay();
		renderBoardPeices();
		aboveMenuToggled = true;
		onTongleAboveMenu(null);
		if (viewingState == -1 && useAltMenu) {
		}
	}

	@Override
	protected void onTurnBackRsp(int playerId) {
		if (viewingState == -1) {
			if (currentPlayerIndex == 0)
				chessBoard.turnBack(2);
			else
				chessBoard.turnBack(1);
			currentPlayerIndex = 0;
		} else {
			if (viewingState == playerId) {
				if (currentPlayerIndex == 0)
					chessBoard.turnBack(1);
				else
					chessBoard.turnBack(2);
				currentPlayerIndex = 1;
			} else {
				if (currentPlayerIndex == 0)
					chessBoard.turnBack(2);
				else
					chessBoard.turnBack(1);
				currentPlayerIndex = 0;
			}
		}
		selectedPiece = null;
		super.onTurnBackRsp(playerId);
		reposBoard();
		showTimeLineFor(((SeatPlayerView) players.get(currentPlayerIndex)).playerId);
		updateAvataBlink();
	}

	@Override
	protected void renderBackground() {
		n.a.h.j_2 bg = n.a.h.j_2.sprite("valtelor_main_bg.jpg");
		bg.setPosition(c_2.make(getWidth() / 2.0f, getHeight() / 2.0f));
		addChild(bg);
	}

	protected void renderBoardBackground() {
		boardSprite = j_2.sprite("valtelor_board.png");
		boardSprite.setPosition(boardSize);
		addChild(boardSprite);
	}

	/**
	 * The label draws its characters from valtelor_number.png in 9 by 15 cells, with the glyph
	 * order given by the first argument; it is centred on (x, y) and added to this screen.
	 */
	public g_2 renderClock(float x, float y, String str) {
		g_2 label = g_2.label("/123456789", "valtelor_number.png", 9, 15,
				'/');
		label.setAnchorPoint(0.5f, 0.5f);
		label.setPosition(x, y);
		label.setString(str);
		addChild(label);
		return label;
	}

	@Override
	public void renderGameDescImage() {
	}

	/**
	 * The three buttons share one sheet and stay disabled until resetMenuState, and they are
	 * gathered in waitingIcon. Each click goes to a method named by a string here, so renaming
	 * those methods means changing the strings too.
	 */
	public void renderPlayMenu() {
		SizedImage sheet = new SizedImage("valtelor_button.png", 60, 30);
		drawItem = MenuItemFactory.createMenuItem(sheet, 3, 1, 3, 2, 3, 3, this,
				"onClickCauHoa", 451, 22);
		undoItem = MenuItemFactory.createMenuItem(sheet, 2, 1, 2, 2, 2, 3, this,
				"onClickDiLai", 394, 22);
		surrenderItem = MenuItemFactory.createMenuItem(sheet, 1, 1, 1, 2, 1, 3, this,
				"onClickXinThua", 338, 22);
		drawItem.setIsEnabled(false);
		undoItem.setIsEnabled(false);
		surrenderItem.setIsEnabled(false);
		chatButton = new SpriteButton("chat_button.png", 1);
		chatButton.setTouchMargin(8, 1);
		chatButton.setAnchorPoint(c_2.ccp(0, 0));
		chatButton.setPosition(c_2.ccp(390, 48));
		chatButton.setClickTarget(this, "onClickChat");
		waitingIcon = n.a.g.a_2.menu(drawItem, undoItem, surrenderItem);
		waitingIcon.setPosition(c_2.make(0, 0));
		invisibleMenu();
		addChild(chatButton);
		chatButton.setVisible(false);
		addChild(waitingIcon, optionFiftyTwo, menuTag);
	}

	/**
	 * Snaps every piece back to its board coordinate, as needed after a turn-back, and hides the
	 * selection blink.
	 */
	public void reposBoard() {
		blinkSprite.setVisible(false);
		for (int i = 0; i < chessBoard.pieces.length; i++) {
			chessBoard.pieces[i].setPosition(chessBoard.pieces[i]
					.getBoardCoordinate());
		}
	}

	@Override
	public void setBoardInfoPanelPosition() {
		infoPanel.setAnchorPoint(c_2.ccp(0, 0.5f));
		infoPanel.setPosition(c_2.ccp(325, getContentSize().b / 2 + 23));
	}

	/**
	 * Uses the piece's current position rather than its board coordinate, so the blink sits where
	 * the piece is drawn.
	 */
	public void setClickVisibleAt(Piece piece) {
		if (piece != null) {
			blinkSprite.setPosition(piece.getPositionRef());
			runAction(blinkSprite, blinkAction);
		}
	}

	@Override
	public void setFunctionButtonPostion() {
		menuButton.setAnchorPoint(c_2.ccp(0, 0));
		menuButton.setPosition(c_2.ccp(getContentSize().a
				- menuButton.getContentSize().a * GameBigOneScreen.designScale -0,
				getContentSize().b - 4));
		menuButton.setAnchorPointScale(c_2.ccp(1, 0.5f));
		backButton.setAnchorPoint(c_2.ccp(0, 0));
		backButton.setPosition(c_2.ccp(325, getContentSize().b + 5));
	}

	@Override
	public void setSharePositon() {
		shareButton.setAnchorPoint(c_2.ccp(0, 0));
		shareButton.setPosition(c_2.ccp(400, 287));
	}

	@Override
	public void setTimeTreasurePosition() {
		treasureBox.setAnchorPoint(c_2.ccp(0, 0));
		treasureBox.setPosition(c_2.ccp(GameBigOneScreen.getWidth() - 32, 50));
		treasureTimeLabel.setAnchorPoint(c_2.ccp(1, 0));
		treasureTimeLabel.setPosition(c_2.ccp(treasureBox.getPosition().a
				+ treasureBox.getContentSize().a
				* GameBigOneScreen.designScale, treasureBox.getPosition().b
				- 11));
		treasureHint.setAnchorPoint(c_2.ccp(0, 0));
		treasureHint.setPosition(c_2.ccp(treasureBox.getPosition().a - 105,
				treasureBox.getPosition().b));
	}

	@Override
	protected void showReadyTime() {
		SeatPlayerView mainPlayer = getMainPlayer();
		if (mainPlayer != null && !mainPlayer.isBot) {
			readyTimer = new ReadyCountdown(this, "ID_READY_TIMER");
			PositionUtil.setPos(readyTimer, 0, 0);
			readyTimer.initView();
			if (getChildByTag(readyTimerTag) == null)
				addChild(readyTimer, 0, readyTimerTag);
			readyTimer.start();
		}
	}

	@Override
	public void turnBackReq(int playerId) {
		if (currentPlayerIndex == 0)
			chessBoard.turnBack(1);
		else
			chessBoard.turnBack(2);
		currentPlayerIndex = 1;
		selectedPiece = null;
		super.turnBackReq(playerId);
		reposBoard();
		showTimeLineFor(((SeatPlayerView) players.get(currentPlayerIndex)).playerId);
		updateAvataBlink();
	}
}
