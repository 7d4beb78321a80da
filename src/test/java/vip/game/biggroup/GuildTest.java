/*
 * Drives the app under Robolectric as one user, logged in through the login screen, while
 * SocketUser accounts registered on the game server that the driver starts act as the other users
 * by sending numbered requests over their own sockets. Each test builds its guilds and members
 * over those sockets, then works the guild screens with taps and waits with runUntil until the
 * expected text shows. Targets are passed as Node lambdas, so every lookup runs only after
 * closeNotices has cleared the notices that would otherwise take the tap. choose, menu and confirm
 * use that same close-then-tap step to reach option menus, the title menu and questions.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.game.biggroup.AppDriver.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.guild.CreateGroupPanel;
import app.guild.GroupBlogScreen;
import app.guild.GroupListScreen;
import app.guild.GuildCommentItem;
import app.guild.GuildPostItem;
import app.guild.MemberItem;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.SpriteButton;
import app.social.FriendItem;
import app.social.MainMenuScreen;
import n.a.h.h_2;

/** Jobs I1 to I8, guilds: the app as one user, SocketUser as the others, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuildTest {
	/**
	 * As a JUnit rule, the driver is set up before and torn down after each test, and each test
	 * instance gets its own server.
	 */
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();
	/**
	 * Field initializers run in textual order, so this must stay below the driver field; above it,
	 * driver would still be null here.
	 */
	private final int port = driver.server.getPort();

	/** Registers name on the stand-in and logs the app in as name; the socket user is the same account. */
	private SocketUser enter(String name) throws Exception {
		// The socket account and the app login share the name and "secret1", so both sides act as
		// one user.
		SocketUser user = SocketUser.register(port, name, "secret1");
		driver.launch();
		LoginLayer login = LoginLayer.getInstance();
		for (String text : new String[] { name, "secret1" }) {
			// The identity check picks nickField for the first element, which is the same
			// reference as name, and passwordField for the second.
			tap(() -> text == name ? login.nickField : login.passwordField);
			type(text);
		}
		tap(() -> button(login, "onBtLoginClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		return user;
	}

	/** A guild made by user over the socket; policy 0 asks for approval, 1 takes users at once. */
	private static void makeGuild(SocketUser user, String name, int policy) throws Exception {
		// The name needs at least three characters, or substring throws; "Bang Tuong" gives "Ban",
		// three bytes, so the length argument sent is 7.
		byte[] shortName = name.substring(0, 3).getBytes("UTF-8");
		user.request(113, -1, name, "Khau hieu cua " + name, (byte) policy, 0, shortName.length + 4, 0, shortName);
	}

	/** A node to tap, found when the tap comes. */
	interface Node {
		/**
		 * Resolving the node at tap time keeps rows that are rebuilt after a notice closes or a
		 * reply arrives from going stale.
		 */
		h_2 get() throws Exception;
	}

	/**
	 * A tap; the notices open (the server's texts, read before this) are closed first, since a
	 * notice takes every tap.
	 */
	private void tap(Node node) throws Exception {
		closeNotices();
		driver.tap(node.get());
	}

	private void closeNotices() throws Exception {
		// The loop repeats until no visible notice of type -1 remains; each tap on its close
		// button must hide the box, or the loop never ends.
		for (NotifyBox box; (box = findNode(GameBigOneScreen.rootLayer, NotifyBox.class, b -> b.getVisible() && b.type == -1)) != null;)
			driver.tap(button(box, "closeBoxClick"));
	}

	/** The guild button of the social home: the guild list. */
	private void openGuilds() throws Exception {
		MainMenuScreen menu = MainMenuScreen.getInstance();
		// The loop iterates over a copy, because chooseExecute may change the menu's children
		// while they are being walked; the child whose user data is 4 is the guild button.
		for (h_2 child : new ArrayList<h_2>(menu.getChildren()))
			if (Integer.valueOf(4).equals(child.getUserData()))
				menu.chooseExecute(child);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof GroupListScreen, "the guild list");
		run(600);
	}

	/**
	 * Taps the row near its top (a long row may reach below the list's page strip) and then the
	 * entry id of the option menu it opens.
	 */
	private void choose(Node row, int id) throws Exception {
		closeNotices();
		// Node coordinates have y growing upward, so the point sits 20 units right of the row's
		// left edge and 20 below its top.
		n.a.m.c_2 top = row.get().convertToWorldSpace(20, row.get().getContentSize().b - 20);
		// tapAt takes y from the top of the 320-high screen; a point at world y 250 is tapped at y
		// 70.
		driver.tapAt(top.a, 320 - top.b);
		// Only the menu that is attached and visible is taken, so a menu left over from an earlier
		// choice is not picked.
		tap(() -> findNode(GameBigOneScreen.rootLayer, OptionMenu.class, m -> m.getParent() != null && m.getVisible()).getItem(id));
	}

	/** Opens the screen's menu (the title panel's button) and taps its entry id. */
	private void menu(int id) throws Exception {
		tap(() -> button(GameBigOneScreen.titlePanel, "onMenuButtonClicked"));
		tap(() -> findNode(GameBigOneScreen.currentScreen, ContextMenu.class, m -> true).getItem(id));
	}

	/** True when the screen shows the text, a line wrapped or not. */
	private static boolean shows(String text) {
		// shownText joins wrapped lines with " | "; replacing that with a space lets "Bạn có đồng
		// ý | rời bang?" match "Bạn có đồng ý rời bang?".
		return shownText().replace(" | ", " ").contains(text);
	}

	/** Waits for a question with that text and answers "Có". */
	private void confirm(String text) throws Exception {
		runUntil(() -> shows(text), text);
		// doLeft is the left answer of the question, the "Có" button.
		tap(() -> button(GameBigOneScreen.rootLayer, "doLeft"));
	}

	/** Types into CreateGroupPanel's name, slogan and short name fields, those given. */
	private void fillGuild(String... texts) throws Exception {
		// texts[i] goes to fields[i]; a null entry leaves that field as it is, and fields after
		// the last text are not touched.
		String[] fields = { "nameField", "sloganField", "shortNameField" };
		for (int i = 0; i < texts.length; i++) {
			java.lang.reflect.Field field = CreateGroupPanel.class.getDeclaredField(fields[i]);
			field.setAccessible(true);
			h_2 node = (h_2) field.get(CreateGroupPanel.getInstance());
			if (texts[i] != null) {
				tap(() -> node);
				type(texts[i]);
			}
		}
	}

	private GuildPostItem guildRow(int id) {
		// Tests assume a new server numbers guilds from 1 in the order they are made.
		return findNode(GameBigOneScreen.currentScreen, GuildPostItem.class, g -> g.guildId == id);
	}

	private MemberItem memberRow(String name) {
		return findNode(GameBigOneScreen.currentScreen, MemberItem.class, m -> m.name.equals(name));
	}

	@Test
	public void guildsAreListedSearchedSortedAndPaged() throws Exception {
		// Five open guilds come first; the sixth then gets an extra member from the fan, so it has
		// the most members.
		for (int i = 1; i <= 5; i++)
			makeGuild(SocketUser.register(port, "owner" + i, "pw"), "Thien Long " + i, 1);
		makeGuild(SocketUser.register(port, "owner6", "pw"), "Phuong Hoang", 1);
		SocketUser.register(port, "fan", "pw").request(117, 0, 6, (byte) 0);
		enter("alice");
		openGuilds();
		// The first of two pages shows the fifth guild but not the sixth, so the sixth starts on
		// the second page.
		assertTrue(shownText(), shows("Bang hội 1/2") && shows("Thien Long 5"));
		assertFalse(shows("Phuong Hoang"));

		menu(3);
		tap(() -> findNode(GameBigOneScreen.rootLayer, OptionMenu.class, m -> m.getParent() != null).getItem(2));
		runUntil(() -> shows("Phuong Hoang"), "the guild with most members first");
		// Positions grow upward, so a larger y for guild 6 means it is drawn above guild 1.
		assertTrue("first on screen", guildRow(6).getPosition().b > guildRow(1).getPosition().b);

		tap(() -> button(GameBigOneScreen.currentScreen, "onSearchBtnClicked"));
		type("long 3");
		// Waiting for "Thien Long 1" to go shows that the search reply has replaced the full list.
		runUntil(() -> !shows("Thien Long 1"), "the search");
		assertTrue(shownText(), shownText().contains("Bang hội |") && shows("Thien Long 3"));
	}

	@Test
	public void aGuildIsCreatedWithALogoFromTheGallery() throws Exception {
		enter("alice");
		openGuilds();
		menu(4);
		fillGuild("Rong", "Doan ket la suc manh", "RV");
		tap(() -> button(CreateGroupPanel.getInstance(), "onBtPostCliked"));
		// the panel's own check: nothing goes out
		assertTrue(shownText(), shows("ít nhất 6 ký tự"));
		// The short name is refused by the panel itself: the last pending request is not the
		// guild-making command 113.
		assertNotEquals(113, GameBigOneScreen.pendingRequest.command);
		fillGuild("Rong Vang Club", "Doan ket la suc manh", "RV");
		// The bytes start with the PNG signature's first four bytes, followed by a few arbitrary
		// ones.
		byte[] logo = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		tap(() -> button(CreateGroupPanel.getInstance(), "onBtAttachCliked"));
		tap(() -> findNode(GameBigOneScreen.rootLayer, OptionMenu.class, m -> m.getParent() != null).getItem(1));
		Intent picker = shadowOf(driver.app.get()).getNextStartedActivity();
		Uri image = Uri.parse("content://media/external/images/1");
		// The content resolver serves the logo bytes for this URI, and the picker's result hands
		// the URI back to the app as if a gallery image had been chosen.
		shadowOf(driver.app.get().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(logo));
		shadowOf(driver.app.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		tap(() -> button(CreateGroupPanel.getInstance(), "onBtPostCliked"));
		runUntil(() -> shows("Đã tạo bang Rong Vang Club"), "the server's text");
		runUntil(() -> guildRow(1) != null, "the new guild in the list");
		// photo is private on the server, so it is called by reflection to read the bytes stored
		// for guild 1.
		java.lang.reflect.Method photo = gameserver.GameServer.class.getDeclaredMethod("photo", int.class);
		photo.setAccessible(true);
		assertArrayEquals(logo, (byte[]) photo.invoke(driver.server, 1));
		assertNotNull("the row asks for the logo", app.social.PhotoManager.getInstance().findCacheItem(1, (byte) 1));
	}

	@Test
	public void usersJoinAnOpenGuildLeaveItAndAskToJoinOneThatApproves() throws Exception {
		makeGuild(SocketUser.register(port, "bob", "pw"), "Bang Mo Cua", 1);
		makeGuild(SocketUser.register(port, "carl", "pw"), "Bang Kin Dao", 0);
		enter("alice");
		openGuilds();
		// Guild 2 was made with policy 0, so alice's request waits for approval; guild 1 takes her
		// at once.
		choose(() -> guildRow(2), 1);
		runUntil(() -> shows("chờ bang chủ phê duyệt"), "asked to join");
		choose(() -> guildRow(1), 1);
		runUntil(() -> shows("Bạn đã gia nhập bang Bang Mo Cua"), "joined");
		// "(2 TV" is the member count after alice joins bob's guild.
		runUntil(() -> shows("(2 TV"), "the list again");
		choose(() -> guildRow(1), 2);
		confirm("Bạn có đồng ý rời bang?");
		runUntil(() -> shows("Bạn đã rời bang Bang Mo Cua") && shows("(1 TV"), "left");
	}

	@Test
	public void aPostReachesTheMembersAtOnceAndIsDeleted() throws Exception {
		SocketUser me = enter("alice");
		makeGuild(me, "Bang Tuong", 1);
		SocketUser bob = SocketUser.register(port, "bob", "pw");
		bob.request(117, bob.userId, 1, (byte) 0);
		openGuilds();
		choose(() -> guildRow(1), 0);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof GroupBlogScreen, "the wall");
		run(600);
		tap(() -> findNode(GameBigOneScreen.currentScreen, app.input.RichTextField.class, f -> true));
		type("Chao bob");
		tap(() -> button(GameBigOneScreen.currentScreen, "onBtPostCliked"));
		// The post reaches bob as a message with command 1190 that he did not ask for; its data is
		// an int and then a line that holds author and text.
		DataInputStream live = bob.next(1190).data;
		assertEquals(1, live.readInt());
		assertTrue(live.readUTF().contains(";alice;Chao bob;"));

		bob.request(119, 1, "Chao alice");
		runUntil(() -> shows("Chao alice"), "bob's post on the open wall");
		choose(() -> findNode(GameBigOneScreen.currentScreen, GuildCommentItem.class, p -> p.author.equals("bob")), 2);
		confirm("Bạn có đồng ý xóa?");
		runUntil(() -> !shows("Chao alice"), "the post deleted");
		assertTrue(shows("Chao bob"));
	}

	@Test
	public void theOwnerApprovesRejectsMakesAViceAndKicks() throws Exception {
		// Policy 0 keeps bob's and carl's requests pending, which is why bob is missing from the
		// member list below.
		makeGuild(enter("alice"), "Bang Kin Dao", 0);
		SocketUser bob = SocketUser.register(port, "bob", "pw");
		bob.request(117, bob.userId, 1, (byte) 0);
		SocketUser carl = SocketUser.register(port, "carl", "pw");
		carl.request(117, carl.userId, 1, (byte) 0);
		openGuilds();
		choose(() -> guildRow(1), 4);
		runUntil(() -> memberRow("alice") != null, "the members");
		assertNull(memberRow("bob"));
		menu(2);
		runUntil(() -> memberRow("carl") != null && memberRow("bob") != null, "the pending list");
		choose(() -> memberRow("carl"), 3);
		runUntil(() -> memberRow("carl") == null, "carl rejected");
		choose(() -> memberRow("bob"), 1);
		runUntil(() -> shows("bob là thành viên bang"), "bob approved");
		menu(1);
		runUntil(() -> memberRow("bob") != null, "bob among the members");
		menu(5);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof app.social.MessageComposeScreen, "the message to all");
		tap(() -> findNode(GameBigOneScreen.currentScreen, app.input.RichTextField.class, f -> f.getText().trim().isEmpty()));
		type("Hop bang toi nay");
		tap(() -> button(GameBigOneScreen.currentScreen, "onBtSendClicked"));
		// The message reaches one member, bob, the only member besides alice.
		runUntil(() -> shows("Đã gửi tin nhắn tới 1 thành viên") && memberRow("bob") != null, "sent, the members again");
		choose(() -> memberRow("bob"), 7);
		runUntil(() -> shows("bob là bang phó"), "bob made vice");
		choose(() -> memberRow("bob"), 8);
		runUntil(() -> shows("bob là thành viên bang"), "bob a plain member again");
		choose(() -> memberRow("bob"), 0);
		runUntil(() -> shows("Đã loại bob khỏi bang"), "bob kicked");
		menu(3);
		// After the kick, bob is listed under the title menu's entry 3.
		runUntil(() -> memberRow("bob") != null, "bob among the banned");
		menu(7);
		runUntil(() -> shows("Đã mời mọi người chơi"), "the whole server invited");
		// carl, rejected before, takes the invitation
		carl.request(117, carl.userId, 1, (byte) 7);
	}

	@Test
	public void anInvitationIsANotificationWhoseAcceptanceJoinsTheGuild() throws Exception {
		SocketUser bob = SocketUser.register(port, "bob", "pw");
		makeGuild(bob, "Bang Kin Dao", 0);
		SocketUser alice = enter("alice");
		bob.request(117, alice.userId, -1, (byte) 6);
		driver.tap(button(BigGroupScreen.getInstance(), "mangXHClicked"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof MainMenuScreen, "the social home");
		run(300);
		driver.tap(MainMenuScreen.getInstance().getChildByTag(MainMenuScreen.alertTagBase + 1));
		runUntil(() -> shows("bob mời bạn vào bang Bang Kin Dao."), "the invitation");
		tap(() -> findNode(GameBigOneScreen.currentScreen, app.social.NotificationItem.class, n -> true));
		tap(() -> findNode(GameBigOneScreen.rootLayer, OptionMenu.class, m -> m.getParent() != null && m.getVisible()).getItem(0));
		runUntil(() -> shows("Bạn đã gia nhập bang Bang Kin Dao."), "alice a member");
	}

	@Test
	public void theOwnerInvitesAFriendFromTheFriendListWhoAcceptsAndJoins() throws Exception {
		SocketUser alice = driver.socketUser("alice");
		SocketUser bob = driver.socketUser("bob");
		makeGuild(alice, "Bang Ban Be", 0);
		// These two requests put bob in alice's friend list, which the friend row below depends
		// on.
		bob.request(72, bob.userId, alice.userId);
		alice.request(74, alice.userId, bob.userId);
		driver.launch();
		driver.logIn("alice", "secret1");
		waitForLobby();
		MainMenuScreen menu = MainMenuScreen.getInstance();
		menu.chooseExecute(findNode(menu, SpriteButton.class, b -> Integer.valueOf(6).equals(b.getUserData())));
		runUntil(() -> findNode(GameBigOneScreen.currentScreen, FriendItem.class, f -> true) != null, "the friends");
		choose(() -> findNode(GameBigOneScreen.currentScreen, FriendItem.class, f -> true), 4);
		runUntil(() -> shows("Đã mời bob vào bang Bang Ban Be."), "the invitation sent");
		// The reply starts with a count of one notification, then its text.
		DataInputStream notes = bob.request(103, bob.userId, 0);
		assertTrue(notes.readShort() == 1 && notes.readUTF().equals("alice mời bạn vào bang Bang Ban Be."));
		assertEquals("Bạn đã gia nhập bang Bang Ban Be.", bob.request(117, bob.userId, 1, (byte) 7).readUTF());
	}

	@Test
	public void aDonationMovesMoneyToTheFundAndTheOwnerTakesItBack() throws Exception {
		makeGuild(enter("alice"), "Bang Giau Co", 1);
		openGuilds();
		choose(() -> guildRow(1), 8);
		type("1000");
		runUntil(() -> shows("Quỹ bang Bang Giau Co: 1.000 xu"), "the fund");
		// The account starts with 50000, so the 1000 donation leaves 49000.
		assertEquals(49000, GameBigOneScreen.userInfo.money);
		choose(() -> guildRow(1), 8);
		type("60000");
		// 60000 exceeds the 49000 left, so the server refuses and the money stays as it was.
		runUntil(() -> shows("Bạn không đủ tiền"), "refused");
		assertEquals(49000, GameBigOneScreen.userInfo.money);

		choose(() -> guildRow(1), 4);
		runUntil(() -> memberRow("alice") != null, "the members");
		menu(8);
		type("1000");
		runUntil(() -> shows("Quỹ bang Bang Giau Co: 0 xu"), "the fund emptied");
		// Taking the 1000 back through entry 8 of the member screen's menu brings the money back
		// to 50000 and empties the fund.
		assertEquals(50000, GameBigOneScreen.userInfo.money);
	}

	@Test
	public void theOwnerEditsAndDeletesTheGuild() throws Exception {
		makeGuild(enter("alice"), "Bang Cu Ky", 1);
		openGuilds();
		choose(() -> guildRow(1), 3);
		runUntil(() -> shows("Chỉnh sửa bang hội") && shows("Khau hieu cua Bang Cu Ky"), "the guild to edit");
		// Passing null for the name keeps it, and only the slogan is typed anew.
		fillGuild(null, "Khau hieu moi tinh");
		tap(() -> button(CreateGroupPanel.getInstance(), "onBtPostCliked"));
		runUntil(() -> shows("Đã lưu bang Bang Cu Ky"), "saved");
		runUntil(() -> shows("Khau hieu moi tinh"), "the new slogan in the list");
		choose(() -> guildRow(1), 5);
		confirm("Bạn có đồng ý xóa?");
		// After the delete, the list counts no guilds.
		runUntil(() -> shows("Bang hội (0)"), "the guild gone");
	}

	@Test
	public void theGuildIntroAndLevelRulesAreTheServersTexts() throws Exception {
		enter("alice");
		openGuilds();
		menu(5);
		// Both texts are the server's replies to menu entries 5 and 6, checked by a fragment only.
		runUntil(() -> shows("Bang hội là nhóm người chơi"), "the intro");
		menu(6);
		runUntil(() -> shows("Cấp bang bằng 1 cộng"), "the level rules");
	}
}
