/*
 * Pages through a guild's member list and drives the guild actions that can be taken from it.
 * requestListMember sends request 120 with stateId, pageIndex, listMode and filterName, and
 * setMemberList takes the answer. setMemberList stores it and then rebuilds the title, the list,
 * the context-menu visibility and the page buttons. The context menu, the page buttons, swipes and
 * the text-input callback all change pageIndex, listMode or filterName and then call
 * requestListMember again. Picking a row sets selectedMember, and the per-member option menu acts
 * on that row. A single shared instance comes from getInstance and is dropped by clearInstance.
 */
package app.guild;

import app.social.MainMenuScreen;
import app.social.MenuActions;
import app.social.MessageComposeScreen;
import app.social.ProfileScreen;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;

import n.a.m.c_2;
import n.a.m.f_2;

import app.input.ClosablePopup;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.ScrollableListView;
import app.input.SpriteButton;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.InviteHelper;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.PlayerItem;
import vip.game.biggroup.PlayerSearchPanel;

public class GuildMemberScreen extends BaseScreen
{
    /**
     * Created lazily by getInstance; after clearInstance the next getInstance call builds a fresh
     * screen with default field values.
     */
    private static GuildMemberScreen instance;
    private int ownerId;
    private String guildName;
    private byte myRank;
    private byte recruitFlag;
    /**
     * Zero-based page shown now; titles and page buttons display pageIndex + 1.
     */
    private int pageIndex;
    private int pageCount;
    private int memberCount;
    private String filterName;
    /**
     * True only when the current user's id appears with level 5 on page 0 of listMode 1; it widens
     * several menu entries to match the owner.
     */
    private boolean viceLeaderFlag = false;
    /**
     * View selector sent with request 120: 0 after a name search, 1 to 4 from context-menu ids 1
     * to 4; starts at 1.
     */
    private byte listMode = (byte)1;
    private OptionMenu memberOptionMenu;
    private ContextMenu contextMenu;
    /**
     * Row last picked in the list, set by chooseExecute and read by onOptionMenuMember and
     * getCurrentPlayer; null until a row is picked.
     */
    private MemberItem selectedMember;
    private h_2 listNode;
    private h_2 naviNode;
    private d_2 titleLabel;
    private ScrollableListView memberList;

