/*
 * Builds and runs a tabbed profile popup. One tab shows either the signed-in user's editable
 * account view or another user's read-only player view. A second tab holds a per-game ranking
 * list, shown only when flag 0x40 is clear, and a third tab holds invites. setUserData fills one
 * of the two views and hides the other, then setUserDataFinish wraps the shared instance in a
 * ClosablePopup. If an edit set contentChanged, closing that popup sends gender and status through
 * request 19. Button and list handlers send numbered requests with userId as the subject, and the
 * camera and image-picker callbacks upload a chosen avatar.
 */
package vip.game.biggroup;

import android.content.Intent;

import java.util.List;
import java.util.Vector;

import app.board.BoardScreen;
import app.social.MenuActions;
import app.input.ClosablePopup;
import app.input.EditTextField;
import app.input.ItemSpinner;
import app.input.ListItem;
import app.input.ListItem2;
import app.input.OptionMenu;
import app.input.PressButton;
import app.input.RichTextField;
import app.input.RichTextLabel;
import app.input.ScrollableListView;
import app.input.SpriteButton;
import app.input.TabBar;
import utils.FacebookHelper;

/**
 * Both the account view and the player view are built once, in the constructor, inside the same
 * tab node. Only their visibility changes per user.
 */
public class UserProfilePanel extends n.a.f.b_2 implements CameraCallback, FileListListener{
	TabBar tabPanel;
	n.a.f.b_2 accountTabNode;
	n.a.f.b_2 accountNode;
	n.a.f.b_2 playerNode;
	/**
	 * Stays -1 until setUserData runs. Afterwards it is the subject of the like, ranking and
	 * avatar requests, and it decides ownership in onICPhotoClicked.
	 */
	int userId = -1;
	/**
	 * Kept so onICPhotoClicked can open the photo viewer for a non-owner. It is compared with
	 * GameBigOneScreen.lastErrorCode, which is also the id the PhotoFrames are built with.
	 */
	int avatarNodeId;
	/**
	 * Shared panel returned by getInstance. setUserDataFinish puts this same object into the
	 * popup, so setUserData must have been called on it.
	 */
	private static UserProfilePanel instance = null;
	n.a.h.d_2 accountNameLabel;
	n.a.h.d_2 playerNameLabel;
	n.a.h.d_2 accountMoneyLabel;
	n.a.h.d_2 playerMoneyLabel;
	n.a.h.d_2 accountCoinLabel;
	n.a.h.d_2 playerCoinLabel;
	ItemSpinner genderSelector;
	n.a.h.d_2 playerGenderLabel;
	PhotoFrame accountAvatar;
	PhotoFrame playerAvatar;
	ScrollableListView rankList;
	RichTextField statusInput;
	/**
	 * Set by the gender and status change callbacks, cleared by onEnter and saveData. It decides
	 * whether closing the popup saves anything.
	 */
	boolean contentChanged;
	n.a.h.d_2 accountLevelLabel;
	n.a.h.d_2 playerLevelLabel;
	RichTextLabel playerStatusLabel;
	n.a.h.d_2 accountPercentLabel;
	n.a.h.d_2 playerPercentLabel;
	n.a.h.d_2 accountExpLabel;
	n.a.h.d_2 playerExpLabel;
	EditTextField phoneInput;
	SpriteButton facebookInviteButton;
	n.a.h.j_2 statusBackground;
    
    /**
     * Lazily creates the panel. After clearInstance, or after onEnterTransitionDidFinish clears
     * the reference, the next call builds a new panel.
     */
    public static UserProfilePanel getInstance(){
        if(instance==null){
            instance = new UserProfilePanel();
        }
        return instance;
    }
    public static void clearInstance(){
        instance = null;
    }
	/**
	 * The panel must be hosted by a ClosablePopup, as setUserDataFinish arranges. Any other parent
	 * makes the cast fail, and with no parent the hidePopup call gets a null.
	 */
	public void closePanel(){
        ClosablePopup pp = (ClosablePopup)getParent();
        pp.hidePopup();
    }
	public UserProfilePanel(){
		// The tab bar must exist first, because both createTab methods size and place their
		// content from tabPanel.getContentSize().
		tabPanel = new TabBar("popup_tab_bg.png", "tab1.png", 14);
		tabPanel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		tabPanel.setPosition(n.a.m.c_2.ccp(0, 0));
		
		accountTabNode = n.a.f.b_2.node_2();
		accountTabNode.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		accountTabNode.setPosition(n.a.m.c_2.ccp(0, 0));
		// Both views go into accountTabNode, each in its own wrapper that starts hidden.
		// setUserData later shows exactly one of them.
		createTabAccountPanel();
		createTabPlayerPanel();
		
		// The ranking list is built against the front panel of the tab bar, and setUserRates fills
		// it later.
		rankList = new ScrollableListView(tabPanel.getFrontPanel(), 8, 14, 0, 0);
		rankList.setItemSelectedTarget(this, "onRankItemSelected");
		
		n.a.h.h_2 invitePanel = n.a.h.h_2.node();
		invitePanel.setContentSize(tabPanel.getFrontPanel().getContentSize());
		invitePanel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		invitePanel.setPosition(n.a.m.c_2.ccp(10, 0));
		RichTextLabel invitePop = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(0, 0, 0), 15, invitePanel.getContentSize().a, 50*GameBigOneScreen.animationSpeed, 20);
		invitePop.setEmoParse(true);
		invitePop.setText("Mời bạn bè tham gia chơi Game bài online để nhận tiền thưởng. Nhập số điện thoại của người muốn mời và nhấn Gửi.");
		invitePop.setAnchorPoint(n.a.m.c_2.ccp(0, 1));
		// The text block hangs from its top edge, 10 units under the top of the front panel. The
		// phone field and the buttons below are then stacked downward from it.
		invitePop.setPosition(n.a.m.c_2.ccp(0, tabPanel.getFrontPanel().getContentSize().b*GameBigOneScreen.designScale-10));
		invitePanel.addChild(invitePop);
		
