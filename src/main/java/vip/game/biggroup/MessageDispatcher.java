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

		// ---- guilds ----
		case 113:
		case 117:
		case 121:
		case 123:
			// a guild made or saved, a membership changed, a message to the whole guild, a guild
			// deleted: the server's text; the list on screen is asked for again to show the change
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			if (GameBigOneScreen.currentScreen instanceof app.guild.GroupListScreen) {
				((app.guild.GroupListScreen) GameBigOneScreen.currentScreen).requestListGroup();
			} else if (GameBigOneScreen.currentScreen instanceof app.guild.GuildMemberScreen) {
				((app.guild.GuildMemberScreen) GameBigOneScreen.currentScreen).requestListMember();
			}
			break;
		case 114: {
			// the owner's guild, to edit
			app.guild.CreateGroupPanel panel = app.guild.CreateGroupPanel.getInstance();
			panel.setGroupScreen(reader.readInt(), reader.readUTF(), reader.readUTF(), reader.readInt(), reader.readByte(),
					reader.readUTF());
			app.input.ClosablePopup popup = new app.input.ClosablePopup();
			popup.setPanel(panel);
			popup.setTitle("Chỉnh sửa bang hội");
			popup.showPopup(GameBigOneScreen.rootLayer);
			break;
		}
		case 115: {
			app.guild.GroupListScreen screen = app.guild.GroupListScreen.getInstance();
			byte sortType = reader.readByte();
			byte sortDirection = reader.readByte();
			byte listType = reader.readByte();
			int pageCount = reader.readInt();
			int page = reader.readInt();
			Vector guilds = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				guilds.add(new app.guild.GuildPostItem(reader.readInt(), reader.readUTF(), reader.readUTF(), reader.readInt(),
						reader.readInt(), reader.readInt(), reader.readInt(), reader.readByte(), reader.readUTF(), reader.readUTF(),
						reader.readByte(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readShort(),
						reader.readShort(), reader.readInt()));
			}
			screen.setGroupList(sortType, sortDirection, listType, pageCount, page, guilds);
			if (GameBigOneScreen.currentScreen != screen) {
				GameBigOneScreen.setScreen(screen, 1);
			}
			break;
		}
		case 118:
		case 119: {
			// a guild's wall, and the wall again after a post
			app.guild.GroupBlogScreen screen = app.guild.GroupBlogScreen.getInstance();
			int guildId = reader.readInt();
			String name = reader.readUTF();
			int ownerId = reader.readInt();
			int pageCount = reader.readInt();
			int page = reader.readInt();
			Vector posts = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				posts.add(new app.guild.GuildCommentItem(reader.readInt(), reader.readInt(), reader.readUTF(), reader.readUTF(),
						reader.readShort(), reader.readShort(), reader.readInt(), reader.readUTF()));
			}
			byte feedLock = reader.readByte();
			screen.setPostList(guildId, name, ownerId, pageCount, page, posts, feedLock);
			if (GameBigOneScreen.currentScreen != screen) {
				GameBigOneScreen.setScreen(screen, 1);
			}
			// a user who is no member is asked to join
			if (feedLock == 1) {
				GameBigOneScreen.showCNotifyMessage(44, "Bạn chưa là thành viên bang " + name + ". Bạn có muốn gia nhập?", screen);
			}
			break;
		}
		case 120: {
			app.guild.GuildMemberScreen screen = app.guild.GuildMemberScreen.getInstance();
			int ownerId = reader.readInt();
			int guildId = reader.readInt();
			String name = reader.readUTF();
			byte myRank = reader.readByte();
			byte recruitFlag = reader.readByte();
			Vector members = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				members.add(new app.guild.MemberItem(reader.readInt(), reader.readUTF(), reader.readInt(), reader.readByte(),
						reader.readInt(), reader.readByte(), reader.readByte()));
			}
			screen.setMemberList(ownerId, guildId, name, myRank, recruitFlag, members, reader.readByte(), reader.readInt(),
					reader.readInt());
			if (GameBigOneScreen.currentScreen != screen) {
				GameBigOneScreen.setScreen(screen, 1);
			}
			break;
		}
		case 122:
			switch (reader.readShort()) {
			case 1:
			case 2:
				// the guild intro, the guild level rules
				GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
				break;
			}
			break;
		case 126:
			// money given to a guild's fund or taken from it: the user's balance, the fund's text
			GameBigOneScreen.userInfo.money = reader.readInt();
			BigGroupScreen.getInstance().updateBalanceLabel();
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			break;
		case 224:
			// a request to join rejected: the member list that GuildMemberScreen asks for next
			// shows it
			break;
		case 225:
			switch (reader.readByte()) {
			case 15:
				// a guild post deleted: the wall that GroupBlogScreen.deletePost asks for next
				// shows it
				break;
			}
			break;
		case 1190:
			// unasked: a member's new post on a guild wall
			if (GameBigOneScreen.currentScreen instanceof app.guild.GroupBlogScreen) {
				((app.guild.GroupBlogScreen) GameBigOneScreen.currentScreen).spamFromOther(reader.readInt(), reader.readUTF());
			}
			break;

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
