/*
 * Shows one page of comments on an object as a single shared screen, drawn as a panel with a tab
 * strip, a title label, a row of page buttons and a scrolling list. setCommentList receives the
 * page data, puts the object's own item (currentComment) at the top and a new-comment input row at
 * the bottom, then rebuilds the page buttons. Page changes, posting and deleting first detach
 * currentComment and then send a request carrying stateId, so that setCommentList can insert the
 * same item again later. Taps on list rows open an option menu that is handled in
 * onOptionMenuComment. loadingScreen and getParentParams exchange the same five values to restore
 * the screen.
 */
package app.social;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.input.ListItem2;
import app.input.ContextMenu;
import app.input.ScrollableListView;
import app.input.SpriteButton;
import app.input.OptionMenu;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

public class CommentPage extends BaseScreen {

    /**
     * Single shared screen returned by getInstance; clearInstance drops it so the next call builds
     * a fresh layout.
     */
    private static CommentPage instance;
    /**
     * The object's own item shown above the comments; setCommentList inserts it at index 0, and
     * most actions detach it from its list before requesting another page.
     */
    private ListItem2 currentComment;
    /**
     * Zero-based page being shown; setTitle and the page buttons display it plus one.
     */
    private int pageIndex;
    /**
     * Number of pages from the last setCommentList; zero or less makes setTitle show "Bình luận
     * (0)".
     */
    private int pageCount;
    /**
     * Passed back unchanged in page requests (64) and post requests (65).
     */
    private byte mode;
    private OptionMenu optionMenu;
    /**
     * The comment last tapped; null when a row that is not a CommentItem, such as the input row,
     * was tapped.
     */
    private CommentItem selectedComment;
    private ScrollableListView commentList;
    /**
     * When true the delete option (index 2) is offered for every comment; when false only for the
     * user's own comments.
     */
    private boolean editable;
    private h_2 contentNode;
    private ContextMenu contextMenu;
    /**
     * Holds the page buttons; buildNaviButtons empties and refills it.
     */
    private h_2 naviNode;
    private d_2 titleLabel;

    public static void clearInstance() {
        instance = null;
    }

    public static CommentPage getInstance() {
        if (instance == null) {
            instance = new CommentPage();
        }
        return instance;
    }

