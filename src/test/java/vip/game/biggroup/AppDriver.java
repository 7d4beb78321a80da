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
import java.util.function.Predicate;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.input.SpriteButton;
import gameserver.GameServer;
import n.a.h.h_2;

/**
 * Runs the app (AppDelegate) against the game-server stand-in under Robolectric and acts as a
 * user: taps through the engine's view, types into the text dialog, reads the labels shown.
 * As a test's {@code @Rule} (see onNewServer) it stops the app and the stand-in after each test.
 */
class AppDriver implements TestRule {
	final GameServer server;
	private final int port;
	ActivityController<AppDelegate> app;
	private final List<SocketUser> socketUsers = new ArrayList<SocketUser>();

	AppDriver() throws Exception {
		this(new GameServer(), 0, 0);
	}

	/** Joins a stand-in already running on port, its HTTP side on httpPort (0: none). */
	AppDriver(int port, int httpPort) throws Exception {
		this(null, port, httpPort);
	}

	/**
	 * A null server means joining one already running: nothing to start here, and stop leaves it
	 * alone.
	 */
	private AppDriver(GameServer server, int port, int httpPort) throws Exception {
		this.server = server;
		this.port = server != null ? server.start(0) : port;
		GameConfig.selectedGame = "127.0.0.1";
		// the code's fixed web hosts reach the stand-in's HTTP side
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server != null ? server.getHttpPort() : httpPort));
	}

	/** A driver on a stand-in of its own, for a test's {@code @Rule}: both stop after each test. */
	static AppDriver onNewServer() {
		try {
			return new AppDriver();
		} catch (Exception e) {
			throw new IllegalStateException("the server stand-in did not start", e);
		}
	}

	/** As a rule: the test (its @Before and @After methods included), then the socket users close and stop. */
	@Override
	public Statement apply(Statement test, Description description) {
		// The finally cleans up even when the test fails.
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				try {
					test.evaluate();
				} finally {
					for (SocketUser user : socketUsers)
						user.close();
					stop();
				}
			}
		};
	}

	/** Starts the app (AppDelegate) on the server stand-in's port. */
	void start() {
		// Any running app is closed first, so calling start again acts as a restart.
		close();
		app = Robolectric.buildActivity(AppDelegate.class).setup();
		// Stored as a short; a port above 32767 turns negative and is read back with & 0xFFFF.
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

	/**
	 * Runs in 50 ms steps, so run(120) runs for 150 ms. The short sleeps let the server and socket
	 * threads work between steps.
	 */
	static void run(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/**
	 * Gives up after 1000 rounds of 50 ms (50 s of app time) and fails, naming what it waited for.
	 */
	static void runUntil(BooleanSupplier done, String what) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
			run(50);
		assertTrue("waiting for " + what, done.getAsBoolean());
	}

	/** Taps the game's icon in the lobby; the room list shows, and its first tutorial is ended. */
	void chooseGame(int gameId) throws Exception {
		tap(findNode(GameBigOneScreen.rootLayer, n -> n instanceof GameIconItem && ((GameIconItem) n).getId() == gameId));
		endRoomTutorial();
	}

	/** Chooses the game in the lobby and plays at once (quick play): the board shows. */
	void quickPlay(int gameId) throws Exception {
		chooseGame(gameId);
		tap(button(RoomListScreen.getInstance(), "onPlayRandomBtnClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof app.board.BoardScreen, "the board");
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
		// Engine y counts up from the bottom of the 320-high screen; tapAt counts down from the
		// top.
		tapAt(p.a, 320 - p.b);
	}

	/** A tap at a point of the 480x320 screen, y counted from the top. */
	void tapAt(float x, float y) throws Exception {
		View view = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Down and up 50 ms apart, then 600 ms for the app to react.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(600);
	}

	/** Types into the open text dialog and presses its OK button. */
	static void type(String text) throws Exception {
		// The newest dialog must be the open text dialog. Its first EditText gets the text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("a text dialog is open", dialog != null && dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		((EditText) find(root, v -> v instanceof EditText)).setText(text);
		// The OK button is found by its caption, which must stay the same as TextEditDialog's.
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
		// clickMethodName is private, so it is read through reflection.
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

	/** True when the node and all above it are visible. */
	static boolean visible(h_2 node) {
		// Any hidden node on the way to the root hides this one.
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
		// Blank labels are skipped. g_2 nodes are listed even when empty.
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
		// Engine coordinates: inside the 480x320 screen, y from the bottom.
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
		// Walks into plain nodes and notices only. A button's or field's own labels are already in
		// its text and are not listed again.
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

	/**
	 * Each visible sprite by its image name (a picture made at run time, such as a photo, by its
	 * size) and centre: cards, pieces, avatars, icons; then, where it shows a part of its image (a
	 * frame of a sheet), that part: x,y from the image's top left, and its size.
	 */
	static String look() {
		StringBuilder out = new StringBuilder();
		look(GameBigOneScreen.rootLayer, out);
		return out.toString();
	}

	private static void look(h_2 node, StringBuilder out) {
		if (!node.getVisible())
			return;
		if (node instanceof n.a.h.j_2 && ((n.a.h.j_2) node).getTexture() != null && onScreen(node)) {
			n.a.i.c_2 image = ((n.a.h.j_2) node).getTexture();
			n.a.m.d_2 r = ((n.a.h.j_2) node).getTextureRect();
			out.append("  sprite ").append(image.file != null ? image.file
					: "(a picture " + image.getWidth() + "x" + image.getHeight() + ")").append(" at ").append(centre(node));
			// A frame is listed only when the sprite shows less than its whole image.
			if (r.b.a < image.getWidth() || r.b.b < image.getHeight())
				out.append(" frame ").append(Math.round(r.a.a)).append(',').append(Math.round(r.a.b)).append(' ')
						.append(Math.round(r.b.a)).append('x').append(Math.round(r.b.b));
			out.append('\n');
		}
		for (h_2 child : children(node))
			look(child, out);
	}

	/** The intents the app sent out (browser, SMS, dialer, share, ...) since the last call. */
	String intentsSent() {
		StringBuilder out = new StringBuilder();
		// Drains the queue, so the next call sees only newer intents.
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

	/** Registers through the login screen's register panel, the password typed twice. */
	void register(String name, String password) throws Exception {
		register(name, password, password);
	}

	/** Registers through the login screen's register panel: name, password, its confirmation. */
	void register(String name, String password, String confirm) throws Exception {
		LoginLayer login = LoginLayer.getInstance();
		tap(button(login, "onBtRegisterClick"));
		tap(login.registerNickField);
		type(name);
		tap(login.registerPasswordField);
		type(password);
		tap(login.registerConfirmField);
		type(confirm);
		tap(button(login, "onBtRegisterClickReg"));
	}

	/** Launches the app and registers name (password secret1) through the login screen; the lobby shows. */
	void registerIntoLobby(String name) throws Exception {
		launch();
		register(name, "secret1");
		waitForLobby();
	}

	/** Registers name (password secret1) on the stand-in, then logs in through the login screen; the lobby shows. */
	void logIntoLobby(String name) throws Exception {
		SocketUser.register(server.getPort(), name, "secret1").close();
		launch();
		logIn(name, "secret1");
		waitForLobby();
	}

	/** A user registered (password secret1) and logged in over a plain socket; closed after the test (as a rule). */
	SocketUser socketUser(String name) throws Exception {
		SocketUser user = SocketUser.register(server.getPort(), name, "secret1");
		socketUsers.add(user);
		return user;
	}

	static void waitForLobby() throws Exception {
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
	}

	/** Closes every notice (NotifyBox) that shows on the screen. */
	void closeNotices() throws Exception {
		// A copy, since closing a notice removes it from the root layer's children.
		for (Object node : GameBigOneScreen.rootLayer.getChildren().toArray())
			if (node instanceof NotifyBox && visible((NotifyBox) node))
				tap(button((NotifyBox) node, "closeBoxClick"));
	}

	/** The first node under node (itself included) that wanted picks, or null. */
	static h_2 findNode(h_2 node, Predicate<h_2> wanted) {
		if (wanted.test(node))
			return node;
		for (h_2 child : children(node)) {
			h_2 found = findNode(child, wanted);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first visible node under node that wanted picks, or null; a node under a hidden one never counts. */
	static h_2 findVisibleNode(h_2 node, Predicate<h_2> wanted) {
		// Each candidate is checked up to the root, so a node under a hidden parent never matches.
		return findNode(node, n -> visible(n) && wanted.test(n));
	}

	/** The first node of the type under node (itself included) that wanted picks, or null. */
	static <T> T findNode(h_2 node, Class<T> type, Predicate<T> wanted) {
		return type.cast(findNode(node, n -> type.isInstance(n) && wanted.test(type.cast(n))));
	}

	/** The first visible node of the type under node that wanted picks, or null. */
	static <T> T findVisibleNode(h_2 node, Class<T> type, Predicate<T> wanted) {
		return type.cast(findVisibleNode(node, n -> type.isInstance(n) && wanted.test(type.cast(n))));
	}

	/** The visible label that shows the text (trimmed), or null. */
	static h_2 label(String text) {
		return findVisibleNode(GameBigOneScreen.rootLayer, n -> n instanceof n.a.h.d_2 && ((n.a.h.d_2) n).getString().trim().equals(text));
	}

	/** A tap on the visible label that shows the text: a list row, a menu entry, an option. */
	void tapLabel(String text) throws Exception {
		h_2 label = label(text);
		assertTrue("no label " + text + " in " + shownText(), label != null);
		tap(label);
	}

	/** A tap on the visible button, menu item or check box that shows the text. */
	void tapText(String text) throws Exception {
		h_2 found = withText(GameBigOneScreen.rootLayer, text);
		assertTrue("nothing on screen shows " + text + ": " + describe(), found != null);
		tap(found);
	}

	private static h_2 withText(h_2 node, String text) {
		// The match is exact on the node's labels joined by single spaces, and the node's centre
		// must be on screen.
		return findVisibleNode(node, n -> (n instanceof SpriteButton || n instanceof app.input.SelectableLabelItem
				|| n instanceof app.input.MenuItem || n instanceof app.input.CheckBoxItem)
				&& textOf(n).equals(text) && onScreen(n));
	}
}
