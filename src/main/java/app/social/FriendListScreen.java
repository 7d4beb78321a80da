package app.social;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.board.BoardScreen;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.ScrollableListView;
import app.input.SpriteButton;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.InviteHelper;
import vip.game.biggroup.BlogFeedPage;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.PlayerItem;

/**
 * Màn hình danh sách bạn bè
 */
public class FriendListScreen extends BaseScreen
{
	private Vector parentList; //Danh sách màn hình cha (hoặc id người chơi của màn hình cha)
	
	private d_2 titleLabel;
	private h_2 naviNode;
	private int pageIndex; //Trang hiện tại
	private int pageCount; //Tổng số trang
	private int friendCount; //Số lượng bạn bè trong trang
	private ScrollableListView friendList; //Danh sách bạn bè
	private OptionMenu friendOptionMenu; //Menu xử lý với bạn
	private h_2 friendPanel;
	private ContextMenu contextMenu;
	private static FriendListScreen instance = null;

	private FriendItem selectedFriend; //Người bạn được chọn trong danh sách
	private String ownerName; //Họ tên người sở hữu danh sách bạn
	
	/**
	 * Hàm tạo mặc định
	 */
	public FriendListScreen()
	{
		super();
		screenId = 25; //FriendListScreen
		
		//Khởi tạo danh sách quản lý màn hình cha
		parentList = new Vector();
		
		//Menu các action với bạn bè
		friendOptionMenu = new OptionMenu("Lựa chọn");
		MenuActions.setCActionsOnFriendOptionMenu(friendOptionMenu);
		friendOptionMenu.onActivate();
		friendOptionMenu.setClickTarget(this, "onOptionMenuFriend");
		
		InviteHelper.setMessageBoxInput(this);
		
		//Context menu
		contextMenu = new ContextMenu();
		contextMenu.addItem(0, "Màn hình chính");
		contextMenu.onActivate();
		// Z-order 95 keeps the context menu above the panel and list added later at the default
		// order.
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, "onContextMenuClick");
		
		selectedFriend = null;
		
		//Hình nền
		j_2 bgSp = j_2.sprite("background.jpg");
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		bgSp.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		bgSp.setPosition(c_2.ccp(screenWidth/2, screenHeight/2));
		addChild(bgSp);
		
		/*** KHUNG TIN BẠN BÈ ***/
		
		j_2 bgSpTop = j_2.sprite("bg_panel2.png");
		bgSpTop.setAnchorPoint(c_2.ccp(0, 0));
		bgSpTop.setPosition(c_2.ccp(0, 0));
		
		friendPanel = h_2.node();
		friendPanel.setContentSize(f_2.make(bgSpTop.getContentSize().a, 
				bgSpTop.getContentSize().b));
		friendPanel.setAnchorPoint(c_2.ccp(0, 0));
		// The panel is centred horizontally using its width scaled by designScale, and raised 7
		// points from the bottom.
		friendPanel.setPosition(c_2.ccp(
				(getContentSize().a-friendPanel.getContentSize().a*GameBigOneScreen.designScale)/2, 7));
		friendPanel.addChild(bgSpTop);
		addChild(friendPanel);
		
		//Đường phân cách
		j_2 cutSprite = j_2.sprite("tab2.png");
		float cutWidth = cutSprite.getContentSize().a;
		// Only the right half of the tab2 texture is used. It is then stretched across the panel
		// width.
		cutSprite.setTextureRect(n.a.m.d_2.make(cutWidth/2, 0, cutWidth/2, cutSprite.getContentSize().b));
		cutSprite.setScaleX(friendPanel.getContentSize().a/cutSprite.getContentSize().a);
		cutSprite.setAnchorPoint(c_2.ccp(0, 0));
		cutSprite.setPosition(c_2.ccp(0, friendPanel.getContentSize().b*GameBigOneScreen.designScale));
		friendPanel.addChild(cutSprite);
		
