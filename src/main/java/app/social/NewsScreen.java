/*
 * Builds and drives a paged list screen that shares one instance through getInstance. The
 * constructor lays out a background, a centred panel, a tab strip, a title bar with a search
 * button, a title label, a scrolling list, a context menu and a camera menu. Page data reaches
 * setNewsList either directly or from the newest entry of pendingPages in loadingScreen; it stores
 * the paging state, rebuilds the option menu, fills the list and redraws the page buttons. Every
 * page change updates pageIndex, refreshes the title and sends request 132 with the same
 * six-element parameter array. Item actions send request 122 with payloads built by ByteUtils, and
 * camera or file picks send request 145 followed by raw bytes.
 */
package app.social;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.ScrollableListView;
import app.input.SpriteButton;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.BigGroupScreen;
import vip.game.biggroup.CameraCallback;
import vip.game.biggroup.CameraManager;
import vip.game.biggroup.FileListListener;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ImagePicker;
import vip.game.biggroup.ByteUtils;

public class NewsScreen extends BaseScreen implements CameraCallback, FileListListener {
    /**
     * Created lazily by getInstance and dropped by clearInstance.
     */
    private static NewsScreen instance;
    /**
     * Zero-based current page. setTitle and the page buttons show it to the user as pageIndex + 1.
     */
    public int pageIndex;
    public int pageCount;
    /**
     * Size of the last list given to setNewsList. While it is zero, chooseExecute and
     * onOptionMenuNews do nothing.
     */
    private short itemCount;
    private OptionMenu newsOptionMenu;
    private NewsFeedItem selectedItem = null;
    private Vector newsItems = null;  
    /**
     * Number of pieces split from the options string. Zero means a selection sends its request
     * directly instead of opening newsOptionMenu.
     */
    private int optionCount = 0;   
    public String titleText = " ";   
    /**
     * Queue of page data that loadingScreen consumes from the end. While it is null, loadingScreen
     * does nothing.
     */
    public Vector pendingPages = null; 
    public String optionsText = "";
    public String keyword = "";
    /**
     * newsType and newsKind are the last two elements of every request-132 parameter array;
     * newsKind 13 also relabels an option entry in chooseExecute.
     */
    public int newsType = -1; 
    public byte subType = -1;
    public byte newsKind = -1;
    private h_2 panelNode;
    private h_2 naviNode;
    private n.a.h.d_2 titleLabel;
    private ScrollableListView newsListMenu;
    private ContextMenu contextMenu;
    private OptionMenu cameraMenu;

