/*
 * Builds and drives the account entry screen: a login panel and a registration panel stacked at
 * the screen centre, a quick-play button, a hotline and version label, and a context menu. Button
 * handlers check the typed fields, copy the account into the shared GameBigOneScreen.userInfo and
 * then call GameBigOneScreen.c_request, which takes the next step. The two panels are swapped by
 * paired appear and disappear animations. onActivate tears down any live connection and leftover
 * game nodes, so returning here always starts from a clean network state. One instance is cached
 * through getInstance until clearInstance drops it.
 */
package vip.game.biggroup;

import android.content.Intent;
import android.net.Uri;
import app.net.packet.PacketWriter;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import n.a.a.d.k_2;
import n.a.a.d.l_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.f_2;
import n.a.m.j_2;
import app.input.CheckBoxItem;
import app.input.ContextMenu;
import app.input.EditTextField;
import app.input.SpriteButton;
import utils.FacebookHelper;
import utils.NodeUtil;

/**
 * Its fields are prefilled from userInfo only while the constructor runs, so a cached instance
 * keeps the values it was built with.
 */
public class LoginLayer extends BaseScreen {
	private static LoginLayer instance = null;

	public final int modeLogin = 0;
	public final int modeRegister = 1;
	public final int modeFacebook = 2;
	public final int modeBack = 3;
	public final int modeMenu = 4;
	public final int modeQuickPlay = 5;

	/**
	 * Login panel controls; setAccountText and onBtLoginClick read and write these, not the
	 * registration fields.
	 */
	CheckBoxItem rememberCheck;
	EditTextField passwordField;
	EditTextField nickField;

	h_2 registerPanel;
	h_2 loginPanel;

	String hotlineText = "";
	ContextMenu contextMenu;
	/**
	 * Registration panel fields, read only by onBtRegisterClickReg.
	 */
	EditTextField registerPasswordField;
	EditTextField registerNickField;
	EditTextField registerConfirmField;

