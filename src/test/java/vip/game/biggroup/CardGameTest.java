package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import org.cocos2d.menus.CCMenuItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;
import app.board.ChatMessageNode;
import app.board.SeatPlayerView;
import app.input.SliderPanel;
import n.a.h.h_2;

/**
 * Card games E1 (Ba Cây) and E5 (Xì dách): a whole hand against the stand-in's own player through
 * AppDelegate and the server stand-in, then the client's rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CardGameTest {
	private AppDriver driver;

	@Before
	public void startServer() throws Exception {
		driver = new AppDriver();
	}

	@After
	public void stop() throws Exception {
		driver.stop();
	}

	/** Alice logs in, asks for the game's rooms as the lobby does (→2), plays at once and is ready. */
	private BoardScreen readyAt(int gameId) throws Exception {
		SocketUser.register(driver.server.getPort(), "alice", "secret1").close();
		driver.launch();
		driver.logIn("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		GameBigOneScreen.selectedTableId = gameId;
		GameBigOneScreen.c_request(BigGroupScreen.getInstance(), 2, true, new Object[] { Integer.valueOf(gameId) });
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RoomListScreen, "the room list");
		driver.tap(button(RoomListScreen.getInstance(), "onPlayRandomBtnClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BoardScreen && shownText().contains("Máy"), "the board and the stand-in's player");
		BoardScreen board = (BoardScreen) GameBigOneScreen.currentScreen;
		tapItem("onClickReady");
		runUntil(board::isPlaying, "the start of the hand");
		return board;
	}

	/** The visible menu item whose tap calls the method, or null. */
	private static CCMenuItem item(String method) {
		return (CCMenuItem) LobbyTableTest.find(GameBigOneScreen.rootLayer, n -> n instanceof CCMenuItem && shown(n)
				&& method.equals(selector((CCMenuItem) n)));
	}

	private static String selector(CCMenuItem item) {
		try {
			java.lang.reflect.Field field = CCMenuItem.class.getDeclaredField("selector");
			field.setAccessible(true);
			return (String) field.get(item);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean shown(h_2 node) {
		for (h_2 n = node; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		return true;
	}

	/** The messages the seat shows now (its ChatBubble keeps them as nodes), each followed by " | ". */
	private static String said(BoardScreen board, int seat) {
		StringBuilder out = new StringBuilder();
		LobbyTableTest.find(((SeatPlayerView) board.players.get(seat)).chatBubble, n -> {
			if (n instanceof ChatMessageNode)
				out.append(((ChatMessageNode) n).text).append(" | ");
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
		java.util.function.Supplier<h_2> shownSlider = () -> LobbyTableTest.find(GameBigOneScreen.rootLayer, n -> n instanceof SliderPanel && shown(n));
		if (shownSlider.get() == null)
			tapItem("onClickBet");
		SliderPanel slider = (SliderPanel) shownSlider.get();
		n.a.m.c_2 p = slider.convertToWorldSpace(slider.getChildren().get(0).getContentSize().a / 2, slider.minY + (slider.maxY - slider.minY) * at);
		driver.tapAt(p.a, 320 - p.b);
		int value = slider.currentValue;
		tapItem("onClickBet");
		return value;
	}

	@Test
	public void aBaCayHandAgainstTheStandInsBanker() throws Exception {
		BoardScreen board = readyAt(7);
		int money = GameBigOneScreen.userInfo.money;
		int bet = bet(0.5f);
		assertTrue(bet > BoardScreen.betAmount && bet < 5 * BoardScreen.betAmount);
		runUntil(() -> said(board, 0).contains("Cược: " + bet + "$"), "the bet");
		tapItem("onClickOpenCard");
		assertTrue(said(board, 0).matches(".*(Mười nước|Tịt\\.\\.|Nái\\.\\.|Nửa đời|\\d Nước).*"));
		tapItem("onClickTurnCard");
		runUntil(() -> !board.isPlaying(), "the end of the hand");
		assertTrue(said(board, 1).matches("\\d+ Nước \\| "));
		assertEquals(bet, Math.abs(GameBigOneScreen.userInfo.money - money));
	}

	@Test
	public void aXiDachHandReachedThroughItsRooms() throws Exception {
		BoardScreen board = readyAt(8);
		int money = GameBigOneScreen.userInfo.money;
		int bet = bet(1);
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
}
