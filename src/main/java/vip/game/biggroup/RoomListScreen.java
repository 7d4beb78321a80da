/*
 * Builds and drives the room lobby screen: a top bar of action buttons, a scrollable table list, a
 * bottom panel with the player's avatar, name and balance, a strip of room tabs, and a context
 * menu. Server requests go out through GameBigOneScreen.c_request with a numeric code and an
 * Object array. Table joins, password entry and board viewing all read the table selected in
 * tableList. The room tabs are filled by setRoomList. setChoosenRoomGame then finds them by tag
 * and moves a highlight sprite under the one whose id matches userInfo.roomId. Name, balance and
 * avatar are refreshed from GameBigOneScreen.userInfo in onActivate.
 */
package vip.game.biggroup;

import java.util.Vector;
import app.board.BoardScreen;
import app.board.SoundManager;
import app.input.ClosablePopup;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.PressButton;
import app.input.SelectableList;
import app.input.SelectableNode;
import app.input.SpriteButton;

public class RoomListScreen extends BaseScreen{
    /**
     * Disabled at construction and only enabled in onTableItemSelected when the chosen table shows
     * its notice; joining a table disables it again.
     */
    SpriteButton viewBoardButton;
    /**
     * Holds both the table list and the empty-list label, so clearing or refilling the list passes
     * this node in as the parent.
     */
    n.a.h.h_2 tableContainer;
    private SelectableList tableList;
    n.a.h.d_2 emptyLabel;
    n.a.h.j_2 bottomPanel;
    PhotoFrame avatar;
    n.a.h.d_2 nameLabel;
    n.a.h.d_2 moneyLabel;
    SpriteButton plusMoneyButton;
    /**
     * Sprite moved under the current room tab; it starts hidden at x = screen width, so it is
     * off-screen until setChoosenRoomGame runs.
     */
    private n.a.h.j_2 selectHighlight;
    /**
     * Parent for the room tab buttons only; setRoomList wipes and refills it, and
     * setChoosenRoomGame looks tabs up in it by tag.
     */
    n.a.h.h_2 roomMenuLayer;
    private ContextMenu contextMenu;
    
    /**
     * Shared instance; clearInstance drops it so the next getInstance builds a fresh screen,
     * re-reading userInfo flags and avatar in the constructor.
     */
    private static RoomListScreen instance = null;
    
    public static void clearInstance()
    {
    	instance = null;
    }
    
    public static RoomListScreen getInstance()
    {
    	if(instance == null)
    		instance = new RoomListScreen();
    	return instance;
    }
    
