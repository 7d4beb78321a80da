/*
 * Shows one user's albums a page at a time, as a singleton screen that sends numbered requests
 * through GameBigOneScreen.c_request and is refilled by setAlbumList. setAlbumList stores the user
 * id in stateId along with the page count and page index, then rebuilds the title, the
 * owner-dependent menus, the list and the page buttons. Paging, searching and page-number input
 * change pageIndex or the search fields and then call requestListAlbum, which sends code 79 with
 * stateId, pageIndex and searchKey. Picking an album either opens it directly or, for the owner,
 * opens an option menu whose actions work on selectedAlbum.
 */
package app.social;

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
import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;

public class AlbumListPage extends BaseScreen {
    /**
     * Created lazily by getInstance and dropped by clearInstance; the constructor reads
     * userInfo.flags only once, so changed flags are seen only by a new instance.
     */
    private static AlbumListPage instance = null;
    private ScrollableListView albumList;
    private ContextMenu contextMenu;
    /**
     * Zero means searchKey holds typed search text; any other value makes requestListAlbum replace
     * the key with a single space before sending.
     */
    private byte searchMode;

    public static AlbumListPage getInstance() {
        if (instance == null) {
            instance = new AlbumListPage();
        }
        return instance;
    }

    public void addNewAlbum() {
        // When bit 4 of the user's flags is clear, request 127 is sent instead of opening the name
        // prompt; input mode 8 routes the entered name to newAlbumRequest.
        if ((GameBigOneScreen.userInfo.flags & 4) == 0) {
            GameBigOneScreen.c_request(this, 127, true, null);
        } else {
            showMessageInput(0, "Nhập tên của album", 8);
        }
    }

    /**
     * Builds at most six buttons: page 1, the page before the current one, the current page, the
     * next page, the last page and a "?" button that asks for a page number. Each button's user
     * data holds a zero-based page index, or -1 for "?". With pageCount 5 and pageIndex 2 the
     * buttons are 1, 2, 3, 4, 5, ?; with pageIndex 0 they are 1, 2, 5, ?; with pageCount 1 they
     * are 1, ?. Pages in between are left out without a marker.
     */
    public void buildNaviButtons() {
        if (naviPanel != null) {
            naviPanel.removeAllChildren(true);
        }

        // Page 1 uses the variant with 1 as its second argument only when it is the current page,
        // the same variant the current-page button below uses.
        SpriteButton btn = pageIndex == 0 ? new SpriteButton("number_page.png", 1, 2) : new SpriteButton("number_page.png", 0, 2);
        btn.setTitle("1");
        btn.setUserData(Integer.valueOf(0));
        btn.setClickTarget(this, "onNaviButtonClicked");
        btn.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        btn.setPosition(c_2.ccp(5.0f, 8.0f));
        naviPanel.addChild(btn);
        // Each added button moves nextXPos right by its content size times designScale plus a
        // 5-unit gap; the first step also includes the 5-unit left margin.
        float nextXPos = btn.getContentSize().a * GameBigOneScreen.designScale + 5.0f + 5.0f;

        btn = null;
        // Requiring pageIndex above 1 keeps this button from repeating page 1; its label,
        // pageIndex, is the one-based number of index pageIndex - 1.
        if (this.pageCount > 1 && this.pageIndex > 1) {
            btn = new SpriteButton("number_page.png", 0, 2, "" + this.pageIndex);
            btn.setUserData(Integer.valueOf(this.pageIndex - 1));
            btn.setClickTarget(this, "onNaviButtonClicked");
        }
        if (btn != null) {
            btn.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            btn.setPosition(c_2.ccp(nextXPos, 8.0f));
            naviPanel.addChild(btn);
            nextXPos += 5.0f + btn.getContentSize().a * GameBigOneScreen.designScale;
        }

        btn = null;
        // Shown only when the current page is not page 1, because the first button already covers
        // index 0.
        if (this.pageCount > 1 && this.pageIndex > 0) {
            btn = new SpriteButton("number_page.png", 1, 2, "" + (this.pageIndex + 1));
            btn.setUserData(Integer.valueOf(this.pageIndex));
            btn.setClickTarget(this, "onNaviButtonClicked");
        }
        if (btn != null) {
            btn.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            btn.setPosition(c_2.ccp(nextXPos, 8.0f));
            naviPanel.addChild(btn);
            nextXPos += 5.0f + btn.getContentSize().a * GameBigOneScreen.designScale;
        }

        btn = null;
        if (this.pageCount > 1 && this.pageIndex + 1 < this.pageCount) {
            btn = new SpriteButton("number_page.png", 0, 2, "" + (this.pageIndex + 2));
            btn.setUserData(Integer.valueOf(this.pageIndex + 1));
            btn.setClickTarget(this, "onNaviButtonClicked");
        }
        if (btn != null) {
            btn.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            btn.setPosition(c_2.ccp(nextXPos, 8.0f));
            naviPanel.addChild(btn);
            nextXPos += 5.0f + btn.getContentSize().a * GameBigOneScreen.designScale;
        }

        btn = null;
        // Skipped when the current or next button already shows the last page; with pageCount 5 it
        // appears for pageIndex 0 to 2 but not for 3 or 4.
        if (this.pageCount > 1 && this.pageIndex != this.pageCount - 1 && this.pageIndex + 1 != this.pageCount - 1) {
            btn = new SpriteButton("number_page.png", 0, 2, "" + this.pageCount);
            btn.setUserData(Integer.valueOf(this.pageCount - 1));
            btn.setClickTarget(this, "onNaviButtonClicked");
        }
        if (btn != null) {
            btn.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            btn.setPosition(c_2.ccp(nextXPos, 8.0f));
            naviPanel.addChild(btn);
            nextXPos += 5.0f + btn.getContentSize().a * GameBigOneScreen.designScale;
        }

        btn = new SpriteButton("number_page.png", 0, 2);
        btn.setTitle("?");
        // -1 is the value onNaviButtonClicked checks to open the page-number prompt instead of
        // loading a page.
        btn.setUserData(Integer.valueOf(-1));
        btn.setClickTarget(this, "onNaviButtonClicked");
        btn.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        btn.setPosition(c_2.ccp(nextXPos, 8.0f));
        naviPanel.addChild(btn);
    }

