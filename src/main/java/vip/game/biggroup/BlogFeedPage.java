/*
 * Shows one wall's feed posts as a paged, scrollable list, with a post composer as the first list
 * entry, and is shared through a lazily created single instance. setFeedList stores the wall owner
 * (stateId), page count and index, feed type and wall permissions, then rebuilds the title,
 * context menu, list and page buttons. Page buttons, fly, typed page numbers and menu choices
 * change pageIndex or feedType and send request 61 with {stateId, pageIndex, feedType, -1}.
 * Tapping a feed stores it in selectedFeed and opens a per-feed option menu handled by
 * onOptionMenuFeed. Camera or file-picker images go into the composer, and sendNewFeedReq uploads
 * them; these three need setFeedList to have run first, since only it creates the composer.
 */
package vip.game.biggroup;

import java.nio.charset.StandardCharsets;
import java.util.Vector;
import social.FeedItem;
import app.social.MenuActions;
import app.social.MainMenuScreen;
import app.social.NewFeedComposer;
import app.social.PrivacySettingsScreen;
import app.social.ProfileScreen;
import app.social.CommentPage;
import app.social.AlbumScreen;
import n.a.h.h_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.input.SpriteButton;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.ScrollableListView;
import app.input.ClosablePopup;

public class BlogFeedPage extends BaseScreen implements CameraCallback,
		FileListListener {

	/**
	 * Built on first getInstance; clearInstance drops it so the next getInstance builds a fresh
	 * screen and layout.
	 */
	private static BlogFeedPage sInstance;

	public final int viewMode = 1;
	public final int postMode = 2;
	/**
	 * Set to 1 by context item 0 and to 0 by item 1; it picks the title prefix and is sent with
	 * every reload and as the last byte of a new-post upload.
	 */
	public byte feedType = 1;

	/**
	 * Zero-based; the title and page buttons show pageIndex + 1.
	 */
	private int pageIndex;
	/**
	 * A value of 0 makes setTitle append "(0)"; 1 hides the page counter in the title.
	 */
	private int pageCount;
	private byte permissionViewWall;
	private byte permissionPostWall;
	/**
	 * Replaced on each setFeedList and always placed at list index 0.
	 */
	private NewFeedComposer composer;
	private h_2 listContainer;
	/**
	 * Holds only the page buttons; buildNaviButtons clears and refills it.
	 */
	private h_2 naviLayer;
	private d_2 titleLabel;
	private ScrollableListView itemList;
	private String ownerName;
	private ContextMenu contextMenu;
	private OptionMenu optionMenu;
	/**
	 * Written by chooseExecute and read by onOptionMenuFeed and deleteFeed.
	 */
	private FeedItem selectedFeed;

	public BlogFeedPage() {
		this.screenId = 29;
		j_2 spr_bg = j_2.sprite("background.jpg");
		spr_bg.setPosition(c_2.ccp(this.getWidth() / 2.0f, this.getHeight() / 2.0f));
		this.addChild(spr_bg);
		j_2 spr_listBackground = j_2.sprite("bg_panel2.png");
		spr_listBackground.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		spr_listBackground.setPosition(c_2.ccp(0.0f, 0.0f));
		this.listContainer = h_2.node();
		this.listContainer.setContentSize(f_2.make(spr_listBackground.getContentSize().a, spr_listBackground.getContentSize().b));
		this.listContainer.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		// Centres the panel horizontally using its scaled width and lifts it 7 units off the
		// bottom.
		this.listContainer.setPosition(c_2.ccp((this.getContentSize().a - this.listContainer.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, 7.0f));
		this.listContainer.addChild(spr_listBackground);
		this.addChild(this.listContainer);
		j_2 spr_divide = j_2.sprite("tab2.png");
		// Uses only the right half of the tab texture, then stretches it to the panel's width.
		spr_divide.setTextureRect(n.a.m.d_2.make(spr_divide.getContentSize().a / 2.0f, 0.0f, spr_divide.getContentSize().a / 2.0f, spr_divide.getContentSize().b));
		spr_divide.setScaleX(this.listContainer.getContentSize().a / spr_divide.getContentSize().a);
		spr_divide.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		spr_divide.setPosition(c_2.ccp(0.0f, this.listContainer.getContentSize().b * GameBigOneScreen.designScale));
		this.listContainer.addChild(spr_divide);
		j_2 spr_footerTitle = j_2.sprite("title_search.png");
		spr_footerTitle.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		spr_footerTitle.setPosition(c_2.ccp(0.0f, 0.0f));
		h_2 footerNode = h_2.node();
		footerNode.setContentSize(f_2.make(spr_footerTitle.getContentSize().a, spr_footerTitle.getContentSize().b));
		footerNode.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		// Puts the footer's top edge against the divider's bottom edge.
		footerNode.setPosition(c_2.ccp(0.0f, spr_divide.getPosition().b - footerNode.getContentSize().b * GameBigOneScreen.designScale));
		footerNode.addChild(spr_footerTitle);
		this.listContainer.addChild(footerNode);
		this.naviLayer = h_2.node();
		this.naviLayer.setContentSize(footerNode.getContentSize());
		this.naviLayer.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		this.naviLayer.setPosition(c_2.ccp(0.0f, 0.0f));
		footerNode.addChild(this.naviLayer);
		this.titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15.0f);
		this.titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0.0f));
		this.titleLabel.setPosition(c_2.ccp(this.listContainer.getContentSize().a * GameBigOneScreen.designScale / 2.0f, spr_divide.getPosition().b + 5.0f));
		this.listContainer.addChild(this.titleLabel);
		// The footer's scaled height is passed in so the list can size itself around the footer
		// area.
		this.itemList = new ScrollableListView(this.listContainer, 0.0f, 0.0f, footerNode.getContentSize().b * GameBigOneScreen.designScale, 0.0f);
		// Selection calls chooseExecute by its name as a string, so renaming that method breaks
		// item taps.
		this.itemList.setItemSelectedTarget(this, "chooseExecute");
		this.itemList.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		this.itemList.setPosition(c_2.ccp(0.0f, 0.0f));
		this.listContainer.addChild(this.itemList);
		this.stateId = 0;
		this.ownerName = " ";
		this.contextMenu = new ContextMenu();
		// Ids 0 to 4 here are the selectedId values switched on in onContextMenuClick.
		this.contextMenu.addItem(0, "Trang chủ");
		this.contextMenu.addItem(1, "Trang cá nhân");
		this.contextMenu.addItem(2, "Quyền xem");
		this.contextMenu.addItem(3, "Quyền viết");
		this.contextMenu.addItem(4, "Màn hình chính");
		this.contextMenu.onActivate();
		this.addChild(this.contextMenu, 95);
		this.contextMenu.setClickTarget(this, "onContextMenuClick");
		this.optionMenu = new OptionMenu("Lựa chọn");
		// Clicks call onOptionMenuCamera, where id 0 starts the camera and any other id opens the
		// file list.
		MenuActions.setCOptionMenuOnCamera(this.optionMenu);
		this.optionMenu.onActivate();
		this.optionMenu.setClickTarget(this, "onOptionMenuCamera");
		this.selectedFeed = null;
	}

	public static void clearInstance() {
		BlogFeedPage.sInstance = null;
	}

	public static BlogFeedPage getInstance() {
		if (null == BlogFeedPage.sInstance) {
			BlogFeedPage.sInstance = new BlogFeedPage();
		}
		return BlogFeedPage.sInstance;
	}

	/**
	 * Lays out up to six buttons left to right with 5-unit gaps: page 1, previous, current, next,
	 * last and a "?" jump button. Each button's user data is its zero-based target page, and the
	 * "?" button gets -1. Example: pageCount 5, pageIndex 2 gives "1","2","3","4","5","?" with
	 * data 0,1,2,3,4,-1; pageCount 3, pageIndex 0 gives "1","2","3","?".
	 */
	public void buildNaviButtons() {
		if (this.naviLayer != null) {
			this.naviLayer.removeAllChildren(true);
		}
		SpriteButton spr_button = null;
		// Page 1 gets the same frame index 1 as the current-page button when it is the current
		// page.
		spr_button = (this.pageIndex == 0) ? new SpriteButton("number_page.png", 1, 2) : new SpriteButton("number_page.png", 0, 2);
		spr_button.setTitle("1");
		spr_button.setUserData(0);
		spr_button.setClickTarget(this, "onNaviButtonClicked");
		spr_button.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		spr_button.setPosition(c_2.ccp(5.0f, 8.0f));
		this.naviLayer.addChild(spr_button);
		float offsetX = 5.0f + spr_button.getContentSize().a * GameBigOneScreen.designScale;
		offsetX += 5.0f;
		spr_button = null;
		// The previous button appears only from pageIndex 2 up, because at pageIndex 1 the
		// previous page is page 1, which is already shown.
		if (this.pageCount > 1 && this.pageIndex > 1) {
			spr_button = new SpriteButton("number_page.png", 0, 2, "" + this.pageIndex);
			spr_button.setUserData(this.pageIndex - 1);
			spr_button.setClickTarget(this, "onNaviButtonClicked");
		}
		if (spr_button != null) {
			spr_button.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
			spr_button.setPosition(c_2.ccp(offsetX, 8.0f));
			this.naviLayer.addChild(spr_button);
			offsetX += spr_button.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
		}
		spr_button = null;
		// Skipped on the first page, since the page 1 button already stands for it.
		if (this.pageCount > 1 && this.pageIndex > 0) {
			spr_button = new SpriteButton("number_page.png", 1, 2, "" + (this.pageIndex + 1));
			spr_button.setUserData(this.pageIndex);
			spr_button.setClickTarget(this, "onNaviButtonClicked");
		}
		if (spr_button != null) {
			spr_button.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
			spr_button.setPosition(c_2.ccp(offsetX, 8.0f));
			this.naviLayer.addChild(spr_button);
			offsetX += spr_button.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
		}
		spr_button = null;
		if (this.pageCount > 1 && this.pageIndex + 1 < this.pageCount) {
			spr_button = new SpriteButton("number_page.png", 0, 2, "" + (this.pageIndex + 2));
			spr_button.setUserData(this.pageIndex + 1);
			spr_button.setClickTarget(this, "onNaviButtonClicked");
		}
		if (spr_button != null) {
			spr_button.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
			spr_button.setPosition(c_2.ccp(offsetX, 8.0f));
			this.naviLayer.addChild(spr_button);
			offsetX += spr_button.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
		}
		spr_button = null;
		// The last page is skipped when the current or the next button already shows it.
		if (this.pageCount > 1 && this.pageIndex != this.pageCount - 1 && this.pageIndex + 1 != this.pageCount - 1) {
			spr_button = new SpriteButton("number_page.png", 0, 2, "" + this.pageCount);
			spr_button.setUserData(this.pageCount - 1);
			spr_button.setClickTarget(this, "onNaviButtonClicked");
		}
		if (spr_button != null) {
			spr_button.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
			spr_button.setPosition(c_2.ccp(offsetX, 8.0f));
			this.naviLayer.addChild(spr_button);
			offsetX += spr_button.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
		}
		// Always added; its -1 makes onNaviButtonClicked ask for a typed page number.
		spr_button = new SpriteButton("number_page.png", 0, 2);
		spr_button.setTitle("?");
		spr_button.setUserData(-1);
		spr_button.setClickTarget(this, "onNaviButtonClicked");
		spr_button.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		spr_button.setPosition(c_2.ccp(offsetX, 8.0f));
		this.naviLayer.addChild(spr_button);
	}

	/**
	 * Item visibility: 0 and 1 only for non-album feeds, 3 when the author is neither the current
	 * user nor the wall owner, 4 when a photo is attached, 5 for album feeds, 6 for non-album
	 * feeds that the current user owns or authored, 7 when the relationship is not 1 and the
	 * author is someone else. Item 2 keeps whatever MenuActions set. The non-short-circuit & and |
	 * give the same results as && and || on these booleans.
	 */
	public void chooseExecute(final Object sender) {
		boolean is_myWall = true;
		final ScrollableListView itemList = (ScrollableListView) sender;
		if (itemList.selectedItem instanceof FeedItem) {
			final FeedItem userFeed = (FeedItem) itemList.selectedItem;
			this.selectedFeed = userFeed;
			if (null != this.selectedFeed) {
				final int userId = GameBigOneScreen.userInfo.userId;
				final OptionMenu optionMenu = new OptionMenu("Lựa chọn");
				MenuActions.setCActionsOnFeedOptionMenu(optionMenu);
				optionMenu.setClickTarget(this, "onOptionMenuFeed");
				optionMenu.setVisibled(0, userFeed.albumId == -1);
				optionMenu.setVisibled(1, userFeed.albumId == -1);
				optionMenu.setVisibled(3, (userFeed.userId != GameBigOneScreen.userInfo.userId & userFeed.userId != this.stateId));
				optionMenu.setVisibled(4, userFeed.photoId != -1);
				optionMenu.setVisibled(5, userFeed.albumId != -1);
				boolean is_ownerFeed = userFeed.ownerId == userId;
				boolean is_wallOwnerFeed = userFeed.userId == userId;
				is_myWall = (is_wallOwnerFeed | is_ownerFeed);
				optionMenu.setVisibled(6, userFeed.albumId == -1 & is_myWall);
				optionMenu.setVisibled(7, (userFeed.getRelationship() != 1 & userFeed.userId != GameBigOneScreen.userInfo.userId));
				optionMenu.onActivate();
				// The menu is built again on every tap, so visibility always matches the feed just
				// chosen.
				optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
			}
		} else {
			// Any selected item that isn't a FeedItem clears the selection, so later option
			// handlers do nothing.
			this.selectedFeed = null;
		}
	}

	public void deleteFeed() {
		if (this.selectedFeed instanceof FeedItem) {
			final FeedItem userFeed = this.selectedFeed;
			if (null != userFeed) {
				final int feedId = userFeed.id;
				final int stateId = this.stateId;
				// Deletes on the wall being shown (stateId), then reloads the same page and feed
				// type.
				GameBigOneScreen.connection.sendBlogDeleteObjectReq(feedId, stateId, (byte) 1);
				GameBigOneScreen.c_request(this, 61, true, new Object[] { this.stateId, this.pageIndex, this.feedType, -1 });
			}
		}
	}

	@Override
	public void fly(final boolean is_final) {
		// true steps back one page, false steps forward one page.
		if (is_final) {
			this.gotoNewPage(2);
		} else {
			this.gotoNewPage(3);
		}
	}

	@Override
	public Object[] getParentParams() {
		// Same shape as the reload request, so returning to this screen brings back the same wall,
		// page and feed type.
		return new Object[] { this.stateId, this.pageIndex, this.feedType, -1 };
	}

	public byte getPermission_post_wall() {
		return this.permissionPostWall;
	}

	public byte getPermission_view_wall() {
		return this.permissionViewWall;
	}

	/**
	 * 2 goes back and 3 goes forward; any other value, or a step past the first or last page,
	 * changes nothing and sends no request.
	 */
	public void gotoNewPage(final int direction) {
		switch (direction) {
		case 2: {
			if (this.pageIndex > 0) {
				--this.pageIndex;
				this.setTitle();
				GameBigOneScreen.c_request(this, 61, true, new Object[] { this.stateId, this.pageIndex, this.feedType, -1 });
				break;
			}
			break;
		}
		case 3: {
			if (this.pageIndex < this.pageCount - 1) {
				++this.pageIndex;
				this.setTitle();
				GameBigOneScreen.c_request(this, 61, true, new Object[] { this.stateId, this.pageIndex, this.feedType, -1 });
				break;
			}
			break;
		}
		}
	}

	@Override
	public void loadingScreen(final Object[] data) {
		MenuActions.featureEnabled = true;
		// The caller's data is sent unchanged, so it must have the same four-entry shape as the
		// other reload requests.
		GameBigOneScreen.c_request(this, 61, true, data);
	}

	@Override
	public void messageBoxInputExecute(final String message) {
		// 28 is the input mode that onNaviButtonClicked uses for the jump-to-page prompt.
		if (this.inputMode == 28) {
			this.toPage(message);
		}
	}

	public void onContextMenuClick(final Object sender) {
		final ContextMenu conMenu = (ContextMenu) sender;
		// Items 0 and 1 switch feed type and reload from page 0; 2 and 3 open the privacy panel
		// with the stored view or post permission; 4 leaves to the main menu.
		switch (conMenu.selectedId) {
		case 0: {
			this.feedType = 1;
			GameBigOneScreen.c_request(this, 61, true, new Object[] { this.stateId, 0, this.feedType, -1 });
			break;
		}
		case 1: {
			this.feedType = 0;
			GameBigOneScreen.c_request(this, 61, true, new Object[] { this.stateId, 0, this.feedType, -1 });
			break;
		}
		case 2: {
			final PrivacySettingsScreen panel = PrivacySettingsScreen
					.getInstance();
			panel.setPermission(-1, this.getPermission_view_wall(),
					"Quyền xem tường của bạn",
					"Những ai có quyền xem tường, xem bình luận của bạn:",
					(byte) 3);
			final ClosablePopup popup = new ClosablePopup();
			// Closing the popup calls the panel's onPopupPanelClosed, not a method on this screen.
			popup.setClosedBoxTarget(panel, "onPopupPanelClosed");
			popup.setPanel(panel);
			popup.setTitle("Quyền xem tường của bạn");
			popup.showPopup(GameBigOneScreen.rootLayer);
			break;
		}
		case 3: {
			final PrivacySettingsScreen panel = PrivacySettingsScreen
					.getInstance();
			panel.setPermission(-1, this.getPermission_post_wall(),
					"Quyền đăng bài lên tường",
					"Những ai có quyền viết bài lên tường, viết bình luận cho bạn:",
					(byte) 2);
			final ClosablePopup popup = new ClosablePopup();
			popup.setClosedBoxTarget(panel, "onPopupPanelClosed");
			popup.setPanel(panel);
			popup.setTitle("Quyền đăng bài lên tường");
			popup.showPopup(GameBigOneScreen.rootLayer);
			break;
		}
		case 4: {
			MainMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		}
		}
	}

	@Override
	public void onMenuButtonClicked(final Object sender) {
		this.contextMenu.onToggleMenu(sender);
	}

	public void onNaviButtonClicked(final Object sender) {
		final SpriteButton spr_button = (SpriteButton) sender;
		// Unboxes the page index stored by buildNaviButtons; -1 marks the "?" button.
		final int page = (int) spr_button.getUserData();
		if (page != -1) {
			this.pageIndex = page;
			this.setTitle();
			GameBigOneScreen.c_request(this, 61, true, new Object[] { this.stateId, this.pageIndex, this.feedType, -1 });
		} else {
			// Input mode 28 sends the typed text back through messageBoxInputExecute to toPage.
			this.showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
		}
	}

	public void onOptionMenuCamera(final Object sender) {
		final int menuId = ((OptionMenu) sender).selectedId;
		if (menuId == 0) {
			final CameraManager manager = CameraManager.getInstance();
			manager.setType(21);
			manager.setCameraCaller(this);
			manager.startCamera();
		} else {
			final ImagePicker picker = ImagePicker.getInstance();
			picker.setType(21);
			picker.setListFileCaller(this);
			picker.startListFile();
		}
	}

	public void onOptionMenuFeed(final Object sender) {
		final OptionMenu optionMenu = (OptionMenu) sender;
		if (this.selectedFeed instanceof FeedItem) {
			final FeedItem userFeed = this.selectedFeed;
			if (null != userFeed) {
				final int menuId = optionMenu.selectedId;
				// Ids follow the visibility rules set in chooseExecute; every handled case reads
				// the feed stored in selectedFeed.
				switch (menuId) {
				case 0: {
					final CommentPage commentPage = CommentPage
							.getInstance();
					final int userId = GameBigOneScreen.userInfo.userId;
					final boolean is_ownerFeed = userFeed.ownerId == userId;
					commentPage.setNodeObject(userFeed.clone(), is_ownerFeed);
					commentPage.setParentB1(this);
					GameBigOneScreen.c_request(this, 64, true, new Object[] {
							userFeed.id, 0, (byte) 1 });
					break;
				}
				case 1: {
					final int userFeedId = userFeed.id;
					final int userId2 = GameBigOneScreen.userInfo.userId;
					final int stateId = this.stateId;
					GameBigOneScreen.c_request(this, 67, true, new Object[] {
							userFeedId, userId2, stateId, this.feedType,
							this.pageIndex, (byte) 1 });
					break;
				}
				case 2: {
					final ProfileScreen profileScreen = ProfileScreen
							.getInstance();
					profileScreen.setParentB1(this);
					GameBigOneScreen.c_request(this, 69, true,
							new Object[] { userFeed.userId });
					break;
				}
				case 3: {
					// Reloads with the feed author as wall owner, from page 0 with feed type 1.
					final BlogFeedPage feedPage = getInstance();
					feedPage.setParentB1(this);
					this.feedType = 1;
					GameBigOneScreen.c_request(this, 61, true, new Object[] {
							userFeed.userId, 0, (byte) 1, -1 });
					break;
				}
				case 4: {
					final PhotoViewScreen photoViewScreen = PhotoViewScreen
							.getInstance();
					photoViewScreen.setParentB1(this);
					photoViewScreen.viewPhotoByNodeID(userFeed.photoId,
							userFeed.ownerId, null, (byte) 0, false, null,
							(byte) 1, (byte) 1, true);
					break;
				}
				case 5: {
					final AlbumScreen albumPage = AlbumScreen
							.getInstance();
					albumPage.setParentB1(this);
					GameBigOneScreen.c_request(this, 77, true, new Object[] {
							userFeed.userId, userFeed.albumId, (byte) 0, "" });
					break;
				}
				case 6: {
					// Only shows a confirmation message with id 22 here; no delete request is sent
					// in this case.
					final String str = "Bạn có đồng ý xóa bài viết này?";
					GameBigOneScreen.showCNotifyMessage(22, str, this);
					break;
				}
				case 7: {
					GameBigOneScreen.c_request(this, 72, true, new Object[] {
							GameBigOneScreen.userInfo.userId, userFeed.userId });
					break;
				}
				}
			}
		}
	}

	public void sendNewFeedReq() {
		// Trimming means text that is only whitespace counts as empty.
		final String str = this.composer.getTextArea().getText().trim();
		byte[] bytes_attachedImg = this.composer
				.getBytes_attached_img();
		// Rejected only when there is neither text nor an image.
		if (str.length() == 0 && bytes_attachedImg == null) {
			GameBigOneScreen.showCNotifyMessage(-1, "Yêu cầu nhập nội dung", this);
		} else {
			int type;
			if (bytes_attachedImg == null) {
				type = 1;
			} else {
				type = 2;
			}
			int userId = GameBigOneScreen.userInfo.userId;
			if (bytes_attachedImg == null) {
				// Text-only posts send type 1 with length 0, then the single feed-type byte.
				GameBigOneScreen.c_request(this, 62, true, new Object[] { this.stateId, userId,
								(byte) type, str, 0 });
				GameBigOneScreen.connection.sendData(new byte[] { this.feedType });
			} else {
				int length = bytes_attachedImg.length;
				// Expected upload size is the header, the image bytes, 13 fixed bytes, the text's
				// UTF-8 bytes and one byte for the trailing feed type. Example: headerLength 10, a
				// 5000-byte image, text "hi" gives 10 + 5000 + 13 + 2 + 1 = 5026.
				ImagePicker.getInstance().setTotalFileLength(
						MenuActions.headerLength + length + 13 + str.getBytes(StandardCharsets.UTF_8).length + 1);
				// With an image, the request carries the image length, then the image bytes and
				// the feed-type byte follow in that order.
				GameBigOneScreen.c_request(this, 62, false, new Object[] { this.stateId, userId,
								(byte) type, str, length });
				GameBigOneScreen.connection.sendData(bytes_attachedImg);
				GameBigOneScreen.connection.sendData(new byte[] { this.feedType });
			}
		}
	}

	@Override
	public void setCameraData(final int type, final Object data) {
		// Accepts only type 21, the type set in onOptionMenuCamera, then returns to this screen
		// and attaches the bytes to the composer.
		if (type == 21) {
			byte[] bytes = (byte[]) data;
			GameBigOneScreen.setScreen(this, 2);
			this.composer.setBytes_attached_img(bytes);
		}
	}

	/**
	 * Must run before any composer use, because it creates the composer. It also decides which
	 * context items show: 0 only on the user's own wall with feed type 0, 1 only on the own wall
	 * with feed type 1, and 2 and 3 on any own wall.
	 */
	public void setFeedList(final int wallOwnerId, final String wallOwnerName, final int totalPage, final int currentPage, final FeedItem[] listFeed, final byte feedType, final byte permissionViewWall, final byte permissionPostWall) {
		this.stateId = wallOwnerId;
		this.ownerName = wallOwnerName;
		this.pageCount = totalPage;
		this.pageIndex = currentPage;
		this.feedType = feedType;
		this.setPermission_view_wall(permissionViewWall);
		this.setPermission_post_wall(permissionPostWall);
		this.setTitle();
		this.contextMenu.setVisibled(0, GameBigOneScreen.userInfo.userId == this.stateId & this.feedType == 0);
		this.contextMenu.setVisibled(1, GameBigOneScreen.userInfo.userId == this.stateId & this.feedType == 1);
		this.contextMenu.setVisibled(2, GameBigOneScreen.userInfo.userId == this.stateId);
		this.contextMenu.setVisibled(3, GameBigOneScreen.userInfo.userId == this.stateId);
		this.contextMenu.resetPosition();
		this.composer = new NewFeedComposer(0, GameBigOneScreen.userInfo.avatar);
		Vector vector = new Vector();
		vector.add(this.composer);
		// Feed i ends up at list index i + 1 because the composer takes index 0.
		for (int i = 0; i < listFeed.length; ++i) {
			vector.add(listFeed[i]);
		}
		this.itemList.setList(vector, this.listContainer);
		this.itemList.onActivate();
		// Runs last, after pageIndex and pageCount are stored, because the buttons are laid out
		// from them.
		this.buildNaviButtons();
	}

	@Override
	public void setListFileData(final int fileType, final Object data) {
		// Like setCameraData, this acts only on type 21.
		if (fileType == 21) {
			final byte[] bytes_file = (byte[]) data;
			GameBigOneScreen.setScreen(this, 2);
			this.composer.setBytes_attached_img(bytes_file);
		}
	}

	public void setPermission_post_wall(final byte val) {
		this.permissionPostWall = val;
	}

	public void setPermission_view_wall(final byte val) {
		this.permissionViewWall = val;
	}

	/**
	 * The prefix appears only on the user's own wall. The page counter is appended with no
	 * separator, so ownerName "abc", pageIndex 1, pageCount 3 gives prefix + "abc2/3".
	 */
	public void setTitle() {
		String str = "";
		if (this.stateId == GameBigOneScreen.userInfo.userId) {
			if (this.feedType == 1) {
				str = "Trang chủ: ";
			} else {
				str = "Trang cá nhân: ";
			}
		}
		if (this.pageCount > 0) {
			if (this.pageCount == 1) {
				this.titleLabel.setString(str + this.ownerName);
			} else {
				this.titleLabel.setString(str + this.ownerName + (this.pageIndex + 1) + "/" + this.pageCount);
			}
		} else {
			this.titleLabel.setString(str + this.ownerName + "(0)");
		}
	}

	public void showCamerarOptionMenu() {
		this.optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
	}

	public void toPage(final String pageStr) {
		int p = -1;
		try {
			// Text that isn't a number leaves p at -1, which fails the range check and shows the
			// error.
			p = Integer.parseInt(pageStr);
		} catch (Exception exception) {
		}
		// Input is one-based: "3" with pageCount 5 gives pageIndex 2.
		if (p >= 1 && p <= this.pageCount) {
			--p;
			this.pageIndex = p;
			this.setTitle();
			GameBigOneScreen.c_request(this, 61, true, new Object[] { this.stateId, this.pageIndex, this.feedType, -1 });
		} else {
			GameBigOneScreen.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
		}
	}

}