	public LoginLayer() {

		// Both panels share one size and centre position, so they overlap exactly; each starts
		// hidden and onEnter animates the login panel in.
		screenId = 6;
		n.a.h.j_2 background = n.a.h.j_2.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();
		background.setAnchorPoint(c_2.ccp(0.5F, 0.5F));
		background.setPosition(c_2.ccp(width / 2, height / 2));
		addChild(background);

		loginPanel = h_2.node();
		loginPanel.setVisible(false);
		loginPanel.setContentSize(f_2.make(GameBigOneScreen.animationSpeed * 290,
				GameBigOneScreen.animationSpeed * 260));
		loginPanel.setAnchorPoint(c_2.ccp(0.5F, 0.5F));
		loginPanel.setPosition(c_2.ccp(width / 2, height / 2));
		addChild(loginPanel);

		d_2 label = d_2.makeLabel("Tên Đăng Nhập",
				"Arial-BoldMT", 14);
		label.setAnchorPoint(c_2.ccp(1, 0));
		label.setPosition(c_2.ccp(110, 197));
		label.setColor(j_2.ccc3(255, 255, 255));
		loginPanel.addChild(label);

		nickField = new EditTextField("ArialMT", "tf.png");
		((EditTextField) nickField).setLimit(20);
		((EditTextField) nickField).setHintText("Nick");
		// Stored credentials are only prefilled for a regular account
		if (!GameBigOneScreen.userInfo.externalLogin && !GameBigOneScreen.userInfo.systemAccount)
			nickField.setText(GameBigOneScreen.userInfo.name);
		nickField.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		nickField.setPosition(c_2.ccp(120.0F, 190.0F));
		loginPanel.addChild(nickField);

		label = d_2.makeLabel("Mật khẩu",
				"Arial-BoldMT", 14.0F);
		label.setAnchorPoint(c_2.ccp(1.0F, 0.0F));
		label.setPosition(c_2.ccp(110.0F, 157.0F));
		label.setColor(j_2.ccc3(255, 255, 255));
		loginPanel.addChild(label);

		passwordField = new EditTextField("ArialMT", "tf.png");
		((EditTextField) passwordField).setLimit(50);
		((EditTextField) passwordField).setTextType(65536);
		if (!GameBigOneScreen.userInfo.externalLogin && !GameBigOneScreen.userInfo.systemAccount)
			passwordField.setText(GameBigOneScreen.userInfo.password);
		((EditTextField) passwordField).setHintText("M.khẩu");
		passwordField.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		passwordField.setPosition(c_2.ccp(120.0F, 150.0F));
		loginPanel.addChild(passwordField);

		// Starts ticked when a password is stored. For example, an empty stored password with
		// stateFlags bit 0 set leaves it unticked; if that bit is clear it is forced ticked
		// whatever the password.
		rememberCheck = new CheckBoxItem("Nhớ tài khoản",
				GameBigOneScreen.userInfo.password.length() > 0);
		if ((GameBigOneScreen.stateFlags & 1) == 0)
			rememberCheck.setChecked(true);

		rememberCheck.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		rememberCheck.setPosition(c_2.ccp(120.0F, 124.0F));
		loginPanel.addChild(rememberCheck);

		SpriteButton spritebutton = new SpriteButton("bt_login.png", 1);
		spritebutton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		spritebutton.setPosition(c_2.ccp(58.0F, 80.0F));
		spritebutton.setTitle("Đăng nhập",
				"Arial-BoldMT", 15, j_2.ccc3(0, 0, 0));
		// Click targets are method names given as strings, so renaming a handler means updating
		// these strings too.
		spritebutton.setClickTarget(this, "onBtLoginClick");
		loginPanel.addChild(spritebutton);

		spritebutton = new SpriteButton("bt_login.png", 1);
		spritebutton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		spritebutton.setPosition(c_2.ccp(170.0F, 80.0F));
		spritebutton.setTitle("Đăng ký", "Arial-BoldMT", 15,
				j_2.ccc3(0, 0, 0));
		spritebutton.setClickTarget(this, "onBtRegisterClick");
		loginPanel.addChild(spritebutton);

		spritebutton = new SpriteButton("bt_login_fb.png", 2);
		spritebutton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		spritebutton.setPosition(c_2.ccp(52.0F, 35.0F));
		spritebutton.setClickTarget(this, "onBtLoginFacebookClick");
		loginPanel.addChild(spritebutton);

		registerPanel = h_2.node();
		registerPanel.setVisible(false);

		registerPanel.setContentSize(f_2.make(GameBigOneScreen.animationSpeed * 290,
				GameBigOneScreen.animationSpeed * 260));
		registerPanel.setAnchorPoint(c_2.ccp(0.5F, 0.5F));
		registerPanel.setPosition(c_2.ccp(width / 2, height / 2));
		addChild(registerPanel);

		label = d_2.makeLabel("Tên Đăng Nhập",
				"Arial-BoldMT", 14);
		label.setAnchorPoint(c_2.ccp(1, 0));
		label.setPosition(c_2.ccp(110, 197));
		label.setColor(j_2.ccc3(255, 255, 255));
		registerPanel.addChild(label);

		registerNickField = new EditTextField("ArialMT", "tf.png");
		((EditTextField) registerNickField).setLimit(20);
		((EditTextField) registerNickField).setHintText("Nick");
		registerNickField.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		registerNickField.setPosition(c_2.ccp(120, 190));
		registerPanel.addChild(registerNickField);

		label = d_2.makeLabel("Mật khẩu",
				"Arial-BoldMT", 14.0F);
		label.setAnchorPoint(c_2.ccp(1.0F, 0.0F));
		label.setPosition(c_2.ccp(110.0F, 157.0F));
		label.setColor(j_2.ccc3(255, 255, 255));
		registerPanel.addChild(label);

		registerPasswordField = new EditTextField("ArialMT", "tf.png");
		((EditTextField) registerPasswordField).setLimit(50);
		((EditTextField) registerPasswordField).setTextType(65536);
		((EditTextField) registerPasswordField).setHintText("M.khẩu");
		registerPasswordField.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		registerPasswordField.setPosition(c_2.ccp(120, 150));
		registerPanel.addChild(registerPasswordField);

		label = d_2.makeLabel("Xác nhận mật khẩu",
				"Arial-BoldMT", 14.0F);
		label.setAnchorPoint(c_2.ccp(1.0F, 0.0F));
		label.setPosition(c_2.ccp(110.0F, 117.0F));
		label.setColor(j_2.ccc3(255, 255, 255));
		registerPanel.addChild(label);

		registerConfirmField = new EditTextField("ArialMT", "tf.png");
		((EditTextField) registerConfirmField).setLimit(50);
		((EditTextField) registerConfirmField).setTextType(65536);
		((EditTextField) registerConfirmField)
				.setHintText("Nhập lại mật khẩu");
		registerConfirmField.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		registerConfirmField.setPosition(c_2.ccp(120.0F, 110.0F));
		registerPanel.addChild(registerConfirmField);

		spritebutton = new SpriteButton("bt_login.png", 1);
		spritebutton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		spritebutton.setPosition(170.0F, 60.0F);
		spritebutton.setTitle("Đăng ký", "Arial-BoldMT", 15,
				j_2.ccc3(0, 0, 0));
		spritebutton.setClickTarget(this, "onBtRegisterClickReg");
		registerPanel.addChild(spritebutton);

		spritebutton = new SpriteButton("bt_login.png", 1);
		spritebutton.setAnchorPoint(c_2.ccp(0, 0));
		spritebutton.setPosition(c_2.ccp(58.0F, 60.0F));
		spritebutton.setTitle("Trở về",
				"Arial-BoldMT", 15, j_2.ccc3(0, 0, 0));
		spritebutton.setClickTarget(this, "onBtLoginClickReg");
		registerPanel.addChild(spritebutton);

		label = d_2.makeLabel("Chơi ngay bằng tài khoản máy",
				"Arial-BoldMT", 16);
		label.setAnchorPoint(c_2.ccp(1.0F, 0.0F));
		label.setPosition(c_2.ccp(width - 60, 8));
		label.setColor(j_2.ccc3(255, 255, 255));
		addChild(label);

		spritebutton = new SpriteButton("bt_quick_play.png", 1);
		spritebutton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		// Right-aligns the button 5 units from the edge, using the scaled content width. For
		// example, width 480, content width 100 and designScale 1 give x = 480 - 100 - 5 = 375.
		spritebutton.setPosition(c_2.ccp((width - spritebutton.getContentSize().a
				* GameBigOneScreen.designScale) - 5, 5));
		spritebutton.setClickTarget(this, "onBtQuickPlayClick");
		addChild(spritebutton);

		// hotlineText is still empty at this point in the constructor, so the label gets the
		// support number.
		if (hotlineText.length() == 0)
			hotlineText = "Hotline: " + GameBigOneScreen.supportPhone;
		else
			hotlineText = "";

		d_2 hotlineLabel = d_2.makeLabel(hotlineText,
				"Arial-BoldMT", 10.0F);
		hotlineLabel.setAnchorPoint(c_2.ccp(0, 0.0F));
		hotlineLabel.setPosition(c_2.ccp(3.0F, 2.0F));
		hotlineLabel.setColor(j_2.ccc3(200, 200, 200));
		addChild(hotlineLabel);

		label = d_2.makeLabel("Version: 1.0.7", "Arial-BoldMT", 10);
		label.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
		// Places the version label 33 units below the top, less the scaled hotline label height.
		// For example, height 320, label height 12 and scale 1 give y = 320 - 12 - 33 = 275.
		float h = height
				- hotlineLabel.getContentSize().b * GameBigOneScreen.designScale - 33;
		label.setPosition(c_2.ccp(3, h));
		label.setColor(j_2.ccc3(255, 255, 255));
		addChild(label);

		// Item ids are what onContextMenuClick switches on; there is no item with id 3.
		contextMenu = new ContextMenu();
		contextMenu.addItem(0, "Quên mật khẩu");
		contextMenu.addItem(1, "Quy định");
		contextMenu.addItem(2, "Xóa dữ liệu");
		contextMenu.addItem(4, "Gọi tổng đài");
		contextMenu.addItem(5, "Lỗi đăng nhập Facebook");
		contextMenu.onActivate();
		// The z order of 95 keeps the menu drawn over the panels and buttons added at the default
		// order.
		addChild(contextMenu, 95);

		contextMenu.setClickTarget(this, "onContextMenuClick");
	}

