/*
 * A modal popup that shows a scrollable rich-text message with up to three labelled buttons plus a
 * close button, and runs an action chosen by its integer type when a button is pressed. The type
 * set in the constructor drives everything: the constructor picks the background and text
 * alignment, onActivate maps the type to button labels through setSoftKey, and doLeft, doMiddle
 * and doRight switch on it again to send server responses, change screens or delete items, reading
 * their arguments from the array given to setData. openNotifyBox attaches the box above a dimming
 * layer on the root layer. closeNotifyBox removes that layer and runs an exit sequence whose last
 * step calls onCloseFinished, which fires the optional callback from setCloseBoxTarget and
 * detaches the box.
 */
package vip.game.biggroup;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import app.board.binh.BinhBoard;
import app.board.BoardScreen;
import app.board.SoundManager;
import app.guild.GroupBlogScreen;
import app.guild.GroupListScreen;
import n.a.a.d.k_2;
import n.a.a.d.l_2;
import n.a.c.d_2;
import n.a.d.a.b_2;
import n.a.f.a_2;
import n.a.m.c_2;
import n.a.m.f_2;
import n.a.m.j_2;
import app.social.AlbumListPage;
import app.social.AlbumScreen;
import app.social.CommentPage;
import app.social.FriendListScreen;
import app.social.InboxScreen;
import app.social.NotificationScreen;
import tienlen.TienLenBoard;
import tlmb.TlmbBoard;
import app.input.OptionMenu;
import app.input.RichTextLabel;
import app.input.SpriteButton;
import utils.FacebookHelper;
import utils.NodeUtil;
import xam.XamBoard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Keeps per-box state: the type, the button keys and texts, the data array and a closing flag
 * shared by the touch handler and the open and close paths.
 */
public class NotifyBox extends n.a.f.b_2 {
	RichTextLabel contentLabel;
	SpriteButton leftButton;
	SpriteButton rightButton;
	SpriteButton middleButton;
	BaseScreen screen;
	/**
	 * Selects the background image, text alignment, button labels and the branch taken in every
	 * button handler.
	 */
	int type;
	
	
	String leftSoftkeyText;
	String rightSoftkeyText;
	String middleSoftkeyText;
	
	/**
	 * A value of -1 hides the matching button; for the left and middle buttons it also means
	 * pressing does not close the box first.
	 */
	int leftSoftkey;
	int rightSoftkey;
	int middleSoftkey;
	
	/**
	 * Set to 1 here and to 4 for types 7, 12 and 46, but never read inside this class.
	 */
	int mode;
	/**
	 * Per-type arguments whose layout depends on type, e.g. type 4 reads two Integer ids at 0 and
	 * 1, and type 50 reads an Integer id at 0, a Long timestamp at 1 and option labels from 2 on.
	 */
	Object [] data;
	
	/**
	 * True from closeNotifyBox until onCloseFinished; while set, outside taps do not replay the
	 * pulse.
	 */
	boolean closing;
    
    public boolean isClosing() {
    	return closing;
    }
    
