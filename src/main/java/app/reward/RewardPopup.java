/*
 * Shows the daily login reward as a shared popup: a dark full-screen layer, a centred panel with a
 * claim button, and one DayRewardNode per day added by addRewardItem. showPopup attaches the popup
 * to a parent and slides it in from the top. Pressing the button reveals a coin chip and moves it
 * toward coinTargetPoint, refreshes two balance labels and sends request 2059. When the chip's
 * move ends, onMoveCoinFinish hides the chip, slides the popup out and fires the closed callback;
 * onHideFinished then detaches the popup. Callers register callbacks by object and method name,
 * and those names are resolved through reflection.
 */
package app.reward;

import static n.a.m.c_2.ccp;

import android.view.MotionEvent;

import app.board.BetChipView;
import app.board.SoundManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import n.a.f.b_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.SpriteButton;

import vip.game.biggroup.BigGroupScreen;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.RoomListScreen;

public class RewardPopup extends b_2{

	private h_2 contentNode;
	private BetChipView coinChip;
	/**
	 * Starts as the claim button's position converted to world space; addRewardItem replaces it
	 * when one of the days is active, so addRewardItem must run before the button is pressed for
	 * the chip to fly toward the current day.
	 */
	private c_2 coinTargetPoint;
	public static RewardPopup instance; 
	/**Callback khi dong dialog*/
	protected Object closedBoxTarget; //call onBoxClosed
	protected String closedBoxSelector;
	private Method closedBoxMethod;
	
	/**Callback khi dang dong dialog*/
	protected Object closingBoxTarget; //call onBoxClosing
	protected String closingBoxSelector;
	private Method closingBoxMethod;
	private int rewardDay = 0;
	/**
	 * Lazily creates one shared popup; the static field is public and is never reset here, so the
	 * same object, with its day nodes, is returned on later calls.
	 */
	public static RewardPopup getInstance(){
		if(instance == null)
			instance = new RewardPopup();
		return instance;
	}
	
