/*
 * A popup panel, kept as a lazily created singleton, that edits one permission value for a target.
 * setPermission fills the text, stores the target id, current value and permission type, and sets
 * the four-way selector. When the popup closes, saveSettings compares the selector with the stored
 * value and, only if it changed, updates the matching local model and sends request 101.
 */
package app.social;

import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.OptionSelector;
import app.input.RichTextLabel;
import vip.game.biggroup.BlogFeedPage;
import vip.game.biggroup.GameBigOneScreen;

public class PrivacySettingsScreen extends h_2 {
   private static PrivacySettingsScreen instance = null;
   private int targetId;
   /**
    * Last value set by setPermission or saved by saveSettings; saveSettings compares the selector
    * against it.
    */
   private byte permission;
   private byte permissionType;
   private OptionSelector permissionMenu;
   private RichTextLabel statusText;
   public PrivacySettingsScreen() {
      j_2 frame = j_2.sprite("single_frame.png");
      frame.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      frame.setPosition(c_2.ccp(0.0F, 0.0F));
      this.setContentSize(f_2.make(frame.getContentSize().a, frame.getContentSize().b));
      this.addChild(frame);
      this.statusText = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(0, 0, 0), 15, this.getContentSize().a, GameBigOneScreen.animationSpeed * 200, 20);
      this.statusText.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      this.statusText.setPosition(c_2.ccp(10.0F, this.getContentSize().b * GameBigOneScreen.designScale - 10.0F - this.statusText.getContentSize().b * GameBigOneScreen.designScale));
      this.addChild(this.statusText);
      this.permissionMenu = new OptionSelector();
      this.permissionMenu.add(1, "Chỉ mình tôi");
      this.permissionMenu.add(2, "Bạn bè của tôi");
      this.permissionMenu.add(3, "Bạn của bạn tôi");
      this.permissionMenu.add(4, "Tât cả mọi người");
      this.permissionMenu.onActivate();
      // Four levels with ids 1 to 4; 4 is preselected until setPermission sets the real value.
      this.permissionMenu.setValue(4);
      this.permissionMenu.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      this.permissionMenu.setPosition(c_2.ccp(10.0F, 0.0F));
      this.addChild(this.permissionMenu);
   }

   public static void clearInstance() {
      instance = null;
   }

   public static PrivacySettingsScreen getInstance() {
      if (instance == null) {
         instance = new PrivacySettingsScreen();
      }

      return instance;
   }

   public void onPopupPanelClosed(Object sender) {
      this.saveSettings();
   }

   public void saveSettings() {
      // Nothing happens if the value is unchanged, so closing the popup twice sends at most one
      // request per change.
      if(this.permission != (byte)this.permissionMenu.getValue()) {
         this.permission = (byte)this.permissionMenu.getValue();
         // Type 1 updates the selected album item (skipped if none), 2 and 3 the wall post and
         // view settings, 4 the inbox send setting; any other type only sends the request.
         switch(this.permissionType) {
         case 1:
            AlbumItem selectedItem = AlbumListPage.getInstance().getSelectedItem();
            if(selectedItem != null) {
               selectedItem.setPermission(this.permission);
            }
            break;
         case 2:
            BlogFeedPage.getInstance().setPermission_post_wall(this.permission);
            break;
         case 3:
            BlogFeedPage.getInstance().setPermission_view_wall(this.permission);
            break;
         case 4:
            InboxScreen.getInstance().setPermission_send_pm(this.permission);
            break;
         default:
            break;
         }

         // Example: stored 2, selector 4, type 3 sends (targetId, 4, 3) after the wall view
         // setting becomes 4.
         GameBigOneScreen.c_request(null, 101, true, new Object[]{Integer.valueOf(this.targetId), Byte.valueOf(this.permission), Byte.valueOf(this.permissionType)});
      }

   }

   public void setPermission(int targetId, byte permission, String title, String text, byte permissionType) {
      this.statusText.setEmoParse(true);
      this.statusText.setText(text);
      // Placed again after setText, because its top depends on the new text height: 20 units below
      // the frame top.
      this.statusText.setPosition(c_2.ccp(12.0F, this.getContentSize().b * GameBigOneScreen.designScale - 20.0F - this.statusText.getContentSize().b * GameBigOneScreen.designScale));
      this.targetId = targetId;
      this.permission = permission;
      this.permissionType = permissionType;
      // The selector goes 5 units below the status text and 3 units to the right of its left edge.
      this.permissionMenu.setPosition(c_2.ccp(this.statusText.getPosition().a + 3.0F, this.statusText.getPosition().b - this.permissionMenu.getContentSize().b * GameBigOneScreen.designScale - 5.0F));
      this.permissionMenu.setValue(permission);
   }
}
