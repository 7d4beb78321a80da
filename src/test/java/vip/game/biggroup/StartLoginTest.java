package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A1 to A4 and A14: the start, registering, logging in, auto-login, quick play and a dropped connection, through AppDelegate and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	private AppDriver driver;

	@Before
	public void startServer() throws Exception {
		driver = new AppDriver();
	}

	@After
	public void stop() throws Exception {
		driver.stop();
	}

	private void register(String name, String password) throws Exception {
		register(name, password, password);
	}

	private void register(String name, String password, String confirm) throws Exception {
		LoginLayer login = LoginLayer.getInstance();
		driver.tap(button(login, "onBtRegisterClick"));
		driver.tap(login.registerNickField);
		type(name);
		driver.tap(login.registerPasswordField);
		type(password);
		driver.tap(login.registerConfirmField);
		type(confirm);
		driver.tap(button(login, "onBtRegisterClickReg"));
	}

	private void logIn(String name, String password) throws Exception {
		LoginLayer login = LoginLayer.getInstance();
		driver.tap(login.nickField);
		type(name);
		driver.tap(login.passwordField);
		type(password);
		driver.tap(button(login, "onBtLoginClick"));
	}

	@Test
	public void startShowsSplashThenLogin() throws Exception {
		driver.start();
		run(600);
		assertTrue(GameBigOneScreen.currentScreen instanceof SplashScene);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof LoginLayer, "the login screen");
	}

	@Test
	public void registerThenLogInReachesTheLobby() throws Exception {
		driver.launch();
		register("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		assertTrue(shownText(), shownText().startsWith("alice | 50.000"));

		driver.launch();
		logIn("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby again");
		assertTrue(shownText(), shownText().startsWith("alice | 50.000"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		driver.launch();
		register("bobby", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		driver.launch();
		logIn("bobby", "wrong");
		runUntil(() -> shownText().contains("Sai m\u1eadt kh\u1ea9u"), "the server's message");
		assertTrue(GameBigOneScreen.currentScreen instanceof LoginLayer);
	}

	@Test
	public void emptyNameIsRefusedAndNothingIsSent() throws Exception {
		driver.launch();
		driver.tap(button(LoginLayer.getInstance(), "onBtLoginClick"));
		assertTrue(shownText(), shownText().contains("Vui l\u00f2ng nh\u1eadp t\u00ean nick"));
		assertNull(GameBigOneScreen.connection);
	}

	@Test
	public void rememberedAccountLogsInAtLaunch() throws Exception {
		driver.launch();
		register("carol", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		driver.launch();
		driver.tap(LoginLayer.getInstance().rememberCheck);
		assertTrue(LoginLayer.getInstance().rememberCheck.isChecked());
		logIn("carol", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby again");

		driver.start();
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby with no typing");
		assertTrue(shownText(), shownText().startsWith("carol | 50.000"));
	}

	@Test
	public void quickPlayLogsInWithTheDeviceAccount() throws Exception {
		driver.launch();
		org.robolectric.Shadows.shadowOf(android.accounts.AccountManager.get(driver.app.get()))
				.addAccount(new android.accounts.Account("dan@example.org", "com.google"));
		android.provider.Settings.Secure.putString(driver.app.get().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
		driver.tap(button(LoginLayer.getInstance(), "onBtQuickPlayClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		assertTrue(shownText(), shownText().startsWith("dan@example.org | 50.000"));
	}

	@Test
	public void aDroppedConnectionOffersToReconnect() throws Exception {
		driver.launch();
		register("erin", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		driver.server.stop();
		runUntil(() -> shownText().contains("M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7"), "the error notice");
	}

	@Test
	public void registerPanelChecksRefuseBadInputAndSendNothing() throws Exception {
		String[][] cases = { { "ab", "secret1", "secret1", "T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7" },
				{ "a b!", "secret1", "secret1", "T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7" },
				{ "frank", "abc", "abc", "4 k\u00fd t\u1ef1" },
				{ "frank", "secret1", "secret2", "kh\u00f4ng tr\u00f9ng" } };
		for (String[] c : cases) {
			driver.launch();
			register(c[0], c[1], c[2]);
			assertTrue(c[0] + "/" + c[1] + ": " + shownText(), shownText().contains(c[3]));
			assertNull(GameBigOneScreen.connection);
		}
	}
}
