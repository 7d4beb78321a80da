/*
 * Draws one seat at a game board: an avatar frame with name, balance, rank stars, owner and ready
 * icons, a turn progress bar, a win-order badge and a chat bubble. Taps and menu choices on the
 * seat become requests on the shared connection. renderPlayer builds these pieces in a fixed order
 * and registers the seat with CountdownTimer, and onExit undoes that registration. Timer callbacks
 * show progress only on the seat whose timerId matches. Alignment, position, bet and card hooks
 * return defaults here and are meant to be overridden.
 */
package app.board;

import static n.a.m.c_2.ccp;
import static n.a.m.j_2.ccc3;

import android.view.MotionEvent;

import valtelor.PlayerInfo;

import app.social.PhotoManager;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCRotateBy;
import n.a.a.d.k_2;
import n.a.a.d.l_2;
import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import utils.PositionUtil;

import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;

public class SeatPlayerView extends b_2 implements TimerListener {
    protected j_2 ownerIcon;
    protected j_2 readyIcon;
    protected j_2 winOrderIcon;
    protected j_2 winLight;

    public j_2 avatarNode = null;
    protected j_2 avatarBg;
    protected d_2 countdown;
    /**
     * Both arrays are identity z-order tables. Inside avatarBg, layerOrders puts the photo at 0,
     * the labels and icons at 1 and the time line at 2.
     */
    protected int[] avatarZOrders;

    protected CCProgressTimer timeLine;
    protected int[] layerOrders;

    public boolean avatarClicked;

    public static int layerBack = 2;
    public static int layerFront = 1;

    public int playerId;
    public String playerName;
    public byte tableType;
    public byte rank;
    public int chips;
    public String balanceText;

    /**
     * -1 means no result yet, and updateWinOrder then hides the badge. Other values are mapped to
     * a badge row there.
     */
    public byte winOrderState;

    public int avatarId;
    public byte timerId;
    public boolean isBot;
    public boolean isLocked;

    /**
     * Denominator of the time line percentage. For example, elapsed 5 with timeLimit 20 gives 25
     * percent.
     */
    public int timeLimit;

    public ListMenu playerMenu;
    public ChatBubble chatBubble;
    private d_2 balanceLabel;
    public int lastStatus;
    public int pendingState;
    public j_2 avatarPhoto;
    public byte[] photoData;

    public SeatPlayerView(int playerId, String playerName, byte tableType, byte rank, int chips, int avartarId, byte timerId, boolean isBot) {
        super();
        this.layerOrders = new int[] {0, 1, 2, 3};
        this.avatarZOrders = new int[] {0, 1, 2, 3};
        this.avatarClicked = false;

        this.playerId = playerId;

        // Keeps the text after the first dash. "12-Alice" becomes "Alice", "a-b-c" becomes "b",
        // and a name with no dash is kept whole.
        String[] split = playerName.split("-");
        if (split.length > 1)
            this.playerName = split[1];
        else
            this.playerName = playerName;

        this.tableType = tableType;
        this.rank = rank;
        this.chips = chips;
        // Formatted once here. updateBalanceLabel only copies this field into the label, so
        // callers must change balanceText first.
        this.balanceText = ByteUtils.getDisplayAmount(chips, '.') + "$";
        this.avatarId = avartarId;
        this.timerId = timerId;
        this.isBot = isBot;
        this.winOrderState = -1;
        this.isLocked = false;
        this.lastStatus = 0;
        setIsTouchEnabled(true);
    }
    
    /**
     * Leaves the player fields at Java defaults (null name, rank 0, chips 0), so they must be set
     * before renderPlayer draws them.
     */
    public SeatPlayerView() {
    	super();
    	this.layerOrders = new int[] {0, 1, 2, 3};
        this.avatarZOrders = new int[] {0, 1, 2, 3};
        this.avatarClicked = false;
    }

    public void AvatarClickHandle() {
        this.avatarClicked = true;
    }

    /**
     * Adds every child to parent at the same zOrder, in argument order.
     */
    protected void addChilds(h_2 parent, int zOrder, h_2... children) {
        int i = children.length;
        int j = 0;
        for (;j < i; j++) {
            parent.addChild(children[j], zOrder);
        }
    }

    public void addMessage(ChatMessageNode message) {
    }

