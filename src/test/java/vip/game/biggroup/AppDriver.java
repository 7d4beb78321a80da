package vip.game.biggroup;

import static org.junit.Assert.assertTrue;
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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.input.SpriteButton;
import gameserver.GameServer;
import n.a.h.h_2;

/**
 * Runs the app (AppDelegate) against the game-server stand-in under Robolectric and acts as a
 * user: taps through the engine's view, types into the text dialog, reads the labels shown.
 */
class AppDriver {
	final GameServer server = new GameServer();
	private final int port;
	ActivityController<AppDelegate> app;

	AppDriver() throws Exception {
		port = server.start(0);
		GameConfig.selectedGame = "127.0.0.1";
		// the code's fixed web hosts reach the stand-in's HTTP side
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getHttpPort()));
	}

	/** Starts the app (AppDelegate) on the server stand-in's port. */
	void start() {
		close();
		app = Robolectric.buildActivity(AppDelegate.class).setup();
		GameBigOneScreen.serverPort = (short) port;
	}

	/** Starts the app and lets it run until the login screen shows. */
	void launch() throws Exception {
		start();
		runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer, "the login screen");
	}

	/** Ends the app as a restart would: its screens go with it (GameBigOneScreen.logout). */
	void close() {
		if (app != null)
			app.destroy();
		app = null;
		GameBigOneScreen.logout();
	}

	void stop() throws Exception {
		close();
		server.stop();
	}

	static void run(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	static void runUntil(BooleanSupplier done, String what) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
			run(50);
		assertTrue("waiting for " + what, done.getAsBoolean());
	}

	/** A tap on the middle of the node, as a finger would. */
	void tap(h_2 node) throws Exception {
		n.a.m.c_2 p = node.convertToWorldSpace(node.getContentSize().a / 2, node.getContentSize().b / 2);
		tapAt(p.a, 320 - p.b);
	}

	/** A tap at a point of the 480x320 screen, y counted from the top. */
	void tapAt(float x, float y) throws Exception {
		View view = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(600);
	}

	/** Types into the open text dialog and presses its OK button. */
	static void type(String text) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("a text dialog is open", dialog != null && dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		((EditText) find(root, v -> v instanceof EditText)).setText(text);
		find(root, v -> v instanceof Button && "\u0110\u1ed3ng \u00fd".equals(((Button) v).getText().toString()))
				.performClick();
		run(300);
	}

	private static View find(View v, java.util.function.Predicate<View> wanted) {
		if (wanted.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), wanted);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The visible button under the node whose click goes to the named method. */
	static SpriteButton button(h_2 node, String method) throws Exception {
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

	/** The text of every visible label on screen, joined. */
	static String shownText() {
		List<String> out = new ArrayList<String>();
		collect(GameBigOneScreen.rootLayer, out);
		return String.join(" | ", out);
	}

	private static void collect(h_2 node, List<String> out) {
		if (!node.getVisible())
			return;
		if (node instanceof n.a.h.d_2 && ((n.a.h.d_2) node).getString().trim().length() > 0)
			out.add(((n.a.h.d_2) node).getString().trim());
		if (node instanceof n.a.h.g_2)
			out.add(((n.a.h.g_2) node).getString());
		if (node.getChildren() != null)
			for (h_2 child : new ArrayList<h_2>(node.getChildren()))
				collect(child, out);
	}
}
