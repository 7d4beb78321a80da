/*
 * End-to-end tests of the lobby's shop, top-up, menu and free-coin screens, each run against a new
 * server through the app's own screens. Every test first goes through enter, then opens the shop
 * tab or free-coin row under test and checks balances and notices as shown text. Balances are
 * compared as display strings from balance(), so a new account's 50.000 is the base every money
 * assertion counts from. Outgoing intents are read back from the Robolectric activity shadow, and
 * notify boxes are answered through their left button.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.game.biggroup.AppDriver.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.input.SelectableLabelItem;
import app.reward.FreeXuItem;
import app.reward.RewardPopup;
import app.reward.TaskItem;
import app.reward.TaskScreen;
import n.a.h.h_2;

/** Jobs B3, B7, B8 and G1 to G8: the shop, top-up and rewards, through AppDelegate and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopRewardTest {
	/**
	 * A new server per test, so accounts, purchases, claimed tasks and wheel rolls never carry
	 * over from one test to the next.
	 */
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	/** Registers (first time) or logs in through the login screen, then waits for the lobby. */
	private void enter(String name, boolean register) throws Exception {
		// Launches the app again on each call, so a test can call enter several times to log in
		// anew, as the daily reward test does.
		driver.launch();
		if (register)
			driver.register(name, "secret1");
		else
			driver.logIn(name, "secret1");
		waitForLobby();
		// Gives the lobby time to finish drawing and to receive its first replies before the
		// leftover notices are closed.
		run(600);
		// a notice left by another area's request that the stand-in does not serve
		driver.closeNotices();
	}

	private <T extends h_2> void tapNode(h_2 root, Class<T> type, java.util.function.Predicate<T> wanted) throws Exception {
		// Only visible nodes count, so a row of a hidden tab or a scrolled-out list is not picked;
		// a missing node fails with the screen's text.
		T node = findVisibleNode(root, type, wanted);
		assertNotNull("no " + type.getSimpleName() + " to tap: " + shownText(), node);
		driver.tap(node);
	}

	/** A finger moving up the screen from y to y - distance (y from the top): a list scrolls. */
	private void drag(float y, float distance) throws Exception {
		// Touch events go to the first child of the activity's content view, which is where the
		// game's surface receives input.
		View view = ((ViewGroup) driver.app.get().findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The x of 240 stays fixed; only y moves, so the gesture is a vertical drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 240, y - distance * i / 10, 0));
		// Lifting at 250 ms, after the last move at 200 ms, ends the drag at y - distance.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 240, y - distance, 0));
		run(600);
	}

	private static <T extends h_2> void collect(h_2 node, Class<T> type, List<T> out) {
		// An invisible node hides its whole subtree: nothing under it is collected, which matches
		// what a user can see.
		if (!node.getVisible())
			return;
		if (type.isInstance(node))
			out.add(type.cast(node));
		// Children are copied before the walk so that a change to the tree during the recursion
		// cannot break the iteration; nodes are collected parent first, in child order.
		if (node.getChildren() != null)
			for (h_2 child : new ArrayList<h_2>(node.getChildren()))
				collect(child, type, out);
	}

	/** Answers the open notify box with its left button ("Có"). */
	private void yes() throws Exception {
		// Waits for a notify box to appear before tapping, since it opens only after the server's
		// reply or a later frame.
		runUntil(() -> leftButton() != null, "a notify box");
		driver.tap(leftButton());
		run(600);
	}

	private static app.input.SpriteButton leftButton() {
		// Any exception from button is rethrown unchecked, so leftButton needs no throws clause.
		try {
			return button(GameBigOneScreen.rootLayer, "doLeft");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void waitFor(String text) throws Exception {
		// The failure message embeds the screen text at the moment the message is built.
		runUntil(() -> shownText().contains(text), "\"" + text + "\" in " + shownText());
	}

	private void openShop(int tab) throws Exception {
		driver.tap(button(BigGroupScreen.getInstance(), "plusMoneyClicked"));
		runUntil(() -> TopupShopPanel.getInstance().getParent() != null, "the shop");
		// Tabs as these tests use them: 0 holds the SMS and scratch card rows, 1 the Google Play
		// rows, 2 the items that can be bought.
		TopupShopPanel.getInstance().setActiveTab(tab);
		run(600);
	}

	/** Picks a lobby menu item by its title. */
	private void menu(String title) throws Exception {
		driver.tap(button(GameBigOneScreen.rootLayer, "onMenuButtonClicked"));
		run(600);
		// The menu's entries are found by the text of all their visible labels, joined by shown.
		tapNode(BigGroupScreen.getInstance(), SelectableLabelItem.class, item -> shown(item).contains(title));
	}

	private static String shown(h_2 node) {
		List<n.a.h.d_2> labels = new ArrayList<n.a.h.d_2>();
		collect(node, n.a.h.d_2.class, labels);
		StringBuilder text = new StringBuilder();
		for (n.a.h.d_2 label : labels)
			text.append(label.getString()).append(" | ");
		return text.toString();
	}

	private static String balance() {
		// Formats the balance with dots between thousands, so 50000 reads "50.000".
		return ByteUtils.getDisplayAmount(GameBigOneScreen.userInfo.money, '.');
	}

	@Test
	public void shopOpensWithItsTabs() throws Exception {
		enter("alice", true);
		openShop(0);
		String shown = shownText();
		for (String text : new String[] { "C\u1eeda h\u00e0ng", "N\u1ea1p ti\u1ec1n", "Google Play", "B\u1ea3o b\u1ed1i", "10000", "10.000 - 500.000" })
			assertTrue(text + " in " + shown, shown.contains(text));
	}

	@Test
	public void smsRowOpensTheComposerAndIsOffWithTheSmsFlags() throws Exception {
		enter("alice", true);
		openShop(0);
		// Top-up type 0 picks the SMS row; after the confirmation the app starts a messaging
		// activity whose body is the amount then the user name.
		tapNode(TopupShopPanel.getInstance(), TopupItem.class, row -> row.getTopupType() == 0);
		yes();
		Intent sms = shadowOf(driver.app.get()).getNextStartedActivity();
		assertEquals("8785", sms.getStringExtra("address"));
		assertEquals("10000 alice", sms.getStringExtra("sms_body"));

		// With bit 0x80 set in the user's flags, the same row shows a notice instead, starts no
		// activity and leaves the balance at 50.000.
		GameBigOneScreen.userInfo.flags |= 0x80;
		tapNode(TopupShopPanel.getInstance(), TopupItem.class, row -> row.getTopupType() == 0);
		yes();
		waitFor("Ch\u1ee9c n\u0103ng n\u00e0y \u0111ang ph\u00e1t tri\u1ec3n");
		assertNull(shadowOf(driver.app.get()).getNextStartedActivity());
		assertEquals("50.000", balance());
	}

	@Test
	public void scratchCardIsCheckedByTheClientThenRefusedByTheOperator() throws Exception {
		enter("alice", true);
		openShop(0);
		TopupShopPanel panel = TopupShopPanel.getInstance();
		tapNode(panel, TopupItem.class, row -> row.getTopupType() == 1);
		waitFor("M\u00e3 th\u1ebb 13 ho\u1eb7c 15 s\u1ed1");
		// Pressing OK with both fields empty gives the client's own notice.
		driver.tap(button(panel, "onCardInputOKClick"));
		waitFor("B\u1ea1n ch\u01b0a nh\u1eadp M\u00e3 th\u1ebb");
		run(600);
		// The operator's refusal is absent, which shows the empty card was stopped before any
		// request went out.
		assertFalse("nothing sent", shownText().contains("Th\u1ebb kh\u00f4ng h\u1ee3p l\u1ec7"));
		driver.closeNotices();
		String[] typed = { "1234567890123", "12345678901" };
		int field = 0;
		// Fills the card fields in child order: the first with 13 digits and the second with 11;
		// the form passes the client's check, and the refusal then comes back from the server.
		for (h_2 node : new ArrayList<h_2>(panel.cardInputPanel.getChildren()))
			if (node instanceof app.input.EditTextField) {
				driver.tap(node);
				type(typed[field++]);
			}
		driver.tap(button(panel, "onCardInputOKClick"));
		waitFor("Th\u1ebb kh\u00f4ng h\u1ee3p l\u1ec7");
		assertEquals("50.000", balance());
	}

	@Test
	public void googlePlayPurchaseEndsUnpaid() throws Exception {
		enter("alice", true);
		openShop(1);
		// Any Google Play row will do; the purchase stops at once because no billing service runs
		// under Robolectric.
		tapNode(TopupShopPanel.getInstance(), TopUpItem.class, row -> true);
		waitFor("Qu\u00e1 tr\u00ecnh mua b\u00e1n \u0111\u00e3 d\u1eebng l\u1ea1i!");
		driver.closeNotices();
		// a receipt, as the library would hand one over, goes to the stand-in (749), which cannot check it
		new PurchaseListener(driver.app.get()).onProductPurchased("coins_50000", new com.anjlab.android.iab.v3.TransactionDetails(
				new com.anjlab.android.iab.v3.PurchaseInfo("{\"productId\":\"coins_50000\",\"orderId\":\"1\",\"purchaseToken\":\"t\",\"purchaseTime\":0}", "signature")));
		// The receipt's outcome is shown as a notice, and the balance is unchanged.
		waitFor("Giao d\u1ecbch Google Play");
		assertEquals("50.000", balance());
	}

	@Test
	public void itemBoughtLowersTheBalanceAndShowsOwnedAndTooLittleMoneyIsRefused() throws Exception {
		enter("alice", true);
		openShop(2);
		// Item 76 costs 5000: the balance goes from 50.000 to 45.000 and the row then shows it as
		// bought.
		tapNode(TopupShopPanel.getInstance(), GroupItem.class, item -> item.getId() == 76);
		yes();
		waitFor("45.000");
		assertNotNull(findVisibleNode(TopupShopPanel.getInstance(), GroupItem.class, item -> item.getId() == 76 && shown(item).contains("\u0110\u00e3 mua")));
		// Item 88 costs more than the 45.000 left, so the purchase is refused and the balance
		// stays.
		tapNode(TopupShopPanel.getInstance(), GroupItem.class, item -> item.getId() == 88);
		yes();
		waitFor("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n.");
		assertEquals("45.000", balance());
	}

	@Test
	public void vipFromTheLobbyMenu() throws Exception {
		enter("alice", true);
		// The VIP entry opens a confirmation; accepting it takes the balance to 30.000, a cost of
		// 20000, and marks item 80 on the shop's item tab as bought.
		menu("Mua VIP");
		yes();
		waitFor("30.000");
		TopupShopPanel.getInstance().setActiveTab(2);
		assertNotNull(findVisibleNode(TopupShopPanel.getInstance(), GroupItem.class, item -> item.getId() == 80 && shown(item).contains("\u0110\u00e3 mua")));
	}

	@Test
	public void forumFromTheLobbyMenuOpensItsAddress() throws Exception {
		enter("alice", true);
		menu("Di\u1ec5n \u0111\u00e0n");
		run(600);
		Intent view = shadowOf(driver.app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://forum.gamehost.example/", view.getDataString());
	}

	private void freeCoins(int row) throws Exception {
		// Opens the free-coin screen only when it is not already current, so a test can call
		// freeCoins twice in a row.
		if (!(GameBigOneScreen.currentScreen instanceof app.reward.FreeXuScreen)) {
			driver.tap(button(BigGroupScreen.getInstance(), "freeXuClicked"));
			runUntil(() -> GameBigOneScreen.currentScreen instanceof app.reward.FreeXuScreen, "the free coins screen");
			run(600);
		}
		FreeXuItem item;
		// World y below 0 means the row lies under the screen's bottom edge; each drag moves the
		// list up by 150 until the row is on screen.
		while ((item = findVisibleNode(GameBigOneScreen.currentScreen, FreeXuItem.class, i -> i.index == row)).convertToWorldSpace(0, 0).b < 0)
			drag(280, 150);
		driver.tap(item);
		run(600);
	}

	@Test
	public void freeCoinsShareAndLikeRowsGoOutAsIntents() throws Exception {
		enter("alice", true);
		// Row 2 starts a chooser wrapping a share intent whose text carries the download link; row
		// 6 opens the fan page.
		freeCoins(2);
		Intent chooser = shadowOf(driver.app.get()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://downloads.example/"));
		freeCoins(6);
		assertEquals("http://gamehost.example/fanpage", shadowOf(driver.app.get()).getNextStartedActivity().getDataString());
	}

	@Test
	public void dailyTaskIsClaimedOnceAndAnUndoneOneIsRefused() throws Exception {
		enter("alice", true);
		// Row 0 of the free-coin screen leads to the task screen.
		freeCoins(0);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof TaskScreen, "the task screen");
		run(600);
		waitFor("Ch\u01a1i 5 v\u00e1n");
		assertTrue(shownText(), shownText().contains("Ch\u01b0a xong"));
		// The first task is claimable: it adds 500, 50.000 to 50.500, and its reward button then
		// disappears.
		driver.tap(button(TaskScreen.getInstance(), "onRewardClick"));
		waitFor("\u0110\u00e3 nh\u1eadn");
		assertEquals("50.500", balance());
		assertNull(button(TaskScreen.getInstance(), "onRewardClick"));
		for (int task = 1; task <= 2; task++) {
			final int id = task;
			List<TaskItem> rows = new ArrayList<TaskItem>();
			collect(TaskScreen.getInstance(), TaskItem.class, rows);
			// Tasks 1 and 2 are driven through onRewardClick directly; task 1 gets the
			// already-claimed notice and task 2 the not-done notice, and neither changes the
			// balance.
			rows.stream().filter(row -> row.taskId == id).findFirst().get().onRewardClick(null);
			waitFor(task == 1 ? "B\u1ea1n \u0111\u00e3 nh\u1eadn th\u01b0\u1edfng" : "B\u1ea1n ch\u01b0a ho\u00e0n th\u00e0nh");
			driver.closeNotices();
		}
		assertEquals("50.500", balance());
	}

	/** Taps the wheel's middle and waits for it to stop; returns the prize it shows. */
	private int roll() throws Exception {
		// Point (110, 107) inside the popup is the wheel's middle; 320 minus the world y turns the
		// bottom-up y of the scene into a top-down screen y.
		n.a.m.c_2 p = LuckyCirclePopup.getInstance().convertToWorldSpace(110, 107);
		driver.tapAt(p.a, 320 - p.b);
		waitFor("B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c ");
		java.util.regex.Matcher prize = java.util.regex.Pattern.compile("B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c (\\d+) xu").matcher(shownText());
		assertTrue(prize.find());
		return Integer.parseInt(prize.group(1));
	}

	@Test
	public void luckyWheelRollsAddTheirPrizesAndATicketIsBought() throws Exception {
		enter("alice", true);
		freeCoins(4);
		waitFor("1 Free");
		// The first roll is free: with a prize of 200 the expected balance is 50200.
		int money = 50000 + roll();
		assertEquals(ByteUtils.getDisplayAmount(money, '.'), balance());
		// With no free roll left, a tap at the middle opens an offer to buy a ticket, which yes()
		// accepts.
		driver.tapAt(LuckyCirclePopup.getInstance().convertToWorldSpace(110, 107).a, 320 - LuckyCirclePopup.getInstance().convertToWorldSpace(110, 107).b);
		yes();
		waitFor("1 Free");
		// The bought roll costs 600: after a first prize of 200 and a second of 100 the balance is
		// 50200 + 100 - 600 = 49700.
		money += roll() - 600;
		assertEquals(ByteUtils.getDisplayAmount(money, '.'), balance());
	}

	@Test
	public void dailyRewardShowsAtTheDaysFirstLoginAndIsClaimedOnce() throws Exception {
		enter("alice", true);
		assertNull("none on the day the account is made", findVisibleNode(GameBigOneScreen.rootLayer, RewardPopup.class, r -> true));
		// Moves the server's clock one day on, so the next login is the account's second day and
		// shows the day 2 reward.
		driver.server.daysAhead = 1;
		enter("alice", false);
		waitFor("Ng\u00e0y 2");
		driver.tap(button(RewardPopup.getInstance(), "onBtnRewardClick"));
		// Claiming adds 2000, 50.000 to 52.000.
		runUntil(() -> balance().equals("52.000"), "the reward in the balance");
		enter("alice", false);
		// A third login on the same day shows no reward popup and the balance stays at 52.000.
		run(1000);
		assertNull(findVisibleNode(GameBigOneScreen.rootLayer, RewardPopup.class, r -> true));
		assertTrue(shownText(), shownText().startsWith("alice | 52.000"));
	}
}
