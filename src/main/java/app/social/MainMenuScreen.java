/*
 * Builds and runs a twelve-button grid screen that sends the user to feed, notifications, inbox,
 * requests, groups, profile, friends, albums, search, blogs and contacts. A single shared instance
 * is created lazily by getInstance and dropped by clearInstance. Each button's user data picks its
 * case in chooseExecute, and its tag, user data plus alertTagBase, lets the alert methods find it
 * again. setMainmenuParams draws or clears count badges on buttons 1, 2 and 3. The three
 * set...Alert methods then add one to a badge that setMainmenuParams already placed.
 */
package app.social;

import app.guild.GroupListScreen;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import app.input.ClosablePopup;
import app.input.SpriteButton;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.BigGroupScreen;
import vip.game.biggroup.BlogFeedPage;
import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.PlayerSearchPanel;

public class MainMenuScreen extends BaseScreen
{
	/**
	 * Lazily created by getInstance; clearInstance resets it so the next call builds a fresh grid
	 * with skipRestore set to true again.
	 */
	private static MainMenuScreen instance;
	public static int defaultTab = 3;
	public static int secondaryTab = 2;
	public static int tertiaryTab = 1;
	/**
	 * Offset added to each button's user data to form its tag, so button k gets tag alertTagBase +
	 * k, for example 1 + 2 = 3 for the inbox button.
	 */
	public static byte alertTagBase = 0x01;
	/**
	 * Tag of the badge sprite inside a button; it is looked up among the button's own children,
	 * not the screen's, and every add is preceded by a remove under this tag, so a button holds at
	 * most one badge.
	 */
	public static byte alertTag = 0x01;

	public MainMenuScreen()
	{
		this.screenId = 23;
		this.skipRestore = true;
		j_2 bg = j_2.sprite("background.jpg");
		float w = getWidth();
		float h = this.getHeight();
		bg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		bg.setPosition(c_2.ccp(w / 2, h / 2));
		this.addChild(bg);
		// Three rows of five with the last row stopped after two gives 5 + 5 + 2 = 12 buttons,
		// indices 0 to 11, matching this count.
		int mainmenuItemsCount = 12;
		// Pending messages are dropped whenever the screen is rebuilt.
		GameBigOneScreen.messageQueue.removeAllElements();
		float anchorY = this.getContentSize().b;
		// Entry i holds i; entry 0 keeps the default 0, so the first button maps to case 0 in
		// chooseExecute.
		int[] menuListUserData = new int[mainmenuItemsCount];
		menuListUserData[1] = 1;
		menuListUserData[2] = 2;
		menuListUserData[3] = 3;
		menuListUserData[4] = 4;
		menuListUserData[5] = 5;
		menuListUserData[6] = 6;
		menuListUserData[7] = 7;
		menuListUserData[8] = 8;
		menuListUserData[9] = 9;
		menuListUserData[10] = 10;
		menuListUserData[11] = 11;
		for(int row =0; row<3; row++){
			for(int col=0;col<5;col++){
				// the last row holds only two buttons
				if(row == 2 && col==2) break;
				// Frame index row*5+col is the same as the button's list index, so frame and
				// action stay paired.
				SpriteButton item = new SpriteButton("g_buttons.png", (int) (row*5+col), 6, 2);
				item.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				// Grid cells are 90 apart from an x margin of 20, counting down from the top edge,
				// for example row 1, col 3 lands at x = 290, y = anchorY - 180.
				item.setPosition(c_2.ccp((float) (col* 90+ 20), (float) (anchorY - (float)90 - row*90)));

				((SpriteButton) item).setUserData((int) menuListUserData[row*5+col]);
				((SpriteButton) item).setTag((alertTagBase + menuListUserData[row*5+col]));
				this.addChild(item);

				((SpriteButton) item).setClickTarget(this, "chooseExecute");
			}
		}

		// Title is set only after all buttons have been added.
		this.setTitleU("Tường");
	}

	public static void clearInstance(){
		instance = null;
	}

	public static MainMenuScreen getInstance()
	{
		if (instance == null) {
			instance = new MainMenuScreen();
		}
		return instance;
	}