    public RoomListScreen() {
        screenId = 2;
        n.a.h.j_2 backgroundSprite = n.a.h.j_2.sprite("background.jpg");
        float sw = getWidth();
        float sh = getHeight();
        backgroundSprite.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
        backgroundSprite.setPosition(n.a.m.c_2.ccp(sw/2, sh/2));
        addChild(backgroundSprite);
        n.a.h.j_2 topbar = n.a.h.j_2.sprite("room_top_panel.png");
        topbar.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        // Top bar sits 32 units below the top edge minus its own scaled height, e.g. sh 320 and a
        // scaled height of 40 place it at y 248.
        topbar.setPosition(n.a.m.c_2.ccp(0, sh-32-topbar.getContentSize().b*GameBigOneScreen.designScale));
        addChild(topbar);
        
        SpriteButton bt1 = new SpriteButton("button_room_highline.png", 1);
        bt1.setTouchSwallow(true);
        bt1.setClickTarget(this, "onPlayRandomBtnClick");
        bt1.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        // Rightmost button: x = sw minus its scaled width minus 2, so its right edge sits 2 units
        // inside the screen.
        bt1.setPosition(n.a.m.c_2.ccp(sw - bt1.getContentSize().a*GameBigOneScreen.designScale - 2, -1));
        topbar.addChild(bt1);
        
        // each top bar button is placed to the left of the previous one
        SpriteButton prev = bt1;
        bt1 = new SpriteButton("button_room.png", 
                3);
        bt1.setTouchSwallow(true);
        bt1.setTitle("Mời người chơi", "Arial-MT", 12, n.a.m.j_2.ccc3(255, 255, 255));
        bt1.setClickTarget(this, "onInvitePlayBtnClick");
        bt1.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        // x = previous button's x minus this button's scaled size minus a 5 unit gap; it uses
        // prev's size, which works because all chained buttons share the same image.
        bt1.setPosition(n.a.m.c_2.ccp(prev.getPosition().a-prev.getContentSize().a*GameBigOneScreen.designScale-5, 3));
        topbar.addChild(bt1);
        
        
        prev = bt1;
        bt1 = new SpriteButton("button_room.png",
                3);
        bt1.setTouchSwallow(true);
        bt1.setTitle("Tạo bàn mới", "ArialMT", 12, n.a.m.j_2.ccc3(255, 255, 255));
        bt1.setClickTarget(this, "onCreateBoardBtnClick");
        bt1.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        bt1.setPosition(n.a.m.c_2.ccp(prev.getPosition().a-prev.getContentSize().a*GameBigOneScreen.designScale-5, 3));
        topbar.addChild(bt1);
        
        prev = bt1;
        bt1 = new SpriteButton("button_room.png", 3);
        bt1.setTouchSwallow(true);
        bt1.setTitle("Xem bàn", "ArialMT", 12, n.a.m.j_2.ccc3(255, 255, 255));
        bt1.setClickTarget(this, "onViewBoardBtnClick");
        bt1.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        bt1.setPosition(n.a.m.c_2.ccp(prev.getPosition().a-prev.getContentSize().a*GameBigOneScreen.designScale-5, 3));
        // Viewing needs a selected table with a visible notice, so the button starts disabled;
        // updateImagesVisibilit must follow any change to enabled so the images match.
        bt1.enabled = false;
        bt1.updateImagesVisibilit();
        topbar.addChild(bt1);
        viewBoardButton = bt1;
        
        // The reload and help buttons are placed at fixed offsets from the left of the top bar,
        // not chained to the right-hand group.
        bt1 = new SpriteButton("reload_room.png", 
                1);
        bt1.setTouchMargin(5, 6);
        bt1.setClickTarget(this, "onTableUpdateBtnClick");
        bt1.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        bt1.setPosition(n.a.m.c_2.ccp(5, 2));
        topbar.addChild(bt1);
        
        bt1 = new SpriteButton("game_help.png",
                1);
        bt1.setTouchMargin(5, 6);
        bt1.setClickTarget(this, "onHelpBtnClick");
        bt1.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        bt1.setPosition(n.a.m.c_2.ccp(42, 2));
        topbar.addChild(bt1);
        
        tableContainer = n.a.h.h_2.node();
        // Container height leaves 95 units for the top and bottom bars; both sizes are multiplied
        // by animationSpeed, and its y of 35 lifts the list above the bottom panel.
        tableContainer.setContentSize(sw*GameBigOneScreen.animationSpeed, (sh-95)*GameBigOneScreen.animationSpeed);
        tableContainer.setPosition(n.a.m.c_2.ccp(0, 35));
        addChild(tableContainer);
        // The list's item-selected callback is onTableItemSelected, invoked by name, so renaming
        // that method breaks selection.
        tableList = new SelectableList(2, tableContainer, 0, 0, 0, 0);
        tableList.setItemSelectedTarget(this, "onTableItemSelected");
        tableList.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        tableList.setPosition(n.a.m.c_2.ccp(0, 0));
        tableContainer.addChild(tableList);
        
        
        n.a.h.d_2 label = n.a.h.d_2.makeLabel("Không có bàn nào trong phòng này", "Arial-BoldMT", 14.0f);
        label.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
        label.setPosition(n.a.m.c_2.ccp(sw/2, 120));
        label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        // Hidden until setTableList receives an empty vector.
        label.setVisible(false);
        tableContainer.addChild(label);
        emptyLabel = label;
        
        bottomPanel = n.a.h.j_2.sprite("bottom_panel.png");
        bottomPanel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        bottomPanel.setPosition(n.a.m.c_2.ccp(0, 0));
        addChild(bottomPanel);
        
        n.a.h.j_2 sprite = n.a.h.j_2.sprite("avatar_panel.png");
        sprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        sprite.setPosition(n.a.m.c_2.ccp(1, 1));
        bottomPanel.addChild(sprite);
        
        avatar = new PhotoFrame(GameBigOneScreen.userInfo.avatar, "avatar_default.png");
        n.a.m.f_2 sz = n.a.m.f_2.make(GameBigOneScreen.animationSpeed*50, GameBigOneScreen.animationSpeed*50);
        avatar.setCSize(sz);
        PressButton btAvatar = new PressButton(avatar);
        btAvatar.setClickTarget(this, "onICPhotoClicked");
        btAvatar.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        btAvatar.setPosition(n.a.m.c_2.ccp(3, 3));
        bottomPanel.addChild(btAvatar);
        
        nameLabel = n.a.h.d_2.makeLabel("", "Arial-BoldMT", 12.0f);
        nameLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        nameLabel.setPosition(n.a.m.c_2.ccp(58, 20));
        nameLabel.setColor(n.a.m.j_2.ccc3(255,255, 255));
        bottomPanel.addChild(nameLabel);
        
        sprite = n.a.h.j_2.sprite("xu_gold.png");
        // Crops the coin texture to a rect starting halfway along its a extent, keeping one half
        // of the image.
        sprite.setTextureRect(n.a.m.d_2.make(sprite.getContentSize().a/2, 0, 
                sprite.getContentSize().a/2, sprite.getContentSize().b));
        sprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        sprite.setPosition(n.a.m.c_2.ccp(58, 2));
        bottomPanel.addChild(sprite);
        
        moneyLabel = n.a.h.d_2.makeLabel("", "Arial-BoldMT", 11.0f);
        moneyLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        moneyLabel.setPosition(n.a.m.c_2.ccp(77, 2));
        moneyLabel.setColor(n.a.m.j_2.ccc3(255,255, 255));
        bottomPanel.addChild(moneyLabel);
        
        bt1 = new SpriteButton("plus_money.png",
                1);
        bt1.setTouchMargin(30, 20);
        bt1.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        bt1.setPosition(n.a.m.c_2.ccp(122, 2));
        bt1.setClickTarget(this, "plusMoneyClicked");
        bottomPanel.addChild(bt1);
        plusMoneyButton = bt1;
        
        // user flag 0x40 hides the balance widgets
        if ((GameBigOneScreen.userInfo.flags & 0x40)>0){
        	sprite.setVisible(false);
        	moneyLabel.setVisible(false);
        	plusMoneyButton.setVisible(false);
        }
        
        // The sprite variable is reused from here on for the room highlight, after the coin icon
        // has been handled above.
        sprite = n.a.h.j_2.sprite("game_room_select.png");
        sprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        sprite.setVisible(false);
        sprite.setPosition(n.a.m.c_2.ccp(sw, 0));
        bottomPanel.addChild(sprite);
        selectHighlight = sprite;
        
        roomMenuLayer = n.a.h.h_2.node();
        roomMenuLayer.setContentSize(bottomPanel.getContentSize());
        roomMenuLayer.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        roomMenuLayer.setPosition(n.a.m.c_2.ccp(0, 0));
        bottomPanel.addChild(roomMenuLayer);
        
        contextMenu = new ContextMenu();
        contextMenu.addItem(2, "Chơi ngay");
        contextMenu.addItem(3, "Mời người chơi");
        contextMenu.addItem(4, "Cao thủ");
        contextMenu.addItem(5, "Hướng dẫn");
        contextMenu.addItem(6, "Cấu hình");
        // Menu ids 2 to 6 added here are the cases handled in onContextMenuClick; the menu gets z
        // order 95 so it draws above the list and panels.
        contextMenu.onActivate();
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
    }
    