	public RewardPopup(){
		this.setAnchorPoint(c_2.ccp(0,0));
		contentNode = h_2.node();
		contentNode.setAnchorPoint(c_2.ccp(0.5f,0.5f));
		float screenWidth = GameBigOneScreen.getWidth();
		float screenHeight = GameBigOneScreen.getHeight();
		j_2 background =  j_2.sprite("qthn_background.png");
		background.setAnchorPoint(c_2.ccp(0,0));
		contentNode.addChild(background);
		contentNode.setContentSize(background.getContentSize());
		SpriteButton btnGetReward = new SpriteButton("btnReward.png", 1);
		btnGetReward.setTitle("Nhận quà", n.a.m.j_2.ccc3(0, 0, 0));
		btnGetReward.setAnchorPoint(c_2.ccp(0,0));
		// Right-aligns the button 30 units in from the panel's scaled right edge, at the panel
		// bottom.
		btnGetReward.setPosition(ccp(contentNode.getContentSize().a * GameBigOneScreen.designScale - btnGetReward.getContentSize().a * GameBigOneScreen.designScale-30,0));
		btnGetReward.setClickTarget(this, "onBtnRewardClick");
		contentNode.addChild(btnGetReward);
		// The dim layer is black with alpha 200 and covers the screen scaled by animationSpeed; it
		// is added before the panel, which goes in at z-order 1 so it draws on top.
		this.addChild(n.a.f.a_2.node(n.a.m.k_2.ccc4(0, 0, 0, 200), GameBigOneScreen.getWidth() * GameBigOneScreen.animationSpeed,GameBigOneScreen.getHeight()* GameBigOneScreen.animationSpeed));
		contentNode.setPosition(ccp(screenWidth/2,screenHeight/2));
		this.addChild(contentNode,1);
		//Thiet lap vector nhat xu 
		coinChip = new BetChipView();
		// The chip is made at the button's position and kept hidden until the reward is claimed.
		coinChip.renderVitualChip(0, btnGetReward.getPosition());
		// The move-finished callback is named onMoveCoinFinish, so that method must keep its name
		// and its two-Object signature.
		coinChip.setOnMoveFinishCallback(this, "onMoveCoinFinish", true);
		coinChip.setVisible(false);
		this.addChild(coinChip,1);
		// This fallback is computed while the popup is still at its own origin, before any slide
		// moves it.
		coinTargetPoint = convertToWorldSpace(btnGetReward.getPosition().a,btnGetReward.getPosition().b);		
		setContentSize(f_2.make(GameBigOneScreen.getWidth()*GameBigOneScreen.animationSpeed, GameBigOneScreen.getHeight()*GameBigOneScreen.animationSpeed));
		setPosition(ccp(0,0));
		this.aM = true;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return super.ccTouchesBegan(event);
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
	 * Slides the popup up to y equal to the screen height, with x centred on the scaled content
	 * width, over 0.5 seconds using a rate of 2.
	 */
	public void hidePopup() {
		float width = GameBigOneScreen.getWidth();
		float height = GameBigOneScreen.getHeight();
		c_2 anotherPoint = c_2.ccp((width - getContentSize().a * GameBigOneScreen.designScale)/2,height);
		this.setAnchorPoint(ccp(0,0));
		// The second action names onHideFinished, the method that detaches the popup once the
		// slide is over.
		this.runAction(n.a.a.d.l_2.actions(
						n.a.a.b.c_2.action_3(n.a.a.d.h_2.action(0.5f,anotherPoint),2f),
						n.a.a.c.a_2.action(this, "onHideFinished")
							));
	}
	
	/**
	 * Calls the registered method with this popup as its only argument; if no target is set or the
	 * method lookup failed, nothing happens.
	 */
	public void onBoxClosed() {
		boolean isCallback = closedBoxTarget != null & closedBoxMethod != null;
		if(!isCallback)
			return;
		try {
			closedBoxMethod.invoke(closedBoxTarget, this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Runtime exceptions thrown inside the callback are rethrown unwrapped; checked ones
			// are only printed.
			if (e.getTargetException() instanceof RuntimeException)
				throw (RuntimeException) e.getTargetException();
			e.printStackTrace();
		}
	}
	
	/**
	 * Same calling scheme as onBoxClosed but for the closing callback; nothing in this class calls
	 * it.
	 */
	public void onBoxClosing() {
		boolean isCallback = closingBoxTarget != null & closingBoxMethod != null;
		if(!isCallback)
			return;
		try {
			closingBoxMethod.invoke(closingBoxTarget, this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			if (e.getTargetException() instanceof RuntimeException)
				throw (RuntimeException) e.getTargetException();
			e.printStackTrace();
		}
	}
	
	/**
	 * The balance labels are refreshed before request 2059 is sent, so they show the balance held
	 * at the moment of the tap.
	 */
	public void onBtnRewardClick(Object u){
		coinChip.setVisible(true);
		coinChip.moveChip(11111, coinTargetPoint, ccp(0,0), 400, 2f, true);
		BigGroupScreen.getInstance().updateBalanceLabel();
		RoomListScreen.getInstance().updateBalanceLabel();
		GameBigOneScreen.c_request(null, 2059, true, null);
	}
		
	@Override
	public void onExit() {
		// Clears the logged-in flag whenever the popup leaves the scene.
		GameBigOneScreen.loggedIn = false;
		removeChildByTag(16773123, true);
		super.onExit();
		
	}
	
	public void onHideFinished(){
		removeChildByTag(16773123, true);
		removeFromParentAndCleanup(false);
	}
	
	/**
	 * The try block catches every exception, including a runtime exception rethrown by
	 * onBoxClosed, and discards it.
	 */
	public void onMoveCoinFinish(Object u1,Object u2){
		try{
			coinChip.setVisible(false);
			hidePopup();
			onBoxClosed();
			
		}catch (Exception e) {}
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		 // Registers as a targeted touch delegate with priority 0 and the swallow flag set.
		 n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	// bat su kien dong dialog
	public void setClosedBoxTarget(Object eventTarget, String objectCallbackMethod) {
		closedBoxTarget = eventTarget;
		closedBoxSelector = objectCallbackMethod;
		closedBoxMethod = null;
		if (eventTarget == null || objectCallbackMethod == null)
			return;
		Class<?> cls = eventTarget.getClass();
		try {
			closedBoxMethod = cls.getMethod(objectCallbackMethod, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same lookup as setClosedBoxTarget, stored for onBoxClosing.
	 */
	public void setClosingBoxTarget(Object eventTarget, String objectCallbackMethod) {
		closingBoxTarget = eventTarget;
		closingBoxSelector = objectCallbackMethod;
		closingBoxMethod = null;
		if (eventTarget == null || objectCallbackMethod == null)
			return;
		Class<?> cls = eventTarget.getClass();
		try {
			closingBoxMethod = cls.getMethod(objectCallbackMethod, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Day numbers are 1-based: the entry at index i is day i + 1, the last entry is marked as the
	 * last cell, and the entry whose day equals the day argument is marked active.
	 */
	public void addRewardItem(int[] rewards,int day){
		this.rewardDay = day;
		float width_khung = 0;
		float padding = 0;
		float total_width = contentNode.getContentSize().a * GameBigOneScreen.designScale;
		// An empty array adds no nodes and only records rewardDay.
		int num_day = rewards.length;
		if(num_day > 0){
			for(int i = 0; i < num_day; i++)
			{
				DayRewardNode node = new DayRewardNode(i + 1,rewards[i],i==(num_day-1),(day == i + 1));
				// The cell width is taken from the first node, and the padding is chosen so that
				// five cells and six equal gaps fill the panel width.
				if(width_khung <= 0){
					width_khung = node.getContentSize().a * GameBigOneScreen.designScale;
					padding = (total_width - (5 * width_khung)) / (5 + 1);
				}
				node.setAnchorPoint(ccp(0,0));
				// For example, with a total width of 800 and a cell width of 100, the padding is
				// (800 - 500) / 6 = 50, so cells start at x = 50, 200, 350, 500 and 650.
				node.setPosition(ccp((i + 1) * padding + i * width_khung,30));
				if(node.active){
					// Aims the coin chip at a point 100 units right of the active cell's left
					// edge, at height 160.
					coinTargetPoint = c_2.ccp(100+node.getPosition().a, 160);
				}
				contentNode.addChild(node);
			}
		}
	}
	
	/**
	 * Attaches the popup at z-order 96 and moves it from y = screen height down to the origin over
	 * 0.05 seconds, then plays sound 14.
	 */
	public void showPopup(h_2 parentNode) {
		parentNode.addChild(this, 96);
		GameBigOneScreen.getWidth();
		float height = GameBigOneScreen.getHeight();
		c_2 anotherPoint = c_2.ccp(0,height);
		this.setAnchorPoint(ccp(0,0));
		c_2 desPoint = c_2.ccp(0,0);
		this.setPosition(anotherPoint);
		this.runAction(n.a.a.b.c_2.action_3(n.a.a.d.h_2.action(0.05f,desPoint),2f));
		SoundManager.playSound(14);
	}
}