	@Override
	public void backToPreviousScreen()
	{
		// When bit 0x40 of the user flags is set, a type-3 notify message is shown with this
		// screen as its target, and the method returns without leaving.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			GameBigOneScreen.showCNotifyMessage(3, "B\u1ea1n th\u1ef1c s\u1ef1 mu\u1ed1n tho\u00e1t?", this);
			return;
		}
		// Otherwise the server is told, queued messages are discarded so none reach the next
		// screen, and BigGroupScreen is shown with state 2.
		GameBigOneScreen.connection.sendTurnBackMainMenu();
		GameBigOneScreen.messageQueue.removeAllElements();
		GameBigOneScreen.setScreen(BigGroupScreen.getInstance(), 2);
	}

	/**
	 * Dispatches on the clicked button's user data, 0 to 11. Most cases set the target screen's
	 * parent to this and then call c_request with this, a request code and parameters that usually
	 * start with the current user's id; a value outside 0 to 11 does nothing.
	 */
	public void chooseExecute(Object sender)
	{
		switch (((Integer) ((SpriteButton) sender).getUserData()).intValue()) {
			case 0:{
				BlogFeedPage.getInstance().setParentB1(this);
				BlogFeedPage.getInstance().feedType = 1;
				GameBigOneScreen.c_request(this,61,true,new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(0),Byte.valueOf((byte)1),Integer.valueOf(-1)});
			}
			break;
			case 1: {
				NotificationScreen.getInstance().setParentB1(this);
				GameBigOneScreen.c_request(this, 103, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(0)});
			}
			break;
			case 2: {
				InboxScreen mi = InboxScreen.getInstance();
				mi.setParentB1(this);
				GameBigOneScreen.c_request(this, 82, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(0)});
			}
			break;
			case 3: {
				// Parent is set through getInstance, which is this same object while this instance
				// is the shared one.
				FriendRequestScreen.getInstance().setParentB1(MainMenuScreen.getInstance());
				GameBigOneScreen.c_request(this, 73, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(0)});
			}
			break;
			case 4: {
				GroupListScreen.getInstance().setParentB1(this);
				GameBigOneScreen.c_request(this, 115, true, new Object[]{Integer.valueOf(0), Byte.valueOf((byte) 3), Byte.valueOf((byte) 1), Byte.valueOf((byte) 1), "", Integer.valueOf(-1)});
			}
			break;
			case 5: {
				ProfileScreen.getInstance().setParentB1(this);
				GameBigOneScreen.c_request(this, 69, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId)});
			}
			break;
			case 6: {
				FriendListScreen ul = FriendListScreen.getInstance();
				// Parent here is whatever screen is current at click time, not necessarily this
				// one.
				ul.setParentB1(GameBigOneScreen.currentScreen);
				GameBigOneScreen.c_request(this, 71, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(0)});
			}
			break;
			case 7:{
				AlbumListPage.getInstance().setParentB1(this);
				GameBigOneScreen.c_request(this, 79, true, new Object[]{Integer.valueOf(GameBigOneScreen.userInfo.userId), Integer.valueOf(0), ""});
			}
			break;
			case 8: {
				AlbumListPage.getInstance().setParentB1(this);
				AlbumListPage.getInstance().resetKeySearch();
				// Same request code as case 7, but with -2 in place of the user id and the album
				// search key reset first.
				GameBigOneScreen.c_request(this, 79, true, new Object[]{Integer.valueOf(-2), Integer.valueOf(0), ""});
			}
			break;
			case 9: {
				// The only case that sends no request: it wraps the shared search panel in a new
				// popup and shows it on the root layer.
				PlayerSearchPanel ps = PlayerSearchPanel.getInstance();
				ClosablePopup cp = new ClosablePopup();
				cp.setPanel(ps);
				cp.setTitle("Tìm kiếm");
				cp.showPopup(GameBigOneScreen.rootLayer);
			}
			break;
			case 10: {
				// Request 132 starts with -3 here; ProfileScreen's blog case sends -2 with a user
				// id in the fifth slot instead.
				GameBigOneScreen.c_request(this, 132, true, new Object[]{Integer.valueOf(-3), Integer.valueOf(0), Byte.valueOf((byte) 0), "", Integer.valueOf(-1), Byte.valueOf((byte) -1)});
			}
			break;
			case 11: {
				ContactPage.getInstance().setParentB1(this);
				GameBigOneScreen.c_request(this,27,true,new Object[]{Integer.valueOf(0)});
			}
			break;
		}
	}

	/**
	 * Shows the shared instance with the given state. The menu request is sent only on the first
	 * call after construction, while skipRestore is still true; the flag is then cleared so later
	 * returns do not resend it.
	 */
	public void goToBlogMainMenu(int state){
		GameBigOneScreen.setScreen(MainMenuScreen.getInstance(),state,true);
		if (this.skipRestore) {
			GameBigOneScreen.connection.sendBlogMainmenuReq(GameBigOneScreen.userInfo.userId);
			skipRestore = false;
		}
		GameBigOneScreen.messageQueue.removeAllElements();
		// Parent is fixed to BigGroupScreen whatever screen called this.
		this.setParentB1(BigGroupScreen.getInstance());
	}

	/**
	 * Redraws all three badges from server counts, notifications on button 1, messages on 2 and
	 * requests on 3. Each old badge is removed first, so a count of zero or less leaves the button
	 * bare.
	 */
	public void setMainmenuParams(short msgs, short friendRqsts, short notifications)
	{
		SpriteButton itemNotify = (SpriteButton)getChildByTag(alertTagBase + 0x01);
		if (itemNotify != null) {
			itemNotify.removeChildByTag(alertTag, true);
			if (notifications > 0) {
				d_2 labelNotify = d_2.makeLabel(new StringBuilder().append("").append(notifications).toString(), "Arial-BoldMT", 13);
				labelNotify.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				labelNotify.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				int minSize = 15 * GameBigOneScreen.animationSpeed;
				float in1 = 0f;
				if (labelNotify.getContentSize().a > minSize) {
					in1 = labelNotify.getContentSize().a - 10 * GameBigOneScreen.animationSpeed;
				}
				itemNotify.removeChildByTag(alertTag, true);
				h_2 inside1 = j_2.sprite("alert_item.png");
				// Label is centred in the badge using the badge's size scaled by designScale.
				labelNotify.setPosition(c_2.ccp(inside1.getContentSize().a*GameBigOneScreen.designScale / 2, inside1.getContentSize().b *GameBigOneScreen.designScale / 2 ));
				inside1.addChild(labelNotify);
				inside1.setAnchorPoint(c_2.ccp(0,0));
				// The badge is anchored at its lower-left corner, offset so half of it overhangs
				// the button's top-right corner minus 10. For example, a button 80 wide with a
				// badge 20 wide at scale 1 gives x = 80 - 10 - 10 = 60.
				inside1.setPosition(c_2.ccp(itemNotify.getContentSize().a*GameBigOneScreen.designScale  - inside1.getContentSize().a *GameBigOneScreen.designScale / 2 - 10,itemNotify.getContentSize().b*GameBigOneScreen.designScale  - inside1.getContentSize().b *GameBigOneScreen.designScale / 2 - 10));
				// The shown count is kept as user data so the set...Alert methods can add one to
				// it later.
				inside1.setUserData((int) notifications);
				inside1.setTag(alertTag);
				itemNotify.addChild(inside1);
			}
		}
		SpriteButton itemMessage = (SpriteButton)getChildByTag(alertTagBase + 0x02);
		if (itemMessage != null) {
			itemMessage.removeChildByTag(alertTag, true);
			if (msgs > 0) {
				d_2 labelMessage = d_2.makeLabel(new StringBuilder().append("").append(msgs).toString(), "Arial-BoldMT", 13);
				labelMessage.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				labelMessage.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				int minSize = 15 * GameBigOneScreen.animationSpeed;
				float in1 = 0f;
				if (labelMessage.getContentSize().a > minSize) {
					in1 = labelMessage.getContentSize().a - 10 * GameBigOneScreen.animationSpeed;
				}
				itemMessage.removeChildByTag(alertTag, true);
				h_2 inside1 = j_2.sprite("alert_item.png");
				labelMessage.setPosition(c_2.ccp(inside1.getContentSize().a*GameBigOneScreen.designScale / 2, inside1.getContentSize().b *GameBigOneScreen.designScale / 2 ));
				inside1.addChild(labelMessage);
				inside1.setAnchorPoint(c_2.ccp(0,0));
				inside1.setPosition(c_2.ccp(itemMessage.getContentSize().a*GameBigOneScreen.designScale  - inside1.getContentSize().a *GameBigOneScreen.designScale / 2 - 10,itemMessage.getContentSize().b*GameBigOneScreen.designScale  - inside1.getContentSize().b *GameBigOneScreen.designScale / 2 - 10));
				inside1.setUserData((int) msgs);
				inside1.setTag(alertTag);
				itemMessage.addChild(inside1);
			}
		}
		SpriteButton itemRqst = (SpriteButton)getChildByTag(alertTagBase + 0x03);
		if (itemRqst != null) {
			itemRqst.removeChildByTag(alertTag, true);
			if (friendRqsts > 0) {
				d_2 labelRqst = d_2.makeLabel(new StringBuilder().append("").append(friendRqsts).toString(), "Arial-BoldMT", 13);
				labelRqst.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				labelRqst.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				int minSize = 15 * GameBigOneScreen.animationSpeed;
				float in1 = 0f;
				if (labelRqst.getContentSize().a > minSize) {
					in1 = labelRqst.getContentSize().a - 10 * GameBigOneScreen.animationSpeed;
				}
				itemRqst.removeChildByTag(alertTag, true);
				h_2 inside1 = j_2.sprite("alert_item.png");
				labelRqst.setPosition(c_2.ccp(inside1.getContentSize().a*GameBigOneScreen.designScale / 2, inside1.getContentSize().b *GameBigOneScreen.designScale / 2 ));
				inside1.addChild(labelRqst);
				inside1.setAnchorPoint(c_2.ccp(0,0));
				inside1.setPosition(c_2.ccp(itemRqst.getContentSize().a*GameBigOneScreen.designScale  - inside1.getContentSize().a *GameBigOneScreen.designScale / 2 - 10,itemRqst.getContentSize().b*GameBigOneScreen.designScale  - inside1.getContentSize().b *GameBigOneScreen.designScale / 2 - 10));

				inside1.setUserData((int) friendRqsts);
				inside1.setTag(alertTag);
				itemRqst.addChild(inside1);
			}
		}
	}

	/**
	 * Adds one to the message badge. If no badge exists because the last count was zero, it
	 * returns without drawing, so a badge can only first appear through setMainmenuParams.
	 */
	public void setMessageAlert()
	{
		SpriteButton itemMessage = (SpriteButton)getChildByTag(alertTagBase + 0x02);
		if (itemMessage != null) {
			h_2 msgs = itemMessage.getChildByTag(alertTag);
			if (msgs == null) {
				return;
			}
			// Reads the count stored by setMainmenuParams or an earlier increment, for example 4,
			// then rebuilds the badge showing 5.
			int msgCount = ((Integer)msgs.getUserData()).intValue();
			msgCount += 1;
			itemMessage.removeChildByTag(alertTag, true);
			d_2 labelMessage = d_2.makeLabel(new StringBuilder().append("").append(msgCount).toString(), "Arial-BoldMT", 13);
			labelMessage.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			labelMessage.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
			int minSize = 15 * GameBigOneScreen.animationSpeed;
			float in1 = 0f;
			if (labelMessage.getContentSize().a > minSize) {
				in1 = labelMessage.getContentSize().a - 10 * GameBigOneScreen.animationSpeed;
			}
			h_2 inside = j_2.sprite("alert_item.png");
			labelMessage.setPosition(c_2.ccp(inside.getContentSize().a*GameBigOneScreen.designScale / 2, inside.getContentSize().b *GameBigOneScreen.designScale / 2 ));
			inside.addChild(labelMessage);
			inside.setAnchorPoint(c_2.ccp(0,0));
			inside.setPosition(c_2.ccp(itemMessage.getContentSize().a*GameBigOneScreen.designScale  - inside.getContentSize().a *GameBigOneScreen.designScale / 2 - 10,itemMessage.getContentSize().b*GameBigOneScreen.designScale  - inside.getContentSize().b *GameBigOneScreen.designScale / 2 - 10));
			inside.setUserData(msgCount);
			inside.setTag(alertTag);
			itemMessage.addChild(inside);
		}
	}

	/**
	 * Same increment as setMessageAlert, applied to the notification badge on button 1.
	 */
	public void setNotificationAlert()
	{
		SpriteButton itemNotify = (SpriteButton)getChildByTag(alertTagBase + 0x01);
		if (itemNotify != null) {
			h_2 notify = itemNotify.getChildByTag(alertTag);
			if (notify == null) {
				return;
			}
			int notifyCount = ((Integer)notify.getUserData()).intValue();
			notifyCount += 1;
			itemNotify.removeChildByTag(alertTag, true);
			d_2 labelNotify = d_2.makeLabel(new StringBuilder().append("").append(notifyCount).toString(), "Arial-BoldMT", 13);
			labelNotify.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			labelNotify.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
			int minSize = 15 * GameBigOneScreen.animationSpeed;
			float in1 = 0f;
			if (labelNotify.getContentSize().a > minSize) {
				in1 = labelNotify.getContentSize().a - 10 * GameBigOneScreen.animationSpeed;
			}
			j_2 inside = j_2.sprite("alert_item.png");
			labelNotify.setPosition(c_2.ccp(inside.getContentSize().a *GameBigOneScreen.designScale/ 2, inside.getContentSize().b*GameBigOneScreen.designScale / 2));
			inside.addChild(labelNotify);
			inside.setAnchorPoint(c_2.ccp(0,0));
			inside.setPosition(c_2.ccp(itemNotify.getContentSize().a*GameBigOneScreen.designScale  - inside.getContentSize().a *GameBigOneScreen.designScale / 2 - 10,itemNotify.getContentSize().b*GameBigOneScreen.designScale  - inside.getContentSize().b *GameBigOneScreen.designScale / 2 - 10));
			inside.setUserData(notifyCount);
			inside.setTag(alertTag);
			itemNotify.addChild(inside);
		}
	}

	/**
	 * Increment for the request badge on button 3. Unlike the other two, it builds the badge with
	 * create3PatchSprite and a width extra taken from the label.
	 */
	public void setRequestAlert()
	{

		SpriteButton itemRqst = (SpriteButton)getChildByTag(alertTagBase + 0x03);
		if (itemRqst != null) {
			h_2 rqst = itemRqst.getChildByTag(alertTag);
			if (rqst == null) {
				return;
			}
			int rqstCount = ((Integer)rqst.getUserData()).intValue();
			rqstCount += 1;
			itemRqst.removeChildByTag(alertTag, true);
			d_2 labelRqst = d_2.makeLabel(new StringBuilder().append("").append(rqstCount).toString(), "Arial-BoldMT", 13);
			labelRqst.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			labelRqst.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
			int minSize = 15 * GameBigOneScreen.animationSpeed;
			float in1 = 0f;
			// The extra is nonzero only when the label is wider than 15*animationSpeed. For
			// example, with animationSpeed 1 and a 22-wide label, in1 = 22 - 10 = 12, which
			// becomes 24 at designScale 2.
			if (labelRqst.getContentSize().a > minSize) {
				in1 = labelRqst.getContentSize().a - 10 * GameBigOneScreen.animationSpeed;
			}
			// widen the badge for longer counts
			in1 *= GameBigOneScreen.designScale;
			h_2 inside = ByteUtils.create3PatchSprite("alert_item.png", 12, 12f, in1);
			labelRqst.setPosition(c_2.ccp(inside.getContentSize().a*GameBigOneScreen.designScale / 2, inside.getContentSize().b *GameBigOneScreen.designScale / 2 ));
			inside.addChild(labelRqst);
			inside.setAnchorPoint(c_2.ccp(0,0));
			inside.setPosition(c_2.ccp(itemRqst.getContentSize().a*GameBigOneScreen.designScale  - inside.getContentSize().a *GameBigOneScreen.designScale / 2 - 10,itemRqst.getContentSize().b*GameBigOneScreen.designScale  - inside.getContentSize().b *GameBigOneScreen.designScale / 2 - 10));
			inside.setUserData(rqstCount);
			inside.setTag(alertTag);
			itemRqst.addChild(inside);
		}
	}
}
