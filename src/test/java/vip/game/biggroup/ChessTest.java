package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;
import n.a.h.g_2;
import n.a.h.h_2;
import valtelor.ChessRules;
import valtelor.Piece;
import valtelor.PointMarker;

/**
 * Jobs E8 (Cờ tướng) and E9 (Cờ úp) against the stand-in's player, through AppDelegate and the
 * server stand-in; then the move rules of both boards (valtelor.ChessRules and the pieces).
 */
@RunWith(RobolectricTestRunner.class)
public class ChessTest {
	/**
	 * Set only once play() has run; stop() skips the tests that never start the app.
	 */
	private AppDriver driver;

	@After
	public void stop() throws Exception {
		if (driver != null)
			driver.stop();
	}

	/** A field of the board, as the screen holds it. */
	private static Object field(Object board, String name) throws Exception {
		Field field = board.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(board);
	}

	/** Alice sits at a table of the game beside the stand-in's player; both ready, the game starts. */
	private BoardScreen play(int gameId) throws Exception {
		driver = new AppDriver();
		driver.logIntoLobby("alice");
		h_2 icon = findNode(GameBigOneScreen.rootLayer, n -> n instanceof GameIconItem && ((GameIconItem) n).getId() == gameId);
		// the lobby's list scrolls sideways: a finger moves it left until the game shows
		while (icon.convertToWorldSpace(0, 0).a > 400) {
			android.view.View view = ((android.view.ViewGroup) driver.app.get().findViewById(android.R.id.content)).getChildAt(0);
			long t = android.os.SystemClock.uptimeMillis();
			for (int i = 0; i <= 10; i++)
				view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, i == 0 ? 0 : i == 10 ? 1 : 2, 400 - 20 * i, 160, 0));
			// Lets the list settle before its position is read again.
			run(600);
		}
		driver.tap(icon);
		driver.endRoomTutorial();
		driver.tap(button(RoomListScreen.getInstance(), "onPlayRandomBtnClick"));
		// "Máy" shows once the other seat is taken. Only then can the ready button start a game.
		runUntil(() -> shownText().contains("Máy"), "the stand-in's player");
		BoardScreen board = (BoardScreen) GameBigOneScreen.currentScreen;
		Field ready = BoardScreen.class.getDeclaredField("readyButtonLeft");
		ready.setAccessible(true);
		driver.tap((h_2) ready.get(board));
		runUntil(board::isPlaying, "the start of the game");
		return board;
	}

	/** Taps the piece on from, then the marker of to among the moves it shows. */
	private void move(ChessRules rules, int from, int to) throws Exception {
		driver.tap(rules.getPieceAt(from));
		driver.tap(findNode(GameBigOneScreen.rootLayer,
				n -> n instanceof PointMarker && n.getVisible() && ((PointMarker) n).getLocation() == to));
	}

	/** Resigns through the menu and its "Bạn có chắc?": the game ends and the bet is paid. */
	private void resign(BoardScreen board, String item) throws Exception {
		int before = GameBigOneScreen.userInfo.money;
		driver.tap((h_2) field(board, item));
		driver.tapText("Có");
		// betAmount must be above 0, or the two money checks below would pass with no payment
		// made. The loss is checked both in the app and in the server's account.
		runUntil(() -> !board.isPlaying(), "the end of the game");
		assertTrue(BoardScreen.betAmount > 0);
		assertEquals(before - BoardScreen.betAmount, GameBigOneScreen.userInfo.money);
		assertEquals(before - BoardScreen.betAmount, driver.server.account("alice").money);
	}

	@Test
	public void cờTướngAgainstTheStandInsPlayer() throws Exception {
		BoardScreen board = play(2);
		ChessRules rules = (ChessRules) field(board, "chessBoard");
		// the central soldier steps forward; the stand-in's player steps its first soldier
		move(rules, 0x97, 0x87);
		// The other side's soldier steps from 0x6b to 0x7b. Waiting for 0x7b to fill means the
		// reply has arrived.
		runUntil(() -> rules.getPieceAt(0x7b) != null, "the stand-in's move");
		assertEquals(0, rules.getPieceAt(0x87).getColor());
		assertNull(rules.getPieceAt(0x6b));
		move(rules, 0x87, 0x77);
		runUntil(() -> rules.getPieceAt(0x8b) != null, "the stand-in's move");
		move(rules, 0x77, 0x67);
		runUntil(() -> rules.getPieceAt(0x9b).getColor() == 1, "the stand-in's move");
		// the soldier that took the other's central soldier may not leave the generals facing
		move(rules, 0x67, 0x66);
		run(1000);
		assertEquals(0, rules.getPieceAt(0x67).getColor());
		assertNull(rules.getPieceAt(0x66));
		resign(board, "surrenderItem");
	}

	@Test
	public void cờÚpAgainstTheStandInsPlayer() throws Exception {
		BoardScreen board = play(21);
		ChessRules rules = (ChessRules) field(board, "chessRules");
		Field hidden = Piece.class.getDeclaredField("hidden");
		hidden.setAccessible(true);
		// In Cờ úp the pieces on soldiers' squares start face down, while the general (0xc7)
		// starts face up.
		assertTrue(hidden.getBoolean(rules.getPieceAt(0x97)));
		assertFalse(hidden.getBoolean(rules.getPieceAt(0xc7)));
		// a face-down piece on a soldier's square steps forward and shows what it is; so does the
		// stand-in's
		move(rules, 0x97, 0x87);
		runUntil(() -> rules.getPieceAt(0x7b) != null, "the stand-in's move");
		assertFalse(hidden.getBoolean(rules.getPieceAt(0x87)));
		assertFalse(hidden.getBoolean(rules.getPieceAt(0x7b)));
		assertNotEquals("00/00", clock(board, "redClockLabel"));
		// the other's piece (face down, on a soldier's square) is not the user's to move
		move(rules, 0x69, 0x79);
		run(1000);
		assertEquals(1, rules.getPieceAt(0x69).getColor());
		assertNull(rules.getPieceAt(0x79));
		// the taken pieces show beside each seat
		driver.tap((h_2) field(board, "takePiecesItem"));
		runUntil(() -> shownText().contains("Chưa ăn quân"), "the taken pieces");
		resign(board, "resignItem");
	}

	/** The text of a clock label of the board, "minutes/seconds". */
	private static String clock(BoardScreen board, String label) throws Exception {
		return ((g_2) field(board, label)).getString();
	}

	@Test
	public void cờTướngClocksAndUndo() throws Exception {
		BoardScreen board = play(2);
		ChessRules rules = (ChessRules) field(board, "chessBoard");
		// the user moves first: its clock (beside its seat, below) loses time, the other's not
		run(5000);
		// After 5 s one label has ticked from 19/59 to 19/5x. Both labels share the "mm/ss" width,
		// so string order is time order: "19/54" < "19/59". The first argument prints the label if
		// this fails.
		assertTrue(clock(board, "opponentClockLabel"), clock(board, "opponentClockLabel").startsWith("19/5"));
		assertTrue(clock(board, "opponentClockLabel").compareTo(clock(board, "playerClockLabel")) < 0);
		assertEquals("19/59", clock(board, "playerClockLabel"));
		// an undo, granted by the stand-in's player, takes back its move and the user's
		move(rules, 0x97, 0x87);
		runUntil(() -> rules.getPieceAt(0x7b) != null, "the stand-in's move");
		driver.tap((h_2) field(board, "undoItem"));
		// Waits for the other side's soldier to leave 0x7b. Then both moves must be undone and the
		// game must still be running.
		runUntil(() -> rules.getPieceAt(0x7b) == null, "the undo");
		assertEquals(0, rules.getPieceAt(0x97).getColor());
		assertNull(rules.getPieceAt(0x87));
		assertEquals(1, rules.getPieceAt(0x6b).getColor());
		assertTrue(board.isPlaying());
	}

	@Test
	public void cờTướngDrawAcceptedByTheStandInsPlayer() throws Exception {
		BoardScreen board = play(2);
		int before = GameBigOneScreen.userInfo.money;
		driver.tap((h_2) field(board, "drawItem"));
		runUntil(() -> !board.isPlaying(), "the end of the game");
		// A draw moves no money, in the app or on the server.
		assertEquals(before, GameBigOneScreen.userInfo.money);
		assertEquals(before, driver.server.account("alice").money);
	}

	/** A position for ChessRules.setBoard: the pieces given as {index, square} pairs, every other piece taken. */
	private static ChessRules position(int... placed) {
		int[] kinds = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 6, 6, 6 };
		byte[] data = new byte[64];
		for (int i = 0; i < 32; i++)
			data[2 * i + 1] = (byte) kinds[i % 16];
		for (int i = 0; i < placed.length; i += 2)
			data[2 * placed[i]] = (byte) placed[i + 1];
		ChessRules rules = new ChessRules();
		rules.setBoard(data, false);
		return rules;
	}

	@Test
	public void theMoveRules() throws Exception {
		// Static state read by the rules; no game has set it in this test. The table id picks the
		// rule set: 2 for Cờ tướng, 21 for Cờ úp.
		BoardScreen.viewingState = -1;
		GameBigOneScreen.selectedTableId = 2;
		// the generals stand on files 4 and 5 (0xc7, 0x38); colour 0 plays up the board
		ChessRules rules = position(0, 0xc7, 16, 0x38, 1, 0xc6, 3, 0xc5, 5, 0xc4, 7, 0xc3, 9, 0xa4, 11, 0x93, 12, 0x75);
		// general: one step inside the palace
		assertTrue(rules.tryMove(0xc7, 0xb7));
		assertFalse(rules.tryMove(0xc7, 0xb6));
		// guard: one step along a diagonal, inside the palace
		assertTrue(rules.tryMove(0xc6, 0xb7));
		assertFalse(rules.tryMove(0xc6, 0xb5));
		// elephant: two diagonal steps, not over its eye; horse: not over its leg
		assertTrue(rules.tryMove(0xc5, 0xa7));
		// The piece at 0xb4 is the elephant's eye for 0xc5 → 0xa3.
		assertFalse(position(0, 0xc7, 16, 0x38, 3, 0xc5, 13, 0xb4).tryMove(0xc5, 0xa3));
		assertTrue(rules.tryMove(0xc4, 0xa5));
		// The elephant on 0xc5 is this horse's leg.
		assertFalse(rules.tryMove(0xc4, 0xb6));
		// rook: along a clear file; cannon: a move needs a clear line, a capture one screen
		assertTrue(rules.tryMove(0xc3, 0xa3));
		// The soldier on 0x93 blocks the file.
		assertFalse(rules.tryMove(0xc3, 0x83));
		assertTrue(rules.tryMove(0xa4, 0x44));
		// soldier: forward only before the river, sideways too past it, never back
		assertTrue(rules.tryMove(0x93, 0x83));
		assertFalse(rules.tryMove(0x93, 0x94));
		assertTrue(rules.tryMove(0x75, 0x74));
		assertFalse(rules.tryMove(0x75, 0x85));
		// the river: an elephant may not cross it (a face-up one in Cờ úp may)
		rules = position(0, 0xc7, 16, 0x38, 3, 0x85);
		assertFalse(rules.tryMove(0x85, 0x67));
		// Under table 21 the same elephant may cross. Switching back to 2 keeps the later cases on
		// Cờ tướng rules.
		GameBigOneScreen.selectedTableId = 21;
		assertTrue(position(0, 0xc7, 16, 0x38, 3, 0x85).tryMove(0x85, 0x67));
		GameBigOneScreen.selectedTableId = 2;
		// cannon: a capture over one screen, not over none
		rules = position(0, 0xc7, 16, 0x38, 9, 0xa4, 27, 0x44, 28, 0x74);
		assertTrue(rules.tryMove(0xa4, 0x44));
		assertFalse(position(0, 0xc7, 16, 0x38, 9, 0xa4, 27, 0x44).tryMove(0xa4, 0x44));
		// flying generals: the general may not step onto the other's open file
		rules = position(0, 0xc7, 16, 0x38);
		assertFalse(rules.tryMove(0xc7, 0xc8));
		// The piece at 0x68 closes the file between the generals.
		assertTrue(position(0, 0xc7, 16, 0x38, 27, 0x68).tryMove(0xc7, 0xc8));
		// check: a rook on the general's file gives it; a move that leaves it is refused; two rooks mate
		rules = position(0, 0xc7, 16, 0x38, 11, 0x93, 24, 0x37);
		// isCheckMate is true here although the general can step aside (next lines), so it reports
		// check; isEnd reports that no move is left.
		assertTrue(rules.isCheckMate(0));
		assertFalse(rules.tryMove(0x93, 0x83));
		assertTrue(rules.tryMove(0xc7, 0xc6));
		assertFalse(rules.isEnd(0));
		assertTrue(position(0, 0xc7, 16, 0x38, 23, 0xc3, 24, 0xb3).isEnd(0));
	}
}
