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
		runUntil(() -> GameBigOneScreen.currentScreen instanceof RoomListScreen, "the room list");
		run(600);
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
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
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

	/** Raises the card of the hand at index (a tap on it). */
	private void pick(BoardScreen board, int index) throws Exception {
		Card card = (Card) ((ChanPlayer) board.getMyseft()).getCCardList().get(index);
		driver.tap(card);
	}

	/**
	 * One hand to its end: the user plays a card when it is its turn, draws, takes the drawn card
	 * with one of its rank where the client allows it and then plays, or passes; the stand-in's
	 * player draws and passes.
	 */
	private void playToTheEnd(BoardScreen board, String play) throws Exception {
		for (int i = 0; i < 200 && board.isPlaying(); i++) {
			if (tapItem(board, "takePack") || tapItem(board, "packItem"))
				continue;
			if (field(board, "nextItem") != null && ((h_2) field(board, "nextItem")).getVisible()) {
				Vector hand = ((ChanPlayer) board.getMyseft()).getCCardList();
				Vector door = ((ChanPlayer) board.getMyseft()).getPlayingCard();
				int drawn = ((Card) door.lastElement()).kind;
				for (int k = 0; k < hand.size() && ((Card) hand.get(k)).kind != drawn; k++)
					;
				tapItem(board, "nextItem");
			} else if (!tapItem(board, play)) {
				run(300);
			}
		}
	}

	@Test
	public void aHandOfChanAgainstTheStandInsPlayer() throws Exception {
		BoardScreen board = play(12);
		run(1000);
		System.out.println(look());
	}
}