    @Override
    public void backToPreviousScreen()
    {
    	GameBigOneScreen.setScreen(BigGroupScreen.getInstance(), 2);
    }
    
    /**
     * Empties the list inside tableContainer; the empty-list label is left as it is, unlike
     * setTableList.
     */
    public void clearTableList(){
        this.tableList.clearList(this.tableContainer);
        this.tableList.onActivate();
    }
    
    /**
     * Configures the shared CreateBoardPanel for a new board with no opponent (id -1) and shows it
     * in a closable popup on the root layer.
     */
    public void createBoard(){
        CreateBoardPanel cbp = CreateBoardPanel.getInstance();
        cbp.setOpponentId(-1);
        cbp.setIsCreateBoard(true);
        cbp.setTable();
        ClosablePopup popup = new ClosablePopup();
        popup.setPanel(cbp);
        popup.setTitle("Cấu hình bàn");
        popup.showPopup(GameBigOneScreen.rootLayer);
    }
    
    /**
     * Stores the target room id and type on userInfo before sending request 3, so later code sees
     * the new room even before the server answers.
     */
    public void gotoRoom(RoomData roomData){
		GameBigOneScreen.userInfo.roomId = roomData.id;
        GameBigOneScreen.userInfo.roomType = roomData.roomType;
        Object[] datas = new Object[1];
        datas[0] = roomData.id;
        GameBigOneScreen.c_request(null, 3, true, datas);
    }
    