    public NewsScreen() {
        this.screenId = 44;
        j_2 sp = j_2.sprite("background.jpg");
        float bw = this.getWidth(), bh = this.getHeight();
        sp.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        sp.setPosition(c_2.ccp(bw / 2, bh / 2));
        this.addChild(sp);

        sp = j_2.sprite("bg_panel2.png");
        sp.setAnchorPoint(c_2.ccp(0, 0));
        sp.setPosition(c_2.ccp(0, 0));
        panelNode = h_2.node();
        panelNode.setAnchorPoint(c_2.ccp(0, 0));
        panelNode.setContentSize(n.a.m.f_2.make(sp.getContentSize().a, sp.getContentSize().b));
        // Centres the panel horizontally by its scaled width; for example, content width 480 and
        // panel width 400 at scale 1 give x = 40.
        panelNode.setPosition(c_2.ccp((this.getContentSize().a - panelNode.getContentSize().a * GameBigOneScreen.designScale) / 2, 7));
        panelNode.addChild(sp);
        this.addChild(panelNode);

        j_2 _t = j_2.sprite("tab2.png");
        float _tw = _t.getContentSize().a;
        // Keeps only the right half of the tab texture: a texture 200 wide gives a rect that
        // starts at 100 and is 100 wide.
        _t.setTextureRect(n.a.m.d_2.make(_tw / 2, 0, _tw / 2, _t.getContentSize().b));
        // Stretches that half-width strip to the panel's full width.
        _t.setScaleX(panelNode.getContentSize().a / _t.getContentSize().a);
        _t.setAnchorPoint(c_2.ccp(0, 0));
        _t.setPosition(c_2.ccp(0, panelNode.getContentSize().b * GameBigOneScreen.designScale));
        panelNode.addChild(_t);

        sp = j_2.sprite("title_search.png");
        sp.setAnchorPoint(c_2.ccp(0, 0));
        sp.setPosition(c_2.ccp(0, 0));
        h_2 titleNode = h_2.node();
        titleNode.setContentSize(n.a.m.f_2.make(sp.getContentSize().a, sp.getContentSize().b));
        titleNode.setAnchorPoint(c_2.ccp(0, 0));
        // Places the title node so that its top edge meets the tab strip's y position.
        titleNode.setPosition(c_2.ccp(0, _t.getPosition().b - titleNode.getContentSize().b * GameBigOneScreen.designScale));
        titleNode.addChild(sp);
        panelNode.addChild(titleNode);

        naviNode = h_2.node();
        naviNode.setContentSize(titleNode.getContentSize());
        naviNode.setAnchorPoint(c_2.ccp(0, 0));
        naviNode.setPosition(c_2.ccp(0, 0));
        // naviNode takes the title node's size, so the page buttons that buildNaviButtons rebuilds
        // are drawn inside the title bar.
        titleNode.addChild(naviNode);

        SpriteButton _b = new SpriteButton("tb_search.png",2);
        _b.setClickTarget(this, "onSearchBtnClicked");
        _b.setAnchorPoint(c_2.ccp(0, 0));
        // Right-aligns the search button 5 units in from the title node's scaled right edge.
        _b.setPosition(c_2.ccp(titleNode.getContentSize().a * GameBigOneScreen.designScale - _b.getContentSize().a * GameBigOneScreen.designScale - 5, 8));
        titleNode.addChild(_b);
        
        titleLabel = n.a.h.d_2.makeLabel(" ", panelNode.getContentSize().a - 5, 20, n.a.h.f_2.CENTER, "Arial-BoldMT",15); 
        titleLabel.setAnchorPoint(c_2.ccp(0.5f,0));
        titleLabel.setPosition(c_2.ccp(panelNode.getContentSize().a * GameBigOneScreen.designScale/2, _t.getPosition().b + 5));
        panelNode.addChild(titleLabel);
        
        // Selecting a list row calls chooseExecute by name.
        newsListMenu = new ScrollableListView(panelNode, 0, 0, titleNode.getContentSize().b * GameBigOneScreen.designScale, 0); 
        newsListMenu.setItemSelectedTarget(this, "chooseExecute");
        newsListMenu.setAnchorPoint(c_2.ccp(0, 0));
        newsListMenu.setPosition(c_2.ccp(0, 0));
        panelNode.addChild(newsListMenu);

        // The item ids here match the cases in onContextMenuClick. setNewsList shows entry 1 only
        // while a keyword is set.
        contextMenu = new ContextMenu();
        contextMenu.addItem(0, "Tìm kiếm");
        contextMenu.addItem(1, "Toàn bộ");
        contextMenu.addItem(4, "Chuyển trang");
        contextMenu.addItem(3, "Góp ý");
        contextMenu.addItem(2, "Màn hình chính");
        contextMenu.onActivate();
        // Z-order 95 puts the menu above the panel. setNewsList removes the menu and adds it again
        // at the same order after each refresh.
        this.addChild(contextMenu, 95); 
        contextMenu.setClickTarget(this, "onContextMenuClick");
        
        //option menu for camera
        cameraMenu = new OptionMenu("Lựa chọn");
        // Entries come from MenuActions. onOptionMenuCamera treats id 0 as the camera and any
        // other id as the file list.
        MenuActions.setCOptionMenuOnCamera(cameraMenu);
        cameraMenu.onActivate();
        cameraMenu.setClickTarget(this, "onOptionMenuCamera");
    }

