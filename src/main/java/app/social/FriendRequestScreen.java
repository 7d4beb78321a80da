package app.social;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.OptionMenu;
import app.input.ScrollableListView;
import app.input.SpriteButton;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

/**
 * Paged list of incoming friend requests with numbered page buttons and accept or reject options.
 */
public class FriendRequestScreen extends BaseScreen {
   private static FriendRequestScreen instance;
   private int pageIndex;
   private int pageCount;
   private int itemCount;
   private CCLabel titleLabel;
   private ScrollableListView friendList;
   private CCNode naviPanel;
   private OptionMenu optionMenu;
   private ListMenu selectedItem;
   private CCNode contentPanel;
   public FriendRequestScreen() {
      this.screenId = 26;
      this.optionMenu = new OptionMenu("Lựa chọn");
      MenuActions.setCActionsOnRequestOptionMenu(this.optionMenu);
      this.optionMenu.onActivate();
      this.optionMenu.setClickTarget(this, "onOptionMenuRequest");
      this.selectedItem = null;
      CCSprite background = CCSprite.sprite("background.jpg");
      float width = this.getWidth();
      float height = this.getHeight();
      background.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
      background.setPosition(CGPoint.ccp(width / 2.0F, height / 2.0F));
      this.addChild(background);
      CCSprite panelBg = CCSprite.sprite("bg_panel2.png");
      panelBg.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      panelBg.setPosition(CGPoint.ccp(0.0F, 0.0F));
      this.contentPanel = CCNode.node();
      this.contentPanel.setContentSize(CGSize.make(panelBg.getContentSize().width, panelBg.getContentSize().height));
      this.contentPanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.contentPanel.setPosition(CGPoint.ccp((this.getContentSize().width - this.contentPanel.getContentSize().width * GameBigOneScreen.designScale) / 2.0F, 7.0F));
      this.contentPanel.addChild(panelBg);
      this.addChild(this.contentPanel);
      CCSprite tab = CCSprite.sprite("tab2.png");
      float tabWidth = tab.getContentSize().width;
      // Use the right half of the tab texture, stretched across the panel
      tab.setTextureRect(CGRect.make(tabWidth / 2.0F, 0.0F, tabWidth / 2.0F, tab.getContentSize().height));
      tab.setScaleX(this.contentPanel.getContentSize().width / tab.getContentSize().width);
      tab.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      tab.setPosition(CGPoint.ccp(0.0F, this.contentPanel.getContentSize().height * GameBigOneScreen.designScale));
      this.contentPanel.addChild(tab);
      CCSprite titleBg = CCSprite.sprite("title_search.png");
      titleBg.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      titleBg.setPosition(CGPoint.ccp(0.0F, 0.0F));
      CCNode titleBar = CCNode.node();
      titleBar.setContentSize(CGSize.make(titleBg.getContentSize().width, titleBg.getContentSize().height));
      titleBar.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      titleBar.setPosition(CGPoint.ccp(0.0F, tab.getPosition().y - titleBar.getContentSize().height * GameBigOneScreen.designScale));
      titleBar.addChild(titleBg);
      this.contentPanel.addChild(titleBar);
      this.naviPanel = CCNode.node();
      this.naviPanel.setContentSize(titleBar.getContentSize());
      this.naviPanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.naviPanel.setPosition(CGPoint.ccp(0.0F, 0.0F));
      titleBar.addChild(this.naviPanel);
      this.titleLabel = CCLabel.makeLabel(" ", "Arial-BoldMT", 15.0F);
      this.titleLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      // Title is centered horizontally and drawn 5 units above the tab.
      this.titleLabel.setPosition(CGPoint.ccp(this.contentPanel.getContentSize().width * GameBigOneScreen.designScale / 2.0F, tab.getPosition().y + 5.0F));
      this.contentPanel.addChild(this.titleLabel);
      float titleBarHeight = titleBar.getContentSize().height;
      float listBottom = GameBigOneScreen.designScale * titleBarHeight;
      // The list's bottom inset is the scaled title bar height, keeping rows clear of the
      // navigation bar.
      this.friendList = new ScrollableListView(this.contentPanel, 0.0F, 0.0F, listBottom, 0.0F);
      this.friendList.setItemSelectedTarget(this, "chooseExecute");
      this.friendList.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.friendList.setPosition(CGPoint.ccp(0.0F, 0.0F));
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
    * Rebuilds the page buttons from pageIndex and pageCount. pageIndex is zero-based; labels are
    * one-based. Example: page 5 of 10 (index 4) shows 1, 4, 5, 6, 10, ?.
    */
   public void buildNaviButtons() {
      if (this.naviPanel != null) {
         this.naviPanel.removeAllChildren(true);
      }

      SpriteButton firstButton;
      if (this.pageIndex == 0) {
         // Second constructor argument marks the highlighted state: 1 when the first page is
         // current.
         firstButton = new SpriteButton("number_page.png", 1, 2);
      } else {
         firstButton = new SpriteButton("number_page.png", 0, 2);
      }

      firstButton.setTitle("1");
      firstButton.setUserData(Integer.valueOf(0));
      firstButton.setClickTarget(this, "onNaviButtonClicked");
      firstButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      firstButton.setPosition(CGPoint.ccp(5.0F, 8.0F));
      this.naviPanel.addChild(firstButton);
      float nextX = 5.0F + firstButton.getContentSize().width * GameBigOneScreen.designScale + 5.0F;
      SpriteButton previousButton = null;
      // The previous button is skipped when the previous page is page 1, which the first button
      // already covers.
      if (this.pageCount > 1 && this.pageIndex > 1) {
         previousButton = new SpriteButton("number_page.png", 0, 2, "" + this.pageIndex);
         previousButton.setUserData(Integer.valueOf(this.pageIndex - 1));
         previousButton.setClickTarget(this, "onNaviButtonClicked");
      }

      if (previousButton != null) {
         previousButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         previousButton.setPosition(CGPoint.ccp(nextX, 8.0F));
         this.naviPanel.addChild(previousButton);
         nextX += previousButton.getContentSize().width * GameBigOneScreen.designScale + 5.0F;
      }

      SpriteButton currentButton = null;
      // Current page button only when it isn't page 1, so page 1 is never drawn twice.
      if (this.pageCount > 1 && this.pageIndex > 0) {
         currentButton = new SpriteButton("number_page.png", 1, 2, "" + (this.pageIndex + 1));
         currentButton.setUserData(Integer.valueOf(this.pageIndex));
         currentButton.setClickTarget(this, "onNaviButtonClicked");
      }

      if (currentButton != null) {
         currentButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         currentButton.setPosition(CGPoint.ccp(nextX, 8.0F));
         this.naviPanel.addChild(currentButton);
         nextX += currentButton.getContentSize().width * GameBigOneScreen.designScale + 5.0F;
      }

      SpriteButton nextButton = null;
      if (this.pageCount > 1 && this.pageIndex + 1 < this.pageCount) {
         nextButton = new SpriteButton("number_page.png", 0, 2, "" + (this.pageIndex + 2));
         nextButton.setUserData(Integer.valueOf(this.pageIndex + 1));
         nextButton.setClickTarget(this, "onNaviButtonClicked");
      }

      if (nextButton != null) {
         nextButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         nextButton.setPosition(CGPoint.ccp(nextX, 8.0F));
         this.naviPanel.addChild(nextButton);
         nextX += nextButton.getContentSize().width * GameBigOneScreen.designScale + 5.0F;
      }

      SpriteButton lastButton = null;
      // The last button is dropped when the current or next button already shows the last page.
      // Example: index 8 of 10 has next "10", so no separate last button.
      if (this.pageCount > 1 && this.pageIndex != this.pageCount - 1 && this.pageIndex + 1 != this.pageCount - 1) {
         lastButton = new SpriteButton("number_page.png", 0, 2, "" + this.pageCount);
         lastButton.setUserData(Integer.valueOf(this.pageCount - 1));
         lastButton.setClickTarget(this, "onNaviButtonClicked");
      }

      if (lastButton != null) {
         lastButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         lastButton.setPosition(CGPoint.ccp(nextX, 8.0F));
         this.naviPanel.addChild(lastButton);
         nextX += lastButton.getContentSize().width * GameBigOneScreen.designScale + 5.0F;
      }

      // "?" opens an input box to jump to any page
      SpriteButton jumpButton = new SpriteButton("number_page.png", 0, 2);
      jumpButton.setTitle("?");
      // -1 tells onNaviButtonClicked to prompt for a page number instead of loading a page.
      jumpButton.setUserData(Integer.valueOf(-1));
      jumpButton.setClickTarget(this, "onNaviButtonClicked");
      jumpButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      jumpButton.setPosition(CGPoint.ccp(nextX, 8.0F));
      this.naviPanel.addChild(jumpButton);
   }

   public void setTitle() {
      // Zero pages shows "(0)"; one page shows no page counter.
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

   public void chooseExecute(Object sender) {
      ScrollableListView listView = (ScrollableListView)sender;
      // Ignores selection while the list is empty.
      if(this.itemCount > 0) {
         this.selectedItem = (ListMenu)listView.selectedItem;
         this.optionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
      }

   }

   @Override
   public void fly(boolean forward) {
      if(forward) {
         // Direction 2 moves back a page and 3 moves forward; the mapping is in gotoNewPage.
         this.gotoNewPage(2);
      } else {
         this.gotoNewPage(3);
      }

   }

   @Override
   public Object[] getParentParams() {
      return new Object[]{GameBigOneScreen.userInfo.id, Integer.valueOf(this.pageIndex)};
   }

   public void gotoNewPage(int direction) {
      switch(direction) {
      case 2:
         // Bounds checks make stepping past the first or last page a no-op.
         if (this.pageIndex > 0) {
            --this.pageIndex;
            this.setTitle();
            GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.id), Integer.valueOf(this.pageIndex)});
         }
         break;
      case 3:
         if (this.pageIndex < this.pageCount - 1) {
            ++this.pageIndex;
            this.setTitle();
            GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.id), Integer.valueOf(this.pageIndex)});
         }
         break;
      default:
         break;
      }

   }

   @Override
   public void loadingScreen(Object[] params) {
      MenuActions.featureEnabled = true;
      GameBigOneScreen.c_request(this, 73, true, params);
   }

   @Override
   public void messageBoxInputExecute(String input) {
      // Input is handled only when the pending prompt is code 28, the one opened by the "?"
      // button.
      if(this.isckPress == 28) {
         this.toPage(input);
      }

   }

   public void onNaviButtonClicked(Object sender) {
      int page = ((Integer)((SpriteButton)sender).getUserData()).intValue();
      if (page != -1) {
         this.pageIndex = page;
         this.setTitle();
         GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.id), Integer.valueOf(this.pageIndex)});
      } else {
         // Type 2, code 28, with 10 as the input limit argument.
         this.showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
      }

   }

   public void onOptionMenuRequest(Object sender) {
      OptionMenu menu = (OptionMenu)sender;
      if(this.itemCount > 0) {
         int choice = menu.selectedId;
         ListMenu item = this.selectedItem;
         if(item != null) {
            // Choice 0 sends request 74 and choice 1 sends 75 for the selected request id; other
            // choices do nothing.
            if(choice == 0) {
               GameBigOneScreen.c_request(this, 74, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.id), Integer.valueOf(item.getId())});
            } else if(choice == 1) {
               GameBigOneScreen.c_request(this, 75, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.id), Integer.valueOf(item.getId())});
            }
         }
      }

   }

   /**
    * The server reply fills the page state; the title and buttons are rebuilt after the counts are
    * stored so they reflect the new page.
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
      int page = -1;

      try {
         // Non-numeric input leaves page at -1, which fails the range check and shows the error.
         page = Integer.parseInt(input);
      } catch (Exception e) {}

      // Accepts one-based input from 1 to pageCount and stores it zero-based.
      if(page >= 1 && page <= this.pageCount) {
         this.pageIndex = page - 1;
         this.setTitle();
         GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.id), Integer.valueOf(this.pageIndex)});
      } else {
         GameBigOneScreen.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
      }

   }
}
