/*
 * Builds a three-tab shop panel, kept as a lazily created singleton, and handles selections in it.
 * setShopData and setShopInappPurchaseData fill the top-up, game item and in-app purchase lists.
 * Picking a top-up item does one of three things: it asks to confirm an SMS top-up, builds a card
 * entry form in cardInputPanel, or starts a friend invite. The form keeps its NamedRecord as
 * cardInputPanel's user data. onCardInputOKClick later reads that record, finds each field by
 * name, validates it and sends the card details.
 */
package vip.game.biggroup;

import app.net.packet.model.NamedRecord;
import avatar.AvatarCategory;
import java.util.Iterator;
import java.util.Vector;
import app.input.ClosablePopup;
import app.input.EditTextField;
import app.input.ItemList;
import app.input.ListItem;
import app.input.SpriteButton;
import app.input.TabBar;
import utils.FacebookHelper;

public class TopupShopPanel extends n.a.h.h_2
{
  private static TopupShopPanel instance;
  /**
   * Set to true whenever a card form is built and request 106 is sent.
   */
  public static boolean cardInputSent=false;
  TabBar tabs;
  n.a.h.h_2 topupPanel;
  ItemList topupList;
  n.a.h.h_2 cardInputPanel;
  n.a.h.h_2 donatePanel;
  ItemList gameItemList;
  n.a.h.h_2 purchasePanel;
  ItemList purchaseList;

  public TopupShopPanel()
  {
    this.tabs = new TabBar("popup_tab_bg.png", "tab1.png", 14.0F);

    this.tabs.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
    this.tabs.setPosition(n.a.m.c_2.ccp(0.0F, 0.0F));

    this.topupPanel = node();
    this.topupPanel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
    this.topupPanel.setPosition(n.a.m.c_2.ccp(0.0F, 0.0F));
    // The tab bar's front panel size is reused as the size of all three tab panels.
    n.a.h.h_2 localNode = this.tabs.getFrontPanel();
    this.topupPanel.setContentSize(localNode.getContentSize());
    this.topupList = new ItemList(this.topupPanel, 8.0F, 88.0F, 0.0F, 8.0F);
    this.topupList.setItemSelectedTarget(this, "onLVTopupItemSelected");
    this.cardInputPanel = node();
    this.cardInputPanel.setContentSize(n.a.m.f_2.make(this.tabs.getContentSize().a, GameBigOneScreen.animationSpeed * 88));
    this.cardInputPanel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
    this.topupPanel.addChild(this.topupList);
    this.topupPanel.addChild(this.cardInputPanel);

    this.donatePanel = node();
    this.donatePanel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
    this.donatePanel.setContentSize(localNode.getContentSize());
    this.gameItemList = new ItemList(this.donatePanel, 6.0F, 28.0F, 0.0F, 8.0F);
    this.donatePanel.addChild(this.gameItemList);

    this.purchasePanel = node();
    this.purchasePanel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
    this.purchasePanel.setContentSize(localNode.getContentSize());
    this.purchaseList = new ItemList(this.purchasePanel, 8.0F, 88.0F, 0.0F, 8.0F);
    this.purchaseList.setItemSelectedTarget(this, "onLVPurchaseItemSelected");
    this.purchasePanel.addChild(this.purchaseList);
    // Tab ids 1, 2 and 3 are the values that setActiveTab passes on to the tab bar.
    this.tabs.addTab("Nạp tiền", this.topupPanel, 1);
    this.tabs.addTab("Google Play", this.purchasePanel, 2);
    this.tabs.addTab("Bảo bối", this.donatePanel, 3);
    this.tabs.onActivate();
    setContentSize(this.tabs.getContentSize());
    addChild(this.tabs);
  }

  public static void clearInstance()
  {
    instance = null;
  }

  /**
   * Builds the panel on first use and again after clearInstance. No locking is done.
   */
  public static TopupShopPanel getInstance()
  {
    if (instance == null)
      instance = new TopupShopPanel();
    return instance;
  }

