/*
 * End-to-end tests of the social screens, with the app logged in as one account and two socket
 * clients on the same new server. One socket shares the app's account, so its userId addresses the
 * app's own wall, while the other socket acts as a second user who posts, comments, likes and
 * sends friend requests with raw requests. Each test drives the app by tapping labels and title
 * bar buttons, and waits until text appears in the scene. start() clears the social screens'
 * singletons before logging in, because the screens and the server's data are otherwise shared
 * between test runs in one process.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.game.biggroup.AppDriver.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.social.CommentPage;
import app.social.FriendListScreen;
import app.social.FriendRequestScreen;
import app.social.MainMenuScreen;
import app.social.MessageComposeScreen;
import app.social.NotificationScreen;
import n.a.h.h_2;

/**
 * Jobs B5, H1 to H7 and H13 to H15: the social home, walls, posts, comments, likes, photos,
 * privacy, friends, friend requests and notifications, through AppDelegate and the server
 * stand-in; the app is alice, a socket client is bob.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();
	/**
	 * A socket client on the same account the app logs into; its userId names the app's own wall
	 * and its requests act as the app's user.
	 */
	private SocketUser alice;
	/**
	 * The second user, acting only through raw requests.
	 */
	private SocketUser bob;

	@Before
	public void start() throws Exception {
		// a new process: no screens of an earlier test (logout leaves the social ones)
		MainMenuScreen.clearInstance();
		BlogFeedPage.clearInstance();
		CommentPage.clearInstance();
		FriendListScreen.clearInstance();
		FriendRequestScreen.clearInstance();
		NotificationScreen.clearInstance();
		// Both socket users are opened before the app launches, so their ids are known when the
		// first request is sent.
		alice = driver.socketUser("alice");
		bob = driver.socketUser("bob");
		driver.launch();
		driver.logIn("alice", "secret1");
		waitForLobby();
	}

	/** Taps a label that shows text among others (a post, a comment, a notification). */
	private void tapRow(String text) throws Exception {
		// The && binds tighter than ||, so a label of either kind matches when its text contains
		// the given text; the first visible match found is tapped.
		h_2 label = findVisibleNode(GameBigOneScreen.rootLayer,
				n -> n instanceof n.a.h.d_2 && ((n.a.h.d_2) n).getString().contains(text)
						|| n instanceof n.a.h.g_2 && ((n.a.h.g_2) n).getString().contains(text));
		assertNotNull("no row " + text + " in " + shownText(), label);
		driver.tap(label);
	}

	/** Taps the row that shows text, then the entry of the menu it opens. */
	private void act(String row, String entry) throws Exception {
		tapRow(row);
		// The entry is looked up after the row's tap, once the menu it opens is shown.
		driver.tapLabel(entry);
	}

	private void back() throws Exception {
		driver.tap(button(GameBigOneScreen.titlePanel, "onBackClicked"));
	}

	/** Opens the current screen's menu (the title bar's menu button) and taps its entry. */
	private void menu(String entry) throws Exception {
		// the photo viewer hides the title bar at a tap; another tap shows it
		if (!GameBigOneScreen.titlePanel.getVisible())
			driver.tapAt(240, 160);
		driver.tap(button(GameBigOneScreen.titlePanel, "onMenuButtonClicked"));
		driver.tapLabel(entry);
	}

	private void waitFor(String text) throws Exception {
		runUntil(() -> shownText().contains(text), text + " on screen");
	}

	/** Opens the social home from the lobby and taps its button n (MainMenuScreen.chooseExecute). */
	private void home(int n) throws Exception {
		// Opens the social home from the lobby only when it is not already current, so tests can
		// return to it and pick another button.
		if (!(GameBigOneScreen.currentScreen instanceof MainMenuScreen)) {
			driver.tap(button(BigGroupScreen.getInstance(), "mangXHClicked"));
			runUntil(() -> GameBigOneScreen.currentScreen instanceof MainMenuScreen, "the social home");
		}
		// Gives the home time to lay out before its button is looked up by tag.
		run(300);
		// Buttons as these tests use them: 0 the wall, 1 the notifications, 3 the friend requests,
		// 6 the friends list.
		driver.tap(MainMenuScreen.getInstance().getChildByTag(MainMenuScreen.alertTagBase + n));
	}

	private static byte[] picture() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 6 bitmap compressed as PNG at quality 100, small enough to send in one request.
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** user writes on wall's wall (62): text and a picture, or none (empty). */
	private static void post(SocketUser user, SocketUser wall, String text, byte[] picture) throws Exception {
		// Request 62 takes the wall owner's id, then the author's id, a kind byte of 2 with a
		// picture or 1 without, the text, the picture bytes and a trailing zero byte.
		user.request(62, wall.userId, user.userId, (byte) (picture.length > 0 ? 2 : 1), text, picture, (byte) 0);
	}

	/** bob writes on alice's wall, which the app then shows. */
	private void bobsPostOnAlicesWall() throws Exception {
		post(bob, alice, "ch\u00e0o alice", new byte[0]);
		home(0);
		waitFor("ch\u00e0o alice");
	}

	private void befriend() throws Exception {
		// The second user's friend request, then the app's account accepting it through its own
		// socket; later tests find each in the other's friends.
		bob.request(72, bob.userId, alice.userId);
		alice.request(74, alice.userId, bob.userId);
	}

	@Test
	public void homeShowsTheBadgesAndOpensItsScreens() throws Exception {
		bob.request(72, bob.userId, alice.userId);
		bob.request(84, alice.userId, "Chao", "Ban khoe khong?");
		bob.request(84, alice.userId, "Hen", "Toi nay choi bai nhe");
		driver.tap(button(BigGroupScreen.getInstance(), "mangXHClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof MainMenuScreen, "the social home");
		// a friend request's notification, two unread messages, the friend request
		runUntil(() -> shownText().startsWith("1 | 2 | 1 |"), "three badges");
		// a message and a notification that come while the home shows count on its badges
		bob.request(84, alice.userId, "Nua", "Con mot tin");
		runUntil(() -> shownText().startsWith("1 | 3 | 1 |"), "one more message");
		post(bob, alice, "chao", new byte[0]);
		// A post on the app's wall counts as a notification, raising the first badge from 1 to 2.
		runUntil(() -> shownText().startsWith("2 | 3 | 1 |"), "one more notification");
		home(3);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof FriendRequestScreen, "the friend requests");
		assertTrue(shownText(), shownText().contains("bob"));
		back();
		runUntil(() -> GameBigOneScreen.currentScreen instanceof MainMenuScreen, "the social home again");
		home(6);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof FriendListScreen, "the friends");
		back();
		runUntil(() -> GameBigOneScreen.currentScreen instanceof MainMenuScreen, "the social home once more");
		back();
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
	}

	@Test
	public void friendRequestAcceptedPutsEachInTheOthersFriends() throws Exception {
		bob.request(72, bob.userId, alice.userId);
		home(3);
		waitFor("bob");
		act("bob", "\u0110\u1ed3ng \u00fd");
		waitFor("Y\u00eau c\u1ea7u k\u1ebft b\u1ea1n (0)");
		// Request 71 returns the second user's friends: after an int and a string, a short count
		// of 1 and then the app account's id.
		DataInputStream friends = bob.request(71, bob.userId, 0);
		friends.readInt();
		friends.readUTF();
		assertEquals(1, friends.readShort());
		assertEquals(alice.userId, friends.readInt());
		back();
		home(6);
		waitFor("B\u1ea1n b\u00e8: alice");
		assertTrue(shownText(), shownText().contains("bob"));
	}

	@Test
	public void wallShowsTheHomeFeedOrTheOwnPostsAPageAtATime() throws Exception {
		befriend();
		// Eleven posts by the second user on his own wall, which the app's home feed shows once
		// they are friends.
		for (int i = 1; i <= 11; i++)
			post(bob, bob, "tin " + i, new byte[0]);
		home(0);
		waitFor("Trang ch\u1ee7: alice1/2");
		// Page one holds the newest post; "tin 1 " with its trailing space keeps "tin 10" and "tin
		// 11" from matching the oldest post.
		assertTrue(shownText(), shownText().contains("tin 11") && !shownText().contains("tin 1 "));
		driver.tapLabel("2");
		waitFor("Trang ch\u1ee7: alice2/2");
		// The oldest post appears on page two, followed by the label separator.
		assertTrue(shownText(), shownText().contains("tin 1 |"));
		menu("Trang c\u00e1 nh\u00e2n");
		waitFor("Trang c\u00e1 nh\u00e2n: alice(0)");
		// The personal page shows only the app account's own wall, which is empty, so none of the
		// feed's posts show.
		assertFalse(shownText(), shownText().contains("tin"));
	}

	/** Types text into the visible text field (the composer's or the comment row's). */
	private void write(String text) throws Exception {
		// Taps the first visible rich text field of the current screen to focus it before typing.
		driver.tap(findVisibleNode(GameBigOneScreen.currentScreen, n -> n instanceof app.input.RichTextField));
		type(text);
	}

	/** Presses the notify box's left button ("C\u00f3"). */
	private void confirm() throws Exception {
		driver.tap(button(GameBigOneScreen.rootLayer, "doLeft"));
	}

	private void dismiss() throws Exception {
		driver.tap(button(GameBigOneScreen.rootLayer, "closeBoxClick"));
	}

	@Test
	public void postTextOrAPictureFromTheGalleryOnTheWall() throws Exception {
		home(0);
		waitFor("Trang ch\u1ee7: alice(0)");
		// Sending with an empty composer gives a notice and posts nothing.
		driver.tapLabel("G\u1eedi");
		waitFor("Y\u00eau c\u1ea7u nh\u1eadp n\u1ed9i dung");
		dismiss();
		write("xin ch\u00e0o");
		driver.tapLabel("G\u1eedi");
		waitFor("Trang ch\u1ee7: alice | alice | xin ch\u00e0o");

		driver.tapLabel("G\u1eafn \u1ea3nh");
		driver.tapLabel("L\u1ea5y t\u1eeb \u0111i\u1ec7n tho\u1ea1i");
		Activity activity = driver.app.get();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		File file = File.createTempFile("picture", ".png");
		java.nio.file.Files.write(file.toPath(), picture());
		// The gallery's answer is simulated: the chooser returns RESULT_OK with a file URI to a
		// temporary PNG.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		run(600);
		write("\u1ea3nh m\u1edbi");
		driver.tapLabel("G\u1eedi");
		waitFor("\u1ea3nh m\u1edbi");
		// the post carries the picture, which its menu offers to show
		tapRow("\u1ea3nh m\u1edbi");
		assertTrue(shownText(), shownText().contains("Xem \u1ea3nh"));
		dismiss();

		driver.tapLabel("G\u1eafn \u1ea3nh");
		driver.tapLabel("Ch\u1ee5p \u1ea3nh");
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's answer carries a bitmap in the "data" extra rather than a file.
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, shot);
		run(600);
		write("t\u1eeb m\u00e1y \u1ea3nh");
		driver.tapLabel("G\u1eedi");
		waitFor("t\u1eeb m\u00e1y \u1ea3nh");
		tapRow("t\u1eeb m\u00e1y \u1ea3nh");
		assertTrue(shownText(), shownText().contains("Xem \u1ea3nh"));
	}

	@Test
	public void actOnAPostLikeCommentsFriendRequestAndDelete() throws Exception {
		bobsPostOnAlicesWall();
		act("ch\u00e0o alice", "Th\u00edch");
		waitFor("1 Th\u00edch");
		// A second like from the same account leaves the count at 1.
		act("ch\u00e0o alice", "Th\u00edch");
		run(600);
		assertFalse(shownText(), shownText().contains("2 Th\u00edch"));
		act("ch\u00e0o alice", "K\u1ebft b\u1ea1n");
		waitFor("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n t\u1edbi bob.");
		dismiss();
		act("ch\u00e0o alice", "B\u00ecnh lu\u1eadn");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof CommentPage, "the comments");
		back();
		waitFor("ch\u00e0o alice");
		act("ch\u00e0o alice", "X\u00f3a");
		confirm();
		waitFor("alice(0)");
	}

	@Test
	public void privacyOfTheWallRefusesOthersPosts() throws Exception {
		home(0);
		waitFor("Trang ch\u1ee7: alice(0)");
		menu("Quy\u1ec1n vi\u1ebft");
		driver.tapLabel("Ch\u1ec9 m\u00ecnh t\u00f4i");
		dismiss();
		run(600);
		// The refusal surfaces as an AssertionError from the socket request, whose message holds
		// the server's notice.
		AssertionError refused = assertThrows(AssertionError.class, () -> post(bob, alice, "v\u00e0o t\u01b0\u1eddng", new byte[0]));
		assertTrue(refused.getMessage(), refused.getMessage().contains("B\u1ea1n kh\u00f4ng c\u00f3 quy\u1ec1n vi\u1ebft l\u00ean t\u01b0\u1eddng c\u1ee7a alice."));
	}

	@Test
	public void commentLikeAndDeleteAComment() throws Exception {
		bobsPostOnAlicesWall();
		act("ch\u00e0o alice", "B\u00ecnh lu\u1eadn");
		waitFor("B\u00ecnh lu\u1eadn (0)");
		driver.tapLabel("B\u00ecnh lu\u1eadn");
		waitFor("Y\u00eau c\u1ea7u nh\u1eadp text");
		dismiss();
		write("c\u1ea3m \u01a1n bob");
		driver.tapLabel("B\u00ecnh lu\u1eadn");
		waitFor("alice | c\u1ea3m \u01a1n bob");
		act("c\u1ea3m \u01a1n bob", "Th\u00edch");
		waitFor("1 Th\u00edch");
		act("c\u1ea3m \u01a1n bob", "X\u00f3a l\u1eddi b\u00ecnh");
		confirm();
		runUntil(() -> !shownText().contains("c\u1ea3m \u01a1n bob"), "the comment gone");
	}

	@Test
	public void photoOfAPostShowsItsLikesIsReportedAndCommented() throws Exception {
		befriend();
		post(bob, bob, "\u1ea3nh \u0111\u1eb9p", picture());
		home(0);
		waitFor("\u1ea3nh \u0111\u1eb9p");
		act("\u1ea3nh \u0111\u1eb9p", "Xem \u1ea3nh");
		// The viewer is ready only once its cacheItem is set, which happens after the photo has
		// been loaded.
		runUntil(() -> GameBigOneScreen.currentScreen instanceof PhotoViewScreen
				&& ((PhotoViewScreen) GameBigOneScreen.currentScreen).cacheItem != null, "the photo");
		driver.tap(button(GameBigOneScreen.currentScreen, "onBtLikeClicked"));
		waitFor("1 Th\u00edch");
		menu("B\u00e1o x\u1ea5u");
		waitFor("C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 b\u00e1o x\u1ea5u \u1ea3nh n\u00e0y.");
		dismiss();
		driver.tap(button(GameBigOneScreen.currentScreen, "onBtCommentClicked"));
		waitFor("B\u00ecnh lu\u1eadn (0)");
	}

	@Test
	public void friendsListOpensAFriendsWallMessageAndRemoves() throws Exception {
		befriend();
		home(6);
		waitFor("B\u1ea1n b\u00e8: alice");
		act("bob", "Xem t\u01b0\u1eddng");
		// The friend's wall opens empty, since nothing has been posted there.
		waitFor("bob(0)");
		back();
		waitFor("B\u1ea1n b\u00e8: alice");
		act("bob", "G\u1eedi tin nh\u1eafn");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof MessageComposeScreen, "the message composer");
		back();
		waitFor("B\u1ea1n b\u00e8: alice");
		act("bob", "X\u00f3a b\u1ea1n");
		confirm();
		waitFor("B\u1ea1n b\u00e8: alice(0)");
	}

	@Test
	public void aFriendAtATableShowsThePlayAndChatItems() throws Exception {
		befriend();
		// These two requests leave the second user seated at a table, after which his row in the
		// friends list offers joining and chatting.
		bob.request(2, 7);
		bob.request(16, 300, "", 6);
		home(6);
		waitFor("B\u1ea1n b\u00e8: alice");
		tapRow("bob");
		assertTrue(shownText(), shownText().contains("Tham gia") && shownText().contains("Chat"));
	}

	@Test
	public void notificationOpensThePostIsMarkedReadAndDeleted() throws Exception {
		post(alice, alice, "b\u00e0i c\u1ee7a t\u00f4i", new byte[0]);
		// The comment and the like both address post 1, the first post on the new server, made
		// just above on the app's own wall.
		bob.request(65, 1, bob.userId, "hay qu\u00e1", (byte) 1);
		bob.request(67, 1, bob.userId, alice.userId, (byte) 0, 0, (byte) 1);
		home(1);
		waitFor("bob \u0111\u00e3 b\u00ecnh lu\u1eadn v\u1ec1 b\u00e0i vi\u1ebft c\u1ee7a b\u1ea1n");
		// Two unread notifications are counted; opening the like's notification shows the post and
		// leaves one unread.
		assertTrue(shownText(), shownText().contains("Th\u00f4ng b\u00e1o m\u1edbi (2)"));
		tapRow("bob \u0111\u00e3 th\u00edch");
		waitFor("b\u00e0i c\u1ee7a t\u00f4i");
		back();
		waitFor("Th\u00f4ng b\u00e1o m\u1edbi (1)");
		driver.tapLabel("S\u1eeda");
		// The edit mode offers deleting; after confirmation the comment's notification is gone.
		driver.tapLabel("X\u00f3a");
		confirm();
		runUntil(() -> !shownText().contains("bob \u0111\u00e3 b\u00ecnh lu\u1eadn"), "the notification gone");
	}
}
