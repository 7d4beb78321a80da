/*
 * Shows a ranking screen of players inside a group screen: a paged player list, a popup list for
 * choosing which ranking to view, and a context menu with refresh, paging, locate-me, online
 * filter and search. Every refresh or page request goes through GameBigOneScreen.c_request, using
 * code 22 in top mode and code 21 with rankId otherwise. Replies come back through setPlayerList,
 * setTopRankingList, setOffset and showTopRankingListView. The fields topMode, rankId, offset and
 * showAll hold the current view and are shared by all the click handlers. Instances come from the
 * lazy singleton in getInstance.
 */
package vip.game.biggroup;

import java.util.Vector;
import app.net.packet.model.UserInfo;
import app.board.BoardScreen;
import app.input.ContextMenu;
import app.input.ListItem2;
import app.input.OptionMenu;
import app.input.ClosablePopup;
import app.input.ScrollableListView;
import app.input.SpriteButton;
import app.input.TouchSwipeLayer;

public class RankingScreen extends BaseScreen {

	/**
	 * Built on the first getInstance call; clearInstance drops it so the next call builds a fresh
	 * screen.
	 */
	private static RankingScreen instance;
	private ScrollableListView playerList;
	private ScrollableListView topRankList;
	/**
	 * Holds the bottom panel, the player list, the tab, the buttons and, while it is open, the
	 * rank popup; the popup is detached again when it closes.
	 */
	private n.a.f.b_2 container;
	private ContextMenu contextMenu;

	/**
	 * True when the default "Đại gia" ranking is shown (rankId -1 or no choice yet); it decides
	 * between request 22 and request 21 with rankId.
	 */
	private boolean topMode;
	private short rankId;
	private n.a.h.d_2 rankLabel;

	/**
	 * These are final with constant initializers, so Java treats them as compile-time constants,
	 * which lets onContextMenuClick use them as case labels.
	 */
	private final int tagOne = 1;
	private final int tagTwo = 2;
	private final int tagThree = 3;
	private final int tagFour = 4;
	private final int tagEight = 8;



	/**
	 * Page index of the current list; Next and the menu ask for offset + 1 but leave the field
	 * unchanged, and setOffset stores the value from outside.
	 */
	public int offset;

	public boolean showAll;

	public TouchSwipeLayer popupPanel;

	public boolean enabled;
	private String groupName;