	/**
	 * The next getInstance builds a fresh layer, which re-reads userInfo for the prefilled fields.
	 */
	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Lazily creates the layer on first use and then returns the same object on each later call.
	 */
	public static LoginLayer getInstance() {
		if (instance == null)
			instance = new LoginLayer();

		return instance;
	}

	@Override
	public void messageBoxInputExecute(String inputText) {
		if (inputMode == 22) {
			String str2 = inputText.trim();
			if (str2.length() == 0) {
				GameBigOneScreen.showCNotifyMessage(-1,
						"Vui lòng nhập tên nick", this);
			} else if (!ByteUtils.isValidAccountName(str2)) {
				GameBigOneScreen
						.showCNotifyMessage(
								-1,
								"Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.",
								this);
			} else {
				GameBigOneScreen.userInfo.name = str2;
				GameBigOneScreen.c_request(this, 125, true,
						new Object[] { GameBigOneScreen.userInfo.name });

			}
		}
	}

	@Override
	public void onActivate() {
		// Pending messages and both sequence counters are reset together, so numbering starts at
		// zero for the next connection.
		GameBigOneScreen.pendingMessages.removeAllElements();
		GameBigOneScreen.lastSequence = 0;
		PacketWriter.sequence = 0;
		GameBigOneScreen.selectedIndex = -1;
		GameBigOneScreen.connectTimeout = 20000;
		GameBigOneScreen.readTimeout = 10000;
		GameBigOneScreen.pingCountdown = 200000;
		GameBigOneScreen.titleButtonsVisible = false;

		// The current connection is closed and nulled before closeAllPendingConnection, so no old
		// socket survives into the next login.
		if (GameBigOneScreen.connection != null) {
			GameBigOneScreen.connection.closeConnection(-1);
			GameBigOneScreen.connection = null;
		}

		ServerConnection.closeAllPendingConnection();

		h_2 animLayer = GameBigOneScreen.rootLayer
				.getChildByTag(16773125);
		if (animLayer != null)
			animLayer.setVisible(false);

		// Removes every node carrying these tags from the root layer, leaving nothing from a
		// previous game on screen.
		NodeUtil.removeAllChildByTag(GameBigOneScreen.rootLayer, 12779951, true);
		NodeUtil.removeAllChildByTag(GameBigOneScreen.rootLayer, 12942071, true);
		GameBigOneScreen.rootLayer.removeChildByTag(16773127, true);

		GameBigOneScreen.clearGameInstances();
		GameBigOneScreen.updateTitlePanelButtonVisible();
		// The base activation runs last, after all shared state has been reset.
		super.onActivate();
	}

