package vip.game.biggroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the game-server stand-in and the app under Robolectric, driven from
 * the terminal. After each command it prints the current screen and the text of its visible labels
 * (the renderer is a stand-in, so nothing is drawn). Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleSession {
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(ConsoleSession.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		AppDriver driver = new AppDriver();
		System.out.println("Commands: tap X Y (480x320, y from the top), type TEXT, back, wait MS, show, quit");
		driver.start();
		AppDriver.run(600);
		show();
		AppDriver.runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer, "the login screen");
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			String[] word = line.trim().split(" ", 2);
			try {
				if (word[0].equals("tap"))
					driver.tapAt(Float.parseFloat(word[1].split(" ")[0]), Float.parseFloat(word[1].split(" ")[1]));
				else if (word[0].equals("type"))
					AppDriver.type(word.length > 1 ? word[1] : "");
				else if (word[0].equals("back"))
					GameBigOneScreen.getInstance().onBackClicked(null);
				else if (word[0].equals("wait"))
					AppDriver.run(Long.parseLong(word[1]));
				else if (word[0].equals("ask"))
					driver.server.operator(line.trim());
				AppDriver.run(300);
			} catch (Throwable e) {
				System.out.println("! " + e);
			}
			show();
		}
		driver.stop();
	}

	private static void show() {
		System.out.println("[" + GameBigOneScreen.currentScreen.getClass().getSimpleName() + "] "
				+ AppDriver.shownText());
	}
}
