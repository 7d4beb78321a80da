package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import java.io.DataInputStream;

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
		sit(gameId);
		return ready();
	}

	/** A user sits at a table of the game by quick play, beside the stand-in's player. */
	private void sit(int gameId) throws Exception {
		driver.logIntoLobby("player1");
		driver.quickPlay(gameId);
		runUntil(() -> shownText().contains("Máy"), "the stand-in's player");
		run(600);
	}

	/** The user taps ready; the hand starts. */
	private BoardScreen ready() throws Exception {
		// The look() dump has a line "sprite ready_1.png at X Y". This takes the text after its
		// first match up to the line end, then splits it at the space. With no ready sprite shown,
		// [1] throws.
		String ready = look().split("sprite ready_1.png at ")[1].split("\n")[0];
		driver.tapAt(Float.parseFloat(ready.split(" ")[0]), Float.parseFloat(ready.split(" ")[1]));
		BoardScreen board = (BoardScreen) GameBigOneScreen.currentScreen;
		runUntil(board::isPlaying, "the start of the hand");
		return board;
	}

	/** The user sits at a table of the game; the second user (a socket) takes the stand-in's player's seat; both are ready: the hand starts. */
	private BoardScreen besideASecondUser(SocketUser other, int gameId) throws Exception {
		sit(gameId);
		other.request(10, gameId, -1);
		runUntil(() -> shownText().contains("player2") && !shownText().contains("Máy"), "the second user");
		other.send(204);
		return ready();
	}

	/** The visible menu item of that title. */
	private static h_2 item(String title) {
		// Hidden nodes are skipped, so a closed menu with the same title is never matched. Each
		// candidate's first child must be its label.
		return findNode(GameBigOneScreen.rootLayer, n -> n instanceof n.a.g.e_2 && visible(n)
				&& ((n.a.h.d_2) n.getChildren().get(0)).getString().equals(title));
	}

	/** The menu item's action, as a tap on it gives. */
	private static void tap(String title) throws Exception {
		((org.cocos2d.menus.CCMenuItem) item(title)).activate();
		// activate() runs the item's action without a touch; the 600 ms let the request and its
		// reply go through.
		run(600);
	}

	/** The seats' message bubbles: the boards' board messages. */
	private static String messages() throws Exception {
		// getDeclaredField with setAccessible reads the bubble's label whatever the field's
		// access.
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
		// The slider runs from the call (0) to ten bets of 100 (1000).
		assertEquals(0, slider.minValue);
		assertEquals(1000, slider.maxValue);
		slider.currentValue = slider.maxValue;
		tap("Tố");
		runUntil(() -> shownText().contains("Máy | 1100$") && item("Úp bỏ") != null, "the call and the user's turn");
		tap("Úp bỏ");
		runUntil(() -> GameBigOneScreen.userInfo.money == before - 1100, "the end");
		// Worked: 50.000 − 1.100 = 48.900, with '.' grouping thousands.
		assertTrue(shownText().contains("48.900$"));
	}

	/** Poker: the user calls in each of the four rounds; the board gets its five cards and the hands are named. */
	@Test
	public void aHandOfPokerCalledToTheEndNamesBothHands() throws Exception {
		BoardScreen board = play(17);
		int before = GameBigOneScreen.userInfo.money;
		for (int round = 0; round < 4; round++) {
			// The item alone is not enough: board.waiting must be clear too, so each of the four
			// taps lands in its own round.
			runUntil(() -> item("Tố") != null && !board.waiting, "the user's turn");
			tap("Tố");
		}
		runUntil(() -> !board.isPlaying(), "the end");
		// With only calls, the hand moves no more than the table's bet of 100 either way.
		assertTrue(Math.abs(GameBigOneScreen.userInfo.money - before) <= 100);
		String[] names = { "Mậu", "Đôi", "Thú", "Xám cô", "Sảnh", "Thùng", "Cù lũ", "Tứ quý" };
		int named = 0;
		for (String name : names)
			named += messages().split(name, -1).length - 1;
		assertTrue(messages(), named >= 2);
	}

	/**
	 * Two terminals at one Poker table: a second user (a socket) takes the stand-in's player's seat;
	 * both are ready. The socket user, first after the dealer, raises: the app's board shows it; the
	 * app's raise reaches the socket user.
	 */
	@Test
	public void twoUsersAtOnePokerTableSeeEachOthersBets() throws Exception {
		try (SocketUser other = SocketUser.register(driver.server.getPort(), "player2", "secret2")) {
			BoardScreen board = besideASecondUser(other, 17);
			// The first 1530 starts with the socket user's id, since it acts first after the
			// dealer.
			assertEquals(other.userId, other.next(1530).data.readInt());
			// The amount goes as 4 bytes; ByteBuffer writes big-endian by default.
			other.send(202, (byte) 1, java.nio.ByteBuffer.allocate(4).putInt(300).array(), 0);
			runUntil(() -> item("Tố") != null && !board.waiting, "the user's turn");
			assertTrue(messages(), messages().contains("Tố: 300$"));
			slider().currentValue = 500;
			tap("Tố");
			DataInputStream move;
			// Moves for other seats are skipped until one starts with this user's id. The fields
			// are read in order: id, byte, an int left unchecked, then the amount.
			do
				move = other.next(1505).data;
			while (move.readInt() != GameBigOneScreen.userInfo.userId);
			assertEquals(1, move.readByte());
			move.readInt();
			assertEquals(500, move.readInt());
		}
	}

	/**
	 * Binh: the user swaps the first and last cards by tapping them, checks the order, is done
	 * (notice 41), steps through the chi and sees the money moved; the hand ends with the order swapped.
	 */
	@Test
	public void aHandOfBinhComparesChiByChi() throws Exception {
		BoardScreen board = play(11);
		int before = GameBigOneScreen.userInfo.money;
		runUntil(() -> item("Xong") != null, "the cards");
		java.util.Vector<?> cards = board.getMyCardList();
		app.board.Card first = (app.board.Card) cards.get(0), last = (app.board.Card) cards.get(12);
		// the middle row overlaps the front row's lower part: the first card is tapped near its top
		n.a.m.c_2 top = first.convertToWorldSpace(17, 44);
		// World y counts up from the bottom; tapAt takes y from the top of a 320-high screen.
		driver.tapAt(top.a, 320 - top.b);
		driver.tap(last);
		// Tapping one card and then another swaps them in place in the card list.
		assertSame(last, cards.get(0));
		assertSame(first, cards.get(12));
		byte[] order = new byte[13];
		for (int i = 0; i < 13; i++)
			order[i] = (byte) ((app.board.Card) cards.get(i)).getValue();
		tap("Kiểm tra");
		String shown = messages();
		// The check shows either lũng or the chi names joined by ", ".
		assertTrue(shown, shown.contains("Binh lũng") || shown.contains(", "));
		tap("Xong");
		NotifyBox box = (NotifyBox) findNode(GameBigOneScreen.rootLayer, n -> n instanceof NotifyBox && visible(n));
		driver.tap(button(box, "doLeft"));
		// Polls for at most 100 × 50 ms; the assertion below fails with the shown messages if no
		// result came.
		for (int i = 0; i < 100 && !messages().matches("(?s).*(Thắng|Thua|Hòa).*"); i++)
			run(50);
		assertTrue(messages(), messages().matches("(?s).*(Thắng|Thua|Hòa).*"));
		for (int chi = 1; chi < 3; chi++)
			tap("Tiếp tục");
		// The change is taken once all three chi are shown. The end message must carry it signed,
		// such as "+300$"; a negative number already has its "-".
		int change = GameBigOneScreen.userInfo.money - before;
		runUntil(() -> !board.isPlaying(), "the end");
		assertTrue(messages(), messages().contains((change >= 0 ? "+" : "") + change + "$"));
		// Bytes 6 to 18 of photoData, 13 of them, hold the cards in the order sent.
		assertArrayEquals(order, java.util.Arrays.copyOfRange(board.getMyseft().photoData, 6, 19));
	}

	/** Binh: the second user leaves mid-hand; the user's board shows each chi won, part by part, and the user gets the bet. */
	@Test
	public void aBinhHandLeftMidwayShowsTheStayerTheResultAndPaysTheBet() throws Exception {
		try (SocketUser other = SocketUser.register(driver.server.getPort(), "player2", "secret2")) {
			BoardScreen board = besideASecondUser(other, 11);
			int before = GameBigOneScreen.userInfo.money;
			runUntil(() -> item("Xong") != null, "the cards");
			// Closing the socket is the second user leaving mid-hand.
			other.close();
			for (int i = 0; i < 100 && !messages().contains("Thắng"); i++)
				run(50);
			assertTrue(messages(), messages().contains("Thắng"));
			for (int chi = 1; chi < 3; chi++)
				tap("Tiếp tục");
			runUntil(() -> !board.isPlaying(), "the end");
			assertEquals(before + 100, GameBigOneScreen.userInfo.money);
		}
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
		// The ace also goes low: A 2 3 4 5 of one suit is the straight flush.
		assertEquals(8, type("As 2s 3s 4s 5s"));
		assertEquals(7, type("7s 7h 7d 7c 2s"));
		assertEquals(6, type("Qs Qh Qd 4c 4s"));
		assertEquals(5, type("2h 9h Jh 4h 6h"));
		assertEquals(4, type("Ts Jh Qd Kc As"));
		// J Q K A 2 is no straight, because the 2 does not follow the ace.
		assertEquals(0, type("Js Qh Kd Ac 2s"));
		assertEquals(3, type("5s 5h 5d 9c Ks"));
		assertEquals(2, type("5s 5h 9d 9c Ks"));
		// A three-card front only has a pair or nothing.
		assertEquals(1, type("As Ah 3d"));
		assertEquals(0, type("As Kh Qd"));
		CardRules rules = CardRules.getInstance();
		// the back must hold at least the middle, the middle at least the front
		assertEquals(1, rules.compareCardPoint(cards("As Ah 3d"), cards("Ks Kh Kd 4c 5s")));
		assertEquals(-1, rules.compareCardPoint(cards("As Ah 3d"), cards("Ks Kh 7d 4c 5s")));
		// A pair in front beats a five-card hand without one.
		assertEquals(-1, rules.compareCardPoint(cards("3s 3h 4d"), cards("As Kh Qd Jc 9s")));
		assertEquals(1, rules.compareCardPoint(cards("2s 2h Ad"), cards("3s 3h 4d 5c 6s")));
	}
}
