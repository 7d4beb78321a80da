package vip.game.biggroup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start command: the game-server stand-in and the app under Robolectric, driven from
 * the terminal. After each command it prints the current screen, its visible labels, buttons, menu
 * items, check boxes and text fields with their centres, an open notice, and the intents the app
 * sent out and each toast shown (the renderer is a stand-in, so nothing is drawn). The setting
 * server.port (not 0) joins a stand-in already running there (server.httpPort its HTTP side) instead
 * of starting one; device.account (not empty) is the device's account. Not a test: surefire does not
 * pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleSession {
	public static void main(String[] args) {
		// Runs the session through JUnit so the Robolectric runner sets up the Android
		// environment. The exit code is 0 only if it succeeded.
		org.junit.runner.Result result = JUnitCore.runClasses(ConsoleSession.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		int port = Integer.getInteger("server.port", 0);
		// Port 0, the default, starts a new server. Otherwise the driver joins the one on that
		// port, and server stays null.
		AppDriver driver = port != 0 ? new AppDriver(port, Integer.getInteger("server.httpPort", 0)) : new AppDriver();
		if (driver.server != null)
			driver.server.messageOfTheDay = gameserver.GameServer.MESSAGE_OF_THE_DAY;
		System.out.println("Commands: tap X Y (480x320, y from the top), swipe X1 Y1 X2 Y2, down X Y, up X Y, press METHOD, "
				+ "type TEXT, look, pick FILE, back, menu, restart, wait MS, show, quit");
		// the folder a phone keeps its photos in
		new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		start(driver);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// Ends at end of input or at "quit"; the driver is stopped either way.
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			String[] word = line.trim().split(" ", 2);
			try {
				if (word[0].equals("tap"))
					driver.tapAt(Float.parseFloat(word[1].split(" ")[0]), Float.parseFloat(word[1].split(" ")[1]));
				else if (word[0].equals("swipe") || word[0].equals("down") || word[0].equals("up"))
					touch(driver, word[0], word[1].trim().split(" +"));
				else if (word[0].equals("pick"))
					pick(driver, new File(word[1].trim()).getAbsoluteFile());
				else if (word[0].equals("restart"))
					start(driver);
				else if (word[0].equals("press")) {
					app.input.SpriteButton button = AppDriver.button(GameBigOneScreen.rootLayer, word[1].trim());
					if (button == null)
						System.out.println("! no visible button goes to " + word[1].trim());
					else
						driver.tap(button);
				} else if (word[0].equals("look"))
					System.out.print(AppDriver.look());
				else if (word[0].equals("type"))
					AppDriver.type(word.length > 1 ? word[1] : "");
				else if (word[0].equals("back"))
					GameBigOneScreen.getInstance().onBackClicked(null);
				else if (word[0].equals("menu"))
					GameBigOneScreen.getInstance().onMenuButtonClicked(null);
				else if (word[0].equals("wait"))
					AppDriver.run(Long.parseLong(word[1]));
				else if (word[0].equals("ask") && driver.server != null)
					driver.server.operator(line.trim());
				// Lets the app react before the screen is printed.
				AppDriver.run(600);
			} catch (Throwable e) {
				System.out.println("! " + e);
			}
			show(driver);
		}
		driver.stop();
	}

	/**
	 * Starts the app (again, its stored data kept, as a phone restarts it), the device's account
	 * set, and runs it until it shows the login screen or the lobby.
	 */
	private static void start(AppDriver driver) throws Exception {
		driver.start();
		String account = System.getProperty("device.account", "");
		// With no account set, the device has none.
		if (account.length() > 0) {
			shadowOf(android.accounts.AccountManager.get(driver.app.get()))
					.addAccount(new android.accounts.Account(account, "com.google"));
			android.provider.Settings.Secure.putString(driver.app.get().getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
		}
		AppDriver.run(600);
		show(driver);
		AppDriver.runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer
				|| GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the login screen or the lobby");
		AppDriver.run(1000);
		show(driver);
	}

	/** A finger on the screen: down or up at X Y, or moved from X1 Y1 to X2 Y2 in ten steps (swipe). */
	private static void touch(AppDriver driver, String what, String[] at) {
		// "down" and "up" fill only p[0] and p[1]. With no steps, f stays 0, so the event lands at
		// X Y. More than four numbers throws.
		float[] p = new float[4];
		for (int i = 0; i < at.length; i++)
			p[i] = Float.parseFloat(at[i]);
		int steps = what.equals("swipe") ? 10 : 0;
		long t = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i <= steps; i++) {
			// i > 0 keeps "down" (steps 0, so i == steps at once) a DOWN. A swipe sends DOWN, nine
			// MOVEs, then UP, 20 ms apart. For 400 160 → 200 160, step 5 gives f 0.5 and x 300.
			int action = what.equals("up") || i > 0 && i == steps ? MotionEvent.ACTION_UP
					: i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			float f = steps == 0 ? 0 : (float) i / steps;
			((ViewGroup) driver.app.get().findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(
					MotionEvent.obtain(t, t + i * 20, action, p[0] + (p[2] - p[0]) * f, p[1] + (p[3] - p[1]) * f, 0));
		}
	}

	/** The file goes back as the result of the latest open gallery (1) or camera (2) request. */
	private static void pick(AppDriver driver, File file) {
		ShadowActivity.IntentForResult request = null;
		// Drains every started request; only the last one with code 1 or 2 gets the result. A
		// second pick finds none open.
		for (ShadowActivity.IntentForResult r; (r = shadowOf(driver.app.get()).getNextStartedActivityForResult()) != null;)
			if (r.requestCode == 1 || r.requestCode == 2)
				request = r;
		if (request == null)
			System.out.println("! no camera or gallery request is open");
		else
			shadowOf(driver.app.get()).receiveResult(request.intent, Activity.RESULT_OK, request.requestCode == 1
					? new Intent().setData(android.net.Uri.fromFile(file))
					: new Intent().putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath())));
	}

	/**
	 * Counts toasts already printed, so each is printed once, across restarts too.
	 */
	private static int toastsShown;

	private static void show(AppDriver driver) throws Exception {
		System.out.println(AppDriver.describe());
		System.out.print(driver.intentsSent());
		List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		java.lang.reflect.Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
		text.setAccessible(true);
		for (; toastsShown < toasts.size(); toastsShown++)
			System.out.println("  toast " + text.get(shadowOf(toasts.get(toastsShown))));
	}
}
