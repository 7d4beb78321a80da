/*
 * Shows the user's notifications as a paged, tappable list and routes each tapped notification to
 * the matching feed, photo, album, group post or profile screen. Data arrives through
 * setNotificationList, which stores the counts and page values, fills the list view and rebuilds
 * the page buttons. Every page change (buttons, fly gestures or a typed page number) updates
 * currentPage first and then sends request 103 with the user id and that page. A tap on a row in
 * edit mode only ends edit mode. Any other tap navigates and sends a notification update to the
 * server.
 */
package app.social;

import java.util.Enumeration;
import java.util.Vector;

import app.guild.GroupBlogScreen;
import app.input.OptionMenu;
import app.input.ScrollableListView;
import app.input.SpriteButton;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.BlogFeedPage;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.PhotoViewScreen;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

/**
 * One shared instance is made lazily by getInstance. currentPage is a zero-based index and
 * totalPages is a count; both come from server data in setNotificationList and are changed locally
 * before each reload request.
 */
public class NotificationScreen extends BaseScreen {
	public static int initialPage = 1;
    private static NotificationScreen instance = null;
    
    /**
     * Size of the last list passed to setNotificationList. While it is zero, chooseExecute and
     * onOptionMenuInvite ignore the list's selection.
     */
    private short notificationCount;
	private short newNotificationCount;
    private h_2 contentPanel;
    /**
     * Last row tapped in chooseExecute. It is kept after the tap so onOptionMenuInvite and
     * deleteNotification can act on it later.
     */
    private NotificationItem selectedItem;
    private ScrollableListView notificationList;    
    private h_2 naviPanel;
	private int totalPages;
    private int currentPage;	
	/**
	 * Its user data doubles as the edit-mode flag: 0 is normal mode and 1 means every row shows
	 * its edit state.
	 */
	private SpriteButton editButton;
	private d_2 titleLabel;
    private OptionMenu inviteMenu;	
    