    private boolean canEdit;
    private AlbumItem selectedAlbum;
    /**
     * Called by the list when an item is picked; the pick is kept in selectedAlbum so that later
     * menu actions, deleteAlbum, editTitle and setTopAlbum work on it.
     */
    public void chooseExecute(Object sender)
    {
        AlbumItem selAlbum = (AlbumItem)((ScrollableListView)sender).selectedItem;
        selectedAlbum = selAlbum;
        if (selectedAlbum != null)
        {
            // activeMenu is null for visitors, as set in setAlbumList, so a visitor's tap sends
            // request 77 at once with the user id, the album id, a zero byte and an empty string,
            // after AlbumScreen is given this page as its parent.
            if (activeMenu == null)
            {
                AlbumScreen.getInstance().setParentB1(this);
                GameBigOneScreen.c_request(this, 77, true, new Object[] {
                    getUser_id(), 
                    selAlbum.getId(), 
                    Byte.valueOf((byte)0), 
                "" });
            }
            else
            {
                // An album id of -1 hides entries 1 and 2, the delete and rename items of
                // ownerMenu, before the menu opens.
                if (selAlbum.getId() == -1)
                {
                    activeMenu.setVisibled(1, false);
                    activeMenu.setVisibled(2, false);
                }
                else
                {
                    activeMenu.setVisibled(1, true);
                    activeMenu.setVisibled(2, true);
                }
                activeMenu.onActivate();
                activeMenu.openOptionMenu(GameBigOneScreen.rootLayer);
            }
        }
    }
    public void deleteAlbum()
    {
        if (selectedAlbum != null)
        {
            int id = selectedAlbum.getId();
            int user_id = getUser_id();
            // The delete request carries 5 as its last argument, and the current page is requested
            // again right after it, with no wait for a reply here.
            GameBigOneScreen.connection.sendBlogDeleteObjectReq(id, user_id, (byte)5);
            requestListAlbum();
        }
    }

