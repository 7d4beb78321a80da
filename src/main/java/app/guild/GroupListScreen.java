/*
 * Shows one server-supplied page of guilds at a time, with a header panel, a page title, a row of
 * page buttons and menus for filtering, sorting and acting on a chosen guild. Each filter, sort,
 * page or search change updates the fields and then calls requestListGroup, which sends request
 * 115 built from them. setGroupList stores sort, filter and paging values and rebuilds the title,
 * menu visibility, list rows and page buttons from them. One shared instance lives in a static
 * field until clearInstance drops it. A selected row is kept in selectedGroup for the later
 * option-menu, delete and leave handlers.
 */
package app.guild;

import app.social.MainMenuScreen;
import app.social.MenuActions;
import app.social.ProfileScreen;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;

import app.input.ClosablePopup;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.ScrollableListView;
import app.input.SpriteButton;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

public class GroupListScreen extends BaseScreen {

    //<editor-fold defaultstate="collapsed" desc="Define">           

    private static GroupListScreen instance = null;
    /**
     * Holds only the page buttons, so buildNaviButtons can wipe and rebuild them without touching
     * the search button beside them.
     */
    private h_2 naviNode;
    /**
     * Zero-based current page; the title and buttons show it plus one.
     */
    private int pageIndex;
    /**
     * Total page count given to setGroupList; gotoNewPage, toPage and buildNaviButtons bound
     * navigation by it.
     */
    private int pageCount;
    private h_2 headerNode;
    private d_2 titleLabel;
    private ContextMenu contextMenu;
    private OptionMenu groupOptionMenu;
    private OptionMenu sortOptionMenu;
    /**
     * List filter sent with request 115: 1 from context item 1, 2 from item 2, 0 from a search.
     * Any non-zero value makes requestListGroup blank searchKeyword.
     */
    private byte groupListType = 1; 
    /**
     * Row last chosen in the list; it stays set after its menu closes and is read by
     * onOptionMenuGroup, deleteGroup, outGroup and input mode 22.
     */
    private GuildPostItem selectedGroup;
    private ScrollableListView groupList;
    
    /**
     * Sent to the server only while groupListType is 0; requestListGroup clears it for every other
     * filter.
     */
    private String searchKeyword = " ";
    /**
     * Sort key 0 to 3 set by onOptionMenuSort; sortDirection beside it is 1 or -1 and flips when
     * the same key is picked again.
     */
    private byte sortType = 0;
    private byte sortDirection = 1;