	/**
	 * Converts the touch into node space and tests it against the unscaled content rectangle. A
	 * touch outside, while not closing, replays a four-step action sequence with values 0.96, 1.0,
	 * 0.98 and 1.0. Every path returns true, so the box consumes each touch that reaches it.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		c_2 location = convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY())));

		if (!n.a.m.d_2.containsPoint(n.a.m.d_2.make(0, 0, getContentSize().a, getContentSize().b),
				location)
				&& !closing) {
			l_2 sequence = l_2.actions(k_2.action(0.1f, 1.0f - 0.04f),
					k_2.action(0.1f, 1.0f),
					k_2.action(0.1f, 1.0f - 0.02f),					
					k_2.action(0.1f, 1.0f));
			// Stopping running actions first makes repeated outside taps restart the sequence
			// instead of stacking it.
			stopAllActions();
			runAction(sequence);
			return true;
		}
		return true;
	}
	
	
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}



	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}



	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}



	/**
	 * Registers as a targeted delegate with priority 0 and the swallow flag set; the buttons use
	 * touch priority -1.
	 */
	@Override
	protected void registerWithTouchDispatcher() {
		d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}    
    
	
	/**
	 * Leaves data null and every soft key at -1, so no button has a label until onActivate or
	 * setSoftKey runs.
	 */
	public NotifyBox (int type, String content, BaseScreen screen) {
		this.type = type;
		this.mode = 1;
		this.screen = screen;
		setTag (12779951);
		data = null;		
		leftSoftkey = -1;
		rightSoftkey = -1;
		middleSoftkey = -1;
		
		
		setAnchorPoint(c_2.ccp(0, 0));
		closing = false;			
		
		
		n.a.h.j_2 backgroundSprite = n.a.h.j_2.sprite(
				type == 7 ? "chat_popup.png" : "notify_popup.png");		
		backgroundSprite.setAnchorPoint(c_2.ccp(0, 0));
		backgroundSprite.setPosition(c_2.ccp(0, 0));
		addChild(backgroundSprite);

		SpriteButton close = new SpriteButton("close_box.png", 2);		
		close.setIsTouchEnabled(true);
		close.setTouchPriority(-1);
		close.setTouchMargin(5, 5);		
		close.setAnchorPoint(c_2.ccp(0, 0));
        // Places the close button at the top right: x is background width minus close width, both
        // scaled by designScale, plus 2, and y is background height minus half the close height,
        // scaled, minus 11.
        close.setPosition(c_2.ccp(
    			backgroundSprite.getContentSize().a * GameBigOneScreen.designScale -  close.getContentSize().a * GameBigOneScreen.designScale + 2f, 
    			backgroundSprite.getContentSize().b * GameBigOneScreen.designScale - close.getContentSize().b * GameBigOneScreen.designScale/2 - 14f + 3f));                		
        close.setClickTarget(this, "closeBoxClick");
        addChild (close);    



        leftButton = new SpriteButton("buttons1.png", 1);
        leftButton.setTouchPriority(-1);
        leftButton.setAnchorPoint(c_2.ccp(0,0));
        leftButton.setPosition(c_2.ccp(10,10));
        leftButton.setClickTarget(this, "doLeft");
        leftButton.setTouchSwallow(true);
        addChild (leftButton);
        
        rightButton = new SpriteButton("buttons1.png", 1);        
        rightButton.setTouchPriority(-1);
        rightButton.setAnchorPoint(c_2.ccp(0,0));
        // Right-aligns the right button with a 12-unit margin; the middle button below uses half
        // of background width minus right-button width, since all three share the same image.
        rightButton.setPosition(c_2.ccp(
        		backgroundSprite.getContentSize().a * GameBigOneScreen.designScale - rightButton.getContentSize().a * GameBigOneScreen.designScale - 12, 10));
        rightButton.setClickTarget(this, "doRight");
        rightButton.setTouchSwallow(true);
        addChild (rightButton);
        
        middleButton = new SpriteButton("buttons1.png", 1);
        middleButton.setTouchPriority(-1);
        middleButton.setAnchorPoint(c_2.ccp(0,0));
        middleButton.setPosition(c_2.ccp((backgroundSprite.getContentSize().a * GameBigOneScreen.designScale - rightButton.getContentSize().a * GameBigOneScreen.designScale)/2, 10));
        middleButton.setTouchSwallow(true);
        middleButton.setClickTarget(this, "doMiddle");
        addChild (middleButton);
        
		// The box takes the background's unscaled size, which the outside-tap test and the
		// centring in openNotifyBox both use.
		setContentSize(backgroundSprite.getContentSize());
		
		aM = true;
		// Label width is the background width minus an 18-unit side margin on each side, scaled by
		// animationSpeed.
		float contentLabelSize = backgroundSprite.getContentSize().a  
				- 2 * 18 * GameBigOneScreen.animationSpeed;
		j_2 c = j_2.ccc3(255, 255, 255);
		contentLabel = new RichTextLabel(
				"ArialMT",
				c, 15,
				contentLabelSize,
				1000 , 3);
		
		contentLabel.setMargin(0, 0);
		contentLabel.setEmoParse (true);
		// Types 7, 12 and 46 use alignment 4; onActivate sets the same alignment again for them.
		if (type == 7 || 
				type == 12 
				|| type == 46) {
			contentLabel.setTextAlign(4);
		}
		contentLabel.setText (content);
		
		
		n.a.f.b_2 contentNode = n.a.f.b_2.node_2();
		// Content height is the label height plus 8 units of padding.
		contentNode.setContentSize(f_2.make(
				backgroundSprite.getContentSize().a - 2 * 18 * GameBigOneScreen.animationSpeed, 
				contentLabel.getContentSize().b + 8*GameBigOneScreen.animationSpeed));
		contentLabel.setAnchorPoint(c_2.ccp(0, 0));
		// The visible area loses 28 + 40 + 10 = 78 units of height, scaled by animationSpeed,
		// leaving room for the button row and the top edge.
		f_2 viewSize = f_2.make(
				backgroundSprite.getContentSize().a  - 2 * 18 * GameBigOneScreen.animationSpeed + 4 * GameBigOneScreen.animationSpeed, 
				backgroundSprite.getContentSize().b - (28 + 40f + 10f) * GameBigOneScreen.animationSpeed);
		// Short text is stretched to the view height, e.g. a 40-unit label in a 200-unit view
		// gives a 200-unit content node, so the label can be pinned to its top.
		if (contentNode.getContentSize().b < viewSize.b){
			contentNode.setContentSize(f_2.make(
					contentNode.getContentSize().a, viewSize.b));
		}
		// Pins the label 10 units below the top of the content node and centres it horizontally,
		// less 4 units.
		contentLabel.setPosition(c_2.ccp(
				(contentNode.getContentSize().a * GameBigOneScreen.designScale - contentLabel.getContentSize().a * GameBigOneScreen.designScale - 4) / 2,
				contentNode.getContentSize().b * GameBigOneScreen.designScale - contentLabel.getContentSize().b * GameBigOneScreen.designScale - 10));
		contentNode.addChild(contentLabel);
		
		b_2 scrollView = b_2.view(viewSize);
		
		

		
		contentNode.setAnchorPoint(c_2.ccp(0, 0));
		contentNode.setPosition(c_2.ccp(0, 0));
		
		scrollView.setAnchorPoint(c_2.ccp(0, 0));
		// Puts the scroll view at x 15 and y 52, just above the buttons placed at y 10.
		scrollView.setPosition(c_2.ccp(
				18 - 3,
				12 + 40f));
		scrollView.l = 2;
		// The starting offset is view height minus content height, zero or negative; with content
		// 300 and view 200 it is -100 times designScale, so the content's upper part starts in
		// view.
		scrollView.setContentOffset(c_2.ccp(0, (viewSize.b - contentNode.getContentSize().b) * GameBigOneScreen.designScale ));
		scrollView.setViewSize(viewSize);
		scrollView.setContentSize(contentNode.getContentSize());
		scrollView.addChild(contentNode);
		addChild(scrollView);
		
		
	}
	