    public void editTitle(String title)
    {
        AlbumItem ab = selectedAlbum;
        if (ab != null)
        {
            // The local item's title changes before request 81 is sent; no list reload is
            // requested here.
            ab.setAlbum_title(title);
            GameBigOneScreen.c_request(this, 81, true, new Object[] {ab.getId(), title});
        }
    }

    private boolean isOwner;
    private int pageCount;
    private int albumCount;
    private int pageIndex;
    @Override
    public void fly(boolean isNext)
    {
        // true maps to direction 2, which lowers pageIndex, and false maps to direction 3, which
        // raises it.
        if (isNext)
        {
            gotoNewPage(2);
        }
        else
        {
            gotoNewPage(3);
        }
    }

    @Override
    public Object[] getParentParams() {
        // Holds the same three values in the same order that requestListAlbum sends with code 79,
        // the code loadingScreen also sends with the params it receives.
        return new Object[]{stateId, Integer.valueOf(pageIndex), searchKey};
    }

    public AlbumItem getSelectedItem() {
        AlbumItem ab = selectedAlbum;
        return ab;
    }

    /**
     * stateId holds the id of the user whose albums are listed, as set by setAlbumList; the value
     * -2 makes setTitle show the hot-album heading.
     */
    public int getUser_id()
    {
        return stateId;
    }

    /**
     * Directions other than 2 and 3 do nothing, and moves past the first or last page are ignored,
     * so pageIndex stays within 0 to pageCount - 1.
     */
    public void gotoNewPage(int direction)
    {
        switch (direction)
        {
            case 2:
                if (pageIndex > 0)
                {
                    pageIndex -= 1;
                    requestListAlbum();
                    setTitle();
                }
                break;
            case 3:
                if (pageIndex < pageCount - 1)
                {
                    pageIndex += 1;
                    requestListAlbum();
                    setTitle();
                }
                break;
        }
    }

    @Override
    public void loadingScreen(Object[] classParams)
    {
        // Sets the shared MenuActions flag, then asks for the list with the params given by the
        // caller.
        MenuActions.featureEnabled = true;
        GameBigOneScreen.c_request(this, 79, true, classParams);
    }

    @Override
    public void messageBoxInputExecute(String txt)
    {
        // Dispatches on inputMode, which matches the third argument of this class's
        // showMessageInput calls: 28 for a page number, 24 for search text, 8 for a new album name
        // and 9 for a new title.
        super.messageBoxInputExecute(txt);
        // Blank input is rejected for every input mode before the mode is checked.
        if (txt.trim().equals(""))
        {
            GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập tên album", GameBigOneScreen.currentScreen);
        }
        else if (inputMode == 28)
        {
            toPage(txt);
        }
        else if (inputMode == 24)
        {
            // Mode 0 keeps the typed text as searchKey for later page changes, and the search
            // restarts at the first page.
            searchMode = 0;
            searchKey = txt;
            pageIndex = 0;
            requestListAlbum();
        }
        else if (inputMode == 8)
        {
            newAlbumRequest(txt);
        }
        else if (inputMode == 9)
        {
            editTitle(txt);
        }
    }

    public void newAlbumRequest(String title) {
        // AlbumScreen gets this page as its parent before request 80 carries the new title.
        AlbumScreen.getInstance().setParentB1(this);
        GameBigOneScreen.c_request(this, 80, true, new Object[] {title});
    }