    /**
     * Releases the queued pages together with the instance, so the next getInstance builds a fresh
     * screen.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance.pendingPages = null;
            instance = null;
        }
    }

    public static NewsScreen getInstance() {
        if (instance == null) {
            instance = new NewsScreen();
        }
        return instance;
    }

    /**
     * Rebuilds the page-button row from left to right: first page, previous, current, next, last
     * and a "?" button, with cx advancing by each button's scaled width plus 5. Example: pageCount
     * 10 and pageIndex 4 give 1,4,5,6,10,?, while pageIndex 0 gives 1,2,10,?.
     */
    public void buildNaviButtons() {
        if (naviNode != null) {
            naviNode.removeAllChildren(true);
        }
        SpriteButton prev, current, next, last;
        // The first-page button uses state 1 only on the first page, because no separate
        // current-page button is built there.
        if (pageIndex == 0) {
            prev = new SpriteButton("number_page.png", 1, 2);
        } else {
            prev = new SpriteButton("number_page.png", 0, 2);
        }
        prev.setTitle("1");
        // User data holds the zero-based target page, which onNaviButtonClicked reads back.
        prev.setUserData(0);
        prev.setClickTarget(this, "onNaviButtonClicked");
        prev.setAnchorPoint(c_2.ccp(0, 0));
        prev.setPosition(c_2.ccp(5, 8));
        naviNode.addChild(prev);
        float cx = prev.getContentSize().a * GameBigOneScreen.designScale + 5 + 5;
        prev = null;
        // Requires pageIndex > 1 because at pageIndex 1 the previous page is page 1, which the
        // first button already shows.
        if (pageCount > 1 && pageIndex > 1) {
            prev = new SpriteButton("number_page.png", 0, 2, pageIndex + "");
            prev.setUserData(pageIndex - 1);
            prev.setClickTarget(this, "onNaviButtonClicked");
        }
        if (prev != null) {
            prev.setAnchorPoint(c_2.ccp(0, 0));
            prev.setPosition(c_2.ccp(cx, 8));
            naviNode.addChild(prev);
            cx += prev.getContentSize().a * GameBigOneScreen.designScale + 5;
        }
        current = null;
        if (pageCount > 1 && pageIndex > 0) {
            current = new SpriteButton("number_page.png", 1, 2, (pageIndex + 1) + "");
            current.setUserData(pageIndex);
            current.setClickTarget(this, "onNaviButtonClicked");
        }
        if (current != null) {
            current.setAnchorPoint(c_2.ccp(0, 0));
            current.setPosition(c_2.ccp(cx, 8));
            naviNode.addChild(current);
            cx += current.getContentSize().a * GameBigOneScreen.designScale + 5;
        }
        next = null;
        if (pageCount > 1 && pageIndex + 1 < pageCount) {
            next = new SpriteButton("number_page.png", 0, 2, (pageIndex + 2) + "");
            next.setUserData(pageIndex + 1);
            next.setClickTarget(this, "onNaviButtonClicked");
        }
        if (next != null) {
            next.setAnchorPoint(c_2.ccp(0, 0));
            next.setPosition(c_2.ccp(cx, 8));
            naviNode.addChild(next);
            cx += next.getContentSize().a * GameBigOneScreen.designScale + 5;
        }
        last = null;
        // Skipped when the current page or the next page is already the last one, so that no label
        // appears twice.
        if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
            last = new SpriteButton("number_page.png", 0, 2, pageCount + "");
            last.setUserData(pageCount - 1);
            last.setClickTarget(this, "onNaviButtonClicked");
        }
        if (last != null) {
            last.setAnchorPoint(c_2.ccp(0, 0));
            last.setPosition(c_2.ccp(cx, 8));
            naviNode.addChild(last);
            cx += last.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        SpriteButton button = new SpriteButton("number_page.png", 0, 2);
        button.setTitle("?");
        // -1 marks the "?" button, which makes onNaviButtonClicked open page-number input instead
        // of loading a page.
        button.setUserData(-1);
        button.setClickTarget(this, "onNaviButtonClicked");
        button.setAnchorPoint(c_2.ccp(0, 0));
        button.setPosition(c_2.ccp(cx, 8));
        naviNode.addChild(button); 
    }

    /**
     * Stores the selected row and then chooses one of three paths. With no options and layoutType
     * 1, it sends request 132. With no options otherwise, it sends option -1 only when imageType
     * is nonzero. With options, it opens newsOptionMenu.
     */
    public void chooseExecute(Object obj) {
    	NewsFeedItem selItem = (NewsFeedItem)((ScrollableListView) obj).selectedItem;
        selectedItem = selItem;
        if (selectedItem != null && itemCount > 0) {
            if (optionCount == 0 && selectedItem.layoutType == 1) {
                // Here the first parameter is the item's rank instead of stateId, with page 0,
                // flag byte 0 and an empty keyword.
                GameBigOneScreen.c_request(this, 132, true, new Object[]{selectedItem.rank, 0, (byte) 0, "", newsType, newsKind});
            } else {
            	if (optionCount == 0) {
            		if (selectedItem.imageType != 0) {
            			onNewsRequest ((byte)-1, selectedItem.rank);
            		}
            	} else {
                    if (newsKind == 13) {
                        // Entry 1 gets the first label when imageType is 1 and at least two
                        // options exist, and the second label otherwise.
                        if (selectedItem.imageType == 1 && optionCount >= 2) 
                        	newsOptionMenu.setItemText(1, "Xem \u00e1\u00ba\u00a2nh");
                        else
                        	newsOptionMenu.setItemText(1, "Ch\u00e1\u00bb\u2030nh s\u00e1\u00bb\u00ada");
                    }
                    newsOptionMenu.onActivate();
                    newsOptionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
            	}
            }
        }
    }

