/*
 * Plays at tables through the app: alice logs in through the driver and sits down by quick play,
 * and bob, where needed, is a SocketUser that speaks the protocol directly. Checks look at three
 * sides: what the board shows (look, shownText, readyMarks), what bob receives through next and
 * its command numbers, and the accounts held by driver.server. Until bob sits, the server's own
 * player, shown as "Máy", takes the seat beside alice, and bob's arrival replaces it. Taps go to
 * points read from the sprite lines that look() prints, to named buttons, or to fixed screen
 * points.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import org.junit.Rule;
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
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	/** Alice logs in, chooses the game and plays at once (quick play): its board shows. */
	private BoardScreen sitAt(int gameId) throws Exception {
		// After quick play a fixed run lets the board appear; the cast fails if another screen is
		// still current.
		driver.logIntoLobby("alice");
		driver.quickPlay(gameId);
		run(600);
		return (BoardScreen) GameBigOneScreen.currentScreen;
	}

	private gameserver.Account account(String name) {
		// Linear search of the server's accounts by name; null when none matches.
		for (gameserver.Account account : driver.server.accountList())
			if (account.name.equals(name))
				return account;
		return null;
	}

	/** Taps the first visible sprite of that image. */
	private void tapSprite(String image) throws Exception {
		// look() lists a sprite as "  sprite <image> at x y"; the two numbers after " at " become
		// the tap point, e.g. "  sprite ready_1.png at 120 40" taps (120, 40). Only the first
		// matching line is used.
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
		// Limit -1 keeps trailing empty pieces, so the piece count is always one more than the
		// marks: text ending with two marks splits into three pieces, giving 2.
		return look().split("icon_ticker.png", -1).length - 1;
	}

	@Test
	public void theStandInsPlayerSitsBesideTheUserAndTheHandStartsWhenBothAreReady() throws Exception {
		BoardScreen board = sitAt(7);
		// One ready mark already shows, so the server's player is ready before alice taps her
		// ready button.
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
		// At game 5 both seats show ready, yet no hand begins.
		assertEquals(2, readyMarks());
		assertFalse(board.isPlaying());
	}

	/** Alice at a table of the game, and bob beside her in the stand-in's player's place. */
	private SocketUser bobBesideAlice(int gameId) throws Exception {
		sitAt(gameId);
		SocketUser bob = driver.socketUser("bob");
		// Command 12 carries alice's user id, an empty string and the game id as a byte; request
		// returns once the server answers without a refusal.
		bob.request(12, GameBigOneScreen.userInfo.userId, "", (byte) gameId);
		// The absence of "Máy" shows bob took the server's player's seat.
		runUntil(() -> shownText().contains("bob") && !shownText().contains("Máy"), "bob in the stand-in's player's seat");
		return bob;
	}

	/** At a Binh table the invite list (a free player in it) lies over the ready buttons; its close box closes it and leaves the user not ready. */
	@Test
	public void theInviteListsCloseBoxClosesItWithoutMakingTheUserReady() throws Exception {
		// Bob is logged in only so the invite list has a free player to show.
		driver.socketUser("bob");
		sitAt(11);
		runUntil(() -> readyMarks() == 1 && look().contains("ready_1.png"), "the ready buttons");
		// The fixed point (240, 53) opens the invite list.
		driver.tapAt(240, 53);
		runUntil(() -> shownText().contains("bob"), "the invite list");
		tapSprite("close_box.png");
		run(600);
		assertFalse(look(), look().contains("close_box.png"));
		// Still one mark: the close box's tap did not reach the ready button lying under the list.
		assertEquals(1, readyMarks());
	}

	/** The board's menu, "Chức năng", then the option menu's item, tapped where the console lists it (the ready buttons show). */
	private void option(String item) throws Exception {
		driver.tap(((BoardScreen) GameBigOneScreen.currentScreen).menuButton);
		driver.tapText("Chức năng");
		driver.tapText(item);
	}

	/** At a table-only board (Phỏm). */
	@Test
	public void aChatLineShowsOnEverySeat() throws Exception {
		SocketUser bob = bobBesideAlice(6);
		tapSprite("chat_button.png");
		type("xin chào");
		// Alice's line reaches bob unasked as command 1508: her user id, then the text.
		SocketUser.Message line = bob.next(1508);
		assertEquals(GameBigOneScreen.userInfo.userId, line.data.readInt());
		assertEquals("xin chào", line.data.readUTF());
		// Command 205 sends bob's chat line to the table.
		bob.send(205, "chào alice");
		runUntil(() -> shownText().contains("chào alice"), "bob's line");
	}

	@Test
	public void theHostsNewBetShowsOnEveryClientAndABetOutOfRangeIsRefusedByTheBoard() throws Exception {
		SocketUser bob = bobBesideAlice(7);
		option("Đặt cược");
		type("500");
		// Bob receives the new bet as command 1509.
		assertEquals(500, bob.next(1509).data.readInt());
		runUntil(() -> shownText().contains("Cược: 500$"), "the new bet");
		option("Đặt cược");
		type("5000");
		// 5000 is refused on the board; after a short run the server's table still holds 500.
		assertTrue(shownText(), shownText().contains("lớn hơn 1000$"));
		run(500);
		assertEquals(500, account("alice").table.bet);
	}

	@Test
	public void mutedTableChatAndAPlayersChatTurnedOffReachNoOne() throws Exception {
		SocketUser bob = bobBesideAlice(7);
		// While muted, bob's first line must never show, even after unmuting.
		option("Cấm làm phiền");
		bob.send(205, "một");
		run(1000);
		option("Bỏ cấm");
		bob.send(205, "hai");
		runUntil(() -> shownText().contains("hai"), "bob's line after the table was heard again");
		assertFalse(shownText(), shownText().contains("một"));

		// Command 213 with 0 and alice's id turns bob's chat of alice off; sent again it turns it
		// back on, each answered by a 1501 notice.
		bob.send(213, (byte) 0, GameBigOneScreen.userInfo.userId);
		assertEquals("Đã chặn chat của alice.", bob.next(1501).data.readUTF());
		tapSprite("chat_button.png");
		type("ba");
		bob.send(213, (byte) 0, GameBigOneScreen.userInfo.userId);
		assertEquals("Đã bỏ chặn chat của alice.", bob.next(1501).data.readUTF());
		tapSprite("chat_button.png");
		type("bốn");
		// next returns the oldest waiting 1508 first, so had "ba" reached bob this read would get
		// it and the check would fail.
		SocketUser.Message line = bob.next(1508);
		line.data.readInt();
		assertEquals("bốn", line.data.readUTF());
	}

	/** Alice and bob at a Ba Cây table, both ready: the hand plays. */
	private SocketUser handWithBob() throws Exception {
		SocketUser bob = bobBesideAlice(7);
		BoardScreen board = (BoardScreen) GameBigOneScreen.currentScreen;
		tapSprite("ready_1.png");
		// Command 204 with no items makes bob ready.
		bob.send(204);
		runUntil(board::isPlaying, "the start of the hand");
		return bob;
	}

	@Test
	public void anUndoAskedIsAnsweredToTheAsker() throws Exception {
		SocketUser bob = handWithBob();
		// Command 210 asks alice for an undo; after she taps "Có", bob receives 1511 with her id
		// and 1.
		bob.send(210);
		runUntil(() -> shownText().contains("bob xin đi lại"), "bob's request");
		driver.tapText("Có");
		SocketUser.Message answer = bob.next(1511);
		assertEquals(GameBigOneScreen.userInfo.userId, answer.data.readInt());
		assertEquals(1, answer.data.readByte());
	}

	@Test
	public void aDrawMovesNoMoneyAndAResignationPaysTheBetToTheOther() throws Exception {
		SocketUser bob = handWithBob();
		BoardScreen board = (BoardScreen) GameBigOneScreen.currentScreen;
		// Command 208 with 2 is bob's draw offer; once alice accepts, her money stays 50000.
		bob.send(208, (byte) 2);
		runUntil(() -> shownText().contains("bob xin cầu hòa"), "bob's offer");
		driver.tapText("Có");
		runUntil(() -> !board.isPlaying(), "the draw");
		assertEquals(50000, account("alice").money);

		runUntil(() -> look().contains("ready_1.png"), "the ready buttons again");
		tapSprite("ready_1.png");
		bob.send(204);
		runUntil(board::isPlaying, "the second hand");
		// Command 38 with 0 is bob's resignation: 100 moves, alice from 50000 to 50100 and bob
		// from 50000 to 49900.
		bob.request(38, 0);
		runUntil(() -> !board.isPlaying() && shownText().contains("50.100$"), "the resignation's result");
		assertEquals(50100, GameBigOneScreen.userInfo.money);
		assertEquals(49900, account("bob").money);
		// Both hands, the draw and the resignation, are counted in the records.
		assertArrayEquals(new int[] { 2, 1 }, account("alice").games.get(7));
		assertEquals(2, account("bob").handsToday);
	}

	@Test
	public void leavingShowsTheRoomListAndTheOthersSeeTheSeatEmptyAndANewHost() throws Exception {
		SocketUser bob = bobBesideAlice(7);
		int alice = GameBigOneScreen.userInfo.userId;
		driver.tap(((BoardScreen) GameBigOneScreen.currentScreen).backButton);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RoomListScreen, "the room list");
		// Command 1503 reaches bob with the leaver's id, then bob's own id.
		SocketUser.Message left = bob.next(1503);
		assertEquals(alice, left.data.readInt());
		assertEquals(bob.userId, left.data.readInt());
		// bob alone: the stand-in's player sits beside him
		SocketUser.Message companion = bob.next(1502);
		companion.data.readInt();
		assertEquals("Máy", companion.data.readUTF());
	}

	@Test
	public void afterLeavingATableTheTitleBarShowsAndOpensTheRankings() throws Exception {
		sitAt(5);
		driver.tap(((BoardScreen) GameBigOneScreen.currentScreen).backButton);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RoomListScreen, "the room list");
		// The title bar's rank button must work from the room list after a table is left.
		driver.tap(button(GameBigOneScreen.titlePanel, "onRankButtonClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RankingScreen, "the rankings");
	}

	@Test
	public void aWatcherTakesTheFreeSeat() throws Exception {
		SocketUser bob = driver.socketUser("bob");
		// Bob's own requests put him at a table in game 7, which alice's room list then shows as
		// label "5".
		bob.request(2, 7);
		bob.request(3, 71);
		bob.request(16, 300, "", 6);
		driver.logIntoLobby("alice");
		driver.chooseGame(7);
		runUntil(() -> label("5") != null, "bob's table");
		driver.tap(label("5"));
		driver.tap(button(RoomListScreen.getInstance(), "onViewBoardBtnClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BoardScreen && shownText().contains("bob"), "the watched board");
		run(600);
		// Alice is only watching until she takes a seat.
		assertTrue(BoardScreen.isViewing());
		// a free seat's button, at the top: bob sits at the bottom left, the stand-in's player right of him
		driver.tapAt(240, 48);
		// Once seated, the server's table holds alice in seat 1.
		runUntil(() -> !BoardScreen.isViewing() && !shownText().contains("Máy"), "alice seated");
		assertEquals(account("alice").id, account("alice").table.seats[1].account.id);
	}

	@Test
	public void theTimeTreasureAddsItsRewardOnceItsCountdownEndsAndRefusesAnEarlyClaim() throws Exception {
		// A 3-second countdown lets the test see it end within runUntil's wait.
		driver.server.treasureSeconds = 3;
		SocketUser bob = bobBesideAlice(7);
		// Command 223 claims the treasure; before the countdown ends the server refuses, and
		// request turns the refusal into an AssertionError with "refused: " before the server's
		// text.
		AssertionError early = assertThrows(AssertionError.class, () -> bob.request(223));
		assertEquals("refused: Chưa đến giờ nhận kho báu thời gian.", early.getMessage());
		// Waits for the box to show and the server's due time to pass, then one more second before
		// tapping; the reward takes money from 50000 to 50500.
		runUntil(() -> look().contains("treasure_box.png") && account("alice").treasureDue < System.currentTimeMillis(), "the countdown's end");
		run(1000);
		tapSprite("treasure_box.png");
		runUntil(() -> GameBigOneScreen.userInfo.money == 50500, "the reward");
		assertEquals(50500, account("alice").money);
	}

	/** Taps bob's avatar: his record shows in the seat menu's notice. */
	private app.board.SeatPlayerView openSeatMenu(SocketUser bob) throws Exception {
		app.board.SeatPlayerView seat = ((BoardScreen) GameBigOneScreen.currentScreen).getGamePlayerById(bob.userId);
		// Every notice box still attached is closed first, so the text read next comes from the
		// seat menu's notice.
		for (NotifyBox box; (box = findNode(GameBigOneScreen.rootLayer, NotifyBox.class, b -> b.getParent() != null)) != null;)
			driver.tap(button(box, "closeBoxClick"));
		driver.tap(seat.getAvatarBg());
		runUntil(() -> shownText().contains("3 Cây: chơi 0 ván, thắng 0 ván"), "bob's record");
		return seat;
	}

	@Test
	public void theSeatMenuShowsThePlayersRecordAddsThemAndTheHostsKickSendsThemAway() throws Exception {
		SocketUser bob = bobBesideAlice(7);
		app.board.SeatPlayerView seat = openSeatMenu(bob);
		driver.tapText("Liên hệ");
		runUntil(() -> shownText().contains("Đã thêm bob vào sổ liên hệ."), "the contact added");
		assertTrue(account("alice").contacts.contains(account("bob")));
		// The friend request is made through the seat view's own method.
		seat.onClickMakeFriend();
		runUntil(() -> shownText().contains("Đã gửi lời mời kết bạn tới bob."), "the friend request");

		openSeatMenu(bob);
		driver.tapText("Đuổi");
		// The kick reaches bob as a 1501 notice, then a command 3 message; his account no longer
		// has a table.
		assertEquals("alice đã mời bạn ra khỏi bàn.", bob.next(1501).data.readUTF());
		assertEquals(3, bob.next(3).command);
		assertNull(account("bob").table);
	}

	@Test
	public void sharingTheTableOpensTheSharePanelWhosePublishGoesToFacebook() throws Exception {
		sitAt(7);
		tapSprite("btn_share_board.png");
		runUntil(() -> findNode(GameBigOneScreen.rootLayer, SharePopup.class, p -> p.getParent() != null) != null, "the share panel");
		// The attach check was done above, so any panel found here is taken.
		SharePopup panel = findNode(GameBigOneScreen.rootLayer, SharePopup.class, p -> true);
		assertTrue(shownText(), shownText().contains("Mình đang chơi tại bàn này trên BigOne"));
		// Publishing hands the board's picture to FacebookHelper, whose lastBundle holds it.
		driver.tap(button(panel, "onBtnShareClick"));
		// the board's picture went to the Facebook stand-in, which signs no one in
		assertNotNull(utils.FacebookHelper.getInstance().lastBundle.getByteArray("picture"));
	}
}
