/*
 * Checks the account panel, the rankings, player search by nick and by location, the player menu's
 * actions, money transfers, status editing, a gallery avatar and the contact list, by driving the
 * app against a fresh game server. Before each test a second user, bobby, is registered over a
 * socket, and only then does alice register in the app, so both accounts exist. Helpers open menus
 * and tap items by their ids, and find a listed player's row by name to open its player menu.
 * Results are checked in the shown text, in GameBigOneScreen's state and in bobby's own answers
 * from the server.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.input.ListItem2;
import app.input.MenuItem;
import app.input.SelectableLabelItem;
import app.social.ContactPage;
import app.social.ProfileScreen;
import n.a.h.h_2;

/** Jobs B2, B4 and F1 to F10: the account panel, rankings, player lists, the player menu and the avatar, through AppDelegate and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();
	/**
	 * This is bobby's socket connection. Tests use it to read his user id, to send requests as
	 * him, and to close him before switching servers.
	 */
	private SocketUser bob;

	@Before
	public void start() throws Exception {
		// Bobby is registered before alice, so that he already exists on the server when alice's
		// lobby, rankings and searches are loaded.
		bob = driver.socketUser("bobby");
		driver.registerIntoLobby("alice");
	}

	/** Taps the open menu's item (option menu or the screen's menu) with that id. */
	private void tapItem(int id) throws Exception {
		// Menu items may be either MenuItem or SelectableLabelItem, and either kind matches on its
		// id. Only visible nodes count, because closed menus may stay in the tree.
		driver.tap(findVisibleNode(GameBigOneScreen.rootLayer, n -> n instanceof MenuItem && ((MenuItem) n).getId() == id
				|| n instanceof SelectableLabelItem && ((SelectableLabelItem) n).getId() == id));
	}

	/** Opens the current screen's menu and taps its item. */
	private void menu(int id) throws Exception {
		driver.tap(button(GameBigOneScreen.titlePanel, "onMenuButtonClicked"));
		// The menu needs 600 ms to open before its items can be found among the visible nodes.
		run(600);
		tapItem(id);
	}

	/** Taps the listed player's row, which opens the player menu, and taps its item. */
	private void playerMenu(String name, int item) throws Exception {
		h_2 row = findVisibleNode(GameBigOneScreen.currentScreen, n -> n instanceof PlayerItem && ((PlayerItem) n).playerName.equals(name));
		// near its bottom left: its top lies under the title bar's buttons
		n.a.m.c_2 p = row.convertToWorldSpace(30, 8);
		// tapAt measures y from the top of a 320-high screen, so the world y is flipped. A point
		// at world y 300 becomes a tap at 20.
		driver.tapAt(p.a, 320 - p.b);
		tapItem(item);
	}

	private void rankings() throws Exception {
		driver.tap(button(GameBigOneScreen.titlePanel, "onRankButtonClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RankingScreen, "the rankings");
	}

	/** Waits for the text, then closes the notify box that shows it. */
	private void until(String text) throws Exception {
		// The failure message includes the shown text, so a failed wait reports what was actually
		// on screen.
		runUntil(() -> shownText().contains(text), text + " in " + shownText());
		driver.closeNotices();
	}

	/** Goes to the contacts (lobby menu 21), empty at first. */
	private void contacts() throws Exception {
		menu(21);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof ContactPage, "the contacts");
	}

	/** Searches players by nick from the contacts' menu (item 5). */
	private void search(String nick) throws Exception {
		contacts();
		menu(5);
		// The search panel's text field is focused first, so that the typed nick goes into it.
		driver.tap(findVisibleNode(GameBigOneScreen.rootLayer, n -> n instanceof app.input.EditTextField));
		type(nick);
		driver.tap(button(GameBigOneScreen.rootLayer, "onSearchButtonClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof PlayerListScreen, "the player list " + shownText());
	}

	@Test
	public void accountPanelShowsTheUsersRecord() throws Exception {
		driver.tap(BigGroupScreen.getInstance().avatar);
		// The account panel shows alice's name, her money of 50.000 and a 0, joined with " | ".
		until("Level: 0");
		assertTrue(shownText(), shownText().contains("alice | 50.000 | 0 | Gi\u1edbi t\u00ednh"));
	}

	@Test
	public void rankingsListBothUsersByMoneyAndByAGame() throws Exception {
		rankings();
		// The money ranking lists both users, each of whom starts with the same balance.
		until("bobby");
		assertTrue(shownText(), shownText().contains("alice"));
		driver.tap(button(RankingScreen.getInstance(), "onMoreTopRankClicked"));
		// Choice 11 of the extra rankings switches to a ranking for one game. Its next page is
		// empty, because only the two users exist.
		driver.tap(findVisibleNode(RankingScreen.getInstance(), n -> n instanceof ChoiceItem && ((ChoiceItem) n).index == 11));
		until("Cao th\u1ee7 Binh");
		driver.tap(button(RankingScreen.getInstance(), "onPlayerNextBtnClick"));
		until("Kh\u00f4ng c\u00f2n ng\u01b0\u1eddi ch\u01a1i n\u00e0o");
	}

	@Test
	public void inviteFromTheRankingsRightAfterLoginOpensTheChallengePanel() throws Exception {
		rankings();
		// Item 1 of the player menu opens the panel for setting up a challenge table. This works
		// right after login, before any game or room has been chosen.
		playerMenu("bobby", 1);
		runUntil(() -> shownText().contains("C\u1ea5u h\u00ecnh b\u00e0n"), "the challenge panel");
	}

	@Test
	public void aPlayerOnTheOtherServerIsReachedThere() throws Exception {
		gameserver.GameServer second = new gameserver.GameServer();
		// Port 0 lets the second server pick a free port, which start returns.
		int port = second.start(0);
		try (SocketUser there = SocketUser.register(port, "bobby", "secret1")) {
			// Bobby is registered on the second server and closed on the first. Alice gets an
			// account there too, so that the app can log in after it moves.
			bob.close();
			SocketUser.register(port, "alice", "secret1").close();
			rankings();
			// Item 12 moves the app to bobby's server. The wait ends only in that server's lobby,
			// with the connection up and no request pending.
			playerMenu("bobby", 12);
			// serverPort is masked to 16 bits, so that it compares with port as an unsigned value.
			runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen && (GameBigOneScreen.serverPort & 0xFFFF) == port
					&& GameBigOneScreen.connection.connected && !GameBigOneScreen.requestPending, "the lobby on bobby's server");
		} finally {
			second.stop();
		}
	}

	@Test
	public void whereAmIGivesThePlace() throws Exception {
		rankings();
		// Item 8 of the rankings menu asks for alice's place, and the answer names her position.
		menu(8);
		until("alice \u0111ang \u1edf v\u1ecb tr\u00ed th\u1ee9 2");
	}

	@Test
	public void playerMenuAddsContactSendsFriendRequestAndOpensProfile() throws Exception {
		search("bob");
		// On this list, items 6, 7 and 3 of the player menu add bobby to the contacts, send him a
		// friend request and open his profile. Each notice is closed before the next action.
		playerMenu("bobby", 6);
		until("\u0110\u00e3 th\u00eam bobby v\u00e0o s\u1ed5 li\u00ean h\u1ec7");
		playerMenu("bobby", 7);
		until("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n t\u1edbi | bobby");
		playerMenu("bobby", 3);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof ProfileScreen, "bobby's profile");
		// The profile shows bobby's own user id, the one his socket received when he registered.
		assertEquals(bob.userId, ProfileScreen.getInstance().getUser_id());
		assertTrue(shownText(), shownText().contains("bobby"));
	}

	@Test
	public void transferMovesMoneyAndRefusesMoreThanTheBalance() throws Exception {
		GameBigOneScreen.userInfo.flags |= 2; // the transfer flag, which the VIP item unlocks
		search("bob");
		playerMenu("bobby", 9);
		type("1000");
		// A transfer of 1000 takes alice's balance from 50000 to 49000.
		until("B\u1ea1n \u0111\u00e3 chuy\u1ec3n 1.000 cho bobby");
		assertEquals(49000, GameBigOneScreen.userInfo.money);
		// Bobby's record, read through 18, holds an int, two UTF strings and five ints before his
		// money. Bobby's money is now 50000 plus 1000, which is 51000.
		DataInputStream record = bob.request(18, bob.userId);
		record.readInt();
		record.readUTF();
		record.readUTF();
		for (int i = 0; i < 5; i++)
			record.readInt();
		assertEquals(51000, record.readInt());
		playerMenu("bobby", 9);
		// 49001 is one more than alice's 49000, so the transfer is refused and her balance does
		// not change.
		type("49001");
		until("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 chuy\u1ec3n | 49.001");
		assertEquals(49000, GameBigOneScreen.userInfo.money);
	}

	@Test
	public void nearbySearchSendsTheLocationAndListsPlayersByDistance() throws Exception {
		// Bobby reports his position to the server as latitude and longitude strings.
		bob.request(750, "", -1, -1, -1, -1, 0, false, "21.0285", "105.8542");
		android.location.Location here = new android.location.Location("gps");
		here.setLatitude(21.0378);
		here.setLongitude(105.8342);
		org.robolectric.shadows.ShadowLocationManager location = org.robolectric.Shadows.shadowOf(
				(android.location.LocationManager) driver.app.get().getSystemService("location"));
		location.setProviderEnabled("gps", true);
		// Alice's last known GPS fix lies about 1.0 km north and 2.1 km west of bobby, roughly 2.3
		// km away, which the list shows as "2 km".
		location.setLastKnownLocation("gps", here);
		contacts();
		menu(5);
		driver.tap(button(GameBigOneScreen.rootLayer, "onSearchGPSButtonClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof PlayerListScreen, "the player list");
		assertTrue(shownText(), shownText().contains("bobby | 2 km"));
	}

	@Test
	public void editedStatusShowsAtTheNextOpen() throws Exception {
		driver.tap(BigGroupScreen.getInstance().avatar);
		until("Level: 0");
		UserProfilePanel panel = (UserProfilePanel) findVisibleNode(GameBigOneScreen.rootLayer, n -> n instanceof UserProfilePanel);
		driver.tap(panel.statusInput);
		type("Ch\u01a1i b\u00e0i th\u00f4i");
		// The status is saved when the panel is closed. After 1500 ms, reopening the panel shows
		// the new text.
		driver.tap(button(findVisibleNode(GameBigOneScreen.rootLayer, n -> n instanceof app.input.ClosablePopup), "closeBoxClick"));
		run(1500);
		driver.tap(BigGroupScreen.getInstance().avatar);
		until("Level: 0");
		assertTrue(shownText(), shownText().contains("Ch\u01a1i b\u00e0i th\u00f4i"));
	}

	@Test
	public void avatarFromTheGalleryBecomesTheLobbysAvatar() throws Exception {
		GameBigOneScreen.userInfo.flags |= 1; // the camera flag, which the VIP item unlocks
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		android.net.Uri picked = android.net.Uri.parse("content://media/external/images/1");
		// These bytes are served as the content behind the picked image URI.
		org.robolectric.Shadows.shadowOf(driver.app.get().getContentResolver()).registerInputStream(picked,
				new java.io.ByteArrayInputStream(image));
		contacts();
		driver.tap(button(GameBigOneScreen.titlePanel, "onAccountButtonClicked"));
		until("Level: 0");
		UserProfilePanel panel = (UserProfilePanel) findVisibleNode(GameBigOneScreen.rootLayer, n -> n instanceof UserProfilePanel);
		driver.tap(panel.accountAvatar);
		// Tapping the avatar and then item 3 starts a chooser. The picked URI is handed back to it
		// as a successful result.
		tapItem(3);
		org.robolectric.shadows.ShadowActivity activity = org.robolectric.Shadows.shadowOf(driver.app.get());
		android.content.Intent chooser = activity.getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
		activity.receiveResult(chooser, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
		// The avatar id stays at -1 until the upload is answered. The lobby's frame then takes the
		// same id.
		runUntil(() -> GameBigOneScreen.userInfo.avatar != -1, "the new avatar");
		assertEquals(GameBigOneScreen.userInfo.avatar, BigGroupScreen.getInstance().avatar.photoId);
		java.lang.reflect.Method photo = gameserver.GameServer.class.getDeclaredMethod("photo", int.class);
		photo.setAccessible(true);
		// The server's private photo lookup, reached by reflection, returns exactly the bytes that
		// were picked.
		assertArrayEquals(image, (byte[]) photo.invoke(driver.server, GameBigOneScreen.userInfo.avatar));
	}

	@Test
	public void contactsListTheAddedPlayerAndRemoveTakesThemOff() throws Exception {
		rankings();
		// Item 6 adds bobby from the rankings. On the contacts page the same item takes him off
		// again.
		playerMenu("bobby", 6);
		until("v\u00e0o s\u1ed5 li\u00ean h\u1ec7");
		driver.tap(button(GameBigOneScreen.titlePanel, "onBackClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		menu(21);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof ContactPage && shownText().contains("bobby"), "bobby in the contacts");
		playerMenu("bobby", 6);
		runUntil(() -> !shownText().contains("bobby"), "bobby taken off");
	}

	@Test
	public void playerMenuJoinsOrWatchesTheTableOfAPlayerAtOne() throws Exception {
		bob.request(2, 7);
		bob.request(16, 300, "", 6);
		try (SocketUser carol = SocketUser.register(driver.server.getPort(), "bobcat", "secret1")) {
			carol.request(2, 7);
			carol.request(16, 300, "", 6);
			// After bobcat's 204 and its 1504 answer, bobcat's table offers only watching in the
			// player menu, while bobby's table offers joining.
			carol.send(204);
			carol.next(1504);
			// Searching for "bob" lists both bobby and bobcat.
			search("bob");
			driver.tap(findVisibleNode(GameBigOneScreen.currentScreen, n -> n instanceof PlayerItem && ((PlayerItem) n).playerName.equals("bobcat")));
			assertTrue(shownText(), shownText().contains("Xem ch\u01a1i"));
			// The player menu is closed before another row is tapped.
			driver.tap(button(GameBigOneScreen.rootLayer, "closeBoxClick"));
			driver.tap(findVisibleNode(GameBigOneScreen.currentScreen, n -> n instanceof PlayerItem && ((PlayerItem) n).playerName.equals("bobby")));
			assertTrue(shownText(), shownText().contains("Tham gia"));
			// Item 1 joins bobby's table as a player. viewingState is -1 afterwards, and the board
			// shows both names.
			tapItem(1);
			runUntil(() -> GameBigOneScreen.currentScreen instanceof board.BaCayBoard, "bobby's board");
			assertEquals(-1, app.board.BoardScreen.viewingState);
			run(600);
			assertTrue(shownText(), shownText().contains("bobby") && shownText().contains("alice"));
		}
	}
}
