/*
 * Builds a single shared screen that shows one page of messages in a scrollable list. The screen
 * has a title carrying the unread count and page position, a row of page buttons and an edit
 * toggle. Pages are fetched by sending request 82 with the user id and a zero-based page index
 * through GameBigOneScreen.c_request. setMessageList takes a loaded page's items, counts and
 * permission byte and rebuilds the title, list and page buttons. Tapping a list item records it in
 * selectedMessage and opens the option menu, whose handler acts on that item; the edit button's
 * user data (0 or 1) is the edit-mode flag that the tap handler reads.
 */
package app.social;

import java.util.Iterator;
import java.util.Vector;

import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.BaseScreen;
import app.input.OptionMenu;
import app.input.SpriteButton;
import app.input.ScrollableListView;
import app.input.ContextMenu;
import app.input.ListItem2;
import app.input.ClosablePopup;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

public class InboxScreen extends BaseScreen
{
    /**
     * Shared instance created lazily by getInstance; clearInstance drops it so the next
     * getInstance builds a fresh screen with new nodes and menus.
     */
    private static InboxScreen instance;
    /**
     * Unread count shown in the title; set on each page load and lowered by one in viewMessage
     * when an unread item is opened.
     */
    private short newMessageCount;
    /**
     * Number of items in the page last passed to setMessageList; when zero, list taps neither
     * record a selection nor open the option menu, and the option menu handler does nothing.
     */
    private short messageCount;
    /**
     * Zero-based page index; the title and page-button labels show it plus one.
     */
    private int currentPage;
    private int pageCount;
    /**
     * Read only when handing the current setting to the privacy settings screen from the context
     * menu.
     */
    private byte permissionSendPm;
    private OptionMenu optionMenu;
    /**
     * Set by chooseExecute and read by onOptionMenuMessage and deleteMesage, which rely on a tap
     * having set it.
     */
    private MessageItem selectedMessage;
    private h_2 bottomPanel;
    /**
     * Holds the page buttons; emptied and refilled by buildNaviButtons on each page load.
     */
    private h_2 naviContainer;
    /**
     * Its user data is the edit-mode flag: 0 normal, 1 editing.
     */
    private SpriteButton editButton;
    private d_2 titleLabel;
    private ScrollableListView messageList;
    private ContextMenu contextMenu;
    
    public static void clearInstance() {
        InboxScreen.instance = null;
    }
    
    public static InboxScreen getInstance() {
        if (InboxScreen.instance == null) {
            InboxScreen.instance = new InboxScreen();
        }
        return InboxScreen.instance;
    }
    
