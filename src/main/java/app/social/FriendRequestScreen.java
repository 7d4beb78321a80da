/*
 * Shows one page of pending friend requests in a scrollable list with page buttons, as a lazily
 * created singleton that clearInstance drops so the next getInstance rebuilds it. The constructor
 * lays out the panel, title and list once; loadingScreen, the page buttons, the jump box and fly
 * all send request 73 with the user id and a page index. setRequestList stores itemCount,
 * pageCount and pageIndex, which setTitle, buildNaviButtons and the selection handlers all read.
 * Picking a row stores it and opens the option menu, whose choice 0 or 1 sends request 74 or 75
 * with that row's id.
 */
package app.social;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.OptionMenu;
import app.input.ScrollableListView;
import app.input.SpriteButton;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

public class FriendRequestScreen extends BaseScreen {
   private static FriendRequestScreen instance;
   private int pageIndex;
   private int pageCount;
   /**
    * Number of requests reported by setRequestList; while it is 0, taps on the list and on the
    * option menu are ignored.
    */
   private int itemCount;
   private d_2 titleLabel;
   private ScrollableListView friendList;
   private h_2 naviPanel;
   private OptionMenu optionMenu;
   /**
    * Row picked in chooseExecute, kept so onOptionMenuRequest knows which request the menu choice
    * applies to; starts null.
    */
   private ListMenu selectedItem;
   private h_2 contentPanel;
   public FriendRequestScreen() {
      this.screenId = 26;
      this.optionMenu = new OptionMenu("Lựa chọn");
      MenuActions.setCActionsOnRequestOptionMenu(this.optionMenu);
      this.optionMenu.onActivate();
      // The handler is given by method name, so renaming onOptionMenuRequest needs this string
      // changed too.
      this.optionMenu.setClickTarget(this, "onOptionMenuRequest");
      this.selectedItem = null;
      j_2 background = j_2.sprite("background.jpg");
      float width = this.getWidth();
      float height = this.getHeight();
      background.setAnchorPoint(c_2.ccp(0.5F, 0.5F));
      background.setPosition(c_2.ccp(width / 2.0F, height / 2.0F));
      this.addChild(background);
      j_2 panelBg = j_2.sprite("bg_panel2.png");
      panelBg.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      panelBg.setPosition(c_2.ccp(0.0F, 0.0F));
      this.contentPanel = h_2.node();
      this.contentPanel.setContentSize(f_2.make(panelBg.getContentSize().a, panelBg.getContentSize().b));
      this.contentPanel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      // Centres the panel horizontally by its scaled width, 7 units up; e.g. screen width 800,
      // panel width 600 and designScale 1 give x = 100.
      this.contentPanel.setPosition(c_2.ccp((this.getContentSize().a - this.contentPanel.getContentSize().a * GameBigOneScreen.designScale) / 2.0F, 7.0F));
      this.contentPanel.addChild(panelBg);
      this.addChild(this.contentPanel);
      j_2 tab = j_2.sprite("tab2.png");
      float tabWidth = tab.getContentSize().a;
      // Use the right half of the tab texture, stretched across the panel
      tab.setTextureRect(n.a.m.d_2.make(tabWidth / 2.0F, 0.0F, tabWidth / 2.0F, tab.getContentSize().b));
      tab.setScaleX(this.contentPanel.getContentSize().a / tab.getContentSize().a);
      tab.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      // The tab sits on the panel's top edge, at the panel height scaled by designScale.
      tab.setPosition(c_2.ccp(0.0F, this.contentPanel.getContentSize().b * GameBigOneScreen.designScale));
      this.contentPanel.addChild(tab);
      j_2 titleBg = j_2.sprite("title_search.png");
      titleBg.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      titleBg.setPosition(c_2.ccp(0.0F, 0.0F));
      h_2 titleBar = h_2.node();
      titleBar.setContentSize(f_2.make(titleBg.getContentSize().a, titleBg.getContentSize().b));
      titleBar.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      // The title bar hangs just below the tab, inside the top of the panel.
      titleBar.setPosition(c_2.ccp(0.0F, tab.getPosition().b - titleBar.getContentSize().b * GameBigOneScreen.designScale));
      titleBar.addChild(titleBg);
      this.contentPanel.addChild(titleBar);
      this.naviPanel = h_2.node();
      this.naviPanel.setContentSize(titleBar.getContentSize());
      this.naviPanel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      this.naviPanel.setPosition(c_2.ccp(0.0F, 0.0F));
      // naviPanel covers the title bar and holds the page buttons that buildNaviButtons recreates.
      titleBar.addChild(this.naviPanel);
      this.titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15.0F);
      this.titleLabel.setAnchorPoint(c_2.ccp(0.5F, 0.0F));
      // Title text is centred over the panel, 5 units above the tab's bottom edge.
      this.titleLabel.setPosition(c_2.ccp(this.contentPanel.getContentSize().a * GameBigOneScreen.designScale / 2.0F, tab.getPosition().b + 5.0F));
      this.contentPanel.addChild(this.titleLabel);
      float titleBarHeight = titleBar.getContentSize().b;
      float listBottom = GameBigOneScreen.designScale * titleBarHeight;
      // The third argument is the title bar height scaled by designScale, the room the bar takes
      // inside the panel.
      this.friendList = new ScrollableListView(this.contentPanel, 0.0F, 0.0F, listBottom, 0.0F);
      // Row taps reach chooseExecute by this method name.
      this.friendList.setItemSelectedTarget(this, "chooseExecute");
      this.friendList.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      this.friendList.setPosition(c_2.ccp(0.0F, 0.0F));
      this.contentPanel.addChild(this.friendList);
   }

   public static void clearInstance() {
      instance = null;
   }

   public static FriendRequestScreen getInstance() {
      if (instance == null) {
         instance = new FriendRequestScreen();
      }

      return instance;
   }

   /**
    * Rebuilds the page strip left to right: page 1, the previous, current and next pages, the last
    * page, then a "?" jump button, spaced 5 units apart from x = 5. Buttons that would repeat a
    * page already shown are left out, and the second constructor argument is 1 only on the button
    * of the page being viewed. Example with pageCount 5 and pageIndex 2: labels 1, 2, 3 (current),
    * 4, 5, ?; each button's user data is its zero-based page index.
    */
   public void buildNaviButtons() {
      if (this.naviPanel != null) {
         // Clearing first keeps earlier buttons from piling up on repeated calls.
         this.naviPanel.removeAllChildren(true);
      }

      SpriteButton firstButton;
      // On page 1 the first button itself marks the current page.
      if (this.pageIndex == 0) {
         firstButton = new SpriteButton("number_page.png", 1, 2);
      } else {
         firstButton = new SpriteButton("number_page.png", 0, 2);
      }

      firstButton.setTitle("1");
      firstButton.setUserData(Integer.valueOf(0));
      firstButton.setClickTarget(this, "onNaviButtonClicked");
      firstButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      firstButton.setPosition(c_2.ccp(5.0F, 8.0F));
      this.naviPanel.addChild(firstButton);
      // Running x for the next button: the previous left edge plus its scaled width plus a 5-unit
      // gap.
      float nextX = 5.0F + firstButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
      SpriteButton previousButton = null;
      // Needs pageIndex above 1, since at index 1 the previous page is page 1, which the first
      // button already shows; the label pageIndex is the one-based number of the previous page.
      if (this.pageCount > 1 && this.pageIndex > 1) {
         previousButton = new SpriteButton("number_page.png", 0, 2, "" + this.pageIndex);
         previousButton.setUserData(Integer.valueOf(this.pageIndex - 1));
         previousButton.setClickTarget(this, "onNaviButtonClicked");
      }

      if (previousButton != null) {
         previousButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
         previousButton.setPosition(c_2.ccp(nextX, 8.0F));
         this.naviPanel.addChild(previousButton);
         nextX += previousButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
      }

      SpriteButton currentButton = null;
      // Skipped at index 0, where the first button already stands for the current page.
      if (this.pageCount > 1 && this.pageIndex > 0) {
         currentButton = new SpriteButton("number_page.png", 1, 2, "" + (this.pageIndex + 1));
         currentButton.setUserData(Integer.valueOf(this.pageIndex));
         currentButton.setClickTarget(this, "onNaviButtonClicked");
      }

      if (currentButton != null) {
         currentButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
         currentButton.setPosition(c_2.ccp(nextX, 8.0F));
         this.naviPanel.addChild(currentButton);
         nextX += currentButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
      }

      SpriteButton nextButton = null;
      // Only when a later page exists; on the last page this is skipped.
      if (this.pageCount > 1 && this.pageIndex + 1 < this.pageCount) {
         nextButton = new SpriteButton("number_page.png", 0, 2, "" + (this.pageIndex + 2));
         nextButton.setUserData(Integer.valueOf(this.pageIndex + 1));
         nextButton.setClickTarget(this, "onNaviButtonClicked");
      }

      if (nextButton != null) {
         nextButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
         nextButton.setPosition(c_2.ccp(nextX, 8.0F));
         this.naviPanel.addChild(nextButton);
         nextX += nextButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
      }

      SpriteButton lastButton = null;
      // Left out when the current or next button already shows the last page; e.g. pageCount 5 and
      // pageIndex 3 give a next button labelled 5, so no separate last button.
      if (this.pageCount > 1 && this.pageIndex != this.pageCount - 1 && this.pageIndex + 1 != this.pageCount - 1) {
         lastButton = new SpriteButton("number_page.png", 0, 2, "" + this.pageCount);
         lastButton.setUserData(Integer.valueOf(this.pageCount - 1));
         lastButton.setClickTarget(this, "onNaviButtonClicked");
      }

      if (lastButton != null) {
         lastButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
         lastButton.setPosition(c_2.ccp(nextX, 8.0F));
         this.naviPanel.addChild(lastButton);
         nextX += lastButton.getContentSize().a * GameBigOneScreen.designScale + 5.0F;
      }

      // "?" opens an input box to jump to any page
      SpriteButton jumpButton = new SpriteButton("number_page.png", 0, 2);
      jumpButton.setTitle("?");
      // User data -1 tells onNaviButtonClicked to open the input box instead of loading a page.
      jumpButton.setUserData(Integer.valueOf(-1));
      jumpButton.setClickTarget(this, "onNaviButtonClicked");
      jumpButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      jumpButton.setPosition(c_2.ccp(nextX, 8.0F));
      this.naviPanel.addChild(jumpButton);
   }

   /**
    * Shows a plain title for a single page, "index+1/pageCount" for several (pageIndex 1 of 4
    * gives 2/4), and a "(0)" suffix when pageCount is 0 or less.
    */
   public void setTitle() {
      if(this.pageCount > 0) {
         if(this.pageCount == 1) {
            this.titleLabel.setString("Yêu cầu kết bạn");
         } else {
            this.titleLabel.setString("Yêu cầu kết bạn " + (this.pageIndex + 1) + "/" + this.pageCount);
         }
      } else {
         this.titleLabel.setString("Yêu cầu kết bạn (0)");
      }

   }

   /**
    * Ignored while the list is empty; otherwise the list's selected row is cast to ListMenu and
    * kept for the option menu callback.
    */
   public void chooseExecute(Object sender) {
      ScrollableListView listView = (ScrollableListView)sender;
      if(this.itemCount > 0) {
         this.selectedItem = (ListMenu)listView.selectedItem;
         this.optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
      }

   }

   @Override
   public void fly(boolean forward) {
      if(forward) {
         this.gotoNewPage(2);
      } else {
         this.gotoNewPage(3);
      }

   }

   @Override
   public Object[] getParentParams() {
      // Same shape, user id then page index, as the argument arrays sent with request 73.
      return new Object[]{GameBigOneScreen.userInfo.userId, Integer.valueOf(this.pageIndex)};
   }

   /**
    * Direction 2 steps back and 3 steps forward, each only inside 0..pageCount-1, so the first and
    * last pages do nothing in that direction; other values are ignored. pageIndex and the title
    * change before the request is sent.
    */
   public void gotoNewPage(int direction) {
      switch(direction) {
      case 2:
         if (this.pageIndex > 0) {
            --this.pageIndex;
            this.setTitle();
            GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(this.pageIndex)});
         }
         break;
      case 3:
         if (this.pageIndex < this.pageCount - 1) {
            ++this.pageIndex;
            this.setTitle();
            GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(this.pageIndex)});
         }
         break;
      default:
         break;
      }

   }

   @Override
   public void loadingScreen(Object[] params) {
      // Sets MenuActions.featureEnabled, then sends request 73 with params as given.
      MenuActions.featureEnabled = true;
      GameBigOneScreen.c_request(this, 73, true, params);
   }

   @Override
   public void messageBoxInputExecute(String input) {
      // Input mode 28 is the one set by the "?" button, so only that box leads to toPage.
      if(this.inputMode == 28) {
         this.toPage(input);
      }

   }

   public void onNaviButtonClicked(Object sender) {
      // The user data set in buildNaviButtons is an Integer: a zero-based page index, or -1 for
      // the jump button.
      int page = ((Integer)((SpriteButton)sender).getUserData()).intValue();
      if (page != -1) {
         this.pageIndex = page;
         this.setTitle();
         GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(this.pageIndex)});
      } else {
         // Opens the page-number input with mode 28, which messageBoxInputExecute routes to
         // toPage.
         this.showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
      }

   }

   public void onOptionMenuRequest(Object sender) {
      OptionMenu menu = (OptionMenu)sender;
      // Only choices 0 and 1 send anything, and only when a row was picked; both pass the user id
      // and the row's id.
      if(this.itemCount > 0) {
         int choice = menu.selectedId;
         ListMenu item = this.selectedItem;
         if(item != null) {
            if(choice == 0) {
               GameBigOneScreen.c_request(this, 74, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(item.getId())});
            } else if(choice == 1) {
               GameBigOneScreen.c_request(this, 75, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(item.getId())});
            }
         }
      }

   }

   /**
    * Fields are set before setTitle and buildNaviButtons because both read them; the list is
    * filled, then reactivated.
    */
   public void setRequestList(int itemCount, Vector requests, int pageCount, int pageIndex) {
      MainMenuScreen.getInstance().skipRestore = true;
      this.itemCount = itemCount;
      this.pageCount = pageCount;
      this.pageIndex = pageIndex;
      this.setTitle();
      this.friendList.setList(requests, this.contentPanel);
      this.friendList.onActivate();
      this.buildNaviButtons();
   }

   public void toPage(String input) {
      // Starts at -1 so unparsable text falls into the error branch.
      int page = -1;

      try {
         page = Integer.parseInt(input);
      } catch (Exception e) {}

      // Input is one-based: "3" on a 5-page list loads pageIndex 2; with pageCount 0 every number
      // is rejected.
      if(page >= 1 && page <= this.pageCount) {
         this.pageIndex = page - 1;
         this.setTitle();
         GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(this.pageIndex)});
      } else {
         GameBigOneScreen.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
      }

   }
}
