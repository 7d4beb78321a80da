/*
 * Builds and runs the lobby screen. The constructor sets up a background, a bottom panel with the
 * avatar, name and balance, a list of game icons, a row of shortcut buttons and a context menu.
 * Each control is wired by method name through setClickTarget to a handler here. Most handlers
 * turn a tap into a GameBigOneScreen.c_request call with a numeric code and arguments, or open
 * another screen or popup. onActivate refreshes the labels and menu entries from the shared
 * GameBigOneScreen.userInfo on each visit. When bit 0x40 of userInfo.flags is set, most normal
 * controls are hidden and a grid of small buttons is shown instead.
 */
package vip.game.biggroup;

import java.util.ArrayList;
import java.util.Vector;

import n.a.a.c.a_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.h.l_2;
import n.a.h.m_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.board.SoundManager;
import app.reward.FreeXuScreen;
import app.social.ContactPage;
import app.social.MainMenuScreen;
import app.input.ClosablePopup;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.PressButton;
import app.input.SelectableList;
import app.input.SizedImage;
import app.input.SpriteButton;
import utils.FacebookHelper;
import utils.MenuItemFactory;
import app.net.packet.model.RoleInfo;

public class BigGroupScreen extends BaseScreen {
	/**
	 * Cached screen returned by getInstance; it stays null until the first call or after
	 * clearInstance.
	 */
	private static BigGroupScreen instance = null;

	PhotoFrame avatar;
	d_2 nameLabel;
	d_2 coinLabel;
	SpriteButton plusMoneyButton;
	SelectableList itemList;
	j_2 kmIcon;
	/**
	 * Count label on the news button's alert badge; onActivate shows or hides the badge through
	 * this label's parent.
	 */
	d_2 alertCountLabel;
	j_2 newGameBadge;
	ContextMenu contextMenu;

	/**
	 * After this, the next getInstance call builds a fresh screen, so the constructor runs again
	 * and reads the current userInfo flags.
	 */
	public static void clearInstance() {
		instance = null;
	}

	public static BigGroupScreen getInstance() {
		if (instance == null) {
			instance = new BigGroupScreen();
		}
		return instance;
	}