	/**
	 * Checks run in order: empty nick, invalid nick, then empty password. The first two also clear
	 * the password field; an empty password keeps the nick. On success the typed account becomes
	 * userInfo with loginMode 0 and the remember flag taken from the checkbox.
	 */
	public void onBtLoginClick(Object obj) {
		String account = nickField.getText();
		if (account.length() == 0) {
			GameBigOneScreen.showCNotifyMessage(-1,
					"Vui lòng nhập tên nick", this);
			passwordField.clearText();
		} else if (!ByteUtils.isValidAccountName(account)) {
			GameBigOneScreen
					.showCNotifyMessage(
							-1,
							"Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.",
							this);
			passwordField.clearText();
		} else if (passwordField.getText().length() == 0) {
			GameBigOneScreen.showCNotifyMessage(-1,
					"Vui lòng nhập mật khẩu", this);
		} else {
			GameBigOneScreen.userInfo.name = nickField.getText();
			GameBigOneScreen.userInfo.password = passwordField.getText();
			GameBigOneScreen.userInfo.loginMode = 0;
			GameBigOneScreen.userInfo.externalLogin = false;
			GameBigOneScreen.userInfo.systemAccount = false;
			GameBigOneScreen.userInfo.rememberAccount = rememberCheck.isChecked();
			// Registration sends the same request 1, so loginMode is what separates a login from a
			// registration.
			GameBigOneScreen.c_request(this, 1, true, null);
		}

	}

	public void onBtLoginClickReg(Object obj) {
		// Resets the pressed button's scale and actions, so a running press effect does not leave
		// it resized, then swaps back to the login panel.
		SpriteButton button = (SpriteButton) obj;
		button.setScale(1.0F);
		button.stopAllActions();
		rightPanelAppear(loginPanel);
		rightPanelDisappear(registerPanel);
	}

	public void onBtLoginFacebookClick(Object obj) {
		FacebookHelper.getInstance().login();
	}

	/**
	 * Uses the device-derived account only when the name is 1 to 100 characters and the id is
	 * longer than 10. A 10-character id fails the check and falls through to the normal login
	 * checks on the typed fields.
	 */
	public void onBtQuickPlayClick(Object obj) {
		String name = ByteUtils.getSystemAccountName(AppDelegate.getInstance());
		String password = ByteUtils.getSysId(AppDelegate.getInstance());
		if (name.length() > 0 && name.length() <= 100 && password.length() > 10) {
			GameBigOneScreen.userInfo.name = name;
			GameBigOneScreen.userInfo.password = password;
			GameBigOneScreen.userInfo.loginMode = 0;
			GameBigOneScreen.userInfo.externalLogin = false;
			GameBigOneScreen.userInfo.systemAccount = true;
			GameBigOneScreen.userInfo.rememberAccount = true;
			// The device account is always marked systemAccount and remembered, which is why the
			// constructor skips prefilling it.
			GameBigOneScreen.c_request(this, 2048, true, null);
		} else {
			onBtLoginClick(null);
		}
	}