    //<editor-fold defaultstate="collapsed" desc="Constructors">
    public GroupListScreen() {
        screenId = 40;
        stateId = -1;

        j_2 backgroundSprite = j_2.sprite("background.jpg");
        float width = getWidth();
        float height = getHeight();
        // Centered anchor plus half the screen size puts the background in the middle of the
        // screen.
        backgroundSprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        backgroundSprite.setPosition(c_2.ccp(width / 2, height / 2));
        this.addChild(backgroundSprite);              

        //<editor-fold defaultstate="collapsed" desc="headerNode">
        j_2 tempSprite = j_2.sprite("bg_panel2.png");
        tempSprite.setAnchorPoint(c_2.ccp(0f, 0f));
        tempSprite.setPosition(c_2.ccp(0f, 0f));

        headerNode = h_2.node();
        // The header takes the panel image's size, so every later position inside it is relative
        // to that image.
        headerNode.setContentSize(n.a.m.f_2.make(tempSprite.getContentSize().a, tempSprite.getContentSize().b));
        headerNode.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Centers the scaled panel horizontally: with a 480 wide screen, a 400 wide panel and
        // designScale 1, x is (480 - 400) / 2 = 40.
        headerNode.setPosition(c_2.ccp((this.getContentSize().a - headerNode.getContentSize().a * GameBigOneScreen.designScale) / 2, 7.0f));
        headerNode.addChild(tempSprite);
        this.addChild(headerNode);
        //</editor-fold>     

        //<editor-fold defaultstate="collapsed" desc="tabSprite">
        j_2 tabSprite = j_2.sprite("tab2.png");
        float tabWidth = tabSprite.getContentSize().a;
        // Crops the tab image to its right half: the rect starts at half the texture width and
        // spans half of it.
        tabSprite.setTextureRect(n.a.m.d_2.make(tabWidth / 2, 0f, tabWidth / 2, tabSprite.getContentSize().b));
        // Stretches the cropped tab horizontally to the header's width.
        tabSprite.setScaleX((float) headerNode.getContentSize().a / (float) tabSprite.getContentSize().a);
        tabSprite.setAnchorPoint(c_2.ccp(0f, 0f));
        // Sits the tab on the top edge of the scaled panel.
        tabSprite.setPosition(c_2.ccp(0f, headerNode.getContentSize().b * GameBigOneScreen.designScale));
        headerNode.addChild(tabSprite);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="searchNode">
        tempSprite = j_2.sprite("title_search.png");
        tempSprite.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        tempSprite.setPosition(c_2.ccp(0f, 0f));          
        
        h_2 searchNode = h_2.node();
        searchNode.setContentSize(n.a.m.f_2.make(tempSprite.getContentSize().a, tempSprite.getContentSize().b));
        searchNode.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Places the search strip just under the tab, its top meeting the tab's bottom.
        searchNode.setPosition(c_2.ccp(0f, tabSprite.getPosition().b - searchNode.getContentSize().b * GameBigOneScreen.designScale));
        searchNode.addChild(tempSprite);
        headerNode.addChild(searchNode);
        //</editor-fold>   

        //naviNode
        naviNode = h_2.node();
        // Same size as the search strip and a child of it, so page buttons draw inside that strip.
        naviNode.setContentSize(searchNode.getContentSize());
        naviNode.setAnchorPoint(c_2.ccp(0f, 0f));
        naviNode.setPosition(c_2.ccp(0f, 0f));
        searchNode.addChild(naviNode);        

        //<editor-fold defaultstate="collapsed" desc="tb_search">
        SpriteButton searchBtn = new SpriteButton("tb_search.png", 2);
        // The handler is named by string, so renaming onSearchBtnClicked breaks the button without
        // a compile error.
        searchBtn.setClickTarget(this, "onSearchBtnClicked");
        searchBtn.setAnchorPoint(c_2.ccp(0f, 0f));
        // Right-aligns the search button inside the strip with a 5 unit margin.
        searchBtn.setPosition(c_2.ccp(searchNode.getContentSize().a * GameBigOneScreen.designScale - searchBtn.getContentSize().a * GameBigOneScreen.designScale - 5.0f, 8.0f));
        searchNode.addChild(searchBtn);
        //</editor-fold>        

        //titleLabel
        titleLabel = d_2.makeLabel(" ", headerNode.getContentSize().a - 5, 20, n.a.h.f_2.CENTER, "Arial-BoldMT", 15.0f);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0.0f));
        // Centered over the header, 5 units above the tab's bottom edge.
        titleLabel.setPosition(c_2.ccp(headerNode.getContentSize().a * GameBigOneScreen.designScale / 2, tabSprite.getPosition().b + 5.0f));
        headerNode.addChild(titleLabel);

        //groupList
        groupList = new ScrollableListView(headerNode, 0f, 0f, searchNode.getContentSize().b * GameBigOneScreen.designScale, 0f);
        // Selection is routed to chooseExecute by name.
        groupList.setItemSelectedTarget(this, "chooseExecute");
        groupList.setAnchorPoint(c_2.ccp(0f, 0f));
        groupList.setPosition(c_2.ccp(0f, 0f));
        headerNode.addChild(groupList);

        //<editor-fold defaultstate="collapsed" desc="menu">                    
        contextMenu = new ContextMenu();
        // These ids are what onContextMenuClick switches on; setVisibleOfContextMenu toggles ids 1
        // and 2 by the current filter.
        contextMenu.addItem(1, "Toàn bộ");
        contextMenu.addItem(2, "Bang của bạn");
        contextMenu.addItem(3, "Sắp xếp>>");
        contextMenu.addItem(4, "Tạo mới");
        contextMenu.addItem(5, "Giới thiệu");
        contextMenu.addItem(6, "Cách tính level");
        contextMenu.addItem(7, "Góp ý");
        contextMenu.addItem(9, "Màn hình chính");

        contextMenu.onActivate();
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");

        //</editor-fold>      

        groupOptionMenu = new OptionMenu("Lựa chọn");
        // MenuActions fills the entries; their ids are matched in onOptionMenuGroup, and
        // chooseExecute sets several entries' visibility per selected guild.
        MenuActions.setCActionsOnGroupOptionMenu(groupOptionMenu);
        groupOptionMenu.setClickTarget(this, "onOptionMenuGroup");   
        
        //<editor-fold defaultstate="collapsed" desc="sortOptionMenu">                
        sortOptionMenu = new OptionMenu("Lựa chọn");
        // Entries come from MenuActions; onOptionMenuSort maps their ids to sort keys.
        MenuActions.setCSortTypeGroupOptionMenu(sortOptionMenu);
        sortOptionMenu.onActivate();  
        sortOptionMenu.setClickTarget(this, "onOptionMenuSort"); 
        //</editor-fold>
    }

    /**
     * The next getInstance call builds a fresh screen with default filter, sort and paging.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static GroupListScreen getInstance() {
        if (instance == null) {
            instance = new GroupListScreen();
        }
        return instance;
    }

    public void onSearchBtnClicked(Object obj) {
        // Input mode 19 routes the typed name to the search branch of messageBoxInputExecute.
        showMessageInput(0, "Vui lòng nhập tên bang hội:", 19);
    }

    /**
     * Stores the values first because setTitle, setVisibleOfContextMenu and buildNaviButtons all
     * read them.
     */
    public void setGroupList(byte type, byte typeOrder, byte groupTypeFind, int pageCount, int pageId, Vector groups) {
        sortType = type;
        sortDirection = typeOrder;
        groupListType = groupTypeFind;
        this.pageCount = pageCount;
        pageIndex = pageId;
        setTitle();
        setVisibleOfContextMenu();
        groupList.setList(groups, headerNode);
        groupList.onActivate();
        buildNaviButtons();
        // Detaching and re-adding the context menu at z-order 95 keeps it drawn above the
        // refreshed content.
        removeChild(contextMenu, false);       
        addChild(contextMenu, 95);
    }

    public void setTitle() {
        // Example: pageIndex 2 and pageCount 5 give "Bang hội 3/5"; one page shows no numbers;
        // zero or fewer pages show "(0)".
        if (pageCount > 0) {
            if (pageCount == 1) {
                titleLabel.setString("Bang hội");
            } else {
                titleLabel.setString("Bang hội " + (pageIndex + 1) + "/" + pageCount);
            }
        } else {
            titleLabel.setString("Bang hội (0)");
        }
    }
    //</editor-fold>    

    //<editor-fold defaultstate="collapsed" desc="Events">
    public void onContextMenuClick(Object obj) {
        // The menu's selectedId picks the action; ids with no case here do nothing.
        ContextMenu contextmenu = (ContextMenu) obj;
        switch (contextmenu.selectedId) {
            case 0:
                showMessageInput(0, "Vui lòng nhập tên bang hội:", 19);
                break;
            case 4:
                //tao bang mới
                if (GameBigOneScreen.byteFlag == 1) {
                    GameBigOneScreen.showCNotifyMessage(-1, "Mỗi nick chỉ được phép tạo 1 bang hội", this);
                } else {
                    // Bit 0x4000 of the user's flags must be set to open the create panel;
                    // otherwise a notice with code 28 offers to enable the feature.
                    if ((GameBigOneScreen.userInfo.flags & 0x4000) > 0) {
                        CreateGroupPanel menu = CreateGroupPanel.getInstance();
                        menu.setGroupScreen(-1, "", "", 200, (byte) 1, "");
                        ClosablePopup closablePopup = new ClosablePopup();
                        closablePopup.setPanel(menu);
                        closablePopup.setTitle("Tạo bang hội mới");                  
                        closablePopup.showPopup(GameBigOneScreen.rootLayer);
                    } else {
                        GameBigOneScreen.showCNotifyMessage(28, "Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?", this);
                    }
                }
                break;
            case 2:
                // Changing the filter always restarts at the first page.
                groupListType = 2; 
                pageIndex = 0;
                requestListGroup();
                break;

            case 1:
                groupListType = 1; 
                pageIndex = 0;
                requestListGroup();
                break;

            case 3:
                //sap xep   
                sortOptionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
                break;
            case 5:
                 // Request 122 differs between items 5 and 6 only in the leading short, 1 or 2.
                 GameBigOneScreen.c_request(this, 122, true, new Object[]{(short)1,0,new byte[0]});
                break;  
            case 6:
                 GameBigOneScreen.c_request(this, 122, true, new Object[]{(short)2,0,new byte[0]});
                break; 
            case 7:
                // Input mode 3 sends the typed text as feedback with request 25.
                showMessageInput(0, "Nội dung góp ý:", 3);
                break;

            case 9:
                MainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
           
        }
    }

    @Override
    public void messageBoxInputExecute(String messageBoxInputContent) {
        switch (inputMode) {
            case 28: 
                toPage(messageBoxInputContent);
                break;
            case 19:                   
                // Blank or whitespace-only names are refused; a valid name is stored untrimmed.
                if (messageBoxInputContent.trim().equals("")) {
                    GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập tên bang hội", GameBigOneScreen.currentScreen);
                } else {
                    // Filter 0 is the only value for which requestListGroup keeps and sends the
                    // keyword.
                    groupListType = 0;
                    pageIndex = 0;
                    searchKeyword = messageBoxInputContent; 
                    requestListGroup();
                }
                break;              

            case 3: //gui feedback
                GameBigOneScreen.c_request(this, 25, true, new Object[]{messageBoxInputContent});
                break;

            case 22:
                // Mode 22 is only opened from the group menu, but the guard still skips the
                // transfer when no row is selected.
                if (selectedGroup != null) {
                    MenuActions.transferGroupMoney(this, selectedGroup.guildId, messageBoxInputContent, (byte) 0);
                }
                break;
            
    
        }
    }

    public void chooseExecute(Object obj) {
        boolean b = true;
        ScrollableListView list = (ScrollableListView) obj;
        // A null selection leaves the menu closed, yet still overwrites any earlier selectedGroup.
        selectedGroup = (GuildPostItem) list.selectedItem; 
        if (selectedGroup != null) {
            boolean b2 = (GameBigOneScreen.userInfo.userId != selectedGroup.ownerId);
            boolean isOwner = !b2;
            // Entry 0 is always shown; entries 1 and 2 need a non-owner with bonus 0 or 1; entry 3
            // needs the owner; entry 5 needs flag bit 0x40000000. Entries 4, 6 and 8 are not
            // changed here.
            groupOptionMenu.setVisibled(0, true);
            // Example: a non-owner with bonus 0 sees entry 1 but not 2 or 3; after joining, bonus
            // becomes 1 and entry 2 shows instead.
            groupOptionMenu.setVisibled(1, b2 & (selectedGroup.bonus == 0));
            groupOptionMenu.setVisibled(2, b2 & (selectedGroup.bonus == 1));
            groupOptionMenu.setVisibled(3, isOwner);           
            groupOptionMenu.setVisibled(5, (GameBigOneScreen.userInfo.flags & 0x40000000) > 0? b: false);            

            groupOptionMenu.onActivate();
            groupOptionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
        }
    }

    public void onOptionMenuGroup(Object obj) {
        OptionMenu option = (OptionMenu) obj;
        int selectOptionId = option.selectedId;
        // Every action needs a selected guild, so nothing runs without one.
        if(selectedGroup == null)
            return;
        switch (selectOptionId) {
            case 0://xem bang hoi
                GroupBlogScreen screen = GroupBlogScreen.getInstance();
                // The blog screen gets this screen as its parent before request 118 for the guild
                // is sent.
                screen.setParentB1(this);  
                GameBigOneScreen.c_request(this, 118, true, new Object[]{selectedGroup.guildId, 0,-1});
                break;
            case 1://xin vao bang
                GameBigOneScreen.c_request(this, 117, true, new Object[]{GameBigOneScreen.userInfo.userId, selectedGroup.guildId, (byte) 0});
                // Marks the join locally at once, so the next chooseExecute offers leaving rather
                // than joining.
                selectedGroup.bonus = 1;//duyet
                break;
            case 2://roi bang
                // Only asks for confirmation with code 48; outGroup sends the actual leave
                // request.
                GameBigOneScreen.showCNotifyMessage(48, "Bạn có đồng ý rời bang?", this);
                break;

            case 3://phe duyet
                GameBigOneScreen.c_request(this, 114, true, new Object[]{selectedGroup.guildId});
                break;

            case 6://profile
                ProfileScreen.getInstance().setParentB1(this);
                GameBigOneScreen.c_request(this, 69, true, new Object[]{selectedGroup.ownerId});
                break;
            case 4://thanh vien
                GuildMemberScreen.getInstance().setParentB1(this);
                GameBigOneScreen.c_request(this, 120, true, new Object[]{selectedGroup.guildId, 0, (byte) 1,""});               
                break;
            case 8://chuyen khoan
                // Caps the amount field at 100 characters before input mode 22 is opened.
                GameBigOneScreen.chatTextEditor.setMaxLength(100);
                showMessageInput(2, "Số tiền bạn muốn chuyển cho Bang: :", 22);
                break;
            case 5://xoa guid
                // Only asks for confirmation with code 45; deleteGroup sends request 123.
                GameBigOneScreen.showCNotifyMessage(45, "Bạn có đồng ý xóa?", this);
                break;
        }
    }

    public void deleteGroup() {
        if (selectedGroup != null) {
            GameBigOneScreen.c_request(this, 123, true, new Object[]{selectedGroup.guildId});
        }
    }

    public void outGroup() {
        if (selectedGroup != null) {
            // Same request 117 as joining, with 1 instead of 0 in the last byte; bonus is then
            // reset so the join entry returns.
            GameBigOneScreen.c_request(this, 117, true, new Object[]{GameBigOneScreen.userInfo.userId, ((GuildPostItem) selectedGroup).guildId, (byte) 1});
            selectedGroup.bonus = 0;//thoat
        }
    }
    
    public void requestListGroup() {
         // Example: after a search, groupListType 0 keeps the keyword; choosing "all" sets type 1
         // and sends an empty keyword.
         if(groupListType != 0) 
             searchKeyword ="";
         GameBigOneScreen.c_request(this, 115, true, new Object[]{pageIndex, sortType, sortDirection, groupListType, searchKeyword,-1});
    }

    @Override
    public void fly(boolean flayUp) {
        // Flinging up goes to the previous page (2) and down to the next (3).
        if (flayUp) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    @Override
    public void onMenuButtonClicked(Object obj) {
        contextMenu.onToggleMenu(obj);
    }

    public void gotoNewPage(int navi) {
        switch (navi) {
            case 2:
                // At the first page this does nothing, so pageIndex never goes below 0.
                if (pageIndex > 0) {
                    pageIndex--;
                    setTitle();
                    requestListGroup();                  
                }
                break;

            case 3:
                // Stops at pageCount - 1; with zero or one page it never moves.
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                    setTitle();                   
                    requestListGroup();
                }
                break;
        }
    }

    public void buildNaviButtons() {
        // Clears old buttons before laying out new ones left to right, each x offset growing by
        // the scaled width plus a 5 unit gap.
        if (naviNode != null) {
            naviNode.removeAllChildren(true);
        }
        SpriteButton spriteButton;

        // Second constructor argument is 1 for the button of the current page and 0 otherwise, so
        // "1" uses 1 only on the first page.
        if (pageIndex == 0) {
            spriteButton = new SpriteButton("number_page.png", 1, 2);
        } else {
            spriteButton = new SpriteButton("number_page.png", 0, 2);
        }
        spriteButton.setTitle("1");
        spriteButton.setUserData(0);
        spriteButton.setClickTarget(this, "onNaviButtonClicked");
        spriteButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        spriteButton.setPosition(c_2.ccp(5.0f, 8.0f));
        naviNode.addChild(spriteButton);
        // Next x is the 5 unit left margin, the scaled button width and a 5 unit gap.
        float f_6 = spriteButton.getContentSize().a * GameBigOneScreen.designScale + 5.0f + 5.0f;
        spriteButton = null;

        // Previous page, shown one-based as pageIndex; it appears only from the third page on,
        // since page 2's previous is the "1" button.
        if (pageCount > 1 && pageIndex > 1) {
            spriteButton = new SpriteButton("number_page.png", 0, 2, "" + (pageIndex));
            spriteButton.setUserData(pageIndex - 1);
            spriteButton.setClickTarget(this, "onNaviButtonClicked");
        }

        if (spriteButton != null) {
            spriteButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            spriteButton.setPosition(c_2.ccp(f_6, 8.0f));
            naviNode.addChild(spriteButton);
            f_6 += spriteButton.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        }
        spriteButton = null;

        // Current page, shown as pageIndex + 1 with state 1; skipped on the first page, which the
        // "1" button already covers.
        if (pageCount > 1 && pageIndex > 0) {
            spriteButton = new SpriteButton("number_page.png", 1, 2, "" + (pageIndex + 1));
            spriteButton.setUserData(pageIndex);
            spriteButton.setClickTarget(this, "onNaviButtonClicked");
        }

        if (spriteButton != null) {
            spriteButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            spriteButton.setPosition(c_2.ccp(f_6, 8.0f));
            naviNode.addChild(spriteButton);
            f_6 += spriteButton.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        }

        spriteButton = null;
        // Next page, shown as pageIndex + 2 while one exists.
        if (pageCount > 1 && pageIndex + 1 < pageCount) {
            spriteButton = new SpriteButton("number_page.png", 0, 2, "" + (pageIndex + 2));
            spriteButton.setUserData(pageIndex + 1);
            spriteButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (spriteButton != null) {
            spriteButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            spriteButton.setPosition(c_2.ccp(f_6, 8.0f));
            naviNode.addChild(spriteButton);
            f_6 += spriteButton.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        }

        spriteButton = null;
        // Last page, shown unless it is the current or the next page. Example: pageCount 10,
        // pageIndex 4 gives 1, 4, 5, 6, 10 and "?"; pageIndex 0 gives 1, 2, 10 and "?".
        if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
            spriteButton = new SpriteButton("number_page.png", 0, 2, "" + (pageCount));
            spriteButton.setUserData(pageCount - 1);
            spriteButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (spriteButton != null) {
            spriteButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            spriteButton.setPosition(c_2.ccp(f_6, 8.0f));
            naviNode.addChild(spriteButton);
            f_6 += spriteButton.getContentSize().a * GameBigOneScreen.designScale + 5.0f;
        }

        spriteButton = new SpriteButton("number_page.png", 0, 2);
        spriteButton.setTitle("?");
        // User data -1 marks the "?" button that asks for a page number.
        spriteButton.setUserData(-1);
        spriteButton.setClickTarget(this, "onNaviButtonClicked");
        spriteButton.setAnchorPoint(c_2.ccp(0f, 0f));
        spriteButton.setPosition(c_2.ccp(f_6, 8.0f));
        naviNode.addChild(spriteButton);
    }

    public void onNaviButtonClicked(Object obj) {
        SpriteButton spriteButton = (SpriteButton) obj;
        // User data is the zero-based page set in buildNaviButtons, or -1 for "?".
        int number = (Integer) spriteButton.getUserData();
        if (number != -1) {
            pageIndex = number;
            setTitle();
            requestListGroup();
        } else {
            // Input mode 28 sends the typed page to toPage through messageBoxInputExecute.
            showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
        }
    }

    public void toPage(String messageBoxInputContent) {
        int page = -1;
        // Non-numeric input leaves page at -1, which the range check below rejects.
        try {
            page = Integer.parseInt(messageBoxInputContent);
        } catch (Exception e) {
        }
        // Accepts one-based 1 to pageCount: "3" with 5 pages sets pageIndex 2; "0", "6" or text
        // shows an error.
        if (page >= 1 && page <= pageCount) {
            pageIndex = page - 1;
            setTitle();
            requestListGroup();
        } else {
            GameBigOneScreen.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
        }
    }

    public void setVisibleOfContextMenu() {
        // Hides the menu item for the filter already shown, so "all" disappears while all guilds
        // are listed.
        contextMenu.setVisibled(1, groupListType != 1);
        contextMenu.setVisibled(2, groupListType != 2);
        // Re-lays out the menu after the visible set changes.
        contextMenu.resetPosition();
    }
    //</editor-fold>

    public void onOptionMenuSort(Object obj) {
        OptionMenu optionmenu = (OptionMenu) obj;        
        // Option ids map to sort keys 0→3, 1→0, 2→1 and 3→2; choosing the current key again flips
        // the direction, and a new key starts at 1.
        switch (optionmenu.selectedId) {
            case 0:
                if (sortType == 3) {
                     // Example: sortType 3 with direction 1, option 0 again, gives direction -1;
                     // option 1 next sets sortType 0 with direction 1.
                     sortDirection = (byte) -sortDirection;
                }else{
                    sortDirection = 1;
                    sortType = 3;
                }                
                break;

            case 1:
                 if (sortType == 0) {
                     sortDirection = (byte) -sortDirection;
                }else{
                    sortDirection = 1;
                    sortType = 0;
                }                
                break;

            case 2:
                 if (sortType == 1) {
                     sortDirection = (byte) -sortDirection;
                }else{
                    sortDirection = 1;
                    sortType = 1;
                }                
                break;
            case 3:
                 if (sortType == 2) {
                     sortDirection = (byte) -sortDirection;
                }else{
                    sortDirection = 1;
                    sortType = 2;
                }                
                break;
                
        }
        // Sends the request even for an id with no case, and keeps the current pageIndex.
        requestListGroup();
        
    }

    //</editor-fold>   
}
