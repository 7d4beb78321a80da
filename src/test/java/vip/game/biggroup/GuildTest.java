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
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.guild.CreateGroupPanel;
import app.guild.GroupBlogScreen;
import app.guild.GroupListScreen;
import app.guild.GuildCommentItem;
import app.guild.GuildMemberScreen;
import app.guild.GuildPostItem;
import app.guild.MemberItem;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.social.MainMenuScreen;
import n.a.h.h_2;

/** Jobs I1 to I8, guilds: the app as one user, SocketUser as the others, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuildTest {
	private AppDriver driver;
	private int port;

	@Before
	public void startServer() throws Exception {
		driver = new AppDriver();
		port = driver.server.getPort();
	}

	@After
	public void stop() throws Exception {
		driver.stop();
	}

	/** Registers name on the stand-in and logs the app in as name; the socket user is the same account. */
	private SocketUser enter(String name) throws Exception {
		SocketUser user = SocketUser.register(port, name, "secret1");
		driver.launch();
		LoginLayer login = LoginLayer.getInstance();
		for (String text : new String[] { name, "secret1" }) {
			tap(() -> text == name ? login.nickField : login.passwordField);
			type(text);
		}
		tap(() -> button(login, "onBtLoginClick"));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof BigGroupScreen, "the lobby");
		return user;
	}

	/** A guild made by user over the socket; policy 0 asks for approval, 1 takes users at once. */
	private static void makeGuild(SocketUser user, String name, int policy) throws Exception {
		byte[] shortName = name.substring(0, 3).getBytes("UTF-8");
		user.request(113, -1, name, "Khau hieu cua " + name, (byte) policy, 0, shortName.length + 4, 0, shortName);
	}

	/** A node to tap, found when the tap comes. */
	interface Node {
		h_2 get() throws Exception;
	}

	/**
	 * A tap; the notices open (the server's texts, read before this) are closed first, since a
	 * notice takes every tap.
	 */
	private void tap(Node node) throws Exception {
		for (NotifyBox box; (box = find(GameBigOneScreen.rootLayer, NotifyBox.class, b -> b.getVisible() && b.type == -1)) != null;)
			driver.tap(button(box, "closeBoxClick"));
		driver.tap(node.get());
	}

	/** The guild button of the social home: the guild list. */
	private void openGuilds() throws Exception {
		MainMenuScreen menu = MainMenuScreen.getInstance();
		for (h_2 child : new ArrayList<h_2>(menu.getChildren()))
			if (Integer.valueOf(4).equals(child.getUserData()))
				menu.chooseExecute(child);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof GroupListScreen, "the guild list");
		run(600);
	}

	/** The first node on screen of that type that passes the test. */
	static <T> T find(h_2 node, Class<T> type, Predicate<T> wanted) {
		if (type.isInstance(node) && wanted.test(type.cast(node)))
			return type.cast(node);
		if (node.getChildren() != null)
			for (h_2 child : new ArrayList<h_2>(node.getChildren())) {
				T found = find(child, type, wanted);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the row and then the entry id of the option menu it opens. */
	private void choose(h_2 row, int id) throws Exception {
		tap(() -> row);
		tap(() -> find(GameBigOneScreen.rootLayer, OptionMenu.class, m -> m.getParent() != null && m.getVisible()).getItem(id));
	}

	/** Opens the screen's menu (the title panel's button) and taps its entry id. */
	private void menu(int id) throws Exception {
		tap(() -> button(GameBigOneScreen.titlePanel, "onMenuButtonClicked"));

		tap(() -> find(GameBigOneScreen.currentScreen, ContextMenu.class, m -> true).getItem(id));
	}

	/** Waits for a question with that text and answers "Có". */
	private void confirm(String text) throws Exception {
		runUntil(() -> shownText().contains(text), text);
		tap(() -> button(GameBigOneScreen.rootLayer, "doLeft"));
	}

	/** Types into CreateGroupPanel's name, slogan and short name fields. */
	private void fillGuild(String... texts) throws Exception {
		String[] fields = { "nameField", "sloganField", "shortNameField" };
		for (int i = 0; i < 3; i++) {
			java.lang.reflect.Field field = CreateGroupPanel.class.getDeclaredField(fields[i]);
			field.setAccessible(true);
			h_2 node = (h_2) field.get(CreateGroupPanel.getInstance());
			tap(() -> node);
			type(texts[i]);
		}
	}

	private GuildPostItem guildRow(int id) {
		return find(GameBigOneScreen.currentScreen, GuildPostItem.class, g -> g.guildId == id);
	}

	private MemberItem memberRow(String name) {
		return find(GameBigOneScreen.currentScreen, MemberItem.class, m -> m.name.equals(name));
	}

	@Test
	public void guildsAreListedSearchedSortedAndPaged() throws Exception {
		for (int i = 1; i <= 5; i++)
			makeGuild(SocketUser.register(port, "owner" + i, "pw"), "Thien Long " + i, 1);
		makeGuild(SocketUser.register(port, "owner6", "pw"), "Phuong Hoang", 1);
		SocketUser.register(port, "fan", "pw").request(117, 0, 6, (byte) 0);
		enter("alice");
		openGuilds();
		assertTrue(shownText(), shownText().contains("Bang hội 1/2") && shownText().contains("Thien Long 5"));
		assertFalse(shownText().contains("Phuong Hoang"));

		menu(3);
		tap(() -> find(GameBigOneScreen.rootLayer, OptionMenu.class, m -> m.getParent() != null).getItem(2));
		runUntil(() -> shownText().contains("Phuong Hoang"), "the guild with most members first");
		assertTrue("first on screen", guildRow(6).getPosition().b > guildRow(1).getPosition().b);

		tap(() -> button(GameBigOneScreen.currentScreen, "onSearchBtnClicked"));
		type("long 3");
		runUntil(() -> !shownText().contains("Thien Long 1"), "the search");
		assertTrue(shownText(), shownText().contains("Bang hội |") && shownText().contains("Thien Long 3"));
	}

	@Test
	public void aGuildIsCreatedWithALogoFromTheGallery() throws Exception {
		enter("alice");
		openGuilds();
		menu(4);
		fillGuild("Rong", "Doan ket la suc manh", "RV");
		tap(() -> button(CreateGroupPanel.getInstance(), "onBtPostCliked"));
		// the panel's own check: nothing goes out
		assertTrue(shownText(), shownText().contains("ít nhất 6 ký tự"));
		assertNotEquals(113, GameBigOneScreen.pendingRequest.command);
		fillGuild("Rong Vang Club", "Doan ket la suc manh", "RV");
		byte[] logo = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		tap(() -> button(CreateGroupPanel.getInstance(), "onBtAttachCliked"));
		tap(() -> find(GameBigOneScreen.rootLayer, OptionMenu.class, m -> m.getParent() != null).getItem(1));
		Intent picker = shadowOf(driver.app.get()).getNextStartedActivity();
		Uri image = Uri.parse("content://media/external/images/1");
		shadowOf(driver.app.get().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(logo));
		shadowOf(driver.app.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		tap(() -> button(CreateGroupPanel.getInstance(), "onBtPostCliked"));
		runUntil(() -> shownText().contains("Đã tạo bang Rong Vang Club"), "the server's text");
		runUntil(() -> guildRow(1) != null, "the new guild in the list");
		java.lang.reflect.Method photo = gameserver.GameServer.class.getDeclaredMethod("photo", int.class);
		photo.setAccessible(true);
		assertArrayEquals(logo, (byte[]) photo.invoke(driver.server, 1));
		assertNotNull("the row asks for the logo", app.social.PhotoManager.getInstance().findCacheItem(1, (byte) 1));
	}
}
