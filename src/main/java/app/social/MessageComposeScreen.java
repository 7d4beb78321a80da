/*
 * Lets the user write a message to a recipient, as a lazily created singleton. The constructor
 * lays out the recipient line, subject and body fields and a send button once, each placed
 * relative to the one above. loadingScreen passes the parameter array to setNewScreen, which
 * stores stateId, recipient, subject and mode and resets both fields; getParentParams returns
 * those four values in the same order. Sending checks the body, leaves the screen and sends
 * request 121 in mode 2 or 84 otherwise.
 */
package app.social;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.f_2;
import n.a.m.j_2;

import app.input.ContextMenu;
import app.input.OptionMenu;
import app.input.RichTextField;
import app.input.SpriteButton;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

public class MessageComposeScreen extends BaseScreen {
   private static MessageComposeScreen instance = null;
   /**
    * Mode 0 adds a "Re:" prefix to the subject and mode 2 switches sending to request 121; it
    * starts at 0.
    */
   private byte mode;
   private String recipientName;
   private String subject;
   private d_2 recipientLabel;
   private RichTextField subjectInput;
   private RichTextField bodyInput;
   private ContextMenu menu;
   public MessageComposeScreen() {
      this.screenId = 22;
      this.mode = 0;
      n.a.h.j_2 background = n.a.h.j_2.sprite("background.jpg");
      float width = this.getWidth();
      float height = this.getHeight();
      background.setAnchorPoint(c_2.ccp(0.5F, 0.5F));
      background.setPosition(c_2.ccp(width / 2.0F, height / 2.0F));
      this.addChild(background);
      n.a.h.j_2 panelBg = n.a.h.j_2.sprite("bg_panel2.png");
      panelBg.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      panelBg.setPosition(c_2.ccp(0.0F, 0.0F));
      h_2 panel = h_2.node();
      panel.setContentSize(f_2.make(panelBg.getContentSize().a, panelBg.getContentSize().b));
      panel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      panel.setPosition(c_2.ccp((this.getContentSize().a - panel.getContentSize().a * GameBigOneScreen.designScale) / 2.0F, 7.0F));
      panel.addChild(panelBg);
      this.addChild(panel);
      d_2 sendLabel = d_2.makeLabel("Gửi", "ArialMT", 15.0F);
      sendLabel.setColor(j_2.ccc3(255, 255, 255));
      sendLabel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      // Top-left of the panel: 10 units in and 10 below the top edge, using scaled heights.
      sendLabel.setPosition(c_2.ccp(10.0F, panel.getContentSize().b * GameBigOneScreen.designScale - sendLabel.getContentSize().b * GameBigOneScreen.designScale - 10.0F));
      panel.addChild(sendLabel);
      this.recipientLabel = d_2.makeLabel(" ", "ArialMT", 15.0F);
      this.recipientLabel.setColor(j_2.ccc3(255, 255, 0));
      this.recipientLabel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      // The recipient name follows the "Gửi" label on the same line, 7 units after its scaled
      // width.
      this.recipientLabel.setPosition(c_2.ccp(sendLabel.getPosition().a + sendLabel.getContentSize().a * GameBigOneScreen.designScale + 7.0F, sendLabel.getPosition().b));
      panel.addChild(this.recipientLabel);
      d_2 subjectLabel = d_2.makeLabel("Tiêu đề", "ArialMT", 15.0F);
      subjectLabel.setColor(j_2.ccc3(255, 255, 255));
      subjectLabel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      subjectLabel.setPosition(c_2.ccp(10.0F, sendLabel.getPosition().b - 26.0F));
      panel.addChild(subjectLabel);
      this.subjectInput = new RichTextField("ArialMT", 360.0F);
      this.subjectInput.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      // The input sits at x = 80 with its top aligned to the label's top: label y plus label
      // height minus input height, all scaled.
      this.subjectInput.setPosition(c_2.ccp(80.0F, subjectLabel.getPosition().b + subjectLabel.getContentSize().b * GameBigOneScreen.designScale - this.subjectInput.getContentSize().b * GameBigOneScreen.designScale));
      panel.addChild(this.subjectInput);
      d_2 bodyLabel = d_2.makeLabel("Nội dung", "ArialMT", 15.0F);
      bodyLabel.setColor(j_2.ccc3(255, 255, 255));
      bodyLabel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      // Each row is placed from the row above: 28 below the subject field here, 44 below the body
      // field for the button.
      bodyLabel.setPosition(c_2.ccp(10.0F, this.subjectInput.getPosition().b - 28.0F));
      panel.addChild(bodyLabel);
      this.bodyInput = new RichTextField("ArialMT", 360.0F);
      this.bodyInput.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      this.bodyInput.setPosition(c_2.ccp(80.0F, bodyLabel.getPosition().b + bodyLabel.getContentSize().b * GameBigOneScreen.designScale - this.bodyInput.getContentSize().b * GameBigOneScreen.designScale));
      panel.addChild(this.bodyInput);
      SpriteButton sendButton = new SpriteButton("bt.png", 1);
      sendButton.setTitle("Gửi");
      sendButton.setClickTarget(this, "onBtSendClicked");
      sendButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      sendButton.setPosition(c_2.ccp(10.0F, this.bodyInput.getPosition().b - 44.0F));
      panel.addChild(sendButton);
      this.menu = new ContextMenu();
      this.menu.addItem(0, "Màn hình chính");
      this.menu.onActivate();
      // The menu's only item, id 0, returns to the main menu.
      this.addChild(this.menu, 95);
      this.menu.setClickTarget(this, "onContextMenuClick");
      this.setTitleU("Gửi tin nhắn");
   }