    /**
     * Builds a new menu on every call. Java's split drops trailing empty pieces, so "a;b;" gives 2
     * and ";" gives 0, and with 0 no items are added. optionCount counts every piece, but the menu
     * holds at most 9. Item ids are positions, which onOptionMenuNews sends as the option byte.
     */
    public void createOptionMenu(String options) {
        newsOptionMenu = new OptionMenu("Lựa chọn");
        String[] teaList = options.split(";");
        optionCount = teaList.length;
        if (optionCount > 0) {
            newsOptionMenu.removeAll();
            for (int i = 0; i < teaList.length && i < 9; i++) {
                newsOptionMenu.addItem(i, teaList[i],"om.png");
            }
            newsOptionMenu.onActivate();
        }
        newsOptionMenu.setClickTarget(this, "onOptionMenuNews");
    }

    /**
     * keepOld true moves back one page through case 2, and false moves forward through case 3.
     */
    @Override
    public void fly(boolean keepOld) {
        if (keepOld) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    public Vector getListOfNewsItem() {
        return newsItems;
    }

    /**
     * Same layout as the request-132 parameters, using the current page and flag byte 1.
     */
    @Override
    public Object[] getParentParams() {
    	return new Object[] {stateId, pageIndex, (byte)1, keyword, newsType, newsKind};
    }

    /**
     * Returns the item's rank, not its list position, or -1 when nothing is selected.
     */
    public int getSelectedIndex() {
        return selectedItem == null ? -1 : selectedItem.rank; 
    }
    
    public NewsFeedItem getSelectedItem() {
    	return selectedItem;
    }
    
    /**
     * Only 2 (back) and 3 (forward) are handled. The bounds checks mean no request is sent at the
     * first or last page.
     */
    public void gotoNewPage(int pos) {
        switch (pos) {
            case 2:
                if (pageIndex > 0) {
                    pageIndex--;
                    setTitle();
                    GameBigOneScreen.c_request(this, 132, true, new Object[]{stateId, pageIndex, (byte) 1, keyword, newsType, newsKind});                     
                }
                break;
            case 3:
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                    setTitle();
                    GameBigOneScreen.c_request(this, 132, true,  new Object[]{stateId, pageIndex, (byte) 1, keyword, newsType, newsKind});
                }
                break;
        }
    }

    @Override
    public void loadingScreen(Object[] params) {
        // With an empty queue, the params are forwarded as request 132. Otherwise the newest entry
        // is applied, the screen is shown and that entry is removed.
        if (pendingPages != null) {
            int index = pendingPages.size();
            MenuActions.featureEnabled = true;
            if (index == 0) {
                GameBigOneScreen.c_request(this, 132, true, params);
            } else {
                // index - 1 is the most recently queued entry.
                ConversationInfo lr = (ConversationInfo) pendingPages.get(index - 1);
                if (lr != null && lr.items != null && lr.items.size() > 0) {
                    // Detaches each item node from its current parent before the nodes are handed
                    // to setNewsList.
                    for (h_2 a : (Vector<h_2>) lr.items) {
                        a.removeFromParentAndCleanup(true);
                    }
                }
                if (lr != null) {
                    setNewsList(lr.nodeId, lr.items, lr.pageCount, lr.page, lr.type, lr.name, lr.preview, lr.unreadCount, lr.total, lr.status, lr.flags);
                    // featureEnabled is set before the entry is applied and cleared after
                    // setScreen reads it.
                    GameBigOneScreen.setScreen(this, MenuActions.featureEnabled ? 2 : 1);
                    MenuActions.featureEnabled = false;
                    pendingPages.removeElementAt(index - 1);
                }
            }
        }
    }