		//Thanh navigation
		j_2 naviSprite = j_2.sprite("title_search.png");
		naviSprite.setAnchorPoint(c_2.ccp(0, 0));
		naviSprite.setPosition(c_2.ccp(0, 0));
		
		h_2 naviMainNode = h_2.node();
		naviMainNode.setContentSize(f_2.make(naviSprite.getContentSize().a, 
				naviSprite.getContentSize().b));
		naviMainNode.setAnchorPoint(c_2.ccp(0, 0));
		naviMainNode.setPosition(c_2.ccp(
				0, 
				cutSprite.getPosition().b - naviMainNode.getContentSize().b*GameBigOneScreen.designScale));
		naviMainNode.addChild(naviSprite);
		friendPanel.addChild(naviMainNode);
		
		//Node chứa các button chuyển trang
		naviNode = h_2.node();
		naviNode.setContentSize(naviMainNode.getContentSize());
		naviNode.setAnchorPoint(c_2.ccp(0, 0));
		naviNode.setPosition(c_2.ccp(0, 0));
		naviMainNode.addChild(naviNode);
		
		titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15);
		titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
		titleLabel.setPosition(c_2.ccp(friendPanel.getContentSize().a*GameBigOneScreen.designScale/2, 
				cutSprite.getPosition().b+5));
		friendPanel.addChild(titleLabel);
				
		//Danh sách bạn bè
		float friendListY = naviMainNode.getContentSize().b*GameBigOneScreen.designScale;
		friendList = new ScrollableListView(friendPanel, 
				0, 0, 
				friendListY, 0);
		friendList.setItemSelectedTarget(this, "chooseExecute");
		friendList.setAnchorPoint(c_2.ccp(0, 0));
		friendList.setPosition(c_2.ccp(0, 0));
		friendPanel.addChild(friendList);
	}
	
	public static void clearInstance()
	{
		instance = null;
	}
	
	public static FriendListScreen getInstance()
	{
		// Lazily creates one shared screen. clearInstance drops it, so the next call builds a
		// fresh screen.
		if (instance==null)
		{
			instance = new FriendListScreen();
		}
		return instance;
	}
	
	/**
	 * Vẽ các button chuyển trang
	 */
	public void buildNaviButtons()
	{
		// Old buttons are removed first, because every page change rebuilds the whole bar. Without
		// this, buttons from earlier pages would pile up.
		if (naviNode!=null)
		{
			naviNode.removeAllChildren(true);
		}
		
		float posX = 5;
		float posY = 8;

		//Nút trang đầu tiên
		SpriteButton firstButton = null;
		// The "1" button is always shown, drawn in the selected frame (1) only when page 0 is
		// current. This is why the current-page button further down is skipped for page 0.
		if (pageIndex==0)
		{
			firstButton = new SpriteButton("number_page.png", 1, 2);
		}
		else
		{
			firstButton = new SpriteButton("number_page.png", 0, 2);
		}
		firstButton.setTitle("1");
		firstButton.setUserData(0);
		firstButton.setClickTarget(this, "onNaviButtonClicked");
		firstButton.setAnchorPoint(c_2.ccp(0, 0));
		firstButton.setPosition(c_2.ccp(posX, posY));
		naviNode.addChild(firstButton);
		
		// Each button advances posX by its scaled width plus a 5-point gap, so the buttons line up
		// left to right in the order added.
		posX = posX + 
			firstButton.getContentSize().a * GameBigOneScreen.designScale +
			5;
		
		//Nút trang trước đó
		SpriteButton previousButton = null;
		
		// The previous button is only added when P>1. At P=1 the previous page is page 0, which
		// the "1" button already covers.
		if (pageCount>1 && pageIndex>1)
		{
			previousButton = new SpriteButton("number_page.png", 0, 2, 
					""+(pageIndex));
			previousButton.setUserData(pageIndex-1);
			previousButton.setClickTarget(this, "onNaviButtonClicked");
		}
		
		if (previousButton!=null)
		{
			previousButton.setAnchorPoint(c_2.ccp(0, 0));
			previousButton.setPosition(c_2.ccp(posX, posY));
			naviNode.addChild(previousButton);
			
			posX = posX + previousButton.getContentSize().a*GameBigOneScreen.designScale + 5;
		}
		
		//Nút trang hiện tại
		SpriteButton cPageButton = null;
		
		// The current page gets its own highlighted button only when P>0. For P=0 the "1" button
		// already plays that role.
		if (pageCount>1 && pageIndex>0)
		{
			cPageButton = new SpriteButton("number_page.png", 1, 2, 
					""+(pageIndex+1));
			cPageButton.setUserData(pageIndex);
			cPageButton.setClickTarget(this, "onNaviButtonClicked");
		}
		
		if (cPageButton!=null)
		{
			cPageButton.setAnchorPoint(c_2.ccp(0, 0));
			cPageButton.setPosition(c_2.ccp(posX, posY));
			naviNode.addChild(cPageButton);
			
			posX = posX + cPageButton.getContentSize().a*GameBigOneScreen.designScale + 5;
		}
		
		//Nút trang tiếp theo
		SpriteButton nextButton = null;
		if (pageCount>1 && pageIndex+1<pageCount)
		{
			nextButton = new SpriteButton("number_page.png", 0, 2, 
					""+(pageIndex+2));
			nextButton.setUserData(pageIndex+1);
			nextButton.setClickTarget(this, "onNaviButtonClicked");
		}
		
		if (nextButton!=null)
		{
			nextButton.setAnchorPoint(c_2.ccp(0, 0));
			nextButton.setPosition(c_2.ccp(posX, posY));
			naviNode.addChild(nextButton);
			
			posX = posX + nextButton.getContentSize().a*GameBigOneScreen.designScale + 5;
		}
		
		//Nút trang cuối cùng
		SpriteButton lastButton = null;
		
		// The last button is hidden when the current or the next button already shows the last
		// page. For N=6 it is hidden at P=4 and P=5.
		if (pageCount>1 && 
			!(pageIndex==pageCount-1) &&
			!(pageIndex+1==pageCount-1))
		{
			lastButton = new SpriteButton("number_page.png", 0, 2, 
					""+pageCount);
			lastButton.setUserData(pageCount-1);
			lastButton.setClickTarget(this, "onNaviButtonClicked");
		}
		
		if (lastButton!=null)
		{
			lastButton.setAnchorPoint(c_2.ccp(0, 0));
			lastButton.setPosition(c_2.ccp(posX, posY));
			naviNode.addChild(lastButton);
			
			posX = posX + lastButton.getContentSize().a*GameBigOneScreen.designScale + 5;
		}
		
		//Chuyển đến trang
		SpriteButton toButton = new SpriteButton("number_page.png", 0, 2);
		toButton.setTitle("?");
		// The value -1 marks the "?" button. onNaviButtonClicked opens a page-number input for it
		// instead of loading a page.
		toButton.setUserData(-1);
		toButton.setClickTarget(this, "onNaviButtonClicked");
		toButton.setAnchorPoint(c_2.ccp(0, 0));
		toButton.setPosition(c_2.ccp(posX, posY));
		naviNode.addChild(toButton);
	}
	
	/**
	 * Xử lý khi người chơi chọn một bạn bè
	 */
	public void chooseExecute(Object target)
	{
		ScrollableListView subject = (ScrollableListView)target;
		FriendItem chosenFriend = (FriendItem)subject.selectedItem;
		
		this.selectedFriend = chosenFriend;
		
		// An empty page opens no menu, so the items below are only configured for an actual
		// friend.
		if (friendCount>0)
		{
			//Có thể kết đôi nếu đối tượng chưa kết đôi và khác người dùng
			boolean canHaveRelationship = chosenFriend.getRelationship()!=1 & 
				chosenFriend.getId()!=GameBigOneScreen.userInfo.userId;
			
			// Menu items are toggled by fixed positions. Items 1 and 7 need a friend who is not in
			// relationship state 1 and is not the user.
			friendOptionMenu.setVisibled(1, canHaveRelationship);
			
			//Người sở hữu danh sách = người chơi hiện tại?
			boolean isMe = stateId==GameBigOneScreen.userInfo.userId;
			
			//Xóa bạn: chỉ khi danh sách là của mình
			friendOptionMenu.setVisibled(3, isMe);
			
			//Người chơi là admin hay quản lý?
			boolean isManager = GameBigOneScreen.byteFlag==1 | GameBigOneScreen.byteFlag==2;
			
			friendOptionMenu.setVisibled(4, isManager);
			
			//Người bạn đang choi trò chơi?
			byte gamePlayState = chosenFriend.state;
			
			boolean isSelf = chosenFriend.getId()==GameBigOneScreen.userInfo.userId;
			
			// Items 5 and 6 only apply to a friend whose game state is non-zero and who is not the
			// user.
			friendOptionMenu.setVisibled(5, gamePlayState!=0 && !isSelf);
			
			friendOptionMenu.setVisibled(6, gamePlayState!=0 && !isSelf);
			
			if (gamePlayState!=0)
			{
				// Item 5's label follows the state: 1 or 4 invites, 2 joins, any other non-zero
				// state watches.
				if (gamePlayState==1 ||
						gamePlayState==4)
				{
					friendOptionMenu.setItemText(5, "Mời chơi");
				}
				else
				if (gamePlayState==2)
				{
					friendOptionMenu.setItemText(5, "Tham gia");
				}
				else
				{
					friendOptionMenu.setItemText(5, "Xem chơi");
				}
			}
			
			friendOptionMenu.setVisibled(7, canHaveRelationship);

			//Ẩn với chính mình
			friendOptionMenu.setVisibled(8, !isSelf);
			
			friendOptionMenu.setVisibled(9, !isSelf);
			
			//Gửi tin nhắn chỉ khi danh sách là của mình
			friendOptionMenu.setVisibled(10, isMe);
			
			// This block runs after the per-friend settings, so flag 0x40 overrides them and hides
			// items 5, 8 and 9 whatever the friend's state.
			if ((GameBigOneScreen.userInfo.flags&0x40)>0)
			{
				//Cờ 0x40 của người dùng: ẩn các mục 5, 8, 9
				friendOptionMenu.setVisibled(5, false);
		
				friendOptionMenu.setVisibled(8, false);
				
				friendOptionMenu.setVisibled(9, false);
			}
			
			// The menu is re-activated after the visibility changes and before opening, so the new
			// item set takes effect.
			friendOptionMenu.onActivate();
			friendOptionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
		}
	}
	
	/**
	 * Xóa người bạn khỏi danh sách
	 */
	public void deleteFriend()
	{
		FriendItem player = selectedFriend;
		if (player!=null)
		{
			// After the delete request, the same page of the same owner is requested again so that
			// the list reflects the removal.
			GameBigOneScreen.connection.sendDeleteFriendReq(GameBigOneScreen.userInfo.userId, 
					player.getId());
			GameBigOneScreen.c_request(this, 
					71, 
					true, 
					new Object[] {
							Integer.valueOf(getOwnerId()), 
							Integer.valueOf(pageIndex)});
		}
	}
	
	/**
	 * Chuyển trang khi vuốt màn hình
	 */
	@Override
	public void fly(boolean backward)
	{
		super.fly(backward);
		
		// A backward swipe goes to the previous page, any other swipe to the next page.
		if (backward)
		{
			gotoNewPage(2);
		}
		else
		{
			gotoNewPage(3);
		}
	}
	
	/**
	 * Lấy thông tin người chơi được chọn
	 */
	public PlayerItem getCurrentPlayer()
	{
		// This builds a new PlayerItem from the selected friend. It returns null when no friend
		// has been chosen.
		FriendItem friend = this.selectedFriend;
		if (friend!=null)
		{
			PlayerItem player = new PlayerItem();
			player.state = friend.state;
			player.playerId = friend.id;
			player.playerName = friend.name;
			player.gameId = friend.gameId;
			
			return player;
		}
		
		return null;
	}
	
	/**
	 * ID người dùng sở hữu danh sách bạn này
	 */
	public int getOwnerId()
	{
		return stateId;
	}
	
	/**
	 * Tên người chơi sở hữu danh sách bạn này
	 */
	public String getOwnerName()
	{
		return ownerName;
	}
	
	/**
	 * Lấy danh sách đối số truyền cho màn hình cha cần kế thừa
	 */
	@Override
	public Object[] getParentParams()
	{
		// These are the same (owner id, page index) arguments that request 71 receives, so
		// returning to this screen reloads the page the user left.
		return new Object[] {
				Integer.valueOf(getOwnerId()), 
				Integer.valueOf(pageIndex)};
	}
	
	/**
	 * Xác định trang: 2 là trang trước, 3 là trang sau
	 */
	public void gotoNewPage(int action)
	{
		// Actions other than 2 and 3 do nothing. The bounds checks keep pageIndex within
		// 0..pageCount-1, so swiping past either end sends no request.
		switch (action)
		{
			case 2:
			{
				if (pageIndex>0)
				{
					pageIndex = pageIndex - 1;
					setTitle();
					GameBigOneScreen.c_request(this, 
							71, 
							true, 
							new Object[] {
									Integer.valueOf(getOwnerId()), 
									Integer.valueOf(pageIndex)});
				}
				break;
			}
			case 3:
			{
				if (pageIndex<pageCount-1)
				{
					pageIndex = pageIndex + 1;
					setTitle();
					GameBigOneScreen.c_request(this, 
							71, 
							true, 
							new Object[] {
									Integer.valueOf(getOwnerId()), 
									Integer.valueOf(pageIndex)});
				}
				break;
			}
		}
	}
	
	/**
	 * Mời người chơi vào chơi ở bàn của người khác
	 */
	public void invitePlayer()
	{
		InviteHelper.c_invitePlayer(this, 
				getCurrentPlayer());
	}
	
	/**
	 * Giao diện nhận đối số
	 */
	@Override
	public void loadingScreen(Object[] objs)
	{
		super.loadingScreen(objs);
		
		MenuActions.featureEnabled = true;
		// The screen's arguments are passed straight through as the request 71 payload.
		GameBigOneScreen.c_request(this, 71, true, objs);
	}
	
	/**
	 * Xử lý sau khi người chơi nhập dữ liệu vào hộp thoại
	 */
	@Override
	public void messageBoxInputExecute(String paramString)
	{
		//Người chơi yêu cầu chuyển đến trang khác
		if (inputMode==28)
		{
			toPage(paramString);
		}
		else
		
		//Chuyển tiền
		if (inputMode==5)
		{
			InviteHelper.c_transferMoney(this, 
					getCurrentPlayer(), 
					paramString);
		}
		else
		
		//Gửi nội dung nhập cho người chơi được chọn
		if (inputMode==4)
		{
			BoardScreen.viewingState = -1;
			
			PlayerItem player = getCurrentPlayer();
			
			GameBigOneScreen.c_request(this, 
					12, 
					false, 
					new Object[] {
							Integer.valueOf(player.playerId), 
							paramString, 
							Byte.valueOf(player.gameId)});
		}
				
		else
		
		//Báo cáo tài khoản xấu
		if (inputMode==14)
		{
			InviteHelper.c_badAccountInform(this, 
					getCurrentPlayer(), 
					paramString);
		}
	}
	
	/**
	 * Xử lý khi người chơi lựa chọn hành động trong menu
	 */
	public void onContextMenuClick(Object target)
	{
		ContextMenu subject = (ContextMenu)target;
		int selectedId = subject.selectedId;
		
		switch (selectedId)
		{
			//Màn hình chính
			case 0:
			{
				MainMenuScreen.getInstance().goToBlogMainMenu(2);
				break;
			}
		}
	}
	
	/**
	 * Nút menu được nhấp
	 */
	@Override
	public void onMenuButtonClicked(Object target)
	{
		contextMenu.onToggleMenu(target);
	}
	
	/**
	 * Xử lý khi có một nút được chọn trong navi (thực hiện chuyển trang)
	 */
	public void onNaviButtonClicked(Object target)
	{
		SpriteButton button = (SpriteButton)target;
		
		Integer userData = (Integer)button.getUserData();
		// Any value other than -1 is a 0-based page index. Loading that page reuses request 71
		// with the (owner id, page index) pair.
		if (userData.intValue()!=-1)
		{
			pageIndex = userData.intValue();
			setTitle();
			GameBigOneScreen.c_request(this, 
					71, 
					true, 
					new Object[] {
							Integer.valueOf(getOwnerId()), 
							Integer.valueOf(pageIndex)});
		}
		else
		{
			// Input mode 28 routes the typed text to toPage through messageBoxInputExecute.
			showMessageInput(2, 
					"Chuyển đến trang:", 
					28, 
					10, 
					false);
		}
	}
	
	/**
	 * Xử lý sau khi người chơi chọn một hành động trong Menu
	 */
	public void onOptionMenuFriend(Object target)
	{
		OptionMenu subject = (OptionMenu)target;
		
		// Selections are ignored when the page has no friends.
		if (friendCount>0)
		{
			int selectedId = subject.selectedId;
			PlayerItem player = getCurrentPlayer();
			switch (selectedId)
			{
				//Xem thông tin
				case 0:
				{
					ProfileScreen profile = ProfileScreen.getInstance();
					profile.setParentB1(this);
					
					GameBigOneScreen.c_request(this, 
							69, 
							true, 
							new Object[] {
									Integer.valueOf(player.playerId)});
					
					break;
				}
				
				//Kết đôi
				case 1:
				{
					GameBigOneScreen.c_request(this, 
							72, 
							true, 
							new Object[] {
									Integer.valueOf(GameBigOneScreen.userInfo.userId), 
									Integer.valueOf(player.playerId)});
					break;
				}
				
				//Xem blog
				case 2:
				{
					BlogFeedPage.getInstance().setParentB1(this);
					BlogFeedPage.getInstance().feedType = 1;
					
					GameBigOneScreen.c_request(this, 
							61, 
							true, 
							new Object[] {
									Integer.valueOf(player.playerId), 
									Integer.valueOf(0), 
									Byte.valueOf((byte) 1), 
									Integer.valueOf(-1)});
					break;
				}
				
				//Xóa bạn
				case 3:
				{
					// Deletion only asks for confirmation here, under notify id 27. The request
					// itself is made in deleteFriend.
					GameBigOneScreen.showCNotifyMessage(27, 
							"Bạn có đồng ý xóa người bàn này?", 
							this);
					break;
				}
				
				case 4:
				{
					GameBigOneScreen.c_request(this, 
							117, 
							true, 
							new Object[] {
									Integer.valueOf(player.playerId), 
									Integer.valueOf(-1), 
									Byte.valueOf((byte) 6)});
					break;
				}
				
				//Mời chơi / tham gia / xem chơi
				case 5:
				{
					InviteHelper.getInstance().c_playerMenuExecute(this, 
							1, 
							player);
					break;
				}
				
				case 6:
				{
					InviteHelper.getInstance().c_playerMenuExecute(this, 
							2, 
							player);
					break;
				}
				
				case 7:
				{
					InviteHelper.getInstance().c_playerMenuExecute(this, 
							6, 
							player);
					break;
				}
				
				case 8:
				{
					InviteHelper.getInstance().c_playerMenuExecute(this, 
							8, 
							player);
					break;
				}
				
				case 9:
				{
					InviteHelper.getInstance().c_playerMenuExecute(this, 
							9, 
							player);
					break;
				}
				
				//Soạn tin nhắn gửi người chơi
				case 10:
				{
					MessageComposeScreen screen = MessageComposeScreen.getInstance();
					screen.setNewScreen(player.playerId, player.playerName, "", (byte) 0);
					screen.setParentB1(this);
					GameBigOneScreen.setScreen(screen, 1);
					break;
				}
			}
		}
	}

	/**
	 * Thiết lập danh sách bạn bè
	 */
	public void setFriendList(int ownerId,
			String ownerName,
			Vector friends, 
			int pageCount, 
			int pageIndex)
	{
		// The owner id is kept in the inherited stateId, which getOwnerId and the ownership checks
		// in chooseExecute read.
		this.stateId = ownerId;
		this.ownerName = ownerName;
		
		this.pageCount = pageCount;
		this.pageIndex = pageIndex;
		
		// friendCount is the size of this page only, not the total number of friends. It gates
		// both menus.
		friendCount = friends.size();
		
		// The title needs ownerName, pageCount and pageIndex, which are all set just above.
		setTitle();
		
		friendList.setList(friends, friendPanel);
		friendList.onActivate();
		// The navigation bar is rebuilt last, since it depends on the new pageIndex and pageCount.
		buildNaviButtons();
	}
	
	/**
	 * Màn hình cha: có thể truyền trực tiếp vào màn hình hoặc ID của người chơi trong màn hình
	 */
	@Override
	public void setParentB1(BaseScreen parent)
	{
		super.setParentB1(parent);
		
		// A profile parent is recorded by its user id, not as the screen object. Other parents are
		// stored as screens.
		if (parent instanceof ProfileScreen)
		{
			ProfileScreen profile = (ProfileScreen)parent;
			parentList.add(Integer.valueOf(profile.getUser_id()));
		}
		else
		{
			parentList.add(parent);
		}
	}
	
	/**
	 * Xác định tiêu đề
	 */
	public void setTitle()
	{
		// Examples: pageCount 1 gives "Bạn bè: name", pageIndex 1 of 3 gives "Bạn bè: name 2/3",
		// and pageCount 0 gives "Bạn bè: name(0)".
		if (pageCount>0)
		{
			if (pageCount==1)
			{
				titleLabel.setString("Bạn bè: "+getOwnerName());
			}
			else
			{
				String title = "Bạn bè: "+getOwnerName()+" "+(pageIndex+1)+"/"+pageCount;
				
				titleLabel.setString(title);
			}
		}
		else
		{
			String noneTitle = "Bạn bè: "+getOwnerName()+"(0)";
			titleLabel.setString(noneTitle);
		}
	}
	
	/**
	 * Chuyển đến trang được nhập
	 */
	public void toPage(String numberText)
	{
		// A text that fails to parse leaves -1, which the range check below rejects like any
		// out-of-range number.
		int number = -1;
		try
		{
			number = Integer.parseInt(numberText);
		}
		catch (Exception ex)
		{
		}
		
		// The user types a 1-based page number, which is stored as a 0-based index. Typing "3"
		// with pageCount 5 loads index 2. Zero, negative or too-large numbers show an error and
		// keep the current page.
		if (number>=1 && number<=pageCount)
		{
			number = number - 1;
			
			pageIndex = number;
			setTitle();
			GameBigOneScreen.c_request(this, 
					71, 
					true, 
					new Object[] {
							Integer.valueOf(getOwnerId()), 
							Integer.valueOf(pageIndex)});
		}
		else
		{
			GameBigOneScreen.showCNotifyMessage(-1, 
					"Số trang bạn nhập không đúng", 
					this);
		}
	}
}
