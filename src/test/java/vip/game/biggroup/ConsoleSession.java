package vip.game.biggroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the game-server stand-in and the app under Robolectric, driven from
 * the terminal. After each command it prints the current screen, its visible labels, buttons, menu
 * items, check boxes and text fields with their centres, an open notice, and the intents the app
 * sent out (the renderer is a stand-in, so nothing is drawn). The setting server.port (not 0) joins
 * a stand-in already running there (server.httpPort its HTTP side) instead of starting one. Not a
 * test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleSession {
	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(ConsoleSession.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		int port = Integer.getInteger("server.port", 0);
		AppDriver driver = port != 0 ? new AppDriver(port, Integer.getInteger("server.httpPort", 0)) : new AppDriver();
		if (driver.server != null)
			driver.server.messageOfTheDay = gameserver.GameServer.MESSAGE_OF_THE_DAY;
		System.out.println("Commands: tap X Y (480x320, y from the top), press METHOD, type TEXT, look, back, menu, wait MS, show, quit");
		driver.start();
		AppDriver.run(600);
		show(driver);
		AppDriver.runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer, "the login screen");
		AppDriver.run(1000);
		show(driver);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			String[] word = line.trim().split(" ", 2);
			try {
				if (word[0].equals("tap"))
					driver.tapAt(Float.parseFloat(word[1].split(" ")[0]), Float.parseFloat(word[1].split(" ")[1]));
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
				AppDriver.run(600);
			} catch (Throwable e) {
				System.out.println("! " + e);
			}
			show(driver);
		}
		driver.stop();
	}

	private static void show(AppDriver driver) throws Exception {
		System.out.println(AppDriver.describe());
		System.out.print(driver.intentsSent());
	}
}
