/*
 * Builds a two-tab account settings panel and keeps its controls in step with the shared user
 * info. The first tab holds sound, chat-block and invite-refusal checkboxes, two new-password
 * fields, and clear-data and logout buttons. The second tab holds a scrollable list of per-game
 * invite checkboxes. Each checkbox change only raises settingsChanged. onEnter reloads every
 * control from SoundManager and userInfo and clears the flag, and onPopupPanelClosed writes the
 * controls back through saveSettings only when the flag is set. One shared instance is reused
 * until clearInstance drops it.
 */
package vip.game.biggroup;

import static n.a.m.c_2.ccp;

import app.board.BoardScreen;
import app.board.SoundManager;

import java.util.Vector;

public class AccountSettingsPopup extends n.a.h.h_2 {
	/**
	 * Created lazily by getInstance; clearInstance sets it back to null, so the next getInstance
	 * call rebuilds every control from scratch.
	 */
	private static AccountSettingsPopup instance = null;
	
	app.input.TabBar tabPanel = new app.input.TabBar("popup_tab_bg.png", "tab1.png", 14);
	
	app.input.CheckBoxItem soundCheckBox;
    app.input.CheckBoxItem chatCheckBox;
    app.input.CheckBoxItem inviteCheckBox;
    
    /**
     * Set by onModifySettings and cleared by onEnter; it decides whether closing the popup saves
     * anything.
     */
    boolean settingsChanged;
    
    /**
     * Holds one CheckBoxItem per game slot, 22 in all, where index i stands for game id i + 1 and
     * invite bit i. Boxes for unsupported games are hidden but still stored, so indexes stay
     * aligned with the bits.
     */
    Vector gameCheckBoxes;
    
    app.input.EditTextField newPasswordField;
    app.input.EditTextField repeatPasswordField;
	
