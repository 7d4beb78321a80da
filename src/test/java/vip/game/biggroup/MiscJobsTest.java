/*
 * Checks the partner-game list, the tutorial popups and their saved completion flags, a
 * short-lived message hint, and the server's questions with their answers, all by driving the app
 * against a fresh game server in each test. Each test first enters the lobby with a new account,
 * and notices left over from that are closed. The server's questions are read and answered through
 * the NotifyBox on top of the root layer. What the server recorded, its answers list and the
 * installed games of an account, is checked afterwards.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.game.biggroup.AppDriver.*;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gamelist.GameListLayer;
import app.gamelist.ImageCache;
import app.input.MenuItem;
import n.a.h.h_2;

/** Jobs J1 to J3: partner games, tutorials and hints, the server's questions, through AppDelegate and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own server and a freshly
	 * started app.
	 */
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	/** A new account through the register panel, and the lobby. */
	private void enter(String name) throws Exception {
		driver.registerIntoLobby(name);
		// the lobby's photo fetch (229) may be refused while the stand-in does not serve it
		run(600);
		// Any notice left from entering the lobby is closed, so that later taps reach the screen
		// underneath.
		driver.closeNotices();
	}

	/** The notice box on top, or null. */
	private static NotifyBox notifyBox() {
		NotifyBox top = null;
		// The last NotifyBox among the root's children is kept, which is the one added most
		// recently. When there is none, null is returned.
		for (h_2 child : GameBigOneScreen.rootLayer.getChildren())
			if (child instanceof NotifyBox)
				top = (NotifyBox) child;
		return top;
	}

	@Test
	public void partnerGamesListTheMissingOnesAndADownloadOpensTheBrowser() throws Exception {
		enter("gina");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "vn.example.banca";
		// One partner package is marked as installed on the device, so the game list leaves that
		// game out and shows the others.
		shadowOf(driver.app.get().getPackageManager()).installPackage(installed);
		driver.tap(button(BigGroupScreen.getInstance(), "newGamesClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof GameListLayer, "the game list");
		String shown = shownText();
		assertTrue(shown, shown.contains("C\u1edd t\u1ef7 ph\u00fa") && shown.contains("N\u00f4ng tr\u1ea1i"));
		assertFalse(shown, shown.contains("B\u1eafn c\u00e1"));
		assertTrue(BigGroupScreen.getInstance().newGameBadge.getVisible());
		// The app reports its installed partner packages to the server, which keeps them on the
		// account.
		runUntil(() -> driver.server.account("gina").installedGames.contains("vn.example.banca"), "the installed game's report");
		// the icons come from the stand-in's HTTP side
		String icon = "http://127.0.0.1:" + driver.server.getHttpPort() + "/gameicon?id=0";
		runUntil(() -> ImageCache.getInstance().images.containsKey(icon), "the first icon");
		// The first icon is cached under its HTTP address, with a content width of 48.
		assertEquals(48, ((n.a.h.j_2) ImageCache.getInstance().images.get(icon)).getContentSize().a, 0f);

		driver.tap(button(GameListLayer.getInstance(), "onDownloadClick"));
		// The download button opens a VIEW intent pointing at the store page of the game in the
		// last row.
		Intent browser = shadowOf(driver.app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// the button of the last row
		assertEquals("https://play.google.com/store/apps/details?id=vn.example.nongtrai", browser.getDataString());
	}

	@Test
	public void tutorialsPageAndCloseAndDoNotReturnAndAHintShows() throws Exception {
		enter("hana");
		// the room's (empty) table list, as the room's answer gives it
		RoomListScreen.getInstance().setTableList(new java.util.Vector());
		GameBigOneScreen.setScreen(RoomListScreen.getInstance(), 2);
		runUntil(() -> GameBigOneScreen.rootLayer.getChildByTag(12942071) != null, "the room tutorial");
		TutorialPopup tutorial = (TutorialPopup) GameBigOneScreen.rootLayer.getChildByTag(12942071);
		// Page 1 has no back button and page 2 has no next button, so the room tutorial has two
		// pages. End on the last page removes the popup and sets firstTutorialDone.
		assertNull(button(tutorial, "onBtnBackClick"));
		driver.tap(button(tutorial, "onBtnNextClick"));
		assertEquals(2, tutorial.currentPage);
		assertNull(button(tutorial, "onBtnNextClick"));
		driver.tap(button(tutorial, "onBtnBackClick"));
		assertEquals(1, tutorial.currentPage);
		driver.tap(button(tutorial, "onBtnNextClick"));
		driver.tap(button(tutorial, "onBtnEndClick"));
		assertNull(tutorial.getParent());
		assertTrue(GameBigOneScreen.userInfo.firstTutorialDone);

		// Going back to the lobby and then into the room again does not bring the tutorial back.
		GameBigOneScreen.setScreen(BigGroupScreen.getInstance(), 2);
		run(600);
		GameBigOneScreen.setScreen(RoomListScreen.getInstance(), 2);
		run(600);
		assertNull(GameBigOneScreen.rootLayer.getChildByTag(12942071));
		// kept on the device: a new start reads it back
		driver.launch();
		assertTrue(GameBigOneScreen.userInfo.firstTutorialDone);

		BigGroupMessageItem message = new BigGroupMessageItem(-1, "gina", "L\u1eddi nh\u1eafn", 2, "Xin ch\u00e0o");
		LoginLayer.getInstance().addChild(message);
		// Tapping the message shows a hint that joins its title and text with " | ". The hint is
		// gone again within 5600 ms.
		driver.tap(button(message, "onBtnMessageClick"));
		assertTrue(shownText(), shownText().contains("L\u1eddi nh\u1eafn | Xin ch\u00e0o"));
		run(5600);
		assertFalse(shownText(), shownText().contains("Xin ch\u00e0o"));
	}

	@Test
	public void theFirstTienLenTablesTutorialPagesEndsAndDoesNotReturn() throws Exception {
		enter("ivan");
		driver.chooseGame(5);
		// The first table tapped in game 5 opens the table tutorial. It has three pages, since
		// next is tapped twice from page 1 to reach page 3.
		driver.tap(label("1"));
		runUntil(() -> GameBigOneScreen.rootLayer.getChildByTag(12942071) != null, "the table tutorial");
		TutorialPopup tutorial = (TutorialPopup) GameBigOneScreen.rootLayer.getChildByTag(12942071);
		driver.tap(button(tutorial, "onBtnNextClick"));
		driver.tap(button(tutorial, "onBtnNextClick"));
		assertEquals(3, tutorial.currentPage);
		driver.tap(button(tutorial, "onBtnBackClick"));
		assertEquals(2, tutorial.currentPage);
		driver.tap(button(tutorial, "onBtnNextClick"));
		driver.tap(button(tutorial, "onBtnEndClick"));
		assertNull(tutorial.getParent());
		assertTrue(GameBigOneScreen.userInfo.secondTutorialDone);
		// Once secondTutorialDone is set, tapping another table shows no tutorial. The tap only
		// selects the table, which enables the view button.
		driver.tap(label("2"));
		assertNull(GameBigOneScreen.rootLayer.getChildByTag(12942071));
		assertTrue(RoomListScreen.getInstance().viewBoardButton.enabled);
	}

	@Test
	public void theServersQuestionsShowAndTheAnswersReachIt() throws Exception {
		enter("ivan");
		driver.server.ask("B\u1ea1n th\u00edch Ti\u1ebfn l\u00ean?");
		runUntil(() -> notifyBox() != null && shownText().contains("B\u1ea1n th\u00edch Ti\u1ebfn l\u00ean?"), "the yes/no question");
		// For a yes/no question, the left button sends the answer yes, which the server records
		// under the question's number and text.
		driver.tap(button(notifyBox(), "doLeft"));
		runUntil(() -> driver.server.answers.contains("ivan answered question 1 (B\u1ea1n th\u00edch Ti\u1ebfn l\u00ean?): yes"), "the yes");

		driver.server.ask("Game n\u00e0o hay nh\u1ea5t?", "Ti\u1ebfn l\u00ean", "Ph\u1ecfm");
		runUntil(() -> notifyBox() != null && shownText().contains("Game n\u00e0o hay nh\u1ea5t?"), "the choice question");
		// For a question with choices, the middle button opens a menu of the choices. The chosen
		// item reaches the server together with a time that follows "after".
		driver.tap(button(notifyBox(), "doMiddle"));
		driver.tap(findNode(GameBigOneScreen.rootLayer, MenuItem.class, item -> item.getText().equals("Ph\u1ecfm")));
		runUntil(() -> driver.server.answers.stream().anyMatch(a -> a.startsWith("ivan answered question 2 (Game n\u00e0o hay nh\u1ea5t?): Ph\u1ecfm after ")), "the choice");

		driver.server.ask("Ch\u01a1i n\u1eefa kh\u00f4ng?", "C\u00f3", "Kh\u00f4ng");
		runUntil(() -> notifyBox() != null && shownText().contains("Ch\u01a1i n\u1eefa kh\u00f4ng?"), "the third question");
		// The right button followed by the left one sends "stop asking". From then on no box is
		// shown, even for a further question after a second.
		driver.tap(button(notifyBox(), "doRight"));
		driver.tap(button(notifyBox(), "doLeft"));
		runUntil(() -> driver.server.answers.contains("ivan answered question 3 (Ch\u01a1i n\u1eefa kh\u00f4ng?): stop asking"), "stop asking");
		run(600);
		assertNull(notifyBox());
		driver.server.ask("C\u00f2n \u0111\u00f3 kh\u00f4ng?");
		run(1000);
		assertNull(notifyBox());
	}
}