   public static void clearInstance() {
      instance = null;
   }

   public static MessageComposeScreen getInstance() {
      if (instance == null) {
         instance = new MessageComposeScreen();
      }

      return instance;
   }

   @Override
   public Object[] getParentParams() {
      // Order must match the casts in loadingScreen: Integer, String, String, Byte.
      return new Object[]{this.stateId, this.recipientName, this.subject, this.mode};
   }

   @Override
   public void loadingScreen(Object[] params) {
      MenuActions.featureEnabled = true;
      // The casts throw ClassCastException if params are not in that order and type; setNewScreen
      // is called on the singleton, which need not be this object.
      getInstance().setNewScreen(((Integer)params[0]).intValue(), (String)params[1], (String)params[2], ((Byte)params[3]).byteValue());
   }

   public void onBtSendClicked(Object sender) {
      // Both fields are trimmed; the subject may be empty but the body may not.
      String subjectText = this.subjectInput.getText().trim();
      String bodyText = this.bodyInput.getText().trim();
      // setNewScreen fills the body with a single space, which trims to empty, so an untouched
      // body gets the notice and the screen stays.
      if (bodyText.equals("")) {
         GameBigOneScreen.showCNotifyMessage(-1, "Nhập nội dung tin nhắn trước khi gửi", this);
      } else {
         // The screen is left before the request goes out; both request codes carry stateId,
         // subject and body.
         this.backToPreviousScreen();
         if (this.mode == 2) {
            GameBigOneScreen.c_request(this, 121, true, new Object[]{Integer.valueOf(this.stateId), subjectText, bodyText});
         } else {
            GameBigOneScreen.c_request(this, 84, true, new Object[]{Integer.valueOf(this.stateId), subjectText, bodyText});
         }
      }

   }

   public void onContextMenuClick(Object sender) {
      // Only id 0 is handled; it opens the blog main menu with argument 2.
      switch(((OptionMenu)sender).selectedId) {
      case 0:
         MainMenuScreen.getInstance().goToBlogMainMenu(2);
         break;
      default:
         break;
      }
   }

   @Override
   public void onMenuButtonClicked(Object sender) {
      this.menu.onToggleMenu(sender);
   }

   /**
    * Worked case: mode 0 and subject "Hi" give "Re:Hi", while mode 2 keeps "Hi". subject must be
    * non-null, since equals and startsWith are called on it.
    */
   public void setNewScreen(int stateId, String recipientName, String subject, byte mode) {
      this.stateId = stateId;
      this.recipientName = recipientName;
      this.recipientLabel.setString(recipientName);
      this.subject = subject;
      this.mode = mode;
      String subjectText = subject;
      // Replies get a "Re:" prefix unless the subject is empty or already has one
      if(this.mode == 0 && !subject.equals("") && !subject.startsWith("Re:")) {
         subjectText = "Re:" + this.subject;
      }

      this.subjectInput.setText(subjectText);
      this.bodyInput.setText(" ".toString());
   }
}