  // Item ids that are listed in the game item tab
  private boolean isValidGameItem(int paramInt)
  {
    // Accepts ids 76, 78 and 80 through 88. For example, 77 and 79 fall to the default case and
    // are left out of the game item tab.
    boolean bool = false;
    switch (paramInt)
    {
    default:
      break;
    case 76:
    case 78:
    case 81:
    case 83:
    case 85:
    case 87:
    case 82:
    case 84:
    case 86:
    case 88:
    case 80:
      bool = true;
    }
    return bool;
  }

  public void addDescriptCard(String paramString)
  {
    // Takes the text between the first '[' and the first ']', so "Card [12 digits]" gives "12
    // digits". With no ']', or a ']' before the '[', substring throws and the description is
    // empty. With no '[', the text runs from the start, so "abc]" gives "abc".
    String dc="";
    try {
        int bi=paramString.indexOf("[");
        int bo=paramString.indexOf("]");
        paramString.trim();
        dc=paramString.substring(bi+1, bo);
    }catch (Exception e) {dc="";}
    // The black label is anchored at its top left, at (7, 50) of the card form, in a 150 by 100
    // box.
    n.a.h.d_2 descLabel = n.a.h.d_2.makeLabel(dc, n.a.m.f_2.make(150, 100), n.a.h.f_2.LEFT, "Arial-BoldMT", 9);
    descLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 1));
    descLabel.setPosition(n.a.m.c_2.ccp(7, 50));
    descLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
    cardInputPanel.addChild(descLabel);
  }

  /**
   * The panel's parent must be a ClosablePopup, or the cast throws.
   */
  public void closePanel()
  {
    ((ClosablePopup)getParent()).hidePopup();
  }

  public n.a.h.h_2 getControlByName(n.a.h.h_2 paramNode, Class paramClass, String paramString)
  {
    // Searches only direct children. Returns the first child whose user data is a String equal to
    // the name and whose class is paramClass or a subclass, or null if none match.
    Iterator localIterator = paramNode.getChildren().iterator();
    while (localIterator.hasNext())
    {
      n.a.h.h_2 localNode = (n.a.h.h_2)localIterator.next();
      if ((localNode.getUserData() == null) || (!paramClass.isAssignableFrom(localNode.getClass())))
        continue;
      Object localObject2 = localNode.getUserData();
      if ((localObject2 instanceof String) && (paramString.compareTo((String)localObject2) == 0))
        return localNode;
    }
    return null;
  }

  public void onAvatarSeeMoreBtnClick(Object paramObject)
  {
    // Sends request 91 with argument 2; onGiftSeeMoreBtnClick sends the same request with 1.
    GameBigOneScreen.c_request(null, 91, true, new Object[] { Integer.valueOf(2) });
  }

  public void onCardInputOKClick(Object paramObject)
  {
    // Relies on the NamedRecord that onLVTopupItemSelected stored when it built the form.
    // Splitting title and detail on '|' gives each field's name and its check spec at the same
    // index.
    NamedRecord tab = (NamedRecord)this.cardInputPanel.getUserData();
    String arrayOfString1[] = ByteUtils.split(tab.title, "|");
    String arrayOfString2[] = ByteUtils.split(tab.detail, "|");
    int i = arrayOfString1.length;
    String arrayOfString3[] = new String[i];
    boolean bool = true;

    // Each field is read from the EditTextField named after it and trimmed. An empty field, or one
    // that fails the level-0 check, shows a notice and ends the loop with nothing sent. Only when
    // j reaches the field count are the values sent under tab.kind; for example, titles
    // "Serial|PIN" send two values in that order.
    for (int j = 0; ; j++)
    {
      if (j < i)
      {
        arrayOfString3[j] = ((EditTextField)getControlByName(this.cardInputPanel, EditTextField.class, arrayOfString1[j])).getText().trim();
        if ((arrayOfString3[j] == null) || (arrayOfString3[j].trim().equals("")))
        {
          GameBigOneScreen.showCNotifyMessage(-1, "Bạn chưa nhập " + arrayOfString1[j], null);
          bool = false;
          break;
        }
      }
      else
      {
        if (bool)
        {
          GameBigOneScreen.connection.sendCardInput(tab.kind, arrayOfString3);
          GameBigOneScreen.showCNotifyMessage(-1, "Bạn đã gửi thông tin thẻ cho server. Hãy chờ kết quả từ server gửi về", null);
        }
        return;
      }
      // Level 0 turns on the per-field format check, which reads a detail part for every title
      // part.
      if ((tab.level == 0) && (!ByteUtils.isValidCardTextInput(arrayOfString2[j], arrayOfString3[j])))
      {
        GameBigOneScreen.showCNotifyMessage(-1, "Bạn nhập không đúng " + arrayOfString1[j], null);
        bool = false;
        break;
      }
    }
  }

  @Override
  public void onEnter()
  {
    super.onEnter();
    this.tabs.onActivate();
    this.topupList.onActivate();
  }

  public void onGiftSeeMoreBtnClick(Object paramObject)
  {
    GameBigOneScreen.c_request(null, 91, true, new Object[] { Integer.valueOf(1) });
  }

  public void onLVPurchaseItemSelected(Object paramObject)
  {
    // The selected purchase item is cast to TopUpItem, and only its title goes to requestPurchase.
    AppDelegate.getInstance().requestPurchase(((TopUpItem)this.purchaseList.selectedItem).title);
  }

  public void onLVTopupItemSelected(Object paramObject)
  {
    TopupItem topupItem = (TopupItem)this.topupList.selectedItem;
    // Clearing first removes any earlier card form, including its description label, whatever type
    // the new item has.
    this.cardInputPanel.removeAllChildren(true);
    if (topupItem.getTopupType() == 0) {
  	  final String syntax = topupItem.getMsisdn();
  	  // Type 0 sends nothing here. It opens notice 62 asking to confirm an SMS top-up and attaches
  	  // the item's msisdn as the notice's data.
  	  GameBigOneScreen.showCNotifyMessage(62,"Bạn có chắc nạp tin nhắn?",null).setData(new Object[]{ syntax });
    } else if (topupItem.getTopupType() == 1)
    {
      NamedRecord namedRecord = (NamedRecord)topupItem.getUserData();
      // Stored here for onCardInputOKClick, which reads the field names and checks from it.
      this.cardInputPanel.setUserData(namedRecord);
      String[] arrayOfString1 = ByteUtils.split(namedRecord.title, "|");
      String[] arrayOfString2 = ByteUtils.split(namedRecord.detail, "|");
      int i = arrayOfString1.length;
      n.a.h.j_2 spriteFrame = n.a.h.j_2.sprite("card_des.png");
      spriteFrame.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
      spriteFrame.setPosition(n.a.m.c_2.ccp(7.0F, 55.0F));
      this.cardInputPanel.addChild(spriteFrame);
      String str = namedRecord.name;
      char[] chars=str.toCharArray();
      String abc="";
      // Card title is the name up to the first '('
      for (int i1=0;i1<chars.length;i1++){
      	// For example, "Card A (10k)" gives "Card A " with its trailing space. A name with no '('
      	// leaves the title empty.
      	if (chars[i1]==40){
      		abc=str.substring(0, i1);
      		break;
      	}
      }
      n.a.h.d_2 titleLabel = n.a.h.d_2.makeLabel(abc, "Arial-BoldMT", 15.0F);
      titleLabel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
      titleLabel.setPosition(n.a.m.c_2.ccp(2.0F, 7.0F));
      titleLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
      spriteFrame.addChild(titleLabel);
      float f1 = 85.0F;
      float f2 = 0.0F;
      // Rows run downward: each label's y is f1 - 26, so 59 then 23 for two fields. Each edit box
      // sits 60 to the right of its label and 3 lower, and f2 ends as the right edge of the last
      // box.
      for (int j = 0; j < i; j++)
      {
        n.a.h.d_2 label = n.a.h.d_2.makeLabel(arrayOfString1[j] + ":", "ArialMT", 15.0F);
        label.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        label.setPosition(n.a.m.c_2.ccp(80.0F + spriteFrame.getContentSize().a * GameBigOneScreen.designScale, f1 - 26.0F));
        label.setColor(n.a.m.j_2.ccc3(0, 0, 0));
        this.cardInputPanel.addChild(label);
        String[] arrayOfString3 = arrayOfString2[j].split(";");
        int k = -1;
        try
        {
          // The text type is the first ';' part of the field's detail, so "2;x" gives 2. A value
          // that is not a number leaves -1.
          k = Integer.parseInt(arrayOfString3[0]);
        }
        catch (Exception localException)
        {
        }
        EditTextField editTextField = new EditTextField("ArialMT", "shop_tb.png");
        editTextField.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
        editTextField.setPosition(n.a.m.c_2.ccp(60.0F + label.getPosition().a, label.getPosition().b - 3.0F));
        editTextField.setTextType(k);
        editTextField.setUserData(arrayOfString1[j]);
        this.cardInputPanel.addChild(editTextField);
        float f3 = editTextField.getPosition().a;
        f2 = editTextField.getContentSize().a * GameBigOneScreen.designScale + f3;
        f1 -= 36.0F;
      }
      SpriteButton spriteButton = new SpriteButton("shop_ok.png", 1);
      spriteButton.setClickTarget(this, "onCardInputOKClick");
      spriteButton.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
      // The OK button sits 8 to the right of the last edit box, with its top at y = 81. With no
      // fields, f2 stays 0.
      spriteButton.setPosition(n.a.m.c_2.ccp(8.0F + f2, 81.0F - spriteButton.getContentSize().b * GameBigOneScreen.designScale));
      this.cardInputPanel.addChild(spriteButton);

      cardInputSent=true;
      // Request 106 carries the top-up type as a byte and the record's kind as a short.
      GameBigOneScreen.c_request(null, 106, true, new
      Object[]{Byte.valueOf((byte)topupItem.getTopupType()),Short.valueOf(namedRecord.kind)});
    }
    else if( topupItem.getTopupType() ==3)
    {
      // Type 3 starts a friend invite and closes the popup. Other types only clear the card form.
      FacebookHelper.getInstance().inviteFriendNoLogin();
      closePanel();
    }
  }

  public void onOptionMenuCategory(Object paramObject)
  {
  }

  public void setActiveTab(int paramInt)
  {
    this.tabs.setActiveTab(paramInt);
  }

  public void setShopAvatarData(Vector paramVector)
  {
  }

  public void setShopData(Vector paramVector1, ListItem[] paramArrayOfListItem, NamedRecord[] paramArrayOfNamedRecord)
  {
    Vector localVector = new Vector();
    // Every list item must be a GroupItem. Only items whose id passes isValidGameItem go to the
    // game item tab, while paramVector1 fills the top-up list as given.
    for (int i = 0; i < paramArrayOfListItem.length; i++)
      if (isValidGameItem(((GroupItem)paramArrayOfListItem[i]).getId()))
        localVector.add(paramArrayOfListItem[i]);
    this.topupList.setList(paramVector1, this.topupPanel);
    this.gameItemList.setList(localVector, this.donatePanel);
  }

  public void setShopGameItemData(ListItem paramListItem)
  {
  }

  public void setShopGiftData(Vector paramVector)
  {
  }

  public void setShopInappPurchaseData(Vector paramVector)
  {
    this.purchaseList.setList(paramVector, this.purchasePanel);
  }

  public void showAvatarCategory(AvatarCategory[] paramArrayOfAvatarCategory)
  {
  }

  public void updateGameItemAvailable()
  {
  }
}