	public void onBtRegisterClick(Object obj) {
		// Mirrors onBtLoginClickReg in the other direction.
		SpriteButton button = (SpriteButton) obj;
		button.setScale(1.0F);
		button.stopAllActions();
		rightPanelAppear(registerPanel);
		rightPanelDisappear(loginPanel);
	}

	/**
	 * Checks in order: nick validity, password of at least 4 characters, a non-empty confirmation,
	 * then an exact match. For example, "abcd" confirmed as "abce" passes the length checks and is
	 * rejected as a mismatch. On success userInfo gets loginMode 2 and request 1 is sent.
	 */
	public void onBtRegisterClickReg(Object obj) {
		String account = registerNickField.getText();
		String password = registerPasswordField.getText();
		String confirmPassword = registerConfirmField.getText();
		if (!ByteUtils.isValidAccountName(account)) {
			GameBigOneScreen
					.showCNotifyMessage(
							-1,
							"Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.",
							this);
		} else if (password.length() < 4) {
			GameBigOneScreen
					.showCNotifyMessage(-1,
							"Vui lòng nhập mật khẩu có ít nhất 4 ký tự", this);
		} else if (confirmPassword.length() == 0) {
			GameBigOneScreen.showCNotifyMessage(-1,
					"Vui lòng nhập lại mật khẩu", this);
		} else if (!password.equals(confirmPassword)) {
			GameBigOneScreen.showCNotifyMessage(-1,
					"Mật khẩu nhập lại không trùng", this);
		} else {
			GameBigOneScreen.userInfo.name = account;
			GameBigOneScreen.userInfo.password = password;
			GameBigOneScreen.userInfo.loginMode = 2;
			GameBigOneScreen.userInfo.externalLogin = false;
			GameBigOneScreen.userInfo.systemAccount = false;
			GameBigOneScreen.c_request(this, 1, true, null);
		}
	}

	public void onContextMenuClick(Object menu) {
		ContextMenu contextMenu = (ContextMenu) menu;
		switch (contextMenu.selectedId) {
			case 0 :
				// Prefills the shared editor with the current nick and caps it at 100 characters.
				// The reply comes back through messageBoxInputExecute with mode 22.
				TextEditDialog editor = GameBigOneScreen.chatTextEditor;
				editor.setText(GameBigOneScreen.userInfo.name);
				editor.setMaxLength(100);
				showMessageInput(0, "Nick cần lấy lại mật khẩu", 22);
				break;
			case 1 :
				GameBigOneScreen.c_request(this, 124, true, null);
				break;
			case 2 :
				// Clears the stored info, cache and news locally; no request is sent.
				GameBigOneScreen.clearInfoData();
				GameBigOneScreen.clearCache();
				GameBigOneScreen.clearNews();
				GameBigOneScreen.showCNotifyMessage(-1,
						"Dữ liệu trong máy đã được xóa", this);
				break;
			case 4 :
				// Any failure to open the dialer is swallowed, so the item then does nothing
				// visible.
				try	{
					Intent intent = new Intent("android.intent.action.DIAL");
					intent.setData(Uri.parse("tel:" + GameBigOneScreen.supportPhone));
					AppDelegate.getInstance().startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case 5 :
				GameBigOneScreen.c_request(this, 2053, true, null);
				break;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		rightPanelAppear(loginPanel);
	}

	@Override
	public void onMenuButtonClicked(Object obj) {
		// The base handling runs first, then the context menu is toggled by the same click.
		super.onMenuButtonClicked(obj);
		contextMenu.onToggleMenu(obj);
	}

	public void rightPanelAppear(h_2 panel) {
		// The panel is hidden and set to half scale before the sequence runs, so it stays
		// invisible through the first step and only shows at the CCShow step before the final
		// action.
		panel.setVisible(false);
		l_2 sequence = l_2.actions(n.a.a.d.c_2.action_3(0.35F),
				CCShow.action(), k_2.action(0.35F,
						1.0F));

		panel.setScale(0.5F);
		panel.runAction(sequence);
	}

	public void rightPanelDisappear(h_2 panel) {
		// The reverse order: the first action runs while the panel is visible, CCHide follows, and
		// a final step runs on the hidden panel.
		panel.runAction(l_2.actions(k_2.action(0.35F,
				0.1F), CCHide.action(), n.a.a.d.c_2
				.action_3(0.35F)));
	}

	/**
	 * Sets only the login nick field; the registration nick is untouched.
	 */
	public void setAccountText(String text) {
		nickField.setText(text);
	}
}