    /**
     * Drops the shared instance, so the next getInstance call builds a fresh screen with a new
     * node tree.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static NotificationScreen getInstance() {
        if (instance == null) {
            instance = new NotificationScreen();
        }
        return instance;
    }    

    /**
     * Builds the whole node tree once. Sprite sizes are multiplied by designScale wherever they
     * become positions, so the layout follows the scaled art.
     */
    public NotificationScreen() {
        screenId = 35;
		// invite option menu
		inviteMenu = new OptionMenu("L\u1ef1a ch\u1ecdn");
		MenuActions.setCActionsOnInviteOptionMenu(inviteMenu);
		inviteMenu.onActivate();
		// The handler is named by a string, so this string and the method name onOptionMenuInvite
		// must stay the same.
		inviteMenu.setClickTarget(this, "onOptionMenuInvite");
		selectedItem = null;
		
        j_2 background = j_2.sprite("background.jpg");
        float w = getWidth();
        float h = getHeight();

        background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        background.setPosition(c_2.ccp(w / 2, h / 2));
        addChild(background);	
		
        j_2 panelSprite = j_2.sprite("bg_panel2.png");
        panelSprite.setAnchorPoint(c_2.ccp(0, 0));
        panelSprite.setPosition(c_2.ccp(0, 0));
        contentPanel = h_2.node();
        contentPanel.setContentSize(f_2.make(panelSprite.getContentSize().a,
                panelSprite.getContentSize().b));
        contentPanel.setAnchorPoint(c_2.ccp(0, 0));
        // Centres the panel horizontally with x = (screen width - panel width * designScale) / 2,
        // and sets it 7 above the bottom. For a 480-wide screen and a 400-wide panel at scale 1, x
        // is 40.
        contentPanel.setPosition(c_2.ccp(
                (getContentSize().a - contentPanel.getContentSize().a
                * GameBigOneScreen.designScale) / 2,
                7));
        contentPanel.addChild(panelSprite);
        addChild(contentPanel);	

        j_2 tabSprite = j_2.sprite("tab2.png");
        float tabOffsetX = tabSprite.getContentSize().a;
        // Keeps only the right half of the tab texture: the rect starts at half the width and
        // spans half the width.
        tabSprite.setTextureRect(n.a.m.d_2.make(tabOffsetX / 2, 0,
                tabOffsetX / 2,
                tabSprite.getContentSize().b));
        // Stretches the tab horizontally by the panel width divided by the tab width, so the tab
        // spans the panel.
        tabSprite.setScaleX(contentPanel.getContentSize().a / tabSprite.getContentSize().a);
        tabSprite.setAnchorPoint(c_2.ccp(0, 0));
        // Sets the tab on top of the panel, at the panel's scaled height.
        tabSprite.setPosition(c_2.ccp(
                0, contentPanel.getContentSize().b * GameBigOneScreen.designScale));
        contentPanel.addChild(tabSprite);

        j_2 titleSprite = j_2.sprite("title_search.png");
        titleSprite.setAnchorPoint(c_2.ccp(0, 0));
        titleSprite.setPosition(c_2.ccp(0, 0));
        h_2 titleNode = h_2.node();
        titleNode.setContentSize(f_2.make(titleSprite.getContentSize().a,
                titleSprite.getContentSize().b));
        titleNode.setAnchorPoint(c_2.ccp(0, 0));
        // Hangs the title bar directly under the tab: its y is the tab's y minus the bar's scaled
        // height.
        titleNode.setPosition(c_2.ccp(
                0, tabSprite.getPosition().b
                - titleNode.getContentSize().b
                * GameBigOneScreen.designScale));
        titleNode.addChild(titleSprite);
        contentPanel.addChild(titleNode);		
		
        // page navigate
        naviPanel = h_2.node();
        // Holds the page buttons; buildNaviButtons clears and refills it whenever a list arrives.
        naviPanel.setContentSize(titleNode.getContentSize());
        naviPanel.setAnchorPoint(c_2.ccp(0, 0));
        naviPanel.setPosition(c_2.ccp(0, 0));
	
	 // edit button
        SpriteButton editBtn = new SpriteButton("edit_content.png", 1, 2);
        editBtn.setTitle("S\u1eeda");
        editBtn.setUserData(0);	
		editButton = editBtn;
        editBtn.setClickTarget(this, "onEditNotificationClicked");
        editBtn.setAnchorPoint(c_2.ccp(0, 0));
        // Right-aligns the edit button inside the title bar with a 3-unit margin, 8 above the
        // bar's bottom.
        editBtn.setPosition(c_2.ccp(titleNode.getContentSize().a
                * GameBigOneScreen.designScale
                - editBtn.getContentSize().a
                * GameBigOneScreen.designScale - 3, 8));
	
        titleNode.addChild(editBtn);
        titleNode.addChild(naviPanel);	

        titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
        // Centred over the panel and 5 above the tab's base; setTitle fills in the text.
        titleLabel.setPosition(c_2.ccp(contentPanel.getContentSize().a
                * GameBigOneScreen.designScale / 2,
                tabSprite.getPosition().b + 5));
        contentPanel.addChild(titleLabel);		

        // create list notification	
        float topPadding = titleNode.getContentSize().b * GameBigOneScreen.designScale;
        float x;
        float y;
	
        x = 0;
        y = 0;
        notificationList = new ScrollableListView(contentPanel, x, y, topPadding, y);
        // Row taps call chooseExecute with the list view as the argument.
        notificationList.setItemSelectedTarget(this, "chooseExecute");
        notificationList.setAnchorPoint(c_2.ccp(0, 0));
        notificationList.setPosition(c_2.ccp(0, 0));
        contentPanel.addChild(notificationList);	
    }