    /**
     * Free tables are joined at once with an empty password; locked ones open a password prompt in
     * input mode 4, which messageBoxInputExecute completes.
     */
    public void joinBoardByTable(){
        TableItem tbItem = (TableItem) tableList.selectedItem;
        if (null == tbItem){
            GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng chọn bàn chơi", this);
        } else{
            if (!tbItem.locked){
                // A viewingState of -1 marks a join, whereas onViewBoardBtnClick stores the table
                // index when only viewing.
                BoardScreen.viewingState = -1;
                Object[] datas = new Object[3];
                datas[0] = tbItem.tableIndex;
                datas[1] = "";
                // The selected game id is narrowed to a byte, so values outside -128 to 127 wrap.
                datas[2] = (byte) GameBigOneScreen.selectedTableId;
                GameBigOneScreen.c_request(this, 12, false, datas);
            }
            else {
            	showMessageInput(0, "Mật khẩu:", 4);
            }
        }
    }
    
    @Override
    public void messageBoxInputExecute(String text){
        // input mode 4: table password
        if (inputMode == 4){
        	TableItem tbItem = (TableItem) tableList.selectedItem;
            if (null != tbItem){
                BoardScreen.viewingState = -1;
            	Object[] datas = new Object[3];
                datas[0] = tbItem.tableIndex;
                datas[1] = text;
                datas[2] = (byte) GameBigOneScreen.selectedTableId;
                GameBigOneScreen.c_request(this, 12, false, datas);
            }
        }
    }
    
    @Override
    public void onActivate(){
        super.onActivate();
        // Shows the first tutorial on each activation until userInfo.firstTutorialDone is set.
        if (!GameBigOneScreen.userInfo.firstTutorialDone){
            GameBigOneScreen.showTutorial(0);
        }
        // The player name is fitted into 100 units of width in the label's font before display.
        String tem = n.a.h.d_2.adaptTextByWidth(GameBigOneScreen.userInfo.name, 100, "Arial-BoldMT", 12);
        nameLabel.setString(tem);
        tem = ByteUtils.getDisplayAmount(GameBigOneScreen.userInfo.money, '.');
        moneyLabel.setString(tem);
        
        // Puts the plus button right after the money text: label x plus its scaled size plus 4,
        // e.g. 77 + 40 * 1 + 4 = 121; rerun whenever the text changes length.
        plusMoneyButton.setPosition(moneyLabel.getPosition().a + 
        		moneyLabel.getContentSize().a*GameBigOneScreen.designScale+4, 2);
		avatar.resetPhoto(GameBigOneScreen.userInfo.avatar);
    }
    
    /**
     * Each room tab carries its RoomData as user data; tabs without it are ignored.
     */
    public void onClickRoomButton(Object button){
        SpriteButton sbt = (SpriteButton) button;
        RoomData roomData = (RoomData) sbt.getUserData();
        if (null != roomData){
            gotoRoom(roomData);
        }
    }
    
    public void onContextMenuClick(Object menu){
        ContextMenu ctmenu= (ContextMenu) menu;
        // Cases 2, 3 and 5 send the same requests as the random play, invite and help buttons; 4
        // and 6 exist only here.
        switch (ctmenu.selectedId){
            case 2:
                Object[] datas = new Object[2];
                datas[0] = GameBigOneScreen.selectedTableId;
                datas[1] = -1;
                GameBigOneScreen.c_request(this, 10,
                        false, datas);
                break;
                
            case 3:
                GameBigOneScreen.c_request(this, 55,
                		true, null);
                break;
                
            case 5:
                MessagePanel msPnv = MessagePanel.getInstance();
                msPnv.setParentB1(this);
                Object[] datas2 = new Object[1];
                datas2[0] = GameBigOneScreen.selectedTableId;
                GameBigOneScreen.c_request(this, 46, true, datas2);
                break;
                
            case 6:
            {
                ClosablePopup popup = new ClosablePopup();
                AccountSettingsPopup acc = AccountSettingsPopup.getInstance();
                popup.setPanel(acc);
                popup.setClosedBoxTarget(acc, "onPopupPanelClosed");
                popup.setTitle("Cấu hình");
                popup.showPopup(GameBigOneScreen.rootLayer);
            }
                break;
                
            case 4:
                TopPlayerScreen tpv = TopPlayerScreen.getInstance();
                // Resets the top player view to page 0 with showAll off before requesting, so the
                // request carries the same values the screen will show.
                tpv.pageIndex = 0;
                tpv.showAll = false;
                tpv.setParentB1(this);
                Object[] datas3 = new Object[3];
                datas3[0] = tpv.pageIndex;
                datas3[1] = tpv.showAll;
                datas3[2] = GameBigOneScreen.selectedTableId;
                GameBigOneScreen.c_request(this, 45, true, datas3);
                break;
        }
    }
    
