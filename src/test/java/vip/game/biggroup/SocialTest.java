package vip.game.biggroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.game.biggroup.AppDriver.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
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
	private AppDriver driver;
	private SocketUser alice;
	private SocketUser bob;

	@Before
	public void start() throws Exception {
		driver = new AppDriver();
		int port = driver.server.getPort();
		alice = SocketUser.register(port, "alice", "secret1");
		bob = SocketUser.register(port, "bob", "secret1");
		driver.launch();
		LoginLayer login = LoginLayer.getInstance();
		for (h_2 field : new h_2[] { login.nickField, login.passwordField }) {
			driver.tap(field);
			type(field == login.nickField ? "alice" : "secret1");
		}
		driver.tap(button(login, "onBtLoginClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
	}

	@After
	public void stop() throws Exception {
		alice.close();
		bob.close();
		driver.stop();
	}

	/** The first visible node under node that wanted picks. */
	private static h_2 find(h_2 node, Predicate<h_2> wanted) {
		if (!node.getVisible())
			return null;
		if (wanted.test(node))
			return node;
		if (node.getChildren() != null)
			for (h_2 child : new ArrayList<h_2>(node.getChildren())) {
				h_2 found = find(child, wanted);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the visible label that shows text: a list row, a menu entry, an option. */
	private void tap(String text) throws Exception {
		h_2 label = find(GameBigOneScreen.rootLayer,
				n -> n instanceof n.a.h.d_2 && ((n.a.h.d_2) n).getString().trim().equals(text));
		assertNotNull("no label " + text + " in " + shownText(), label);
		driver.tap(label);
	}

	/** Taps a label that shows text among others (a post, a comment, a notification). */
	private void tapRow(String text) throws Exception {
		h_2 label = find(GameBigOneScreen.rootLayer,
				n -> n instanceof n.a.h.d_2 && ((n.a.h.d_2) n).getString().contains(text)
						|| n instanceof n.a.h.g_2 && ((n.a.h.g_2) n).getString().contains(text));
		assertNotNull("no row " + text + " in " + shownText(), label);
		driver.tap(label);
	}

	/** Opens the current screen's menu (the title bar's menu button) and taps its entry. */
	private void menu(String entry) throws Exception {
		driver.tap(button(GameBigOneScreen.titlePanel, "onMenuButtonClicked"));
		tap(entry);
	}

	private void waitFor(String text) throws Exception {
		runUntil(() -> shownText().contains(text), text + " on screen");
	}

	/** Opens the social home from the lobby and taps its button n (MainMenuScreen.chooseExecute). */
	private void home(int n) throws Exception {
		if (!(GameBigOneScreen.currentScreen instanceof MainMenuScreen)) {
			driver.tap(button(BigGroupScreen.getInstance(), "mangXHClicked"));
			runUntil(() -> GameBigOneScreen.currentScreen instanceof MainMenuScreen, "the social home");
		}
		run(300);
		driver.tap(MainMenuScreen.getInstance().getChildByTag(MainMenuScreen.alertTagBase + n));
	}

	private static byte[] picture() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** user writes on wall's wall (62): text and a picture, or none (empty). */
	private static void post(SocketUser user, SocketUser wall, String text, byte[] picture) throws Exception {
		user.request(62, wall.userId, user.userId, (byte) (picture.length > 0 ? 2 : 1), text, picture, (byte) 0);
	}

	private void befriend() throws Exception {
		bob.request(72, bob.userId, alice.userId);
		alice.request(74, alice.userId, bob.userId);
	}

	@Test
	public void homeShowsTheBadgesAndOpensItsScreens() throws Exception {
		bob.request(72, bob.userId, alice.userId);
		driver.tap(button(BigGroupScreen.getInstance(), "mangXHClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof MainMenuScreen, "the social home");
		// a friend request and its notification
		runUntil(() -> shownText().startsWith("1 | 1 |"), "two badges");
		home(3);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof FriendRequestScreen, "the friend requests");
		assertTrue(shownText(), shownText().contains("bob"));
		driver.tap(button(GameBigOneScreen.titlePanel, "onBackClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof MainMenuScreen, "the social home again");
		home(6);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof FriendListScreen, "the friends");
	}
}