    /**
     * Reads the row stored as user data by updateWinOrder, or -1 if none was stored. Rows 0 and 4
     * (first place in normal games, winOrderState 1 in round or special games) get the long
     * sequence with the rotating light. Any other row gets the short sequence. Both end in CCHide.
     * renderWinOrder and renderGeneral must have run first.
     */
    public void animateWinOrder() {
        int orderId = -1;
        if (winOrderIcon.getUserData() != null) {
            orderId = (Integer) winOrderIcon.getUserData();
        }
        if (orderId == 0 || orderId == 4) {
            winOrderIcon.setVisible(true);
            winOrderIcon.stopAllActions();
            // The badge starts 25 below the avatar position, and the sequence targets 15 above it,
            // where renderWinOrder first placed it.
            winOrderIcon.setPosition(ccp(getAvatarPos().a, getAvatarPos().b - 25));
            l_2 animWinOrderAction = l_2.actions(n.a.a.d.h_2
                    .action(1.0f, ccp(getAvatarPos().a, getAvatarPos().b + 15)), n.a.a.d.c_2
                    .action_3(5f), CCHide.action());
            winOrderIcon.runAction(animWinOrderAction);

            winLight.stopAllActions();
            winLight.setVisible(true);
            // Turns the light 480 degrees over 6 seconds before hiding it.
            CCRotateBy rotateAction = CCRotateBy.action(6f, 480);
            winLight.runAction(l_2.actions(rotateAction, CCHide
                    .action()));

        } else {
            winOrderIcon.setVisible(true);
            // Starts small at scale 0.3, then runs the k_2 steps with 1.5 and 1.0 before the final
            // hide.
            winOrderIcon.setScale(0.3f);
            k_2 toBigAction = k_2.action(0.2f, 1.5f);
            k_2 attenuateAction = k_2.action(0.2f, 1.0f);
            winOrderIcon.stopAllActions();
            winOrderIcon.runAction(l_2.actions(toBigAction, attenuateAction,
                    n.a.a.d.c_2.action_3(5.6f), CCHide.action()));
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Touch coordinates are converted before the hit test against the avatar frame's bounding
        // box. The method returns true whether or not the frame was hit.
        c_2 l = PositionUtil.convertToRealCoor(event.getX(), event.getY());
        if (n.a.m.d_2.containsPoint(avatarBg.getBoundingBox(), l))
            onClickViewInfo();
        return true;
    }

    /**
     * The menu is removed first because it is attached to the board layer, not to this seat. An
     * exception in any step is swallowed and skips the steps after it.
     */
    public void clearupPlayerView() {
        try {
            removePlayerMenu();
            cleanup();
            removeFromParentAndCleanup(true);
        } catch (Exception exp) {
        }
    }

    /**
     * Bit flags read by renderGeneral: bit 1 anchors the balance at the left, and bit 2 puts the
     * rank stars left of the avatar. With 9, bit 1 is set and bit 2 is clear, so the balance sits
     * at x 0 and the stars sit to the right.
     */
    public int getAlign() {
        return 9;
    }

    public j_2 getAvatarBg() {

        return avatarBg;
    }

    /**
     * Default anchor for the win-order badge and its animation.
     */
    public c_2 getAvatarPos() {
        return ccp(0, 0);
    }

    public f_2 getAvatarSize() {
        return avatarBg.getContentSize();
    }

    public int getBet() {
        return 0;
    }

    public void getCardFromDealer(Card card) {
    }

    public Vector getCardList() {
        return null;
    }

    public Vector getCardValues() {
        return null;
    }

	public void getForceCardFromDealer(Card card) {
    }

    public int getHintAlign() {
        return -1;
    }

    protected c_2 getMesageBoxPos() {
        return ccp(0, 0);
    }

    public int getPlayerMenuAlign() {
        return -1;
    }

    /**
     * Returns the frame's position, which renderGeneral sets to the origin.
     */
    public c_2 getPlayerPostion() {
        return avatarBg.getPosition();
    }

    public boolean isMyself() {
    	if(this.playerId==GameBigOneScreen.userInfo.userId)
    		return true;
    	else 
    		return false;
    }
    
    public boolean isWinOrderIconShow(){
    	return winOrderIcon.getVisible();
    }

    public void onClickAddContact() {
        GameBigOneScreen.connection.sendAddToContactList(playerId);
    }

    public void onClickChat() {
        // Only a user whose flags have bit 0x10 set sends the chat on/off request.
        if ((GameBigOneScreen.userInfo.flags & 0x10) > 0)
            GameBigOneScreen.connection.sendOnOffChatOnBoardReq(0, playerId);
    }

    public void onClickKickUser() {
        BoardScreen boardScreen = BoardScreen.getCurrentBoardScreen();
        if (boardScreen == null)
            return;

        // Kicking is refused with a notice when the target is the table host. With no current
        // board screen, nothing happens.
        if (boardScreen.getHostId() == playerId) {
            GameBigOneScreen.showCNotifyMessage(-1, "Không thể kick chủ bàn", null);
        } else {
            GameBigOneScreen.connection.sendKickPlayer(playerId);
        }
    }

    public void onClickMakeFriend() {
        GameBigOneScreen.connection.sendMakeFriendRequestReq(GameBigOneScreen.userInfo.userId, playerId);
    }

    public void onClickViewInfo() {
        // The selected table id is narrowed to a byte for the request.
        GameBigOneScreen.connection.sendGetGamePlayerInfo(playerId, (byte) GameBigOneScreen.selectedTableId);
    }

    @Override
    public void onExit() {
        // Pairs with the registration at the end of renderPlayer, so the timer stops calling back
        // a seat that has left the scene.
        CountdownTimer.removeListener(this);
        super.onExit();
    }

    @Override
    public void onTimeOut(int timerId) {
        // Only the seat owning the expired timer hides its bar. The board's timeout handling then
        // runs only when the current player index is 0 and viewingState is -1.
        if (timeLine != null && this.timerId == timerId) {
            timeLine.setVisible(false);
            BoardScreen boardScreen = BoardScreen.getCurrentBoardScreen();
            if ((boardScreen.getCurrentPlayerIndex() == 0) && (BoardScreen.viewingState == -1))
                boardScreen.doWhenTimeOut();
        }
    }

    @Override
    public void onTimerTick(int timerId, float elapsedTime) {
        if (timeLine == null) {
            return;
        }
        // The matching seat shows its bar at elapsed/timeLimit percent, for example 7.5 of 15
        // gives 50. Every other seat hides its bar, so one bar shows per timer tick.
        if (this.timerId == timerId) {
            timeLine.setVisible(true);
            timeLine.setPercentage(100.0F * elapsedTime / timeLimit);
        } else {
            timeLine.setVisible(false);
        }
    }

    @Override
    public void onTimerVisible(boolean isVisible) {
        if (timeLine != null) {
            timeLine.setVisible(isVisible);
        }
    }

    protected void removePlayerMenu() {
        if (playerMenu != null) {
            playerMenu.removeFromParentAndCleanup(true);
        }
    }

    public void render() {
    }

    protected void renderGeneral() {
        // Seats that are PlayerInfo instances get a different frame image. Everything else is laid
        // out against whichever frame is chosen.
        if(this instanceof valtelor.PlayerInfo || this instanceof valtelor.PlayerInfo){
        	avatarBg = j_2.sprite("valtelor_avatar.png");
        } else {
        	avatarBg = j_2.sprite("avatar_bg.png");
        }
        
        avatarBg.setAnchorPoint(0.5f, 0.5f);
        PositionUtil.setPos(avatarBg, ccp(0, 0));
        addChild(avatarBg);

        winLight = j_2.sprite("win_light.png");
        winLight.setAnchorPoint(ccp(0.5f, 0.5f));
        // Centres the light on the frame by using half its content size scaled by designScale.
        winLight.setPosition(ccp(avatarBg.getContentSize().a
                * GameBigOneScreen.designScale / 2,
                avatarBg.getContentSize().b * GameBigOneScreen.designScale / 2));
        winLight.setVisible(false);
        avatarBg.addChild(winLight, 2);

        ownerIcon = j_2.sprite("icon_table_owner.png");
        // The owner icon sits 12 in from the right edge and 12 below the vertical centre. The
        // ready icon below uses the same x, 12 above the centre.
        ownerIcon.setPosition(getAvatarSize().a
                * GameBigOneScreen.designScale - 12,
                getAvatarSize().b * GameBigOneScreen.designScale / 2 - 12);
        ownerIcon.setVisible(false);

        readyIcon = j_2.sprite("icon_ticker.png");
        readyIcon.setPosition(getAvatarSize().a
                * GameBigOneScreen.designScale - 12,
                getAvatarSize().b * GameBigOneScreen.designScale / 2 + 12);
        readyIcon.setVisible(false);

        // rank_stars.png holds three star styles side by side
        j_2 ranksTemplate = j_2.sprite("rank_stars.png");
        // rankX is one star style's width. columnIndex is the star count (1 to 3), and rowIndex
        // picks the style's x offset. Rank 5 gives (4 % 3) + 1 = 2 stars of style 4 / 3 = 1. Rank
        // 0 gives -1 + 1 = 0 stars, an empty panel.
        float rankX = ranksTemplate.getContentSize().a / 3;
        int columnIndex = (rank - 1) % 3 + 1;
        int rowIndex = (rank - 1) / 3;

        h_2 rankPanel = h_2.node();
        // Each extra star overlaps the previous one by 9, so 2 stars give rankX + (rankX - 9).
        rankPanel.setContentSize(f_2.make(rankX + (rankX - 9f) * (columnIndex - 1), ranksTemplate.getContentSize().b));

        for (int i = 0; i < columnIndex; i++) {
            j_2 star = j_2.sprite("rank_stars.png");
            star.setTextureRect(n.a.m.d_2.make(rowIndex * rankX, 0,
                    rankX, ranksTemplate.getContentSize().b));
            star.setAnchorPoint(ccp(0, 0));
            star.setPosition(ccp(i * (rankX * GameBigOneScreen.designScale - 9f), 0));
            rankPanel.addChild(star);
        }

        int align = getAlign();
        // With align bit 2 set, the panel's right edge sits 3 left of the frame. Otherwise its
        // left edge sits 3 past the frame's right edge. In both cases it is 17 below the frame's
        // top.
        if ((align & 2) == 2) {
            rankPanel.setAnchorPoint(ccp(1f, 0));
            rankPanel.setPosition(ccp(-3,
                    getAvatarSize().b * GameBigOneScreen.designScale - 17));
        } else {
            rankPanel.setAnchorPoint(ccp(0, 0));
            rankPanel.setPosition(ccp(getAvatarSize().a
                    * GameBigOneScreen.designScale + 3,
                    getAvatarSize().b * GameBigOneScreen.designScale - 17));
        }

        // The name is limited to the frame width minus 4 and centred 1 above the frame's bottom.
        d_2 nameLabel = d_2.makeLabel(playerName,
                getAvatarSize().a * GameBigOneScreen.designScale - 4, 15,
                n.a.h.f_2.LEFT, "Arial-BoldMT", 11);
        nameLabel.setColor(ccc3(255, 255, 0));
        nameLabel.setAnchorPoint(ccp(0.5f, 0));
        nameLabel.setPosition(ccp(getAvatarSize().a
                * GameBigOneScreen.designScale / 2, 1));

        balanceLabel = d_2.makeLabel(balanceText, "Arial-BoldMT", 13);
        balanceLabel.setColor(ccc3(0, 255, 255));
        // Bit 1 takes precedence over bit 2. The label goes 15 below the frame, anchored left,
        // right or centre.
        if ((align & 1) == 1) {
            balanceLabel.setAnchorPoint(ccp(0, 0));
            balanceLabel.setPosition(ccp(0, -15));

        } else if ((align & 2) == 2) {
            balanceLabel.setAnchorPoint(ccp(1f, 0));
            balanceLabel.setPosition(ccp(getAvatarSize().a
                    * GameBigOneScreen.designScale, -15));
        } else {
            balanceLabel.setAnchorPoint(ccp(0.5f, 0));
            balanceLabel.setPosition(ccp(getAvatarSize().a
                    * GameBigOneScreen.designScale / 2, -15));
        }
        // All five overlays share layer 1, above the photo at 0 and below the time line at 2.
        avatarBg.addChild(ownerIcon, layerOrders[1]);
        avatarBg.addChild(readyIcon, layerOrders[1]);
        avatarBg.addChild(rankPanel, layerOrders[1]);
        avatarBg.addChild(balanceLabel, layerOrders[1]);
        avatarBg.addChild(nameLabel, layerOrders[1]);
    }

    public void renderOwnerIcon(boolean isOwner) {
        // The icon is shown only when the seat belongs to the table host.
        ownerIcon.setVisible(isOwner);
    }

    public void renderPlayer(h_2 layer, int zOrder, int tag) {
        // Order matters. renderGeneral creates avatarBg, which the time line attaches to. The menu
        // must exist before renderWinOrder and the chat bubble, because both are added to it. The
        // seat starts hidden, so a caller must make it visible.
        renderGeneral();
        renderTimeLine();
        renderPlayerMenu(layer);
        renderWinOrder();
        setVisible(false);
        layer.addChild(this, zOrder, tag);

        chatBubble = new ChatBubble(getMesageBoxPos(), getAlign(),
                getHintAlign());
        chatBubble.setVisible(false);
        playerMenu.addChild(chatBubble, 20);
        CountdownTimer.registerListener(this);
    }

    protected void renderPlayerMenu(h_2 layer) {
        playerMenu = new ListMenu(this);
        // The menu goes on the board layer, not on this seat, so it draws separately and must be
        // removed explicitly in clearupPlayerView.
        layer.addChild(playerMenu, BoardScreen.optionFiftyTwoAlt,
                BoardScreen.effectTag);

    }

    public void renderReadyIcon(boolean visible) {
        readyIcon.setVisible(visible);
    }

    public void renderTimeLine() {
        timeLine = CCProgressTimer.progress("time_line.png");
        timeLine.setType(2);
        timeLine.setPercentage(100.0F);
        timeLine.setVisible(false);
        timeLine.setAnchorPoint(ccp(0.5f, 0.5f));
        // Centred horizontally, with the bar's top edge 1 below the frame's top: y = height - half
        // the bar height - 1.
        timeLine.setPosition(
                getAvatarSize().a * GameBigOneScreen.designScale / 2,
                getAvatarSize().b * GameBigOneScreen.designScale
                        - timeLine.getContentSize().b
                        * GameBigOneScreen.designScale / 2 - 1);
        avatarBg.addChild(timeLine, layerOrders[2]);
    }

    public void renderWinOrder() {
        winOrderIcon = j_2.sprite("win_order.png");
        // win_order.png holds seven rows, and the icon starts cut to the top row, one seventh of
        // the image's height.
        winOrderIcon.setTextureRect(n.a.m.d_2.make(0, 0,
                winOrderIcon.getContentSize().a,
                winOrderIcon.getContentSize().b / 7));
        winOrderIcon.setAnchorPoint(ccp(0.5f, 0));
        winOrderIcon.setPosition(ccp(getAvatarPos().a, getAvatarPos().b + 15));
        winOrderIcon.setVisible(false);
        playerMenu.addChild(winOrderIcon);
    }

    public void resetPlayerValue() {
    }

    public void setBet(int value) {
    }

    public void showBalance(boolean visible) {
        balanceLabel.setVisible(visible);
    }

    public void showWinOrderIcon(boolean visible) {
        winOrderIcon.setVisible(visible);
        if (!visible) {
            winLight.stopAllActions();
            winLight.setVisible(visible);
        }
    }

    public void updateBalanceLabel() {
        balanceLabel.setString(balanceText);
    }

    public void updateMenuItemStatus(boolean enableInvite, boolean enableKick, boolean enableViewInfo) {
        if (playerMenu != null) {
        	playerMenu.updateMenuItemStatus(enableInvite, enableKick, enableViewInfo);
        }
    }

    public void updateWinOrder() {
        int orderState = 4;
        int isRound = 0;
        boolean isSpecialGame = false;

        // The two-player check comes first, so a two-player table counts as a round game even if
        // its id is in the special list.
        if (BoardScreen.maxPlayerCountGame(GameBigOneScreen.selectedTableId) == 2) {
            isRound = 1;
        } else {
            switch (GameBigOneScreen.selectedTableId) {
                case 7:
                case 10:
                case 13:
                case 14:
                case 15:
                case 17:
                    isSpecialGame = true;
                    isRound = 0;
                    break;
                case 8:
                case 9:
                case 11:
                case 12:
                case 16:
                case 20:
                case 22:
                    isRound = 1;
                    break;
                default:
                    break;
            }
        }

        // Special games show row 4 for winOrderState 1 and row 5 otherwise. Round games show row 4
        // for 1, row 5 for 0 and row 6 for anything else. Normal games map 1 to 4 onto rows 0 to
        // 3, and 0 or unknown values onto row 0.
        if (isSpecialGame) {
            if (winOrderState != 1)
                orderState = 5;
        } else if (isRound == 1) {
            if (winOrderState != 1) {
	            if (winOrderState == 0)
	                orderState = 5;
	            else
	                orderState = 6;
            }
        } else {
            switch (this.winOrderState) {
                case 1:
                    orderState = 0;
                    break;

                case 2:
                    orderState = 1;
                    break;

                case 3:
                    orderState = 2;
                    break;

                case 4:
                    orderState = 3;
                    break;

                case 0:
                default:
                    orderState = 0;
                    break;
            }
        }
        winOrderIcon.setUserData(orderState);
        // The badge never shows for -1. In a normal game, winOrderState 0 hides it, while in a
        // round game 0 shows row 5.
        if ((winOrderState > 0 || isSpecialGame || isRound == 1) && winOrderState != -1) {
            updateWinOrderIcon(orderState);
        } else {
            winOrderIcon.setVisible(false);
            winLight.stopAllActions();
            winLight.setVisible(false);
        }
    }

    // win_order.png is a vertical strip; orderState selects the row
    public void updateWinOrderIcon(int orderState) {
        // The row height is read from the icon's current content size, so after renderWinOrder's
        // cut, orderState 3 starts the rect three row heights down.
        float rectHeight = winOrderIcon.getContentSize().b;
        winOrderIcon.setTextureRect(n.a.m.d_2.make(0, rectHeight * orderState,
                winOrderIcon.getContentSize().a, rectHeight));
        winOrderIcon.setUserData(orderState);
        winOrderIcon.setVisible(true);
    }

	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		// The photo is fetched lazily on the first frame with a real avatarId. If findCPhoto
		// returns null, avatarPhoto stays null and the lookup is retried on the next frame. When
		// avatarId equals lastErrorCode, the default avatar is used instead.
		if(avatarId != -1 && avatarPhoto == null){
			if (avatarId != GameBigOneScreen.lastErrorCode)
		    {
		    	avatarPhoto = PhotoManager.getInstance().findCPhoto(avatarId, (byte)1);
		    }
		    else
		    {
		    	  avatarPhoto = j_2.sprite("avatar_default.png");
		    }
		    if (avatarPhoto != null)
		    {
			f_2 size = avatarPhoto.getContentSize();
			if ((this instanceof PlayerInfo)||(this instanceof PlayerInfo)) {
				// PlayerInfo seats scale the photo to a 45 by 45 box, times animationSpeed.
				avatarPhoto.setScaleX(45.0F / size.a * GameBigOneScreen.animationSpeed);
		        avatarPhoto.setScaleY(45.0F / size.b * GameBigOneScreen.animationSpeed);
		        avatarPhoto.setPosition(28.3f, 37.2f);
			} else {
				// Other seats fit a 60 by 48 box and crop a strip of 6 times scaleY from the
				// texture. A 120 by 96 photo at speed 1 gets scale 0.5, and its rect starts at y 3
				// with height 93.
				float scaleXOldValue = 60.0F / size.a;
		        float scaleYOldValue = 48.0F / size.b;
		         
		        float scaleX = scaleXOldValue * GameBigOneScreen.animationSpeed;
		        float scaleY = scaleYOldValue * GameBigOneScreen.animationSpeed;
		         
		        float ccH = size.b - scaleY * 6F;
		        avatarPhoto.setTextureRect(n.a.m.d_2.make(0.0F, scaleY * 6F, size.a, ccH));
		        avatarPhoto.setScaleX(scaleX);
		        avatarPhoto.setScaleY(scaleY);
		        avatarPhoto.setAnchorPoint(ccp(0.5f, 0.5f));
		        avatarPhoto.setPosition(ccp(getAvatarSize().a * GameBigOneScreen.designScale / 2F, (getAvatarSize().b * GameBigOneScreen.designScale / 2F) + 0.5f));
			}
			// Layer 0 puts the photo beneath every overlay on the frame.
			avatarBg.addChild(avatarPhoto, layerOrders[0]);
		    } 
		}
	}
    }