		//Edit text phone
		phoneInput = new EditTextField("ArialMT");
		phoneInput.setHintText("Điện thoại");
		phoneInput.setLimit(15);
		phoneInput.setTextType(3);
		phoneInput.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// y is the text's top minus its scaled height, minus the field's scaled height, minus a
		// 5-unit gap. This puts the field's bottom-left corner just under the text.
		phoneInput.setPosition(n.a.m.c_2.ccp(5, invitePop.getPosition().b-invitePop.getContentSize().b*GameBigOneScreen.designScale-phoneInput.getContentSize().b*GameBigOneScreen.designScale-5));
		invitePanel.addChild(phoneInput);
		
		SpriteButton openContactBtn = new SpriteButton("add_contact.png", 1);
		openContactBtn.setClickTarget(this, "onBtnAddContactPhoneClick");
		openContactBtn.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Sits 5 units right of the phone field's scaled width, on the same baseline.
		openContactBtn.setPosition(n.a.m.c_2.ccp(phoneInput.getPosition().a+phoneInput.getContentSize().a*GameBigOneScreen.designScale+5, phoneInput.getPosition().b));
		invitePanel.addChild(openContactBtn);
		//button invite
		SpriteButton invite = new SpriteButton("bt.png", 1);
		invite.setTitle("Gửi", "ArialMT", 15,  n.a.m.j_2.ccc3(255, 255, 255));
		invite.setClickTarget(this, "onBntInviteClick");
		invite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		invite.setPosition(n.a.m.c_2.ccp(5, phoneInput.getPosition().b-phoneInput.getContentSize().b*GameBigOneScreen.designScale-10));
		invitePanel.addChild(invite);
		//button fb invite
		facebookInviteButton= new SpriteButton("fb_button.png", 1);
		facebookInviteButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Stacked 10 units below the Gửi button in the same way. onEnter decides whether it is
		// shown.
		facebookInviteButton.setPosition(n.a.m.c_2.ccp(5, invite.getPosition().b-invite.getContentSize().b*GameBigOneScreen.designScale-10));
		facebookInviteButton.setTitle("Mời chơi", "ArialMT", 12,  n.a.m.j_2.ccc3(255, 255, 255), 10, 2);
		facebookInviteButton.setClickTarget(this, "onBtFacebookInviteClick");
		invitePanel.addChild(facebookInviteButton);
		
		// The integers are tab ids. The ranking tab (2) is skipped when flag 0x40 is set, so that
		// bar has only tabs 1 and 3.
		tabPanel.addTab("Tài khoản", accountTabNode, 1);
		if((GameBigOneScreen.userInfo.flags&0x40)==0)
			tabPanel.addTab("Thành tích", rankList, 2);
		tabPanel.addTab("Tặng bạn bè", invitePanel, 3);
		tabPanel.onActivate();
        
