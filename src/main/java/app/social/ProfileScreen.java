/*
 * Shows one user's profile as a scrollable action list inside a panel, with that user's name on a
 * tab strip above it. The list stays empty until SetUserProfile stores the user id in stateId and
 * fills a header row plus numbered items. chooseExecute then acts on the selected row, opening the
 * photo viewer for the header or sending a request keyed by that stored id. getParentParams and
 * loadingScreen pass the id back through request 69 when the screen is reloaded, and a one-item
 * context menu returns to the main menu.
 */
package app.social;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.input.ContextMenu;
import app.input.ScrollableListView;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.BlogFeedPage;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.PhotoViewScreen;
import vip.game.biggroup.UserProfilePanel;

public class ProfileScreen extends BaseScreen {
	private static ProfileScreen instance = null;

	private String userName;
	private int photoNodeId;
	private h_2 panel;
	private d_2 nameLabel;
	private ScrollableListView menu;
	private ContextMenu contextMenu;
	private Vector menuItems;
	public ProfileScreen() {
		this.screenId = 27;

		j_2 bg = j_2.sprite("background.jpg");
		float w = getWidth();
		float h = this.getHeight();
		bg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		bg.setPosition(c_2.ccp(w / 2, h / 2));
		this.addChild(bg);

		j_2 s = j_2.sprite("bg_panel2.png");
		s.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		s.setPosition(c_2.ccp(0, 0));

		panel = h_2.node();
		panel.setContentSize(f_2.make(s.getContentSize().a, s.getContentSize().b));
		panel.setAnchorPoint(c_2.ccp(0,0));

		// Centres the panel horizontally using its scaled width and places it 7 above the bottom.
		panel.setPosition(c_2.ccp((getContentSize().a - panel.getContentSize().a * GameBigOneScreen.designScale)/2, 7));
		panel.addChild(s);
		this.addChild(panel);
		j_2 top = j_2.sprite("tab2.png");
		float w1 = top.getContentSize().a;
		// use the right half of the tab texture, stretched across the panel
		top.setTextureRect(n.a.m.d_2.make(w1/2,0, w1/2,top.getContentSize().b));
		top.setScaleX(panel.getContentSize().a / top.getContentSize().a );
		top.setAnchorPoint(c_2.ccp(0, 0));
		// The tab strip sits on the panel's top edge, and the name label below is placed 5 above
		// that edge.
		top.setPosition(c_2.ccp(0, panel.getContentSize().b * GameBigOneScreen.designScale));
		panel.addChild(top);

		nameLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15);
		nameLabel.setColor(n.a.m.j_2.ccc3(255,255,0));
		nameLabel.setAnchorPoint(c_2.ccp(0.5f,0));
		nameLabel.setPosition(c_2.ccp(panel.getContentSize().a * GameBigOneScreen.designScale / 2,top.getPosition().b + 5));
		panel.addChild(nameLabel);

		menu = new ScrollableListView(panel, 0f, 0.0f, 0f, 0f);
		menu.setItemSelectedTarget(this,"chooseExecute");

		menu.setAnchorPoint(c_2.ccp(0, 0));
		menu.setPosition(c_2.ccp(0, 0));
		panel.addChild(menu);

