package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;
import app.board.binh.CardRules;
import app.input.RichTextLabel;
import n.a.h.h_2;

/**
 * Jobs E2 to E4: a hand of Xì tố, Poker and Binh against the stand-in's player, through
 * AppDelegate and the server stand-in; then the client's rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PokerBinhTest {
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	/** A user plays the game at once (quick play), beside the stand-in's player, and is ready: the hand starts. */
	private BoardScreen play(int gameId) throws Exception {
		driver.logIntoLobby("player1");
		driver.quickPlay(gameId);
		runUntil(() -> shownText().contains("Máy"), "the stand-in's player");
		run(600);
		String ready = look().split("sprite ready_1.png at ")[1].split("\n")[0];
		driver.tapAt(Float.parseFloat(ready.split(" ")[0]), Float.parseFloat(ready.split(" ")[1]));
		BoardScreen board = (BoardScreen) GameBigOneScreen.currentScreen;
		runUntil(board::isPlaying, "the start of the hand");
		return board;
	}

	/** The visible menu item of that title. */
	private static h_2 item(String title) {
		return findNode(GameBigOneScreen.rootLayer, n -> n instanceof n.a.g.e_2 && visible(n)
				&& ((n.a.h.d_2) n.getChildren().get(0)).getString().equals(title));
	}

	/** The menu item's action, as a tap on it gives. */
	private static void tap(String title) throws Exception {
		((org.cocos2d.menus.CCMenuItem) item(title)).activate();
		run(600);
	}

	/** The seats' message bubbles: the boards' board messages. */
	private static String messages() throws Exception {
		java.lang.reflect.Field label = app.board.ChatBubble.class.getDeclaredField("messageLabel");
		label.setAccessible(true);
		StringBuilder out = new StringBuilder();
		for (Object seat : BoardScreen.getCurrentBoard().players)
			out.append(((RichTextLabel) label.get(((app.board.SeatPlayerView) seat).chatBubble)).getText());
		return out.toString();
	}

	/** The slider of a betting board. */
	private static app.input.SliderPanel slider() {
		return (app.input.SliderPanel) findNode(GameBigOneScreen.rootLayer, n -> n instanceof app.input.SliderPanel);
	}

	/**
	 * The table's bet is 100; the stand-in's player calls. The user raises to the slider's top (the
	 * call, 0, plus ten bets), then folds after the next card: the raise and the bet are lost.
	 */
	@Test
	public void aHandOfXiToRaisedThenFoldedPaysTheStandInsPlayer() throws Exception {
		play(10);
		int before = GameBigOneScreen.userInfo.money;
		runUntil(() -> item("Tố") != null, "the user's turn");
		app.input.SliderPanel slider = slider();
		assertEquals(0, slider.minValue);
		assertEquals(1000, slider.maxValue);
		slider.currentValue = slider.maxValue;
		tap("Tố");
		runUntil(() -> shownText().contains("Máy | 1100$") && item("Úp bỏ") != null, "the call and the user's turn");
		tap("Úp bỏ");
		runUntil(() -> GameBigOneScreen.userInfo.money == before - 1100, "the end");
		assertTrue(shownText().contains("48.900$"));
	}

	/** Poker: the user calls in each of the four rounds; the board gets its five cards and the hands are named. */
	@Test
	public void aHandOfPokerCalledToTheEndNamesBothHands() throws Exception {
		BoardScreen board = play(17);
		int before = GameBigOneScreen.userInfo.money;
		for (int round = 0; round < 4; round++) {
			runUntil(() -> item("Tố") != null && !board.waiting, "the user's turn");
			tap("Tố");
		}
		runUntil(() -> !board.isPlaying(), "the end");
		assertTrue(Math.abs(GameBigOneScreen.userInfo.money - before) <= 100);
		String[] names = { "Mậu", "Đôi", "Thú", "Xám cô", "Sảnh", "Thùng", "Cù lũ", "Tứ quý" };
		int named = 0;
		for (String name : names)
			named += messages().split(name, -1).length - 1;
		assertTrue(messages(), named >= 2);
	}

	/** Binh: the user checks the order, is done (notice 41), steps through the chi and sees the money moved. */
	@Test
	public void aHandOfBinhComparesChiByChi() throws Exception {
		BoardScreen board = play(11);
		int before = GameBigOneScreen.userInfo.money;
		runUntil(() -> item("Xong") != null, "the cards");
		tap("Kiểm tra");
		String shown = messages();
		assertTrue(shown, shown.contains("Binh lũng") || shown.contains(", "));
		tap("Xong");
		NotifyBox box = (NotifyBox) findNode(GameBigOneScreen.rootLayer, n -> n instanceof NotifyBox && visible(n));
		driver.tap(button(box, "doLeft"));
		for (int i = 0; i < 100 && !messages().matches("(?s).*(Thắng|Thua|Hòa).*"); i++)
			run(50);
		assertTrue(messages(), messages().matches("(?s).*(Thắng|Thua|Hòa).*"));
		for (int chi = 1; chi < 3; chi++)
			tap("Tiếp tục");
		int change = GameBigOneScreen.userInfo.money - before;
		runUntil(() -> !board.isPlaying(), "the end");
		assertTrue(messages(), messages().contains((change >= 0 ? "+" : "") + change + "$"));
	}

	/** Cards written as ranks and suits ("Ts" the ten of suit s): the client's bytes, row * 4 + suit. */
	private static byte[] cards(String hand) {
		String[] names = hand.split(" ");
		byte[] cards = new byte[names.length];
		for (int i = 0; i < names.length; i++)
			cards[i] = (byte) ("3456789TJQKA2".indexOf(names[i].charAt(0)) * 4 + "shdc".indexOf(names[i].charAt(1)));
		return cards;
	}

	private static int type(String hand) {
		return CardRules.getInstance().getCardsType(cards(hand))[0];
	}

	/** Binh's chi types (the two lowest, the ace high or low in a straight) and its order rule, which finds lũng. */
	@Test
	public void binhNamesEachChiAndFindsAnOrderThatIsLung() {
		assertEquals(8, type("9s Ts Js Qs Ks"));
		assertEquals(8, type("As 2s 3s 4s 5s"));
		assertEquals(7, type("7s 7h 7d 7c 2s"));
		assertEquals(6, type("Qs Qh Qd 4c 4s"));
		assertEquals(5, type("2h 9h Jh 4h 6h"));
		assertEquals(4, type("Ts Jh Qd Kc As"));
		assertEquals(0, type("Js Qh Kd Ac 2s"));
		assertEquals(3, type("5s 5h 5d 9c Ks"));
		assertEquals(2, type("5s 5h 9d 9c Ks"));
		assertEquals(1, type("As Ah 3d"));
		assertEquals(0, type("As Kh Qd"));
		CardRules rules = CardRules.getInstance();
		// the back must hold at least the middle, the middle at least the front
		assertEquals(1, rules.compareCardPoint(cards("As Ah 3d"), cards("Ks Kh Kd 4c 5s")));
		assertEquals(-1, rules.compareCardPoint(cards("As Ah 3d"), cards("Ks Kh 7d 4c 5s")));
		assertEquals(-1, rules.compareCardPoint(cards("3s 3h 4d"), cards("As Kh Qd Jc 9s")));
		assertEquals(1, rules.compareCardPoint(cards("2s 2h Ad"), cards("3s 3h 4d 5c 6s")));
	}
}
