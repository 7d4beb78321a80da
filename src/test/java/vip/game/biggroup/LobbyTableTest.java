/*
 * Runs the app under Robolectric against a fresh game server for each test and checks the lobby,
 * the room list, making, joining and watching tables, invitations, the menus, avatar photos and
 * inviting by phone. Most tests pair the app's user alice with a second user, bob, who speaks the
 * protocol over a socket. Bob makes tables, sends invitations and reads the messages that alice's
 * actions cause him to get. Tests wait with runUntil on the current screen or the shown text, then
 * often run a little longer so the scene settles. Results are read back from GameBigOneScreen's
 * static state, such as currentScreen and userInfo.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import org.junit.Rule;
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
	/**
	 * JUnit makes a new test instance for each test, so this initializer runs each time. Accounts,
	 * tables and invitations therefore never carry over from one test to the next.
	 */
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	/** A second user, logged in over a plain socket, in the game's room. */
	private SocketUser other(String name, int gameId, int roomId) throws Exception {
		SocketUser user = driver.socketUser(name);
		// The game is chosen before the room, as in the app's own lobby. Room ids such as 71 and
		// 72 are the ones the room list shows as its first and second rooms.
		user.request(2, gameId);
		user.request(3, roomId);
		return user;
	}

	/** The height on screen of the label that shows the text. */
	private static float top(String text) {
		// The label's origin is taken into world space and its b is kept. There y grows upward, so
		// a larger value means higher on screen.
		return label(text).convertToWorldSpace(0, 0).b;
	}

	/** Taps the room's table of that number twice: the first tap marks it, the second joins. */
	private void joinTable(String number) throws Exception {
		// A single tap only selects the table, which is what the watching test relies on before
		// pressing the view button.
		driver.tapLabel(number);
		driver.tapLabel(number);
	}

	private void waitForBoard(String what) throws Exception {
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BaCayBoard, what);
		// Once the board is current, its player names need a moment to lay out before shownText
		// can find them.
		run(600);
	}

	/** The board shows with alice and bob; bob hears of alice sitting after the stand-in's own player. */
	private void seatedBesideBob(SocketUser bob, String what) throws Exception {
		waitForBoard(what);
		assertTrue(shownText(), shownText().contains("alice") && shownText().contains("bob"));
		// the first to sit beside bob was the stand-in's own player
		bob.next(1502);
		assertEquals(GameBigOneScreen.userInfo.userId, bob.next(1502).data.readInt());
	}

	@Test
	public void choosingAGameShowsItsRoomsAndTables() throws Exception {
		driver.registerIntoLobby("alice");
		driver.chooseGame(7);
		String shown = shownText();
		// Game 7 shows its rooms under the game's name. Table rows read "number | bet$" with a dot
		// between thousands, so "4 | 1.000$" is table 4 at a bet of 1000.
		assertTrue(shown, shown.contains("Phòng 1") && shown.contains("Phòng 3") && shown.contains("3 Cây"));
		assertTrue(shown, shown.contains("1 | 100$") && shown.contains("4 | 1.000$"));
	}

	@Test
	public void enteringARoomAndRefreshingShowTheTablesAsTheyStand() throws Exception {
		driver.registerIntoLobby("alice");
		driver.chooseGame(7);
		driver.tapLabel("Phòng 2");
		// Room 2 already lists four tables, the last at 10.000$. Bob then enters room 72, the same
		// room, so that his table lands where alice is looking.
		runUntil(() -> shownText().contains("4 | 10.000$"), "room 2's tables");
		SocketUser bob = other("bob", 7, 72);
		// Bob's table gets a bet of 3000 and no password. The list changes only after its update
		// button is tapped, and then the table shows as number 5, after the four existing ones.
		bob.request(16, 3000, "", 6);
		driver.tap(button(RoomListScreen.getInstance(), "onTableUpdateBtnClick"));
		runUntil(() -> shownText().contains("5 | 3.000$"), "bob's new table");
	}

	@Test
	public void creatingATableSeatsTheUserAsHostAndTheRoomListsIt() throws Exception {
		driver.registerIntoLobby("alice");
		driver.chooseGame(7);
		createTable("500");
		waitForBoard("the new table's board");
		assertTrue(shownText(), shownText().contains("alice"));
		// A viewingState of -1 means the creator sits as a player. The watching test expects
		// isViewing instead.
		assertEquals(-1, BoardScreen.viewingState);
		driver.tap(((BoardScreen) GameBigOneScreen.currentScreen).backButton);

		runUntil(() -> GameBigOneScreen.currentScreen instanceof RoomListScreen, "the room list");
		run(600);
		// With four tables already in the room, alice's new table is listed as 5 at 500$.
		assertTrue(shownText(), shownText().contains("5 | 500$"));

		// a bet out of getBetRange (level 1 since the board opened: 100 to 1000): the panel's own
		// check refuses it and nothing goes out
		createTable("2000");
		assertTrue(shownText(), shownText().contains("lớn hơn 1000$"));
		// After a further second the screen is still the room list, which shows that no board was
		// opened for the refused bet.
		run(1000);
		assertTrue(GameBigOneScreen.currentScreen instanceof RoomListScreen);
	}

	/** Opens the panel "Tạo bàn mới", types the bet and confirms. */
	private void createTable(String bet) throws Exception {
		// The text field must be tapped before typing, because type writes into the field that has
		// focus. The order tap, type, confirm is required.
		driver.tap(button(RoomListScreen.getInstance(), "onCreateBoardBtnClick"));
		CreateBoardPanel panel = CreateBoardPanel.getInstance();
		driver.tap(findNode(panel, n -> n instanceof app.input.EditTextField));
		type(bet);
		confirmPanel();
	}

	/** Taps the table panel's "Đồng ý". */
	private void confirmPanel() throws Exception {
		driver.tap(button(CreateBoardPanel.getInstance(), "onBtCreateBoardClick"));
	}

	@Test
	public void joiningALockedTableAsksItsPasswordAndSeatsTheUserBesideTheHost() throws Exception {
		driver.registerIntoLobby("alice");
		SocketUser bob = other("bob", 7, 71);
		// Bob's table has the password "pw" and a bet of 300. It is made before alice chooses the
		// game, so the list she receives already holds it as table 5.
		bob.request(16, 300, "pw", 6);
		driver.chooseGame(7);
		joinTable("5");
		// The second tap on the table opens a password prompt. The wrong text typed there goes to
		// the server, which answers with the refusal.
		type("wrong");
		runUntil(() -> shownText().contains("Sai mật khẩu bàn chơi."), "the server's refusal");
		// The refusal notice is closed first, so that the next taps reach the table list and not
		// the notice.
		driver.closeNotices();
		joinTable("5");
		type("pw");
		seatedBesideBob(bob, "the board");
	}

	@Test
	public void watchingATableOpensItsBoardWithTheUserLookingOn() throws Exception {
		driver.registerIntoLobby("alice");
		SocketUser bob = other("bob", 7, 71);
		bob.request(16, 300, "", 6);
		driver.chooseGame(7);
		// A single tap selects table 5 without joining it. The view button then opens that table
		// for watching.
		driver.tapLabel("5");
		driver.tap(button(RoomListScreen.getInstance(), "onViewBoardBtnClick"));
		waitForBoard("the watched board");
		assertTrue(shownText(), shownText().contains("bob"));
		assertTrue(BoardScreen.isViewing());
	}

	@Test
	public void quickPlaySeatsTheUserAtATableWithAFreeSeat() throws Exception {
		driver.registerIntoLobby("alice");
		SocketUser bob = other("bob", 7, 72);
		// The first int of the answer to 16 is the new table's id. It is compared below with the
		// table the quick play seated alice at.
		int table = bob.request(16, 2000, "", 6).readInt();
		driver.chooseGame(7);
		driver.tap(button(RoomListScreen.getInstance(), "onPlayRandomBtnClick"));
		waitForBoard("the board");
		assertTrue(shownText(), shownText().contains("alice") && shownText().contains("bob"));
		assertEquals(table, GameBigOneScreen.userInfo.tableId);
		assertEquals(-1, BoardScreen.viewingState);
	}

	@Test
	public void aFullTableRefusesAnotherPlayer() throws Exception {
		driver.registerIntoLobby("alice");
		SocketUser bob = other("bob", 7, 71);
		// This table is made with 2 as its last argument, where the other tests use 6. Once carol
		// joins it with 12, the server refuses alice as a third player, and the app stays on the
		// room list.
		int table = bob.request(16, 300, "", 2).readInt();
		other("carol", 7, 71).request(12, table, "", (byte) 7);
		driver.chooseGame(7);
		joinTable("5");
		runUntil(() -> shownText().contains("Bàn đã đủ người chơi."), "the server's refusal");
		assertTrue(GameBigOneScreen.currentScreen instanceof RoomListScreen);
	}

	@Test
	public void invitingAFreePlayerMakesATableTheyCanJoin() throws Exception {
		driver.registerIntoLobby("alice");
		SocketUser bob = other("bob", 7, 71);
		driver.chooseGame(7);
		driver.tap(button(RoomListScreen.getInstance(), "onInvitePlayBtnClick"));
		// Bob is in the room but at no table, so he appears among the free players, shown with his
		// money.
		runUntil(() -> shownText().contains("bob (50.000$)"), "the free players");
		driver.tapLabel("bob (50.000$)");
		// Confirming the table panel here makes the challenge's own table, and alice is seated at
		// it before bob answers.
		confirmPanel();
		waitForBoard("the challenge's board");
		// The invitation carries the inviter's user id as an int and then the inviter's name as
		// UTF, read in that order.
		SocketUser.Message invitation = bob.next(1500);
		int alice = invitation.data.readInt();
		assertEquals("alice", invitation.data.readUTF());
		assertEquals(GameBigOneScreen.userInfo.userId, alice);
		// Bob accepts with alice's id and the game id. The app then shows him at alice's table.
		bob.request(9, alice, 7, true);
		runUntil(() -> shownText().contains("bob"), "bob at the table");
	}

	/** The title bar's menu button: the current screen's menu opens. */
	private void openMenu() throws Exception {
		// The menu button is found by its tag on the root layer rather than by a handler name.
		driver.tap(findNode(GameBigOneScreen.rootLayer, n -> n.getTag() == 12578824));
	}

	/** Bob, at a table of his own, invites the app's user; the invitation shows. */
	private SocketUser invitedByBob() throws Exception {
		driver.registerIntoLobby("alice");
		SocketUser bob = other("bob", 7, 71);
		bob.request(16, 300, "", 6);
		// The invitation is sent without waiting for an answer. It carries alice's user id, the
		// bet of 300 and game 7, and it makes the app show a prompt with the decline-all choice.
		bob.send(214, GameBigOneScreen.userInfo.userId, 300, 7, -1);
		runUntil(() -> shownText().contains("Từ chối cả"), "the invitation");
		return bob;
	}

	@Test
	public void acceptingAnInvitationSeatsTheUserAtTheInvitersTable() throws Exception {
		SocketUser bob = invitedByBob();
		driver.tapLabel("Đồng ý");
		seatedBesideBob(bob, "bob's board");
	}

	@Test
	public void decliningTellsTheInviterAndDecliningAllStopsFurtherInvitations() throws Exception {
		SocketUser bob = invitedByBob();
		driver.tapLabel("Từ chối");
		// A plain decline sends bob a 1501 text that names alice and the game.
		assertEquals("alice đã từ chối lời mời chơi 3 Cây.", bob.next(1501).data.readUTF());
		bob.send(214, GameBigOneScreen.userInfo.userId, 300, 7, -1);
		// The prompt comes back for a second invitation, which shows that a plain decline does not
		// block later ones.
		runUntil(() -> shownText().contains("Từ chối cả"), "the second invitation");
		driver.tapLabel("Từ chối cả");
		assertEquals("alice đã từ chối lời mời chơi 3 Cây.", bob.next(1501).data.readUTF());
		bob.send(214, GameBigOneScreen.userInfo.userId, 300, 7, -1);
		// After decline-all the third invitation is answered for alice at once with a different
		// text. The next lines check that no prompt is shown to her.
		assertEquals("alice không nhận lời mời lúc này.", bob.next(1501).data.readUTF());
		run(1000);
		assertFalse(shownText(), shownText().contains("Bạn có đồng ý"));
	}

	@Test
	public void theRulesPanelShowsTheGamesText() throws Exception {
		driver.registerIntoLobby("alice");
		driver.chooseGame(7);
		driver.tap(button(RoomListScreen.getInstance(), "onHelpBtnClick"));
		// The help button puts a MessagePanel in place as the current screen, holding the game's
		// rules text.
		runUntil(() -> GameBigOneScreen.currentScreen instanceof MessagePanel, "the rules");
		run(600);
		assertTrue(shownText(), shownText().contains("Mỗi người 3 lá"));
	}

	@Test
	public void topPlayersListsUsersByMoneyAndWhereTheUserStands() throws Exception {
		driver.registerIntoLobby("alice");
		other("bob", 7, 71);
		// Bob's money is raised on the server's own account record to 90000, above alice's 50.000,
		// so that he ranks first by money.
		for (gameserver.Account user : driver.server.accountList())
			if (user.name.equals("bob"))
				user.money = 90000;
		driver.chooseGame(7);
		openMenu();
		driver.tapLabel("Cao thủ");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof TopPlayerScreen, "the top players");
		run(600);
		// the list's rows go down from its top
		assertTrue(shownText(), top("bob") > top("alice"));
		openMenu();
		driver.tapLabel("Tôi đang ở đâu");
		runUntil(() -> shownText().contains("alice đang ở vị trí thứ"), "the user's place");
	}

	@Test
	public void feedbackIsThanked() throws Exception {
		driver.registerIntoLobby("alice");
		openMenu();
		driver.tapLabel("Góp ý");
		// The typed text is sent as feedback, and the server's thanks then shows.
		type("Trò chơi hay");
		runUntil(() -> shownText().contains("Cảm ơn bạn đã góp ý!"), "the thanks");
	}

	@Test
	public void theLobbyShowsTheUsersAvatarAndTheDefaultForNone() throws Exception {
		driver.registerIntoLobby("alice");
		run(1000);
		// Right after login the lobby's avatar frame holds no photo, and no text mentioning 229 is
		// shown.
		assertNull(BigGroupScreen.getInstance().avatar.photo);
		assertFalse(shownText(), shownText().contains("229"));

		// The app's default avatar file serves as the image. The private addPhoto is reached by
		// reflection and returns the stored photo's id, which every account then takes as its
		// avatar.
		byte[] image = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/avatar_default.png"));
		java.lang.reflect.Method addPhoto = gameserver.GameServer.class.getDeclaredMethod("addPhoto", byte[].class);
		addPhoto.setAccessible(true);
		int photo = (Integer) addPhoto.invoke(driver.server, image);
		for (gameserver.Account user : driver.server.accountList())
			user.avatar = photo;
		// The error count is recorded now, so that the checks below measure only the errors caused
		// by the fetches that follow.
		int httpErrors = GameBigOneScreen.photoErrorCount;
		// The app is started again and alice logs in through the login layer, so that the login
		// answer carries the avatar id set above.
		driver.launch();
		LoginLayer login = LoginLayer.getInstance();
		driver.tap(login.nickField);
		type("alice");
		driver.tap(login.passwordField);
		type("secret1");
		driver.tap(button(login, "onBtLoginClick"));
		PhotoFrame avatar = BigGroupScreen.getInstance().avatar;
		runUntil(() -> avatar.photo != null, "the avatar's photo");
		// over the HTTP photo route, whose address came with the login answer
		assertEquals(httpErrors, GameBigOneScreen.photoErrorCount);

		// with no HTTP address the photo comes over the game connection (229)
		GameBigOneScreen.gameTitleText = "";
		// The photo cache is emptied, and the frame is reset to -1 and then back to the photo's
		// id, so the photo is fetched again instead of being taken from the cache.
		app.social.PhotoManager.getInstance().deleteAllItems();
		avatar.resetPhoto(-1);
		avatar.resetPhoto(photo);
		runUntil(() -> avatar.photo != null, "the avatar's photo again");
		// This fetch adds exactly one error to the count before the photo arrives over the
		// connection.
		assertEquals(httpErrors + 1, GameBigOneScreen.photoErrorCount);
	}

	/** The phone book: one contact, whose number the contact picker's result leads to. */
	public static class PhoneBook extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args,
				String order) {
			// The cursor takes the columns the caller asks for. The single value added below fills
			// its first column.
			android.database.MatrixCursor phones = new android.database.MatrixCursor(columns);
			// Only a selection whose first argument is "7" finds the number, which matches the
			// last segment of the contact URI given to the picker below. Any other selection gets
			// an empty cursor.
			if (args[0].equals("7"))
				phones.addRow(new Object[] { "0987654321" });
			return phones;
		}
	}

	@Test
	public void invitingAFriendByPhoneSendsAWellFormedNumber() throws Exception {
		driver.registerIntoLobby("alice");
		// the account panel's invitation tab, as the answer to 18 opens it
		UserProfilePanel panel = UserProfilePanel.getInstance();
		panel.setActiveTab(2);
		panel.setUserDataFinish();
		run(600);
		// On the invitation tab, the phone number field is the only visible text field.
		h_2 phone = findNode(panel, n -> n instanceof app.input.EditTextField && visible(n));
		driver.tap(phone);
		type("12ab");
		driver.tap(button(panel, "onBntInviteClick"));
		// "12ab" holds letters, so the panel refuses it with its invalid-number notice, and
		// nothing reaches the server.
		assertTrue(shownText(), shownText().contains("Số điện thoại không hợp lệ"));
		driver.closeNotices();

		// the contact picker's result fills the number
		driver.tap(button(panel, "onBtnAddContactPhoneClick"));
		org.robolectric.shadows.ShadowActivity activity = org.robolectric.Shadows.shadowOf(driver.app.get());
		// The add-contact button starts a pick activity for a result. Its intent is taken here so
		// that a result can be handed back to it.
		android.content.Intent picker = activity.getNextStartedActivityForResult().intent;
		assertEquals(android.content.Intent.ACTION_PICK, picker.getAction());
		// The provider is registered under the contacts authority before the result is delivered,
		// so that the app's lookup of contact 7 reaches PhoneBook.query.
		org.robolectric.Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
		activity.receiveResult(picker, android.app.Activity.RESULT_OK,
				new android.content.Intent().setData(android.net.Uri.parse("content://com.android.contacts/contacts/lookup/x/7")));
		// After 300 ms the number taken from the picked contact has been written into the phone
		// field.
		run(300);
		assertEquals("0987654321", ((app.input.EditTextField) phone).getText());
		driver.tap(button(panel, "onBntInviteClick"));
		runUntil(() -> shownText().contains("Đã gửi lời mời tới số | 0987654321."), "the server's answer");
	}

	@Test
	public void invitingFriendsOnFacebookShowsTheRefusal() throws Exception {
		driver.registerIntoLobby("alice");
		driver.tap(button(GameBigOneScreen.titlePanel, "onMenuButtonClicked"));
		// The menu item with id 19 starts a sign-in through the helper. It is found among the
		// visible items, because hidden menus may remain in the tree.
		driver.tap(findNode(GameBigOneScreen.rootLayer, n -> n instanceof app.input.SelectableLabelItem && visible(n)
				&& ((app.input.SelectableLabelItem) n).getId() == 19));
		runUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, "Facebook's answer");
		assertEquals("Facebook: log in failed, no account can sign in here.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// After the failed sign-in the waiting box is hidden. The helper still holds the message
		// bundle it had prepared.
		assertFalse(WaitingBox.getInstance().getVisible());
		assertEquals("M\u1eddi b\u1ea1n c\u00f9ng ch\u01a1i BigOne!", utils.FacebookHelper.getInstance().lastBundle.getString("message"));
	}
}