	/**
	 * Type 70 only closes; every other type behaves as if the right button were pressed, so types
	 * such as 4 and 18 send their refusal on close.
	 */
	public void closeBoxClick(Object obj){		
		if (type == 70) {
			closeNotifyBox();
		} else {
			doRight(rightButton);
		}
		
	}
	
	/**
	 * Must run before the box is shown, because buttons get labels only here. The two-key form
	 * shows left and right, the one-key form shows only the middle button, type 4 shows all three
	 * and type 50 shows right and middle. Types 12, 46, 70 and the default show none, leaving only
	 * the close button.
	 */
	public void onActivate(){
		switch (type) {
		case 2:
			setSoftKey(1, "Kết nối lại");
			break;
		case 3:
		case 8:
		case 13:
		case 14:
		case 16:
		case 18:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 35:
		case 39:
		case 41:
		case 43:
		case 44:
		case 45:
		case 47:
		case 48:
		case 49:
		case 51:
		case 52:
		case 57:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 68:
		case 69:
		case 71:
		case 72:
		case 101:
			setSoftKey(1, 1, "Có", "Không");			
			break;
		case 4:
			setSoftKey(1, 1, 1, "Đồng ý", "Từ chối", "Từ chối cả");
			break;
		case 7:
			mode = 4;
			contentLabel.setTextAlign(4);
			contentLabel.setEmoParse(true);
			setSoftKey(1, "Chat");
			break;
		case 10:
			setSoftKey(1, "OK");
			break;
		case 11:
			setSoftKey(1, "Trở về");
			break;
		case 12:
		case 46:
			mode = 4;
			contentLabel.setTextAlign(4);
			setSoftKey(-1, -1, "", "");
			break;
		case 50:	
			setSoftKey(-1, 1, 1, "", "Ngừng hỏi", "Trả lời");
			break;
		case 70:
			setSoftKey(-1, -1, "", "");
			break;
		default:			
			setSoftKey(-1, -1, "", "");
			break;
		}
	}
	
	
	/**
	 * A button is hidden when its key is -1 or its text is empty; each text must be non-null
	 * because length() is called on it. Visible titles are drawn in black.
	 */
	public void setSoftKey(int leftSoftkey, int rightSoftkey, int middleSoftkey, String leftSoftkeyText, String rightSoftkeyText, String middleSoftkeyText) {
		this.leftSoftkey = leftSoftkey;
		this.rightSoftkey = rightSoftkey;
		this.middleSoftkey = middleSoftkey;
		this.leftSoftkeyText = leftSoftkeyText;
		this.rightSoftkeyText = rightSoftkeyText;
		this.middleSoftkeyText = middleSoftkeyText;
		
		if (leftSoftkey == -1 || leftSoftkeyText.length() == 0 ){
			leftButton.setVisible(false);			
		} else {
			leftButton.setTitle(leftSoftkeyText, j_2.ccc3(0, 0, 0));	        
			leftButton.setVisible(true);
		}
		if (rightSoftkey == -1 || rightSoftkeyText.length() == 0 ){
			rightButton.setVisible(false);			
		} else {
			rightButton.setTitle(rightSoftkeyText, j_2.ccc3(0, 0, 0));	        
			rightButton.setVisible(true);
		}
		if (middleSoftkey == -1 || middleSoftkeyText.length() == 0 ){
			middleButton.setVisible(false);			
		} else {
			middleButton.setTitle(middleSoftkeyText, j_2.ccc3(0, 0, 0));	        
			middleButton.setVisible(true);
		}
	
	}
	