	public AccountSettingsPopup() {
		tabPanel.setAnchorPoint(ccp(0, 0));
		tabPanel.setPosition(ccp(0, 0));
		
		n.a.h.h_2 frontPanel = tabPanel.getFrontPanel();
		n.a.h.h_2 tab1Panel = n.a.h.h_2.node();
		tab1Panel.setAnchorPoint(ccp(0, 0));
		tab1Panel.setPosition(ccp(0, 0));
		tab1Panel.setContentSize(frontPanel.getContentSize());
		
		app.input.SpriteButton fbLogoutButton = new app.input.SpriteButton("bt.png", 1);
		fbLogoutButton.setTitle("Đ.xuất Face");
		fbLogoutButton.setClickTarget(this, "onLogoutFacebook");
		fbLogoutButton.setAnchorPoint(ccp(0, 0));
		// Places the button in the panel's top-right corner: content sizes are scaled by
		// animationSpeed, then a 20 margin is left on the right and 8 above.
		fbLogoutButton.setPosition(ccp(tab1Panel.getContentSize().a * GameBigOneScreen.animationSpeed - fbLogoutButton.getContentSize().a * GameBigOneScreen.animationSpeed - 20, tab1Panel.getContentSize().b * GameBigOneScreen.animationSpeed - 8 - fbLogoutButton.getContentSize().b * GameBigOneScreen.animationSpeed));
		// The hidden button stays in the node tree, so the layout below does not depend on whether
		// the account is linked.
		if (GameBigOneScreen.userInfo.facebookLinked == false) {
			fbLogoutButton.setVisible(false);
		}
		tab1Panel.addChild(fbLogoutButton);
		
		soundCheckBox = new app.input.CheckBoxItem("Bật âm thanh", n.a.m.j_2.ccc3(0, 0, 0), SoundManager.getInstance().soundEnabled);
		soundCheckBox.setCheckChangeTarget(this, "onModifySettings");
		soundCheckBox.setAnchorPoint(ccp(0, 0));
	    // Rows stack downward: each control's y is the previous control's y, minus 8, minus its
	    // own scaled height.
	    soundCheckBox.setPosition(ccp(15, tab1Panel.getContentSize().b * GameBigOneScreen.animationSpeed - 8 - soundCheckBox.getContentSize().b * GameBigOneScreen.animationSpeed));
	    tab1Panel.addChild(soundCheckBox);
	    
	    // flag 8: chat disabled
	    chatCheckBox = new app.input.CheckBoxItem("Cấm chat", n.a.m.j_2.ccc3(0, 0, 0), (GameBigOneScreen.userInfo.settingsFlags & 8) == 8);
	    chatCheckBox.setCheckChangeTarget(this, "onModifySettings");
	    chatCheckBox.setAnchorPoint(ccp(0, 0));
	    chatCheckBox.setPosition(ccp(15, soundCheckBox.getPosition().b - 8 - chatCheckBox.getContentSize().b * GameBigOneScreen.animationSpeed));
	    tab1Panel.addChild(chatCheckBox);
	    
	    // flag 0x10: game invitations refused
	    inviteCheckBox = new app.input.CheckBoxItem("Từ chối mời chơi", n.a.m.j_2.ccc3(0, 0, 0), (GameBigOneScreen.userInfo.settingsFlags & 0x10) == 16);
	    inviteCheckBox.setCheckChangeTarget(this, "onModifySettings");
	    inviteCheckBox.setAnchorPoint(ccp(0, 0));
	    inviteCheckBox.setPosition(ccp(15, chatCheckBox.getPosition().b - 8 - inviteCheckBox.getContentSize().b * GameBigOneScreen.animationSpeed));
	    tab1Panel.addChild(inviteCheckBox);
	    
	    tabPanel.addTab("Cấu hình", tab1Panel, 1);
		
		n.a.h.d_2 label1 = n.a.h.d_2.makeLabel("M.khẩu", "ArialMT", 14);
		label1.setAnchorPoint(ccp(0, 0));
	    label1.setPosition(ccp(15, inviteCheckBox.getPosition().b - 26));
	    label1.setColor(n.a.m.j_2.ccc3(0, 0, 0));
	    tab1Panel.addChild(label1);
	    
	    newPasswordField = new app.input.EditTextField("ArialMT");
	    // Both password fields share this text type and a 50-character limit.
	    newPasswordField.setTextType(0x00010000);
	    newPasswordField.setLimit(50);
	    newPasswordField.setAnchorPoint(ccp(0, 0));
	    newPasswordField.setPosition(ccp(15, label1.getPosition().b - newPasswordField.getContentSize().b * GameBigOneScreen.animationSpeed - 2));
	    tab1Panel.addChild(newPasswordField);
	    
	    n.a.h.d_2 label2 = n.a.h.d_2.makeLabel("Nhập lại mật khẩu", "ArialMT", 14);
	    label2.setAnchorPoint(ccp(0, 0));
	    // The repeat label sits 12 to the right of the first field's scaled right edge, on the
	    // same y as the first label.
	    label2.setPosition(ccp(newPasswordField.getPosition().a + newPasswordField.getContentSize().a * GameBigOneScreen.animationSpeed + 12, label1.getPosition().b));
	    label2.setColor(n.a.m.j_2.ccc3(0, 0, 0));
	    tab1Panel.addChild(label2);
	    
	    repeatPasswordField = new app.input.EditTextField("ArialMT");
	    repeatPasswordField.setTextType(0x00010000);
	    repeatPasswordField.setLimit(50);
	    repeatPasswordField.setAnchorPoint(ccp(0, 0));
	    repeatPasswordField.setPosition(ccp(label2.getPosition().a, label2.getPosition().b - repeatPasswordField.getContentSize().b * GameBigOneScreen.animationSpeed - 2));
	    tab1Panel.addChild(repeatPasswordField);
	    
	    app.input.SpriteButton changePasswordButton = new app.input.SpriteButton("bt.png", 1);
	    changePasswordButton.setTitle("Đổi mật khẩu");
	    changePasswordButton.setClickTarget(this, "onChangePassword");
	    changePasswordButton.setAnchorPoint(ccp(0, 0));
	    changePasswordButton.setPosition(ccp(repeatPasswordField.getPosition().a + repeatPasswordField.getContentSize().a * GameBigOneScreen.animationSpeed + 10, repeatPasswordField.getPosition().b - 3));
	    tab1Panel.addChild(changePasswordButton);
	    
	    app.input.SpriteButton clearDataButton = new app.input.SpriteButton("bt.png", 1);
	    clearDataButton.setTitle("Xóa dữ liệu");
	    clearDataButton.setClickTarget(this, "onClearData");
	    clearDataButton.setAnchorPoint(ccp(0, 0));
	    // Placed under the first password field, not under the repeat field.
	    clearDataButton.setPosition(ccp(15, newPasswordField.getPosition().b - 6 - clearDataButton.getContentSize().b * GameBigOneScreen.animationSpeed));
	    tab1Panel.addChild(clearDataButton);
	    
	    
	    
	    // game invite
	    n.a.f.b_2 gameInviteNode = n.a.f.b_2.node_2();
	    gameInviteNode.setAnchorPoint(ccp(0, 0));
	    gameInviteNode.setPosition(ccp(0, 0));
	    gameInviteNode.setContentSize(tabPanel.getFrontPanel().getContentSize());

	    n.a.h.d_2 inviteNoticeLabel = n.a.h.d_2.makeLabel("Hệ thống sẽ chỉ gửi lời mời chơi những trò chơi sau:", "ArialMT", 15);
	    inviteNoticeLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
	    inviteNoticeLabel.setAnchorPoint(ccp(0, 0));
	    inviteNoticeLabel.setPosition(ccp(14, gameInviteNode.getContentSize().b * GameBigOneScreen.animationSpeed - 10 - inviteNoticeLabel.getContentSize().b * GameBigOneScreen.animationSpeed));
	    gameInviteNode.addChild(inviteNoticeLabel);

	    float y = inviteNoticeLabel.getPosition().b - inviteNoticeLabel.getContentSize().b * GameBigOneScreen.animationSpeed - 10;

	    int count = 0;
	    gameCheckBoxes = new Vector();
	    // game ids start at 1, invite flag bits start at 0
	    for (int i = 0; i < 22; i++) {
	        // count is the visible row number. It is raised for every game and lowered again for
	        // an unsupported one, so a hidden box takes the same y as the next shown box. Example
	        // with games 1 and 3 supported and game 2 not: game 1 sits at y; game 2 sits hidden at
	        // y - 26 and count drops back to 1; game 3 also sits at y - 26.
	        count++;
	        app.input.CheckBoxItem checkBoxItem = new app.input.CheckBoxItem(BoardScreen.getGameTitle(i + 1), n.a.m.j_2.ccc3(0, 0, 0), (GameBigOneScreen.userInfo.gameInviteFlags & (1 << i)) > 0);
	        if (BoardScreen.isGameSupported(i + 1) == false) {
	            checkBoxItem.setVisible(false);
	        }
	        else {
	            // Only boxes for supported games report changes; hidden boxes keep the state read
	            // from gameInviteFlags.
	            checkBoxItem.setCheckChangeTarget(this, "onModifySettings");
	        }
	        gameCheckBoxes.add(checkBoxItem);
	        checkBoxItem.setAnchorPoint(ccp(0, 0));
	        checkBoxItem.setPosition(ccp(15, y - (count - 1) * 26));
	        gameInviteNode.addChild(checkBoxItem);

	        if (BoardScreen.isGameSupported(i + 1) == false) {
	            count--;
	        }
	    }

	    // enlarge the node so the whole list fits and shift all children up accordingly
	    float dltY = 338.f + inviteNoticeLabel.getContentSize().b * GameBigOneScreen.animationSpeed + 18.f - gameInviteNode.getContentSize().b * GameBigOneScreen.animationSpeed;
	    // dltY is chosen so the node's scaled height becomes 338 plus the scaled label height plus
	    // 18. Every child's y then gets dltY added, so the label stays at the top of the taller
	    // node. Example with animationSpeed 1, a label 18 high and a node 300 high: dltY = 338 +
	    // 18 + 18 - 300 = 74, and the new height is 374.
	    gameInviteNode.setContentSize(n.a.m.f_2.make(gameInviteNode.getContentSize().a, gameInviteNode.getContentSize().b + GameBigOneScreen.animationSpeed * dltY));

	    for (Object obj : gameInviteNode.getChildren()) {
	        ((n.a.h.h_2)obj).setPosition(ccp(((n.a.h.h_2)obj).getPosition().a, ((n.a.h.h_2)obj).getPosition().b + dltY));
	    }

		// The scroll view is 15 shorter than the tab's front panel and is raised by 15, leaving a
		// 15-high strip below the list.
		n.a.d.a.b_2 gameInviteScrollView = ByteUtils.createScrollViewForNode(gameInviteNode, n.a.m.f_2.make(frontPanel.getContentSize().a, frontPanel.getContentSize().b - GameBigOneScreen.animationSpeed * 15));
		gameInviteScrollView.setPosition(ccp(0, 15));
		tabPanel.addTab("Tôi chơi", gameInviteScrollView, 2);
		
		tabPanel.onActivate();
	    
	    // The popup takes the tab bar's size only after both tabs have been added.
	    setContentSize(tabPanel.getContentSize());
	    addChild(tabPanel);
	}
	