    public InboxScreen() {
        this.screenId = 32;
        (this.optionMenu = new OptionMenu("L\u1ef1a ch\u1ecdn")).removeAll();
        // Item ids 0 to 3 are the selectedId values dispatched in onOptionMenuMessage.
        this.optionMenu.addItem(0, "Xem", "image_blog24.png", MenuActions.actionSend, MenuActions.menuIconCount);
        this.optionMenu.addItem(1, "Tr\u1ea3 l\u1eddi", "image_blog24.png", MenuActions.actionView, MenuActions.menuIconCount);
        this.optionMenu.addItem(2, "X\u00f3a tin nh\u1eafn", "image_blog24.png", MenuActions.actionRemove, MenuActions.menuIconCount);
        this.optionMenu.addItem(3, "T\u00e0i kho\u1ea3n", "po.png", 3, 8);
        this.optionMenu.onActivate();
        this.optionMenu.setClickTarget(this, "onOptionMenuMessage");
        this.selectedMessage = null;
        final j_2 background = j_2.sprite("background.jpg");
        background.setPosition(c_2.ccp(this.getWidth() / 2.0f, this.getHeight() / 2.0f));
        this.addChild(background);
        final j_2 bg_panel2 = j_2.sprite("bg_panel2.png");
        bg_panel2.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        bg_panel2.setPosition(c_2.ccp(0.0f, 0.0f));
        (this.bottomPanel = h_2.node()).setContentSize(f_2.make(bg_panel2.getContentSize().a, bg_panel2.getContentSize().b));
        this.bottomPanel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Centers the panel horizontally by its scaled width, e.g. a 480-wide screen and a
        // 300-wide panel at scale 1.0 give x = 90, and lifts it 7 above the bottom.
        this.bottomPanel.setPosition(c_2.ccp((this.getContentSize().a - this.bottomPanel.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, 7.0f));
        this.bottomPanel.addChild(bg_panel2);
        this.addChild(this.bottomPanel);
        final j_2 tab2 = j_2.sprite("tab2.png");
        final float contentSize = tab2.getContentSize().a;
        // Keeps only the right half of the tab image: the rect starts at half the texture width
        // and spans half of it.
        tab2.setTextureRect(n.a.m.d_2.make(contentSize / 2.0f, 0.0f, contentSize / 2.0f, tab2.getContentSize().b));
        // Stretches the cropped tab horizontally by the panel width over the tab's content width
        // so it spans the panel.
        tab2.setScaleX(this.bottomPanel.getContentSize().a / tab2.getContentSize().a);
        tab2.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Sits on the panel's scaled top edge; the title bar below and the title label above are
        // placed relative to this y.
        tab2.setPosition(c_2.ccp(0.0f, this.bottomPanel.getContentSize().b * GameBigOneScreen.designScale));
        this.bottomPanel.addChild(tab2);
        final j_2 title_search = j_2.sprite("title_search.png");
        title_search.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        title_search.setPosition(c_2.ccp(0.0f, 0.0f));
        final h_2 node = h_2.node();
        node.setContentSize(f_2.make(title_search.getContentSize().a, title_search.getContentSize().b));
        node.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Places the title bar directly under the tab strip by subtracting its scaled height from
        // the tab's y.
        node.setPosition(c_2.ccp(0.0f, tab2.getPosition().b - node.getContentSize().b * GameBigOneScreen.designScale));
        node.addChild(title_search);
        this.bottomPanel.addChild(node);
        (this.naviContainer = h_2.node()).setContentSize(node.getContentSize());
        this.naviContainer.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        this.naviContainer.setPosition(c_2.ccp(0.0f, 0.0f));
        (this.editButton = new SpriteButton("edit_content.png", 1, 2)).setTitle("S\u1eeda");
        // Starts at 0, so the screen opens out of edit mode.
        this.editButton.setUserData(0);
        this.editButton.setClickTarget(this, "onEditMessageClicked");
        this.editButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Right-aligns the edit button inside the title bar with a 3-unit gap, 8 above its bottom.
        this.editButton.setPosition(c_2.ccp(node.getContentSize().a * GameBigOneScreen.designScale - this.editButton.getContentSize().a * GameBigOneScreen.designScale - 3.0f, 8.0f));
        node.addChild(this.editButton);
        node.addChild(this.naviContainer);
        (this.titleLabel = d_2.makeLabel("Tin nh\u1eafn", this.bottomPanel.getContentSize().a * GameBigOneScreen.designScale - 10.0f, 20.0f, n.a.h.f_2.CENTER, "Arial-BoldMT", 15.0f)).setAnchorPoint(c_2.ccp(0.5f, 0.0f));
        // Centers the label across the panel, 5 above the tab strip.
        this.titleLabel.setPosition(c_2.ccp(this.bottomPanel.getContentSize().a * GameBigOneScreen.designScale / 2.0f, tab2.getPosition().b + 5.0f));
        this.bottomPanel.addChild(this.titleLabel);
        (this.messageList = new ScrollableListView(this.bottomPanel, 0.0f, 0.0f, node.getContentSize().b * GameBigOneScreen.designScale, 0.0f)).setItemSelectedTarget(this, "chooseExecute");
        // The list was given the title bar's scaled height as one of its layout arguments and
        // reports taps to chooseExecute.
        this.messageList.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        this.messageList.setPosition(c_2.ccp(0.0f, 0.0f));
        this.bottomPanel.addChild(this.messageList);
        (this.contextMenu = new ContextMenu()).addItem(0, "Quy\u1ec1n g\u1eedi tin");
        // Item ids 0 to 2 are the selectedId cases handled in onContextMenuClick.
        this.contextMenu.addItem(1, "X\u00f3a TN \u0111\u00e3 \u0111\u1ecdc");
        this.contextMenu.addItem(2, "X\u00f3a to\u00e0n b\u1ed9 TN");
        this.contextMenu.onActivate();
        this.addChild(this.contextMenu, 95);
        this.contextMenu.setClickTarget(this, "onContextMenuClick");
    }
    
    /**
     * Lays out page buttons left to right, each 5 units after the previous one's scaled width:
     * page 1, the page before the current one, the current page, the next page, the last page and
     * a '?' button. Each button's user data is the zero-based page it opens. Example: 5 pages with
     * currentPage 2 give 1, 2, 3, 4, 5, ?; with currentPage 0 they give 1, 2, 5, ? and the first
     * button doubles as the current one.
     */
    public void buildNaviButtons() {
        if (this.naviContainer != null) {
            this.naviContainer.removeAllChildren(true);
        }
        SpriteButton spriteButton;
        // The second constructor argument is 1 here only when page 0 is current, the same value
        // given to the current-page button below; other page buttons get 0.
        if (this.currentPage == 0) {
            spriteButton = new SpriteButton("number_page.png", 1, 2);
        }
        else {
            spriteButton = new SpriteButton("number_page.png", 0, 2);
        }
        spriteButton.setTitle("1");
        spriteButton.setUserData(0);
        spriteButton.setClickTarget(this, "onNaviButtonClicked");
        spriteButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        spriteButton.setPosition(c_2.ccp(5.0f, 8.0f));
        this.naviContainer.addChild(spriteButton);
        float n = 5.0f + spriteButton.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        SpriteButton spriteButton2 = null;
        // The previous page is skipped when it would be page 1, already shown by the first button;
        // currentPage as a label is that page's one-based number.
        if (this.pageCount > 1 && this.currentPage > 1) {
            spriteButton2 = new SpriteButton("number_page.png", 0, 2, "" + this.currentPage);
            spriteButton2.setUserData(this.currentPage - 1);
            spriteButton2.setClickTarget(this, "onNaviButtonClicked");
        }
        if (spriteButton2 != null) {
            spriteButton2.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            spriteButton2.setPosition(c_2.ccp(n, 8.0f));
            this.naviContainer.addChild(spriteButton2);
            n += spriteButton2.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        }
        SpriteButton spriteButton3 = null;
        // Current-page button; skipped on page 0, which the first button already covers.
        if (this.pageCount > 1 && this.currentPage > 0) {
            spriteButton3 = new SpriteButton("number_page.png", 1, 2, "" + (this.currentPage + 1));
            spriteButton3.setUserData(this.currentPage);
            spriteButton3.setClickTarget(this, "onNaviButtonClicked");
        }
        if (spriteButton3 != null) {
            spriteButton3.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            spriteButton3.setPosition(c_2.ccp(n, 8.0f));
            this.naviContainer.addChild(spriteButton3);
            n += spriteButton3.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        }
        SpriteButton spriteButton4 = null;
        // Next page, present while one exists after the current one.
        if (this.pageCount > 1 && this.currentPage + 1 < this.pageCount) {
            spriteButton4 = new SpriteButton("number_page.png", 0, 2, "" + (this.currentPage + 2));
            spriteButton4.setUserData(this.currentPage + 1);
            spriteButton4.setClickTarget(this, "onNaviButtonClicked");
        }
        if (spriteButton4 != null) {
            spriteButton4.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            spriteButton4.setPosition(c_2.ccp(n, 8.0f));
            this.naviContainer.addChild(spriteButton4);
            n += spriteButton4.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        }
        SpriteButton spriteButton5 = null;
        // Last page, skipped when it is the current or the next page so it never appears twice;
        // e.g. 2 pages viewed from page 0 give only 1, 2, ?.
        if (this.pageCount > 1 && this.currentPage != this.pageCount - 1 && this.currentPage + 1 != this.pageCount - 1) {
            spriteButton5 = new SpriteButton("number_page.png", 0, 2, "" + this.pageCount);
            spriteButton5.setUserData(this.pageCount - 1);
            spriteButton5.setClickTarget(this, "onNaviButtonClicked");
        }
        if (spriteButton5 != null) {
            spriteButton5.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            spriteButton5.setPosition(c_2.ccp(n, 8.0f));
            this.naviContainer.addChild(spriteButton5);
            n += spriteButton5.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        }
        final SpriteButton spriteButton6 = new SpriteButton("number_page.png", 0, 2);
        spriteButton6.setTitle("?");
        // -1 makes onNaviButtonClicked open the page number prompt instead of loading a page.
        spriteButton6.setUserData(-1);
        spriteButton6.setClickTarget(this, "onNaviButtonClicked");
        spriteButton6.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        spriteButton6.setPosition(c_2.ccp(n, 8.0f));
        this.naviContainer.addChild(spriteButton6);
    }
    
    /**
     * Handles a list tap: while editing, the tap only leaves edit mode; otherwise, with items
     * present, it opens the option menu for the tapped item.
     */
    public void chooseExecute(final Object o) {
        final ScrollableListView list = (ScrollableListView)o;
        // With an empty page there is no item to record, so selectedMessage keeps its previous
        // value.
        if (this.messageCount > 0) {
            this.selectedMessage = (MessageItem)list.selectedItem;
        }
        if ((int)this.editButton.getUserData() == 1) {
            this.offEditState();
        }
        else if (this.messageCount > 0) {
            this.optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
        }
    }
    
    /**
     * Asks the server to delete the selected message, passing 4 as its type byte, then requests
     * the current page again so the list reflects the removal. Relies on selectedMessage having
     * been set by a list tap.
     */
    public void deleteMesage() {
        final MessageItem selectedMessage = this.selectedMessage;
        GameBigOneScreen.connection.sendBlogDeleteObjectReq(selectedMessage.getId(), GameBigOneScreen.userInfo.userId, (byte)4);
        GameBigOneScreen.c_request(this, 82, true, new Object[] { GameBigOneScreen.userInfo.userId, this.currentPage });
    }
    
    @Override
    public void fly(final boolean b) {
        super.fly(b);
        if (b) {
            this.gotoNewPage(2);
        }
        else {
            this.gotoNewPage(3);
        }
    }
    
    @Override
    public Object[] getParentParams() {
        return new Object[] { GameBigOneScreen.userInfo.userId, this.currentPage };
    }
    
    /**
     * 2 moves back one page and 3 forward one, each only while staying inside 0 to pageCount - 1,
     * updating the title before requesting the page; other values and out-of-range moves do
     * nothing. E.g. with 5 pages and currentPage 3, a 3 loads currentPage 4 and a second 3 is
     * ignored.
     */
    public void gotoNewPage(final int i) {
        switch (i) {
            case 2: {
                if (this.currentPage > 0) {
                    --this.currentPage;
                    this.setTitle();
                    GameBigOneScreen.c_request(this, 82, true, new Object[] { GameBigOneScreen.userInfo.userId, this.currentPage });
                    return;
                }
                break;
            }
            case 3: {
                if (this.currentPage < this.pageCount - 1) {
                    ++this.currentPage;
                    this.setTitle();
                    GameBigOneScreen.c_request(this, 82, true, new Object[] { GameBigOneScreen.userInfo.userId, this.currentPage });
                    return;
                }
                break;
            }
        }
    }
    
    @Override
    public void loadingScreen(final Object[] array) {
        super.loadingScreen(array);
        MenuActions.featureEnabled = true;
        GameBigOneScreen.c_request(this, 82, true, array);
    }
    
    @Override
    public void messageBoxInputExecute(final String s) {
        if (this.inputMode == 28) {
            this.toPage(s);
        }
    }
    
    /**
     * Leaves edit mode: resets the edit button's flag and title and switches every list item out
     * of edit state.
     */
    public void offEditState() {
        this.editButton.setUserData(0);
        this.editButton.setTitle("S\u1eeda");
        final Iterator<ListItem2> iterator = this.messageList.getListItem().iterator();
        while (iterator.hasNext()) {
            ((MessageItem)iterator.next()).changeEditState(false);
        }
    }
    
    /**
     * Id 0 opens the privacy settings screen in a popup, seeded with permissionSendPm and category
     * byte 4, and routes the popup's close to that screen; ids 1 and 2 send request 122 with code
     * 4 or 5, a 0 and an empty byte array.
     */
    public void onContextMenuClick(final Object o) {
        switch (((ContextMenu)o).selectedId) {
            case 0: {
                final PrivacySettingsScreen instance = PrivacySettingsScreen.getInstance();
                instance.setPermission(-1, this.permissionSendPm, "Quy\u1ec1n g\u1eedi tin nh\u1eafn", "Nh\u1eefng ai c\u00f3 quy\u1ec1n g\u1eedi tin nh\u1eafn cho b\u1ea1n:", (byte)4);
                final ClosablePopup closablePopup = new ClosablePopup();
                closablePopup.setClosedBoxTarget(instance, "onPopupPanelClosed");
                closablePopup.setPanel(instance);
                closablePopup.setTitle("Quy\u1ec1n xem t\u01b0\u1eddng c\u1ee7a b\u1ea1n");
                closablePopup.showPopup(GameBigOneScreen.rootLayer);
                break;
            }
            case 1: {
                GameBigOneScreen.c_request(this, 122, true, new Object[] { (short)4, 0, new byte[0] });
                break;
            }
            case 2: {
                GameBigOneScreen.c_request(this, 122, true, new Object[] { (short)5, 0, new byte[0] });
                break;
            }
            default: {}
        }
    }
    
    /**
     * Toggles edit mode by flipping the button's user data between 0 and 1, updating its title and
     * switching every list item into or out of edit state to match.
     */
    public void onEditMessageClicked(final Object o) {
        final SpriteButton spriteButton = (SpriteButton)o;
        if ((int)spriteButton.getUserData() == 0) {
            spriteButton.setUserData(1);
            spriteButton.setTitle("Xong");
            final Iterator<ListItem2> iterator = this.messageList.getListItem().iterator();
            while (iterator.hasNext()) {
                ((MessageItem)iterator.next()).changeEditState(true);
            }
        }
        else {
            spriteButton.setUserData(0);
            spriteButton.setTitle("S\u1eeda");
            final Iterator<ListItem2> iterator2 = this.messageList.getListItem().iterator();
            while (iterator2.hasNext()) {
                ((MessageItem)iterator2.next()).changeEditState(false);
            }
        }
    }
    
    @Override
    public void onMenuButtonClicked(final Object o) {
        this.contextMenu.onToggleMenu(o);
    }
    
    /**
     * Loads the zero-based page stored in the tapped button, or for the '?' button (-1) opens the
     * page number prompt, whose answer comes back through messageBoxInputExecute in input mode 28.
     */
    public void onNaviButtonClicked(final Object o) {
        final SpriteButton obj = (SpriteButton)o;
        final int intValue = (int)obj.getUserData();
        if (intValue != -1) {
            this.currentPage = intValue;
            this.setTitle();
            GameBigOneScreen.c_request(this, 82, true, new Object[] { GameBigOneScreen.userInfo.userId, this.currentPage });
        }
        else {
            this.showMessageInput(2, "Chuy\u1ec3n \u0111\u1ebfn trang:", 28, 10, false);
        }
    }
    
    /**
     * Acts on selectedMessage by menu id: 0 views it, 1 opens the compose screen addressed to its
     * author with its subject and this screen as parent, 2 asks for confirmation with notify id
     * 26, 3 sets this screen as the profile screen's parent and sends request 69 with the author
     * id.
     */
    public void onOptionMenuMessage(final Object o) {
        final OptionMenu optionMenu = (OptionMenu)o;
        if (this.messageCount > 0) {
            final MessageItem selectedMessage = this.selectedMessage;
            final int selectedId = optionMenu.selectedId;
            if (selectedId == 0) {
                this.viewMessage(selectedMessage);
            }
            else if (selectedId == 1) {
                final MessageComposeScreen instance = MessageComposeScreen.getInstance();
                instance.setNewScreen(selectedMessage.getAuthor_id(), selectedMessage.getAuthor_name(), selectedMessage.getSubjectText(), (byte)0);
                instance.setParentB1(this);
                GameBigOneScreen.setScreen(instance, 1);
            }
            else if (selectedId == 2) {
                GameBigOneScreen.showCNotifyMessage(26, "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a tin nh\u1eafn?", this);
            }
            else if (selectedId == 3) {
                final ProfileScreen instance2 = ProfileScreen.getInstance();
                instance2.setParentB1(this);
                GameBigOneScreen.c_request(this, 69, true, new Object[] { selectedMessage.getAuthor_id() });
            }
        }
    }
    
    /**
     * Applies a freshly loaded page. Counts, page numbers and permission are stored before
     * setTitle runs, since the title reads them, and buildNaviButtons runs last because it reads
     * currentPage and pageCount. messageCount comes from the vector size, so an empty page
     * disables selection.
     */
    public void setMessageList(final Vector vector, final short newMessageCount, final int pageCount, final int currentPage, final byte permissionSendPm) {
        MainMenuScreen.getInstance().skipRestore = true;
        this.setNew_message_count(newMessageCount);
        this.messageCount = (short)vector.size();
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.setPermission_send_pm(permissionSendPm);
        this.setTitle();
        this.messageList.setList(vector, this.bottomPanel);
        this.messageList.onActivate();
        this.buildNaviButtons();
    }
    
    public void setNew_message_count(final short newMessageCount) {
        this.newMessageCount = newMessageCount;
    }
    
    public void setPermission_send_pm(final byte permissionSendPm) {
        this.permissionSendPm = permissionSendPm;
    }
    
    /**
     * Shows the unread count, plus the one-based page position when there is more than one page;
     * e.g. 3 unread on currentPage 1 of 4 pages adds ' 2/4'. With no pages the count shows as 0
     * whatever newMessageCount holds.
     */
    public void setTitle() {
        if (this.pageCount > 0) {
            if (this.pageCount == 1) {
                this.titleLabel.setString("Tin nh\u1eafn (" + this.newMessageCount + ")");
            }
            else {
                this.titleLabel.setString("Tin nh\u1eafn (" + this.newMessageCount + ") " + (this.currentPage + 1) + "/" + this.pageCount);
            }
        }
        else {
            this.titleLabel.setString("Tin nh\u1eafn (0)");
        }
    }
    
    /**
     * Turns a typed one-based page number into currentPage and loads it; e.g. '3' with 5 pages
     * loads currentPage 2. Text that does not parse keeps -1, so it gets the same out-of-range
     * notice as '0' or a number above pageCount.
     */
    public void toPage(final String s) {
        int int1 = -1;
        try {
            int1 = Integer.parseInt(s);
        }
        catch (Exception ex) {}
        if (int1 >= 1 && int1 <= this.pageCount) {
            this.currentPage = int1 - 1;
            this.setTitle();
            GameBigOneScreen.c_request(this, 82, true, new Object[] { GameBigOneScreen.userInfo.userId, this.currentPage });
        }
        else {
            GameBigOneScreen.showCNotifyMessage(-1, "S\u1ed1 trang b\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang", this);
        }
    }
    
    /**
     * Sends request 83 with the item id and its read flag as it was before this call, then, only
     * for an unread item, marks it read and lowers the unread count in the title; opening an item
     * already read leaves the count alone.
     */
    public void viewMessage(final MessageItem messageItem) {
        GameBigOneScreen.c_request(this, 83, true, new Object[] { messageItem.getId(), (byte)messageItem.getIsRead() });
        if (messageItem.getIsRead() == 0) {
            messageItem.setIsRead((byte)1);
            --this.newMessageCount;
            this.setTitle();
        }
    }
}
