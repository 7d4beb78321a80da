/*
 * Lists players on a contact screen kept as a single shared instance, and routes taps and text
 * prompts to actions on players. Refresh and "more" in the context menu both send request 27 with
 * contactOffset, and "more" raises the offset first. The search item opens a player search popup.
 * setPlayerList turns a UserInfo array into PlayerItem rows. Tapping a row opens a player option
 * menu, and text from a later prompt is applied to the selected row according to inputMode.
 */
package app.social;

import java.util.Vector;

import app.net.packet.model.UserInfo;
import app.board.BoardScreen;
import n.a.h.j_2;
import n.a.m.c_2;
import app.input.ListItem2;
import app.input.ContextMenu;
import app.input.ScrollableListView;
import app.input.OptionMenu;
import app.input.ClosablePopup;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.InviteHelper;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.PlayerItem;
import vip.game.biggroup.PlayerSearchPanel;

public class ContactPage extends BaseScreen {

    private static ContactPage instance;
    private ScrollableListView playerList;
    /**
     * Offset sent with request 27; "Xem thêm" raises it by one, "Cập nhật" sends it unchanged, and
     * setContactOffset overwrites it.
     */
    private int contactOffset;
    private ContextMenu contextMenu;

    public static void clearInstance() {
        instance = null;
    }

    public static ContactPage getInstance() {
        if (instance == null) {
            instance = new ContactPage();
        }
        return instance;
    }

    public ContactPage() {
        screenId = 9;
        j_2 sBackground = j_2.sprite("background.jpg");
        float offsetX = getWidth();
        float offsetY = getHeight();
        sBackground.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        sBackground.setPosition(c_2.ccp(offsetX / 2, offsetY / 2));
        addChild(sBackground);
        setContentSize(getContentSize().a * GameBigOneScreen.animationSpeed, getContentSize().b * GameBigOneScreen.animationSpeed);
        // Rows report taps to onPlayerItemSelected by method name.
        playerList = new ScrollableListView(this, 7, 3, 3, 7);
        playerList.setItemSelectedTarget(this, "onPlayerItemSelected");
        playerList.setAnchorPoint(c_2.ccp(0, 0));
        playerList.setPosition(c_2.ccp(0, 0));
        addChild(playerList);
        contextMenu = new ContextMenu();
        contextMenu.addItem(1, "Cập nhật");
        contextMenu.addItem(2, "Xem thêm");
        contextMenu.addItem(5, "Tìm kiếm");
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
        contextMenu.onActivate();
        contactOffset = 0;
        setTitleU("S. liên hệ");
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The list is activated again on every entry to the screen, not only after new data
        // arrives.
        playerList.onActivate();
    }

    public void onContextMenuClick(Object menu) {
        switch (((ContextMenu) menu).selectedId) {
            case 1: {
                GameBigOneScreen.c_request(this, 27, true, new Object[]{Integer.valueOf(contactOffset)});
                break;
            }
            case 2: {
                contactOffset++;
                GameBigOneScreen.c_request(this, 27, true, new Object[]{Integer.valueOf(contactOffset)});
                break;
            }
            case 5: {
                PlayerSearchPanel playerSearchPanel = PlayerSearchPanel.getInstance();
                // A new popup wraps the shared search panel each time search is chosen.
                ClosablePopup searchPopup = new ClosablePopup();
                searchPopup.setPanel(playerSearchPanel);
                searchPopup.setTitle("Tìm kiếm");
                searchPopup.showPopup(GameBigOneScreen.rootLayer);
            }
        }
    }

    public void setContactOffset(int offset) {
        contactOffset = offset;
    }

    /**
     * Replaces every row; isListContact is passed to each item, and an empty array leaves the list
     * empty.
     */
    public void setPlayerList(UserInfo[] playerInfos, boolean isListContact) {
        Vector playerList = new Vector();
        for (int i = 0; i < playerInfos.length; i++) {
            UserInfo playerInfo = playerInfos[i];
            playerList.add(new PlayerItem(playerInfo.userId, playerInfo.userName, playerInfo.sex,
                    playerInfo.job, playerInfo.race, playerInfo.exp, playerInfo.gold, playerInfo.signature,
                    playerInfo.vipLevel, playerInfo.flags, isListContact));
        }
        this.playerList.setList(playerList, this);
        this.playerList.onActivate();
    }

    @Override
    public void onMenuButtonClicked(Object menuButton) {
        contextMenu.onToggleMenu(menuButton);
    }

    /**
     * Dispatches entered text by inputMode: 5 transfers money, 4 sends request 12 with player id,
     * text and flags, and 14 reports the account. Each does nothing when no player is selected.
     */
    @Override
    public void messageBoxInputExecute(String string) {
        PlayerItem playerItem = (PlayerItem) playerList.selectedItem;
        if (inputMode == 5) {
            if (playerItem != null) {
                InviteHelper.c_transferMoney(this, playerItem, string);
            }
        } else if (inputMode == 4) {
            if (playerItem != null) {
                // viewingState is reset to -1 before request 12 goes out.
                BoardScreen.viewingState = -1;
                GameBigOneScreen.c_request(this, 12, false,
                        new Object[]{Integer.valueOf(playerItem.playerId), string, Byte.valueOf(playerItem.flags)});
            }
        } else if (inputMode == 14) {
            if (playerItem != null) {
                InviteHelper.c_badAccountInform(this, playerItem, string);
            }
        }
    }

    /**
     * Cancels the move on every item that is not selected, then gives the tapped player a fresh
     * option menu that carries the player as user data.
     */
    public void onPlayerItemSelected(Object menu) {
        ListItem2 selectedItem;
        Vector playerItems = (Vector) playerList.getListItem();
        for (int i = 0; i < playerItems.size(); i++) {
            selectedItem = (ListItem2) playerItems.elementAt(i);
            if (!selectedItem.selected) {
                selectedItem.cancelMove();
            }
        }
        PlayerItem playerItem = (PlayerItem) playerList.selectedItem;
        if (playerItem != null) {
            InviteHelper bigGroupMenus = InviteHelper.getInstance();
            OptionMenu optionMenu = bigGroupMenus.createPlayerOptionMenu();
            optionMenu.setUserData(playerItem);
            InviteHelper.c_updatePlayerOptionMenu(this, optionMenu, playerItem);
            optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
        }
    }
}