	public static void clearInstance() {
		instance = null;
	}
	
	public static AccountSettingsPopup getInstance() {
		if (instance == null) {
			instance = new AccountSettingsPopup();
		}
		return instance;
	}
	
	/**
	 * When a parent is set, it must be a ClosablePopup; any other parent type makes the cast throw
	 * ClassCastException.
	 */
	public void closePanel() {
		if (getParent() != null) {
			((app.input.ClosablePopup)getParent()).hidePopup();
		}
	}
	
	/**
	 * Checks run in order and only the first failure is reported. Example: "abc" is rejected as
	 * too short; "abcd" with an empty repeat asks for the repeat; "abcd" against "abce" reports a
	 * mismatch; "abcd" against "abcd" is sent.
	 */
	public void onChangePassword(Object sender) {
		String newPass = newPasswordField.getText();
		String reNewPass = repeatPasswordField.getText();
		
		if (newPass.length() < 4) {
			GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập mật khẩu có ít nhất 4 ký tự", null);
		}
		else if (newPass.length() > 0 && reNewPass.length() == 0) {
			GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập lại mật khẩu", null);
		}
		else if (newPass.length() > 0 && !newPass.equals(reNewPass)) {
			GameBigOneScreen.showCNotifyMessage(-1, "Mật khẩu nhập lại không trùng", null);
		}
		else {
			// Sends request 157 with the new password as its only argument, then blanks both
			// fields straight after issuing the request.
			GameBigOneScreen.c_request(null, 157, true, new Object[] { newPasswordField.getText() });
			newPasswordField.setText("");
			repeatPasswordField.setText("");
		}
	}
	
