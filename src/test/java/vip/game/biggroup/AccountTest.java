/*
 * Drives the whole app under Robolectric through AppDriver, against a GameServer started per test,
 * to check the login screen's menu, the account settings popup, the lobby's account menu and the
 * message of the day. Each test sets up accounts over a plain SocketUser, launches the app, then
 * acts as a user by tapping buttons, menu items and labels and typing into the text dialog.
 * Results are read from the labels shown, from the intents the app starts, or from whether a fresh
 * socket login succeeds. Tests that expect the app to exit run that step under a SecurityManager
 * that refuses System.exit.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.game.biggroup.AppDriver.*;

import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

/** Jobs A5 to A18: the login screen's menu, the account settings, the lobby's account menu, the message of the day. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();
	/**
	 * Field initializers run in order, so the driver has already started its server when the port
	 * is read here.
	 */
	private final int port = driver.server.getPort();

	@After
	public void allowExit() throws Exception {
		// Makes sure no exit-refusing SecurityManager carries over into the next test, whatever a
		// test left behind.
		System.setSecurityManager(null);
	}

	/** alice, registered on the stand-in, logged in through the login screen: the lobby. */
	private void inLobby() throws Exception {
		driver.logIntoLobby("alice");
		// a notice the lobby's first requests may bring (not this area's) is closed
		run(1000);
		driver.closeNotices();
	}

	/** The menu key, then the item. */
	private void menu(String item) throws Exception {
		// The menu needs 600 ms to appear; tapText fails unless the item is visible and within the
		// 480x320 screen.
		GameBigOneScreen.getInstance().onMenuButtonClicked(null);
		run(600);
		driver.tapText(item);
	}

	private void waitForText(String text) throws Exception {
		// a long text wraps: its lines are labels of their own
		runUntil(() -> shownText().replace(" | ", " ").contains(text), text);
		// the notice grows in
		run(500);
	}

	private Intent sent() {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// started activity, or null when there is none.
		return shadowOf(driver.app.get()).getNextStartedActivity();
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step with System.exit refused; true when the app tried to end itself. */
	private static boolean endsTheApp(Step step) throws Exception {
		// An array so the anonymous SecurityManager can set the flag.
		boolean[] exited = { false };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				// Throwing stops System.exit, so the JVM, and the test, keep running.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			step.run();
		} catch (SecurityException e) {
			// the exit, refused
		} finally {
			System.setSecurityManager(null);
		}
		return exited[0];
	}

	@Test
	public void facebookLoginFailsAndTheLoginScreenStaysUsable() throws Exception {
		// The account must exist on the server before the app logs in; the socket is closed at
		// once.
		SocketUser.register(port, "alice", "secret1").close();
		driver.launch();
		driver.tap(button(LoginLayer.getInstance(), "onBtLoginFacebookClick"));
		waitForText("\u0110\u0103ng nh\u1eadp Facebook kh\u00f4ng th\u00e0nh c\u00f4ng");
		assertTrue(GameBigOneScreen.currentScreen instanceof LoginLayer);
		driver.closeNotices();
		driver.logIn("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
	}

	@Test
	public void recoverPasswordNamesWhereItGoesOrRefusesAnUnknownAccount() throws Exception {
		SocketUser.register(port, "alice", "secret1").close();
		driver.launch();
		menu("Qu\u00ean m\u1eadt kh\u1ea9u");
		// type fills the open dialog and presses OK; "nobody" is never registered, so the server's
		// refusal names it.
		type("alice");
		waitForText("\u0111\u00e3 \u0111\u01b0\u1ee3c g\u1eedi v\u00e0o h\u1ed9p th\u01b0 c\u1ee7a t\u00e0i kho\u1ea3n");
		driver.closeNotices();
		menu("Qu\u00ean m\u1eadt kh\u1ea9u");
		type("nobody");
		waitForText("\"nobody\" kh\u00f4ng t\u1ed3n t\u1ea1i");
	}

	@Test
	public void rulesAreTheStandInsText() throws Exception {
		driver.launch();
		menu("Quy \u0111\u1ecbnh");
		waitForText("kh\u00f4ng gian l\u1eadn");
	}

	@Test
	public void clearDataForgetsTheStoredAccount() throws Exception {
		inLobby();
		openSettings();
		driver.tap(button(AccountSettingsPopup.getInstance(), "onClearData"));
		waitForText("D\u1eef li\u1ec7u trong m\u00e1y \u0111\u00e3 \u0111\u01b0\u1ee3c x\u00f3a");
		// A fresh launch reads whatever account is stored; both fields are empty once the data is
		// cleared.
		driver.launch();
		assertEquals("", LoginLayer.getInstance().nickField.getText());
		assertEquals("", LoginLayer.getInstance().passwordField.getText());
	}

	@Test
	public void hotlineDialsTheSupportNumber() throws Exception {
		driver.launch();
		menu("G\u1ecdi t\u1ed5ng \u0111\u00e0i");
		Intent dial = sent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:19005555", dial.getDataString());
	}

	@Test
	public void facebookLoginHelpIsTheStandInsText() throws Exception {
		driver.launch();
		menu("L\u1ed7i \u0111\u0103ng nh\u1eadp Facebook");
		waitForText("Kh\u00f4ng \u0111\u0103ng nh\u1eadp \u0111\u01b0\u1ee3c b\u1eb1ng Facebook");
	}

	private void openSettings() throws Exception {
		driver.tap(button(GameBigOneScreen.rootLayer, "onSettingsButtonClicked"));
		// the popup grows in
		run(1000);
	}

	private void changePassword(String password, String confirm) throws Exception {
		AccountSettingsPopup settings = AccountSettingsPopup.getInstance();
		driver.tap(settings.newPasswordField);
		type(password);
		driver.tap(settings.repeatPasswordField);
		type(confirm);
		driver.tapText("\u0110\u1ed5i m\u1eadt kh\u1ea9u");
	}

	@Test
	public void changedPasswordReplacesTheOld() throws Exception {
		inLobby();
		openSettings();
		changePassword("newpass1", "newpass1");
		waitForText("\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng");
		// The old password must now be refused by the server and the new one accepted.
		assertFalse(logsIn("secret1"));
		assertTrue(logsIn("newpass1"));
	}

	private boolean logsIn(String password) throws Exception {
		try (SocketUser user = new SocketUser(port)) {
			// A login request carrying the login mode byte, name, password, platform and device; a
			// refusal reaches this method as an AssertionError thrown from request.
			user.request(1, (byte) 0, "alice", password, "android", "test");
			return true;
		} catch (AssertionError refused) {
			return false;
		}
	}

	@Test
	public void settingsPanelRefusesAShortOrUnmatchedPasswordAndSendsNothing() throws Exception {
		inLobby();
		openSettings();
		changePassword("abc", "abc");
		waitForText("4 k\u00fd t\u1ef1");
		driver.closeNotices();
		changePassword("newpass1", "newpass2");
		waitForText("kh\u00f4ng tr\u00f9ng");
		// Both refusals happen in the app, so the server still accepts the original password.
		assertTrue(logsIn("secret1"));
	}

	@Test
	public void settingsAreKeptAcrossARestart() throws Exception {
		inLobby();
		openSettings();
		AccountSettingsPopup settings = AccountSettingsPopup.getInstance();
		// Each tap flips its box; after the restart sound is expected unchecked and chat and
		// invite checked.
		driver.tap(settings.soundCheckBox);
		driver.tap(settings.chatCheckBox);
		driver.tap(settings.inviteCheckBox);
		// the popup's close button
		driver.tap(button(settings.getParent(), "closeBoxClick"));
		run(1000);

		// start rebuilds the activity without launch's wait for the login screen; reaching the
		// lobby means the stored account logs in by itself.
		driver.start();
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby again");
		openSettings();
		settings = AccountSettingsPopup.getInstance();
		assertFalse(settings.soundCheckBox.isChecked());
		assertTrue(settings.chatCheckBox.isChecked());
		assertTrue(settings.inviteCheckBox.isChecked());
	}

	@Test
	public void backAsksThenLogsOutAndBackOnTheLoginScreenEndsTheApp() throws Exception {
		inLobby();
		GameBigOneScreen.getInstance().onBackClicked(null);
		waitForText("B\u1ea1n th\u1ef1c s\u1ef1 mu\u1ed1n tho\u00e1t?");
		driver.tapText("C\u00f3");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer, "the login screen");
		// On the login screen back ends the app through System.exit.
		assertTrue(endsTheApp(() -> GameBigOneScreen.getInstance().onBackClicked(null)));
	}

	@Test
	public void reconnectLogsInOnceTheServerRunsAgain() throws Exception {
		inLobby();
		driver.server.stop();
		waitForText("M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7");
		// A new server on the same port starts with no accounts, so alice is registered again
		// before reconnecting.
		GameServer again = new GameServer();
		again.start(port);
		try {
			SocketUser.register(port, "alice", "secret1").close();
			driver.tapText("K\u1ebft n\u1ed1i l\u1ea1i");
			runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen
					&& GameBigOneScreen.connection != null && GameBigOneScreen.connection.connected, "the lobby again");
		} finally {
			again.stop();
		}
	}

	@Test
	public void switchServerLogsInOnTheChosenServer() throws Exception {
		GameServer second = new GameServer();
		// start(0) returns the port the server took, which the server list shows in its item
		// label.
		int secondPort = second.start(0);
		try {
			SocketUser.register(secondPort, "alice", "secret1").close();
			inLobby();
			menu("Chuy\u1ec3n server");
			driver.tapText("M\u00e1y ch\u1ee7 2 (" + secondPort + ")");
			run(3500);
			runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen && !GameBigOneScreen.requestPending,
					"the lobby on the second server");
			// serverPort is a short, so the mask restores ports above 32767: 40000 is stored as
			// -25536, and -25536 & 0xFFFF gives 40000.
			assertEquals(secondPort, GameBigOneScreen.serverPort & 0xFFFF);
			assertTrue(GameBigOneScreen.connection.connected);
		} finally {
			second.stop();
		}
	}

	@Test
	public void activationOpensTheSmsComposerWithTheStandInsMessage() throws Exception {
		inLobby();
		menu("K\u00edch ho\u1ea1t t\u00e0i kho\u1ea3n");
		waitForText("BG KH alice");
		driver.tapText("C\u00f3");
		Intent sms = sent();
		// The SMS composer gets its number and text as the "address" and "sms_body" extras.
		assertEquals("8785", sms.getStringExtra("address"));
		assertEquals("BG KH alice", sms.getStringExtra("sms_body"));
	}

	@Test
	public void updateOpensTheDownloadAndDecliningTheForcedUpdateEndsTheApp() throws Exception {
		inLobby();
		menu("C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n");
		waitForText("phi\u00ean b\u1ea3n 1.0.8");
		driver.tapText("C\u00f3");
		Intent browser = sent();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://downloads.example/biggroup-1.0.8.apk", browser.getDataString());
		menu("C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n");
		waitForText("phi\u00ean b\u1ea3n 1.0.8");
		// The second offer is declined with the other button, which must end the app.
		assertTrue(endsTheApp(() -> driver.tapText("Kh\u00f4ng")));
	}

	@Test
	public void messageOfTheDayOpensItsAddress() throws Exception {
		// Set before launch so the server sends the message on the first connection.
		driver.server.messageOfTheDay = GameServer.MESSAGE_OF_THE_DAY;
		driver.launch();
		waitForText("Chao mung ban den voi cong game!");
		driver.tapText("C\u00f3");
		Intent browser = sent();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://gamehost.example/news", browser.getDataString());
	}
}
