package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;

/**
 * Jobs D1 to D11 at a table and the stand-in's own player, through AppDelegate and the server
 * stand-in, with a second user speaking the protocol (SocketUser).
 */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
	private AppDriver driver;
	private final List<SocketUser> others = new ArrayList<SocketUser>();

	@Before
	public void startServer() throws Exception {
		driver = new AppDriver();
	}

	@After
	public void stop() throws Exception {
		for (SocketUser other : others)
			other.close();
		driver.stop();
	}

	/** A user, registered and logged in over a plain socket. */
	private SocketUser user(String name) throws Exception {
		SocketUser user = SocketUser.register(driver.server.getPort(), name, "secret1");
		others.add(user);
		return user;
	}

	/** Alice logs in, chooses the game and plays at once (quick play): its board shows. */
	private BoardScreen sitAt(int gameId) throws Exception {
		user("alice").close();
		driver.launch();
		driver.logIn("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		driver.tap(LobbyTableTest.find(GameBigOneScreen.rootLayer, n -> n instanceof GameIconItem && ((GameIconItem) n).getId() == gameId));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RoomListScreen, "the room list");
		run(600);
		driver.tap(button(RoomListScreen.getInstance(), "onPlayRandomBtnClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BoardScreen, "the board");
		run(600);
		return (BoardScreen) GameBigOneScreen.currentScreen;
	}

	/** Taps the first visible sprite of that image. */
	private void tapSprite(String image) throws Exception {
		for (String line : look().split("\n"))
			if (line.startsWith("  sprite " + image + " at ")) {
				String[] at = line.substring(line.indexOf(" at ") + 4).split(" ");
				driver.tapAt(Float.parseFloat(at[0]), Float.parseFloat(at[1]));
				return;
			}
		fail("no " + image + " shows: " + look());
	}

	/** The seats that show the ready mark. */
	private static int readyMarks() {
		return look().split("icon_ticker.png", -1).length - 1;
	}

	@Test
	public void theStandInsPlayerSitsBesideTheUserAndTheHandStartsWhenBothAreReady() throws Exception {
		BoardScreen board = sitAt(7);
		runUntil(() -> shownText().contains("Máy") && readyMarks() == 1, "the stand-in's player, ready");
		tapSprite("ready_1.png");
		runUntil(board::isPlaying, "the start of the hand");
	}

	@Test
	public void aTableOfAGameWithNoPlayShowsBothReadyAndStartsNoHand() throws Exception {
		BoardScreen board = sitAt(5);
		runUntil(() -> shownText().contains("Máy"), "the stand-in's player");
		tapSprite("ready_1.png");
		run(1000);
		assertEquals(2, readyMarks());
		assertFalse(board.isPlaying());
	}
}