	public void onClearData(Object sender) {
		GameBigOneScreen.clearInfoData();
		GameBigOneScreen.clearCache();
		GameBigOneScreen.clearNews();
		GameBigOneScreen.showCNotifyMessage(-1, "Dữ liệu trong máy đã được xóa", null);
	}
	
	@Override
    public void onEnter() {
        super.onEnter();

        // Each showing starts with no pending changes. Every control is then reloaded from the
        // current sound setting and flag words, so edits left unsaved last time are discarded.
        settingsChanged = false;

        soundCheckBox.setChecked(SoundManager.getInstance().soundEnabled);
        chatCheckBox.setChecked((GameBigOneScreen.userInfo.settingsFlags & 8) == 8);
        inviteCheckBox.setChecked((GameBigOneScreen.userInfo.settingsFlags & 0x10) == 16);

        // Relies on the constructor having filled gameCheckBoxes with exactly 22 items.
        for (int i = 0; i < 22; i++) {
            ((app.input.CheckBoxItem)gameCheckBoxes.get(i)).setChecked((GameBigOneScreen.userInfo.gameInviteFlags & (1 << i)) > 0);
        }

        // The popup always reopens on the first tab.
        tabPanel.setActiveTab(0);
    }
	
	public void onLogoutFacebook(Object sender) {
		// Only shows a notify message with code 68; this method does not itself unlink the
		// account.
		GameBigOneScreen.showCNotifyMessage(68, "Bạn thực sự muốn thoát?", null);
	}
	
	public void onModifySettings(Object sender) {
        settingsChanged = true;
    }
	
	/**
	 * Saves only if some checkbox changed since onEnter; typing in the password fields does not
	 * raise the flag.
	 */
	public void onPopupPanelClosed(Object arg) {
        if (settingsChanged) {
            saveSettings();
        }
    }
	
	public void saveSettings() {
        // The sound change applies at once: enabling it loads all sound resources, and disabling
        // it removes the sound players.
        SoundManager.getInstance().soundEnabled = soundCheckBox.isChecked();
        if (SoundManager.getInstance().soundEnabled == true) {
            SoundManager.getInstance().loadAllSoundResource();
        }
        else {
            SoundManager.getInstance().removeSoundPlayers();
        }

        // The mask starts as all ones, then each of the 22 low bits is set or cleared from its
        // checkbox, so bits 22 to 31 always end up set. Example: with only games 1 and 3 checked,
        // bits 0 and 2 are set and bits 1 and 3 to 21 are cleared.
        GameBigOneScreen.userInfo.gameInviteFlags = 0xFFFFFFFF;
        for (int i = 0; i < 22; i++) {
            if (((app.input.CheckBoxItem)gameCheckBoxes.get(i)).isChecked()) {
                GameBigOneScreen.userInfo.gameInviteFlags |= (1 << i);
            }
            else {
                GameBigOneScreen.userInfo.gameInviteFlags &= ~(1 << i);
            }
        }

        // Only bits 8 and 0x10 of settingsFlags are changed; every other bit keeps its value.
        if (chatCheckBox.isChecked()) {
            GameBigOneScreen.userInfo.settingsFlags |= 8;
        }
        else {
            GameBigOneScreen.userInfo.settingsFlags &= ~8;
        }
        if (inviteCheckBox.isChecked()) {
            GameBigOneScreen.userInfo.settingsFlags |= 0x10;
        }
        else {
            GameBigOneScreen.userInfo.settingsFlags &= ~0x10;
        }

        // The local store is saved first. Request 32 is then sent with false, the invite bit mask,
        // and the chat and invite checkbox states.
        GameBigOneScreen.saveUserDataStore();

        GameBigOneScreen.c_request(null, 32, true, new Object[] { false, GameBigOneScreen.userInfo.gameInviteFlags, chatCheckBox.isChecked(), inviteCheckBox.isChecked() });
    }
}