    public CommentPage() {
        currentComment = null;
        screenId = 24;
        optionMenu = new OptionMenu("Lựa chọn");
        MenuActions.setCActionsOnCommentOptionMenu(optionMenu);
        optionMenu.onActivate();
        // The handler is named by a string, so renaming onOptionMenuComment means changing this
        // string too.
        optionMenu.setClickTarget(this, "onOptionMenuComment");
        // stateId also serves as the id of the object whose comments are shown; setCommentList
        // overwrites it.
        stateId = 0;
        editable = true;
        j_2 background = j_2.sprite("background.jpg");
        background.setPosition(c_2.ccp(getWidth() / 2.0F, getHeight() / 2.0F));
        addChild(background);

        j_2 sBGText = j_2.sprite("bg_panel2.png");
        sBGText.setAnchorPoint(c_2.ccp(0, 0));
        sBGText.setPosition(c_2.ccp(0, 0));
        contentNode = h_2.node();
        contentNode.setContentSize(f_2.make(sBGText.getContentSize().a, sBGText.getContentSize().b));
        contentNode.setAnchorPoint(c_2.ccp(0, 0));
        // Centres the scaled panel horizontally and places it 7 units above the bottom edge.
        contentNode.setPosition(c_2.ccp((getContentSize().a - contentNode.getContentSize().a * GameBigOneScreen.designScale) / 2, 7));
        contentNode.addChild(sBGText);
        addChild(contentNode);

        j_2 sTab = j_2.sprite("tab2.png");
        // Uses only the right half of the tab texture, then stretches that half across the panel's
        // width.
        sTab.setTextureRect(n.a.m.d_2.make(sTab.getContentSize().a / 2, 0, sTab.getContentSize().a / 2, sTab.getContentSize().b));
        sTab.setScaleX(contentNode.getContentSize().a / sTab.getContentSize().a);
        sTab.setAnchorPoint(c_2.ccp(0, 0));
        // The tab sits on the panel's top edge, and the title strip below is placed relative to
        // it.
        sTab.setPosition(c_2.ccp(0, contentNode.getContentSize().b * GameBigOneScreen.designScale));
        contentNode.addChild(sTab);

        j_2 sTitle = j_2.sprite("title_search.png");
        sTitle.setAnchorPoint(c_2.ccp(0, 0));
        sTitle.setPosition(c_2.ccp(0, 0));
        h_2 nTitle = h_2.node();
        nTitle.setContentSize(f_2.make(sTitle.getContentSize().a, sTitle.getContentSize().b));
        nTitle.setAnchorPoint(c_2.ccp(0, 0));
        nTitle.setPosition(c_2.ccp(0, sTab.getPosition().b - nTitle.getContentSize().b * GameBigOneScreen.designScale));
        nTitle.addChild(sTitle);
        contentNode.addChild(nTitle);

        naviNode = h_2.node();
        naviNode.setContentSize(nTitle.getContentSize());
        naviNode.setAnchorPoint(c_2.ccp(0, 0));
        naviNode.setPosition(c_2.ccp(0, 0));
        nTitle.addChild(naviNode);

        titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
        // Centred over the panel, 5 units above the tab's base.
        titleLabel.setPosition(c_2.ccp(contentNode.getContentSize().a * GameBigOneScreen.designScale / 2, sTab.getPosition().b + 5));
        contentNode.addChild(titleLabel);

        commentList = new ScrollableListView(contentNode, 0, 0, nTitle.getContentSize().b * GameBigOneScreen.designScale, 0);
        commentList.setItemSelectedTarget(this, "chooseExecute");
        commentList.setAnchorPoint(c_2.ccp(0, 0));
        commentList.setPosition(c_2.ccp(0, 0));
        contentNode.addChild(commentList);

        contextMenu = new ContextMenu();
        contextMenu.addItem(0, "Màn hình chính");
        contextMenu.onActivate();
        addChild(contextMenu, 95);
        // As with the option menu, the handler is named by a string.
        contextMenu.setClickTarget(this, "onContextMenuClick");
        selectedComment = null;
    }

    /**
     * Example: pageCount 5 and pageIndex 2 give "Bình luận 3/5"; a single page shows no counter.
     */
    public void setTitle() {
        if (pageCount > 0) {
            if (pageCount == 1) {
                titleLabel.setString("Bình luận");
            } else {
                titleLabel.setString("Bình luận " + (pageIndex + 1) + "/" + pageCount);
            }
        } else {
            titleLabel.setString("Bình luận (0)");
        }
    }

    /**
     * Only stores the values; the item reaches the list on the next setCommentList.
     */
    public void setNodeObject(ListItem2 comment, boolean editable) {
        currentComment = comment;
        this.editable = editable;
    }

    /**
     * Changes the caller's vector: currentComment, when set, goes in front and an input row with
     * the user's avatar is appended, so a page of n comments shows n+2 rows.
     */
    public void setCommentList(int idObject, int pageCount, int page, Vector comments, byte mode) {
        this.stateId = idObject;
        this.pageCount = pageCount;
        this.pageIndex = page;
        this.mode = mode;
        setTitle();
        if (currentComment != null) {
            comments.add(0, currentComment);
        }
        comments.add(new CommentItem2(0, GameBigOneScreen.userInfo.avatar));
        commentList.setList(comments, contentNode);
        commentList.onActivate();
        // Runs after pageIndex and pageCount are stored, since buildNaviButtons reads both.
        buildNaviButtons();
    }