    /**
     * Dispatches on the inputMode passed as the third argument of showMessageInput: 28 page
     * number, 27 search keyword, 3 feedback text, and 29, 32 and 33 writeNews with control 0, 1
     * and 2.
     */
    @Override
    public void messageBoxInputExecute(String text) {
    	if (inputMode == 28) {
    	    toPage(text);
    	} else if (inputMode == 27) {
            // A blank keyword is rejected with a notice. A non-blank keyword is stored untrimmed
            // and the current page is requested again.
            if (text.trim().equals("")) {
                GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập từ khóa tìm kiếm", GameBigOneScreen.currentScreen);
            } else {
                keyword = text;
                GameBigOneScreen.c_request(this, 132, true, new Object[]{stateId, pageIndex, (byte) 1, keyword, newsType, newsKind});
            }
        } else if (inputMode == 3) {
            // Sends the text as request 25 with a fixed prefix.
            GameBigOneScreen.c_request(this, 25, true, new Object[]{"Giai tri:"+text});
        } else if (inputMode == 29) {
        	writeNews(text, (byte)0);
        } else if (inputMode == 32) {
        	writeNews(text, (byte)1);
        } else if (inputMode == 33) {
        	writeNews(text, (byte)2);
        }
    }

    public void onContextMenuClick(Object obj) {
        ContextMenu cm = (ContextMenu)obj;
        switch(cm.selectedId) {
            case 0: //seach
                showMessageInput(0, "Vui lòng nhập từ khóa tìm kiếm:", 27, 255, false);
                break;
            case 1: //All
                // Clears the search keyword and reloads the current page unfiltered.
                keyword = "";
                GameBigOneScreen.c_request(this, 132, true, new Object[]{stateId, pageIndex, (byte) 1, keyword, newsType, newsKind});
                break;
            case 2:
                // Returns to BigGroupScreen and empties the shared message queue.
                GameBigOneScreen.setScreen(BigGroupScreen.getInstance(), 2, true);
                GameBigOneScreen.messageQueue.removeAllElements();                
                break;
            case 3:
                showMessageInput(0, "Nội dung góp ý:", 3, 255, true);
                break;
            case 4:
                showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
                break;
        }
    }

    @Override
    public void onMenuButtonClicked(Object obj) {
        contextMenu.onToggleMenu(obj);
    }

    public void onNaviButtonClicked(Object obj) {
        // Reads the Integer page that buildNaviButtons stored in the button.
        int page = (Integer)((SpriteButton)obj).getUserData();
        if (page != -1) {
            pageIndex = page;
            setTitle();
            GameBigOneScreen.c_request(this, 132, true, new Object[]{stateId, pageIndex, (byte) 1, keyword, newsType, newsKind});
        } else {
            showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
        }
    }
    
    /**
     * Payload is ByteUtils.toByte(index), then the option byte, then subType, sent as request 122
     * with sub-code 6 and the payload length.
     */
    public void onNewsRequest (byte opt, int index){
		byte opByte[] = new byte[] { opt };
        byte newsTypeByte[] = new byte[] { subType };
        byte msgVal1[] = ByteUtils.concat(ByteUtils.toByte(index), opByte);
        byte msgVal2[] = ByteUtils.concat(msgVal1, newsTypeByte);
        GameBigOneScreen.c_request(this, 122, true, new Object[] { (short) 6, msgVal2.length, msgVal2 });        }

    public void onOptionMenuCamera(Object obj) {
    	// Types 26 and 36 set here must match the checks in setCameraData and setListFileData, or
    	// the picked data is ignored.
    	if (((OptionMenu)obj).selectedId == 0) {
    		//Open Camera Manager
    		CameraManager c = CameraManager.getInstance();
    		c.setType(26);
    		c.setCameraCaller(this);
    		c.startCamera();
    		
    	} else {
    		//Open the file list
    		ImagePicker e = ImagePicker.getInstance();
    		e.setType(36);
    		e.setListFileCaller(this);
    		e.startListFile();
    	}
    }
    
    public void onOptionMenuNews(Object obj) {
    	// selectedId is the option's position in the options string and is sent as the option
    	// byte.
    	OptionMenu me = (OptionMenu)obj;
        if (selectedItem != null && itemCount > 0) {
            onNewsRequest((byte)me.selectedId, selectedItem.rank);
        }
    }


    public void onSearchBtnClicked(Object obj) {
        showMessageInput(0, "Vui lòng nhập từ khóa tìm kiếm:", 27, 255, false);
    }
    
    @Override
    public void setCameraData (int type, Object values) {
        NewsFeedItem selData = selectedItem;
        // Does nothing without a selection or for any type other than 26.
        if (selData != null && type == 26) {
        	show();
            byte[] fileData = (byte[]) values;
            // Declares the upload size as file length + MenuActions.headerLength + 12; for
            // example, 1000 bytes with headerLength 20 gives 1032.
            ImagePicker.getInstance().setTotalFileLength((fileData.length + MenuActions.headerLength + 12));
            // Request 145 carries the rank, the page and the file size, and must go out before the
            // raw bytes that follow it.
            GameBigOneScreen.c_request(this, 145, false, new Object[] {selData.rank, pageIndex, fileData.length});
            GameBigOneScreen.connection.sendData(fileData);
            GameBigOneScreen.setScreen(this, 2);
        }
    }
    
