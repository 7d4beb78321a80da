package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;
import app.board.Card;
import app.board.ChatMessageNode;
import app.board.SeatPlayerView;
import app.board2.BankerCardBoard;
import app.board2.BoardPlayer;
import app.board2.HandEvaluator;
import app.input.SliderPanel;
import board.BaCayBoard;
import n.a.h.h_2;

/**
 * Card games E1 (Ba Cây) and E5 (Xì dách): a whole hand against the stand-in's own player through
 * AppDelegate and the server stand-in, then the client's rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CardGameTest {
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	/** Alice logs in, asks for the game's rooms as the lobby does (→2), plays at once and is ready. */
	private BoardScreen readyAt(int gameId) throws Exception {
		driver.logIntoLobby("alice");
		GameBigOneScreen.selectedTableId = gameId;
		GameBigOneScreen.c_request(BigGroupScreen.getInstance(), 2, true, new Object[] { Integer.valueOf(gameId) });
		driver.endRoomTutorial();
		driver.tap(button(RoomListScreen.getInstance(), "onPlayRandomBtnClick"));
		// Waits until "Máy", the name of the server's player, shows beside the board.
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BoardScreen && shownText().contains("Máy"), "the board and the stand-in's player");
		BoardScreen board = (BoardScreen) GameBigOneScreen.currentScreen;
		tapItem("onClickReady");
		runUntil(board::isPlaying, "the start of the hand");
		return board;
	}

	/** The visible menu item whose tap calls the method, or null. */
	private static CCMenuItem item(String method) {
		return item(GameBigOneScreen.rootLayer, method);
	}

	private static CCMenuItem item(h_2 root, String method) {
		return (CCMenuItem) findNode(root, n -> n instanceof CCMenuItem && visible(n)
				&& method.equals(selector((CCMenuItem) n)));
	}

	private static String selector(CCMenuItem item) {
		try {
			// CCMenuItem keeps its selector as a private String field. If the field is missing,
			// the test fails with an AssertionError rather than tapping the wrong item.
			java.lang.reflect.Field field = CCMenuItem.class.getDeclaredField("selector");
			field.setAccessible(true);
			return (String) field.get(item);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The messages the seat shows now (its ChatBubble keeps them as nodes), each followed by " | ". */
	private static String said(BoardScreen board, int seat) {
		StringBuilder out = new StringBuilder();
		findNode(((SeatPlayerView) board.players.get(seat)).chatBubble, n -> {
			if (n instanceof ChatMessageNode)
				out.append(((ChatMessageNode) n).text).append(" | ");
			// The predicate never matches, so the walk visits the whole bubble and collects every
			// message.
			return false;
		});
		return out.toString();
	}

	private void tapItem(String method) throws Exception {
		runUntil(() -> item(method) != null, method);
		driver.tap(item(method));
	}

	/** Bets with the slider the board shows: a tap on its track at the fraction of its height, then on "Đặt cược"; returns the value. */
	private int bet(float at) throws Exception {
		runUntil(() -> item("onClickBet") != null, "the bet");
		java.util.function.Supplier<h_2> shownSlider = () -> findNode(GameBigOneScreen.rootLayer, n -> n instanceof SliderPanel && visible(n));
		// The same item opens the slider and, once the slider shows, places the bet. So it is
		// tapped here only when no slider is shown yet.
		if (shownSlider.get() == null)
			tapItem("onClickBet");
		SliderPanel slider = (SliderPanel) shownSlider.get();
		// Aims at the middle of the track's width, at the fraction of its range. For example, minY
		// 40, maxY 240 and at 0.5 give y 140.
		n.a.m.c_2 p = slider.convertToWorldSpace(slider.getChildren().get(0).getContentSize().a / 2, slider.minY + (slider.maxY - slider.minY) * at);
		// Touch y runs top-down but cocos2d world y runs bottom-up, so y is flipped on a screen
		// 320 high.
		driver.tapAt(p.a, 320 - p.b);
		// Read before the confirming tap, while this slider is still the one the tap moved.
		int value = slider.currentValue;
		tapItem("onClickBet");
		return value;
	}

	@Test
	public void aBaCayHandAgainstTheStandInsBanker() throws Exception {
		BoardScreen board = readyAt(7);
		int money = GameBigOneScreen.userInfo.money;
		int bet = bet(0.5f);
		// Half the track gives a bet strictly between the table's bet and five times it.
		assertTrue(bet > BoardScreen.betAmount && bet < 5 * BoardScreen.betAmount);
		runUntil(() -> said(board, 0).contains("Cược: " + bet + "$"), "the bet");
		tapItem("onClickOpenCard");
		assertTrue(said(board, 0).matches(".*(Mười nước|Tịt\\.\\.|Nái\\.\\.|Nửa đời|\\d Nước).*"));
		tapItem("onClickTurnCard");
		runUntil(() -> !board.isPlaying(), "the end of the hand");
		// Seat 1, the banker, shows only its "N Nước" score, as its one message.
		assertTrue(said(board, 1).matches("\\d+ Nước \\| "));
		// Win or lose, the money moves by exactly the bet, so only the size of the change is
		// checked.
		assertEquals(bet, Math.abs(GameBigOneScreen.userInfo.money - money));
	}

	@Test
	public void aXiDachHandReachedThroughItsRooms() throws Exception {
		BoardScreen board = readyAt(8);
		int money = GameBigOneScreen.userInfo.money;
		int bet = bet(1);
		// The top of the track gives five times the table's bet.
		assertEquals(5 * BoardScreen.betAmount, bet);
		runUntil(() -> said(board, 0).contains("Cược: " + bet + "$"), "the bet");
		// draws until the board offers to stand, then stands; the banker's turn follows
		for (int i = 0; i < 100 && board.isPlaying(); i++) {
			if (item("onClickDang") != null)
				tapItem("onClickDang");
			else if (item("onClickTake") != null)
				tapItem("onClickTake");
			else
				run(100);
		}
		assertFalse(board.isPlaying());
		assertTrue(said(board, 0).matches(".*(Xì bàn|Xì dách|Ngũ linh|Quắc|Non|\\d+ điểm) \\| "));
		assertEquals(bet, Math.abs(GameBigOneScreen.userInfo.money - money));
	}

	/** Ba Cây: the score the board shows on a peek, the points of getCardPoint (a king 13) summed mod 10. */
	@Test
	public void baCayScoresAndNamesTheHandAsTheBoardCountsIt() throws Exception {
		driver.start();
		BaCayBoard board = BaCayBoard.getInstance();
		board.addHostPlayerToList();
		int[][] hands = { { 0, 1, 4 }, { 0, 4, 5 }, { 48, 28, 29 }, { 44, 45, 0 }, { 0, 4, 28 }, { 32, 36, 40 } };
		String[] names = { "Mười nước", "Tịt..", "Nái..", "Nửa đời", "7 Nước", "6 Nước" };
		for (int i = 0; i < hands.length; i++) {
			// Each hand starts from a reset board, so the message checked last is this hand's
			// name.
			board.onResetBoard();
			board.getMyseft().saveCardValues(hands[i]);
			board.getMyseft().renderCardList();
			board.onClickOpenCard(null);
			assertTrue(names[i], said(board, 0).endsWith(names[i] + " | "));
		}
	}

	/** Xì dách: HandEvaluator's points and names, and when the board offers to draw (under 18) and to stand (16 up). */
	@Test
	public void xiDachPointsAndTheDrawAndStandThresholds() throws Exception {
		HandEvaluator rules = HandEvaluator.getInstance();
		int[][] hands = { { 44, 45 }, { 44, 40 }, { 44, 8, 9 }, { 44, 24 }, { 0, 1, 2, 4, 5 }, { 28, 32, 8 } };
		int[] scores = { 100, 99, 20, 20, 1, 25 };
		for (int i = 0; i < hands.length; i++) {
			java.util.Vector cards = new java.util.Vector();
			for (int card : hands[i])
				cards.add(new Card(card));
			// 100 and 99 are the two hands named Xì bàn and Xì dách below, 1 is Ngũ linh and 25 is
			// Quắc.
			assertEquals(scores[i], rules.getCardPoint(cards)[0]);
		}
		// The second argument decides how 15 reads: "Non" with true, "15 điểm" with false. 16
		// reads "16 điểm" either way.
		assertEquals("Xì bàn Xì dách Ngũ linh Quắc Non 15 điểm 16 điểm", rules.showScoreCards(100, true) + " "
				+ rules.showScoreCards(99, true) + " " + rules.showScoreCards(1, true) + " " + rules.showScoreCards(25, true)
				+ " " + rules.showScoreCards(15, true) + " " + rules.showScoreCards(15, false) + " " + rules.showScoreCards(16, true));

		driver.start();
		BankerCardBoard board = BankerCardBoard.getInstance();
		board.addHostPlayerToList();
		BoardPlayer me = (BoardPlayer) board.getMyseft();
		me.pendingState = 2;
		board.setBoardData(1, null);
		// ten and five, ten and six, ten and eight, an ace and a king: may draw / may stand
		int[][] held = { { 28, 8 }, { 28, 12 }, { 28, 20 }, { 44, 40 } };
		// Fifteen may only draw and sixteen may do both. Eighteen may only stand, and an ace with
		// a king is offered neither.
		boolean[][] offers = { { true, false }, { true, true }, { false, true }, { false, false } };
		for (int i = 0; i < held.length; i++) {
			board.onResetBoard();
			me.saveCardValues(held[i]);
			me.renderCardList();
			board.onOpponentTurnPos(0, 2, new byte[] { 1 }, 0);
			assertEquals("draw " + i, offers[i][0], item(board, "onClickTake") != null);
			assertEquals("stand " + i, offers[i][1], item(board, "onClickDang") != null);
		}
		// a stand below 16 sends nothing
		board.onResetBoard();
		me.saveCardValues(held[0]);
		me.renderCardList();
		board.onOpponentTurnPos(0, 2, new byte[] { 1 }, 0);
		board.onClickDang(null);
		assertFalse(board.waiting);
	}
}