    public void onCreateBoardBtnClick(Object button){
        createBoard();
    }
    
    @Override
    public void onEnter(){
        super.onEnter();
        // The title follows the game currently chosen through selectedTableId each time the screen
        // enters.
        String tem = BoardScreen.getGameTitle(GameBigOneScreen.selectedTableId);
        setTitleU(tem);
    }

    public void onHelpBtnClick(Object button){
        MessagePanel msPnv = MessagePanel.getInstance();
        msPnv.setParentB1(this);
        Object[] datas2 = new Object[1];
        datas2[0] = GameBigOneScreen.selectedTableId;
        GameBigOneScreen.c_request(this, 46, true, datas2);
    }

    public void onICPhotoClicked(Object button){
        Object[] datas= new Object[1];
        datas[0] = GameBigOneScreen.userInfo.userId;
        GameBigOneScreen.c_request(null, 18, true, datas);
    }
    
    public void onInvitePlayBtnClick(Object button){
        GameBigOneScreen.c_request(this, 55,
        		true, null);
    }
    
    @Override
    public void onMenuButtonClicked(Object button){
        contextMenu.onToggleMenu(button);
    }
    
    public void onOptionMenuInvite(Object option){
        OptionMenu optMenu = (OptionMenu) option;

        // When a board is on screen the invite goes through the board itself; otherwise through
        // InviteHelper with this screen as the source.
        if(GameBigOneScreen.currentScreen instanceof BoardScreen){
        	((BoardScreen)GameBigOneScreen.currentScreen).sendInvitePlayer(optMenu.selectedId);
        }else{
        	InviteHelper.invitePlayer2(this, optMenu.selectedId);
        }
        
    }
    
    public void onPlayRandomBtnClick(Object button){
        Object[] datas = new Object[2];
        datas[0] = GameBigOneScreen.selectedTableId;
        // A table id of -1 alongside the game id asks for any table rather than a chosen one.
        datas[1] = -1;
        GameBigOneScreen.c_request(this, 10,
                false, datas);
    }

    public void onTableItemSelected(Object item){
        // Cancels any pending move on every node except the selected one, so only the chosen row
        // keeps its state.
        for (SelectableNode nd : (Vector<SelectableNode>) tableList.getListItem()){
            if (!nd.selected){
                nd.cancelMove();
            }
        }
        TableItem tbItem = (TableItem) tableList.selectedItem;
        if (null != tbItem){
            // With no notice on the row the table is joined straight away; with a notice the
            // player is offered viewing instead.
            if (!tbItem.getNoticeVisible()){
                viewBoardButton.enabled = false;
                viewBoardButton.updateImagesVisibilit();
                joinBoardByTable();
            }
            else {
            	// For a TL type game the second tutorial takes priority and the view button stays
            	// disabled until it is done.
            	if (BoardScreen.isGameTLType(GameBigOneScreen.selectedTableId) && !GameBigOneScreen.userInfo.secondTutorialDone){
            		GameBigOneScreen.showTutorial(1);
            	}else{
            		SoundManager.playSound(13);
            		viewBoardButton.enabled = true;
            		viewBoardButton.updateImagesVisibilit();
            	}
                
            }
                        
        }
    }
    
    public void onTableUpdateBtnClick(Object button){
        GameBigOneScreen.c_request(this, 11, true, null);
    }
    
    public void onViewBoardBtnClick(Object button){
        TableItem tbItem = (TableItem) tableList.selectedItem;
        if (null == tbItem){
            GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng chọn bàn chơi", this);
        } else{
            // Remembering the table index marks this as viewing, not joining, for BoardScreen.
            BoardScreen.viewingState = tbItem.tableIndex;
            Object[] datas = new Object[2];
            datas[0] = tbItem.tableIndex;
            datas[1] = (byte) GameBigOneScreen.selectedTableId;
            GameBigOneScreen.c_request(this, 41, false, datas);
        }
    }

