package vip.game.biggroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.input.SpriteButton;
import gameserver.GameServer;
import n.a.h.h_2;

/** Jobs A1 to A3: the start, registering and logging in, through AppDelegate and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	private GameServer server;
	private int port;
	private ActivityController<AppDelegate> app;

	@Before
	public void startServer() throws Exception {
		server = new GameServer();
		port = server.start(0);
		GameConfig.selectedGame = "127.0.0.1";
	}

	@After
	public void stop() throws Exception {
		close();
		server.stop();
	}

	/** Ends the app as a restart would: its screens go with it (GameBigOneScreen.logout). */
	private void close() {
		if (app != null)
			app.destroy();
		GameBigOneScreen.logout();
	}

	private void launch() throws Exception {
		close();
		app = Robolectric.buildActivity(AppDelegate.class).setup();
		GameBigOneScreen.serverPort = (short) port;
		runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer, "the login screen");
	}

	private void runUntil(BooleanSupplier done, String what) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
		assertTrue("waiting for " + what, done.getAsBoolean());
	}

	/** A tap on the middle of the node, through the engine's view as a finger would. */
	private void tap(h_2 node) throws Exception {
		n.a.m.c_2 p = node.convertToWorldSpace(node.getContentSize().a / 2, node.getContentSize().b / 2);
		View view = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.a, 320 - p.b, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.a, 320 - p.b, 0));
		runUntil(() -> true, "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Types into the text dialog that a tapped field opened, and presses its OK button. */
	private void type(String text) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("a text dialog is open", dialog != null && dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		((EditText) find(root, EditText.class)).setText(text);
		okButton(root).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static View okButton(View v) {
		if (v instanceof Button && "\u0110\u1ed3ng \u00fd".equals(((Button) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = okButton(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static SpriteButton button(h_2 node, String method) throws Exception {
		java.lang.reflect.Field clickName = SpriteButton.class.getDeclaredField("clickMethodName");
		clickName.setAccessible(true);
		if (node instanceof SpriteButton && method.equals(clickName.get(node)) && visible(node))
			return (SpriteButton) node;
		if (node.getChildren() != null)
			for (h_2 child : new ArrayList<h_2>(node.getChildren())) {
				SpriteButton found = button(child, method);
				if (found != null)
					return found;
			}
		return null;
	}

	private static boolean visible(h_2 node) {
		for (h_2 n = node; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		return true;
	}

	/** The text of every visible label on screen. */
	static List<String> shownText() {
		List<String> out = new ArrayList<String>();
		collect(GameBigOneScreen.rootLayer, out);
		return out;
	}

	private static void collect(h_2 node, List<String> out) {
		if (!node.getVisible())
			return;
		if (node instanceof n.a.h.d_2)
			out.add(((n.a.h.d_2) node).getString());
		if (node instanceof n.a.h.g_2)
			out.add(((n.a.h.g_2) node).getString());
		if (node.getChildren() != null)
			for (h_2 child : new ArrayList<h_2>(node.getChildren()))
				collect(child, out);
	}

	private void register(String name, String password) throws Exception {
		LoginLayer login = LoginLayer.getInstance();
		tap(button(login, "onBtRegisterClick"));
		tap(login.registerNickField);
		type(name);
		tap(login.registerPasswordField);
		type(password);
		tap(login.registerConfirmField);
		type(password);
		tap(button(login, "onBtRegisterClickReg"));
	}

	private void logIn(String name, String password) throws Exception {
		LoginLayer login = LoginLayer.getInstance();
		tap(login.nickField);
		type(name);
		tap(login.passwordField);
		type(password);
		tap(button(login, "onBtLoginClick"));
	}

	@Test
	public void startShowsSplashThenLogin() throws Exception {
		app = Robolectric.buildActivity(AppDelegate.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(GameBigOneScreen.currentScreen instanceof SplashScene);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer, "the login screen");
	}

	@Test
	public void registerThenLogInReachesTheLobby() throws Exception {
		launch();
		register("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		assertTrue(shownText().toString(), shownText().contains("alice"));
		assertTrue(shownText().toString(), String.join(" ", shownText()).contains("50.000"));

		launch();
		logIn("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby again");
		assertEquals("alice", GameBigOneScreen.userInfo.name);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		launch();
		register("bobby", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		launch();
		logIn("bobby", "wrong");
		runUntil(() -> String.join(" ", shownText()).contains("Sai m\u1eadt kh\u1ea9u"), "the server's message");
		assertTrue(GameBigOneScreen.currentScreen instanceof LoginLayer);
	}

	@Test
	public void emptyNameIsRefusedAndNothingIsSent() throws Exception {
		launch();
		tap(button(LoginLayer.getInstance(), "onBtLoginClick"));
		assertTrue(shownText().toString(), String.join(" ", shownText()).contains("Vui l\u00f2ng nh\u1eadp t\u00ean nick"));
		assertNull(GameBigOneScreen.connection);
	}
}