    /**
     * Lays out the page buttons left to right, each advancing offsetX by its scaled width plus 5.
     * Example with totalPages 5 and currentPage 2: the buttons are "1" (data 0), "2" (data 1), "3"
     * (data 2, marked), "4" (data 3), "5" (data 4) and "?" (data -1). With totalPages 1, only "1"
     * and "?" appear.
     */
    public void buildNaviButtons() {
        if (naviPanel != null) {
            // Removes the buttons of the previous build so repeated calls do not stack them.
            naviPanel.removeAllChildren(true);
        }

        // first button
        SpriteButton firstItem;
        // The second constructor argument is 1 on the button for the page being shown and 0 on the
        // others.
        if (currentPage == 0) {
            firstItem = new SpriteButton("number_page.png", 1, 2);
        } else {
            firstItem = new SpriteButton("number_page.png", 0, 2);
        }

        firstItem.setTitle("1");
        firstItem.setUserData(0);
        firstItem.setClickTarget(this, "onNaviButtonClicked");
        firstItem.setAnchorPoint(c_2.ccp(0, 0));
        firstItem.setPosition(c_2.ccp(5, 8));
        naviPanel.addChild(firstItem);

        float offsetX = 0;

        // The next x is the first button's scaled width plus a 5 gap, plus another 5 because the
        // first button starts at x 5.
        offsetX += firstItem.getContentSize().a * GameBigOneScreen.designScale + 5;
        offsetX += 5;

        // previous button
        SpriteButton previousItem = null;
        // Shown only when currentPage > 1, because from index 1 the previous page is index 0,
        // which the first button already covers. Its title, currentPage, is the one-based number
        // of the previous page.
        if (totalPages > 1 && currentPage > 1) {
            previousItem = new SpriteButton("number_page.png", 0, 2, "" + (currentPage));
            previousItem.setUserData(currentPage - 1);
            previousItem.setClickTarget(this, "onNaviButtonClicked");
        }

        if (previousItem != null) {
            previousItem.setAnchorPoint(c_2.ccp(0, 0));
            previousItem.setPosition(c_2.ccp(offsetX, 8));
            naviPanel.addChild(previousItem);

            offsetX += previousItem.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        // current button
        SpriteButton currentItem = null;
        // Skipped on index 0, where the first button already marks the current page. The title is
        // the one-based number currentPage + 1.
        if (totalPages > 1 && currentPage > 0) {
            currentItem = new SpriteButton("number_page.png", 1, 2, "" + (currentPage + 1));
            currentItem.setUserData(currentPage);
            currentItem.setClickTarget(this, "onNaviButtonClicked");
        }

        if (currentItem != null) {
            currentItem.setAnchorPoint(c_2.ccp(0, 0));
            currentItem.setPosition(c_2.ccp(offsetX, 8));
            naviPanel.addChild(currentItem);

            offsetX += currentItem.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        // next button
        SpriteButton nextItem = null;
        // Shown while a later page exists. Its title currentPage + 2 is the one-based number of
        // the next page.
        if (totalPages > 1 && currentPage + 1 < totalPages) {
            nextItem = new SpriteButton("number_page.png", 0, 2, "" + (currentPage + 2));
            nextItem.setUserData(currentPage + 1);
            nextItem.setClickTarget(this, "onNaviButtonClicked");
        }

        if (nextItem != null) {
            nextItem.setAnchorPoint(c_2.ccp(0, 0));
            nextItem.setPosition(c_2.ccp(offsetX, 8));
            naviPanel.addChild(nextItem);

            offsetX += nextItem.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        // last button
        SpriteButton lastItem = null;
        // Skipped on the last page and on the page before it, since the current or next button
        // already shows the last page. With totalPages 3, index 1 skips it and index 0 shows "3".
        if (totalPages > 1 && currentPage != totalPages - 1
                && currentPage + 1 != totalPages - 1) {
            lastItem = new SpriteButton("number_page.png", 0, 2, "" + totalPages);
            lastItem.setUserData(totalPages - 1);
            lastItem.setClickTarget(this, "onNaviButtonClicked");
        }

        if (lastItem != null) {
            lastItem.setAnchorPoint(c_2.ccp(0, 0));
            lastItem.setPosition(c_2.ccp(offsetX, 8));
            naviPanel.addChild(lastItem);

            offsetX += lastItem.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        // help button
        SpriteButton helpItem = new SpriteButton("number_page.png", 0, 2);

        helpItem.setTitle("?");
        // A value of -1 tells onNaviButtonClicked to open the page-number prompt instead of
        // loading a page.
        helpItem.setUserData(-1);
        helpItem.setClickTarget(this, "onNaviButtonClicked");
        helpItem.setAnchorPoint(c_2.ccp(0, 0));
        helpItem.setPosition(c_2.ccp(offsetX, 8));
        naviPanel.addChild(helpItem);
    }

    /**
     * Handles a row tap: records the row, leaves edit mode if it is on, and otherwise opens the
     * screen that fits the notification and reports the tap to the server.
     */
    public void chooseExecute(Object object) {
        ScrollableListView list = (ScrollableListView) object;

        if (notificationCount > 0) {
            // Stored before the edit check, so a tap in edit mode still records the row for later
            // actions.
            selectedItem = (NotificationItem) list.selectedItem;
        }

        // In edit mode a tap only ends edit mode, with no navigation and no server update.
        if ((Integer) editButton.getUserData() == 1) {
            // leave edit mode
            offEditState();
            return;
        }

        //go to detail
        if (notificationCount > 0) {
            NotificationItem item = (NotificationItem) list.selectedItem;

            byte nodeType = item.getNode_type();
            // The outer switch is on notification type and the inner one on node type, where 1, 2,
            // 5 and 15 go to feed, photo, album and group post. Pairs not listed open nothing but
            // still reach the update below.
            switch (item.getNotification_type()) {
                case 1:
                    // Type 1 opens the current user's own feed with feed type 0 and no preselected
                    // node (-1).
                    gotoFeed((byte) 0, GameBigOneScreen.userInfo.userId, -1);
                    break;
                case 2:
                    switch (nodeType) {
                        case 1: //blog
                            gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                            break;
                        case 2: //photo
                            // For types 2 and 6 the photo's owner is the current user, while types
                            // 4 and 5 pass the node author.
                            gotoPhoto(item.getObject_node_id(), GameBigOneScreen.userInfo.userId);
                            break;    
                        case 5: //album
                            gotoAlbum(item.getNode_author_id(), item.getObject_node_id());
                            break;
						case 15: // Tin nhóm
                            gotoGroupPost(item.getNode_author_id(), item.getObject_node_id());
                            break;
                    }
                    break;
                case 3:
                    switch (nodeType) {
                        case 1: //blog
                            // Type 3 opens the blog with feed type 0, while the other notification
                            // types use feed type 1.
                            gotoFeed((byte) 0, item.getNode_author_id(), item.getObject_node_id());
                            break;
						case 15: // Status nhóm
                            gotoGroupPost(item.getNode_author_id(), item.getObject_node_id());
                            break;
                    }
                    break;
                case 4:
                    switch (nodeType) {
                        case 1: //blog
                            gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                            break;
                        case 2: //photo
                            gotoPhoto(item.getObject_node_id(), item.getNode_author_id());
                            break;  
                        case 5: //album
                            gotoAlbum(item.getNode_author_id(), item.getObject_node_id());
                            break;
						case 15: // Tin nhóm
                            gotoGroupPost(item.getNode_author_id(), item.getObject_node_id());
                            break;
                    }
                    break;
                case 5:
                    switch (nodeType) {
                        case 1: //blog
                            gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                            break;
                        case 2: //photo
                            gotoPhoto(item.getObject_node_id(), item.getNode_author_id());
                            break;     
                        case 5: //album
                            gotoAlbum(item.getNode_author_id(), item.getObject_node_id());
                            break;
						case 15: // Tin nhóm
                            gotoGroupPost(item.getNode_author_id(), item.getObject_node_id());
                            break;
                    }
                    break;
                case 6:
                    switch (nodeType) {
                        case 1: //blog
                            gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                            break;
                        case 2: //photo
                            gotoPhoto(item.getObject_node_id(), GameBigOneScreen.userInfo.userId);
                            break;
						case 15: // Tin nhóm
                            gotoGroupPost(item.getNode_author_id(), item.getObject_node_id());
                            break;							
                    }
                    break;
                case 7:
                    switch (nodeType) {
                        case 1: //blog
                            gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                            break;
						case 15: // Tin nhóm
                            gotoGroupPost(item.getNode_author_id(), item.getObject_node_id());
                            break;	
                    }
                    break;
                case 10:
                    // Type 10 uses the object node id as a user id.
                    gotoUserProfile(item.getObject_node_id());
                    break;
                case 11://invite
                    // Type 11 opens the invite menu; onOptionMenuInvite handles the choice using
                    // selectedItem.
                    inviteMenu.openOptionMenu(GameBigOneScreen.rootLayer);
                    break;
                case 12:
					// Type 12 uses the object node id as the group id and passes -1 as the post
					// id.
					gotoGroupPost(item.getObject_node_id(), -1);
                    break;
            }

            // Sends the update with final argument 0 (deleteNotification passes 1). It then sets
            // the row's status to 1 and refreshes its font, so the row changes without a reload.
            GameBigOneScreen.connection.sendBlogUpdateNotificationReq(
                    item.getObject_node_id(), item.getNotification_type(), (byte) 0);
            item.setNotification_status((byte) 1);
            item.updateFont();
        }
    }

    /**
     * Acts on the row last stored by chooseExecute and does nothing if there is none. After the
     * update with final argument 1, it reloads the current page with request 103 so the list
     * reflects the change.
     */
    public void deleteNotification() {
        NotificationItem item = selectedItem;
        if (item != null) {
            int notificationId = item.getObject_node_id();
            byte notificationType = item.getNotification_type();
            GameBigOneScreen.connection.sendBlogUpdateNotificationReq(notificationId,
                    notificationType, (byte) 1);

            GameBigOneScreen.c_request(NotificationScreen.this, 103, true,
                    new Object[]{
                        GameBigOneScreen.userInfo.userId,
                        currentPage
                    });
        }
    }

    @Override
    public void fly(boolean back) {
        if (back) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    @Override
    public Object[] getParentParams() {
        // Returns the same user id and page pair that the 103 requests send.
        return new Object[]{
                    GameBigOneScreen.userInfo.userId,
                    currentPage
                };
    }

    /**
     * Sets this screen as the album screen's parent, then issues request 77 with owner id, album
     * id, byte 0 and an empty string.
     */
    public void gotoAlbum(int target, int albumID) {
        AlbumScreen album = AlbumScreen.getInstance();
        album.setParentB1(this);
        GameBigOneScreen.c_request(this, 77, true,
                new Object[]{
                    target,
                    albumID,
                    (byte) 0,
                    ""
                });
    }

    /**
     * Sets the feed page's parent and feed type before request 61. The arguments are the target
     * id, 0, the feed type and the node id to select, with -1 for none.
     */
    public void gotoFeed(byte type, int targetId, int selectedId) {
        BlogFeedPage feed = BlogFeedPage.getInstance();
        feed.setParentB1(this);
        feed.feedType = type;
        GameBigOneScreen.c_request(this, 61, true,
                new Object[]{
                    targetId,
                    0,
                    type,
                    selectedId//select blog node id
                });
    }
	
	/**
	 * Sets this screen as the group blog's parent, then issues request 118 with group id, 0 and
	 * post id.
	 */
	public void gotoGroupPost(int groupId, int postId) {
		GroupBlogScreen groupBlog = GroupBlogScreen.getInstance();
		groupBlog.setParentB1(this);
		GameBigOneScreen.c_request(this, 118, true, new Object[] {
					groupId, 0, postId
				});
	}

    /**
     * Type 2 steps back and type 3 steps forward, each only if the new index stays within 0 to
     * totalPages - 1; other values do nothing. For example, type 2 on index 0 sends no request.
     */
    public void gotoNewPage(int type) {
        switch (type) {
            case 2:
                if (currentPage > 0) {
                    --currentPage;
					// The title is updated before the request, so it shows the new page number at
					// once.
					setTitle();
                    GameBigOneScreen.c_request(NotificationScreen.this, 103, true,
                            new Object[]{
                                GameBigOneScreen.userInfo.userId,//userID
                                currentPage
                            });
                }
                break;
            case 3:
                if (currentPage < totalPages - 1) {
                    ++currentPage;
					setTitle();
                    GameBigOneScreen.c_request(NotificationScreen.this, 103, true,
                            new Object[]{
                                GameBigOneScreen.userInfo.userId,//userID
                                currentPage
                            });
                }
                break;
        }
    }

    public void gotoPhoto(int nodeID, int userID) {		
        // Unlike the other routes this opens the photo directly through the photo screen, with
        // this screen as its parent, rather than through c_request.
        PhotoViewScreen pvs = PhotoViewScreen.getInstance();
        pvs.setParentB1(this);
        pvs.viewPhotoByNodeID(
                nodeID,
                userID, null,
                (byte) 0, false, null,
                (byte) 1, (byte) 1, true);
    }

    public void gotoUserProfile(int userID) {
        // Sets this screen as the profile's parent, then issues request 69 with the user id.
        ProfileScreen profile = ProfileScreen.getInstance();
        profile.setParentB1(this);
        GameBigOneScreen.c_request(NotificationScreen.this, 69, true,
                new Object[]{
                    userID
                });
    }

    @Override
    public void loadingScreen(Object objects[]) {
        // Sets the shared feature flag, then forwards the given parameters unchanged as request
        // 103.
        MenuActions.featureEnabled = true;
        GameBigOneScreen.c_request(NotificationScreen.this, 103, true, objects);
    }

    @Override
    public void messageBoxInputExecute(String obj) {
        // Mode 28 is the one onNaviButtonClicked passes to the prompt, so typed text from that
        // prompt reaches toPage.
        if (inputMode == 28) {
            toPage(obj);
        }
    }

    /**
     * Makes the same reset as the else branch of onEditNotificationClicked. chooseExecute calls it
     * so that a tap in edit mode ends edit mode.
     */
    public void offEditState() {
        editButton.setUserData(0);
        editButton.setTitle("S\u1eeda");

        Vector listItem = notificationList.getListItem();
        if (listItem.size() > 0) {
            Enumeration e = listItem.elements();
            while (e.hasMoreElements()) {
                NotificationItem item = (NotificationItem) e.nextElement();
                item.changeEditState(false);
            }
        }
    }

    /**
     * Toggles edit mode: the button's user data and title switch between the two states, and every
     * row's edit state is set to match.
     */
    public void onEditNotificationClicked(Object sender) {
        SpriteButton button = (SpriteButton) sender;

        //check current state
        if ((Integer) button.getUserData() == 0) {//off
            //show the edit state on every item
            button.setUserData(1);
            button.setTitle("Xong");

            Vector listItem = notificationList.getListItem();
            if (listItem.size() > 0) {
                Enumeration e = listItem.elements();
                while (e.hasMoreElements()) {
                    NotificationItem item = (NotificationItem) e.nextElement();
                    item.changeEditState(true);
                }
            }
        } else {
            button.setUserData(0);
            button.setTitle("S\u1eeda");

            Vector listItem = notificationList.getListItem();
            if (listItem.size() > 0) {
                Enumeration e = listItem.elements();
                while (e.hasMoreElements()) {
                    NotificationItem item = (NotificationItem) e.nextElement();
                    item.changeEditState(false);
                }
            }
        }
    }

    public void onNaviButtonClicked(Object sender) {
        SpriteButton item = (SpriteButton) sender;
        // The user data is the zero-based page index set in buildNaviButtons, or -1 for the help
        // button.
        int id = (Integer) item.getUserData();

        if (id != -1) {
            currentPage = id;
            setTitle();
			
            GameBigOneScreen.c_request(NotificationScreen.this, 103, true,
                    new Object[]{
                        GameBigOneScreen.userInfo.userId,//user id
                        currentPage
                    });
        } else {
            // Mode 28 routes the typed text back through messageBoxInputExecute to toPage.
            showMessageInput(2, "Chuy\u1ec3n \u0111\u1ebfn trang::", 28, 10, false);
        }

    }

	/**
	 * Handles the invite menu that chooseExecute opens for type 11, using the row stored in
	 * selectedItem.
	 */
	public void onOptionMenuInvite(Object sender) {
		OptionMenu menu = (OptionMenu) sender;
		if (notificationCount > 0) {
			NotificationItem selectedItem = this.selectedItem;
			
			// Only entry 0 sends a request; the other entries do nothing here.
			switch (menu.selectedId) {
				case 0:
					// Request 117 carries the current user id, the stored row's object node id and
					// byte 7.
					GameBigOneScreen.c_request(this, 117, true, new Object[] {
								GameBigOneScreen.userInfo.userId, selectedItem.getObject_node_id(),
								(byte) 7
							});
					break;
			}
		}
	}
	
    public void setNew_notification_count(short new_notification_count) {
        this.newNotificationCount = new_notification_count;
    }

    /**
     * Receives a page of notifications with the new count, page count and zero-based page index,
     * then refreshes the title, rows and page buttons.
     */
    public void setNotificationList(Vector notificationList,
            short newNotification, int total_page_count, int current_page) {
        MainMenuScreen.getInstance().skipRestore = true;
		
        setNew_notification_count(newNotification);

        // The guards in chooseExecute and onOptionMenuInvite read this count.
        notificationCount = (short) notificationList.size();
        this.totalPages = total_page_count;
        this.currentPage = current_page;
				
        // Counts and page values are stored first because setTitle and buildNaviButtons read them.
        setTitle();
        
        // Replaces the rows in the list view, which is given the content panel as well, then
        // activates the view.
        this.notificationList.setList(notificationList, contentPanel);
        this.notificationList.onActivate();

        buildNaviButtons();
    }
	
	/**
	 * There are three cases. With no pages the title shows a zero count whatever
	 * newNotificationCount holds. With one page it shows the new count. With more pages it appends
	 * currentPage + 1 and totalPages after the count.
	 */
	public void setTitle() {
		if (totalPages > 0) {
			if (totalPages == 1) {
				titleLabel.setString("Th\u00f4ng b\u00e1o m\u1edbi (" + newNotificationCount + ")");
			} else {
				titleLabel.setString("Th\u00f4ng b\u00e1o m\u1edbi (" + newNotificationCount + ")" + (currentPage + 1) + totalPages);
			}
		} else {
			titleLabel.setString("Th\u00f4ng b\u00e1o m\u1edbi (0)");
		}
	}

    /**
     * Takes a one-based page number typed by the user. A parse failure leaves page at -1, which
     * fails the range check and shows the error message. Example: "3" with 5 pages sets
     * currentPage to 2 and requests that page. When totalPages is 0, every input is rejected.
     */
    public void toPage(String obj) {
        int page = -1;
        try {
            page = Integer.parseInt(obj);
        } catch (Exception e) {
        }
        if (!(page >= 1 && page <= totalPages)) {
            GameBigOneScreen.showCNotifyMessage(-1,
                    "S\u1ed1 trang b\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang", this);
        } else {
            --page;
            currentPage = page;
			setTitle();
            GameBigOneScreen.c_request(NotificationScreen.this, 103, true,
                    new Object[]{
                        GameBigOneScreen.userInfo.userId,//userID
                        currentPage
                    });
        }
    }
}