	/**
	 * Hides the middle button by passing -1 with an empty text.
	 */
	public void setSoftKey(int leftSoftkey, int rightSoftkey, String leftSoftkeyText, String rightSoftkeyText) {
		setSoftKey(leftSoftkey, rightSoftkey, -1, leftSoftkeyText, rightSoftkeyText, "");
	}
	
	/**
	 * Hides the left and right buttons, keeping only the middle one.
	 */
	public void setSoftKey(int middleSoftkey, String middleSoftkeyText) {
		setSoftKey(-1, -1, middleSoftkey, "", "", middleSoftkeyText);
	}
	
	
	
	
    /**
     * Closes the box first only when the left key is set, then acts on the type. Many branches
     * read data, so they throw if setData was not called.
     */
    public void doLeft (Object obj) {
    	if (this.leftSoftkey != -1){
    		closeNotifyBox();
    	}
    	
    	switch (type) {
    		case 3:
				GameBigOneScreen.logout();
    			GameBigOneScreen.setScreen(LoginLayer.getInstance(), 2);
    			break;
    		case 4:
    			// Type 4 accepts the invitation through request 9 with both ids and true, then
    			// resets pendingCount.
    			GameBigOneScreen.c_request(screen, 9, false, new Object[]{data[0], data[1], Boolean.valueOf(true)});
    			GameBigOneScreen.pendingCount = 0;
    			break;
    		case 6:
    			{
    			}
    			// falls through
    		case 13:
    			// Type 6 falls into this branch and also sends the end-game response for the id in
    			// data[0].
    			GameBigOneScreen.connection.sendEndGameRsp((Integer)data[0]);
    			break;
    		case 8:
    			if (GameBigOneScreen.currentScreen instanceof BoardScreen) {    				
    				((BoardScreen)(GameBigOneScreen.currentScreen)).exitBoard();    			
    			}    			
    			break;
			case 14:
				downloadClient();
				break;
    		case 16:
    			if (GameBigOneScreen.currentScreen instanceof TienLenBoard) {
    				((TienLenBoard)(GameBigOneScreen.currentScreen)).passTurn ();
    			} else if (GameBigOneScreen.currentScreen instanceof XamBoard) {
    				((XamBoard)(GameBigOneScreen.currentScreen)).passTurn ();
    			} else if (GameBigOneScreen.currentScreen instanceof XamBoard) {
    				((XamBoard)(GameBigOneScreen.currentScreen)).passTurn ();
    			} else if (GameBigOneScreen.currentScreen instanceof TlmbBoard) {
    				((TlmbBoard)(GameBigOneScreen.currentScreen)).passTurn ();
    			}
    			break;
    		case 18:
    			BoardScreen brd = BoardScreen.getCurrentBoardScreen();
    			if (brd != null) {
    				brd.turnBackReq ((Integer)data[0]);
    			}
    			GameBigOneScreen.connection.sendTurnBackAcceptCnf(true);
    			break;
    		case 21:
    			// When flag bit 64 is set nothing happens beyond closing; otherwise tab 0 of the
    			// top-up shop opens through request 5.
    			if ((GameBigOneScreen.userInfo.flags & 64) == 0) {
    				TopupShopPanel.getInstance().setActiveTab(0);
    				GameBigOneScreen.c_request(screen, 5, true, null);    				
    			}
    			break;
    		case 22:
    			BlogFeedPage.getInstance ().deleteFeed ();
    			break;
    		case 23:
    			CommentPage.getInstance ().deleteComment ();
    			break;
			case 24:
				AlbumListPage.getInstance ().deleteAlbum ();
			break;
			case 25:
				AlbumScreen.getInstance ().deletePhoto ();
			break;
			case 26:
				InboxScreen.getInstance ().deleteMesage ();
			break;
			case 27:
				FriendListScreen.getInstance ().deleteFriend ();
			break;
    		case 28:
    			if ((GameBigOneScreen.userInfo.flags & 64) == 0) {
    				TopupShopPanel.getInstance().setActiveTab(1);
    				GameBigOneScreen.c_request(null, 5, true, null);
    			}
    			break;
    		case 29:
    			GameBigOneScreen.c_request(screen, 94, true, data);
    			break;
			case 35:
				new SmsSender((String)data[0], 
						(String)data[1], 
						screen,
        				"Bạn đã gửi yêu cầu kích hoạt thành công. Vui lòng đợi trong giây lát",
        				"Gửi yêu cầu kích hoạt thất bại").sendSms();	
			break;
			case 39:
				NotificationScreen.getInstance ().deleteNotification ();
			break;
    		case 41:
    			if (GameBigOneScreen.currentScreen instanceof BinhBoard) {
    				((BinhBoard)GameBigOneScreen.currentScreen).completeArrange();
    			}
    			break;
			case 43:
				GroupBlogScreen.getInstance ().deletePost ();
			break;
			case 44:
				GroupBlogScreen.getInstance ().joinToGroupReq ();
			break;
			case 45:
				GroupListScreen.getInstance ().deleteGroup ();
				break;
			case 47:
				new SmsSender(
						(String)data[0],
						(String)data[1],
						screen,
						"Gửi tin nhắn thành công",
						"Gửi tin nhắn thất bại").sendSms();
				break;	
			case 48:
				GroupListScreen.getInstance ().outGroup ();
    			break;
    		case 49:
    	    	GameBigOneScreen.connection.sendQuestionYesNoRsp(
    	    			(Integer)data [0], 
    	    			(byte)1);    	    	
    	    	break;
    		case 51:
    			// A type 51 box holds, as user data, the type 49 box that created it in doRight,
    			// so confirming here closes that box too.
    			NotifyBox confirmedBox = (NotifyBox)getUserData();
    			if (confirmedBox != null) {
    				confirmedBox.closeNotifyBox();
    			}
    			break;
    		case 52:
    			// The type 52 box created by a type 50 box closes it and sends a select response
    			// with index -1 and time 0.
    			NotifyBox notifyBoxObj = (NotifyBox)getUserData();
    			if (notifyBoxObj != null)
    				notifyBoxObj.closeNotifyBox();
    			GameBigOneScreen.connection.sendQuestionSelectRsp(
    					(Integer)data[0], 
    					(byte)-1,
    					0);
    			break;
			case 57:
    			confirmGetImg ((byte)1);
			break;
    		case 61:
				GameBigOneScreen.c_request(screen, 143, true, new Object [0]);
    			break;
    		case 62:
    			// data[0] is split at its first space, e.g. "1234 ABC 10" gives destination "1234"
    			// and message "ABC 10" followed by the user name. A token without a space makes
    			// substring(-1) throw.
    			String token = (String)data[0];
				int firstSpacePos = token.indexOf(" ");
				String moneyString = token.substring(firstSpacePos).trim();  
				moneyString += " " + GameBigOneScreen.userInfo.name;  				
				String destinationID = token.substring(0, firstSpacePos).trim();
				new SmsSender(destinationID, moneyString, screen,
        				"Bạn đã nạp tiền thành công. Vui lòng đợi trong giây lát, " +
        				"số dư tài khoản của bạn sẽ được cập nhật trên hệ thống.",
        				"Nạp tiền không thành công. Vui lòng kiểm tra lại số dư tài khoản mạng của bạn",
        				true).sendSms();
				break;
    		case 63:
    			AlbumListPage.getInstance ().setTopAlbum ();
    			break;
    		case 64:    			
    			new SmsSender(
    					(String)data[0], 
    					(String)data[1], 
    					screen,
    					(String)data[2], 
    					(String)data[3]).sendSms();	
    			break;
    		case 65:
    			if (GameBigOneScreen.currentScreen instanceof XamBoard) {
    				((XamBoard)(GameBigOneScreen.currentScreen)).baoXam ();
    			}
    			break;
    		case 68:
    			if (GameBigOneScreen.userInfo.externalLogin) {
					FacebookHelper.getInstance().logout();
				}
				GameBigOneScreen.logout();
    			GameBigOneScreen.setScreen(LoginLayer.getInstance(), 2);
    			break;
    		case 69:
    			GameBigOneScreen.c_request(null, 2049, true, null);
    			break;
			case 70:
				int contactID;
				// The user data holds an Integer id; when it is null the id becomes -1 and nothing
				// is sent.
				if (getUserData() != null) {
					contactID = (Integer)getUserData();
				} else {
					contactID = -1;
				}
				if (contactID != -1) {
					GameBigOneScreen.connection.sendAddToContactList(contactID);
				}
    			break;
    		case 71:
    			downloadQuitUrl();
    			GameBigOneScreen.stop();
    			break;
			case 72:
				// Opens GameConfig.statusText as a URI through an Android ACTION_VIEW intent.
				Intent i = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(GameConfig.statusText));
				AppDelegate.getInstance().startActivity(i);
				break;
    		case 101:
    			if (GameBigOneScreen.currentScreen instanceof BoardScreen) {
    				((BoardScreen)(GameBigOneScreen.currentScreen)).endGameQuery();
    			}
    			break;
    		default:
    			break;
    	}    	
    }

    
    public void doMiddle (Object obj) {
    	if (this.middleSoftkey != -1){
    		closeNotifyBox();
    	}
    	switch (type) {
    		// Reconnects only when stored user info has a non-empty name and password: it closes
    		// the connection, sets loginMode 0 and issues request 1; the break skips the fallback
    		// below.
    		case 2:
    			if (GameBigOneScreen.userInfo != null 
    					&& GameBigOneScreen.userInfo.name.length() > 0
    					&& GameBigOneScreen.userInfo.password.length() > 0) {
    				GameBigOneScreen.closeConnection();
    				GameBigOneScreen.userInfo.loginMode = 0;
    				GameBigOneScreen.c_request(null, 1, true, null);
    				break;
    			}
    			GameBigOneScreen.closeConnectionAndReturn();
    			break;
			// The third button on a type 4 invite declines like the right button and also sends
			// the stop-invite-next message.
			case 4:
				GameBigOneScreen.connection.sendInvitePlayGameRsp(
						(Integer)(data [0]),   
						(Integer)(data[1]),
						false);
				GameBigOneScreen.connection.sendStopInviteNext();
				break;
    		case 7:
    			GameBigOneScreen.showChatTextEdit(screen, (Integer)data[0], (String)data[1], null);
    			break;    
    		case 10:
    			GameBigOneScreen.showCNotifyMessage(11, "", screen);
    			break;
    		case 50:
    			OptionMenu menuObj = new OptionMenu("Lựa chọn");		
    			// Options are data[2] onward, and item id i is the index sent back; e.g. a data
    			// array of length 5 gives three items with ids 0 to 2.
    			int numberOfMenuItems = data.length - 2;
    			for (int i =0; i < numberOfMenuItems; i++){
    				menuObj.addItem (i, (String)data[i + 2], "om.png");
    			}
    			// The box passes itself in the menu data so onOptionMenuQuestionSelectClosed can
    			// reopen it, since the middle key already closed it.
    			menuObj.setData (new Object [] {data [0], data [1], this});
    			menuObj.onActivate ();
    			menuObj.setClickTarget (this, "onOptionMenuQuestionSelect");
    			menuObj.setCloseBoxTarget(this, "onOptionMenuQuestionSelectClosed");
    			menuObj.openOptionMenu (GameBigOneScreen.rootLayer);
    			break;    		
    		case 70:
				int playerID;
				if (getUserData() != null) {
					playerID = (Integer)getUserData();
				} else {
					playerID = -1;
				}
				if (playerID != -1) {
					GameBigOneScreen.connection.sendKickPlayer(playerID);
				}
    			break;
    		default:
    			break;
    	}
    }

    /**
     * Closes first for every type except 49 and 50, which stay open while a confirmation box is
     * shown.
     */
    public void doRight (Object obj) {
    	if (type != 49 
    			&& type != 50) {
    		closeNotifyBox();
    	}
    	switch (type) {    		
    		case -2:
    		// Types -2 and 2 go back to the login screen, stop and drop the current connection,
    		// then close any pending connections.
    		case 2:
				GameBigOneScreen.setScreen(LoginLayer.getInstance(), 2);
				if (GameBigOneScreen.connection != null) {
	    			GameBigOneScreen.connection.stop();
	    			GameBigOneScreen.connection = null;
	    		}
				ServerConnection.closeAllPendingConnection ();		
    			break;
    		case 4:
				GameBigOneScreen.connection.sendInvitePlayGameRsp(
						(Integer)(data [0]),   
						(Integer)(data[1]),
						false);
				break;
			case 14:
				// A data[1] of 1 stops the game; any other value only closes the box.
				if ((Integer)(data[1]) == 1) {
					GameBigOneScreen.stop();
				}
				break;
			case 18:
				GameBigOneScreen.connection.sendTurnBackAcceptCnf(false);
				break;
			case 49:
				int answer = (Integer)data[0];
				// data[0] values up to 1,000,000 other than 3 need a type 51 confirmation that
				// holds this box, e.g. 5; others, e.g. 3 or 2,000,000, just close.
				if (answer <= 1000000 && answer != 3) {
					GameBigOneScreen.showCNotifyMessage(51, "Bạn có chắc?", GameBigOneScreen.currentScreen).setUserData(this);
					break;
				}
				closeNotifyBox();
				break;
			case 50:
				NotifyBox confirmBox = GameBigOneScreen.showCNotifyMessage(52, "Bạn có chắc?", GameBigOneScreen.currentScreen);
				confirmBox.setUserData(this);
				confirmBox.setData(new Object[] {data[0]});
				break;
			// Type 57 falls through to the type 70 branch below.
			case 57:
				confirmGetImg ((byte)0);
				// falls through
			case 70:
				int playerID;
				if (getUserData() != null) {
					playerID = (Integer)getUserData();
				} else {
					playerID = -1;
				}
				// Sends the off value 0 for the player only when flag bit 0x10 is set and the user
				// data held an id.
				if ((GameBigOneScreen.userInfo.flags & 0x10) > 0 && playerID != -1) {
					GameBigOneScreen.connection.sendOnOffChatOnBoardReq(0, playerID);
				}
    			break;
    		case 71:
    			GameBigOneScreen.stop();
    			break;
    		default:
    			break;
    	}
    }
    
    /**
     * Closes the waiting box and shows this box centred on the root layer above a translucent
     * black layer, starting at scale 0 before its opening action runs.
     */
    public void openNotifyBox (){
    	WaitingBox.getInstance().closeWaitingBox ();    	
    	setAnchorPoint(c_2.ccp(0.5f, 0.5f));
    	// The anchor is 0.5 but the position is computed as a corner: (screen width minus scaled
    	// width) / 2, and likewise for height.
    	setPosition(c_2.ccp(
    			(GameBigOneScreen.getWidth() - getContentSize().a * GameBigOneScreen.designScale)/2, 
    			(GameBigOneScreen.getHeight() - getContentSize().b * GameBigOneScreen.designScale)/2
    			));
    	setScale(0);
    	closing = false;
    	// Detaching first lets a box that is still attached, or is reopened after an option menu,
    	// be added again without a duplicate parent.
    	removeFromParentAndCleanup(true);
    	// Removes any earlier dimming layer with this tag so only one sits under the box.
    	NodeUtil.removeAllChildByTag(
    			GameBigOneScreen.rootLayer, 
    			2733511, 
    			true);
    	
    	a_2 colorNode = a_2.node(
    			n.a.m.k_2.ccc4(0, 0, 0, 130), 
    			GameBigOneScreen.getWidth() * GameBigOneScreen.animationSpeed,
    			GameBigOneScreen.getHeight() * GameBigOneScreen.animationSpeed);
		// The dimmer goes in at z 98 and the box at z 100, so the box draws above it.
		GameBigOneScreen.rootLayer.addChild(colorNode, 98, 2733511);
    	GameBigOneScreen.rootLayer.addChild (this, 100);
    	SoundManager.playSound (14);
    	l_2 sequence = l_2.actions(
    			n.a.a.b.c_2.action_3(
    					k_2.action(0.2f, 1.0f), 4f));
    	stopAllActions();
  		runAction(sequence);
    }
    
    /**
     * Marks the box as closing and removes the dimmer at once, then restores scale 1 and runs a
     * sequence whose last step names onCloseFinished.
     */
    public void closeNotifyBox () {
    	closing = true; 
    	NodeUtil.removeAllChildByTag(
    			GameBigOneScreen.rootLayer, 
    			2733511, 
    			true);
    	setScale(1);
    	n.a.a.b.c_2 scaleActionAction = n.a.a.b.c_2.action_3(
				k_2.action(0.2f, 0), 4);
		runAction(scaleActionAction);
	 	l_2 sequencer = l_2.actions(
	 			scaleActionAction, n.a.a.c.a_2
	 			.action(this, "onCloseFinished")
	 			);
	 	stopAllActions();
    	runAction (sequencer);
    }
    
    public void setScreen (BaseScreen screen){
    	this.screen = screen;
    }
    
    
    /**
     * Runs the close callback before detaching, then clears closing so the same box can be opened
     * again.
     */
    public void onCloseFinished () {
    	onBoxClosed();
    	removeFromParentAndCleanup(false);
    	closing = false;;
	}
    
    
    public int getType() {
    	return type;
    }
    
    public int getLeftSoftkey() {
    	return leftSoftkey;
    }
    
    public String getLeftSoftkeyText() {
    	return leftSoftkeyText;
    }
    
    public int getMiddleSoftkey() {
    	return middleSoftkey;
    }
    
    public String getMiddleSoftkeyText() {
    	return middleSoftkeyText;
    }
    
    public int getRightSoftkey() {
    	return rightSoftkey;
    }
    
    public String getRightSoftkeyText() {
    	return rightSoftkeyText;
    }
    
    public void downloadClient () {
    	ByteUtils.goLink(((String)(data[0])));
	}
    
    /**
     * Opens the chat buffer as a link only when it is non-empty.
     */
    public void downloadQuitUrl() {
		if (GameBigOneScreen.chatBuffer.length() > 0) {
			ByteUtils. goLink(GameBigOneScreen.chatBuffer);
		}
	}
    
    public void confirmGetImg (byte response) {

	 }
    
    public void setData(Object [] data){
    	this.data = data;
    }
    
    
    /**
     * Sends the chosen option with the milliseconds elapsed since the timestamp in spData[1]. The
     * gap is capped at Integer.MAX_VALUE so the int cast cannot wrap; e.g. a 2,500 ms gap is sent
     * as 2500.
     */
    public void onOptionMenuQuestionSelect(Object obj) {
    	OptionMenu menuObj = (OptionMenu)obj;    	    	
    	Object [] spData = menuObj.getData();
    	long timeout = (Long)spData[1];
    	long timeDiff = System.currentTimeMillis() - timeout;
    	if (timeDiff > Integer.MAX_VALUE) {
    		timeDiff = Integer.MAX_VALUE;
    	}
    	int index = menuObj.selectedId;
    	GameBigOneScreen.connection.sendQuestionSelectRsp(
    			(Integer)spData [0], 
    			(byte)index,
    			(int)timeDiff);
    	
    }
    
    /**
     * spData[2] is the question box stored by doMiddle for type 50; reopening it restores the
     * question after the menu closes.
     */
    public void onOptionMenuQuestionSelectClosed (Object obj) {
    	OptionMenu menuObj = (OptionMenu)obj;
    	Object [] spData = menuObj.getData();
    	((NotifyBox)spData [2]).openNotifyBox ();
    }
    
    /**
     * Calls the registered method with this box. A RuntimeException thrown inside the callback is
     * rethrown unwrapped; other failures are only printed.
     */
    public void onBoxClosed() {
    	if (boxTarget != null & boxTargetMethod != null) {
    		try {
				boxTargetMethod.invoke(boxTarget, this);
			} catch (IllegalArgumentException e) {
				
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException)e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
    	}
	}
    
    protected Object boxTarget;
    protected String boxTargetMethodName;
    
    /**
     * Resolved once in setCloseBoxTarget; stays null when the lookup fails, and onBoxClosed then
     * calls nothing.
     */
    private Method boxTargetMethod;
    
    /**
     * Looks up a public method named by the string that takes one Object parameter. Each call
     * replaces the previous target, and null arguments clear it.
     */
    public void setCloseBoxTarget(Object target, String method) {
    	boxTarget = target;
    	boxTargetMethodName = method;
    	boxTargetMethod = null;
    	if (target != null && method != null) {
    		Class cl = target.getClass();
    		try {
				boxTargetMethod = cl.getMethod(method, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
    	}
    }
    
}