	public RankingScreen() {
		screenId = 9;
		float f;
		float f1;
		n.a.h.j_2 sprite;

		// background
		n.a.h.j_2 sprite2 = n.a.h.j_2.sprite("background.jpg");
		f = getWidth();
		f1 = getHeight();
		sprite2.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
		sprite2.setPosition(f / 2.0F, f1 / 2.0F);
		addChild(sprite2);

		// sprite 1
		sprite = n.a.h.j_2.sprite("room_bt_panel.png");
		sprite.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		sprite.setPosition(n.a.m.c_2.ccp(0.0F, 0.0F));

		container = n.a.f.b_2.node_2();
		container.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		container.setContentSize(n.a.m.f_2.make(sprite.getContentSize().a, sprite.getContentSize().b));
		// Centers the scaled container horizontally; with a screen 800 wide, content width 600 and
		// designScale 1, x = (800 - 600) / 2 = 100.
		container.setPosition(n.a.m.c_2.ccp((getContentSize().a - container.getContentSize().a * GameBigOneScreen.designScale) / 2.0F, 7F));
		container.addChild(sprite);
		addChild(container);

		// create list view
		playerList = new ScrollableListView(container, 0.0F, 0.0F, 34F, 0.0F);
		playerList.setItemSelectedTarget(this, "onPlayerItemSelected");
		playerList.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		playerList.setPosition(n.a.m.c_2.ccp(0.0F, 0.0F));
		container.addChild(playerList);

		// sprite 2
		n.a.h.j_2 sprite1 = n.a.h.j_2.sprite("tab2.png");
		// Keeps only the left half of the tab texture, and scaleX stretches it in proportion to
		// the screen width f.
		sprite1.setTextureRect(n.a.m.d_2.make(0.0F, 0.0F, sprite1.getContentSize().a / 2.0F, sprite1.getContentSize().b));
		sprite1.setScaleX(GameBigOneScreen.animationSpeed * f / (sprite1.getContentSize().a * 2.0F));
		sprite1.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		sprite1.setPosition(n.a.m.c_2.ccp(0.0F, container.getContentSize().b * GameBigOneScreen.designScale));
		container.addChild(sprite1);

		// ui 1
		rankLabel = n.a.h.d_2.makeLabel("\u0110\u1ea1i gia", "Arial-BoldMT", 15F);
		rankLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		rankLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.0F));
		// With its anchor at x 0.5, the label is centered a quarter screen width to the right of
		// the tab's left edge, and the more button starts just past the middle.
		rankLabel.setPosition(n.a.m.c_2.ccp(sprite1.getPosition().a + f / 4F, sprite1.getPosition().b + 4F));
		container.addChild(rankLabel);

		// ui 3
		SpriteButton spritebutton = new SpriteButton("more_item_hor.png", tagOne);
		spritebutton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		spritebutton.setPosition(n.a.m.c_2.ccp(f / 2.0F + 5F, sprite1.getPosition().b + 4F));
		spritebutton.setClickTarget(this, "onMoreTopRankClicked");
		container.addChild(spritebutton);

		n.a.h.j_2 moreItemsSprite = n.a.h.j_2.sprite("popup_more_items.png");
		moreItemsSprite.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		moreItemsSprite.setPosition(n.a.m.c_2.ccp(0.0F, 0.0F));

		popupPanel = new TouchSwipeLayer();
		popupPanel.setIsTouchEnabled(true);
		popupPanel.setTouchSwallow(true);
		popupPanel.addChild(moreItemsSprite);
		popupPanel.setContentSize(moreItemsSprite.getContentSize());
		popupPanel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 1.0F)); // top left
		// The anchor is the top-left corner, so x lies 2 past the button's scaled right edge and y
		// is the button's scaled top minus the panel's scaled height.
		popupPanel.setPosition(n.a.m.c_2.ccp(spritebutton.getPosition().a + spritebutton.getContentSize().a * GameBigOneScreen.designScale + 2F, (spritebutton.getPosition().b + spritebutton.getContentSize().b * GameBigOneScreen.designScale) - popupPanel.getContentSize().b * GameBigOneScreen.designScale));

		// ui 4
		popupPanel.setVisible(false);
		container.addChild(popupPanel);

		// create top rank list view
		topRankList = new ScrollableListView(popupPanel, 28F, 5F, 15F, 0.0F);
		topRankList.setItemSelectedTarget(this, "onTopMoreItemSelected");
		topRankList.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		topRankList.setPosition(n.a.m.c_2.ccp(0.0F, 0.0F));
		popupPanel.addChild(topRankList);

		// ui 6
		SpriteButton spritebutton1 = new SpriteButton("button_room.png", tagThree);
		spritebutton1.setIsTouchEnabled(true);
		spritebutton1.setTitle("Xem th\u00eam", "ArialMT", 12, n.a.m.j_2.ccc3(255, 255, 255));
		spritebutton1.setClickTarget(this, "onPlayerNextBtnClick");
		spritebutton1.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		spritebutton1.setPosition(n.a.m.c_2.ccp(2F, playerList.getContentSize().b * GameBigOneScreen.designScale + 7F));
		container.addChild(spritebutton1);

		// ui 7
		f = spritebutton1.getPosition().a;
		SpriteButton spritebutton2 = new SpriteButton("button_room.png", tagThree);
		spritebutton2.setTouchSwallow(true);
		spritebutton2.setTitle("C\u1eadp nh\u1eadt", "ArialMT", 12, n.a.m.j_2.ccc3(255, 255, 255));
		spritebutton2.setClickTarget(this, "onPlayerUpdateBtnClick");
		spritebutton2.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
		spritebutton2.setPosition(n.a.m.c_2.ccp(f + 5F + spritebutton1.getContentSize().a * GameBigOneScreen.designScale, playerList.getContentSize().b * GameBigOneScreen.designScale + 7F));
		container.addChild(spritebutton2);

		// ui 8
		contextMenu = new ContextMenu();
		contextMenu.addItem(tagOne, "C\u1eadp nh\u1eadt");
		contextMenu.addItem(tagTwo, "Xem th\u00eam");
		contextMenu.addItem(tagEight, "T\u00f4i \u0111ang \u1edf \u0111\u00e2u");
		contextMenu.addItem(tagThree, "Hi\u1ec3n th\u1ecb online");
		contextMenu.addItem(tagFour, "T\u00ecm ki\u1ebfm");
		// Z-order 95 keeps the menu drawn above the screen's other children.
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, "onContextMenuClick");
		contextMenu.onActivate();

		// data 1
		offset = 0;
		showAll = false;
		setTitleU("B\u1ea3ng x\u1ebfp h\u1ea1ng");

		topMode = true;
		groupName = "\u0110\u1ea1i gia";
	}
	public static void clearInstance() {
		instance = null;
	}

	public static RankingScreen getInstance() {
		if(instance == null) {
			instance = new RankingScreen();
		}
		return instance;
	}

	@Override
	public void backToPreviousScreen() {
		GameBigOneScreen.setScreen(BigGroupScreen.getInstance(), 2);
	}

	/**
	 * Acts on the text typed into the message box for the selected player: inputMode 5, 4 and 14
	 * each lead to a different request; with no selected player, or any other mode, nothing
	 * happens.
	 */
	@Override
	public void messageBoxInputExecute(String text) {
		PlayerItem player = (PlayerItem) playerList.selectedItem;
		if(inputMode == 5) {
			if(player != null) {
				InviteHelper.c_transferMoney(this, player, text);
			}
		}else if(inputMode == 4){
			if(player != null) {
				// Reset before request 12 is sent.
				BoardScreen.viewingState = -1;
				GameBigOneScreen.c_request(this, 12, false, new Object[] {player.playerId, text, player.flags});
			}
		}else if(inputMode == 14) {
			if(player != null) {
				InviteHelper.c_badAccountInform(this, player, text);
			}
		}
	}

	public void onContextMenuClick(Object sender) {
		switch (((ContextMenu)sender).selectedId) {
		case tagOne: {
			if(topMode) {
				GameBigOneScreen.c_request(this, 22, true, new Object[] {offset, showAll});
			}else{
				GameBigOneScreen.c_request(this, 21, true, new Object[] {offset, showAll, rankId});
			}
			break;
		}
		case tagTwo: {
			if(topMode) {
				GameBigOneScreen.c_request(this, 22, true, new Object[] {offset + 1, showAll});
			}else{
				GameBigOneScreen.c_request(this, 21, true, new Object[] {offset + 1, showAll, rankId});
			}
			break;
		}
		// Toggling the filter restarts at page 0, because the old offset may not exist in the new
		// list.
		case tagThree: {
			showAll = !showAll;
			if(showAll) {
				contextMenu.setItemText(tagThree, "Hi\u1ec3n th\u1ecb to\u00e0n b\u1ed9");
			}else{
				contextMenu.setItemText(tagThree, "Hi\u1ec3n th\u1ecb online");
			}
			if(topMode) {
				GameBigOneScreen.c_request(this, 22, true, new Object[] {0, showAll});
			}else{
				GameBigOneScreen.c_request(this, 21, true, new Object[] {0, showAll, rankId});
			}
			break;
		}
		case tagFour: {
			PlayerSearchPanel panel = PlayerSearchPanel.getInstance();
			ClosablePopup popup = new ClosablePopup();
			popup.setPanel(panel);
			popup.setTitle("T\u00ecm ki\u1ebfm");
			popup.showPopup(GameBigOneScreen.rootLayer);
			break;
		}
		case tagEight: {
			if(topMode) {
				// In top mode -2 is sent in place of a rank id; otherwise the short rankId is
				// widened to int.
				GameBigOneScreen.c_request(this, 92, true, new Object[] {-2, GameBigOneScreen.userInfo.userId});
			}else{
				GameBigOneScreen.c_request(this, 92, true, new Object[] {(int) rankId, GameBigOneScreen.userInfo.userId});
			}
			break;
		}
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		playerList.onActivate();
		contextMenu.setItemText(tagThree, showAll ? "Hi\u1ec3n th\u1ecb to\u00e0n b\u1ed9" : "Hi\u1ec3n th\u1ecb online");
		GameBigOneScreen.selectedTableId = -1;
		topMode = true;
		groupName = "\u0110\u1ea1i gia";
		popupPanel.setVisible(false);
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		contextMenu.onToggleMenu(sender);
	}

	public void onMoreTopRankClicked(Object sender) {
		// A finished close animation detaches the popup in onPopupTopRankShowFinised, so it is
		// re-attached hidden before it is toggled.
		if(popupPanel.getParent() == null) {
			container.addChild(popupPanel);
			popupPanel.setVisible(false);
		}
		if(!popupPanel.getVisible()) {
			// Opening starts from scale 0 and grows to 1 over 0.5 s; closing shrinks to 0 and then
			// runs the detach callback.
			popupPanel.setScale(0.0F);
			popupPanel.setVisible(true);
			popupPanel.runAction(n.a.a.b.c_2.action_3(n.a.a.d.k_2.action(0.5F, 1.0F), 4.0F));
		}else{
			popupPanel.setScale(1.0F);
			n.a.a.c.a_2 action = n.a.a.c.a_2.action(this, "onPopupTopRankShowFinised");
			popupPanel.runAction(n.a.a.d.l_2.actions(n.a.a.b.c_2.action_3(n.a.a.d.k_2.action(0.5F, 0.0F), 4.0F), action));
		}
		topRankList.onActivate();
	}

	public void onPlayerItemSelected(Object sender) {
		// Cancels the move on every item that is not selected, so that only the chosen row stays
		// moved.
		Vector<ListItem2> listItems = (Vector<ListItem2>) playerList.getListItem();
		for(ListItem2 player : listItems) {
			if(!player.selected) {
				player.cancelMove();
			}
		}
		PlayerItem obj = (PlayerItem) playerList.selectedItem;
		if(obj != null)
		{
			// The selected PlayerItem is set as the menu's user data so the menu actions know
			// which player they refer to.
			OptionMenu optionmenu = InviteHelper.getInstance().createPlayerOptionMenu();
			optionmenu.setUserData(obj);
			InviteHelper.c_updatePlayerOptionMenu(this, optionmenu, obj);
			optionmenu.openOptionMenu(GameBigOneScreen.rootLayer);
		}
	}

	public void onPlayerNextBtnClick(Object sender) {
		if(topMode) {
			GameBigOneScreen.c_request(this, 22, true, new Object[] {offset + 1, showAll});
		}else{
			GameBigOneScreen.c_request(this, 21, true, new Object[] {offset + 1, showAll, rankId});
		}
	}

	public void onPlayerUpdateBtnClick(Object sender) {
		if(topMode) {
			GameBigOneScreen.c_request(this, 22, true, new Object[] {offset, showAll});
		}else{
			GameBigOneScreen.c_request(this, 21, true, new Object[] {offset, showAll, rankId});
		}
	}

	public void onPopupTopRankShowFinised() {
		container.removeChild(popupPanel, false);
	}

	/**
	 * Closes the popup the same way the toggle does, then switches the view to the chosen ranking
	 * and asks for its first page with the filter reset.
	 */
	public void onTopMoreItemSelected(Object sender) {
		popupPanel.setScale(1.0F);
		n.a.a.c.a_2 action = n.a.a.c.a_2.action(this, "onPopupTopRankShowFinised");
		popupPanel.runAction(n.a.a.d.l_2.actions(n.a.a.b.c_2.action_3(n.a.a.d.k_2.action(0.5F, 0.0F), 4.0F), action));
		ChoiceItem choiceitem = (ChoiceItem) topRankList.selectedItem;
		rankId = choiceitem.index;
		groupName = choiceitem.text;
		// -1 is the id of the entry that setTopRankingList always puts first, so picking it goes
		// back to top mode.
		if(rankId == -1) {
			topMode = true;
		}else{
			topMode = false;
		}
		offset = 0;
		showAll = false;
		if(topMode) {
			GameBigOneScreen.c_request(this, 22, true, new Object[] {offset, showAll});
		}else{
			GameBigOneScreen.c_request(this, 21, true, new Object[] {offset, showAll, rankId});
		}
	}

	public void setOffset(int i) {
		offset = i;
	}

	/**
	 * Replaces the player list with one PlayerItem per UserInfo; each item gets the same flag. An
	 * empty array gives an empty list, and a null array throws NullPointerException at .length.
	 */
	public void setPlayerList(UserInfo userinfo[], boolean flag) {
		Vector vector = new Vector<>();
		UserInfo userinfo1[] = userinfo;
		int i = userinfo1.length;
		for (int j = 0; j < i; ++j) {
			UserInfo userInfo = userinfo1[j];
			vector.add(new PlayerItem(userInfo.userId, userInfo.userName, userInfo.sex,
					userInfo.job, userInfo.race, userInfo.exp, userInfo.gold,
					userInfo.signature, userInfo.vipLevel, userInfo.flags, flag));
		}

		playerList.setList(vector, container);
		playerList.onActivate();
		// Removing the menu and adding it again puts it back as the newest child at z 95, after
		// anything added since.
		removeChild(contextMenu, false);
		addChild(contextMenu, 95);
	}

	/**
	 * Puts a fixed entry with id -1 ahead of the supplied items, so top mode can always be chosen
	 * from the popup.
	 */
	public void setTopRankingList(ListItem2 alistitem2[]) {
		Vector vector = new Vector<>();
		vector.add(new ChoiceItem((short) -1, "\u0110\u1ea1i gia"));
		for (int i = 0; i < alistitem2.length; i++) {
			vector.add(alistitem2[i]);
		}
		topRankList.setList(vector, popupPanel);
		topRankList.onActivate();
	}

	/**
	 * The caller chooses topMode here, and rankLabel is only updated from groupName in this
	 * method, not when a rank is picked.
	 */
	public void showTopRankingListView(boolean flag) {
		topMode = flag;
		playerList.onActivate();
		topRankList.onActivate();
		contextMenu.setItemText(tagThree, showAll ? "Hi\u1ec3n th\u1ecb to\u00e0n b\u1ed9" : "Hi\u1ec3n th\u1ecb online");
		popupPanel.setVisible(false);
		rankLabel.setString(groupName);
	}

}