    /**
     * Visibility of options 2 and 3 is worked out again on each tap because it depends on the
     * chosen comment.
     */
    public void chooseExecute(Object menu) {
        ScrollableListView listMenu = (ScrollableListView) menu;
        if (listMenu.selectedItem instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) listMenu.selectedItem;
            selectedComment = commentItem;
            // Delete is offered if the screen is editable or the comment's author is the current
            // user.
            optionMenu.setVisibled(2, editable | (commentItem.authorId == GameBigOneScreen.userInfo.userId));
            // Option 3 appears only for other users' comments whose relationship is not 1; it
            // sends request 72 with the user's id and the author's id.
            optionMenu.setVisibled(3, !(commentItem.getRelationship() == 1)
                    & !(commentItem.authorId == GameBigOneScreen.userInfo.userId));
            optionMenu.onActivate();
            optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
        } else {
            // A tap on the header or input row clears the selection, so onOptionMenuComment then
            // does nothing.
            selectedComment = null;
        }

    }
    
    public void changeCommentCountOfObject(short count) {
    }

    /**
     * Text that is blank or only whitespace shows a notice and sends nothing.
     */
    public void createNewComment(CommentItem2 commentItem2) {
        String str_text = commentItem2.getTextarea().getText().trim();
        if (str_text.length() == 0) {
            GameBigOneScreen.showCNotifyMessage(-1, "Yêu cầu nhập text", this);
            return;
        }
        // Detached so the next setCommentList can insert the same item at the top of a new list;
        // setNodeObject keeps the same item and flag.
        currentComment.removeFromParentAndCleanup(true);
        setNodeObject(currentComment, editable);
        int idUser = GameBigOneScreen.userInfo.userId;
        // Request 65 carries object id, user id, the trimmed text and mode.
        GameBigOneScreen.c_request(this, 65, true,
                new Object[]{Integer.valueOf(stateId), Integer.valueOf(idUser), str_text, Byte.valueOf(mode)});
        changeCommentCountOfObject((short) 1);
    }

    /**
     * Acts only while a comment is selected; selectedId is the option index whose visibility
     * chooseExecute set.
     */
    public void onOptionMenuComment(Object option) {
        OptionMenu optionMenu = (OptionMenu) option;
        if ((selectedComment instanceof CommentItem) && selectedComment != null) {
            switch (optionMenu.selectedId) {
                case 0: {
                    // The profile screen gets this screen as its parent before request 69 is sent
                    // with the author's id.
                    ProfileScreen.getInstance().setParentB1(this);
                    GameBigOneScreen.c_request(this, 69, true, new Object[]{Integer.valueOf(selectedComment.authorId)});
                    break;
                }
                case 1: {
                    int idComment = selectedComment.commentId;
                    int idUser = GameBigOneScreen.userInfo.userId;
                    int idObject = this.stateId;
                    // Detached before the request, as on every reload, so the header can be
                    // reinserted.
                    currentComment.removeFromParentAndCleanup(true);
                    setNodeObject(currentComment, editable);
                    GameBigOneScreen.c_request(this, 67, true, new Object[]{Integer.valueOf(idComment),
                        Integer.valueOf(idUser), Integer.valueOf(idObject), Byte.valueOf((byte) 1), Integer.valueOf(pageIndex), Byte.valueOf((byte) 6)});
                    break;
                }
                case 2: {
                    // Only opens a confirmation dialog with id 23; nothing is removed here.
                    GameBigOneScreen.showCNotifyMessage(23,
                            "Bạn có đồng ý xóa bình luận này?", this);
                    break;
                }
                case 3: {
                    GameBigOneScreen.c_request(this, 72, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(selectedComment.authorId)});
                }
            }
        }
    }

    /**
     * Sends the delete over the connection with type byte 6, then detaches the header and requests
     * the current page again with request 64.
     */
    public void deleteComment() {
        if (selectedComment != null) {
            int idComment = selectedComment.commentId;
            int idObjectc = stateId;
            GameBigOneScreen.connection.sendBlogDeleteObjectReq(idComment, idObjectc, (byte) 6);
            currentComment.removeFromParentAndCleanup(true);
            setNodeObject(currentComment, editable);
            GameBigOneScreen.c_request(this, 64, true, new Object[]{Integer.valueOf(stateId),
                        Integer.valueOf(pageIndex), Byte.valueOf(mode)});
        }
    }

    /**
     * Text that is not a number leaves pageNumber at -1, which fails the range check. Input is
     * one-based: with 5 pages, "3" sets pageIndex 2, while "0", "6" or "abc" show an error.
     */
    public void toPage(String str_pageIndex) {
        int pageNumber = -1;
        try {
            pageNumber = Integer.parseInt(str_pageIndex);
        } catch (Exception e) {
        }
        if (pageNumber >= 1 && pageNumber <= pageCount) {
            pageNumber--;
            pageIndex = pageNumber;
            setTitle();
            currentComment.removeFromParentAndCleanup(true);
            setNodeObject(currentComment, editable);
            GameBigOneScreen.c_request(this, 64, true, new Object[]{Integer.valueOf(stateId), Integer.valueOf(pageIndex), Byte.valueOf(mode)});
        } else {
            GameBigOneScreen.showCNotifyMessage(-1,
                    "Số trang bạn nhập không đúng", this);
        }
    }

    /**
     * Only id 0 (the main screen item) is handled; it opens the blog main menu with argument 2.
     */
    public void onContextMenuClick(Object menu) {
        ContextMenu contextMenu = (ContextMenu) menu;
        switch (contextMenu.selectedId) {
            case 0:
                MainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
        }
    }

    @Override
    public void onMenuButtonClicked(Object menuButton) {
        contextMenu.onToggleMenu(menuButton);
    }

    @Override
    public void messageBoxInputExecute(String string) {
        // 28 is the mode passed to showMessageInput when the "?" page button asks for a page
        // number; other modes are ignored.
        if (inputMode == 28) {
            toPage(string);
        }
    }

    /**
     * Expects params as [header item, editable byte, object id, page index, mode], the layout
     * getParentParams returns; a byte of 1 means editable, and the last three go straight into
     * request 64.
     */
    @Override
    public void loadingScreen(Object[] params) {
        MenuActions.featureEnabled = true;
        setNodeObject((ListItem2) params[0], (Byte) params[1] == 1);
        GameBigOneScreen.c_request(this, 64, true, new Object[]{params[2], 
                    params[3], params[4]});
    }

    /**
     * Item 0 of the list is currentComment when one was set, so restoring from these values brings
     * back the same header.
     */
    @Override
    public Object[] getParentParams() {
        return new Object[]{commentList.getItemAtIndex(0), Byte.valueOf(editable ? (byte)1 : (byte)0                ), Integer.valueOf(stateId), Integer.valueOf(pageIndex), Byte.valueOf(mode)};
    }

    /**
     * User data is a zero-based page index set by buildNaviButtons, or -1 for the "?" button,
     * which opens a number prompt instead of loading a page.
     */
    public void onNaviButtonClicked(Object naviButton) {
        int pageNumber = (Integer) ((SpriteButton) naviButton).getUserData();
        if (pageNumber != -1) {
            pageIndex = pageNumber;
            setTitle();
            currentComment.removeFromParentAndCleanup(true);
            setNodeObject(currentComment, editable);
            GameBigOneScreen.c_request(this, 64, true, new Object[]{Integer.valueOf(stateId),
                        Integer.valueOf(pageIndex), Byte.valueOf(mode)});
        } else {
            showMessageInput(2, "Chuyển đến trang:",
                    28, 10, false);
        }
    }

    /**
     * Lays buttons out left to right, each at renderX, which then moves on by the button's scaled
     * width plus 5, in the order page 1, previous, current, next, last, "?". Example: 6 pages at
     * pageIndex 2 give 1, 2, 3 (current), 4, 6, ?; at pageIndex 0 they give 1, 2, 6, ?; a single
     * page gives only 1 and ?.
     */
    public void buildNaviButtons() {
        if (naviNode != null) {
            naviNode.removeAllChildren(true);
        }
        SpriteButton newButton;
        // On the first page, button 1 uses the same variant (1) as the current-page button.
        if (pageIndex == 0) {
            newButton = new SpriteButton("number_page.png", 1, 2);
        } else {
            newButton = new SpriteButton("number_page.png", 0, 2);
        }
        newButton.setTitle("1");
        newButton.setUserData(Integer.valueOf(0));
        newButton.setClickTarget(this, "onNaviButtonClicked");
        newButton.setAnchorPoint(c_2.ccp(0, 0));
        newButton.setPosition(c_2.ccp(5, 8));
        naviNode.addChild(newButton);
        float renderX = 5 + newButton.getContentSize().a * GameBigOneScreen.designScale + 5;

        SpriteButton backwardButton = null;
        // Requires pageIndex > 1 so it never repeats button 1; its label, pageIndex, is the
        // previous page counted from one.
        if (pageCount > 1 && pageIndex > 1) {
            backwardButton = new SpriteButton("number_page.png", 0, 2, "" + pageIndex);
            backwardButton.setUserData(Integer.valueOf(pageIndex - 1));
            backwardButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (backwardButton != null) {
            backwardButton.setAnchorPoint(c_2.ccp(0, 0));
            backwardButton.setPosition(c_2.ccp(renderX, 8));
            naviNode.addChild(backwardButton);
            renderX += backwardButton.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        SpriteButton currentButton = null;
        // Left out on the first page because button 1 already stands for it.
        if (pageCount > 1 && pageIndex > 0) {
            currentButton = new SpriteButton("number_page.png", 1, 2, "" + (pageIndex + 1));
            currentButton.setUserData(Integer.valueOf(pageIndex));
            currentButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (currentButton != null) {
            currentButton.setAnchorPoint(c_2.ccp(0, 0));
            currentButton.setPosition(c_2.ccp(renderX, 8));
            naviNode.addChild(currentButton);
            renderX += currentButton.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        SpriteButton forwardButton = null;
        // Shown while a later page exists; its label, pageIndex+2, is the next page counted from
        // one.
        if (pageCount > 1 && pageIndex + 1 < pageCount) {
            forwardButton = new SpriteButton("number_page.png", 0, 2, "" + (pageIndex + 2));
            forwardButton.setUserData(Integer.valueOf(pageIndex + 1));
            forwardButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (forwardButton != null) {
            forwardButton.setAnchorPoint(c_2.ccp(0, 0));
            forwardButton.setPosition(c_2.ccp(renderX, 8));
            naviNode.addChild(forwardButton);
            renderX += forwardButton.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        SpriteButton lastButton = null;
        // Hidden when the current or next page is already the last, so no label appears twice.
        if (pageCount > 1
                && pageIndex != pageCount - 1
                && pageIndex + 1 != pageCount - 1) {
            lastButton = new SpriteButton("number_page.png", 0, 2, "" + pageCount);
            lastButton.setUserData(Integer.valueOf(pageCount - 1));
            lastButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (lastButton != null) {
            lastButton.setAnchorPoint(c_2.ccp(0, 0));
            lastButton.setPosition(c_2.ccp(renderX, 8));
            naviNode.addChild(lastButton);
            renderX += lastButton.getContentSize().a * GameBigOneScreen.designScale + 5;
        }

        // Always added; its -1 user data makes onNaviButtonClicked ask for a page number.
        SpriteButton customNavi = new SpriteButton("number_page.png", 0, 2);
        customNavi.setTitle("?");
        customNavi.setUserData(Integer.valueOf(-1));
        customNavi.setClickTarget(this, "onNaviButtonClicked");
        customNavi.setAnchorPoint(c_2.ccp(0, 0));
        customNavi.setPosition(c_2.ccp(renderX, 8));
        naviNode.addChild(customNavi);
    }

    /**
     * Index 2 steps back and 3 steps forward; at the first or last page nothing is sent, and other
     * values do nothing.
     */
    public void gotoNewPage(int index) {
        switch (index) {
            case 2: {
                if (pageIndex > 0) {
                    pageIndex--;
                } else {
                    break;
                }
                setTitle();
                currentComment.removeFromParentAndCleanup(true);
                setNodeObject(currentComment, editable);
                GameBigOneScreen.c_request(this, 64, true, new Object[]{Integer.valueOf(stateId), Integer.valueOf(pageIndex), Byte.valueOf(mode)});
                break;
            }
            case 3: {
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                } else {
                    break;
                }
                setTitle();
                currentComment.removeFromParentAndCleanup(true);
                setNodeObject(currentComment, editable);
                GameBigOneScreen.c_request(this, 64, true, new Object[]{Integer.valueOf(stateId), Integer.valueOf(pageIndex), Byte.valueOf(mode)});
                break;
            }
        }
    }

    /**
     * A true direction loads the previous page, false loads the next one.
     */
    @Override
    public void fly(boolean direction) {
        if (direction) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }
}
