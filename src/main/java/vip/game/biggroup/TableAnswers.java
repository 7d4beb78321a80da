package vip.game.biggroup;

import java.io.IOException;

import app.board.BoardScreen;
import app.board.SeatPlayerView;
import app.net.packet.PacketReader;

/**
 * Reads the messages of play at a table for MessageDispatcher (layouts in the README, "At the
 * table") and gives them to the board on screen; a message for a board that is not shown is
 * dropped.
 */
public class TableAnswers {
	static void process(int command, PacketReader reader) throws IOException {
		BoardScreen board = BoardScreen.getCurrentBoard();
		if (board == null || GameBigOneScreen.currentScreen != board) {
			return;
		}
		switch (command) {
		case 1504: {
			// a hand starts: the board's data, each seat's data
			board.setBoardData(1, orNull(reader.readBytes(reader.readInt())));
			for (int i = reader.readShort(); i > 0; i--) {
				SeatPlayerView seat = board.getGamePlayerById(reader.readInt());
				byte[] data = reader.readBytes(reader.readInt());
				if (seat != null) {
					seat.photoData = data;
				}
			}
			board.onParseData(false);
			board.onStartPlay();
			break;
		}
		case 1505:
			// a move: the player, its code, its data, the turn
			board.onOpponentTurnPos(reader.readInt(), reader.readByte(), reader.readBytes(reader.readInt()), reader.readInt());
			break;
		case 1506: {
			// a hand ends: its type and data, each seat's balance and data
			byte type = reader.readByte();
			board.setEndGameData(type, orNull(reader.readBytes(reader.readInt())));
			for (int i = reader.readShort(); i > 0; i--) {
				SeatPlayerView seat = board.getGamePlayerById(reader.readInt());
				int money = reader.readInt();
				byte[] data = reader.readBytes(reader.readInt());
				if (seat != null) {
					seat.chips = money;
					seat.balanceText = ByteUtils.getDisplayAmount(money, '.') + "$";
					seat.photoData = data;
					if (seat.playerId == GameBigOneScreen.userInfo.userId) {
						GameBigOneScreen.userInfo.money = money;
					}
				}
			}
			board.onEndGame();
			break;
		}
		case 1507:
			// a player is ready
			board.onOpponentReady(reader.readInt());
			break;
		case 1508:
			// a chat line: the writer, the text
			board.addChatMessage(reader.readInt(), reader.readUTF());
			break;
		case 1509:
			// the host's new bet
			board.changeBet(reader.readInt());
			break;
		case 1510:
		case 1512: {
			// an undo asked (notice 18 grants it for the asker's id) or a draw offered (notice 13
			// answers 1, taking it)
			int asker = reader.readInt();
			GameBigOneScreen.showCNotifyMessage(command == 1510 ? 18 : 13, reader.readUTF(), board)
					.setData(new Object[] { Integer.valueOf(command == 1510 ? asker : 1) });
			break;
		}
		case 1511:
			// the answer to the user's undo request: who answered, 1 granted
			board.onOpponentTurnBackAccepted(reader.readInt(), reader.readByte());
			break;
		case 1513:
			// the time treasure at sit-down: reward, seconds left, ready to claim
			board.onUpdateTimeTreasure(reader.readInt(), reader.readInt(), reader.readByte() != 0);
			break;
		case 1514:
			// the time treasure's countdown ended: box, reward
			board.onFinishTimeTreasure(reader.readInt(), reader.readInt());
			break;
		case 223: {
			// the time treasure claimed: reward, next reward, next countdown's seconds
			int reward = reader.readInt();
			GameBigOneScreen.userInfo.money += reward;
			board.onGetBonusTimeTreasure(reward, reader.readInt(), reader.readInt());
			break;
		}
		case 221: {
			// a player's record, in the seat menu's notice: add as contact, chat off or on, kick
			int playerId = reader.readInt();
			NotifyBox box = GameBigOneScreen.showCNotifyMessage(70, reader.readUTF(), board);
			box.setUserData(Integer.valueOf(playerId));
			box.setSoftKey(1, 1, 1, "Li\u00ean h\u1ec7", "Chat", "\u0110u\u1ed5i");
			break;
		}
		default:
			break;
		}
	}

	/** Empty data as the boards take it: none. */
	private static byte[] orNull(byte[] data) {
		return data.length > 0 ? data : null;
	}
}
