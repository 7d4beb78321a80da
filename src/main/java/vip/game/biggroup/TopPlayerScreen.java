/*
 * Shows a paged list of top players for the selected game, plus a context menu that refreshes,
 * pages forward, toggles the online filter, locates the current user or opens a player search. The
 * paging state lives in pageIndex and showAll, and every list request (id 45) sends both along
 * with gameTitle. setPlayerList turns a UserInfo array into list rows. Selecting a row opens a
 * player option menu, and text typed into a later input box is routed by inputMode in
 * messageBoxInputExecute.
 */
package vip.game.biggroup;

import java.util.Vector;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.net.packet.model.UserInfo;
import app.input.ClosablePopup;
import app.input.ContextMenu;
import app.input.ListItem2;
import app.input.OptionMenu;
import app.input.ScrollableListView;
import app.board.BoardScreen;

public class TopPlayerScreen extends BaseScreen{
	private static TopPlayerScreen instance = null;		
	private ScrollableListView playerList;
	private ContextMenu contextMenu;
	/**
	 * Game id for the list; it is read from GameBigOneScreen.selectedTableId on each onEnter and
	 * sent with requests 45 and 92.
	 */
	private int gameTitle;
	public int pageIndex;
	public boolean showAll;
	public TopPlayerScreen(){
		screenId = 9;
		j_2 background = j_2.sprite("background.jpg");
		float w = getWidth();
		float h = getHeight();
		setContentSize(f_2.make(getContentSize().a * GameBigOneScreen.animationSpeed, getContentSize().b * GameBigOneScreen.animationSpeed ));
		background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		background.setPosition(c_2.ccp(w / 2, h / 2));
		addChild(background);
		
		playerList = new ScrollableListView(this, 7, 3, 3, 7);
		// Selection is bound by method name to onPlayerItemSelected.
		playerList.setItemSelectedTarget(TopPlayerScreen.this, "onPlayerItemSelected");
		playerList.setAnchorPoint(c_2.ccp(0,0));
		playerList.setPosition(c_2.ccp(0,0));
		addChild(playerList);
		
		contextMenu = new ContextMenu();
		contextMenu.addItem(1, "Cập nhật");
		contextMenu.addItem(2, "Xem thêm");
		contextMenu.addItem(3, "Tôi đang ở đâu");
		contextMenu.addItem(4, "Hiển thị online");
		contextMenu.addItem(5, "Tìm kiếm");
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, "onContextMenuClick");
		contextMenu.onActivate();
					
		pageIndex = 0;
		showAll = false;
		// gameTitle still holds its default 0 here; onEnter sets it and rebuilds the title.
		setTitleU("Cao thủ " + BoardScreen.getGameTitleAgg(this.gameTitle));				
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	public static TopPlayerScreen getInstance(){
		if (instance == null){																	
			instance = new TopPlayerScreen();						
		}			
		return instance;			
	}
	
	@Override
	public void backToPreviousScreen() {		
		GameBigOneScreen.setScreen(RoomListScreen.getInstance(), 2);		
	}
	
	@Override
	public void messageBoxInputExecute(String text) {
		// Every branch needs a selected row; with none selected the typed text is dropped, and the
		// same happens for any inputMode other than 5, 4 or 14.
		PlayerItem o = (PlayerItem) playerList.selectedItem;
		
		if (inputMode == 5) {
			if (o != null) {				
				InviteHelper.c_transferMoney(this, o, text);
			}					
		} else if (inputMode == 4) {
			if (o != null) {	
				// viewingState is set to -1 before request 12 goes out with the player id, the
				// typed text and the player's game id.
				BoardScreen.viewingState = -1;		
				GameBigOneScreen.c_request(this, 12, false,
						new Object [] {Integer.valueOf(o.playerId), text, Byte.valueOf(o.gameId)});
			}			
		} else if (inputMode == 14) {
			if (o != null) {				
				InviteHelper.c_badAccountInform(this, o, text);
			}
		}		
	}
	
