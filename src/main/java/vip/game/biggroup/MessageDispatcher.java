package vip.game.biggroup;

import android.util.Log;

import java.util.Vector;

import app.net.packet.PacketReader;
import app.net.packet.PendingRequest;
import app.social.AlbumItem;
import app.social.AlbumListPage;
import app.social.AlbumScreen;
import app.social.InboxScreen;
import app.social.MenuActions;
import app.social.MessageItem;
import app.social.NewsFeedItem;
import app.social.NewsScreen;
import app.social.ProfileScreen;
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

		// ---- at the table ----

		// ---- card games ----

		// ---- Chan and Chan Bach Thu ----

		// ---- chess and Co up ----

		// ---- players, rankings and profiles ----

		// ---- shop, top-up and rewards ----

		// ---- social network: home, walls, posts, comments, photos, friends, notifications ----

		// ---- social network: albums, inbox, messages, news, profiles ----
		case 69: {
			// someone's profile: id, name, photo, account, gender, status
			ProfileScreen profile = ProfileScreen.getInstance();
			profile.SetUserProfile(reader.readInt(), reader.readUTF(), reader.readInt(), reader.readUTF(), reader.readByte(),
					reader.readUTF());
			openSocialScreen(profile);
			break;
		}
		case 77:
		case 78:
		case 80: {
			// an album (77), after a photo was added (78), a new album (80): owner, album, name,
			// photo ids, their count
			int owner = reader.readInt();
			int album = reader.readInt();
			String name = reader.readUTF();
			int[] photos = new int[reader.readShort()];
			for (int i = 0; i < photos.length; i++) {
				photos[i] = reader.readInt();
			}
			AlbumScreen.getInstance().setAlbum(owner, album, name, photos, reader.readInt());
			openSocialScreen(AlbumScreen.getInstance());
			break;
		}
		case 79: {
			// a user's albums: user, albums, page count, page
			int owner = reader.readInt();
			Vector albums = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				albums.add(new AlbumItem(reader.readInt(), reader.readUTF(), reader.readShort(), reader.readInt(), reader.readByte()));
			}
			AlbumListPage.getInstance().setAlbumList(owner, albums, reader.readInt(), reader.readInt());
			openSocialScreen(AlbumListPage.getInstance());
			break;
		}
		case 82: {
			// the inbox: messages, unread count, page count, page, who may send messages
			Vector messages = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				messages.add(new MessageItem(reader.readInt(), reader.readInt(), reader.readUTF(), reader.readUTF(), reader.readInt(),
						reader.readUTF(), reader.readByte()));
			}
			InboxScreen.getInstance().setMessageList(messages, reader.readShort(), reader.readInt(), reader.readInt(), reader.readByte());
			openSocialScreen(InboxScreen.getInstance());
			break;
		}
		case 83:
			// an opened message: subject, body
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF() + "\n" + reader.readUTF(), GameBigOneScreen.currentScreen);
			break;
		case 122:
			// a sub-command: its number, then its data
			switch (reader.readShort()) {
			case 3:
				// an album pushed to the top: the text, the new balance
				GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
				GameBigOneScreen.userInfo.money = reader.readInt();
				BigGroupScreen.getInstance().updateBalanceLabel();
				break;
			case 4:
			case 5:
				// read or all messages deleted: the inbox again
				GameBigOneScreen.c_request(InboxScreen.getInstance(), 82, true,
						new Object[] { GameBigOneScreen.userInfo.userId, 0 });
				break;
			case 6:
				// a news row's action: 1 asks for a picture, 0 shows the text
				if (reader.readByte() == 1) {
					NewsScreen.getInstance().showCamerarOptionMenu();
				} else {
					GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
				}
				break;
			default:
				break;
			}
			break;
		case 132:
		case 145: {
			// news, entertainment and blogs (145: after a picture was sent): list, rows, page
			// count, page, type, options, name, count, user, sub type, kind
			int list = reader.readInt();
			Vector rows = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				rows.add(new NewsFeedItem(reader.readInt(), reader.readByte(), reader.readInt(), reader.readUTF(), reader.readUTF(),
						reader.readInt(), reader.readByte()));
			}
			NewsScreen.getInstance().setNewsList(list, rows, reader.readInt(), reader.readInt(), reader.readByte(), reader.readUTF(),
					reader.readUTF(), reader.readInt(), reader.readInt(), reader.readByte(), reader.readByte());
			openSocialScreen(NewsScreen.getInstance());
			break;
		}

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

	/**
	 * Opens a social screen that an answer filled: backward when a back step asked for it again
	 * (loadingScreen sets MenuActions.featureEnabled), else forward.
	 */
	static void openSocialScreen(BaseScreen screen) {
		GameBigOneScreen.setScreen(screen, MenuActions.featureEnabled ? 2 : 1);
		MenuActions.featureEnabled = false;
	}
}
