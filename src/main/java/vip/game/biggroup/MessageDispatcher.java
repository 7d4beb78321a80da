package vip.game.biggroup;

import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import app.gamelist.GameListLayer;
import app.net.packet.PacketReader;
import app.net.packet.PendingRequest;
import app.net.packet.model.RoleInfo;
import app.social.AlbumItem;
import app.social.AlbumListPage;
import app.social.AlbumScreen;
import app.social.CommentItem;
import app.social.CommentPage;
import app.social.FriendItem;
import app.social.FriendListScreen;
import app.social.FriendRequestScreen;
import app.social.InboxScreen;
import app.social.ListMenu;
import app.social.MainMenuScreen;
import app.social.MenuActions;
import app.social.MessageItem;
import app.social.NewsFeedItem;
import app.social.NewsScreen;
import app.social.NotificationItem;
import app.social.NotificationScreen;
import app.social.PhotoManager;
import app.social.ProfileScreen;
import data.net.packet.model.game.GameItem;
import social.FeedItem;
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
			// The loop breaks rather than skipping ahead. The blocked message stays at the head
			// because it has not been removed yet, so the order is kept for the incoming screen.
			if (screen != null && screen.backBlocked) {
				break;
			}
			// The message is taken off before it is processed. If processing throws, the message
			// is dropped, not retried.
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
		// lostReported makes this alert show only once per connection. wasConnected decides
		// between "connection lost" and "could not connect".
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
		// Only the answer whose command and sequence both match the waiting request (state 0)
		// closes the wait box. An unasked message with the same command but another sequence
		// leaves the box open. The match is made before the status is checked, so an error answer
		// closes the box as well.
		if (pending != null && pending.state == 0 && pending.command == message.a && pending.sequence == message.b) {
			pending.state = 1;
			GameBigOneScreen.requestPending = false;
			WaitingBox.getInstance().closeWaitingBox();
		}

		// The reader starts at byte 0 of the payload, which is the status byte.
		PacketReader reader = new PacketReader(message.c);
		byte status = reader.readByte();
		// On a non-zero status none of the command's data is read, and only the text is shown.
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
			// These reads follow the wire order of the login record. The bet levels come last and
			// are read by readBetLevels.
			user.userId = reader.readInt();
			user.name = reader.readUTF();
			user.money = reader.readInt();
			user.avatar = reader.readInt();
			user.level = reader.readByte();
			user.flags = reader.readInt();
			user.settingsFlags = reader.readInt();
			user.gameInviteFlags = reader.readInt();
			GameBigOneScreen.gameTitleText = reader.readUTF();
			user.facebookEnabled = reader.readByte() != 0;
			// the user's guild role (1 owner, 2 vice), and the bet levels, which a challenge
			// needs before any room list
			GameBigOneScreen.byteFlag = reader.readByte();
			LobbyReader.readBetLevels(reader);
			// loggingIn is cleared only after the whole record has been read. A short record
			// throws before this point and leaves the flag set.
			user.loggingIn = false;
			// The choice of the login screen's "remember" box is kept; an automatic login keeps
			// the stored record as it is.
			if (GameBigOneScreen.currentScreen instanceof LoginLayer) {
				GameBigOneScreen.saveUserDataStore();
			} else if (GameBigOneScreen.currentScreen instanceof SplashScene) {
				// the start logs in only with a stored, so remembered, account: later saves keep it
				user.rememberAccount = true;
			}
			GameBigOneScreen.onLogin();
			GameBigOneScreen.titleButtonsVisible = true;
			// titlePanel may not exist yet. In that case titleButtonsVisible is what remains for
			// it to pick up.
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
				servers[i] = readServer(reader);
			}
			BigGroupScreen.getInstance().showServerList(servers);
			break;
		}
		case 147: {
			// a listed player's server, as a row of the server list: the user goes there as at
			// choosing it in that list, from the lobby, whose action then logs in
			app.input.OptionMenu choice = new app.input.OptionMenu("");
			RoleInfo server = readServer(reader);
			choice.setUserData(new RoleInfo[] { server });
			choice.selectedId = server.roleId;
			show(BigGroupScreen.getInstance());
			BigGroupScreen.getInstance().onOptionMenuServerList(choice);
			break;
		}
		case 127: {
			// activation: the notice, then the SMS's number and text (notify 35 sends it)
			String text = reader.readUTF();
			// The text is read into a local first, so the reads stay in wire order: text, then the
			// number, then the SMS text.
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
			// The bet levels come after the tables in this answer.
			LobbyReader.readBetLevels(reader);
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
			// A refresh made while the room list is shown keeps the screen as it is; otherwise the
			// list is opened with mode 2.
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
			InviteHelper.getInstance().showFreePlayersToInvite(GameBigOneScreen.currentScreen, PlayerAnswers.readUsers(reader));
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
			// in a ranking or among a game's top players, an invitation declined (unasked)
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			break;
		case 1502: {
			// a player sat down at the user's table (unasked): the seat, the table's data
			app.board.BoardScreen board = app.board.BoardScreen.getCurrentBoard();
			// When the board is not shown, the seat and data are left unread. That does no harm,
			// because each message gets its own reader.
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
			top.setPlayerList(PlayerAnswers.readUsers(reader), reader.readByte() != 0);
			if (GameBigOneScreen.currentScreen != top) {
				GameBigOneScreen.setScreen(top, 1);
			}
			break;
		}

		// ---- at the table ----
		case 222:
			// the table again when the ready window ends: the board
			LobbyReader.openBoard(reader);
			break;
		case 1504: // a hand starts (unasked)
		case 1505: // a move (unasked)
		case 1506: // a hand ends (unasked)
		case 1507: // a player is ready (unasked)
		case 1508: // a chat line (unasked)
		case 1509: // the bet changed (unasked)
		case 1510: // an undo asked (unasked)
		case 1511: // the answer to an undo (unasked)
		case 1512: // a draw offered (unasked)
		case 1513: // the time treasure at sit-down (unasked)
		case 1514: // the time treasure's countdown ended (unasked)
		case 221: // a player's record
		case 223: // the time treasure claimed
			// TableAnswers reads the rest of the payload according to the command it is given.
			TableAnswers.process(message.a, reader);
			break;

		// ---- card games ----
		case 1530: {
			// whose turn it is as a hand of Xi to or Poker starts (unasked)
			app.board.BoardScreen board = app.board.BoardScreen.getCurrentBoard();
			// With no board the turn is ignored.
			if (board != null) {
				board.setCurrentPlay(reader.readInt());
			}
			break;
		}

		// ---- Chan and Chan Bach Thu ----
		case 1520: {
			// a Chắn hand is dealt (unasked), just before its start (1504): the first player, the
			// board's data and the user's cards, which the board reads as it waits (onParseData(true))
			app.board.BoardScreen board = app.board.BoardScreen.getCurrentBoard();
			if (GameBigOneScreen.currentScreen == board) {
				board.setCurrentPlay(reader.readInt());
				board.setBoardData(0, reader.readBytes(reader.readInt()));
				// The user's cards are kept in their own seat's photoData.
				board.getMyseft().photoData = reader.readBytes(reader.readInt());
				board.onParseData(true);
			}
			break;
		}

		// ---- chess and Co up ----
		case 1540: {
			// (unasked) a game of chess starts: the player of colour 0, who moves first; the
			// other plays colour 1 (round 2), with its own side turned to the bottom
			int first = reader.readInt();
			app.board.BoardScreen board = app.board.BoardScreen.getCurrentBoard();
			// Round 1 when the user moves first, otherwise round 2.
			board.roundNo = first == GameBigOneScreen.userInfo.userId ? 1 : 2;
			board.setCurrentPlay(first);
			break;
		}
		case 234:
			// Cờ úp: the pieces each player has taken, beside their seats
			for (int i = reader.readShort(); i > 0; i--) {
				app.board.BoardScreen.getCurrentBoard().addBoardMessage(reader.readInt(), reader.readUTF());
			}
			break;

		// ---- players, rankings and profiles ----
		case 18: {
			// the account panel: the user's record, then a row per game
			UserProfilePanel panel = UserProfilePanel.getInstance();
			// The argument order is the wire order of the record: 21 values, read from left to
			// right.
			panel.setUserData(reader.readInt(), reader.readUTF(), reader.readUTF(), reader.readInt(), reader.readInt(),
					reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(),
					reader.readUTF(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readUTF(),
					reader.readUTF(), reader.readUTF(), reader.readUTF(), reader.readInt(), reader.readInt(),
					reader.readInt());
			// One row per game follows the record, with its count first.
			GameRankItem[] rates = new GameRankItem[reader.readShort()];
			for (int i = 0; i < rates.length; i++) {
				rates[i] = new GameRankItem(reader.readInt(), reader.readInt(), reader.readInt(), reader.readByte());
			}
			panel.setUserRates(rates);
			panel.setUserDataFinish();
			break;
		}
		case 54: {
			// rankings: the categories, then the money ranking's first page
			app.input.ListItem2[] categories = new app.input.ListItem2[reader.readShort()];
			for (int i = 0; i < categories.length; i++) {
				categories[i] = new ChoiceItem(reader.readShort(), reader.readUTF());
			}
			RankingScreen.getInstance().setTopRankingList(categories);
			PlayerAnswers.setRanking(reader, true);
			break;
		}
		case 21:
		case 22:
			PlayerAnswers.setRanking(reader, message.a == 22);
			break;
		case 27:
		case 31: {
			// a page of the contacts (31: after one was taken off)
			app.social.ContactPage contacts = app.social.ContactPage.getInstance();
			contacts.setContactOffset(reader.readInt());
			contacts.setPlayerList(PlayerAnswers.readUsers(reader), true);
			MessageDispatcher.show(contacts);
			break;
		}
		case 28:
		case 750:
			// players found, by money or (750) by distance in metres
			PlayerListScreen.getInstance().setPlayerList(PlayerAnswers.readUsers(reader), message.a == 28);
			MessageDispatcher.show(PlayerListScreen.getInstance());
			break;
		case 58:
			// the balance after a transfer, and the server's text
			GameBigOneScreen.userInfo.money = reader.readInt();
			BigGroupScreen.getInstance().updateBalanceLabel();
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			break;
		case 59:
			// the new avatar's photo id
			GameBigOneScreen.userInfo.avatar = reader.readInt();
			BigGroupScreen.getInstance().avatar.resetPhoto(GameBigOneScreen.userInfo.avatar);
			break;
		case 69:
			app.social.ProfileScreen.getInstance().SetUserProfile(reader.readInt(), reader.readUTF(), reader.readInt(),
					reader.readUTF(), reader.readByte(), reader.readUTF());
			MessageDispatcher.show(app.social.ProfileScreen.getInstance());
			break;
		case 30:
		case 100:
			// a contact added, a report taken: the server's text
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			break;

		// ---- shop, top-up and rewards ----
		case 94:
			// an item bought: the new balance, then the shop again, which shows it owned
			ShopMessages.setBalance(reader.readInt());
			// falls through
		case 5:
			ShopMessages.showShop(reader);
			break;
		case 106:
			TopupShopPanel.getInstance().addDescriptCard(reader.readUTF());
			break;
		case 128: {
			// what a link or share row does next: 0 opens the address, 1 shares the text, 2 opens
			// the share panel (a table)
			byte kind = reader.readByte();
			String subject = reader.readUTF();
			String text = reader.readUTF();
			// Any kind other than 0 or 2 is handled as a share of the text.
			if (kind == 0) {
				app.reward.SocialShare.openIntent(0, text);
			} else if (kind == 2) {
				// a table shared: the share panel with the board's picture
				GameBigOneScreen.getInstance().showSharePanel(text);
			} else {
				app.reward.SocialShare.Share(subject, text, subject);
			}
			break;
		}
		case 2058:
			// a task's reward taken: the new balance, then the tasks again
			ShopMessages.setBalance(reader.readInt());
			// falls through
		case 2057:
			app.reward.TaskScreen.getInstance().setTaskList(ShopMessages.readTasks(reader));
			if (GameBigOneScreen.currentScreen != app.reward.TaskScreen.getInstance()) {
				GameBigOneScreen.setScreen(app.reward.TaskScreen.getInstance(), 1);
			}
			break;
		case 2050:
			LuckyCirclePopup.getInstance().onJoinLuckyCircle(reader.readInt());
			LuckyCirclePopup.getInstance().showPopup(GameBigOneScreen.rootLayer);
			break;
		case 2049:
			LuckyCirclePopup.getInstance().onGetFreeTicket(reader.readInt());
			ShopMessages.setBalance(reader.readInt());
			break;
		case 235:
			LuckyCirclePopup.getInstance().onGetLuckyCircleResult(reader.readInt(), reader.readInt());
			// the wheel shows the new balance when it stops
			GameBigOneScreen.userInfo.money = reader.readInt();
			break;
		case 2059:
			ShopMessages.setBalance(reader.readInt());
			break;
		case 2062: {
			// unasked, at the day's first login: the reward days, then the day reached
			int[] rewards = new int[reader.readShort()];
			for (int i = 0; i < rewards.length; i++) {
				rewards[i] = reader.readInt();
			}
			GameBigOneScreen.getInstance().showDailyReward(rewards, reader.readInt());
			break;
		}

		// ---- social network: home, walls, posts, comments, photos, friends, notifications ----
		case 226:
			MainMenuScreen.getInstance().setMainmenuParams(reader.readShort(), reader.readShort(), reader.readShort());
			break;
		case 1191:
			// unasked: a private message came: one more on the social home's inbox badge
			if (GameBigOneScreen.currentScreen instanceof MainMenuScreen) {
				((MainMenuScreen) GameBigOneScreen.currentScreen).setMessageAlert();
			}
			break;
		case 1192:
			// unasked: a notification came: one more on the social home's notifications badge
			if (GameBigOneScreen.currentScreen instanceof MainMenuScreen) {
				((MainMenuScreen) GameBigOneScreen.currentScreen).setNotificationAlert();
			}
			break;
		case 61:
		case 62:
			readFeedList(reader);
			break;
		case 64:
		case 65:
			readCommentList(reader);
			break;
		case 67: {
			// a like: the page of the post or comment liked comes back, or the photo's like count
			BaseScreen screen = GameBigOneScreen.currentScreen;
			// Which page comes back depends on the screen that is shown. On any other screen the
			// payload is ignored.
			if (screen instanceof BlogFeedPage) {
				readFeedList(reader);
			} else if (screen instanceof CommentPage) {
				readCommentList(reader);
			} else if (screen instanceof PhotoViewScreen && ((PhotoViewScreen) screen).cacheItem != null) {
				((PhotoViewScreen) screen).cacheItem.likeCount = reader.readShort();
				((PhotoViewScreen) screen).changeCommentCount((short) 0);
			}
			break;
		}
		case 71: {
			int ownerId = reader.readInt();
			String ownerName = reader.readUTF();
			Vector friends = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				friends.add(new FriendItem(reader.readInt(), reader.readUTF(), reader.readInt(), reader.readByte(),
						reader.readByte(), reader.readByte()));
			}
			FriendListScreen.getInstance().setFriendList(ownerId, ownerName, friends, reader.readInt(), reader.readInt());
			show(FriendListScreen.getInstance());
			break;
		}
		case 93:
			GameBigOneScreen.userInfo.avatar = reader.readInt();
			// the server's text follows, as for 72 and 99
		case 72:
		case 99:
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			break;
		case 73:
		case 74:
		case 75: {
			int count = reader.readInt();
			Vector requests = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				requests.add(new ListMenu(reader.readInt(), reader.readUTF(), reader.readInt(), reader.readUTF()));
			}
			FriendRequestScreen.getInstance().setRequestList(count, requests, reader.readInt(), reader.readInt());
			show(FriendRequestScreen.getInstance());
			break;
		}
		case 103: {
			Vector notifications = new Vector();
			for (int i = reader.readShort(); i > 0; i--) {
				notifications.add(new NotificationItem(reader.readUTF(), reader.readByte() != 0, reader.readInt(),
						reader.readByte(), reader.readByte(), reader.readInt(), reader.readByte(), reader.readUTF()));
			}
			NotificationScreen.getInstance().setNotificationList(notifications, reader.readShort(), reader.readInt(),
					reader.readInt());
			show(NotificationScreen.getInstance());
			break;
		}
		case 229:
			// a photo, in the layout PhotoManager reads (nothing for a photo the server lacks)
			PhotoManager.getInstance().updateCacheItem(Arrays.copyOfRange(message.c, 1, message.c.length));
			break;

		// ---- social network: albums, inbox, messages, news, profiles ----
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
			case 1:
			case 2:
				// the guild intro, the guild level rules
				GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
				break;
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
			// Unknown sub-commands are ignored.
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
		case 113:
		case 117:
		case 121:
		case 123:
			// a guild made or saved, a membership changed, a message to the whole guild, a guild
			// deleted: the server's text (a guild made, saved or deleted: then the user's guild
			// role); the list on screen is asked for again to show the change
			GameBigOneScreen.showCNotifyMessage(-1, reader.readUTF(), GameBigOneScreen.currentScreen);
			// Only a guild that was made or deleted (113, 123) carries the role byte after the
			// text. Reading it for the other commands would take a byte that is not there.
			if (message.a == 113 || message.a == 123) {
				GameBigOneScreen.byteFlag = reader.readByte();
			}
			// Only the list that is shown is asked for again. Other screens keep what they have.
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
		case 1190:
			// unasked: a member's new post on a guild wall
			if (GameBigOneScreen.currentScreen instanceof app.guild.GroupBlogScreen) {
				((app.guild.GroupBlogScreen) GameBigOneScreen.currentScreen).spamFromOther(reader.readInt(), reader.readUTF());
			}
			break;

		// ---- partner games and the server's questions ----
		case 754: {
			// partner games: name, description, coins, icon address, link, package each
			GameItem[] games = new GameItem[reader.readShort()];
			for (int i = 0; i < games.length; i++) {
				games[i] = new GameItem();
				games[i].name = reader.readUTF();
				games[i].description = reader.readUTF();
				games[i].coins = reader.readUTF();
				games[i].iconUrl = reader.readUTF();
				games[i].link = reader.readUTF();
				games[i].packageName = reader.readUTF();
			}
			GameBigOneScreen.setScreen(GameListLayer.getInstance(), 1);
			GameListLayer.getInstance().setNewGameList(games);
			// The alert is shown only while the list has packages.
			BigGroupScreen.getInstance().setNewGameAlertVisible(!GameListLayer.getInstance().getListPackage().isEmpty());
			break;
		}
		case 2500: {
			// the server's question, unasked: id, text, options (none for a yes/no question);
			// the notice box keeps the id, the time it came and the options
			int id = reader.readInt();
			String text = reader.readUTF();
			// Slots 0 and 1 hold the id and the time the question came, and the options start at
			// 2. Three options give 5 slots. None gives 2, which opens the yes/no box (49) instead
			// of the choice box (50).
			Object[] data = new Object[2 + reader.readShort()];
			data[0] = id;
			data[1] = System.currentTimeMillis();
			for (int i = 2; i < data.length; i++) {
				data[i] = reader.readUTF();
			}
			GameBigOneScreen.showCNotifyMessage(data.length == 2 ? 49 : 50, text, GameBigOneScreen.currentScreen).setData(data);
			break;
		}

		// An unknown command is read no further than its status byte. It still reset the
		// countdowns and closed a matching wait box above.
		default:
			break;
		}
	}

	/** Shows screen, unless it is shown already (an answer that reloads its page). */
	static void show(BaseScreen screen) {
		if (GameBigOneScreen.currentScreen != screen) {
			GameBigOneScreen.setScreen(screen, 1);
		}
	}

	/** A row of the server list (135, 147): id, name, host, port. */
	static RoleInfo readServer(PacketReader reader) throws IOException {
		// The server row reuses RoleInfo's fields: roleName holds the name, guildName the host,
		// and roleLevel the port.
		RoleInfo server = new RoleInfo();
		server.roleId = reader.readInt();
		server.roleName = reader.readUTF();
		server.guildName = reader.readUTF();
		server.roleLevel = reader.readShort();
		return server;
	}

	/** A wall's page (61, 62, 67): BlogFeedPage.setFeedList's parameters. */
	void readFeedList(PacketReader reader) throws IOException {
		int ownerId = reader.readInt();
		String ownerName = reader.readUTF();
		int pageCount = reader.readInt();
		int page = reader.readInt();
		// The feeds come before the three trailing bytes that setFeedList takes last.
		FeedItem[] feeds = new FeedItem[reader.readShort()];
		for (int i = 0; i < feeds.length; i++) {
			feeds[i] = new FeedItem(reader.readInt(), reader.readInt(), reader.readUTF(), reader.readInt(), reader.readInt(),
					reader.readUTF(), reader.readUTF(), reader.readInt(), reader.readInt(), reader.readByte());
		}
		BlogFeedPage.getInstance().setFeedList(ownerId, ownerName, pageCount, page, feeds, reader.readByte(),
				reader.readByte(), reader.readByte());
		show(BlogFeedPage.getInstance());
	}

	/** A page of comments (64, 65, 67): CommentPage.setCommentList's parameters. */
	void readCommentList(PacketReader reader) throws IOException {
		int objectId = reader.readInt();
		int pageCount = reader.readInt();
		int page = reader.readInt();
		Vector comments = new Vector();
		for (int i = reader.readShort(); i > 0; i--) {
			comments.add(new CommentItem(reader.readInt(), reader.readInt(), reader.readUTF(), reader.readInt(),
					reader.readUTF(), reader.readUTF(), reader.readByte()));
		}
		CommentPage.getInstance().setCommentList(objectId, pageCount, page, comments, reader.readByte());
		show(CommentPage.getInstance());
	}

	/**
	 * Shows the server's text and closes the wait box. A login refused anywhere but on the login
	 * screen (the automatic login at the start, a reconnect) shows it in a box whose closing goes
	 * to the login screen.
	 */
	void showError(int command, String text) {
		WaitingBox.getInstance().closeWaitingBox();
		// A refused login clears loggingIn, as a successful one does.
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
		// The flag is cleared after each use, so the next social screen opens forward unless
		// loadingScreen sets it again.
		MenuActions.featureEnabled = false;
	}
}