	public void onContextMenuClick(Object sender) {		
		ContextMenu m = ((ContextMenu) sender);
		switch (m.selectedId) {
		case 1:
			GameBigOneScreen.c_request(this, 45, true, new Object [] {Integer.valueOf(pageIndex), Boolean.valueOf(showAll), Integer.valueOf(gameTitle)});
			break;
		case 2:
			// Incremented before the request, so each press asks for the next page; no upper bound
			// is checked here.
			pageIndex++;
			GameBigOneScreen.c_request(this, 45, true, new Object [] {Integer.valueOf(pageIndex), Boolean.valueOf(showAll), Integer.valueOf(gameTitle)});
			break;
		case 5:
		{			
			PlayerSearchPanel panel = PlayerSearchPanel.getInstance();					
			ClosablePopup popupPanel = new ClosablePopup();
			popupPanel.setPanel(panel);		
			popupPanel.setTitle("Tìm kiếm");					
			popupPanel.showPopup(GameBigOneScreen.rootLayer);
		}
			break;
		case 3:
			// Sends the game id and the logged-in user's id rather than the selected row.
			GameBigOneScreen.c_request(this, 92, true, new Object []{Integer.valueOf(gameTitle), Integer.valueOf(GameBigOneScreen.userInfo.userId)});
			break;
		case 4:
			showAll = !showAll;
			if (showAll) 
				contextMenu.setItemText(4, "Hiển thị toàn bộ");
			else
				contextMenu.setItemText(4, "Hiển thị online");
			// Toggling the filter resets pageIndex to 0, so the new filter starts from its first
			// page.
			pageIndex = 0;
			GameBigOneScreen.c_request(this, 45, true, new Object [] {Integer.valueOf(pageIndex), Boolean.valueOf(showAll), Integer.valueOf(gameTitle)});
			
			break;
		}
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		playerList.onActivate();
		// Re-syncs the menu text with showAll, which keeps its value between visits because the
		// screen is a singleton.
		contextMenu.setItemText(4, showAll ? "Hiển thị toàn bộ" : "Hiển thị online");			
		// Reading the game here rather than in the constructor lets the single instance follow
		// whichever table is selected on each entry.
		gameTitle = GameBigOneScreen.selectedTableId;
		setTitleU("Cao thủ " + BoardScreen.getGameTitleAgg(this.gameTitle));			
	}
	
	@Override
	public void onMenuButtonClicked(Object sender) {				
		contextMenu.onToggleMenu(sender);
	}
	
	public void onPlayerItemSelected(Object val) {
		Vector<ListItem2> list = playerList.getListItem();
		// cancelMove is called on every unselected row before the option menu opens.
		for (ListItem2 item: list) {
			if (!item.selected) {				
				item.cancelMove();
			}
		}
		PlayerItem player = (PlayerItem) playerList.selectedItem;
		if (player != null) {	
			InviteHelper m = InviteHelper.getInstance();
			OptionMenu menu = m.createPlayerOptionMenu(); 
			// Attaches the selected player to the menu before InviteHelper updates it for that
			// player.
			menu.setUserData(player);
			InviteHelper.c_updatePlayerOptionMenu(this, menu, player);
			menu.openOptionMenu(GameBigOneScreen.rootLayer);
		}	
	}

	public void setPlayerList(UserInfo[] list, boolean refresh) {
		// Rows keep the order of the array; an empty array gives an empty row vector.
		Vector<ListItem2> items = new Vector<ListItem2>(list.length);
		for (int i = 0; i < list.length; i++) {
			UserInfo p = list[i];
			// The refresh flag is passed into every row.
			items.add(new PlayerItem(p.userId, p.userName, p.sex, p.job, p.race, p.exp, p.gold, p.signature, p.vipLevel, p.flags, refresh));
		}
		playerList.setList(items, this);
		playerList.onActivate();
	}
}