		contextMenu = new ContextMenu();
		contextMenu.addItem(0, "Màn hình chính");
		contextMenu.onActivate();
		// Added at z-order 95 so the menu draws above the children added earlier at the default
		// order.
		this.addChild(contextMenu,95);
		this.contextMenu.setClickTarget(this,"onContextMenuClick");
		menuItems = new Vector();
		setTitleU("Tài khoản");
	}

	public static void clearInstance(){
		instance = null;
	}

	public static ProfileScreen getInstance() {
		if (instance == null) {
			instance = new ProfileScreen();
		}
		return instance;
	}

	/**
	 * Stores uid in stateId, the id every later action reads through getUser_id, then rebuilds the
	 * list with item ids 1 to 6 that match chooseExecute's cases.
	 */
	public void SetUserProfile(int uid, String uname, int photoNode, String accountName, byte gender, String status) {
		stateId = uid;
		this.userName = uname;
		this.photoNodeId = photoNode;
		Vector items = new Vector();
		items.add(new ProfileHeaderItem(uid,userName,status,photoNodeId));
		nameLabel.setString(userName);
		items.add(new ListItem("Thông tin cá nhân", "ArialMT", 1, true));
		items.add(new ListItem("Xem tường", "ArialMT", 2, true));
		items.add(new ListItem("Xem album", "ArialMT", 3, true));
		items.add(new ListItem("Bạn bè", "ArialMT", 4, true));
		items.add(new ListItem("Blog cá nhân","ArialMT",5,true));
		// The send-message row appears only when viewing someone other than the logged-in user.
		if (uid != GameBigOneScreen.userInfo.userId)
			items.add(new ListItem("Gửi tin nhắn tới " + userName , "ArialMT", 6, true));

		menu.setList(items, panel);
		menu.onActivate();
	}

	public void chooseExecute(Object sender) {
		if (menu.selectedItem instanceof ProfileHeaderItem){
			// The photo viewer opens only when photoNodeId differs from
			// GameBigOneScreen.lastErrorCode.
			if(photoNodeId != GameBigOneScreen.lastErrorCode){
				PhotoViewScreen.getInstance().setParentB1(this);
				PhotoViewScreen.getInstance().viewPhotoByNodeID(photoNodeId, getUser_id(), null, (byte) 0, false, null, (byte) 1, (byte) 1, true);
			}
		} else {

			// Every row other than the header is a ListItem, so the cast holds for lists built by
			// SetUserProfile.
			switch (((ListItem) menu.selectedItem).getId()) {
				case 1: {
					UserProfilePanel.getInstance().setActiveTab(0);
					GameBigOneScreen.c_request(this, 18, true, new Object[]{Integer.valueOf(getUser_id())});
				}
				break;
				case 2: {
					BlogFeedPage.getInstance().setParentB1(this);
					BlogFeedPage.getInstance().feedType = 1;
					GameBigOneScreen.c_request(this,61,true,new Object[]{Integer.valueOf(getUser_id()), Integer.valueOf(0),Byte.valueOf((byte)1),Integer.valueOf(-1)});
				}
				break;
				case 3:{
					AlbumListPage.getInstance().setParentB1(this);
					GameBigOneScreen.c_request(this, 79, true, new Object[]{Integer.valueOf(getUser_id()), Integer.valueOf(0), ""});
				}
				break;
				case 4: {
					FriendListScreen.getInstance().setParentB1(this);
					GameBigOneScreen.c_request(this, 71, true, new Object[]{Integer.valueOf(getUser_id()), Integer.valueOf(0)});
				}
				break;
				case 5:{
					// Blog request for this user: -2 comes first and the user id goes in the fifth
					// slot.
					GameBigOneScreen.c_request(this,132,true,new Object[]{Integer.valueOf(-2),Integer.valueOf(0),Byte.valueOf((byte)0), "",Integer.valueOf(getUser_id()), Byte.valueOf((byte)-1)});
				}
				break;
				case 6: {
					MessageComposeScreen mcs = MessageComposeScreen.getInstance();
					mcs.setNewScreen(getUser_id(), userName, "", (byte) 0);
					mcs.setParentB1(this);
					// Switches straight to the compose screen without a request, after filling in
					// the recipient's id and name.
					GameBigOneScreen.setScreen(mcs, 1);
				}
				break;
			}
		}
	}
	@Override
	public Object[] getParentParams() {
		// Returns the same one-element shape, a user id, that MainMenuScreen sends with request
		// 69, which loadingScreen passes on unchanged.
		return new Object[]{stateId};
	}
	public int getUser_id() {
		return stateId;
	}

	@Override
	public void loadingScreen(Object[] params) {
		MenuActions.featureEnabled = true;
		GameBigOneScreen.c_request(this, 69, true, params);
	}

	public void onContextMenuClick(Object sender){
		switch(((ContextMenu)sender).selectedId){
			case 0:{
				// Context item 0 returns to the main menu with state 2.
				MainMenuScreen.getInstance().goToBlogMainMenu(2);
			}
			break;
		}
	}
	@Override
	public void onMenuButtonClicked(Object sender){
		contextMenu.onToggleMenu(sender);
	}
	@Override
	public void setParentB1(BaseScreen b1) {
		super.setParentB1(b1);
	}


}
