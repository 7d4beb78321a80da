/*
 * Drives the social area end to end under Robolectric. Each test gets a fresh server, logs one
 * user in through the login screen, and may register a second user whose SocketUser sends numbered
 * requests to seed albums, photos, messages and posts. Helpers steer the UI by calling screen
 * handlers or tapping nodes found in the scene tree, then wait with runUntil until the wanted
 * screen is current and no request is pending. Assertions read the shown text, the screens' lists
 * and, for messages, the second user's inbox fetched over the socket. Order matters: a menu or
 * chooser must be open before option or galleryImage picks from it.
 */
package vip.game.biggroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.game.biggroup.AppDriver.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.input.MenuItem;
import app.input.OptionMenu;
import app.input.RichTextField;
import app.input.ScrollableListView;
import app.input.SelectableLabelItem;
import app.input.SpriteButton;
import app.social.AlbumItem;
import app.social.AlbumListPage;
import app.social.AlbumScreen;
import app.social.InboxScreen;
import app.social.ListItem;
import app.social.MainMenuScreen;
import app.social.MessageComposeScreen;
import app.social.MessageItem;
import app.social.NewsFeedItem;
import app.social.NewsScreen;
import app.social.PhotoItem;
import app.social.ProfileScreen;
import n.a.h.h_2;

