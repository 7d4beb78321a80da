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
	final GameServer server;
	private final int port;
	ActivityController<AppDelegate> app;

	AppDriver() throws Exception {
		this(new GameServer(), 0, 0);
	}

	/** Joins a stand-in already running on port, its HTTP side on httpPort (0: none). */
	AppDriver(int port, int httpPort) throws Exception {
		this(null, port, httpPort);
	}

	private AppDriver(GameServer server, int port, int httpPort) throws Exception {
		this.server = server;
		this.port = server != null ? server.start(0) : port;
		GameConfig.selectedGame = "127.0.0.1";
		// the code's fixed web hosts reach the stand-in's HTTP side
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server != null ? server.getHttpPort() : httpPort));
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
		if (server != null)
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

	/** Taps the game's icon in the lobby; the room list shows, and its first tutorial is ended. */
	void chooseGame(int gameId) throws Exception {
		tap(LobbyTableTest.find(GameBigOneScreen.rootLayer, n -> n instanceof GameIconItem && ((GameIconItem) n).getId() == gameId));
		endRoomTutorial();
	}

	/** Once the room list shows: ends its first tutorial, as a user does (next, then end). */
	void endRoomTutorial() throws Exception {
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RoomListScreen, "the room list");
		run(600);
		TutorialPopup tutorial = (TutorialPopup) GameBigOneScreen.rootLayer.getChildByTag(12942071);
		if (tutorial != null) {
			tap(button(tutorial, "onBtnNextClick"));
			tap(button(tutorial, "onBtnEndClick"));
		}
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

	/** The centre of the node on the 480x320 screen, y from the top, as tapAt takes it. */
	private static String centre(h_2 node) {
		n.a.m.c_2 p = node.convertToWorldSpace(node.getContentSize().a / 2, node.getContentSize().b / 2);
		return Math.round(p.a) + " " + Math.round(320 - p.b);
	}

	private static boolean onScreen(h_2 node) {
		n.a.m.c_2 p = node.convertToWorldSpace(node.getContentSize().a / 2, node.getContentSize().b / 2);
		return p.a >= 0 && p.a <= 480 && p.b >= 0 && p.b <= 320;
	}

	/**
	 * What a person sees: the screen's class and labels, then each visible button (its title, its
	 * click method), menu item, check box and text field with its centre, and an open notice.
	 */
	static String describe() throws Exception {
		StringBuilder out = new StringBuilder("[" + GameBigOneScreen.currentScreen.getClass().getSimpleName() + "] "
				+ shownText());
		describe(GameBigOneScreen.rootLayer, out);
		return out.toString();
	}

	private static void describe(h_2 node, StringBuilder out) throws Exception {
		if (!node.getVisible())
			return;
		String what = null;
		if (node instanceof NotifyBox)
			what = "notice: " + textOf(node) + " (its buttons below)";
		else if (node instanceof SpriteButton) {
			java.lang.reflect.Field clickName = SpriteButton.class.getDeclaredField("clickMethodName");
			clickName.setAccessible(true);
			what = "button \"" + textOf(node) + "\" " + clickName.get(node);
		} else if (node instanceof app.input.EditTextField)
			what = "field \"" + textOf(node) + "\"";
		else if (node instanceof app.input.CheckBoxItem)
			what = "check \"" + textOf(node) + "\" " + (((app.input.CheckBoxItem) node).isChecked() ? "[x]" : "[ ]");
		else if (node instanceof app.input.SelectableLabelItem || node instanceof app.input.MenuItem)
			what = "item \"" + textOf(node) + "\"";
		if (what != null && onScreen(node))
			out.append("\n  ").append(what).append(node instanceof NotifyBox ? "" : " at " + centre(node));
		if (what == null || node instanceof NotifyBox)
			for (h_2 child : children(node))
				describe(child, out);
	}

	private static List<h_2> children(h_2 node) {
		return node.getChildren() == null ? new ArrayList<h_2>() : new ArrayList<h_2>(node.getChildren());
	}

	private static String textOf(h_2 node) {
		List<String> out = new ArrayList<String>();
		collect(node, out);
		return String.join(" ", out);
	}

	/** Each visible sprite by its image name and centre: cards, pieces, avatars, icons. */
	static String look() {
		StringBuilder out = new StringBuilder();
		look(GameBigOneScreen.rootLayer, out);
		return out.toString();
	}

	private static void look(h_2 node, StringBuilder out) {
		if (!node.getVisible())
			return;
		if (node instanceof n.a.h.j_2 && ((n.a.h.j_2) node).getTexture() != null
				&& ((n.a.h.j_2) node).getTexture().file != null && onScreen(node))
			out.append("  sprite ").append(((n.a.h.j_2) node).getTexture().file).append(" at ").append(centre(node))
					.append('\n');
		for (h_2 child : children(node))
			look(child, out);
	}

	/** The intents the app sent out (browser, SMS, dialer, share, ...) since the last call. */
	String intentsSent() {
		StringBuilder out = new StringBuilder();
		for (android.content.Intent i; (i = shadowOf(app.get()).getNextStartedActivity()) != null;) {
			out.append("  intent ").append(i.getAction()).append(' ').append(i.getData());
			if (i.getExtras() != null)
				for (String key : i.getExtras().keySet())
					out.append(' ').append(key).append('=').append(i.getExtras().get(key));
			out.append('\n');
		}
		return out.toString();
	}

	/** Logs in through the login screen's fields and button. */
	void logIn(String name, String password) throws Exception {
		LoginLayer login = LoginLayer.getInstance();
		tap(login.nickField);
		type(name);
		tap(login.passwordField);
		type(password);
		tap(button(login, "onBtLoginClick"));
	}

	/** A tap on the visible button, menu item or check box that shows the text. */
	void tapText(String text) throws Exception {
		h_2 found = withText(GameBigOneScreen.rootLayer, text);
		assertTrue("nothing on screen shows " + text + ": " + describe(), found != null);
		tap(found);
	}

	private static h_2 withText(h_2 node, String text) {
		if (!node.getVisible())
			return null;
		if ((node instanceof SpriteButton || node instanceof app.input.SelectableLabelItem
				|| node instanceof app.input.MenuItem || node instanceof app.input.CheckBoxItem)
				&& textOf(node).equals(text) && onScreen(node))
			return node;
		for (h_2 child : children(node)) {
			h_2 found = withText(child, text);
			if (found != null)
				return found;
		}
		return null;
	}
}
