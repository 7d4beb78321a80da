package vip.game.biggroup;

import android.util.Log;

import java.util.Vector;

import app.net.packet.PacketReader;
import app.net.packet.PendingRequest;
import app.net.packet.model.RoleInfo;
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
			user.settingsFlags = reader.readInt();
			user.gameInviteFlags = reader.readInt();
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
		case 124:
		case 125:
		case 157:
		case 2053:
			// rules, password recovery, password change, Facebook login help: the server's text
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			break;
		case 32:
			// settings kept on the server: nothing more
			break;
		case 135: {
			// the server list: id, name, host, port
			RoleInfo[] servers = new RoleInfo[reader.readShort()];
			for (int i = 0; i < servers.length; i++) {
				servers[i] = new RoleInfo();
				servers[i].roleId = reader.readInt();
				servers[i].roleName = reader.readUTF();
				servers[i].guildName = reader.readUTF();
				servers[i].roleLevel = reader.readShort();
			}
			BigGroupScreen.getInstance().showServerList(servers);
			break;
		}
		case 127: {
			// activation: the notice, then the SMS's number and text (notify 35 sends it)
			String text = reader.readUTF();
			GameBigOneScreen.showCNotifyMessage(35, text, GameBigOneScreen.currentScreen)
					.setData(new Object[] { reader.readUTF(), reader.readUTF() });
			break;
		}
		case 52: {
			// a newer client: the notice, its address, forced (1: declining ends the app)
			String text = reader.readUTF();
			GameBigOneScreen.showCNotifyMessage(14, text, GameBigOneScreen.currentScreen)
					.setData(new Object[] { reader.readUTF(), Integer.valueOf(reader.readByte()) });
			break;
		}

		// ---- lobby, rooms and tables ----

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