    /**
     * Opens the top-up shop on its first tab; request 5 fetches the data it shows.
     */
    public void plusMoneyClicked(Object button){
        TopupShopPanel.getInstance().setActiveTab(0);
        GameBigOneScreen.c_request(null, 5, true, null);
    }

    public void setChoosenRoomGame(boolean anim){
        // s carries forward the last tab whose room id matched, so at loop end it is the button to
        // recolour, or null if none matched.
        SpriteButton s = null;
        float swidth = getWidth();
        int index = -1;
        int i = 0;
        // room buttons are tagged from 11269533 upwards
        while (i < 5){
            SpriteButton child = (SpriteButton) roomMenuLayer.getChildByTag(11269533 + i);
            if (null != child){
                child.setTitleColor(n.a.m.j_2.ccc3(255, 255, 255));
                RoomData roomData = (RoomData) child.getUserData();
                
                if (null != roomData && roomData.id == GameBigOneScreen.userInfo.roomId){
                    index = i;
                }
                else {
                    child = s;
                }
            }
            else {
                child = s;
            }
            i++;
            s = child;
        }
        // Nothing is highlighted or moved when no tab matches the current room, and the highlight
        // keeps its earlier visibility and position.
        if (index != -1){
            if (null != s){
                s.setTitleColor(n.a.m.j_2.ccc3(111, 0, 0));
            }
            selectHighlight.setVisible(true);
            
            if (anim){
                // The highlight x mirrors the tab layout: swidth - (index+1) * scaled width, e.g.
                // 480 - 2 * 80 = 320 for index 1, reached over 0.2 seconds.
                n.a.a.d.h_2 action = n.a.a.d.h_2.action(0.2f,
                        n.a.m.c_2.ccp(swidth - (index+1)*selectHighlight.getContentSize().a*GameBigOneScreen.designScale, 0));
                selectHighlight.runAction(action);
            }
            else {
                selectHighlight.setPosition(n.a.m.c_2.ccp(swidth - (index+1)*selectHighlight.getContentSize().a*GameBigOneScreen.designScale, 0));
            }
        }
    }
    
    /**
     * Only the first five rooms get tabs, laid out right to left from the screen edge; v2 and v3
     * are not read.
     */
    public void setRoomList(Vector rooms, Vector v2, Vector v3){
        RoomData roomData;
        int count = rooms.size();
        if (count > 5){
            count = 5;
        }
        // Old tabs are removed first so tags from a previous list cannot clash with the new ones.
        roomMenuLayer.removeAllChildren(true);
        float swidth = getWidth();
        for (int i = 0; i < count; i++){
            roomData = (RoomData) rooms.get(i);
            SpriteButton sbt = new SpriteButton("game_room_normal.png", 1);
            sbt.setClickTarget(this, "onClickRoomButton");
            sbt.setTitle("Phòng "+roomData.name);
            sbt.setUserData(roomData);
            sbt.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
            // Tab i sits at swidth - (i+1) * scaled width, e.g. 400 then 320 for a width of 80 on
            // a 480 wide screen.
            sbt.setPosition(n.a.m.c_2.ccp(swidth - (i+1)*sbt.getContentSize().a*GameBigOneScreen.designScale, 0));
            roomMenuLayer.addChild(sbt, 0, 11269533 + i);
        }

    }
    
    /**
     * Replaces the list contents and shows the empty-list label only when the vector has no items.
     */
    public void setTableList(Vector items){
        this.tableList.setList(items, this.tableContainer);
        this.tableList.onActivate();
        if(items.size() > 0)
            emptyLabel.setVisible(false);
        else
        	emptyLabel.setVisible(true);
    }
    
    /**
     * Same balance refresh as in onActivate, for when only the money changes; the button is
     * repositioned since the text width can change.
     */
    public void updateBalanceLabel(){
        String tem = ByteUtils.getDisplayAmount(GameBigOneScreen.userInfo.money, '.');
        moneyLabel.setString(tem);
        plusMoneyButton.setPosition(moneyLabel.getPosition().a + 
        		moneyLabel.getContentSize().a*GameBigOneScreen.designScale+4, 2);
    }
}
