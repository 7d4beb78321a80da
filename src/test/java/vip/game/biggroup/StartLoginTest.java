/*
 * Drives the app's start and login screens under Robolectric: each test launches or starts the app
 * through the AppDriver rule, acts on the login screen, then waits with runUntil for the current
 * screen or the shown text to match. Accounts registered earlier in a test are logged into again
 * after a later launch, so driver.server keeps them between launches within a test. Tests of input
 * refused on the device also check that GameBigOneScreen.connection is still null, so the refusal
 * happened before any connection was opened.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A1 to A4 and A14: the start, registering, logging in, auto-login, quick play and a dropped connection, through AppDelegate and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	/**
	 * Rule that prepares the app driver and its server around each test; tests reach the server
	 * through driver.server.
	 */
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	@Test
	public void startShowsSplashThenLogin() throws Exception {
		driver.start();
		// The splash is checked after a short run, before the app moves on to the login screen.
		run(600);
		assertTrue(GameBigOneScreen.currentScreen instanceof SplashScene);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer, "the login screen");
	}

	@Test
	public void registerThenLogInReachesTheLobby() throws Exception {
		driver.launch();
		driver.register("alice", "secret1");
		waitForLobby();
		// The lobby's text begins with the name and the starting money, 50.000 as shown; the text
		// is passed as the message so a failure prints it.
		assertTrue(shownText(), shownText().startsWith("alice | 50.000"));

		// A second launch with the same name and password must log in rather than register, so the
		// account made above is found again.
		driver.launch();
		driver.logIn("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby again");
		assertTrue(shownText(), shownText().startsWith("alice | 50.000"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		driver.launch();
		driver.register("bobby", "secret1");
		waitForLobby();
		driver.launch();
		driver.logIn("bobby", "wrong");
		runUntil(() -> shownText().contains("Sai m\u1eadt kh\u1ea9u"), "the server's message");
		// The refusal leaves the login screen current.
		assertTrue(GameBigOneScreen.currentScreen instanceof LoginLayer);
	}

	@Test
	public void emptyNameIsRefusedAndNothingIsSent() throws Exception {
		driver.launch();
		// Login is tapped with the name field left empty.
		driver.tap(button(LoginLayer.getInstance(), "onBtLoginClick"));
		assertTrue(shownText(), shownText().contains("Vui l\u00f2ng nh\u1eadp t\u00ean nick"));
		assertNull(GameBigOneScreen.connection);
	}

	@Test
	public void aPasswordClearedAtARefusedNameIsNotSentWithTheNextName() throws Exception {
		driver.launch();
		// A two-letter name is refused; the password typed with it must be cleared, so the next
		// login asks for a password instead of sending it.
		driver.logIn("ab", "secret1");
		assertTrue(shownText(), shownText().contains("T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7"));
		driver.closeNotices();
		driver.tap(LoginLayer.getInstance().nickField);
		type("alice");
		driver.tap(button(LoginLayer.getInstance(), "onBtLoginClick"));
		assertTrue(shownText(), shownText().contains("Vui l\u00f2ng nh\u1eadp m\u1eadt kh\u1ea9u"));
		assertNull(GameBigOneScreen.connection);
	}

	@Test
	public void rememberedAccountLogsInAtLaunch() throws Exception {
		driver.launch();
		driver.register("carol", "secret1");
		waitForLobby();
		driver.launch();
		// Checking remember before this login is what lets the next start reach the lobby with no
		// typing.
		driver.tap(LoginLayer.getInstance().rememberCheck);
		assertTrue(LoginLayer.getInstance().rememberCheck.isChecked());
		driver.logIn("carol", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby again");

		driver.start();
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby with no typing");
		assertTrue(shownText(), shownText().startsWith("carol | 50.000"));
		// a later save of the settings keeps the account for the next start
		GameBigOneScreen.saveUserDataStore();
		// A third start proves the settings saved above still hold the account.
		driver.start();
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby at the third start");
	}

	@Test
	public void quickPlayLogsInWithTheDeviceAccount() throws Exception {
		driver.launch();
		// Quick play reads the device's account and ANDROID_ID, so both are set before the tap;
		// the lobby then shows that account's name.
		org.robolectric.Shadows.shadowOf(android.accounts.AccountManager.get(driver.app.get()))
				.addAccount(new android.accounts.Account("dan@example.org", "com.google"));
		android.provider.Settings.Secure.putString(driver.app.get().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
		driver.tap(button(LoginLayer.getInstance(), "onBtQuickPlayClick"));
		waitForLobby();
		assertTrue(shownText(), shownText().startsWith("dan@example.org | 50.000"));
	}

	@Test
	public void aDroppedConnectionOffersToReconnect() throws Exception {
		driver.launch();
		driver.register("erin", "secret1");
		waitForLobby();
		// Stopping the server under a logged-in app must raise the lost-connection notice.
		driver.server.stop();
		runUntil(() -> shownText().contains("M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7"), "the error notice");
	}

	@Test
	public void registerPanelChecksRefuseBadInputAndSendNothing() throws Exception {
		// Each case is name, password, confirmation and a piece of the expected notice: a
		// two-letter name, a name with a space and a mark, a three-letter password, and a
		// confirmation that differs.
		String[][] cases = { { "ab", "secret1", "secret1", "T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7" },
				{ "a b!", "secret1", "secret1", "T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7" },
				{ "frank", "abc", "abc", "4 k\u00fd t\u1ef1" },
				{ "frank", "secret1", "secret2", "kh\u00f4ng tr\u00f9ng" } };
		for (String[] c : cases) {
			// Launched again for each case so every case begins at the login screen.
			driver.launch();
			driver.register(c[0], c[1], c[2]);
			assertTrue(c[0] + "/" + c[1] + ": " + shownText(), shownText().contains(c[3]));
			assertNull(GameBigOneScreen.connection);
		}
	}
}
