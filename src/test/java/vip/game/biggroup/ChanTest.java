package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;
import game.chan.Card;
import game.chan.ChanPlayer;
import n.a.h.h_2;

/**
 * Jobs E6 Chắn (ChanBoard) and E7 Chắn Bạch Thủ (ChanCaBoard) against the stand-in's player, then
 * the client's rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChanTest {
	private AppDriver driver;

	@Before
	public void startServer() throws Exception {
		driver = new AppDriver();
	}

	@After
	public void stop() throws Exception {
		driver.stop();
	}

	/** Alice plays the game at once (quick play) beside the stand-in's player; the hand starts. */
	private BoardScreen play(int gameId) throws Exception {
		SocketUser.register(driver.server.getPort(), "alice", "secret1").close();
		driver.launch();
		driver.logIn("alice", "secret1");
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		// the game's icon, chosen as the lobby's list chooses it (Chắn's lies past the first page)
		BigGroupScreen lobby = BigGroupScreen.getInstance();
		lobby.itemList.selectedItem = (GameIconItem) LobbyTableTest.find(lobby, n -> n instanceof GameIconItem && ((GameIconItem) n).getId() == gameId);
		lobby.onGVGameItemSelected(null);
		driver.endRoomTutorial();
		driver.tap(button(RoomListScreen.getInstance(), "onPlayRandomBtnClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BoardScreen, "the board");
		BoardScreen board = (BoardScreen) GameBigOneScreen.currentScreen;
		runUntil(() -> shownText().contains("Máy") && look().contains("icon_ticker.png"), "the stand-in's player, ready");
		board.onClickReady(null);
		runUntil(board::isPlaying, "the start of the hand");
		run(3000);
		return board;
	}

	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass();; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(owner);
				}
	}

	/** Taps the board's menu item of that field if it shows. */
	private boolean tapItem(BoardScreen board, String item) throws Exception {
		h_2 node = (h_2) field(board, item);
		if (!node.getVisible())
			return false;
		driver.tap(node);
		run(300);
		return true;
	}

	/** The last message in the user's chat bubble. */
	private static String said(BoardScreen board) throws Exception {
		Vector messages = (Vector) field(board.getMyseft().chatBubble, "messages");
		return messages.isEmpty() ? "" : ((app.board.ChatMessageNode) messages.lastElement()).text;
	}

	private static Vector hand(BoardScreen board) {
		return ((ChanPlayer) board.getMyseft()).getCCardList();
	}

	/** Raises the hand's card at index, as a touch on it does; false past the hand's end. */
	private static boolean pick(BoardScreen board, int index) {
		if (index >= hand(board).size())
			return false;
		Card card = (Card) hand(board).get(index);
		if (!card.raised)
			card.moveOnTouch();
		return true;
	}

	/** The index of the first card in hand of the rank (-1 none). */
	private static int ofRank(BoardScreen board, int kind) {
		for (int k = 0; k < hand(board).size(); k++)
			if (((Card) hand(board).get(k)).kind == kind)
				return k;
		return -1;
	}

	private static int doorTop(ChanPlayer seat) {
		return ((Card) seat.getPlayingCard().lastElement()).kind;
	}

	/**
	 * One hand to its end, each move the board offers: a take the client refuses (a card of
	 * another rank than the front door's) stays on the board and sends nothing; then the user
	 * draws, takes the drawn card with one of its rank where the client allows it or passes, and
	 * plays a card the client lets go; the stand-in's player draws and passes.
	 */
	private void playToTheEnd(BoardScreen board, String[] items) throws Exception {
		String take = "takeItem", pack = items[0], next = "nextItem", play = items[1];
		boolean refused = false;
		for (int i = 0; i < 400 && board.isPlaying(); i++) {
			if (((h_2) field(board, pack)).getVisible() && !refused) {
				ChanPlayer front = (ChanPlayer) ((Vector) field(board, "players")).get(1);
				int k = 0;
				while (((Card) hand(board).get(k)).kind == doorTop(front))
					k++;
				pick(board, k);
				assertTrue(tapItem(board, take));
				assertEquals("Không phải chắn hoặc cạ", said(board));
				assertTrue("nothing sent", ((h_2) field(board, pack)).getVisible());
				refused = true;
			}
			if (tapItem(board, pack))
				continue;
			if (((h_2) field(board, next)).getVisible()) {
				int k = ofRank(board, doorTop((ChanPlayer) board.getMyseft()));
				if (k < 0 || !pick(board, k) || !tapItem(board, take) || ((h_2) field(board, next)).getVisible())
					tapItem(board, next);
			} else if (((h_2) field(board, play)).getVisible()) {
				for (int k = 0; pick(board, k) && tapItem(board, play) && ((h_2) field(board, play)).getVisible(); k++)
					;
			} else {
				run(300);
			}
		}
		assertFalse("the hand ends", board.isPlaying());
	}

	@Test
	public void aHandOfChanAgainstTheStandInsPlayerEndsWhenTheStockIsOut() throws Exception {
		BoardScreen board = play(12);
		playToTheEnd(board, new String[] { "takePackItem", "playItem" });
	}

	/** Chắn Bạch Thủ: the user, dealer as the table's host, picks a dealt card (bốc cái); a declaration before any ù is refused. */
	@Test
	public void aHandOfChanBachThuWithTheDealersPickAndARefusedDeclaration() throws Exception {
		BoardScreen board = play(22);
		runUntil(() -> shownText().contains("Bạn hãy Chọn 1 nọc để bốc cái!"), "the dealer's pick");
		driver.tap((Card) ((Vector) field(board, "boardDealCards")).get(1));
		runUntil(() -> (Boolean) uncheckedField(board, "isBocCai") && hand(board).size() >= 19, "the pick and the hands");
		run(3000);
		((game.chan.ChanCaBoard) board).onClickXuong(null);
		runUntil(() -> shownText().contains("Bài chưa ù, không xướng được."), "the refusal");
		for (Object node : GameBigOneScreen.rootLayer.getChildren().toArray())
			if (node instanceof NotifyBox)
				driver.tap(button((NotifyBox) node, "closeBoxClick"));
		playToTheEnd(board, new String[] { "packItem", "playMenuItem" });
	}

	private static Object uncheckedField(Object owner, String name) {
		try {
			return field(owner, name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A declaration after an ù: the stand-in's record of the user's cards is set to 20 that pair
	 * up (a deal the shuffle rarely gives) and its ù sent; the user chooses a cước and declares;
	 * the hand ends with the text and the score, and the stand-in's player pays the user.
	 */
	@Test
	public void aDeclarationAfterAnUEndsTheHandWithItsTextAndMovesTheMoney() throws Exception {
		BoardScreen board = play(22);
		gameserver.Account alice = ((java.util.Map<String, gameserver.Account>) field(driver.server, "accounts")).get("alice");
		Object chan = alice.table.game;
		int seat = alice.table.seatOf(alice);
		java.util.List<Integer> cards = ((java.util.List<Integer>[]) field(chan, "hand"))[seat];
		synchronized (field(driver.server, "lobby")) {
			cards.clear();
			for (int card = 0; card < 20; card++)
				cards.add(card / 2);
			java.lang.reflect.Method won = chan.getClass().getDeclaredMethod("won", gameserver.Table.class, gameserver.Table.Seat.class, int.class);
			won.setAccessible(true);
			won.invoke(chan, alice.table, alice.table.seats[seat], seat);
		}
		runUntil(() -> shownText().contains("Bạn đã ù. Hãy xướng cước!"), "the ù");
		game.chan.ChanCaBoard chanCa = (game.chan.ChanCaBoard) board;
		for (Object row : chanCa.uLayer.itemList.getListItem())
			if (((game.chan.XuongOption) row).type == 2)
				chanCa.uLayer.itemList.selectedItem = (game.chan.XuongOption) row;
		chanCa.onULayerItemClick(chanCa.uLayer.itemList);
		chanCa.onClickXuong(null);
		runUntil(() -> !board.isPlaying(), "the end of the hand");
		assertEquals("Chì 2 điểm", field(board, "endGameText"));
		assertEquals(50000 + 2 * alice.table.bet, GameBigOneScreen.userInfo.money);
	}
}