    public void onContextMenuClick(Object sender) {
        // Id 0 creates an album and is hidden for visitors by setAlbumList; id 1 goes to the blog
        // main menu with argument 2.
        switch (((ContextMenu)sender).selectedId)
        {
            case 0:
                addNewAlbum();
                break;
            case 1:
                MainMenuScreen.getInstance().goToBlogMainMenu(2);
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }

    public void onNaviButtonClicked(Object sender) {
        // User data comes from buildNaviButtons: a zero-based page index, or -1 for the
        // page-number prompt in mode 28.
        int _data = ((Integer)((SpriteButton)sender).getUserData()).intValue();
        if (_data != -1)
        {
            // The title is updated before the request is sent, so it shows the new page number
            // while the list still holds the old page.
            pageIndex = _data;
            setTitle();
            requestListAlbum();
        }
        else
            showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
    }

    /**
     * Either ownerMenu or null, chosen in setAlbumList by whether the listed user is the logged-in
     * user.
     */
    private OptionMenu activeMenu;
    private OptionMenu ownerMenu;
    public void onOptionMenu(Object sender) {
        OptionMenu sm = (OptionMenu)sender;
        AlbumItem albumItem=getSelectedItem();
        int selectedId = sm.selectedId;
        if (albumItem != null)
        {
            // Ids come from ownerMenu: 0 view, 1 delete, 2 rename, 4 privacy and 6 hot album; ids
            // 1, 9 and 6 only show a confirmation here, with codes 24 and 63.
            switch (selectedId)
            {
                case 0:
                    AlbumScreen.getInstance().setParentB1(this);
                    GameBigOneScreen.c_request(this, 77, true, new Object[] {
                        getUser_id(), 
                        albumItem.getId(), 
                        Byte.valueOf((byte)0), 
                    " " });
                    break;
                case 1:
                case 9:
                    GameBigOneScreen.showCNotifyMessage(24, "Bạn có đồng ý xóa album?", this);
                    break;
                case 2:
                    // The rename prompt allows up to 100 characters and uses mode 9, which routes
                    // the text to editTitle.
                    GameBigOneScreen.chatTextEditor.setMaxLength(100);
                    showMessageInput(0, "Nhập tên mới của album", 9);
                    break;
                case 4:
                    if (albumItem != null)
                    {
                        // The privacy panel is filled with the album's id, its current permission
                        // and its title, then shown in a closable popup that reports its closing
                        // back to that panel.
                        PrivacySettingsScreen pp = PrivacySettingsScreen.getInstance();
                        pp.setPermission(albumItem.getId(), albumItem.getPermission(), "Quyền xem album:" + albumItem.getAlbum_title(), "Những ai có quyền xem và bình luận album này:", (byte)1);
                        ClosablePopup p = new ClosablePopup();
                        p.setClosedBoxTarget(pp, "onPopupPanelClosed");
                        p.setPanel(pp);
                        p.setTitle("Quyền xem tường của bạn");
                        p.showPopup(GameBigOneScreen.rootLayer);
                    }
                    break;
                case 6:
                    GameBigOneScreen.showCNotifyMessage(63, "Đưa album lên top có thể mất phí. Bạn có đồng ý?", this);
                    break;
            }

        }
    }

    private OptionMenu searchMenu;
    public void onOptionMenuSearch(Object sender) {
        switch (((OptionMenu)sender).selectedId)
        {
            // Id 7 asks for search text in mode 24; id 8 drops the search by setting searchMode to
            // 1 and reloads from the first page.
            case 7:
                showMessageInput(0, "Vui lòng nhập tên album", 24);
                break;
            case 8:
                searchMode = 1;
                pageIndex = 0;
                requestListAlbum();
        }
    }

    public void onSearchBtnClicked(Object sender)
    {
        searchMenu.openOptionMenu(GameBigOneScreen.rootLayer);
    }

    public void requestListAlbum() {
        // Any non-zero searchMode overwrites searchKey with a space, so earlier search text is
        // lost once the full list is chosen.
        if (searchMode != 0) {
            searchKey = " ";
        }
        GameBigOneScreen.c_request(this, 79, true, new Object[] {stateId, pageIndex, searchKey});
    }

    public void resetKeySearch()
    {
        // Returns the search to the unfiltered state without sending a request.
        searchMode = 1;
        searchKey = " ";
    }

    private String searchKey;
    private h_2 albumPanel;

    private h_2 naviPanel;

    private d_2 titleLabel;
    /**
     * Builds the menus and the layout once; canEdit comes from bit 0x20000000 of the user's flags
     * at this moment.
     */
    public AlbumListPage()
    {

        searchMode = 1;

        searchKey = " ";
        canEdit = ((GameBigOneScreen.userInfo.flags & 0x20000000) > 0);

        super.screenId = 30;

        ownerMenu = new OptionMenu("Lựa chọn");
        ownerMenu.addItem(0, "Xem", "om.png");
        ownerMenu.addItem(1, "Xóa album", "om.png"); 
        ownerMenu.addItem(2, "Thay tên", "om.png");
        ownerMenu.addItem(4, "Quyền xem", "om.png");
        ownerMenu.addItem(6, "Lên hot album", "om.png");
        ownerMenu.onActivate();
        ownerMenu.setClickTarget(this, "onOptionMenu");

        searchMenu = new OptionMenu("Lựa chọn");
        searchMenu.addItem(7, "Tìm kiếm", "om.png");
        searchMenu.addItem(8, "Toàn bộ", "om.png"); 

        searchMenu.onActivate();
        searchMenu.setClickTarget(this, "onOptionMenuSearch");
        activeMenu=null;

        //bg
        j_2 s1 = j_2.sprite("background.jpg");
        float w1 = getWidth();
        float h1 = getHeight();
        s1.setAnchorPoint(c_2.ccp(.5f, .5f));
        s1.setPosition(c_2.ccp(w1 / 2.0f, h1 / 2.0f));
        addChild(s1);

        j_2 bg1 = j_2.sprite("bg_panel2.png");
        bg1.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        bg1.setPosition(c_2.ccp(0.f, 0.f));

        albumPanel = h_2.node();
        albumPanel.setContentSize(f_2.make(bg1.getContentSize().a, bg1.getContentSize().b));
        albumPanel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // The panel is centred across the screen using its size times designScale, and sits 7
        // units above the bottom.
        albumPanel.setPosition(c_2.ccp((getContentSize().a - albumPanel.getContentSize().a*GameBigOneScreen.designScale) / 2.0f,7));
        albumPanel.addChild(bg1);
        addChild(albumPanel);

        j_2 top2 = j_2.sprite("tab2.png");
        float w2 = top2.getContentSize().a;
        top2.setTextureRect(n.a.m.d_2.make(w2 / 2.0f, 0.0f, w2 / 2.0f, top2.getContentSize().b));
        top2.setScaleX(albumPanel.getContentSize().a / top2.getContentSize().a);
        top2.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // The tab strip sits at the top edge of the panel, and the title strip and title label are
        // placed from its y position.
        top2.setPosition(c_2.ccp(0.0f, albumPanel.getContentSize().b*GameBigOneScreen.designScale));
        albumPanel.addChild(top2);

        j_2 title = j_2.sprite("title_search.png");
        title.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        title.setPosition(c_2.ccp(0.0f, 0.0f));

        h_2 titlePanel = h_2.node();
        titlePanel.setContentSize(f_2.make(title.getContentSize().a, title.getContentSize().b));
        titlePanel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        titlePanel.setPosition(c_2.ccp(0.0f, top2.getPosition().b - titlePanel.getContentSize().b*GameBigOneScreen.designScale));
        titlePanel.addChild(title);
        albumPanel.addChild(titlePanel);

        naviPanel = h_2.node();
        naviPanel.setContentSize(titlePanel.getContentSize());
        naviPanel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        naviPanel.setPosition(c_2.ccp(0.0f, 0.0f));
        titlePanel.addChild(naviPanel);

        SpriteButton btnSearch = new SpriteButton("tb_search.png", 2);
        btnSearch.setClickTarget(this, "onSearchBtnClicked");
        btnSearch.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // The search button is right-aligned in the title strip with a 5-unit margin, 8 units up,
        // the same height as the page buttons.
        btnSearch.setPosition(c_2.ccp((titlePanel.getContentSize().a*GameBigOneScreen.designScale - btnSearch.getContentSize().a*GameBigOneScreen.designScale-5.0f), 8.0f));
        titlePanel.addChild(btnSearch);

        titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15.0f);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0.0f));

        titleLabel.setPosition(c_2.ccp(albumPanel.getContentSize().a*GameBigOneScreen.designScale / 2.0f, top2.getPosition().b + 5.0f));
        albumPanel.addChild(titleLabel);

        float listHeight = titlePanel.getContentSize().b;
        // The list receives the title strip's height times designScale as one of its offsets.
        float scaledTitleHeight = GameBigOneScreen.designScale * listHeight;
        albumList = new ScrollableListView(albumPanel, 0.0f, 0.0f, scaledTitleHeight, 0.0f);
        albumList.setItemSelectedTarget(this, "chooseExecute");
        albumList.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        albumList.setPosition(c_2.ccp(0.0f, 0.0f));
        albumPanel.addChild(albumList);

        // Its ids are handled in onContextMenuClick; it is added after the list with 95 as the
        // second argument to addChild.
        contextMenu = new ContextMenu();
        contextMenu.addItem(0, "Tạo album");
        contextMenu.addItem(1, "Màn hình chính");
        contextMenu.onActivate();
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
    }

    public static void clearInstance()
    {
        instance = null;
    }

    public void setAlbumList(int user_id, Vector albums, int pageCount, int pageIndex) {
        getInstance().skipRestore = false;
        stateId = user_id;
        // albums must hold AlbumItem objects, because chooseExecute casts the list's selection to
        // that type.
        albumCount = albums.size();
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        setTitle();
        // Owner status decides activeMenu and whether the create-album entry is shown, and
        // resetPosition runs after the visibility change in both cases.
        isOwner = (stateId == GameBigOneScreen.userInfo.userId);
        if (isOwner) {
            activeMenu = ownerMenu;
            contextMenu.setVisibled(0, true);
            contextMenu.resetPosition();
        } else {
            activeMenu = null;
            contextMenu.setVisibled(0, false);
            contextMenu.resetPosition();
        }
        albumList.setList(albums, albumPanel);
        albumList.onActivate();
        buildNaviButtons();
    }

    public void setTitle() {
        // A user id of -2 gives the hot-album heading; otherwise pageCount 0 shows "(0)", 1 shows
        // no counter, and more than 1 shows one-based pages, so pageIndex 2 of 5 gives "3/5".
        if (stateId != -2) {
            if (pageCount > 0) {
                if (pageCount == 1) {
                    titleLabel.setString("Ảnh, album");
                } else {
                    titleLabel.setString("Ảnh, album " + (pageIndex + 1) + "/" + pageCount);
                }
            } else {
                titleLabel.setString("Ảnh, album (0)");
            }
        } else {
            titleLabel.setString("Hot albums");
        }
    }

    public void setTopAlbum(){
        AlbumItem album=selectedAlbum;
        if (album==null){
            return;
        }
        // Only the first four bytes from ByteUtils.toByte are copied, so it must return at least
        // four; request 122 carries 3 as a short, the byte count 4 and those bytes.
        byte id[]=ByteUtils.toByte(album.getId());
        byte idw[]=new byte[4];
        for(int i=0;i<4;i++){idw[i]=id[i];}
        GameBigOneScreen.c_request(this, 122, true, new Object[] {Short.valueOf((short)3),Integer.valueOf(4),idw});
    }

    public void toPage(String pageStr) {
        // Text that fails to parse leaves -1, which the range check rejects just like "0" or a
        // page above pageCount.
        int result = -1;
        try {
            result = Integer.parseInt(pageStr);
        } catch (Exception e) {
        }
        if (result < 1 || result > pageCount) {
            GameBigOneScreen.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
        } else {
            // Input is one-based: "3" with pageCount 5 selects pageIndex 2.
            pageIndex = (result - 1);
            setTitle();
            requestListAlbum();
        }
    }
}
