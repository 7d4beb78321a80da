/*
 * Singleton screen that lists players as PlayerItem rows built from a UserInfo array. Picking a
 * row opens an InviteHelper option menu for that player. Text typed later arrives in
 * messageBoxInputExecute, which uses inputMode to choose what to do with the selected player. A
 * context menu opens PlayerSearchPanel in a popup.
 */
package vip.game.biggroup;

import app.net.packet.model.UserInfo;
import app.board.BoardScreen;
import app.input.ContextMenu;
import app.input.ListItem2;
import app.input.OptionMenu;
import app.input.ClosablePopup;
import app.input.ScrollableListView;
import java.util.Vector;

public class PlayerListScreen extends BaseScreen{
    private ScrollableListView playerList;
    private ContextMenu contextMenu;
    
    private static PlayerListScreen instance;
    
    public static void clearInstance(){
        instance = null;
    }
    
    public static PlayerListScreen getInstance(){
        if(instance == null){
            instance = new PlayerListScreen();
        }
        return instance;
    }
    
    public PlayerListScreen(){
        super();
        // 17 is this screen's id as read by BaseScreen's navigation.
        screenId = 17;
        
        n.a.h.j_2 bg = n.a.h.j_2.sprite("background.jpg");
        
        float bgX = getWidth();
        float bgY = getHeight();
        bg.setAnchorPoint(n.a.m.c_2.ccp(.5f,.5f));
        // Centred from the fixed 480 by 320 that getWidth and getHeight return, not from the
        // content size.
        bg.setPosition(n.a.m.c_2.ccp(bgX/2, bgY/2));
                
        addChild(bg);
        
        // Scales both sides of the content size by GameBigOneScreen.animationSpeed.
        setContentSize(n.a.m.f_2.make(getContentSize().a*GameBigOneScreen.animationSpeed, getContentSize().b*GameBigOneScreen.animationSpeed));
        
        playerList = new ScrollableListView(this, 7, 3, 3, 7);
        // The handler is bound by its name as a string, so renaming onPlayerItemSelected means
        // changing this string too.
        playerList.setItemSelectedTarget(this, "onPlayerItemSelected");
        playerList.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        playerList.setPosition(n.a.m.c_2.ccp(0,0));
        addChild(playerList);
        
        
        contextMenu = new ContextMenu();
        contextMenu.addItem(1, "Tìm kiếm");
        // z-order 95 keeps the menu above the list.
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
        contextMenu.onActivate();
    }
    
    @Override
    public void messageBoxInputExecute(String s) {
        // Acts on the row selected at the time the text arrives; with no selection, no branch does
        // anything.
        PlayerItem playerItem = (PlayerItem)playerList.selectedItem;
        if (inputMode == 5) {
            if (playerItem != null) {
                InviteHelper.c_transferMoney(this, playerItem, s);
            }
        } else if (inputMode == 4) {
            if (playerItem != null) {
                // Sets BoardScreen.viewingState to -1 before request 12, which sends the player
                // id, the typed text and the player's game id.
                BoardScreen.viewingState = -1;
                GameBigOneScreen.c_request(this, 12, false, new Object[]{Integer.valueOf(playerItem.playerId), s, Byte.valueOf(playerItem.gameId)});
            }
        } else if(inputMode == 14) {
            if(playerItem!=null) {
                InviteHelper.c_badAccountInform(this, playerItem, s);
            }
        }
    }
    
    public void onContextMenuClick(Object sender){
        switch(((ContextMenu)sender).selectedId){
            case 1:{      
                PlayerSearchPanel panel = PlayerSearchPanel.getInstance();
                ClosablePopup popup = new ClosablePopup();
                popup.setPanel(panel);
                popup.setTitle("Tìm kiếm");
                popup.showPopup(GameBigOneScreen.rootLayer);
                break;
            }
        }
    }
    
    @Override
    public void onEnter(){
        super.onEnter();
        
        // Reactivates the list each time the screen enters.
        playerList.onActivate();
    }
    
    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }
    
    public void onPlayerItemSelected(Object sender){
        // Resets movement on every unselected row, so only the chosen row keeps its moved state.
        for(ListItem2 item:(Vector<ListItem2>)playerList.getListItem()){
            if(!item.selected){
                item.cancelMove();
            }
        }
        PlayerItem playerItem = (PlayerItem)playerList.selectedItem;
        if (playerItem != null) {
            OptionMenu optionMenu = InviteHelper.getInstance().createPlayerOptionMenu();
            optionMenu.setUserData(playerItem);
            InviteHelper.c_updatePlayerOptionMenu(this, optionMenu, playerItem);
            optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
        }
    }
    
    /**
     * Replaces the whole list with one PlayerItem per UserInfo, in array order, and passes
     * fullInfo to each; an empty array gives an empty list.
     */
    public void setPlayerList(UserInfo[] playerArray, boolean fullInfo){
        Vector playerListData = new Vector();
        for (int i = 0; i < playerArray.length; ++i) {
            UserInfo playerInfo = playerArray[i];
            playerListData.add(new PlayerItem(playerInfo.userId, playerInfo.userName, playerInfo.sex, playerInfo.job, playerInfo.race, playerInfo.exp, playerInfo.gold, playerInfo.signature, playerInfo.vipLevel, playerInfo.flags, fullInfo));
        }
        playerList.setList(playerListData, this);
        playerList.onActivate();
    }
}