	/**
	 * Everything here runs once per instance, so later flag changes only reach layout decisions
	 * through onActivate or a rebuilt instance.
	 */
	public BigGroupScreen() {
		screenId = 5;
		h_2 listLayer;
		j_2 backgroundSprite = j_2.sprite("background.jpg");
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		backgroundSprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		backgroundSprite.setPosition(screenWidth / 2, screenHeight / 2);
		addChild(backgroundSprite);

		// Pending requests are cleared here and again in onActivate, so none carry over from an
		// earlier screen.
		GameBigOneScreen.pendingRequests.removeAllElements();

		// Small-button grid, built only when flag bit 0x40 is set; ids 6 and 8 are skipped,
		// leaving seven buttons.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			int smallButtonCount = 0;
			int[] smallButtonIds = new int[] { 1, 2, 3, 7, 6, 11, 9, 8, 18 };
			int y = 0;
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 3; col++) {
					if (smallButtonIds[row * 3 + col] == 6) {
						continue;
					}
					if (smallButtonIds[row * 3 + col] == 20) {
						continue;
					}
					if (smallButtonIds[row * 3 + col] == 8) {
						continue;
					}

					// The sprite frame comes from the array index row*3+col, so skipped ids leave
					// gaps in frame numbers but not in the layout, which uses smallButtonCount.
					SpriteButton button = new SpriteButton("m_buttons.png",
							row * 3 + col, 5, 2);
					button.setAnchorPoint(c_2.ccp(0f, 0f));
					// four buttons per row, laid out downwards from the top
					y = smallButtonCount / 4;
					// Example: id 18 sits at index 8 but is the seventh button placed (count 6),
					// so x = 6%4*120+14 = 254 and y row = 6/4 = 1, giving screenHeight-250.
					button.setPosition(c_2.ccp(smallButtonCount % 4 * 120 + 14, screenHeight - 150 - y * 100));
					smallButtonCount++;
					button.setUserData(smallButtonIds[row * 3 + col]);
					addChild(button);
					button.setClickTarget(this, "chooseExecute");
				}
			}
		}

		j_2 bottomPanelSprite = j_2.sprite("bottom_panel.png");
		bottomPanelSprite.setAnchorPoint(c_2.ccp(0f, 0f));
		bottomPanelSprite.setPosition(c_2.ccp(0, 0));
		addChild(bottomPanelSprite);

		j_2 avatarPanelSprite = j_2.sprite("avatar_panel.png");
		avatarPanelSprite.setAnchorPoint(c_2.ccp(0f, 0f));
		avatarPanelSprite.setPosition(c_2.ccp(1, 1));
		bottomPanelSprite.addChild(avatarPanelSprite);

		this.avatar = new PhotoFrame(GameBigOneScreen.userInfo.avatar,
				"avatar_default.png");
		this.avatar.setCSize(f_2.make(GameBigOneScreen.animationSpeed * 50,
				GameBigOneScreen.animationSpeed * 50));

		PressButton tempButton = new PressButton(this.avatar);
		tempButton.setClickTarget(this, "onICPhotoClicked");
		tempButton.setAnchorPoint(c_2.ccp(0, 0f));
		tempButton.setPosition(c_2.ccp(3, 3f));
		bottomPanelSprite.addChild(tempButton);

		this.nameLabel = d_2.makeLabel("", "Arial-BoldMT", 12f);
		nameLabel.setAnchorPoint(c_2.ccp(0f, 0f));
		nameLabel.setPosition(c_2.ccp(58f, 20f));
		nameLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		bottomPanelSprite.addChild(nameLabel);

		j_2 coinIconSprite = j_2.sprite("xu_gold.png");
		// show only the right half of the coin image
		coinIconSprite.setTextureRect(n.a.m.d_2.make(coinIconSprite
				.getContentSize().a / 2f, 0, coinIconSprite.getContentSize().a / 2f,
				coinIconSprite.getContentSize().b));
		coinIconSprite.setAnchorPoint(c_2.ccp(0f, 0f));
		coinIconSprite.setPosition(c_2.ccp(58f, 2f));
		bottomPanelSprite.addChild(coinIconSprite);

		this.coinLabel = d_2.makeLabel("", "Arial-BoldMT", 11f);
		this.coinLabel.setAnchorPoint(c_2.ccp(0f, 0f));
		this.coinLabel.setPosition(c_2.ccp(77f, 2f));
		this.coinLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		bottomPanelSprite.addChild(coinLabel);

		// Its x is set again in onActivate and updateBalanceLabel once the balance text's width is
		// known.
		this.plusMoneyButton = new SpriteButton("plus_money.png", 1);
		this.plusMoneyButton.setTouchMargin(30f, 20f);
		this.plusMoneyButton.setAnchorPoint(c_2.ccp(0f, 0f));
		this.plusMoneyButton.setPosition(c_2.ccp(122f, 2f));
		this.plusMoneyButton.setClickTarget(this, "plusMoneyClicked");
		bottomPanelSprite.addChild(this.plusMoneyButton);

		// Under flag 0x40 the balance icon, label and plus button are hidden but still built, so
		// later code can use them without null checks.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			coinIconSprite.setVisible(false);
			coinLabel.setVisible(false);
			plusMoneyButton.setVisible(false);
		}

		listLayer = h_2.node();
		listLayer.setContentSize(GameBigOneScreen.animationSpeed * screenWidth,
				(screenHeight -80) * GameBigOneScreen.animationSpeed);
		listLayer.setAnchorPoint(c_2.ccp(0f, 0f));
		listLayer.setPosition(c_2.ccp(5f, 45f));

		this.itemList = new SelectableList(2, listLayer, 0f, 0f, 0f, 5f);
		this.itemList.setItemSelectedTarget(this, "onGVGameItemSelected");

		// Each id becomes one GameIconItem; onGVGameItemSelected sends the tapped item's id as the
		// selected table id.
		int icons[] = { 5, 6, 20, 7, 22, 10, 9, 17, 11, 2, 21, 19, 4, 12 };
		Vector buttonList = new Vector();
		GameIconItem button;
		for (int i = 0; i < icons.length; i++) {
			button = new GameIconItem(icons[i]);
			button.offsetX = 25f;
			button.offsetY = 38f;
			buttonList.add(button);
		}

		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			listLayer.setVisible(false);
		}
		addChild(listLayer);
		// setList is called after listLayer has been added to the screen and before itemList
		// becomes the layer's child.
		this.itemList.setList(buttonList, listLayer);
		this.itemList.setAnchorPoint(c_2.ccp(0f, 0f));
		this.itemList.setPosition(c_2.ccp(0f, 0f));
		listLayer.addChild(this.itemList);

		SpriteButton coinsButton = new SpriteButton("g_button_coins.png", 1);
		coinsButton.setTouchSwallow(true);
		coinsButton.setAnchorPoint(c_2.ccp(1f, 0f));
		coinsButton.setAnchorPointScale(c_2.ccp(1f, 0f));
		// Right-aligns the button: x is screen width plus 2 minus its scaled width.
		coinsButton.setPosition(c_2.ccp(
				GameBigOneScreen.getWidth() + 2f - coinsButton.getContentSize().a
						* GameBigOneScreen.designScale, 0f));
		coinsButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		coinsButton.setClickTarget(this, "plusMoneyClicked");

		// two-frame animated icon shown on the coins button
		ArrayList animList = new ArrayList();
		SizedImage spr = new SizedImage("icon_km.png", 40f, 40f);
		// Cuts frames 1 and 2 from the icon_km atlas and registers them in the shared frame cache
		// as icon_km.png1 and icon_km.png2. Each frame is then read back from the cache into
		// animList.
		for (int i = 1; i <= 2; i++) {
			j_2 spt = MenuItemFactory.createSpriteFromAtlas(spr, 1, i);
			l_2 tmpSpF = l_2.frame(spt.getTexture(),
					spt.getTextureRect(), c_2.zero());
			m_2.sharedSpriteFrameCache().addSpriteFrame(tmpSpF,
					"icon_km.png" + i);
			animList.add(m_2.sharedSpriteFrameCache()
					.getSpriteFrame("icon_km.png" + i));
		}

		this.kmIcon = j_2.sprite((l_2) animList.get(0));
		this.kmIcon.setAnchorPoint(c_2.ccp(0f, 0f));
		// Places the icon at the coins button's top-right corner: button size minus icon size,
		// both scaled by designScale.
		this.kmIcon.setPosition(c_2
				.ccp(coinsButton.getContentSize().a * GameBigOneScreen.designScale
						- this.kmIcon.getContentSize().a
						* GameBigOneScreen.designScale,
						coinsButton.getContentSize().b
								* GameBigOneScreen.designScale
								- this.kmIcon.getContentSize().b
								* GameBigOneScreen.designScale));

		// Builds a 0.5-second animation over the two cached frames and wraps it in an outer action
		// before running it on kmIcon.
		n.a.a.a.c_2 a = n.a.a.a.c_2.action(n.a.a.d.a_2.action(0.5f,
				n.a.h.a_2.animation("icon_km.png", animList), true));
		coinsButton.addChild(this.kmIcon);
		this.kmIcon.runAction(a);
		// Starting visibility comes from promotionAlertVisible; after that, setNewKMAlertVisible
		// toggles it.
		this.kmIcon.setVisible(GameBigOneScreen.promotionAlertVisible);
		this.addChild(coinsButton, 1);

		// The coins button is hidden when bit 0x40 or bit 0x80 is set, unlike the other shortcut
		// buttons, which only check 0x40.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0
				|| (GameBigOneScreen.userInfo.flags & 0x80) > 0) {
			coinsButton.setVisible(false);
		}

		SpriteButton mxh = new SpriteButton("button_mxh.png", 1);
		mxh.setTouchSwallow(true);
		mxh.setAnchorPoint(c_2.ccp(1f, 0f));
		mxh.setAnchorPointScale(c_2.ccp(1f, 0f));
		mxh.setPosition(c_2.ccp(340f, 0f));
		mxh.setShrinkParameter(0.95f, 0.95f, 0.97f);
		mxh.setClickTarget(this, "mangXHClicked");
		this.addChild(mxh, 1);

		SpriteButton newGame = new SpriteButton("taigame-button_giaitri.png", 1);
		newGame.setTouchSwallow(true);
		newGame.setAnchorPoint(c_2.ccp(0f, 0f));
		newGame.setAnchorPointScale(c_2.ccp(0.5f, 1f));
		newGame.setPosition(c_2.ccp(280f, 0f));
		newGame.setShrinkParameter(0.95f, 0.95f, 0.97f);
		newGame.setClickTarget(this, "newGamesClicked");
		this.addChild(newGame, 1);

		SpriteButton ent = new SpriteButton("g_button_ent.png", 1);
		ent.setTouchSwallow(true);
		ent.setAnchorPoint(c_2.ccp(0f, 0f));
		ent.setAnchorPointScale(c_2.ccp(0.5f, 1f));
		ent.setPosition(c_2.ccp(220f, 0f));
		ent.setShrinkParameter(0.95f, 0.95f, 0.97f);
		ent.setClickTarget(this, "entertainmentClicked");
		this.addChild(ent, 1);

		SpriteButton fx = new SpriteButton("free_xu.png", 1);
		fx.setTouchSwallow(true);
		fx.setAnchorPoint(c_2.ccp(1f, 0f));
		fx.setAnchorPointScale(c_2.ccp(1f, 0f));
		fx.setPosition(c_2.ccp(160f, 0f));
		fx.setShrinkParameter(0.95f, 0.95f, 0.97f);
		fx.setClickTarget(this, "freeXuClicked");
		this.addChild(fx, 1);

		SpriteButton news = new SpriteButton("g_button_news.png", 1);
		news.setTouchSwallow(true);
		news.setAnchorPoint(c_2.ccp(0f, 0f));
		news.setPosition(c_2.ccp(0f, screenHeight -60));
		news.setClickTarget(this, "newsClicked");
		this.addChild(news, 1);

		j_2 alertBG = j_2.sprite("alert_item.png");

		this.alertCountLabel = d_2.makeLabel("0", "Arial-BoldMT", 12f);
		this.alertCountLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		this.alertCountLabel.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		this.alertCountLabel.setPosition(c_2.ccp(alertBG.getContentSize().a
				* GameBigOneScreen.designScale / 2f, alertBG.getContentSize().b
				* GameBigOneScreen.designScale / 2f));
		alertBG.addChild(this.alertCountLabel);
		alertBG.setAnchorPoint(c_2.ccp(0f, 0f));
		// Example with designScale 1, a news button 60 wide and a badge 20 high and 20 wide: x =
		// 60-10-5 = 45 and y = 10-5 = 5.
		alertBG.setPosition(c_2.ccp(news.getContentSize().a
				* GameBigOneScreen.designScale - alertBG.getContentSize().a
				* GameBigOneScreen.designScale / 2f - 5f, alertBG.getContentSize().b
				* GameBigOneScreen.designScale / 2f - 5f));
		alertBG.setVisible(false);
		news.addChild(alertBG);

		this.newGameBadge = j_2.sprite("taigame_new-button.png");
		this.newGameBadge.setAnchorPoint(c_2.ccp(0f, 0f));
		// The badge's center sits 5 units in from the top-right corner of the new-games button, so
		// about half of it overhangs that corner.
		this.newGameBadge.setPosition(c_2.ccp(newGame.getContentSize().a * GameBigOneScreen.designScale
				- this.newGameBadge.getContentSize().a
				* GameBigOneScreen.designScale / 2f - 5f, newGame.getContentSize().b
				* GameBigOneScreen.designScale
				- this.newGameBadge.getContentSize().b
				* GameBigOneScreen.designScale / 2f - 5f));
		this.newGameBadge.setVisible(false);
		newGame.addChild(this.newGameBadge);

		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			mxh.setVisible(false);
			ent.setVisible(false);
			fx.setVisible(false);
			newGame.setVisible(false);
			news.setVisible(false);
		}

		// Item ids are the keys that onContextMenuClick switches on and that onActivate uses to
		// show or hide entries.
		this.contextMenu = new ContextMenu();
		this.contextMenu.addItem(18, "Tìm kiếm người chơi");
		this.contextMenu.addItem(15, "Kích hoạt tài khoản");
		this.contextMenu.addItem(17, "Chuyển server");
		this.contextMenu.addItem(19, "Mời chơi Facebook");
		this.contextMenu.addItem(22, "Diễn đàn");
		this.contextMenu.addItem(21, "Sổ liên hệ");
		this.contextMenu.addItem(10, "Tặng bạn bè");
		this.contextMenu.addItem(13, "Cập nhật phiên bản");
		this.contextMenu.addItem(20, "Mua VIP");
		this.contextMenu.addItem(12, "Góp ý");
		// onActivate is called here before the click target is set, and onActivate later calls
		// resetPosition after changing entry visibility.
		this.contextMenu.onActivate();
		this.contextMenu.setClickTarget(this, "onContextMenuClick");
		this.addChild(this.contextMenu, 95);
	}

	@Override
	public void backToPreviousScreen() {
		// Back does not leave the screen directly; it shows a confirmation message of type 3 with
		// this screen as the listener.
		GameBigOneScreen.showCNotifyMessage(3,
				"Bạn thực sự muốn thoát?", this);
	}

	public void entertainmentClicked(Object $foo) {
		// Sends request 132 with -1 as the first argument; newsClicked sends the same request with
		// -4 first and identical remaining arguments.
		GameBigOneScreen.c_request(this, 132, true, new Object[] { new Integer(-1),
				new Integer(0), (byte) 0, "", new Integer(-1), (byte) -1 });
	}

	public void freeXuClicked(Object $foo) {
		GameBigOneScreen.setScreen(FreeXuScreen.getInstance(), 1);
	}

	public void mangXHClicked(Object $foo) {
		MainMenuScreen.getInstance().goToBlogMainMenu(1);
	}

	@Override
	public void messageBoxInputExecute(String input) {
		// inputMode decides what the text box was for. Mode 3 sends the text as-is with request 25
		// and then clears the shared editor. Mode 2 validates a phone number. Any other mode does
		// nothing.
		if (inputMode == 3) {
			GameBigOneScreen.c_request(this, 25, true, new Object[] { input });
			GameBigOneScreen.chatTextEditor.setText("");
		} else if (inputMode == 2) {

			// Trimming first means input made only of spaces gets the empty-input prompt, not the
			// invalid-number message.
			input = input.trim();

			if (input.length() == 0) {
				GameBigOneScreen.showCNotifyMessage(-1,
						"Vui lòng nhập số điện thoại người nhận", this);
			} else {
				if (!ByteUtils.isPhoneNumber(input)) {
					GameBigOneScreen.showCNotifyMessage(-1, "Số điện thoại không hợp lệ",
							this);
				} else {
					GameBigOneScreen.c_request(this, 40, true,
							new Object[] { input });
				}
			}
		}
	}

	public void newGamesClicked(Object $foo) {
		GameBigOneScreen.c_request(this, 754, true, null);
	}

	public void newsClicked(Object $foo) {
		GameBigOneScreen.c_request(this, 132, true, new Object[] { new Integer(-4),
				new Integer(0), (byte) 0, "", new Integer(-1), (byte) -1 });
	}

	@Override
	public void onActivate() {
		// Clearing the table, room, seat and match ids marks the user as back in the lobby,
		// outside any table.
		GameBigOneScreen.userInfo.tableId = 0;
		GameBigOneScreen.userInfo.roomId = 0;
		GameBigOneScreen.userInfo.seatId = 0;
		GameBigOneScreen.userInfo.matchId = 0;

		// bonusCode is cast to int for display, so any fractional part is dropped from the badge
		// count.
		if (GameBigOneScreen.bonusCode > 0) {
			this.alertCountLabel.setString("" + (int) GameBigOneScreen.bonusCode);
			this.alertCountLabel.getParent().setVisible(true);
		} else {
			this.alertCountLabel.getParent().setVisible(false);
		}

		GameBigOneScreen.pendingRequests.removeAllElements();

		if (GameBigOneScreen.userInfo.facebookEnabled) {
			this.contextMenu.setVisibled(19, true);
		} else {
			this.contextMenu.setVisibled(19, false);
		}

		// Entry 15 is shown only while bit 4 is clear, and entry 17 only while bit 32 is set.
		if ((GameBigOneScreen.userInfo.flags & 4) == 0) {
			this.contextMenu.setVisibled(15, true);
		} else {
			this.contextMenu.setVisibled(15, false);
		}

		if ((GameBigOneScreen.userInfo.flags & 32) > 0) {
			this.contextMenu.setVisibled(17, true);
		} else {
			this.contextMenu.setVisibled(17, false);
		}

		// This check runs after the bit-4 check, so under flag 0x40 entry 15 stays hidden even
		// when bit 4 is clear.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			this.contextMenu.setVisibled(15, false);
			this.contextMenu.setVisibled(20, false);
		}
		// Called after all visibility changes so the menu lays out only the visible entries.
		this.contextMenu.resetPosition();

		nameLabel.setString(d_2.adaptTextByWidth(GameBigOneScreen.userInfo.name, 150,
				"Arial-BoldMT", 12));

		this.coinLabel.setString(ByteUtils.getDisplayAmount(
				GameBigOneScreen.userInfo.money, '.'));
		// Keeps the plus button just right of the balance text. Example: label x 77, text width 30
		// at scale 1 gives x = 77+30+4 = 111.
		this.plusMoneyButton.setPosition(this.coinLabel.getPosition().a
				+ this.coinLabel.getContentSize().a * GameBigOneScreen.designScale + 4, 2);
		this.itemList.onActivate();

		this.avatar.resetPhoto(GameBigOneScreen.userInfo.avatar);
		super.onActivate();
	}

	public void onConnectServer() {
		GameBigOneScreen.c_request(this, 1, true, null);
	}

	/**
	 * The restricted-mode small buttons: 18 is the lobby menu's player search, the other ids are
	 * the social menu's (MainMenuScreen.chooseExecute).
	 */
	public void chooseExecute(Object sender) {
		// Button ids come from the user data set in the constructor's small-button loop.
		int id = ((Integer) ((SpriteButton) sender).getUserData()).intValue();
		if (id == 18) {
			// Reuses the context-menu path by storing 18 as its selected id and calling the
			// handler directly, so player search opens without showing the menu.
			this.contextMenu.selectedId = id;
			onContextMenuClick(this.contextMenu);
		} else {
			MainMenuScreen.getInstance().chooseExecute(sender);
		}
	}

	public void onContextMenuClick(Object sender) {
		ContextMenu menu = (ContextMenu) sender;
		int i = menu.selectedId;
		// Dispatches on the id of the tapped context-menu entry; ids with no case, such as 9's
		// neighbors 11, 14 and 16, fall to default and do nothing.
		switch (i) {
		case 9: {
			GameBigOneScreen.c_request(this, 754, true, null);
		}
			break;
		case 10: {
			// Both this entry and onICPhotoClicked send request 18 with the user's own id, but
			// this one first switches the profile panel to tab 2.
			UserProfilePanel.getInstance().setActiveTab(2);
			GameBigOneScreen.c_request(this, 18, true, new Object[] { new Integer(
					GameBigOneScreen.userInfo.userId) });
		}
			break;
		case 12: {
			GameBigOneScreen.chatTextEditor.setMaxLength(100);
			this.showMessageInput(0, "Nội dung góp ý", 3);
		}
			break;
		case 13: {
			GameBigOneScreen.c_request(this, 52, true, null);
		}
			break;
		case 15: {
			GameBigOneScreen.c_request(this, 127, true, null);
		}
			break;
		case 17: {
			GameBigOneScreen.c_request(this, 135, true, null);
		}
			break;
		// Shows the shared PlayerSearchPanel instance inside a new closable popup on the root
		// layer.
		case 18: {
			PlayerSearchPanel panel = PlayerSearchPanel.getInstance();
			ClosablePopup popup = new ClosablePopup();
			popup.setPanel(panel);
			popup.setTitle("Tìm kiếm");
			popup.showPopup(GameBigOneScreen.rootLayer);
		}
			break;
		case 19: {
			FacebookHelper.getInstance().inviteFriendNoLogin();
		}
			break;
		case 20: {
			GameBigOneScreen.showCNotifyMessage(
					29,
					"Bạn có muốn mua bảo bối này không?", this)
					.setData(new Object[] { new Integer(80) });
		}
			break;
		case 21: {
			// The contact page gets this screen as its parent before request 27 is sent.
			ContactPage.getInstance().setParentB1(this);
			GameBigOneScreen.c_request(this, 27, true, new Object[] { new Integer(0) });
		}
			break;
		case 22: {
			GameBigOneScreen.c_request(null, 128, true, new Object[] {
					new Integer(2000242), new Byte((byte) 1) });
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Detaches and re-attaches the context menu on every entry. This re-add passes no z-order,
		// unlike the 95 used in the constructor.
		this.removeChild(this.contextMenu, false);
		this.addChild(this.contextMenu);
	}

	public void onGVGameItemSelected(Object sender) {
		// Reads the selection from itemList, not from sender.
		GameIconItem item = (GameIconItem) this.itemList.selectedItem;
		SoundManager.playSound(13);
		// The room list is emptied before request 2, so tables from an earlier game are not shown
		// while the new list loads.
		RoomListScreen.getInstance().clearTableList();
		GameBigOneScreen.selectedTableId = item.getId();
		GameBigOneScreen.userInfo.roomId = -1;
		GameBigOneScreen.c_request(this, 2, true,
				new Object[] { new Integer(GameBigOneScreen.selectedTableId) });
	}

	public void onICPhotoClicked(Object $foo) {
		GameBigOneScreen.c_request(null, 18, true, new Object[] { new Integer(
				GameBigOneScreen.userInfo.userId) });
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		contextMenu.onToggleMenu(sender);
	}

	public void onOptionMenuServerList(Object sender) {
		OptionMenu menu = (OptionMenu) sender;
		// The roles array comes from showServerList, which stores it with setUserData.
		RoleInfo[] roles = (RoleInfo[]) menu.getUserData();
		for (int i = 0; i < roles.length; i++) {
			RoleInfo role = roles[i];
			// Matches the tapped menu id against each role's roleId, the same id showServerList
			// used for each menu item.
			if (role.roleId == menu.selectedId) {
				// drop the current connection and reconnect to the chosen server after a delay
				GameBigOneScreen.serverName = role.guildName;
				GameBigOneScreen.serverPort = role.roleLevel;
				GameBigOneScreen.connection.closeConnection(-1);
				GameBigOneScreen.connection = null;
				// Clears bit 0 of stateFlags and resets loginMode before the old connection is
				// dropped and replaced.
				GameBigOneScreen.stateFlags &= ~1;
				GameBigOneScreen.userInfo.loginMode = 0;
				GameBigOneScreen.c_request();
				// After a 3-second delay, onConnectServer sends request 1 over the new connection.
				a_2 f = a_2.action(this, "onConnectServer");
				this.runAction(n.a.a.d.l_2.actions(n.a.a.d.c_2.action_3(3f), f));
			}
		}
	}

	public void plusMoneyClicked(Object $foo) {
		TopupShopPanel.getInstance().setActiveTab(0);
		// plusMoneyButton and coinsButton share this handler, which opens the top-up panel on tab
		// 0 before sending request 5.
		GameBigOneScreen.c_request(null, 5, true, null);
	}

	public void setNewGameAlertVisible(boolean v) {
		this.newGameBadge.setVisible(v);
	}

	public void setNewKMAlertVisible(boolean v) {
		// kmIcon keeps its looping animation while hidden, so showing it again needs no restart.
		this.kmIcon.setVisible(v);
	}

	public void showServerList(RoleInfo[] roles) {
		OptionMenu menu = new OptionMenu("Lựa chọn");
		for (int i = 0; i < roles.length; i++) {
			RoleInfo role = roles[i];
			menu.addItem(role.roleId, role.roleName, "om.png");
		}
		// The roles are passed to both setData and setUserData; onOptionMenuServerList reads them
		// back through getUserData.
		menu.setData(roles);
		menu.onActivate();
		menu.setClickTarget(this, "onOptionMenuServerList");
		menu.setUserData(roles);
		menu.openOptionMenu(GameBigOneScreen.rootLayer);
	}

	public void updateBalanceLabel() {
		this.coinLabel.setString(ByteUtils.getDisplayAmount(
				GameBigOneScreen.userInfo.money, '.'));
		// Same placement as in onActivate, so the plus button follows the label when the balance
		// text changes width.
		this.plusMoneyButton.setPosition(this.coinLabel.getPosition().a
				+ this.coinLabel.getContentSize().a * GameBigOneScreen.designScale + 4, 2);
	}
}
