/*
 * Shows a paged tutorial overlay: a dimmed backdrop holding a strip of page images laid one screen
 * width apart, with next, back and end buttons. Next and back slide the strip by one screen width,
 * and when the slide ends the finish callbacks choose which buttons show from currentPage.
 * showPopup drops the backdrop in from the top edge. End or closeBoxClick starts hidePopup, which
 * slides it back up; onHideFinished then detaches the popup, marks this mode's tutorial done and
 * saves user data. Close listeners are given as an object plus a method name and are called by
 * reflection with the popup as the argument.
 */
package vip.game.biggroup;

import android.view.MotionEvent;

import app.board.SoundManager;
import app.input.ClosablePopup;
import app.input.SpriteButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TutorialPopup extends n.a.f.b_2 {
	protected String closingBoxSelector;
	protected Object closingBoxTarget;
	protected String closedBoxSelector;
	protected Object closedBoxTarget;
	private Method closingBoxMethod;
	private Method closedBoxMethod;
	private float screenWidth;
	private float screenHeight;
	boolean shown;
	/**
	 * 1-based index of the page in view, kept between 1 and pageCount by the click handlers.
	 */
	int currentPage;
	int pageCount;
	SpriteButton nextButton;
	SpriteButton backButton;
	SpriteButton endButton;
	/**
	 * 0 selects the two-page tutorial and sets firstTutorialDone on close; any other value selects
	 * the three-page one and sets secondTutorialDone.
	 */
	int mode;
	
	public TutorialPopup(int mode) {
		this.mode = mode;
		// showPopup replaces this tag with a different one.
		setTag(12779952);
		shown = false;
		setAnchorPoint(n.a.m.c_2.ccp(0,0));
		screenWidth = GameBigOneScreen.getWidth();
		screenHeight = GameBigOneScreen.getHeight();
		
		
		pageLayer = n.a.h.h_2.node();
		pageLayer.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		backdrop = n.a.f.a_2.node(n.a.m.k_2.ccc4(0, 0, 0, 200));
		currentPage = 1;
		float imageWidth = 0;
		// Page n is centred at (2n-1)*screenWidth/2, so on an 800-wide screen the pages sit at x
		// 400, 1200 and 2000. imageWidth comes from the first image in this branch and from the
		// last in the other; it only sizes the button layout.
		if (mode == 0) {
			pageCount = 2;
			n.a.h.j_2 s = n.a.h.j_2.sprite("tutorial_choose1.jpg");
			s.setAnchorPoint(n.a.m.c_2.ccp(0.5f,0.5f));
			s.setPosition(n.a.m.c_2.ccp(screenWidth / 2, screenHeight / 2));
			pageLayer.addChild(s);
			imageWidth = s.getContentSize().a;
			
			s = n.a.h.j_2.sprite("tutorial_choose2.jpg");
			s.setAnchorPoint(n.a.m.c_2.ccp(0.5f,0.5f));
			s.setPosition(n.a.m.c_2.ccp(screenWidth / 2 * 3, screenHeight/2));
			pageLayer.addChild(s);
		} else {
			pageCount = 3;
			n.a.h.j_2 s = n.a.h.j_2.sprite("tutorial_tlmn1.png");
			s.setAnchorPoint(n.a.m.c_2.ccp(0.5f,0.5f));
			s.setPosition(n.a.m.c_2.ccp(screenWidth / 2, screenHeight / 2));
			pageLayer.addChild(s);
			
			s = n.a.h.j_2.sprite("tutorial_tlmn2.jpg");
			s.setAnchorPoint(n.a.m.c_2.ccp(0.5f,0.5f));
			s.setPosition(n.a.m.c_2.ccp(screenWidth / 2 * 3, screenHeight/2));
			pageLayer.addChild(s);
			
			s = n.a.h.j_2.sprite("tutorial_tlmn3.jpg");
			s.setAnchorPoint(n.a.m.c_2.ccp(0.5f,0.5f));
			s.setPosition(n.a.m.c_2.ccp(screenWidth / 2 * 5, screenHeight/2));
			pageLayer.addChild(s);
			imageWidth = s.getContentSize().a;
		}
		
		nextButton = new SpriteButton("btn_next_t.jpg", 1);
		nextButton.setAnchorPoint(n.a.m.c_2.ccp(0,0.5f));
		// Buttons hug the centred image, whose scaled width is designScale*imageWidth. With
		// screenWidth 800, imageWidth 400 and designScale 1, the image spans 200..600, so next
		// starts at x 600, back ends at x 200 and end shares next's spot.
		nextButton.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.designScale * imageWidth + (screenWidth - GameBigOneScreen.designScale * imageWidth) / 2, screenHeight / 2));
		nextButton.setClickTarget(this, "onBtnNextClick");
		backdrop.addChild(nextButton, 1);
		
		backButton = new SpriteButton("btn_back_t.png", 1);
		backButton.setAnchorPoint(n.a.m.c_2.ccp(0,0.5f));
		backButton.setPosition(n.a.m.c_2.ccp((screenWidth - GameBigOneScreen.designScale * imageWidth) / 2 - backButton.getContentSize().a * GameBigOneScreen.designScale, screenHeight / 2));
		backButton.setClickTarget(this, "onBtnBackClick");
		backdrop.addChild(backButton, 1);
		// Page 1 is shown first, so back starts hidden; end only appears on the last page.
		backButton.setVisible(false);
		
		endButton = new SpriteButton("btn_end_t.png", 1);
		endButton.setAnchorPoint(n.a.m.c_2.ccp(0,0.5f));
		endButton.setPosition(n.a.m.c_2.ccp((screenWidth - imageWidth * GameBigOneScreen.designScale) / 2 + GameBigOneScreen.designScale * imageWidth, screenHeight / 2));
		endButton.setClickTarget(this, "onBtnEndClick");
		backdrop.addChild(endButton, 1);
		endButton.setVisible(false);
		
		// The strip is pageCount screens wide, scaled by animationSpeed like the backdrop below.
		pageLayer.setContentSize(n.a.m.f_2.make(screenWidth * (float)pageCount * GameBigOneScreen.animationSpeed, screenHeight * GameBigOneScreen.animationSpeed));
		pageLayer.setPosition(n.a.m.c_2.ccp(0,0));
		backdrop.addChild(pageLayer);
		backdrop.setContentSize(n.a.m.f_2.make(screenWidth * GameBigOneScreen.animationSpeed, screenHeight * GameBigOneScreen.animationSpeed));
		backdrop.setAnchorPoint(n.a.m.c_2.ccp(0,0));
		backdrop.setPosition(n.a.m.c_2.ccp(0,0));
		addChild(backdrop);
		setContentSize(backdrop.getContentSize());
		setPosition(n.a.m.c_2.ccp(0,0));
		// aM starts true; the click handlers clear it while a slide runs, and the finish callbacks
		// set it again.
		aM = true;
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
	 * hidePopup only starts the slide-up, so the closed listener runs at once, before
	 * onHideFinished detaches the popup.
	 */
	public void closeBoxClick(Object sender) {
		hidePopup();
		onBoxClosed();
	}
	
	public void funcEnableTouch(Object sender) {
		// Runs as the first step of every slide sequence, so aM stays false for the whole move.
		aM = false;
	}
	public void funcMoveBackFinished(Object sender) {
		aM = true;
		nextButton.setVisible(true);
		endButton.setVisible(false);
		
		// After a back slide next is always shown; back hides only on page 1.
		if (currentPage == 1)
			backButton.setVisible(false);
		else
			backButton.setVisible(true);
	}
	public void funcMoveNextFinished(Object sender) {
		aM = true;
		backButton.setVisible(true);
		// On the last page end replaces next; for example, with pageCount 2, reaching page 2 shows
		// back and end.
		if (currentPage == pageCount) {
			nextButton.setVisible(false);
			endButton.setVisible(true);
		} else {
			nextButton.setVisible(true);
			endButton.setVisible(false);
		}
	}
	public void hidePopup(){
		float winW = GameBigOneScreen.getWidth();
		float winH = GameBigOneScreen.getHeight();
		// Same x as in showPopup, with y at the screen height, so the backdrop moves straight up
		// off the top.
		n.a.m.c_2 endPos = n.a.m.c_2.ccp((winW-getContentSize().a * GameBigOneScreen.designScale)/2, winH);
		setAnchorPoint(n.a.m.c_2.ccp(0,0));
	
		n.a.a.d.h_2 moveTo = n.a.a.d.h_2.action(0.25f, endPos);
		n.a.a.b.c_2 bouAction = n.a.a.b.c_2.action_3(moveTo, 1f);
		n.a.a.c.a_2 call = n.a.a.c.a_2.action(this, "onHideFinished");
		
		// onHideFinished runs only after the move has finished.
		n.a.a.d.l_2 action = n.a.a.d.l_2.actions(bouAction, call);
		backdrop.runAction(action);
		
	}
	public void onBoxClosed() {
		// Does nothing unless setClosedBoxTarget resolved a method. A RuntimeException thrown by
		// the listener is unwrapped and rethrown; other failures are only printed.
		if(closedBoxTarget != null & closedBoxMethod != null){
			try {
				closedBoxMethod.invoke(closedBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}
	
	public void onBoxClosing(){
		// Same contract as onBoxClosed, applied to the closing listener.
		if(closingBoxTarget != null & closingBoxMethod != null){
			try {
				closingBoxMethod.invoke(closingBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}
	
	public void onBtnBackClick(Object sender) {
		backButton.setVisible(false);
		// Decrements first and undoes it if the page falls below 1, so currentPage never drops
		// under 1; a valid step slides the strip right by one screen width.
		currentPage--;
		aM = false;
		if (currentPage < 1) {
			currentPage++;
			return;
		}
		n.a.a.d.g_2 action = n.a.a.d.g_2.action_3(0.3f, n.a.m.c_2.ccp(screenWidth, 0));
		n.a.a.c.b_2 enableTouch = n.a.a.c.b_2.action_2(this, "funcEnableTouch");
		n.a.a.c.b_2 callback = n.a.a.c.b_2.action_2(this, "funcMoveBackFinished");
		// Order: clear aM, slide for 0.3 s, wait 0.2 s, then update the buttons. For example,
		// going from page 3 to page 2 on an 800-wide screen moves the strip from x -1600 to -800.
		n.a.a.d.l_2 sequence = n.a.a.d.l_2.actions(enableTouch, action, n.a.a.d.c_2.action_3(0.2f),callback);
		
		pageLayer.runAction(sequence);
	}
	/**
	 * Hides the end button at once, then follows the same close path as closeBoxClick.
	 */
	public void onBtnEndClick(Object sender) {
		endButton.setVisible(false);
		hidePopup();
		onBoxClosed();
	}
	public void onBtnNextClick(Object sender) {
		nextButton.setVisible(false);
		// Mirror of onBtnBackClick: capped at pageCount, and the strip moves left by one screen
		// width, so page 1 to 2 takes x from 0 to -800.
		currentPage++;
		aM = false;
		if (currentPage > pageCount) {
			currentPage--;
			return;
		}
		n.a.a.d.g_2 action = n.a.a.d.g_2.action_3(0.3f, n.a.m.c_2.ccp(-screenWidth, 0));
		n.a.a.c.b_2 enableTouch = n.a.a.c.b_2.action_2(this, "funcEnableTouch");
		n.a.a.c.b_2 callback = n.a.a.c.b_2.action_2(this, "funcMoveNextFinished");
		n.a.a.d.l_2 sequence = n.a.a.d.l_2.actions(enableTouch, action,n.a.a.d.c_2.action_3(0.2f), callback);
		pageLayer.runAction(sequence);
	}
	@Override
	public void onExit() {
		// Drops any panel added by setPanel, found by its tag, when the popup leaves the scene.
		removeChildByTag(16773123, true);
		super.onExit();
	}
	
	public void onHideFinished() {
		removeChildByTag(16773123, true);
		// The panel goes by tag, the popup leaves its parent, and the done flag for this mode is
		// persisted right away.
		removeFromParentAndCleanup(false);
		if (mode == 0) 
			GameBigOneScreen.userInfo.firstTutorialDone = true;
		else GameBigOneScreen.userInfo.secondTutorialDone = true;
		GameBigOneScreen.saveUserDataStore();
	}
	@Override
	protected void registerWithTouchDispatcher() {
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	n.a.h.h_2 pageLayer;
	n.a.f.a_2 backdrop;
	/**
	 * Looks up a public method named selector that takes one Object. A null target, a null
	 * selector or a failed lookup leaves closedBoxMethod null, so onBoxClosed then does nothing.
	 */
	public void setClosedBoxTarget(Object target, String selector){
		closedBoxTarget = target;
		closedBoxSelector = selector;
		closedBoxMethod = null;
		if(target != null && selector != null){
			Class c = target.getClass();
			try {
				closedBoxMethod = c.getMethod(selector, new Class[]{Object.class});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same lookup for the closing listener used by onBoxClosing.
	 */
	public void setClosingBoxTarget(Object target, String selector){
		closingBoxTarget = target;
		closingBoxSelector = selector;
		closingBoxMethod = null;
		if(target != null && selector != null){
			Class c = target.getClass();
			try {
				closingBoxMethod = c.getMethod(selector, new Class[]{Object.class});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	public void setPanel(n.a.h.h_2 panel){
		
		// The panel's parent must be null or a ClosablePopup, or this cast throws
		// ClassCastException.
		ClosablePopup parent = (ClosablePopup)panel.getParent();
		// a panel already hosted by a popup on the root layer is left where it is
		if ((parent != null) && (GameBigOneScreen.rootLayer == parent.getParent()))
			return;
		panel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		float winW = getContentSize().a * GameBigOneScreen.designScale;
		float pW = panel.getContentSize().a * GameBigOneScreen.designScale;
		// Centres the panel horizontally in this popup's scaled width, 5 units above the bottom; a
		// popup 800 wide and a panel 600 wide give x 100.
		float panelX = (winW - pW) / 2;
		float panelY = 5f;
		panel.setPosition(n.a.m.c_2.ccp(panelX, panelY));
		
		// The tag lets onExit and onHideFinished find and remove the panel; it is detached from
		// its old parent before being added here.
		panel.setTag(16773123);
		panel.removeFromParentAndCleanup(true);
		addChild(panel);
	}
	/**
	 * Adds the popup at z-order 96 and slides the backdrop over 0.25 s from the top edge to the
	 * vertical centre less 5. With winH 480, a height of 400 and designScale 1, it ends at y
	 * (480-400-5)/2 = 37.5.
	 */
	public void showPopup(n.a.h.h_2 parent){
		setTag(12942071);
		parent.addChild(this, 96);
		float winW = GameBigOneScreen.getWidth();
		float winH = GameBigOneScreen.getHeight();
		n.a.m.c_2 startPos = n.a.m.c_2.ccp((winW-getContentSize().a * GameBigOneScreen.designScale)/2, winH);
		n.a.m.c_2 endPos = n.a.m.c_2.ccp((winW-getContentSize().a * GameBigOneScreen.designScale)/2, (winH-getContentSize().b * GameBigOneScreen.designScale -5f)/2);
		setAnchorPoint(n.a.m.c_2.ccp(0,0));
		backdrop.setPosition(startPos);
		n.a.a.d.h_2 moveTo = n.a.a.d.h_2.action(0.25f, endPos);
		n.a.a.b.c_2 bouAction = n.a.a.b.c_2.action_3(moveTo, 1f);
		backdrop.runAction(bouAction);
		
		SoundManager.playSound(14);
	}

}
