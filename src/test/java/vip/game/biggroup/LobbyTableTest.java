package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;
import board.BaCayBoard;
import n.a.h.h_2;

/**
 * Jobs B1, B9, B10 and C1 to C10 and the lobby's photo: the lobby, rooms and tables, through
 * AppDelegate and the server stand-in, with a second user speaking the protocol (SocketUser).
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyTableTest {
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

	/** Registers the app's user through the login screen; the lobby shows. */
	private void enterLobby(String name) throws Exception {
		driver.launch();
		LoginLayer login = LoginLayer.getInstance();
		driver.tap(button(login, "onBtRegisterClick"));
		driver.tap(login.registerNickField);
		type(name);
		driver.tap(login.registerPasswordField);
		type("secret1");
		driver.tap(login.registerConfirmField);
		type("secret1");
		driver.tap(button(login, "onBtRegisterClickReg"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
	}

	/** The lobby's icon of the game; its rooms show. */
	private void chooseGame(int gameId) throws Exception {
		driver.tap(find(GameBigOneScreen.rootLayer, n -> n instanceof GameIconItem && ((GameIconItem) n).getId() == gameId));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RoomListScreen, "the room list");
		run(600);
	}

	/** A second user, logged in over a plain socket, in the game's room. */
	private SocketUser other(String name, int gameId, int roomId) throws Exception {
		SocketUser user = SocketUser.register(driver.server.getPort(), name, "secret1");
		others.add(user);
		user.request(2, gameId);
		user.request(3, roomId);
		return user;
	}

	private void tapText(String text) throws Exception {
		driver.tap(find(GameBigOneScreen.rootLayer, n -> n instanceof n.a.h.d_2 && visible(n)
				&& ((n.a.h.d_2) n).getString().trim().equals(text)));
	}

	private static boolean visible(h_2 node) {
		for (h_2 n = node; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		return true;
	}

	/** The last node under node that fits (the one drawn on top). */
	private static h_2 find(h_2 node, Predicate<h_2> wanted) {
		h_2 found = wanted.test(node) ? node : null;
		if (node.getChildren() != null)
			for (h_2 child : new ArrayList<h_2>(node.getChildren())) {
				h_2 deeper = find(child, wanted);
				if (deeper != null)
					found = deeper;
			}
		return found;
	}

	@Test
	public void choosingAGameShowsItsRoomsAndTables() throws Exception {
		enterLobby("alice");
		chooseGame(7);
		String shown = shownText();
		assertTrue(shown, shown.contains("Phòng 1") && shown.contains("Phòng 3") && shown.contains("3 Cây"));
		assertTrue(shown, shown.contains("1 | 100$") && shown.contains("4 | 1.000$"));
	}
}