    /**
     * Constructor.
     */
    public GuildMemberScreen()
    {
        this.screenId = 42;
        this.memberOptionMenu = new OptionMenu("Lựa chọn");
        MenuActions.setCActionsOnMemberOptionMenu(this.memberOptionMenu);
        this.memberOptionMenu.onActivate();
        // The handler is named as a string, so renaming onOptionMenuMember means changing this
        // string too.
        this.memberOptionMenu.setClickTarget(this, "onOptionMenuMember");
        this.contextMenu = new ContextMenu();
        // The ids given here are the ones onContextMenuClick switches on and
        // setVisibleOfContextMenu shows or hides; ids 0 and 9 are never hidden.
        this.contextMenu.addItem(0, "Tìm kiếm");
        this.contextMenu.addItem(1, "TV chính thức");
        this.contextMenu.addItem(2, "Chờ phê duyệt");
        this.contextMenu.addItem(3, "Bị cấm tham gia");
        this.contextMenu.addItem(4, "Hiển thị online");
        this.contextMenu.addItem(5, "Gửi toàn bang");
        this.contextMenu.addItem(6, "Mời theo nick");
        this.contextMenu.addItem(7, "Mời toàn server");
        this.contextMenu.addItem(8, "Trích quỹ bang");
        this.contextMenu.addItem(9, "Màn hình chính");
        this.contextMenu.onActivate();
        this.addChild(this.contextMenu, 95);
        this.contextMenu.setClickTarget(this, "onContextMenuClick");
        this.selectedMember = null;
        j_2 bgSprite = j_2.sprite("background.jpg");
        bgSprite.setPosition(c_2.ccp(this.getWidth() / 2.0F, this.getHeight() / 2.0F));
        this.addChild(bgSprite);
        j_2 panelSprite = j_2.sprite("bg_panel2.png");
        panelSprite.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        panelSprite.setPosition(c_2.ccp(0.0F, 0.0F));
        this.listNode = h_2.node();
        this.listNode.setContentSize(f_2.make(panelSprite.getContentSize().a, panelSprite.getContentSize().b));
        this.listNode.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        // Positions below this point multiply node sizes by GameBigOneScreen.designScale, so
        // layout follows that scale factor.
        this.listNode.setPosition(c_2.ccp((this.getContentSize().a - this.listNode.getContentSize().a * GameBigOneScreen.designScale) / 2.0F, 7.0F));
        this.listNode.addChild(panelSprite);
        this.addChild(this.listNode);
        j_2 tabSprite = j_2.sprite("tab2.png");
        float tabWidth = tabSprite.getContentSize().a;
        tabSprite.setTextureRect(n.a.m.d_2.make(tabWidth / 2.0F, 0.0F, tabWidth / 2.0F, tabSprite.getContentSize().b));
        tabSprite.setScaleX(this.listNode.getContentSize().a / tabSprite.getContentSize().a);
        tabSprite.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        tabSprite.setPosition(c_2.ccp(0.0F, this.listNode.getContentSize().b * GameBigOneScreen.designScale));
        this.listNode.addChild(tabSprite);
        j_2 titleSprite = j_2.sprite("title_search.png");
        titleSprite.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        titleSprite.setPosition(c_2.ccp(0.0F, 0.0F));
        h_2 searchNode = h_2.node();
        searchNode.setContentSize(f_2.make(titleSprite.getContentSize().a, titleSprite.getContentSize().b));
        searchNode.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        searchNode.setPosition(c_2.ccp(0.0F, tabSprite.getPosition().b - searchNode.getContentSize().b * GameBigOneScreen.designScale));
        searchNode.addChild(titleSprite);
        this.listNode.addChild(searchNode);
        this.naviNode = h_2.node();
        this.naviNode.setContentSize(searchNode.getContentSize());
        this.naviNode.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        this.naviNode.setPosition(c_2.ccp(0.0F, 0.0F));
        searchNode.addChild(this.naviNode);
        this.titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15.0F);
        this.titleLabel.setAnchorPoint(c_2.ccp(0.5F, 0.0F));
        this.titleLabel.setPosition(c_2.ccp(this.listNode.getContentSize().a * GameBigOneScreen.designScale / 2.0F, tabSprite.getPosition().b + 5.0F));
        this.listNode.addChild(this.titleLabel);
        float searchHeight = searchNode.getContentSize().b;
        float listHeight = GameBigOneScreen.designScale * searchHeight;
        this.memberList = new ScrollableListView(this.listNode, 0.0F, 0.0F, listHeight, 0.0F);
        // Picking a row calls chooseExecute by its string name.
        this.memberList.setItemSelectedTarget(this, "chooseExecute");
        this.memberList.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        this.memberList.setPosition(c_2.ccp(0.0F, 0.0F));
        this.listNode.addChild(this.memberList);
    }

    public static void clearInstance()
    {
        instance = null;
    }

    public static GuildMemberScreen getInstance()
    {
        if(instance == null)
        {
            instance = new GuildMemberScreen();
        }

        return instance;
    }

    /**
     * Tạo nút thanh điều hướng
     */
    public void buildNaviButtons()
    {
        if(this.naviNode != null)
        {
            // Old buttons are cleared first so that repeated calls from setMemberList do not stack
            // new buttons over old ones.
            this.naviNode.removeAllChildren(true);
        }

        SpriteButton firstButton;

        // Every button uses the same image; state argument 1 marks the page being shown and 0 the
        // others, so "1" is marked only on page 0.
        if(this.pageIndex == 0)
        {
            firstButton = new SpriteButton("number_page.png", 1, 2);
        }
        else
        {
            firstButton = new SpriteButton("number_page.png", 0, 2);
        }

        firstButton.setTitle("1");
        // User data holds the zero-based target page that onNaviButtonClicked loads; -1 is
        // reserved for the "?" button.
        firstButton.setUserData(0);
        firstButton.setClickTarget(this, "onNaviButtonClicked");
        firstButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        firstButton.setPosition(c_2.ccp(5.0F, 8.0F));
        this.naviNode.addChild(firstButton);
        // The x position starts past the first button plus two 5-unit gaps, and each button placed
        // afterwards moves it on by its scaled size plus 5.
        float nextX = firstButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F + 5.0F;
        SpriteButton prevButton = null;

        // Example with pageCount 5 and pageIndex 2: buttons 1, 2, 3 (marked), 4, 5 and ?, with
        // user data 0, 1, 2, 3, 4 and -1.
        if(this.pageCount > 1 && this.pageIndex > 1)
        {
            prevButton = new SpriteButton("number_page.png", 0, 2, this.pageIndex + "");
            prevButton.setUserData(this.pageIndex - 1);
            prevButton.setClickTarget(this, "onNaviButtonClicked");
        }

        if(prevButton != null)
        {
            prevButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
            prevButton.setPosition(c_2.ccp(nextX, 8.0F));
            this.naviNode.addChild(prevButton);
            nextX += prevButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
        }

        SpriteButton currentButton = null;

        // The current page gets its own marked button only when it is not page 0, which the first
        // button already shows.
        if(this.pageCount > 1 && this.pageIndex > 0)
        {
            currentButton = new SpriteButton("number_page.png", 1, 2, (this.pageIndex + 1) + "");
            currentButton.setUserData(this.pageIndex);
            currentButton.setClickTarget(this, "onNaviButtonClicked");
        }

        if(currentButton != null)
        {
            currentButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
            currentButton.setPosition(c_2.ccp(nextX, 8.0F));
            this.naviNode.addChild(currentButton);
            nextX += currentButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
        }

        SpriteButton nextButton = null;

        if(this.pageCount > 1 && this.pageIndex + 1 < this.pageCount)
        {
            nextButton = new SpriteButton("number_page.png", 0, 2, (this.pageIndex + 2) + "");
            nextButton.setUserData(this.pageIndex + 1);
            nextButton.setClickTarget(this, "onNaviButtonClicked");
        }

        if(nextButton != null)
        {
            nextButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
            nextButton.setPosition(c_2.ccp(nextX, 8.0F));
            this.naviNode.addChild(nextButton);
            nextX += nextButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
        }

        SpriteButton lastButton = null;

        // No "last" button appears on the last page or the one before it, because the next button
        // already shows that page. Example: pageCount 2, pageIndex 0 gives 1, 2 and ?.
        if(this.pageCount > 1 && this.pageIndex != this.pageCount - 1 && this.pageIndex + 1 != this.pageCount - 1)
        {
            lastButton = new SpriteButton("number_page.png", 0, 2, this.pageCount + "");
            lastButton.setUserData(this.pageCount - 1);
            lastButton.setClickTarget(this, "onNaviButtonClicked");
        }

        if(lastButton != null)
        {
            lastButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
            lastButton.setPosition(c_2.ccp(nextX, 8.0F));
            this.naviNode.addChild(lastButton);
            nextX += lastButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
        }

        // Always added; its -1 user data opens a page-number input instead of loading a page.
        SpriteButton helpButton = new SpriteButton("number_page.png", 0, 2);
        helpButton.setTitle("?");
        helpButton.setUserData(-1);
        helpButton.setClickTarget(this, "onNaviButtonClicked");
        helpButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        helpButton.setPosition(c_2.ccp(nextX, 8.0F));
        this.naviNode.addChild(helpButton);
    }

    /**
     * Menu visibility is set for the picked member before the menu opens, so the entries shown
     * match that member's level and id.
     */
    public void chooseExecute(Object sender)
    {
        MemberItem member = (MemberItem)((ScrollableListView)sender).selectedItem;
        this.setVisibleOfOptionMenu(member);
        this.memberOptionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
        this.selectedMember = member;
    }

    @Override
    public void fly(boolean direction)
    {
        // true goes back one page and false goes forward; gotoNewPage ignores either at the ends
        // of the page range.
        if(direction)
        {
            this.gotoNewPage(2);
        }
        else
        {
            this.gotoNewPage(3);
        }
    }

    /**
     * Builds a new PlayerItem from the picked row for the invite and transfer helpers: online
     * becomes state and rank becomes gameId; returns null when no row is picked.
     */
    public PlayerItem getCurrentPlayer()
    {
        MemberItem selected = this.selectedMember;
        PlayerItem result;

        if(selected == null)
        {
            result = null;
        }
        else
        {
            result = new PlayerItem();
            result.state = selected.online;
            result.playerId = selected.id;
            result.playerName = selected.name;
            result.gameId = selected.rank;
        }

        return result;
    }

    @Override
    public Object[] getParentParams()
    {
        // Same values in the same order that requestListMember sends with request 120.
        return new Object[]{this.stateId, this.pageIndex, this.listMode, this.filterName};
    }

    /**
     * The argument is not a screen: 2 steps back and 3 steps forward, each clamped to 0 to
     * pageCount - 1; other values do nothing.
     */
    public void gotoNewPage(int screenId)
    {
        switch(screenId)
        {
            case 2:
                if(this.pageIndex > 0)
                {
                    --this.pageIndex;
                    this.setTitle();
                    this.requestListMember();
                }

                break;
            case 3:
                if(this.pageIndex < this.pageCount - 1)
                {
                    ++this.pageIndex;
                    this.setTitle();
                    this.requestListMember();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Checks only the rows loaded now, so the answer depends on which page and view is shown;
     * level 5 is the level that option 7 assigns. Returns false for an empty list.
     */
    public boolean is_vice_leader(int playerId)
    {
        boolean found = false;
        Vector items = this.memberList.getListItem();
        MemberItem member;

        if(items != null && items.size() > 0)
        {
            for(int index = 0; index < items.size(); ++index)
            {
                member = (MemberItem)items.get(index);

                if(member.id == playerId && member.level == 5)
                {
                    return true;
                }
            }
        }

        return found;
    }

    @Override
    public void loadingScreen(Object[] params)
    {
        MenuActions.featureEnabled = true;
        // The params go to request 120 as given, so callers must pass them in the order that
        // getParentParams builds them.
        GameBigOneScreen.c_request(this, 120, true, params);
    }

    @Override
    public void messageBoxInputExecute(String message)
    {
        // Blank input shows a warning only in search mode (21); in the other modes it is dropped
        // without a message.
        if(message.trim().equals(""))
        {
            if(this.inputMode == 21)
            {
                GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập tên thành viên", GameBigOneScreen.currentScreen);
            }
        }
        else if(this.inputMode == 28)
        {
            // Mode 28 comes from the "?" page button, 21 from search, and 25 from the
            // fund-withdrawal entry.
            this.toPage(message);
        }
        else if(this.inputMode == 21)
        {
            // listMode 0 is the one mode in which requestListMember keeps filterName, so the typed
            // name reaches the request.
            this.listMode = 0;
            this.filterName = message;
            this.requestListMember();
        }
        else if(this.inputMode == 5)
        {
            InviteHelper.c_transferMoney(this, this.getCurrentPlayer(), message);
        }
        else if(this.inputMode == 25)
        {
            MenuActions.transferGroupMoney(this, this.stateId, message, (byte)1);
        }
    }

    @Override
    public void onActivate()
    {
        GameBigOneScreen.selectedTableId = -1;
        super.onActivate();
    }

    public void onContextMenuClick(Object sender)
    {
        ContextMenu cMenu = (ContextMenu)sender;
        // Ids 1 to 4 only switch listMode and reload; requestListMember blanks filterName for
        // them.
        switch(cMenu.selectedId)
        {
            case 0:
                this.showMessageInput(0, "Vui lòng nhập tên thành viên:", 21);
                break;
            case 1:
                this.listMode = 1;
                this.requestListMember();
                break;
            case 2:
                this.listMode = 2;
                this.requestListMember();
                break;
            case 3:
                this.listMode = 3;
                this.requestListMember();
                break;
            case 4:
                this.listMode = 4;
                this.requestListMember();
                break;
            case 5:
                // The owner check picks the sender title of the broadcast; the message goes to
                // stateId with mode byte 2, while a message to one member uses 1.
                boolean isOwnerFlag = GameBigOneScreen.userInfo.userId == this.ownerId;
                MessageComposeScreen composer = MessageComposeScreen.getInstance();
                composer.setNewScreen(this.
                        stateId,
                    "Toàn bang: " + this.guildName,
                    isOwnerFlag ? "Thông báo từ bang chủ bang: " + this.guildName : "Thông báo từ bang phó bang: " + this.guildName,
                    (byte)2
                );
                composer.setParentB1(this);
                GameBigOneScreen.setScreen(composer, 1);
                break;
            case 6:
                PlayerSearchPanel searchPanel = PlayerSearchPanel.getInstance();
                ClosablePopup popup = new ClosablePopup();
                popup.setPanel(searchPanel);
                popup.setTitle("Tìm kiếm");
                popup.showPopup(GameBigOneScreen.rootLayer);
                break;
            case 7:
                // Bit 32768 of the user flags must be set to send request 117 with target -1 and
                // action 8; otherwise the user is asked, under notify id 28, whether to turn the
                // feature on.
                if((GameBigOneScreen.userInfo.flags & 32768) > 0)
                {
                    GameBigOneScreen.c_request(this, 117, true,
                        new Object[]{-1, this.stateId, (byte)8}
                    );
                }
                else
                {
                    GameBigOneScreen.showCNotifyMessage(28,
                        "Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?", this
                    );
                }

                break;
            case 8:
                // Input length is capped at 100 before the amount prompt opens in mode 25.
                GameBigOneScreen.chatTextEditor.setMaxLength(100);
                this.showMessageInput(2, "Số tiền bạn muốn trích từ quỹ :", 25);
                break;
            case 9:
                MainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender)
    {
        this.contextMenu.onToggleMenu(sender);
    }

    public void onNaviButtonClicked(Object sender)
    {
        SpriteButton button = (SpriteButton)sender;
        // User data was stored as an int by buildNaviButtons, so the Integer unboxing holds for
        // these buttons.
        int destPage = (Integer)button.getUserData();

        if(destPage != -1)
        {
            this.pageIndex = destPage;
            this.setTitle();
            this.requestListMember();
        }
        else
        {
            this.showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
        }
    }

    public void onOptionMenuMember(Object sender)
    {
        OptionMenu oMenu = (OptionMenu)sender;
        MemberItem selected = this.selectedMember;

        // Nothing happens until a row has been picked.
        if(selected != null)
        {
            PlayerItem currentPlayer = this.getCurrentPlayer();

            switch(oMenu.selectedId)
            {
                case 0:
                    // The row's level is changed locally before request 117 is sent, so the next
                    // visibility check for this row already sees the new level. Option 0 moves
                    // level 1 to 2 with action 2; option 1 moves 3 to 1 with action 3; option 2
                    // moves 2 to 1 with action 4.
                    selected.level = 2;
                    GameBigOneScreen.c_request(this, 117, true,
                        new Object[]{selected.id, this.stateId, (byte)2}
                    );
                    break;
                case 1:
                    selected.level = 1;
                    GameBigOneScreen.c_request(this, 117, true,
                        new Object[]{selected.id, this.stateId, (byte)3}
                    );
                    break;
                case 2:
                    selected.level = 1;
                    GameBigOneScreen.c_request(this, 117, true, new Object[]
                        {selected.id, this.stateId, (byte)4});
                    break;
                case 3:
                    // Unlike the other actions, this one goes straight through the connection and
                    // then reloads the current page.
                    GameBigOneScreen.connection.sendJoinGroupReq(selected.id, this.stateId, (byte)5);
                    this.requestListMember();
                    break;
                case 4:
                    MessageComposeScreen composer = MessageComposeScreen.getInstance();
                    composer.setNewScreen(selected.id, selected.name,
                        "Thông báo từ bang chủ bang: " + this.guildName, (byte)1
                    );
                    composer.setParentB1(this);
                    GameBigOneScreen.setScreen(composer, 1);
                    break;
                case 5:
                    // The profile screen's parent is set before request 69 so that it can return
                    // here.
                    ProfileScreen.getInstance().setParentB1(this);
                    GameBigOneScreen.c_request(this, 69, true, new Object[]{selected.id});
                    break;
                case 6:
                    GameBigOneScreen.c_request(this, 72, true, new Object[]
                        {GameBigOneScreen.userInfo.userId, selected.id});
                    break;
                case 7:
                    // Option 7 moves level 1 to 5 with action 9, and option 8 moves 5 back to 1
                    // with action 10; level 5 is what is_vice_leader looks for.
                    selected.level = 5;
                    GameBigOneScreen.c_request(this, 117, true,
                        new Object[]{selected.id, this.stateId, (byte)9}
                    );
                    break;
                case 8:
                    selected.level = 1;
                    GameBigOneScreen.c_request(this, 117, true,
                        new Object[]{selected.id, this.stateId, (byte)10}
                    );
                    break;
                case 9:
                    InviteHelper.getInstance().c_playerMenuExecute(this, 9, currentPlayer);
                    break;
                case 10:
                    InviteHelper.getInstance().c_playerMenuExecute(this, 2, currentPlayer);
                    break;
                default:
                    break;
            }
        }
    }

    public void requestListMember()
    {
        // Any mode other than 0 blanks filterName, so a search name never carries into the other
        // views.
        if(this.listMode != 0)
        {
            this.filterName = "";
        }

        GameBigOneScreen.c_request(this, 120, true, new Object[]
            {this.stateId, this.pageIndex, this.listMode, this.filterName});
    }

    /**
     * members must not be null because its size is read. Fields are stored before setTitle, and
     * setList runs before is_vice_leader reads the rows.
     */
    public void setMemberList(int ownerId, int stateId, String guildName, byte myRank, byte recruitFlag, Vector members, byte listMode, int pageCount, int pageIndex)
    {
        this.ownerId = ownerId;
        this.stateId = stateId;
        this.guildName = guildName;
        this.myRank = myRank;
        this.recruitFlag = recruitFlag;
        this.listMode = listMode;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.memberCount = members.size();
        this.setTitle();
        this.memberList.setList(members, this.listNode);
        this.memberList.onActivate();

        // The vice-leader flag is recomputed only when page 0 of the official member list arrives,
        // and only from the items on that page. Other pages and views keep the earlier value. The
        // context menu visibility is set afterwards from the current value.
        if(this.pageIndex == 0 && this.listMode == 1)
        {
            this.viceLeaderFlag = this.is_vice_leader(GameBigOneScreen.userInfo.userId);
        }

        this.setVisibleOfContextMenu();
        this.buildNaviButtons();
    }

    public void setTitle()
    {
        // Examples for a guild named G: pageCount 1 gives "Thành viên:G"; pageCount 3 on page 0
        // gives "Thành viên:G1/3", with no separator; pageCount 0 gives "Thành viên:G (0)".
        if(this.pageCount > 0)
        {
            if(this.pageCount == 1)
            {
                this.titleLabel.setString("Thành viên:" + this.guildName);
            }
            else
            {
                this.titleLabel.setString("Thành viên:" + this.guildName + (this.pageIndex + 1) + "/" + this.pageCount);
            }
        }
        else
        {
            this.titleLabel.setString("Thành viên:" + this.guildName + " (0)");
        }
    }

    public void setVisibleOfContextMenu()
    {
        boolean isOwner;

        if(GameBigOneScreen.userInfo.userId == this.ownerId)
        {
            isOwner = true;
        }
        else
        {
            isOwner = false;
        }

        // The entry for the view shown now is hidden. Pending needs recruitFlag 1 and banned needs
        // myRank 1. Broadcast and invite-by-nick are for the owner or a vice leader. Server invite
        // and withdrawal are for the owner only.
        this.contextMenu.setVisibled(1, this.listMode != 1);
        this.contextMenu.setVisibled(2, (this.listMode != 2) & (this.recruitFlag == 1));
        this.contextMenu.setVisibled(3, (this.listMode != 3) & (this.myRank == 1));
        this.contextMenu.setVisibled(4, this.listMode != 4);
        this.contextMenu.setVisibled(5, (this.viceLeaderFlag) | (isOwner));
        this.contextMenu.setVisibled(6, (this.viceLeaderFlag) | (isOwner));
        this.contextMenu.setVisibled(7, isOwner);
        this.contextMenu.setVisibled(8, isOwner);

        // Bit 64 of the user flags hides the withdrawal entry even from the owner.
        if((GameBigOneScreen.userInfo.flags & 64) > 0)
        {
            this.contextMenu.setVisibled(8, false);
        }

        // Called after the visibility changes so the menu can lay out again for the entries still
        // shown.
        this.contextMenu.resetPosition();
    }

    public void setVisibleOfOptionMenu(MemberItem member)
    {
        boolean isOwnerInt;

        if(GameBigOneScreen.userInfo.userId == this.ownerId)
        {
            isOwnerInt = true;
        }
        else
        {
            isOwnerInt = false;
        }

        // Promote, approve and ban need owner or vice-leader rights plus the matching level.
        // Demote (2) and making a vice leader (7) are owner only. Entries that target another
        // person are hidden on the user's own row. Entry 5 (profile) is never toggled here.
        this.memberOptionMenu.setVisibled(0, (isOwnerInt | this.viceLeaderFlag) & (member.level == 1));
        this.memberOptionMenu.setVisibled(1, (isOwnerInt | this.viceLeaderFlag) & (member.level == 3));
        this.memberOptionMenu.setVisibled(2, isOwnerInt & (member.level == 2));
        this.memberOptionMenu.setVisibled(3, (isOwnerInt | this.viceLeaderFlag) & (member.level == 3));
        this.memberOptionMenu.setVisibled(4, (isOwnerInt | this.viceLeaderFlag) & (GameBigOneScreen.userInfo.userId != member.id));
        this.memberOptionMenu.setVisibled(6, GameBigOneScreen.userInfo.userId != member.id);
        this.memberOptionMenu.setVisibled(7, (isOwnerInt & (member.level == 1)));
        this.memberOptionMenu.setVisibled(8, (isOwnerInt & (member.level == 5 & GameBigOneScreen.userInfo.userId != member.id)));
        this.memberOptionMenu.setVisibled(9, GameBigOneScreen.userInfo.userId != member.id);
        this.memberOptionMenu.setVisibled(10, GameBigOneScreen.userInfo.userId != member.id && member.online != 0);

        // Bit 64 of the user flags hides option 8 whatever the level checks gave.
        if((GameBigOneScreen.userInfo.flags & 64) > 0)
        {
            this.memberOptionMenu.setVisibled(8, false);
        }

        this.memberOptionMenu.onActivate();
    }

    /**
     * Chuyển trang
     */
    public void toPage(String pageString)
    {
        int pageNumber = -1;

        try
        {
            // Non-numeric input leaves pageNumber at -1, which the range check below rejects.
            pageNumber = Integer.parseInt(pageString);
        }
        catch(Exception exc)
        {
        }

        // Input is one-based. Example: with pageCount 5, "3" loads pageIndex 2, while "0" or "6"
        // shows the error.
        if(pageNumber >= 1 && pageNumber <= this.pageCount)
        {
            --pageNumber;
            this.pageIndex = pageNumber;
            this.setTitle();
            this.requestListMember();
        }
        else
        {
            GameBigOneScreen.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
        }
    }
}
