package vip.game.biggroup;

import java.io.IOException;
import java.util.Vector;

import app.board.BoardScreen;
import app.board.SeatPlayerView;
import app.net.packet.PacketReader;

/**
 * Reads the lobby's answers for MessageDispatcher (layouts in the README, "Lobby, rooms and
 * tables"): a room's tables, a board with its seats, the lists of players.
 */
public class LobbyReader {
	/** A short count, then each table in TableItem's parameter order. */
	static Vector readTables(PacketReader reader) throws IOException {
		Vector tables = new Vector();
		// A count of zero reads no tables and gives an empty vector.
		for (int i = reader.readShort(); i > 0; i--) {
			tables.addElement(new TableItem(reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(),
					Boolean.valueOf(reader.readByte() != 0), reader.readInt(), reader.readInt()));
		}
		return tables;
	}

	/** The bet levels (the answers to 2 and to the login): a short count, then each level and its least bet. */
	static void readBetLevels(PacketReader reader) throws IOException {
		// The array is replaced as a whole, sized by the count that comes first, so levels from an
		// earlier answer never linger.
		GameBigOneScreen.betRanges = new bet.BetLevel[reader.readShort()];
		for (int i = 0; i < GameBigOneScreen.betRanges.length; i++) {
			GameBigOneScreen.betRanges[i] = new bet.BetLevel(reader.readInt(), reader.readInt());
		}
	}

	/**
	 * One seat, made by the board's initPlayer (id, name, level, rank, money, avatar, position,
	 * host), then its pendingState and photoData.
	 */
	static SeatPlayerView readSeat(PacketReader reader, BoardScreen board) throws IOException {
		// Java evaluates arguments from left to right, so this parameter order is also the order
		// of the fields on the wire. Reordering the parameters means reordering the reads.
		SeatPlayerView player = board.initPlayer(reader.readInt(), reader.readUTF(), reader.readByte(), reader.readByte(),
				reader.readInt(), reader.readInt(), reader.readByte(), reader.readByte() != 0);
		player.pendingState = reader.readByte();
		// A length comes first, then that many bytes.
		player.photoData = reader.readBytes(reader.readInt());
		return player;
	}

	/**
	 * Opens the board of a table that the user joined or watches: game id, table id, bet, locked,
	 * the board's state and data, then its seats, the user's own first. A user among the seats
	 * plays (viewingState -1); otherwise the watched table or player that the request set stays.
	 */
	static void openBoard(PacketReader reader) throws IOException {
		GameBigOneScreen.selectedTableId = reader.readInt();
		GameBigOneScreen.userInfo.tableId = reader.readInt();
		BoardScreen.betAmount = reader.readInt();
		BoardScreen.hasPassword = reader.readByte() != 0;
		int state = reader.readByte();
		byte[] data = reader.readBytes(reader.readInt());
		BoardScreen board = BoardScreen.getCurrentBoard();
		// Old seats are cleared before the new ones are read, so a player who has left does not
		// remain at the table.
		board.removeAllPlayers();
		Vector players = new Vector();
		for (int i = reader.readShort(); i > 0; i--) {
			SeatPlayerView player = readSeat(reader, board);
			// viewingState is only ever set here, never cleared. When the user is not among the
			// seats, the value that the request set is left in place.
			if (player.playerId == GameBigOneScreen.userInfo.userId) {
				BoardScreen.viewingState = -1;
			}
			players.addElement(player);
		}
		// The board is built first, then given its seats and its data, and only then parsed and
		// shown.
		board.onCreateBoard();
		board.setPlayerList(players);
		// An empty data block is passed on as null rather than as a zero-length array.
		board.setBoardData(state, data.length > 0 ? data : null);
		board.onParseData(false);
		board.onBoardInfo();
		GameBigOneScreen.setScreen(board, 1);
	}

	/** The table that the user made (16) or challenged at (7): its id; the user sits alone as host. */
	static void openNewBoard(PacketReader reader) throws IOException {
		GameBigOneScreen.userInfo.tableId = reader.readInt();
		// A table the user made is always played, never watched.
		BoardScreen.viewingState = -1;
		BoardScreen board = BoardScreen.getCurrentBoard();
		board.removeAllPlayers();
		board.addHostPlayerToList();
		board.onCreateBoard();
		GameBigOneScreen.setScreen(board, 1);
	}

	/** A short count, then each text. */
	static String[] readTexts(PacketReader reader) throws IOException {
		String[] texts = new String[reader.readShort()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = reader.readUTF();
		}
		return texts;
	}
}
