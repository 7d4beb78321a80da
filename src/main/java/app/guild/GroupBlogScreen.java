/*
 * Shows one group's paged post feed: a list whose first row is a post editor, a strip of page
 * buttons, a title with the group name and page, a context menu and a per-post option menu. Pages
 * are requested through GameBigOneScreen.c_request with the group id held in stateId and a
 * zero-based page number. setPostList then stores the reply's group data, rebuilds the title and
 * buttons, and fills the list. Page changes come from the page buttons, from swipes via fly, or
 * from a typed number via messageBoxInputExecute and toPage; each one sets currentPage and the
 * title before the request.
 */
package app.guild;

import app.social.ProfileScreen;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.ScrollableListView;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.BlogFeedPage;
import vip.game.biggroup.GameBigOneScreen;

public class GroupBlogScreen extends BaseScreen
{
	private ScrollableListView postList;
	/**
	 * Shared instance handed out by getInstance; clearInstance drops it so the next getInstance
	 * builds a fresh screen.
	 */
	private static GroupBlogScreen instance;
	/**
	 * Post last picked in the list; the option menu, deletePost and getCurrentPlayer all act on
	 * it, and it stays null until chooseExecute sets it.
	 */
	private GuildCommentItem selectedPost;
	/**
	 * Editor row that setPostList puts at index 0 of each list; spamFromOther inserts incoming
	 * posts right after it.
	 */
	private PostEditor postInput;
	private h_2 listPanel;
	/**
	 * Inner container that buildNaviButtons empties and refills on every rebuild, so old page
	 * buttons never pile up.
	 */
	private h_2 naviPanel;
	private d_2 titleLabel;
	private String groupName;
	private int role;
	/**
	 * Set from setPostList's groupNumMember argument and used as the number of pages by setTitle,
	 * buildNaviButtons, gotoNewPage and toPage.
	 */
	private int pageCount;
	/**
	 * Zero-based page index; the title shows it plus one.
	 */
	private int currentPage;
	private app.input.ContextMenu contextMenu;
	private app.input.OptionMenu optionMenu;
	public static void clearInstance()
	{
		instance = null;
	}
	public static GroupBlogScreen getInstance()
	{
		if (instance == null)
		{
			instance = new GroupBlogScreen();
		}
		return instance;
	}
	public GroupBlogScreen()
	{
		super();
		this.screenId = 41;
		j_2 background = j_2.sprite("background.jpg");
		float width = this.getWidth();
		float height = this.getHeight();
		background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		background.setPosition(c_2.ccp(width / 2f, height / 2f));
		this.addChild(background);
		j_2 panelBg = j_2.sprite("bg_panel2.png");
		panelBg.setAnchorPoint(c_2.ccp(0f, 0f));
		panelBg.setPosition(c_2.ccp(0f, 0f));
		this.listPanel = h_2.node();
		this.listPanel.setContentSize(f_2.make(panelBg.getContentSize().a,panelBg.getContentSize().b));
		this.listPanel.setAnchorPoint(c_2.ccp(0f, 0f));
		// Centres the panel horizontally using its scaled width, e.g. screen 480 and panel 400 at
		// scale 1 give x = 40, and lifts it 7 units off the bottom.
		this.listPanel.setPosition(c_2.ccp((this.getContentSize().a - this.listPanel.getContentSize().a * GameBigOneScreen.designScale) / 2f, 7f));
		this.listPanel.addChild(panelBg);
		this.addChild(this.listPanel);
		j_2 tab = j_2.sprite("tab2.png");
		float tabWidth;
		// only the right half of the tab texture is shown
		tab.setTextureRect(n.a.m.d_2.make((tabWidth = tab.getContentSize().a) / 2f,0f,tabWidth / 2f,tab.getContentSize().b));
		// Stretches the half-width texture horizontally so the tab spans the whole panel width.
		tab.setScaleX(this.listPanel.getContentSize().a / tab.getContentSize().a);
		tab.setAnchorPoint(c_2.ccp(0f, 0f));
		// The tab sits on top of the panel, at the panel's scaled height.
		tab.setPosition(c_2.ccp(0f, this.listPanel.getContentSize().b * GameBigOneScreen.designScale));
		this.listPanel.addChild(tab);
		j_2 naviBg = j_2.sprite("title_search.png");
		naviBg.setAnchorPoint(c_2.ccp(0f, 0f));
		naviBg.setPosition(c_2.ccp(0f, 0f));
		h_2 naviHolder = h_2.node();
		naviHolder.setContentSize(f_2.make(naviBg.getContentSize().a,naviBg.getContentSize().b));
		naviHolder.setAnchorPoint(c_2.ccp(0f, 0f));
		// The navigation strip hangs directly below the tab, offset down by its own scaled height.
		naviHolder.setPosition(c_2.ccp(0f, tab.getPosition().b - naviHolder.getContentSize().b * GameBigOneScreen.designScale));
		naviHolder.addChild(naviBg);
		this.listPanel.addChild(naviHolder);
		this.naviPanel = h_2.node();
		this.naviPanel.setContentSize(naviHolder.getContentSize());
		this.naviPanel.setAnchorPoint(c_2.ccp(0f, 0f));
		this.naviPanel.setPosition(c_2.ccp(0f, 0f));
		naviHolder.addChild(this.naviPanel);
		this.titleLabel = d_2.makeLabel(" ","Arial-BoldMT",15f);
		this.titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0f));
		this.titleLabel.setPosition(c_2.ccp(this.listPanel.getContentSize().a * GameBigOneScreen.designScale / 2f, tab.getPosition().b + 5f));
		this.listPanel.addChild(this.titleLabel);
		this.postList = new ScrollableListView(this.listPanel,0f,0f,naviHolder.getContentSize().b * GameBigOneScreen.designScale,0f);
		// List selections call chooseExecute by name, so renaming that method breaks selection.
		this.postList.setItemSelectedTarget(this,"chooseExecute");
		this.postList.setAnchorPoint(c_2.ccp(0f, 0f));
		this.postList.setPosition(c_2.ccp(0f, 0f));
		this.listPanel.addChild(this.postList);
		this.optionMenu = new app.input.OptionMenu("Lựa chọn");
		app.social.MenuActions.setCActionsOnGroupPostOptionMenu(this.optionMenu);
		// The option menu is not added as a child here; chooseExecute opens it on
		// GameBigOneScreen.rootLayer.
		this.optionMenu.onActivate();
		this.optionMenu.setClickTarget(this,"onOptionMenuPost");
		this.stateId = 0;
		this.groupName = "";
		this.contextMenu = new app.input.ContextMenu();
		this.contextMenu.addItem(0,"Cập nhật");
		this.contextMenu.addItem(1,"Chuyển tiền");
		this.contextMenu.addItem(2,"Màn hình chính");
		this.contextMenu.onActivate();
		// Z order 95 keeps the context menu above the panel's children.
		this.addChild(this.contextMenu,95);
		this.contextMenu.setClickTarget(this,"onContextMenuClick");
		this.selectedPost = null;
	}

	@Override
	public void loadingScreen(Object[] param)
	{
		app.social.MenuActions.featureEnabled = true;
		// The caller's parameters are passed straight through to request 118, the same request
		// that each later page change sends with {group id, page, -1}.
		GameBigOneScreen.c_request(this, 118, true, param);
	}
	@Override
	public void onMenuButtonClicked(Object target)
	{
		this.contextMenu.onToggleMenu(target);
	}
	/**
	 * Builds at most six buttons left to right, each 5 units after the previous one: "1", the page
	 * before the current one, the current page, the next page, the last page, and "?". Example
	 * with pageCount 5 and currentPage 2: "1", "2", "3", "4", "5", "?". With pageCount 4 and
	 * currentPage 2 the last-page button is skipped because the next-page button already shows
	 * "4". Each button's user data is the zero-based page it opens, and -1 for "?".
	 */
	public void buildNaviButtons()
	{
		app.input.SpriteButton button;
		if(this.naviPanel != null)
		{
			this.naviPanel.removeAllChildren(true);
		}
		// On page 0, "1" is the current page and takes the 1 variant that the current-page button
		// uses further down.
		if(this.currentPage == 0)
		{
			button = new app.input.SpriteButton("number_page.png",1,2);
		}
		else
		{
			button = new app.input.SpriteButton("number_page.png",0,2);
		}
		button.setTitle("1");
		button.setUserData(Integer.valueOf(0));
		button.setClickTarget(this,"onNaviButtonClicked");
		button.setAnchorPoint(c_2.ccp(0f, 0f));
		button.setPosition(c_2.ccp(5f, 8f));
		this.naviPanel.addChild(button);
		// Start x for the next button: 5 left margin, the scaled width of "1", and a 5 gap.
		float x = button.getContentSize().a * GameBigOneScreen.designScale + 5f + 5f;
		app.input.SpriteButton pageButton = null;
		// Shown only from page index 2 on, since on index 1 the previous page is page "1", which
		// already has its own button.
		if(this.pageCount > 1 && this.currentPage > 1)
		{
			pageButton = new app.input.SpriteButton("number_page.png",0,2,String.valueOf(this.currentPage));
			pageButton.setUserData(Integer.valueOf(this.currentPage - 1));
			pageButton.setClickTarget(this,"onNaviButtonClicked");
		}
		if(pageButton != null)
		{
			pageButton.setAnchorPoint(c_2.ccp(0f, 0f));
			pageButton.setPosition(c_2.ccp(x, 8f));
			this.naviPanel.addChild(pageButton);
			x = x + (pageButton.getContentSize().a * GameBigOneScreen.designScale + 5f);
		}
		pageButton = null;
		// Current-page button; skipped on page 0, where "1" already stands for it.
		if(this.pageCount > 1 && this.currentPage > 0)
		{
			pageButton = new app.input.SpriteButton("number_page.png",1,2,String.valueOf(this.currentPage + 1));
			pageButton.setUserData(Integer.valueOf(this.currentPage));
			pageButton.setClickTarget(this,"onNaviButtonClicked");
		}
		if(pageButton != null)
		{
			pageButton.setAnchorPoint(c_2.ccp(0f, 0f));
			pageButton.setPosition(c_2.ccp(x, 8f));
			this.naviPanel.addChild(pageButton);
			x = x + (pageButton.getContentSize().a * GameBigOneScreen.designScale + 5f);
		}
		pageButton = null;
		if(this.pageCount > 1 && this.currentPage + 1 < this.pageCount)
		{
			pageButton = new app.input.SpriteButton("number_page.png",0,2,String.valueOf(this.currentPage + 2));
			pageButton.setUserData(Integer.valueOf(this.currentPage + 1));
			pageButton.setClickTarget(this,"onNaviButtonClicked");
		}
		if(pageButton != null)
		{
			pageButton.setAnchorPoint(c_2.ccp(0f, 0f));
			pageButton.setPosition(c_2.ccp(x, 8f));
			this.naviPanel.addChild(pageButton);
			x = x + (pageButton.getContentSize().a * GameBigOneScreen.designScale + 5f);
		}
		pageButton = null;
		// Last-page button, skipped when the current or next button already shows that page.
		if(this.pageCount > 1 && this.currentPage != this.pageCount - 1 && this.currentPage + 1 != this.pageCount - 1)
		{
			pageButton = new app.input.SpriteButton("number_page.png",0,2,String.valueOf(this.pageCount));
			pageButton.setUserData(Integer.valueOf(this.pageCount - 1));
			pageButton.setClickTarget(this,"onNaviButtonClicked");
		}
		if(pageButton != null)
		{
			pageButton.setAnchorPoint(c_2.ccp(0f, 0f));
			pageButton.setPosition(c_2.ccp(x, 8f));
			this.naviPanel.addChild(pageButton);
			x = x + (pageButton.getContentSize().a * GameBigOneScreen.designScale + 5f);
		}
		// "?" button asks for a page number
		button = new app.input.SpriteButton("number_page.png", 0, 2);
		button.setTitle("?");
		button.setUserData(Integer.valueOf(-1));
		button.setClickTarget(this,"onNaviButtonClicked");
		button.setAnchorPoint(c_2.ccp(0f, 0f));
		button.setPosition(c_2.ccp(x, 8f));
		this.naviPanel.addChild(button);
	}
	public void onNaviButtonClicked(Object target)
	{
		// Reads back the zero-based page (or -1) stored as user data in buildNaviButtons.
		int page = (Integer)((app.input.SpriteButton)target).getUserData();
		if(page != -1)
		{
			this.currentPage = page;
			this.setTitle();
			GameBigOneScreen.c_request(this, 118, true, new Object[]{this.stateId, this.currentPage, -1});
		}
		else
		{
			// Input mode 28 is the one messageBoxInputExecute sends to toPage.
			this.showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
		}
	}
	/**
	 * Arrow 2 moves back one page and 3 moves forward one; either does nothing at the first or
	 * last page, and any other value is ignored.
	 */
	public void gotoNewPage(int arrowId)
	{
		switch(arrowId)
		{
			case 2:
				if(this.currentPage > 0)
				{
					--this.currentPage;
					this.setTitle();
					GameBigOneScreen.c_request(this, 118, true, new Object[]{this.stateId, this.currentPage, -1});
				}
			break;
			case 3:
				if(this.currentPage < this.pageCount - 1)
				{
					++this.currentPage;
					this.setTitle();
					GameBigOneScreen.c_request(this, 118, true, new Object[]{this.stateId, this.currentPage, -1});
				}
			break;
		}
		
	}
	@Override
	public void fly(boolean isRight)
	{
		if(isRight)
		{
			// A right swipe goes to the previous page, a left swipe to the next.
			this.gotoNewPage(2);
		}
		else
		{
			this.gotoNewPage(3);
		}
	}
	/**
	 * Stores the reply's group id, name and role, takes groupNumMember as the page count and
	 * groupLevel as the current page, then inserts the editor at index 0 of the caller's vector.
	 * The title and buttons are rebuilt only after pageCount and currentPage are set, since both
	 * read them.
	 */
	public void setPostList(int groupId, String groupName, int role, int groupNumMember, int groupLevel, Vector list, byte feedlock)
	{
		this.stateId = groupId;
		this.groupName = groupName;
		this.role = role;
		this.pageCount = groupNumMember;
		this.currentPage = groupLevel;
		this.setTitle();
		this.postInput = new PostEditor(0,GameBigOneScreen.userInfo.avatar);
		list.add(0,this.postInput);
		this.postList.setList(list, this.listPanel);
		this.postList.onActivate();
		this.buildNaviButtons();
	}
	/**
	 * Only GuildCommentItem rows open the option menu; other rows, such as the editor, do nothing
	 * here. Menu item visibility is set per post by comparing the post's postCount with the
	 * current user's id and, for item 5, the stored role with that id. Item 3 is never toggled
	 * here.
	 */
	public void chooseExecute(Object target)
	{
		app.input.ScrollableListView listView = (app.input.ScrollableListView)target;
		if(listView.selectedItem instanceof GuildCommentItem)
		{
			this.selectedPost = (GuildCommentItem)listView.selectedItem;
			if(this.selectedPost != null)
			{
				this.optionMenu.setVisibled(4, this.selectedPost.postCount != GameBigOneScreen.userInfo.userId);
				// The single | and & evaluate both sides but give the same booleans as || and &&.
				this.optionMenu.setVisibled(2, this.selectedPost.postCount == GameBigOneScreen.userInfo.userId | this.role == GameBigOneScreen.userInfo.userId);
				this.optionMenu.setVisibled(5, this.selectedPost.postCount != GameBigOneScreen.userInfo.userId & this.role == GameBigOneScreen.userInfo.userId);
				this.optionMenu.setVisibled(6, this.selectedPost.postCount != GameBigOneScreen.userInfo.userId);
				this.optionMenu.setVisibled(7, this.selectedPost.postCount != GameBigOneScreen.userInfo.userId);
				this.optionMenu.setVisibled(8, this.selectedPost.postCount == GameBigOneScreen.userInfo.userId ? false : true);
				this.optionMenu.onActivate();
				this.optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
			}
		}
	}
	public void onOptionMenuPost(Object target)
	{
		app.input.OptionMenu menu = (app.input.OptionMenu)target;
		// Does nothing if no post has been picked.
		if(this.selectedPost != null)
		{
			switch(menu.selectedId)
			{
				case 2:
					// Asks for confirmation with notify id 43 rather than deleting at once.
					GameBigOneScreen.showCNotifyMessage(43, "Bạn có đồng ý xóa?", this);
				break;
				case 3:
					ProfileScreen.getInstance().setParentB1(this);
					GameBigOneScreen.c_request(this, 69, true, new Object[]{this.selectedPost.postCount});
				break;
				case 4:
					BlogFeedPage.getInstance().setParentB1(this);
					BlogFeedPage.getInstance().feedType = 1;
					GameBigOneScreen.c_request(this, 61, true, new Object[]{this.selectedPost.postCount, 0, (byte)1, -1});
				break;
				case 5:
					GameBigOneScreen.c_request(this, 117, true, new Object[]{this.selectedPost.postCount, this.stateId, (byte)2});
				break;
				case 6:
					GameBigOneScreen.c_request(this, 72, true, new Object[]{GameBigOneScreen.userInfo.userId, this.selectedPost.postCount});
				break;
				case 7:
					// Input mode 5 leads messageBoxInputExecute to send money to the player built
					// by getCurrentPlayer.
					this.showMessageInput(2, "Số tiền chuyển:", 5);
				break;
				case 8:
					GameBigOneScreen.showChatTextEdit(this, this.selectedPost.postCount, this.selectedPost.author, null);
				break;
			}
		}
	}
	/**
	 * Sends the delete with the post's id field, not postCount, plus the group id, then asks for
	 * the current page again so the list shows the result.
	 */
	public void deletePost()
	{
		if(this.selectedPost != null)
		{
			int postId = this.selectedPost.id;
			int groupId = this.stateId;
			GameBigOneScreen.connection.sendBlogDeleteObjectReq(postId, groupId, (byte)15);
			GameBigOneScreen.c_request(this, 118, true, new Object[]{Integer.valueOf(this.stateId), Integer.valueOf(this.currentPage), -1});
		}
	}
	public void onContextMenuClick(Object event)
	{
		switch(((app.input.ContextMenu)event).selectedId)
		{
			case 0:
				// Refresh always goes back to the first page.
				GameBigOneScreen.c_request(this, 118, true, new Object[]{stateId, 0, -1});
				break;
			case 1:
				GameBigOneScreen.chatTextEditor.setMaxLength(100);
				// Mode 22 sends the typed amount to the group through
				// MenuActions.transferGroupMoney.
				this.showMessageInput(2, "Số tiền bạn muốn chuyển cho Bang: :", 22);
				break;
			case 2:
				app.social.MainMenuScreen.getInstance().goToBlogMainMenu(2);
				break;
		}
	}
	@Override
	public Object[] getParentParams()
	{
		// Same group id, page and -1 triple that page requests use.
		return new Object[]{this.stateId,this.currentPage,-1};
	}
	@Override
	public void messageBoxInputExecute(String msg)
	{
		if(this.inputMode == 28)
		{
			this.toPage(msg);
		}
		else if(this.inputMode == 22)
		{
			app.social.MenuActions.transferGroupMoney(this, this.stateId,msg,(byte)0);
		}
		else if (this.inputMode == 5)
		{
			vip.game.biggroup.InviteHelper.c_transferMoney(this, this.getCurrentPlayer(), msg);
		}
			
	}
	/**
	 * Returns null when no post is picked; otherwise a PlayerItem holding the post's postCount as
	 * id and its author as name.
	 */
	public vip.game.biggroup.PlayerItem getCurrentPlayer()
	{
		vip.game.biggroup.PlayerItem player = null;
		if(this.selectedPost == null)
		{
			player = null;
		}
		else
		{
			player = new vip.game.biggroup.PlayerItem();
			player.playerId = this.selectedPost.postCount;
			player.playerName = this.selectedPost.author;
		}
		return player;
	}
	public void sendNewPostReq()
	{
		PostEditor editor = this.postInput;
		if(editor != null)
		{
			// Content is trimmed, so input made only of spaces counts as empty and is rejected.
			String content = editor.getTextarea().getText().trim();
			if(content.length() == 0)
			{
				GameBigOneScreen.showCNotifyMessage(-1, "Yêu cầu nhập nội dung", this);
			}
			else
			{
				// The editor is reset to a single space before request 119 carries the group id
				// and trimmed content.
				editor.getTextarea().setText(" ");
				GameBigOneScreen.c_request(this, 119, true, new Object[]{this.stateId,content});
			}
		}
	}
	/**
	 * With 0 pages the title ends in "(0)", with 1 page no page part is added, and otherwise it
	 * shows the one-based page, e.g. currentPage 2 of 5 gives "3/5".
	 */
	public void setTitle()
	{
		if(this.pageCount > 0)
		{
			if(this.pageCount == 1)
			{
				this.titleLabel.setString("Bang:" + this.groupName);
			}
			else
			{
				this.titleLabel.setString("Bang:" + this.groupName + " " + (this.currentPage + 1) + "/" + this.pageCount);
			}
		}
		else
		{
			this.titleLabel.setString("Bang:" + this.groupName + " (0)");
		}
	}
	public void joinToGroupReq()
	{
		GameBigOneScreen.c_request(this, 117, true, new Object[]{GameBigOneScreen.userInfo.userId,this.stateId,(byte)0});
	}



	/**
	 * Only applies when this group is shown and the first page is open. postData is split on ";"
	 * into post id, author id, author name, content and time. The new post goes in right after the
	 * editor, and when the list has more than one item the last one is removed. Any parse failure,
	 * such as too few fields or a non-number, is dropped silently by the catch.
	 */
	public void spamFromOther(int groupId, String postData)
	{
		try
		{
			if(groupId == this.stateId && this.currentPage == 0)
			{
				String[] parts = postData.split(";");
				int postId = Integer.parseInt(parts[0]);
				int authorId = Integer.parseInt(parts[1]);
				String authorName = parts[2];
				String content = parts[3];
				int postTime = Integer.parseInt(parts[4]);
				this.postList.insertItemAfterOther(new GuildCommentItem(postId, authorId, authorName, content, (short)0,(short)0, postTime, ""), this.postInput);
				if(this.postList.getListItem().size() > 1)
				{
					this.postList.removeLastItem();
				}
				this.postList.onActivate();
			}
		}
		catch(Exception ignored)
		{
		}
	}
	/**
	 * Takes a one-based page number; text that does not parse leaves page at -1 and falls through
	 * to the error message. Example: "3" with 5 pages sets currentPage to 2, while "0" or "6" is
	 * rejected.
	 */
	public void toPage(String pageNum)
	{
		int page = -1;
		int index;
		try
		{
			page = Integer.parseInt(pageNum);
		}
		catch(Exception ignored)
		{
		}
		if(page >= 1 && page <= this.pageCount)
		{
			index = page - 1;
			this.currentPage = index;
			this.setTitle();
			GameBigOneScreen.c_request(this, 118, true, new Object[]{this.stateId,this.currentPage,-1});
		}
		else
		{
			GameBigOneScreen.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
		}
	}
}
