package vip.game.biggroup;

import static org.junit.Assert.*;
import static vip.game.biggroup.AppDriver.*;

import java.lang.reflect.Field;
import java.util.Vector;

import android.view.MotionEvent;

import org.junit.Rule;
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
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	/** Alice plays the game at once (quick play) beside the stand-in's player; the hand starts. */
	private BoardScreen play(int gameId) throws Exception {
		driver.logIntoLobby("alice");
		// the game's icon, chosen as the lobby's list chooses it (Chắn's lies past the first page)
		BigGroupScreen lobby = BigGroupScreen.getInstance();
		lobby.itemList.selectedItem = (GameIconItem) findNode(lobby, n -> n instanceof GameIconItem && ((GameIconItem) n).getId() == gameId);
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
		// The walk climbs through the superclasses. A name no class declares ends in a
		// NullPointerException once getSuperclass returns null past Object.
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
		// A hidden item is neither tapped nor waited for, and false tells the caller so.
		if (!node.getVisible())
			return false;
		driver.tap(node);
		run(300);
		return true;
	}

	/**
	 * Waits for the board's item of that field; meanwhile the user plays a card when the deal makes
	 * the user first and lets go a chíu the deal offers, rather than wait for the turn's timer each time.
	 */
	private void waitFor(BoardScreen board, String item, String what) throws Exception {
		// Chắn Bạch Thủ names its play item differently.
		String play = board instanceof game.chan.ChanCaBoard ? "playMenuItem" : "playItem";
		// Up to 300 rounds. A chíu offer is let go first. Otherwise, when play shows, card i mod
		// the hand size is raised and played, so a refused card gives way to the next one on the
		// next round.
		for (int i = 0; i < 300 && !((h_2) field(board, item)).getVisible(); i++)
			if (!tapItem(board, "skipChiuItem") && !(((h_2) field(board, play)).getVisible() && pick(board, i % hand(board).size()) && tapItem(board, play)))
				run(300);
		assertTrue("waiting for " + what, ((h_2) field(board, item)).getVisible());
	}

	/** The last message in the user's chat bubble. */
	private static String said(BoardScreen board) throws Exception {
		Vector messages = (Vector) field(board.getMyseft().chatBubble, "messages");
		// An empty bubble reads as "".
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
		// moveOnTouch also lowers a raised card, so it is called only on a lowered one.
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
		for (int i = 0; i < 1000 && board.isPlaying(); i++) {
			if (((h_2) field(board, pack)).getVisible() && !refused) {
				// Seat 1 of the players is the user's front door.
				ChanPlayer front = (ChanPlayer) ((Vector) field(board, "players")).get(1);
				int k = 0;
				// Finds the first card of another rank than the door's top, so the take is
				// refused.
				while (((Card) hand(board).get(k)).kind == doorTop(front))
					k++;
				pick(board, k);
				assertTrue(tapItem(board, take));
				assertEquals("Không phải chắn hoặc cạ", said(board));
				// The draw item still showing shows that no move left the board.
				assertTrue("nothing sent", ((h_2) field(board, pack)).getVisible());
				refused = true;
			}
			// a chíu the deal offers the user is let go
			if (tapItem(board, pack) || tapItem(board, "skipChiuItem"))
				continue;
			// the user's takes may pair up all 20 cards (ù): the user then declares, which ends the hand
			if (shownText().contains("Bạn đã ù"))
				((game.chan.ChanCaBoard) board).onClickXuong(null);
			if (((h_2) field(board, next)).getVisible()) {
				int k = ofRank(board, doorTop((ChanPlayer) board.getMyseft()));
				// The user passes when no card of the door's rank is held, or when the take is
				// refused and next still shows.
				if (k < 0 || !pick(board, k) || !tapItem(board, take) || ((h_2) field(board, next)).getVisible())
					tapItem(board, next);
			} else if (((h_2) field(board, play)).getVisible()) {
				// Keeps offering the next card while play stays visible, that is while each card
				// is refused. The loop stops when the hand runs out.
				for (int k = 0; pick(board, k) && tapItem(board, play) && ((h_2) field(board, play)).getVisible(); k++)
					;
			} else {
				run(300);
			}
		}
		assertFalse("the hand ends: " + shownText(), board.isPlaying());
	}

	@Test
	public void aHandOfChanAgainstTheStandInsPlayerEndsWhenTheStockIsOut() throws Exception {
		BoardScreen board = play(12);
		playToTheEnd(board, new String[] { "takePackItem", "playItem" });
	}

	/** Chắn Bạch Thủ: the user, dealer as the table's host, picks a dealt card (bốc cái); a declaration before any ù is refused. */
	@Test
	public void aHandOfChanBachThuWithTheDealersPickAndARefusedDeclaration() throws Exception {
		BoardScreen board = pickDealer(play(22));
		((game.chan.ChanCaBoard) board).onClickXuong(null);
		runUntil(() -> shownText().contains("Bài chưa ù, không xướng được."), "the refusal");
		// Iterates over a copy, so the children changing as boxes close does not disturb the loop.
		for (Object node : GameBigOneScreen.rootLayer.getChildren().toArray())
			if (node instanceof NotifyBox)
				driver.tap(button((NotifyBox) node, "closeBoxClick"));
		playToTheEnd(board, new String[] { "packItem", "playMenuItem" });
	}

	/** Chắn Bạch Thủ's start: the user, dealer as the table's host, picks a dealt card (bốc cái). */
	private BoardScreen pickDealer(BoardScreen board) throws Exception {
		runUntil(() -> shownText().contains("Bạn hãy Chọn 1 nọc để bốc cái!"), "the dealer's pick");
		driver.tap((Card) ((Vector) field(board, "boardDealCards")).get(1));
		// Waits for the dealer's pick and at least 19 cards in hand before the hand goes on.
		runUntil(() -> (Boolean) uncheckedField(board, "isBocCai") && hand(board).size() >= 19, "the pick and the hands");
		run(3000);
		return board;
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
		// The game's state is edited and won is called under the lock on the server's lobby
		// object.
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
		// the stock (nọc) and the gà show while their buttons are held
		touch(board, "nocButton", MotionEvent.ACTION_DOWN);
		assertTrue(chanCa.noLayer.getVisible());
		// The stock layer shows one node for each card left in the server's stock.
		assertEquals(((java.util.List) field(chan, "stock")).size(), chanCa.noLayer.getChildren().size());
		touch(board, "nocButton", MotionEvent.ACTION_UP);
		assertFalse(chanCa.noLayer.getVisible());
		touch(board, "gaButton", MotionEvent.ACTION_DOWN);
		assertTrue(chanCa.gaLayer.getVisible());
		touch(board, "gaButton", MotionEvent.ACTION_UP);
		assertFalse(chanCa.gaLayer.getVisible());
		for (Object row : chanCa.uLayer.itemList.getListItem())
			if (((game.chan.XuongOption) row).type == 2)
				chanCa.uLayer.itemList.selectedItem = (game.chan.XuongOption) row;
		chanCa.onULayerItemClick(chanCa.uLayer.itemList);
		chanCa.onClickXuong(null);
		runUntil(() -> !board.isPlaying(), "the end of the hand");
		assertEquals("Chì 2 điểm", field(board, "endGameText"));
		// The user starts with 50000, and the declared cước pays twice the table's bet. A bet of
		// 100 leaves 50200.
		assertEquals(50000 + 2 * alice.table.bet, GameBigOneScreen.userInfo.money);
	}

	/** A touch going down or up at the middle of the board's node of that field. */
	private void touch(BoardScreen board, String node, int action) throws Exception {
		h_2 button = (h_2) field(board, node);
		n.a.m.c_2 p = button.convertToWorldSpace(button.getContentSize().a / 2, button.getContentSize().b / 2);
		long t = android.os.SystemClock.uptimeMillis();
		((android.view.ViewGroup) driver.app.get().findViewById(android.R.id.content)).getChildAt(0)
				.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.a, 320 - p.b, 0));
		run(300);
	}

	/** Calls the board's method of that name (its own or inherited, private too). */
	private static Object call(Object owner, String name, Object... args) throws Exception {
		// Methods are matched by name and argument count only. The first one found, searching from
		// the class upward, is called.
		for (Class<?> c = owner.getClass();; c = c.getSuperclass())
			for (java.lang.reflect.Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(owner, args);
				}
	}

	/** Stands in for the connection while the rules are checked: keeps the moves the board would send. */
	private static class Moves extends ServerConnection {
		String sent;

		Moves() {
			// run does nothing, so this connection never opens a socket. It only records.
			super("127.0.0.1", 0);
		}

		@Override
		public void run() {
		}

		@Override
		public void sendTurnPos(int code, byte[] data, int turnPos) {
			// Records the move as code then bytes, for example "2 [0]".
			sent = code + " " + java.util.Arrays.toString(data);
		}
	}

	/**
	 * The user's hand becomes these cards, as the board sorts them; passed (-1 none) is the one card
	 * passed on; no card is yet played by the user or turned by the opponent.
	 */
	private static void hold(BoardScreen board, int passed, int... cards) throws Exception {
		((ChanPlayer) board.getMyseft()).saveMyCardValues(cards);
		call(board, "resetCards");
		((Vector) field(board, "myPlayedCards")).clear();
		((Vector) field(board, board instanceof game.chan.ChanBoard ? "opponentTurnedCards" : "myChiCards")).clear();
		// The passed card is put among the user's played cards, which the rules check against.
		if (passed >= 0)
			((Vector) field(board, "myPlayedCards")).add(new Card(passed));
	}

	/** The user, holding hand, raises the first card of value chosen and presses the button (method): the move sent, else the board's message. */
	private static String press(BoardScreen board, Moves moves, String method, int passed, int chosen, int... hand) throws Exception {
		hold(board, passed, hand);
		for (Object card : hand(board))
			if (((Card) card).getValue() == chosen) {
				((Card) card).moveOnTouch();
				break;
			}
		moves.sent = null;
		call(board, method, (Object) null);
		// Sending a move sets the board waiting (the play back below tests it). It is cleared so
		// the next press is not held back.
		board.changeWaitingState(false);
		return moves.sent != null ? moves.sent : said(board);
	}

	/**
	 * The client's rules on a live board at the user's take (chíu fields by name, as each board
	 * calls them): a take from the front door that makes chắn, cạ or neither, and the cạ refused;
	 * a card that can or cannot be played; chíu allowed or not. A card is rank * 3 + suit.
	 */
	private void checkRules(BoardScreen board, String chiuCard, String chiuOpen) throws Exception {
		waitFor(board, "takeItem", "the user's take");
		Moves moves = new Moves();
		ServerConnection connection = GameBigOneScreen.connection;
		// The real connection is put back in finally, so a failing check leaves later steps with
		// the real connection.
		GameBigOneScreen.connection = moves;
		try {
			Vector door = ((ChanPlayer) ((Vector) field(board, "players")).get(1)).getPlayingCard();
			String take = "onClickTake";
			door.add(new Card(3));
			// Door card 3 (rank 1) against 0 and 6 (ranks 0 and 2) matches neither, so the take is
			// refused.
			assertEquals("Không phải chắn hoặc cạ", press(board, moves, take, -1, 0, 0, 6));
			door.add(new Card(0));
			assertEquals("chắn", "2 [0]", press(board, moves, take, -1, 0, 0, 6));
			door.add(new Card(1));
			// Door card 1 has card 0's rank but another suit: a cạ.
			assertEquals("cạ", "2 [0]", press(board, moves, take, -1, 0, 0, 6));
			assertEquals("a cạ of a rank passed on", "Không thể ăn", press(board, moves, take, 2, 0, 0, 6));
			assertEquals("Không thể ăn treo tranh", press(board, moves, take, -1, 0, 0, 1));
			// With 0, 0 held, taking the door's 1 would break that chắn.
			assertEquals("Không thể xé chắn ăn cạ", press(board, moves, take, -1, 0, 0, 0, 6));

			assertEquals("a card passed on", "Đánh bài không hợp lệ!", press(board, moves, "onClickPlay", 6, 6, 0, 6));
			assertEquals("1 [6]", press(board, moves, "onClickPlay", -1, 6, 0, 6));

			// the user takes and plays, then the opponent plays: the cạ check reads the hand's pairs as they are now
			int me = GameBigOneScreen.userInfo.userId;
			// The user takes 3 with 4 and plays 6, then the opponent plays 10. The 9 left in hand
			// shares rank 3 with the 10, so the cạ sent is 9.
			hold(board, -1, 0, 0, 3, 4, 6, 7, 9);
			call(board, "handleTakingCardFromFrontDoor", me, 2, new byte[] { 3 });
			call(board, "handlePlayCard", me, 1, new byte[] { 6 });
			call(board, "handlePlayCard", ((app.board.SeatPlayerView) ((Vector) field(board, "players")).get(1)).playerId, 1, new byte[] { 10 });
			pick(board, ofRank(board, 3));
			moves.sent = null;
			call(board, take, (Object) null);
			assertEquals("a cạ after the hand changed", "2 [9]", moves.sent);

			// chíu: a chắn of the card and a third one
			java.lang.reflect.Field offered = board.getClass().getDeclaredField(chiuCard);
			offered.setAccessible(true);
			offered.set(board, new Card(0));
			hold(board, -1, 0, 0, 6);
			call(board, "checkMyChiu");
			assertFalse("no chíu with two", (Boolean) field(board, chiuOpen));
			hold(board, -1, 0, 0, 0, 6);
			call(board, "checkMyChiu");
			assertTrue("chíu with three", (Boolean) field(board, chiuOpen));
			assertTrue(((h_2) field(board, "chiuItem")).getVisible());
		} finally {
			GameBigOneScreen.connection = connection;
		}
	}

	@Test
	public void chanRules() throws Exception {
		checkRules(play(12), "chiuCard", "chiuActive");
	}

	/** As Chắn's, then the declaration's text built from the cước chosen in the panel, and xóa. */
	@Test
	public void chanBachThuRulesAndTheDeclarationsText() throws Exception {
		game.chan.ChanCaBoard board = (game.chan.ChanCaBoard) pickDealer(play(22));
		checkRules(board, "pendingChiuCard", "chiuPending");
		for (int type : new int[] { 16, 10, 2, 7, 15, 16, 2 })
			for (Object row : board.uLayer.itemList.getListItem())
				if (((game.chan.XuongOption) row).type == type) {
					board.uLayer.itemList.selectedItem = (game.chan.XuongOption) row;
					board.onULayerItemClick(board.uLayer.itemList);
				}
		// Chì chosen twice is taken back; Tôm counts
		assertEquals("Bạch Thủ, Tám Đỏ, có Lèo, 2 Tôm", field(board, "xuongText"));
		// Four bits remain: 64 + 512 + 16384 + 32768 = 49728.
		assertEquals(1 << 6 | 1 << 9 | 1 << 14 | 1 << 15, board.uLayer.getUBits());
		board.onClickXoa(null);
		assertEquals("Xuông", field(board, "xuongText"));
		assertEquals(0, board.uLayer.getUBits());
	}

	/**
	 * Chíu and playing back to the door (codes 6 and 7): at the user's draw the stand-in's record
	 * of the user's hand is given three of card 0 (the client's hand too) and its stock's second
	 * card is made 0; the user draws and passes, the stand-in's player draws the 0 and the user
	 * chíus it, then plays a card back to that door; the hand goes on.
	 */
	@Test
	public void aChiuAndThePlayBackToTheDoor() throws Exception {
		BoardScreen board = play(12);
		waitFor(board, "takePackItem", "the user's draw");
		gameserver.Account alice = ((java.util.Map<String, gameserver.Account>) field(driver.server, "accounts")).get("alice");
		Object chan = alice.table.game;
		java.util.List<Integer> cards = ((java.util.List<Integer>[]) field(chan, "hand"))[alice.table.seatOf(alice)];
		synchronized (field(driver.server, "lobby")) {
			for (int k = 0; k < cards.size(); k++)
				cards.set(k, k < 3 ? 0 : cards.get(k) == 0 ? 3 : cards.get(k));
			((java.util.List<Integer>) field(chan, "stock")).set(1, 0);
		}
		((ChanPlayer) board.getMyseft()).saveMyCardValues(cards.stream().mapToInt(Integer::intValue).toArray());
		call(board, "resetCards");
		assertTrue(tapItem(board, "takePackItem"));
		runUntil(() -> ((h_2) uncheckedField(board, "nextItem")).getVisible(), "the user's pass");
		assertTrue(tapItem(board, "nextItem"));
		runUntil(() -> ((h_2) uncheckedField(board, "chiuItem")).getVisible(), "the chíu offered");
		assertTrue(tapItem(board, "chiuItem"));
		runUntil(() -> ((h_2) uncheckedField(board, "playReturnDoorItem")).getVisible(), "the play back");
		// The three 0s held and the one taken by chíu.
		assertEquals(4, ((ChanPlayer) board.getMyseft()).getChanCaCards().size());
		// the board sends one play back, then waits for its answer, which hides the item; a card it refuses is lowered again
		int back = -1;
		for (int k = 0; back < 0 && pick(board, k); k++) {
			Card card = (Card) hand(board).get(k);
			tapItem(board, "playReturnDoorItem");
			// A play the board accepted either left it waiting or hid the item.
			if (board.waiting || !((h_2) field(board, "playReturnDoorItem")).getVisible())
				back = card.getValue();
			else
				card.moveOnTouch();
		}
		waitFor(board, "takePackItem", "the user's next turn");
		Vector door = ((ChanPlayer) ((Vector) field(board, "players")).get(1)).getPlayingCard();
		assertEquals(back, ((Card) door.lastElement()).getValue());
	}

	/** The user's connection closes during a hand: the user resigns it once (pays the bet) and no longer sits at the table. */
	@Test
	public void aClosedConnectionResignsTheHandOnceAndLeavesTheTable() throws Exception {
		play(22);
		gameserver.Account alice = ((java.util.Map<String, gameserver.Account>) field(driver.server, "accounts")).get("alice");
		int bet = alice.table.bet;
		GameBigOneScreen.connection.closeConnection(-1);
		runUntil(() -> alice.table == null, "alice off the table");
		// The user starts with 50000 and loses just one bet.
		assertEquals(50000 - bet, alice.money);
	}
}