		// The panel takes the tab bar's size, so the popup that hosts it is sized from the bar.
		setContentSize(tabPanel.getContentSize());
		addChild(tabPanel);		
	}
	
	
	/**
	 * The account view is laid out with the avatar at y=0 and later rows at negative y. The loop
	 * further down lifts everything into positive space, and the node is then wrapped in a view of
	 * fixed height.
	 */
	public void createTabAccountPanel(){
		accountNode = n.a.f.b_2.node_2();
		
		accountAvatar = new PhotoFrame(GameBigOneScreen.lastErrorCode, "avatar_default.png");
		accountAvatar.setCSize(n.a.m.f_2.make(50*GameBigOneScreen.animationSpeed, 50*GameBigOneScreen.animationSpeed));
		PressButton accountAvatarBtn = new PressButton(accountAvatar);
		// Tapping the avatar goes to onICPhotoClicked. That handler offers a camera or a gallery
		// only to the owner.
		accountAvatarBtn.setClickTarget(this, "onICPhotoClicked");
		accountAvatarBtn.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		accountAvatarBtn.setPosition(n.a.m.c_2.ccp(10, 0));
		accountNode.addChild(accountAvatarBtn);


		accountLevelLabel = n.a.h.d_2.makeLabel("", "Arial-BoldMT", 12);
		accountLevelLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		accountLevelLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0));
		// Level, percent and exp are centred under the avatar at 20-unit steps. Exp is nudged 2
		// units right of the others.
		accountLevelLabel.setPosition(n.a.m.c_2.ccp(10+accountAvatarBtn.getContentSize().a*GameBigOneScreen.designScale/2, -20));
		accountNode.addChild(accountLevelLabel);
		
		accountPercentLabel = n.a.h.d_2.makeLabel("", "ArialMT", 12);
		accountPercentLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		accountPercentLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0));
		accountPercentLabel.setPosition(n.a.m.c_2.ccp(10+accountAvatarBtn.getContentSize().a*GameBigOneScreen.designScale/2, -40));
		accountNode.addChild(accountPercentLabel);
		
		accountExpLabel = n.a.h.d_2.makeLabel("", "ArialMT", 12);
		accountExpLabel.setColor(n.a.m.j_2.ccc3(120, 25, 25));
		accountExpLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0));
		accountExpLabel.setPosition(n.a.m.c_2.ccp(12+accountAvatarBtn.getContentSize().a*GameBigOneScreen.designScale/2, -60));
		accountNode.addChild(accountExpLabel);
		
		// The name label has a fixed 170 by 20 box, so long names stay inside the space before the
		// gender column.
		accountNameLabel = n.a.h.d_2.makeLabel("", 170, 20, n.a.h.f_2.LEFT, "ArialMT", 14);
		accountNameLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		accountNameLabel.setPosition(n.a.m.c_2.ccp(accountAvatarBtn.getPosition().a+accountAvatarBtn.getContentSize().a*GameBigOneScreen.designScale+5, accountAvatarBtn.getContentSize().b*GameBigOneScreen.designScale-18));
		accountNameLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		accountNode.addChild(accountNameLabel);

		accountMoneyLabel = n.a.h.d_2.makeLabel("0","ArialMT", 14);
		accountMoneyLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		accountMoneyLabel.setPosition(n.a.m.c_2.ccp(accountAvatarBtn.getPosition().a+accountAvatarBtn.getContentSize().a*GameBigOneScreen.designScale+35, accountAvatarBtn.getContentSize().b*GameBigOneScreen.designScale-36));
		accountMoneyLabel.setColor(n.a.m.j_2.ccc3(255, 0, 255));
		accountNode.addChild(accountMoneyLabel);

		accountCoinLabel = n.a.h.d_2.makeLabel("0","ArialMT", 14);
		accountCoinLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		accountCoinLabel.setPosition(n.a.m.c_2.ccp(accountMoneyLabel.getPosition().a, accountMoneyLabel.getPosition().b-20));
		accountCoinLabel.setColor(n.a.m.j_2.ccc3(200, 90, 0));
		accountNode.addChild(accountCoinLabel);
		
		// The two coin icons sit 20 units left of the money and coin labels. Each asks for a
		// different ranking in request 92: -1 for the money icon, -2 for the gold one.
		SpriteButton nodeCoin = new SpriteButton("xu_gold.png", 1, 2);
		nodeCoin.setClickTarget(this, "onBtnRankBalanceClick");
		nodeCoin.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		nodeCoin.setPosition(n.a.m.c_2.ccp(accountMoneyLabel.getPosition().a-20, accountMoneyLabel.getPosition().b+1));
		accountNode.addChild(nodeCoin);
		
		SpriteButton nodeCoinGold = new SpriteButton("xu_gold.png", 0, 2);
		nodeCoinGold.setClickTarget(this, "onBtnRankBalanceGoldClick");
		nodeCoinGold.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		nodeCoinGold.setPosition(n.a.m.c_2.ccp(accountCoinLabel.getPosition().a-20, accountCoinLabel.getPosition().b+1));
		accountNode.addChild(nodeCoinGold);
		
		// flag 0x40 hides balances and payment features
		if((GameBigOneScreen.userInfo.flags&0x40)>0){
			accountMoneyLabel.setVisible(false);
			accountCoinLabel.setVisible(false);
			nodeCoin.setVisible(false);
			nodeCoinGold.setVisible(false);
		}
		
		n.a.h.d_2 genderPrompt = n.a.h.d_2.makeLabel("Giới tính", "ArialMT", 14);
		genderPrompt.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The gender column starts 180 units right of the avatar's scaled edge, on the name
		// label's row.
		genderPrompt.setPosition(n.a.m.c_2.ccp(accountAvatarBtn.getPosition().a+accountAvatarBtn.getContentSize().a*GameBigOneScreen.designScale+180, accountNameLabel.getPosition().b));
		genderPrompt.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		accountNode.addChild(genderPrompt);
		
		genderSelector = new ItemSpinner();
		genderSelector.setValueChangeTarget(this, "onModifyAccountContent");
		genderSelector.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		genderSelector.setPosition(n.a.m.c_2.ccp(genderPrompt.getPosition().a, genderPrompt.getPosition().b-genderSelector.getContentSize().b*GameBigOneScreen.designScale-2));
		// Item order -1, 0, 1 maps to index 0, 1, 2. setUserData depends on this when it selects
		// gender+1.
		genderSelector.addItem(-1, " ");
		genderSelector.addItem(0, "Nam");
		genderSelector.addItem(1, "Nữ");
		// Only the default selection. setUserData replaces it with the stored gender.
		genderSelector.selectItem(0);
		accountNode.addChild(genderSelector);
		
		SpriteButton encashNode = new SpriteButton("encash_btn.png", 1);
		encashNode.setTitle("Nạp tiền", "ArialMT", 14,  n.a.m.j_2.ccc3(255, 255, 255));
		encashNode.setClickTarget(this, "onBtnEncashClick");
		encashNode.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Right-aligned: 20 units in from the tab bar's scaled right edge, on the money label's
		// row.
		encashNode.setPosition(n.a.m.c_2.ccp(tabPanel.getContentSize().a*GameBigOneScreen.designScale-encashNode.getContentSize().a*GameBigOneScreen.designScale-20, accountAvatarBtn.getContentSize().b*GameBigOneScreen.designScale-36));
		if((GameBigOneScreen.userInfo.flags&0x40)>0)
			encashNode.setVisible(false);
		accountNode.addChild(encashNode);
		
		n.a.h.d_2 statusPrompt = n.a.h.d_2.makeLabel("Bạn đang nghĩ gì?", "ArialMT", 14);
		statusPrompt.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		statusPrompt.setPosition(n.a.m.c_2.ccp(accountAvatarBtn.getContentSize().a*GameBigOneScreen.designScale+30, -26));
		statusPrompt.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		accountNode.addChild(statusPrompt);
		
		statusInput = new RichTextField("ArialMT", 360);
		// Editing the status, like changing gender, only sets contentChanged. Nothing is sent
		// until the popup closes.
		statusInput.setTextChangeTarget(this, "onModifyAccountContent");
		statusInput.setEmoParse(true);
		statusInput.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		statusInput.setPosition(n.a.m.c_2.ccp(statusPrompt.getPosition().a, statusPrompt.getPosition().b-statusInput.getContentSize().b*GameBigOneScreen.designScale-2));
		accountNode.addChild(statusInput);
		
		// Height is the avatar's height, plus the depth of the status field below zero, plus 20
		// units of margin. For example, with both scales at 1, an avatar 50 high and the status
		// field at y=-60, the height is 50+60+20=130.
		accountNode.setContentSize(n.a.m.f_2.make(tabPanel.getContentSize().a, accountAvatarBtn.getContentSize().b-statusInput.getPosition().b*GameBigOneScreen.animationSpeed+20*GameBigOneScreen.animationSpeed));
		accountNode.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		accountNode.setPosition(n.a.m.c_2.ccp(0, 0));
		
		// Lifts every child by contentHeight − avatarHeight − 10. With the numbers above, that is
		// 130−50−10=70: the avatar moves from 0 to 70 and the status field from -60 to 10.
		for(n.a.h.h_2 child:(List<n.a.h.h_2>)accountNode.getChildren()){
			child.setPosition(n.a.m.c_2.ccp(child.getPosition().a, child.getPosition().b+accountNode.getContentSize().b*GameBigOneScreen.designScale-accountAvatarBtn.getContentSize().b*GameBigOneScreen.designScale-10));
		}

		// The visible window is the tab bar's height minus 58 units, so it fits under the tab
		// headers.
		n.a.m.f_2 ngnNodeSize = n.a.m.f_2.make(accountNode.getContentSize().a, tabPanel.getContentSize().b-58*GameBigOneScreen.animationSpeed);
		n.a.d.a.b_2 ngnParent = n.a.d.a.b_2.view(n.a.m.f_2.zero());
		ngnParent.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The offset is windowHeight − contentHeight, which aligns the top of the content with the
		// top of the window. For example, a 200-high window and 130-high content give an offset of
		// 70.
		ngnParent.setContentOffset(n.a.m.c_2.ccp(0, ngnNodeSize.b*GameBigOneScreen.designScale-accountNode.getContentSize().b*GameBigOneScreen.designScale));
		ngnParent.setPosition(n.a.m.c_2.ccp(3, 15));
		ngnParent.l = 2;
		ngnParent.setContentSize(accountNode.getContentSize());
		ngnParent.setViewSize(ngnNodeSize);
		// Starts hidden. setUserData shows either this wrapper or the player one, never both.
		ngnParent.setVisible(false);
		ngnParent.addChild(accountNode);
		accountTabNode.addChild(ngnParent);
	}
	/**
	 * Mirrors the account view but has no inputs. Gender is a plain label, the status is a
	 * read-only rich text over a background sprite, and the coin labels have no clickable icons.
	 */
	public void createTabPlayerPanel(){
		playerNode = n.a.f.b_2.node_2();
		
		playerAvatar = new PhotoFrame(GameBigOneScreen.lastErrorCode, "avatar_default.png");
		playerAvatar.setCSize(n.a.m.f_2.make(50*GameBigOneScreen.animationSpeed, 50*GameBigOneScreen.animationSpeed));
		// The avatar button gets no click target here, so tapping the player view's avatar does
		// nothing.
		PressButton playerAvatarBtn = new PressButton(playerAvatar);
		playerAvatarBtn.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		playerAvatarBtn.setPosition(n.a.m.c_2.ccp(10, 0));
		this.playerNode.addChild(playerAvatarBtn);
		
		
		playerLevelLabel = n.a.h.d_2.makeLabel("", "Arial-BoldMT", 12);
		playerLevelLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		playerLevelLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0));
		playerLevelLabel.setPosition(n.a.m.c_2.ccp(10+playerAvatarBtn.getContentSize().a*GameBigOneScreen.designScale/2, -20));
		playerNode.addChild(playerLevelLabel);
		
		playerPercentLabel = n.a.h.d_2.makeLabel("", "ArialMT", 12);
		playerPercentLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		playerPercentLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0));
		playerPercentLabel.setPosition(n.a.m.c_2.ccp(10+playerAvatarBtn.getContentSize().a*GameBigOneScreen.designScale/2, -40));
		playerNode.addChild(playerPercentLabel);
		
		playerExpLabel = n.a.h.d_2.makeLabel("", "ArialMT", 12);
		playerExpLabel.setColor(n.a.m.j_2.ccc3(120, 25, 25));
		playerExpLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0));
		playerExpLabel.setPosition(n.a.m.c_2.ccp(12+playerAvatarBtn.getContentSize().a*GameBigOneScreen.designScale/2, -60));
		playerNode.addChild(playerExpLabel);
		
		playerNameLabel = n.a.h.d_2.makeLabel("", 170, 20, n.a.h.f_2.LEFT, "ArialMT", 15);
		playerNameLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		playerNameLabel.setPosition(n.a.m.c_2.ccp(playerAvatarBtn.getPosition().a+playerAvatarBtn.getContentSize().a*GameBigOneScreen.designScale+5, playerAvatarBtn.getContentSize().b*GameBigOneScreen.designScale-18));
		playerNameLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		playerNode.addChild(playerNameLabel);

		playerMoneyLabel = n.a.h.d_2.makeLabel("0","ArialMT", 14);
		playerMoneyLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		playerMoneyLabel.setPosition(n.a.m.c_2.ccp(playerAvatarBtn.getPosition().a+playerAvatarBtn.getContentSize().a*GameBigOneScreen.designScale+5, playerAvatarBtn.getContentSize().b*GameBigOneScreen.designScale-36));
		playerMoneyLabel.setColor(n.a.m.j_2.ccc3(255, 0, 255));
		playerNode.addChild(playerMoneyLabel);

		playerCoinLabel = n.a.h.d_2.makeLabel("0","ArialMT", 14);
		playerCoinLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		playerCoinLabel.setPosition(n.a.m.c_2.ccp(playerMoneyLabel.getPosition().a, playerMoneyLabel.getPosition().b-20));
		playerCoinLabel.setColor(n.a.m.j_2.ccc3(200, 90, 0));
		playerNode.addChild(playerCoinLabel);
		
		if((GameBigOneScreen.userInfo.flags&0x40)>0){
			playerMoneyLabel.setVisible(false);
			playerCoinLabel.setVisible(false);
		}
		
		n.a.h.d_2 genderPrompt = n.a.h.d_2.makeLabel("Giới tính", "ArialMT", 14);
		genderPrompt.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		genderPrompt.setPosition(n.a.m.c_2.ccp(playerAvatarBtn.getPosition().a+playerAvatarBtn.getContentSize().a*GameBigOneScreen.designScale+180, playerNameLabel.getPosition().b));
		genderPrompt.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		playerNode.addChild(genderPrompt);
		
		playerGenderLabel = n.a.h.d_2.makeLabel("Giới tính", "ArialMT", 14);
		playerGenderLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		playerGenderLabel.setPosition(n.a.m.c_2.ccp(genderPrompt.getPosition().a+genderPrompt.getContentSize().a*GameBigOneScreen.designScale+5, genderPrompt.getPosition().b));
		playerGenderLabel.setColor(n.a.m.j_2.ccc3(80, 0, 255));
		this.playerNode.addChild(playerGenderLabel);
		
		statusBackground = n.a.h.j_2.sprite("wayt_bg.png");
		statusBackground.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The background hangs below the avatar row: its top sits 12 units above y=0. The status
		// text is placed inside it, measured from its top edge.
		statusBackground.setPosition(n.a.m.c_2.ccp(playerAvatarBtn.getPosition().a+playerAvatarBtn.getContentSize().a*GameBigOneScreen.designScale+10, 12-statusBackground.getContentSize().b*GameBigOneScreen.designScale));
		playerNode.addChild(statusBackground);
		
		playerStatusLabel = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(80, 0, 0), 14, statusBackground.getContentSize().a-20*GameBigOneScreen.animationSpeed, statusBackground.getContentSize().b, 20);
		playerStatusLabel.setEmoParse(true);
		playerStatusLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		playerStatusLabel.setPosition(n.a.m.c_2.ccp(15, statusBackground.getContentSize().b*GameBigOneScreen.designScale-playerStatusLabel.getContentSize().b*GameBigOneScreen.designScale-9));
		statusBackground.addChild(playerStatusLabel);
		
		// Height is only the avatar's height plus 20 units. The status box extends below zero and
		// is not counted.
		playerNode.setContentSize(n.a.m.f_2.make(tabPanel.getContentSize().a, 0*GameBigOneScreen.animationSpeed+playerAvatarBtn.getContentSize().b+20*GameBigOneScreen.animationSpeed));
		playerNode.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		playerNode.setPosition(n.a.m.c_2.ccp(0, 0));
		
		// Same lift as in the account view: contentHeight − avatarHeight − 10, which with these
		// numbers is 10 units.
		for(n.a.h.h_2 child:(List<n.a.h.h_2>)playerNode.getChildren()){
			child.setPosition(n.a.m.c_2.ccp(child.getPosition().a, child.getPosition().b+playerNode.getContentSize().b*GameBigOneScreen.designScale-playerAvatarBtn.getContentSize().b*GameBigOneScreen.designScale-10));
		}
		
		n.a.m.f_2 ngnNodeSize = n.a.m.f_2.make(playerNode.getContentSize().a, tabPanel.getContentSize().b-58*GameBigOneScreen.animationSpeed);
		n.a.d.a.b_2 ngnParent = n.a.d.a.b_2.view(n.a.m.f_2.zero());
		playerNode.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		playerNode.setPosition(n.a.m.c_2.ccp(0, 0));
		ngnParent.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		ngnParent.d = true;
		ngnParent.setClipToBounds(true);
		// Again aligns the top of the content with the top of the window. Unlike the account
		// wrapper, this one clips to its bounds.
		ngnParent.setContentOffset(n.a.m.c_2.ccp(0, ngnNodeSize.b*GameBigOneScreen.designScale-playerNode.getContentSize().b*GameBigOneScreen.designScale));
		ngnParent.setPosition(n.a.m.c_2.ccp(3, 15));
		ngnParent.l = 2;
		ngnParent.setContentSize(playerNode.getContentSize());
		ngnParent.setViewSize(ngnNodeSize);
		ngnParent.setVisible(false);
		ngnParent.addChild(playerNode);
		accountTabNode.addChild(ngnParent);
		
	}
	
	@Override
	public void onEnter(){
		super.onEnter();
		tabPanel.onActivate();
		n.a.m.f_2 ngnNodeSize = n.a.m.f_2.make(accountNode.getContentSize().a, tabPanel.getContentSize().b-58*GameBigOneScreen.animationSpeed);
		accountNode.setPosition(n.a.m.c_2.ccp(0, 0));
		playerNode.setPosition(n.a.m.c_2.ccp(0, 0));
		((n.a.d.a.b_2)accountNode.getParent().getParent()).setContentOffset(n.a.m.c_2.ccp(0, ngnNodeSize.b*GameBigOneScreen.designScale-accountNode.getContentSize().b*GameBigOneScreen.designScale));
		((n.a.d.a.b_2)playerNode.getParent().getParent()).setContentOffset(n.a.m.c_2.ccp(0, ngnNodeSize.b*GameBigOneScreen.designScale-playerNode.getContentSize().b*GameBigOneScreen.designScale));
		
		rankList.onActivate();
		if(GameBigOneScreen.userInfo.facebookEnabled){
			facebookInviteButton.setVisible(true);
		}else{
			facebookInviteButton.setVisible(false);
		}
		// Cleared on each entry, so only edits made while the panel is open cause a save when it
		// closes.
		contentChanged = false;
	}
	@Override
	public void onEnterTransitionDidFinish(){
		instance = null;
	}
	/**
	 * Target of the ClosablePopup close box. It saves only when a gender or status change was
	 * recorded.
	 */
	public void onPopupPanelClosed(final Object sender){
		if(contentChanged)
			saveData();
	}
	/**
	 * Ownership is decided by comparing uid with the signed-in user's id. Only some of the
	 * parameters are used: name, status, gender, avatar, level, exp, percent, money and coin.
	 */
	public void setUserData(final int uid, final String displayName, final String statusName, 
			final int gender,final int avatarNodeId, final int level, final int exp, final int percent,
			final int inMoney, final int coin, final String pnum1, final int pnumType1, 
			final int pnumFactory1, final int balance1, final String pnum2, final String code1,
			final String name1, final String cardImgUrl, final int gcharge, final int giftPoint, final int messager) {
		this.userId = uid;
		boolean isOwner = GameBigOneScreen.userInfo.userId==uid;
		this.avatarNodeId = avatarNodeId;
		if(!isOwner){
			// Another user's profile: the account wrapper is hidden and the read-only player
			// wrapper is shown.
			this.accountNode.getParent().getParent().setVisible(false);
			this.playerNode.getParent().getParent().setVisible(true);
			this.playerNameLabel.setString(displayName);
			this.playerAvatar.resetPhoto(avatarNodeId);
			
			playerLevelLabel.setString("Level: "+level);
			playerPercentLabel.setString(percent+"%");
			playerExpLabel.setString("Exp: "+exp);
			// Money gets a "$" prefix and coin a "G" suffix, both formatted by ByteUtils with '.'
			// as the separator.
			playerMoneyLabel.setString("$"+ByteUtils.getDisplayAmount(inMoney, '.'));
			playerCoinLabel.setString(ByteUtils.getDisplayAmount(coin, '.')+"G");
			// The coin label is moved to sit 5 units right of the money label. The money text's
			// width varies, so the coin label cannot have a fixed x.
			playerCoinLabel.setPosition(n.a.m.c_2.ccp(playerMoneyLabel.getPosition().a+playerMoneyLabel.getContentSize().a*GameBigOneScreen.designScale+5, playerMoneyLabel.getPosition().b));
			String strGender = "";
			// -1 shows "Không nêu" and 0 shows "Nam". Every other value, not just 1, shows "Nữ".
			if(gender==-1)
				strGender="Không nêu";
			else if(gender==0)
				strGender="Nam";
			else strGender="Nữ";
			playerGenderLabel.setString(strGender);
			this.playerStatusLabel.setEmoParse(true);
			// Widens the status text to 650 before setting it. The label is then repositioned so
			// its top stays 9 units under the background's top.
			this.playerStatusLabel.setWidth(650);
			this.playerStatusLabel.setText(statusName);
			playerStatusLabel.setPosition(n.a.m.c_2.ccp(playerStatusLabel.getPosition().a, statusBackground.getContentSize().b*GameBigOneScreen.designScale-playerStatusLabel.getContentSize().b*GameBigOneScreen.designScale-9));
			
			playerNode.setContentSize(n.a.m.f_2.make(playerNode.getContentSize().a, playerNode.getContentSize().b+0*GameBigOneScreen.animationSpeed));
			for(n.a.h.h_2 child:(List<n.a.h.h_2>)playerNode.getChildren()){
				child.setPosition(n.a.m.c_2.ccp(child.getPosition().a, child.getPosition().b+0));
			}
			
			n.a.m.f_2 ngnNodeSize = n.a.m.f_2.make(playerNode.getContentSize().a, tabPanel.getContentSize().b-58*GameBigOneScreen.animationSpeed);
			playerNode.setPosition(n.a.m.c_2.ccp(0, 0));
			((n.a.d.a.b_2)playerNode.getParent().getParent()).setContentSize(playerNode.getContentSize());
			((n.a.d.a.b_2)playerNode.getParent().getParent()).setViewSize(ngnNodeSize);
			
		}else{
			// Viewing one's own profile also writes money and avatar back into the global
			// userInfo.
			GameBigOneScreen.userInfo.money = inMoney;
			GameBigOneScreen.userInfo.avatar = avatarNodeId;
			
			this.accountNode.getParent().getParent().setVisible(true);
			this.playerNode.getParent().getParent().setVisible(false);
			
			this.accountNameLabel.setString(displayName);
			this.accountAvatar.resetPhoto(avatarNodeId);
			accountLevelLabel.setString("Level: "+level);
			accountPercentLabel.setString(percent+"%");
			accountExpLabel.setString("Exp: "+exp);
			this.accountMoneyLabel.setString(ByteUtils.getDisplayAmount(inMoney, '.'));
			this.accountCoinLabel.setString(ByteUtils.getDisplayAmount(coin, '.'));
			// The spinner holds -1, 0, 1 at indexes 0, 1, 2, so index gender+1 selects it: gender
			// -1 becomes index 0, gender 1 becomes index 2.
			this.genderSelector.setCurrentIndex(gender+1);
			this.statusInput.setText(statusName);
		}
	}
	/**
	 * Must follow setUserData. It shows the shared instance in a new ClosablePopup on the root
	 * layer, and closing that popup goes to onPopupPanelClosed.
	 */
	public void setUserDataFinish(){
		ClosablePopup popup = new ClosablePopup();
		popup.setClosedBoxTarget(this, "onPopupPanelClosed");
		popup.setPanel(getInstance());
		popup.setTitle("Tài khoản");
		popup.showPopup(GameBigOneScreen.rootLayer);
	}
	public void setUserAvatars(final int uid, final ListItem[] ls){
	}
	public void setUserGifts(final int uid, final ListItem[] ls){
	}
	
	/**
	 * Keeps only the items whose gameId BoardScreen reports as supported, then hands them to the
	 * ranking list. An empty array yields an empty list.
	 */
	public void setUserRates(final GameRankItem[] ls){
		Vector<ListItem2> rates = new Vector();
		for(int i=0; i<ls.length; i++){
			if(BoardScreen.isGameSupported(ls[i].gameId))
				rates.add(ls[i]);
		}
		rankList.setList(rates, tabPanel.getFrontPanel());
	}
	
	
	//Event
	public void onBtnLikeClick(final Object sender){
		// Request 137 with userId and a byte: 0 from this like handler, 1 from the dislike handler
		// below.
		GameBigOneScreen.c_request(null, 137, true, new Object[]{Integer.valueOf(userId), Byte.valueOf((byte)0)});
	}
	public void onBtnDLikeClick(final Object sender){
		//DLike
		GameBigOneScreen.c_request(null, 137, true, new Object[]{Integer.valueOf(userId), Byte.valueOf((byte)1)});
	}
	public void onAvatarSeeMoreBtnClick(final Object sender){
		
	}
	public void onGiftSeeMoreBtnClick(final Object sender){
		
	}
	public void setLikeInc(final boolean likeInc){
	}
	public void onModifyAccountContent(final Object sender){
		contentChanged = true;
	}
	/**
	 * Reads gender and the trimmed status from the account view. It sends request 19 with the
	 * user's name and these two values, and fills the remaining slots with -1 for paymentType,
	 * factory and gcharge and empty strings elsewhere.
	 */
	public void saveData(){
		int gender = genderSelector.getCurrentValue();
		String wayt = this.statusInput.getText().trim();
		Integer paymentType = -1;
		Integer factory =-1;
		Integer gcharge = -1;
		GameBigOneScreen.c_request(null, 19, true,
				new Object[]{GameBigOneScreen.userInfo.name, wayt, Integer.valueOf(gender), "", "", paymentType, 
				factory, gcharge, "", "", "", ""});
		// Cleared once the request is sent, so a second close without new edits sends nothing.
		contentChanged = false;
	}

	//User account
	public void onICPhotoClicked(final Object sender){
		// The owner gets a camera/gallery menu with item ids 2 and 3. For anyone else, the photo
		// viewer opens only when avatarNodeId differs from lastErrorCode.
		if(GameBigOneScreen.userInfo.userId==userId){
			OptionMenu option=new OptionMenu("Lựa chọn");
			option.addItem(2, "Chụp ảnh", "avatar_store.png", 1, 4);
			option.addItem(3, "Lấy từ điện thoại", "avatar_store.png", 2, 4);
			option.onActivate();
			option.setClickTarget(this, "onOptionMenuAccount");
			option.openOptionMenu(GameBigOneScreen.rootLayer);
		}else if(avatarNodeId!=GameBigOneScreen.lastErrorCode){
			PhotoViewScreen.getInstance().setParentB1(null);
			PhotoViewScreen.getInstance().viewPhotoByNodeID(avatarNodeId, userId, null,(byte) 0, false, null, (byte)1, (byte)1, true);
		}
	}
	public void onOptionMenuAccount(final Object sender){
		OptionMenu option=(OptionMenu)sender;
		// Both choices need bit 1 of the user flags. Without it, notification 28 is shown instead.
		if(option.selectedId == 2){
			if((GameBigOneScreen.userInfo.flags&1)>0)
				{	
					CameraManager instance = CameraManager.getInstance();
					// Type 22 must match the check in setCameraData, or the captured image is
					// ignored.
					instance.setType(22);
					instance.setCameraCaller(this);
					instance.startCamera();
				}
				else
					GameBigOneScreen.showCNotifyMessage(28, "Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?", null);
		}
		else if(option.selectedId == 3){
			if((GameBigOneScreen.userInfo.flags&1)>0)
			{
			    ImagePicker instance = ImagePicker.getInstance();
			    // Type 32 must match the check in setListFileData, or the picked file is ignored.
			    instance.setType(32);
			    instance.setListFileCaller(this);
			    instance.startListFile();
			}
			else
			{	
				GameBigOneScreen.showCNotifyMessage(28, "Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?", null);
			}
		}
	}
	@Override
	public void setCameraData(final int type, final Object data){
		if(type == 22){
			final byte[] imgData=(byte[])data;
			// The expected upload length is the image size plus 5 plus
			// MenuActions.headerLength. For example, a 1000-byte image gives 1005 +
			// headerLength. Request 59 announces the byte count before the raw bytes are
			// sent, so these calls must stay in this order.
			ImagePicker.getInstance().setTotalFileLength(5+MenuActions.headerLength+imgData.length);
			GameBigOneScreen.c_request(null, 59, false, new Object[]{Byte.valueOf((byte)0), Integer.valueOf(imgData.length)});
			GameBigOneScreen.connection.sendData(imgData);
		}
	}
	@Override
	public void setListFileData(final int type, final Object data){
		// Uses the same length bookkeeping and request order as setCameraData, for images picked
		// from storage.
		if(type == 32){
			final byte[] imgData=(byte[])data;
			ImagePicker.getInstance().setTotalFileLength(5+MenuActions.headerLength+imgData.length);
			GameBigOneScreen.c_request(null, 59, false, new Object[]{Byte.valueOf((byte)0), Integer.valueOf(imgData.length)});
			GameBigOneScreen.connection.sendData(imgData);
		}
	}
	public void setActiveTab(final int index){
		tabPanel.setActiveTab(index);
	}
	public void onRankItemSelected(final Object sender){
		// Every list item that is not selected has cancelMove called on it, so only the selected
		// row keeps its moved state.
		for(ListItem2 item:(Vector<ListItem2>)rankList.getListItem()){
			if(!item.selected)
				item.cancelMove();
		}
		Object item = rankList.selectedItem;
		if(item!=null){
			GameRankItem rateItem = (GameRankItem)item;
			// Request 92 takes the row's game id and userId. It is sent only while the row's
			// notice is not visible.
			if(rateItem.getNoticeVisible()==false)
				GameBigOneScreen.c_request(null, 92, true, new Object[]{Integer.valueOf(rateItem.getGame()), Integer.valueOf(userId)});
		}
	}
	public void onBtnRankBalanceClick(final Object sender){
		GameBigOneScreen.c_request(null, 92, true, new Object[]{Integer.valueOf(-1), Integer.valueOf(userId)});
	}
	public void onBtnRankBalanceGoldClick(final Object sender){
		GameBigOneScreen.c_request(null, 92, true, new Object[]{Integer.valueOf(-2), Integer.valueOf(userId)});
	}
	public void onBntInviteClick(final Object sender){
		// The trimmed number is checked in order: an empty field gets a prompt, a number rejected
		// by ByteUtils.isPhoneNumber gets an error, and only a valid number is sent as request 40.
		String phone = phoneInput.getText().trim();
		if(phone.length()==0)
			GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập số điện thoại người nhận", null);
		else{
			if(ByteUtils.isPhoneNumber(phone))
				GameBigOneScreen.c_request(null, 40, true, new Object[]{phone});
			else
				GameBigOneScreen.showCNotifyMessage(-1, "Số điện thoại không hợp lệ", null);
		}
	}
	public void onBtFacebookInviteClick(final Object sender){
		FacebookHelper.getInstance().inviteFriendNoLogin();
	}
	public void setInvitePhoneNumber(final String mobile){
		phoneInput.setText(mobile);
	}
	public void onBtnAddContactPhoneClick(final Object sender){
		// Opens the system contact picker. Request code 3 identifies this pick when its result
		// comes back to the activity.
		Intent pickContactIntent = new Intent(Intent.ACTION_PICK);
		pickContactIntent.setType("vnd.android.cursor.dir/contact");
		AppDelegate.getInstance().startActivityForResult(pickContactIntent, 3);
	}	
	public void onBtnEncashClick(final Object sender){
		// Closes this popup before switching TopupShopPanel to tab 0 and sending request 5.
		closePanel();
		TopupShopPanel.getInstance().setActiveTab(0);
		GameBigOneScreen.c_request(null, 5, true, null);
		
	}
}