    @Override
    public void setListFileData(int type, Object values) {
        NewsFeedItem selData = selectedItem;
        if (selData != null && type == 36) {
            byte[] fileData = (byte[]) values;
            ImagePicker.getInstance().setTotalFileLength((fileData.length + MenuActions.headerLength + 12));
            GameBigOneScreen.c_request(this, 145, false, new Object[] {selData.rank, pageIndex, fileData.length});
            GameBigOneScreen.connection.sendData(fileData);
            GameBigOneScreen.setScreen(this, 2);
        }
    }

    /**
     * The parameters map as follows: teaList is the options string, name is the title, page2
     * becomes newsType, ut becomes subType and status becomes newsKind. A type of 0 clears the
     * keyword.
     */
    public void setNewsList(int nodeId, Vector items, int pageCount, int page, byte type, String teaList, String name, int count, int page2, byte ut, byte status) {
        MainMenuScreen.getInstance().skipRestore = true;
        this.stateId = nodeId;
        // Narrowed to short; only a zero-versus-nonzero check reads it later.
        itemCount  = (short) items.size();
        this.pageCount = pageCount;
        this.pageIndex = page;
        this.titleText = name; 
        this.newsType = page2;
        this.subType = ut;
        this.newsKind = status;
        if (type == 0) {
            keyword = "";   
        }
        setTitle();
        // An empty options string leaves the old newsOptionMenu in place but sets optionCount to
        // 0, so selections bypass it.
        if (!teaList.equals("")) {   
            optionsText = teaList;
            createOptionMenu(teaList);
        } else {
            optionsText = "";
            optionCount = 0;
        }
        newsItems = items;
        newsListMenu.setList(newsItems, panelNode);
        newsListMenu.onActivate();
        // Entry 1 of the context menu is shown only while a search keyword is active.
        contextMenu.setVisibled(1, !keyword.equals("")); 
        contextMenu.resetPosition();
        buildNaviButtons();
        removeChild(contextMenu, false);
        addChild(contextMenu, 95);
    }

    /**
     * For example, pageIndex 2 of 10 gives "Title 3/10", and pageCount 0 gives "Title (0)".
     */
    public void setTitle() {
        if (pageCount > 0) {
            titleLabel.setString(titleText + " " + (pageIndex + 1) + "/" + pageCount);
        } else {
        	titleLabel.setString(titleText + " (0)");
        }
    }
    
    public void showCamerarOptionMenu() {
    	cameraMenu.openOptionMenu(GameBigOneScreen.rootLayer);
    }

    /**
     * Input is one-based: "5" with 10 pages sets pageIndex to 4. Out-of-range numbers show a
     * notice, and non-numeric input is ignored without any message.
     */
    public void toPage(String num) {
        try {
            int goPage = Integer.parseInt(num);
            if (goPage >= 1 && goPage <= pageCount) {
                pageIndex = --goPage;
                setTitle();
                GameBigOneScreen.c_request(this, 132, true, new Object[]{stateId, pageIndex, (byte) 1, keyword, newsType, newsKind});
            } else {
                GameBigOneScreen.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
            }
        } catch (Exception e) { }
    }


    /**
     * Blank text shows MenuActions.emptyMessage. Otherwise, with a selected row, the payload is
     * rank bytes, pageIndex bytes, the control byte and the UTF-8 text, sent as request 122 with
     * sub-code 7.
     */
    public void writeNews(String text, byte control) {
        if ("".equals(text.trim())) {
            GameBigOneScreen.showCNotifyMessage(-1, MenuActions.emptyMessage, this);
        } else {
        	NewsFeedItem sdata = selectedItem;
            if (selectedItem != null) {
                byte opByte[] = new byte[] {control};
                byte msgVal1[] = ByteUtils.concat(ByteUtils.toByte(sdata.rank), ByteUtils.toByte(pageIndex));
                byte msgVal2[] = ByteUtils.concat(msgVal1, opByte);
                try {
                	msgVal2 = ByteUtils.concat(msgVal2, text.getBytes("UTF-8"));
                }catch(UnsupportedEncodingException e) {
                	
                }
                GameBigOneScreen.c_request(this, 122, true, new Object[] { (short) 7, msgVal2.length, msgVal2 });
            }
        } 
    }
}
