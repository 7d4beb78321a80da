package vip.game.biggroup;

import android.util.Log;

import java.util.Vector;

import app.net.packet.PacketReader;
import app.net.packet.PendingRequest;
import v.a.a.a.e_2;

/**
 * Hands the server's messages to the screens, on the engine's thread: the scheduler calls
 * dispatch each frame. A message's payload starts with a status byte: not 0, the server's text
 * follows and is shown in a notify box; 0, the data follows, which the case of its command decodes
 * and gives to the screen method that takes it, in that method's parameter order. One case per
 * command, answers and the messages the server sends unasked alike.
 */
public class MessageDispatcher {
	private static MessageDispatcher instance;

	public static MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	/**
	 * Takes the queued messages in order. While a screen change is under way (the current screen is
	 * blocked) they wait in the queue, so that they reach the screen that comes in.
	 */
	public void dispatch(float dt) {
		Vector queue = GameBigOneScreen.pendingMessages;
		while (queue != null && !queue.isEmpty()) {
			BaseScreen screen = GameBigOneScreen.currentScreen;
			if (screen != null && screen.backBlocked) {
				break;
			}
			e_2 message = (e_2) queue.remove(0);
			// from a connection that has been closed since
			if (message.d != GameBigOneScreen.connection) {
				continue;
			}
			try {
				process(message);
			} catch (Exception e) {
				Log.e("MessageDispatcher", "command " + message.a, e);
			}
		}
		ServerConnection connection = GameBigOneScreen.connection;
		if (connection != null && connection.lost && !connection.lostReported) {
			connection.lostReported = true;
			if (connection.wasConnected) {
				GameBigOneScreen.errorAlert("Mất kết nối với máy chủ.");
			} else {
				GameBigOneScreen.errorAlert("Không kết nối được với máy chủ.");
			}
		}
	}