/**
 * Jobs B6, H8 to H12, H16 and H17: albums, album photos, the inbox, private messages, news and
 * blogs, profiles, through AppDelegate and the server stand-in, a second user on a socket.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAlbumInboxTest {
	/**
	 * As a rule, every test method starts against its own new server, so no account, album or
	 * message carries over between tests.
	 */
	@Rule
	public final AppDriver driver = AppDriver.onNewServer();

	/** Registers through the login screen; the account counts as activated (flag 4, job A16). */
	private void logIn(String name) throws Exception {
		driver.registerIntoLobby(name);
		// Set before the wait, so screens opened later see the activated account.
		GameBigOneScreen.userInfo.flags |= 4;
		run(600);
		ok();
	}

	/** A button of the social home (MainMenuScreen.chooseExecute), then its screen. */
	private void home(int item, Class<?> screen) throws Exception {
		MainMenuScreen menu = MainMenuScreen.getInstance();
		// Integer.valueOf(item).equals compares by value and never matches a button whose user
		// data is null.
		menu.chooseExecute(findNode(menu, SpriteButton.class, b -> Integer.valueOf(item).equals(b.getUserData())));
		showing(screen);
	}

	/** Waits for the screen; then closes what other areas' requests showed (photos, 229). */
	private void showing(Class<?> screen) throws Exception {
		// A screen that is current but still blocking back, or a request still in flight, would
		// let the next tap land on a half-built screen, so all three conditions must hold.
		runUntil(() -> screen.isInstance(GameBigOneScreen.currentScreen) && !GameBigOneScreen.currentScreen.backBlocked
				&& !GameBigOneScreen.requestPending, screen.getSimpleName());
		// The pause lets late replies arrive; ok then closes the notices they raised.
		run(300);
		ok();
	}

	/** Picks an item of the option menu opened last. */
	private void option(int id) throws Exception {
		h_2 menu = null;
		// A copy is scanned so a tap cannot change the list mid-scan; the last OptionMenu found
		// wins, which is the most recently opened one.
		for (h_2 child : new ArrayList<h_2>(GameBigOneScreen.rootLayer.getChildren()))
			if (child instanceof OptionMenu)
				menu = child;
		driver.tap(findNode(menu, MenuItem.class, i -> i.getId() == id));
	}

	/** Opens the screen's context menu and picks an item. */
	private void context(BaseScreen screen, int id) throws Exception {
		screen.onMenuButtonClicked(null);
		// The menu needs time to build its items before the tap can find them.
		run(700);
		driver.tap(findNode(screen, SelectableLabelItem.class, i -> i.getId() == id));
	}

	private void yes() throws Exception {
		// The confirming button of the dialog that the delete, push and remove options raise in
		// these tests.
		driver.tap(button(GameBigOneScreen.rootLayer, "doLeft"));
	}

	/** Closes the notices and menus shown. */
	private void ok() throws Exception {
		// Each tap closes one box and the search runs again, so stacked notices close until none
		// is left.
		for (SpriteButton close; (close = button(GameBigOneScreen.rootLayer, "closeBoxClick")) != null;)
			driver.tap(close);
	}

	/** Picks a profile item as its list does (the lower ones lie below the list's visible part). */
	private static void item(int id) {
		ListItem item = row(ListItem.class, i -> i.getId() == id);
		ScrollableListView list = findNode(GameBigOneScreen.currentScreen, ScrollableListView.class, l -> true);
		// Setting selectedItem and calling onSelect skips the touch hit test, which would miss
		// rows scrolled out of view.
		list.selectedItem = item;
		list.onSelect();
	}

	private static <T extends h_2> T row(Class<T> type, Predicate<T> wanted) {
		// Only the current screen's tree is searched, so nodes on the root layer or an earlier
		// screen are not found.
		return findNode(GameBigOneScreen.currentScreen, type, wanted);
	}

	/** Creates an album through my albums' context menu. */
	private void createAlbum(String title) throws Exception {
		home(7, AlbumListPage.class);
		// Context item 0 asks for a title; once it is typed the app opens the new, empty album.
		context(AlbumListPage.getInstance(), 0);
		type(title);
		runUntil(() -> GameBigOneScreen.currentScreen instanceof AlbumScreen, "the new album");
		run(600);
	}

	/** The gallery hands back a test image (request 1). */
	private void galleryImage() throws Exception {
		Intent chooser = shadowOf(driver.app.get()).getNextStartedActivity();
		// getNextStartedActivity pops the activity the app asked for; if the chooser was not
		// started before this call, the assertion fails.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		File file = File.createTempFile("test", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers as if the chooser returned the file's URI, which the app then reads as the
		// picked image.
		shadowOf(driver.app.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void myAlbumIsCreatedRenamedPushedToTheTopAndDeleted() throws Exception {
		logIn("anna");
		createAlbum("Du lich");
		assertTrue(shownText(), shownText().contains("Du lich"));

		home(7, AlbumListPage.class);
		driver.tap(row(AlbumItem.class, a -> a.getAlbum_title().equals("Du lich")));
		// Option 2 renames: the typed title replaces Du lich, and the list shows it followed by
		// its photo count, 0.
		option(2);
		type("Bien");
		home(7, AlbumListPage.class);
		assertTrue(shownText(), shownText().contains("Bien(0)"));

		driver.tap(row(AlbumItem.class, a -> true));
		// Option 6 with confirm pushes the album to hot and charges a fee, so the test waits for
		// the new balance.
		option(6);
		yes();
		runUntil(() -> GameBigOneScreen.userInfo.money == 49000, "the fee off the balance");
		assertTrue(shownText(), shownText().contains("đã lên hot album"));
		ok();
		home(8, AlbumListPage.class);
		assertTrue(shownText(), shownText().contains("Hot albums") && shownText().contains("Bien(0)"));

		home(7, AlbumListPage.class);
		driver.tap(row(AlbumItem.class, a -> true));
		// Option 1 with confirm deletes the album; the header then counts none.
		option(1);
		yes();
		showing(AlbumListPage.class);
		assertTrue(shownText(), shownText().contains("Ảnh, album (0)"));
	}

	/** An album of a user on a socket, holding one photo; its id. */
	private static int album(SocketUser user, String title) throws Exception {
		DataInputStream album = user.request(80, title);
		// The reply's first int is skipped and the second is the new album's id, which request 78
		// uses to add a three-byte photo.
		album.readInt();
		int id = album.readInt();
		user.request(78, id, new byte[] { 1, 2, 3 });
		return id;
	}

	/** Types into the compose screen's body field and sends. */
	private void compose(String body) throws Exception {
		showing(MessageComposeScreen.class);
		List<RichTextField> fields = new ArrayList<RichTextField>();
		// ArrayList.add always returns true, so the negated predicate never matches: the search
		// walks the whole tree and collects every RichTextField in order, and index 1 is the body.
		findNode(GameBigOneScreen.currentScreen, RichTextField.class, f -> !fields.add(f));
		driver.tap(fields.get(1));
		type(body);
		driver.tap(button(GameBigOneScreen.currentScreen, "onBtSendClicked"));
	}

	@Test
	public void albumsAreBrowsedHotAndSearched() throws Exception {
		SocketUser binh = SocketUser.register(driver.server.getPort(), "binh", "secret1");
		int beach = album(binh, "Bien Nha Trang");
		album(binh, "Nui");
		// The album given request 101 must stay out of anna's view of binh's albums.
		binh.request(101, album(binh, "Rieng"), (byte) 1, (byte) 1);
		// Only beach, named in request 122, is expected in the hot list.
		binh.request(122, (short) 3, 4, ByteUtils.toByte(beach));
		logIn("anna");

		home(8, AlbumListPage.class);
		assertTrue(shownText(), shownText().contains("Hot albums | Bien Nha Trang(1)") && !shownText().contains("Nui"));
		driver.tap(row(AlbumItem.class, a -> true));
		showing(AlbumScreen.class);
		assertEquals(1, AlbumScreen.getInstance().getPhotoList().size());

		// Context item 3 opens the album owner's profile, and profile item 3 opens his album list.
		context(AlbumScreen.getInstance(), 3);
		showing(ProfileScreen.class);
		item(3);
		showing(AlbumListPage.class);
		assertTrue(shownText(), shownText().contains("Nui(1)") && !shownText().contains("Rieng"));
		driver.tap(button(GameBigOneScreen.currentScreen, "onSearchBtnClicked"));
		option(7);
		// The lowercase query still finds Bien Nha Trang, so the search ignores letter case.
		type("nha");
		showing(AlbumListPage.class);
		assertTrue(shownText(), shownText().contains("Bien Nha Trang(1)") && !shownText().contains("Nui"));
	}

	private void photos(int count) throws Exception {
		// Both conditions are needed, since the count can be reached before the upload's reply is
		// handled.
		runUntil(() -> AlbumScreen.getInstance().getPhotoList().size() == count && !GameBigOneScreen.requestPending, count + " photos");
		run(600);
		ok();
	}

	/** anna's new album "Du lich" with one photo from the gallery, open. */
	private void albumWithAGalleryPhoto() throws Exception {
		logIn("anna");
		createAlbum("Du lich");
		// Option 1 of the new album's menu starts the chooser that galleryImage answers.
		option(1);
		galleryImage();
		photos(1);
	}

	@Test
	public void photosComeFromTheGalleryAndTheCameraAndGo() throws Exception {
		albumWithAGalleryPhoto();
		context(AlbumScreen.getInstance(), 1);
		// Context item 1 opens the add-photo menu, and option 0 starts the camera.
		option(0);
		Intent camera = shadowOf(driver.app.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns a bitmap in the data extra rather than a URI, which is a second path
		// the app must read.
		shadowOf(driver.app.get()).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		photos(2);
		assertTrue(AlbumScreen.getInstance().getAlbumItem(1).getPhoto_node_id() > AlbumScreen.getInstance().getAlbumItem(0).getPhoto_node_id());

		context(AlbumScreen.getInstance(), 0);
		// Context item 0 shows delete buttons; one confirmed delete leaves one photo, which still
		// opens in the viewer.
		driver.tap(button(GameBigOneScreen.currentScreen, "onDelButtonClicked"));
		yes();
		photos(1);
		driver.tap(row(PhotoItem.class, p -> true));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof PhotoViewScreen, "the photo");
	}

	/** A finger drawn across the screen from right to left at mid height: the next page. */
	private void swipeLeft() throws Exception {
		// Events go to the first child of the content view, which draws the game.
		android.view.View view = ((android.view.ViewGroup) driver.app.get().findViewById(android.R.id.content)).getChildAt(0);
		long t = android.os.SystemClock.uptimeMillis();
		// At y 160 the finger moves from x 400 through 250 to 100, which is 300 pixels leftward in
		// 100 ms.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, 160, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 250, 160, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 160, 0));
		run(1000);
	}

	@Test
	public void albumPhotoPagesIsSetAsAvatarAndSaved() throws Exception {
		albumWithAGalleryPhoto();
		context(AlbumScreen.getInstance(), 1);
		// Here option 1 picks the gallery, while option 0 in the test above picks the camera.
		option(1);
		galleryImage();
		photos(2);
		driver.tap(row(PhotoItem.class, p -> true));
		runUntil(() -> GameBigOneScreen.currentScreen instanceof PhotoViewScreen && PhotoViewScreen.getInstance().cacheItem != null, "the photo");
		// The title shows position over total, here photo 1 of 2.
		assertTrue(shownText(), shownText().contains("Xem \u1ea3nh 1/2"));
		swipeLeft();
		int second = AlbumScreen.getInstance().getAlbumItem(1).getPhoto_node_id();
		// stateId changes first; waiting for cacheItem too ensures the second photo's data is
		// loaded.
		runUntil(() -> PhotoViewScreen.getInstance().stateId == second && PhotoViewScreen.getInstance().cacheItem.photoNodeId == second, "the second photo");

		GameBigOneScreen.userInfo.flags |= 1; // the flag that the VIP item unlocks
		context(PhotoViewScreen.getInstance(), 2);
		// Context item 2 makes the shown photo the avatar, and both the client and the server
		// account must then hold its node id.
		runUntil(() -> GameBigOneScreen.userInfo.avatar == second, "the new avatar");
		assertEquals(second, driver.server.account("anna").avatar);
		ok();

		// The target folder is made beforehand, so the test checks the saving itself.
		new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		context(PhotoViewScreen.getInstance(), 4);
		assertTrue(shownText(), shownText().contains("L\u01b0u \u1ea3nh th\u00e0nh c\u00f4ng"));
		// The name joins b1_, the user id and the photo node id, for example b1_5_12.png for user
		// 5 and photo 12.
		File saved = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/b1_" + GameBigOneScreen.userInfo.userId + "_" + second + ".png");
		assertTrue(saved.getPath(), saved.isFile());
		// A non-null decode proves that a readable image was written, not just a file.
		assertNotNull(android.graphics.BitmapFactory.decodeFile(saved.getPath()));
	}

	private static boolean inInbox(SocketUser user, String subject) throws Exception {
		// The reply starts with a short count; each entry holds an int, an int, a UTF string, the
		// subject, then an int, a UTF string and a byte.
		DataInputStream inbox = user.request(82, user.userId, 0);
		for (int i = inbox.readShort(); i > 0; i--) {
			inbox.readInt();
			inbox.readInt();
			inbox.readUTF();
			// A match returns at once; otherwise the remaining fields are read past so the next
			// entry starts in the right place.
			if (inbox.readUTF().equals(subject))
				return true;
			inbox.readInt();
			inbox.readUTF();
			inbox.readByte();
		}
		return false;
	}

	private void openMessage(String subject, int option) throws Exception {
		driver.tap(row(MessageItem.class, m -> m.getSubjectText().equals(subject)));
		option(option);
	}

	@Test
	public void inboxShowsUnreadOpensRepliesAndDeletes() throws Exception {
		SocketUser binh = SocketUser.register(driver.server.getPort(), "binh", "secret1");
		logIn("anna");
		// Both messages are sent after login, so the inbox loads them when it opens.
		binh.request(84, GameBigOneScreen.userInfo.userId, "Chao", "Ban khoe khong?");
		binh.request(84, GameBigOneScreen.userInfo.userId, "Hen", "Toi nay choi bai nhe");
		home(2, InboxScreen.class);
		// The header counts unread messages: 2, then 1 once Chao is read.
		assertTrue(shownText(), shownText().contains("Tin nhắn (2)"));
		openMessage("Chao", 0);
		runUntil(() -> shownText().contains("Ban khoe khong?"), "the message");
		assertTrue(shownText(), shownText().contains("Tin nhắn (1)"));
		ok();

		// Option 1 replies, and the reply's subject gains Re: in front.
		openMessage("Chao", 1);
		compose("Khoe");
		showing(InboxScreen.class);
		assertTrue(inInbox(binh, "Re:Chao"));

		// Option 2 with confirm deletes Hen; the read message Chao stays, so the count is 0 while
		// one row remains.
		openMessage("Hen", 2);
		yes();
		showing(InboxScreen.class);
		assertTrue(shownText(), shownText().contains("Tin nhắn (0)") && row(MessageItem.class, m -> true) != null);
		assertNull(row(MessageItem.class, m -> m.getSubjectText().equals("Hen")));
		// Context item 2 empties the inbox.
		context(InboxScreen.getInstance(), 2);
		showing(InboxScreen.class);
		assertNull(row(MessageItem.class, m -> true));
	}

	/** Opens the profile of the author of the inbox's first message. */
	private void authorsProfile() throws Exception {
		home(2, InboxScreen.class);
		driver.tap(row(MessageItem.class, m -> true));
		// Option 3 of a message opens its author's profile.
		option(3);
		showing(ProfileScreen.class);
	}

	@Test
	public void privateMessageReachesTheInboxUnlessRefused() throws Exception {
		SocketUser binh = SocketUser.register(driver.server.getPort(), "binh", "secret1");
		logIn("anna");
		binh.request(84, GameBigOneScreen.userInfo.userId, "Chao", "Ban khoe khong?");
		authorsProfile();
		// Profile item 6 opens the compose screen.
		item(6);
		// A body of only spaces counts as empty and is refused before sending.
		compose("  ");
		assertTrue(shownText(), shownText().contains("Nhập nội dung tin nhắn trước"));
		ok();
		// The first field is the subject; compose then fills the body and sends.
		driver.tap(findNode(GameBigOneScreen.currentScreen, RichTextField.class, f -> true));
		type("Moi ban");
		compose("Xin chao");
		showing(ProfileScreen.class);
		assertTrue(inInbox(binh, "Moi ban"));

		// After binh's request 101 with these values, a message to him is refused with a notice
		// that names him.
		binh.request(101, -1, (byte) 1, (byte) 4);
		item(6);
		compose("Lan nua");
		runUntil(() -> shownText().contains("binh không nhận tin nhắn"), "the refusal");
	}

	@Test
	public void profileItemsOpenTheirScreens() throws Exception {
		SocketUser binh = SocketUser.register(driver.server.getPort(), "binh", "secret1");
		// The album holds one photo, so it is expected to show as Bien(1).
		album(binh, "Bien");
		logIn("anna");
		binh.request(84, GameBigOneScreen.userInfo.userId, "Chao", "Ban khoe khong?");
		authorsProfile();
		assertTrue(shownText(), shownText().contains("Thông tin cá nhân | binh"));
		// Items 2, 4, 3 and 5 open his blog feed, friends, albums and blog page, and back returns
		// to the profile each time.
		item(2);
		showing(BlogFeedPage.class);
		GameBigOneScreen.currentScreen.onBackClicked(null);
		showing(ProfileScreen.class);
		item(4);
		showing(app.social.FriendListScreen.class);
		GameBigOneScreen.currentScreen.onBackClicked(null);
		showing(ProfileScreen.class);
		item(3);
		showing(AlbumListPage.class);
		assertTrue(shownText(), shownText().contains("Bien(1)"));
		GameBigOneScreen.currentScreen.onBackClicked(null);
		showing(ProfileScreen.class);
		item(5);
		showing(NewsScreen.class);
		assertTrue(shownText(), shownText().contains("Blog của binh (0)"));
	}

	@Test
	public void newsOpenPagesAndSearches() throws Exception {
		logIn("anna");
		BigGroupScreen.getInstance().newsClicked(null);
		showing(NewsScreen.class);
		assertTrue(shownText(), shownText().contains("Tin tức 1/2"));
		// The button with user data 1 turns to page 2.
		driver.tap(findNode(GameBigOneScreen.currentScreen, SpriteButton.class, b -> Integer.valueOf(1).equals(b.getUserData())));
		showing(NewsScreen.class);
		assertTrue(shownText(), shownText().contains("Tin tức 2/2") && shownText().contains("Phiên bản mới"));
		driver.tap(row(NewsFeedItem.class, r -> true));
		runUntil(() -> shownText().contains("có thêm cờ úp"), "the item's text");
		ok();
		driver.tap(button(GameBigOneScreen.currentScreen, "onSearchBtnClicked"));
		// The search keeps only the items that match thẻ.
		type("thẻ");
		showing(NewsScreen.class);
		assertTrue(shownText(), shownText().contains("Sự kiện nạp thẻ") && !shownText().contains("Bảo trì"));

		// Context item 2 returns to the group screen.
		context(NewsScreen.getInstance(), 2);
		showing(BigGroupScreen.class);
		BigGroupScreen.getInstance().entertainmentClicked(null);
		showing(NewsScreen.class);
		assertTrue(shownText(), shownText().contains("Giải trí 1/1") && shownText().contains("Truyện cười"));
	}

	@Test
	public void entertainmentTakesAPictureAndBlogsOpen() throws Exception {
		SocketUser binh = SocketUser.register(driver.server.getPort(), "binh", "secret1");
		// The post text follows nine zero bytes; the empty post below is only those nine bytes.
		byte[] post = "\0\0\0\0\0\0\0\0\0Hom nay thang lon".getBytes("UTF-8");
		binh.request(122, (short) 7, post.length, post);
		// a post with no text shows as an empty row
		binh.request(122, (short) 7, 9, new byte[9]);
		logIn("anna");
		BigGroupScreen.getInstance().entertainmentClicked(null);
		showing(NewsScreen.class);
		// The row of rank 1 opens its category.
		driver.tap(row(NewsFeedItem.class, r -> r.rank == 1));
		showing(NewsScreen.class);
		assertTrue(shownText(), shownText().contains("Ảnh đẹp 1/1") && shownText().contains("Hoàng hôn trên biển"));
		driver.tap(row(NewsFeedItem.class, r -> true));
		// Item 1 is picked from two menus in turn before the chooser is answered.
		option(1);
		option(1);
		galleryImage();
		// A row gains a photoId above zero once the upload is handled.
		runUntil(() -> row(NewsFeedItem.class, r -> r.photoId > 0) != null, "the picture");

		home(10, NewsScreen.class);
		// Blog rows carry the author's user id in rank, so binh's row is found by his id.
		driver.tap(row(NewsFeedItem.class, r -> r.rank == binh.userId));
		showing(NewsScreen.class);
		assertTrue(shownText(), shownText().contains("Blog của binh 1/1") && shownText().contains("Hom nay thang lon"));
	}
}