	void process(e_2 message) throws Exception {
		// Anything from the server shows that the connection lives: the idle countdowns start
		// again and the next ping may go.
		GameBigOneScreen.pingCountdown = 200000;
		GameBigOneScreen.readTimeout = 10000;
		message.d.pingPending = false;

		PendingRequest pending = GameBigOneScreen.pendingRequest;
		if (pending != null && pending.state == 0 && pending.command == message.a && pending.sequence == message.b) {
			pending.state = 1;
			GameBigOneScreen.requestPending = false;
			WaitingBox.getInstance().closeWaitingBox();
		}

		PacketReader reader = new PacketReader(message.c);
		byte status = reader.readByte();
		if (status != 0) {
			showError(message.a, reader.readUTF());
			return;
		}

		switch (message.a) {
		case 1:
		case 2048: {
			// login, register (loginMode 2) or device login: the user's record; the lobby comes
			// next
			RoomInfo user = GameBigOneScreen.userInfo;
			user.userId = reader.readInt();
			user.name = reader.readUTF();
			user.money = reader.readInt();
			user.avatar = reader.readInt();
			user.level = reader.readByte();
			user.flags = reader.readInt();
			GameBigOneScreen.gameTitleText = reader.readUTF();
			user.loggingIn = false;
			// The choice of the login screen's "remember" box is kept; an automatic login keeps
			// the stored record as it is.
			if (GameBigOneScreen.currentScreen instanceof LoginLayer) {
				GameBigOneScreen.saveUserDataStore();
			}
			GameBigOneScreen.onLogin();
			GameBigOneScreen.titleButtonsVisible = true;
			if (GameBigOneScreen.titlePanel != null) {
				GameBigOneScreen.titlePanel.setVisible(true);
				GameBigOneScreen.updateTitlePanelButtonVisible();
			}
			GameBigOneScreen.setScreen(BigGroupScreen.getInstance(), 0);
			break;
		}
		case 200:
			// ping: nothing more
			break;

		// ---- account and settings ----

		// ---- lobby, rooms and tables ----
		case 2: {
			// a game's rooms, the room the user is in, its tables and the bet levels
			Vector rooms = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				rooms.addElement(new RoomData(reader.readInt(), reader.readUTF(), reader.readInt()));
			}
			GameBigOneScreen.userInfo.roomId = reader.readInt();
			RoomListScreen roomList = RoomListScreen.getInstance();
			roomList.setRoomList(rooms, new Vector(), new Vector());
			roomList.setTableList(LobbyReader.readTables(reader));
			GameBigOneScreen.betRanges = new bet.BetLevel[reader.readShort()];
			for (int i = 0; i < GameBigOneScreen.betRanges.length; i++) {
				GameBigOneScreen.betRanges[i] = new bet.BetLevel(reader.readInt(), reader.readInt());
			}
			roomList.setChoosenRoomGame(false);
			GameBigOneScreen.setScreen(roomList, 1);
			break;
		}
		case 3:
		case 11: {
			// the room's tables: a room entered, the list refreshed, or back from a table
			RoomListScreen roomList = RoomListScreen.getInstance();
			roomList.setTableList(LobbyReader.readTables(reader));
			roomList.setChoosenRoomGame(true);
			if (GameBigOneScreen.currentScreen != roomList) {
				GameBigOneScreen.setScreen(roomList, 2);
			}
			break;
		}
		case 9:
		case 10:
		case 12:
		case 41:
			// a table joined (an invitation accepted, quick play) or watched
			LobbyReader.openBoard(reader);
			break;
		case 7:
		case 16:
			// a table made, by a challenge or in the room
			LobbyReader.openNewBoard(reader);
			break;
		case 55:
			InviteHelper.getInstance().showFreePlayersToInvite(GameBigOneScreen.currentScreen, LobbyReader.readUsers(reader));
			break;
		case 1500:
			// an invitation to play (unasked): inviter's id and name, bet, game
			InviteHelper.getInvite(GameBigOneScreen.currentScreen, reader.readInt(), reader.readUTF(), reader.readInt(),
					reader.readInt());
			break;
		case 25:
		case 40:
		case 92:
		case 1501:
			// a text to show: thanks for feedback, an invitation by phone sent, the user's place
			// among the top players, an invitation declined (unasked)
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			break;
		case 1502: {
			// a player sat down at the user's table (unasked): the seat, the table's data
			app.board.BoardScreen board = app.board.BoardScreen.getCurrentBoard();
			if (GameBigOneScreen.currentScreen == board) {
				board.onNewOpponentJoin(LobbyReader.readSeat(reader, board), reader.readBytes(reader.readInt()));
			}
			break;
		}
		case 1503: {
			// a player left the user's table (unasked): their id, the host's, the table's data
			app.board.BoardScreen board = app.board.BoardScreen.getCurrentBoard();
			if (GameBigOneScreen.currentScreen == board) {
				board.onOpponentExitBoard(reader.readInt(), reader.readInt(), reader.readBytes(reader.readInt()));
			}
			break;
		}
		case 46: {
			// the game's rules
			MessagePanel panel = MessagePanel.getInstance();
			panel.setText(reader.readInt(), LobbyReader.readTexts(reader), LobbyReader.readTexts(reader));
			GameBigOneScreen.setScreen(panel, 1);
			break;
		}
		case 45: {
			// a page of the game's top players
			TopPlayerScreen top = TopPlayerScreen.getInstance();
			top.setPlayerList(LobbyReader.readUsers(reader), reader.readByte() != 0);
			if (GameBigOneScreen.currentScreen != top) {
				GameBigOneScreen.setScreen(top, 1);
			}
			break;
		}
		case 229:
			// a photo, in PhotoManager's layout
			app.social.PhotoManager.getInstance().updateCacheItem(java.util.Arrays.copyOfRange(message.c, 1, message.c.length));
			break;

		// ---- at the table ----

		// ---- card games ----

		// ---- Chan and Chan Bach Thu ----

		// ---- chess and Co up ----

		// ---- players, rankings and profiles ----

		// ---- shop, top-up and rewards ----

		// ---- social network: home, walls, posts, comments, photos, friends, notifications ----

		// ---- social network: albums, inbox, messages, news, profiles ----

		// ---- guilds ----

		// ---- partner games and the server's questions ----

		default:
			break;
		}
	}

	/**
	 * Shows the server's text and closes the wait box. A login refused anywhere but on the login
	 * screen (the automatic login at the start, a reconnect) shows it in a box whose closing goes
	 * to the login screen.
	 */
	void showError(int command, String text) {
		WaitingBox.getInstance().closeWaitingBox();
		if (command == 1 || command == 2048) {
			GameBigOneScreen.userInfo.loggingIn = false;
			if (!(GameBigOneScreen.currentScreen instanceof LoginLayer)) {
				GameBigOneScreen.showCNotifyMessage(-2, text, GameBigOneScreen.currentScreen);
				return;
			}
		}
		GameBigOneScreen.showCNotifyMessage(-1, text, GameBigOneScreen.currentScreen);
	}
}
