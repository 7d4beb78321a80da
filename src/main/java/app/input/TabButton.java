/*
 * A touchable tab button that shows one of two frames of a sprite and reports clicks by
 * reflection. A touch starting inside the button claims it and, with animation on, shrinks the
 * sprite. Moving in and out of bounds toggles that press scale. Lifting inside plays a bounce and
 * calls activate unless swiped is set. activate invokes the method chosen in setClickTarget with
 * this button. selectTab and unSelectTab switch frames, and selectTab also fires activate.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import n.a.a.d.k_2;
import n.a.a.d.l_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import n.a.m.j_2;

import vip.game.biggroup.GameBigOneScreen;

public class TabButton extends TouchSwipeLayer { 
	
	n.a.h.j_2 sprite;
	String title;
	protected Object clickTarget;		
	protected String clickMethodName;
	private Method clickMethod;
	boolean animatedWhenClick = true;
	public int tabId = -1;
	
	// = Constructs
	
	public TabButton(String spriteName, String title, j_2 captionColor) {
		aM = true;

		sprite = n.a.h.j_2.sprite(spriteName);
		sprite.setAnchorPoint(c_2.ccp(0.5f, 0.0f));		
		// Crops to the left half of the image as the unselected frame; a 200-wide image gives the
		// rect (0, 0, 100, height).
		sprite.setTextureRect(d_2.make(0,0,sprite.getContentSize().a / 2.0f,sprite.getContentSize().b));
		sprite.setPosition(c_2.ccp(sprite.getContentSize().a * GameBigOneScreen.designScale / 2 , 0));
		addChild(sprite);	
		
		setContentSize(sprite.getContentSize());		
		
		setTitle(title, captionColor);
		updateImagesVisibility();

		setTouchSwallow(true);
	}
	
	public TabButton(String spriteName, String title, j_2 captionColor, float width) {
		aM = true;
		// Fixed-width tabs start without the press animation, but TabBar.addTab overrides this
		// through setAnimatedWhenClick.
		animatedWhenClick = false;
		
		sprite = n.a.h.j_2.sprite(spriteName);

		sprite.setTextureRect(d_2.make(0,0,sprite.getContentSize().a / 2.0f,sprite.getContentSize().b));
		// Stretches the frame to width times GameBigOneScreen.animationSpeed, which is also the
		// content width set below.
		sprite.setScaleX(width * GameBigOneScreen.animationSpeed / sprite.getContentSize().a);
		sprite.setPosition(c_2.ccp(width / 2f, 0));
		sprite.setAnchorPoint(c_2.ccp(0.5f, 0.0f));		
		addChild(sprite);		
		
		setContentSize(f_2.make( width * GameBigOneScreen.animationSpeed, sprite.getContentSize().b));
		
		this.title = title;
		n.a.h.d_2 titleLabel = n.a.h.d_2.makeLabel(title, "ArialMT", 15);
		titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		titleLabel.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2 , getContentSize().b * GameBigOneScreen.designScale / 2));
		titleLabel.setColor(captionColor);
		// The label is added to the button, not to the horizontally scaled sprite as setTitle
		// does.
		addChild(titleLabel);

		updateImagesVisibility();

		setTouchSwallow(true);
	}
	
	// = Public
		
	/**
	 * Invokes the method set by {@link #setClickTarget(Object, String)} on its target, passing this button.
	 */
	public void activate() {        	
		if (clickTarget != null & clickMethod != null) {
			try {
				clickMethod.invoke(clickTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				else
					e.printStackTrace();
			}    			
		}    			
	}

	/**
	 * Starts a press when the touch lands inside the button.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		boolean hit = false;
		
		if( super.checkVisibleAndEnable()) {

			c_2 location = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));					

			// The hit area is the content size times designScale from the node's origin, in
			// coordinates converted by GameBigOneScreen.convertToSDCoor.
			d_2 r = d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale);
			if( d_2.containsPoint( r, location ) ) {

				// Clearing swiped lets this press activate; the method returns true only for a hit
				// while visible and enabled.
				swiped = false;
				hit = true;
				
				if (animatedWhenClick) {
					sprite.stopAllActions();
					sprite.setScale(0.8f);
				}
			}					
		}
		
		return hit;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {

		if (animatedWhenClick) {
			sprite.stopAllActions();
			sprite.setScale(1f);
		}
		
		return super.ccTouchesCancelled(event);
	}	

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		// Always returns true; activation needs the release inside the same hit area and swiped
		// still false.
		c_2 location = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));			
		
		d_2 r = d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale);
		
		if( d_2.containsPoint( r, location ) ) {
			if (animatedWhenClick)
				shrinkGrow();
			if (!swiped)
				activate();
		} else {
			if (animatedWhenClick) {
				sprite.stopAllActions();
				sprite.setScale(1f);
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		boolean hit = false;
		super.ccTouchesMoved(event);
		
		// After a cancel from checkCancel the press scale is dropped; otherwise the scale follows
		// whether the finger is inside, and true is returned only then with animation on.
		if( super.checkCancel() ) {			
			if (animatedWhenClick) {
				sprite.stopAllActions();
				sprite.setScale(1f);
			}
		} else {
			if (animatedWhenClick) {
				c_2 location = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));								
				d_2 r = d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale);
				if( !d_2.containsPoint( r, location ) ) {
					sprite.stopAllActions();
					sprite.setScale(1f);
				} else {
					sprite.stopAllActions();
					sprite.setScale(0.8f);
				}
				
				hit = true;
			}
		}
		
		return hit;
	}
	
	/**
	 * Shows the frame one content width right of the unselected one, then fires activate, so
	 * selecting also runs the click callback.
	 */
	public void selectTab() {
		sprite.setTextureRect(d_2.make(sprite.getContentSize().a,0,sprite.getContentSize().a,sprite.getContentSize().b));				
		activate();
	}

	public void setAnimatedWhenClick(boolean animatedWhenClick) {
		this.animatedWhenClick = animatedWhenClick;
	}
	
	/**
	 * Set the Object + Message that {@link #activate()} calls.
	 * The message must have a single Object typed parameter (that will receive the Button as parameter).
	 */
	public void setClickTarget(Object target, String method) {
		clickTarget = target;
		clickMethodName = method;
		clickMethod = null;
		if (target != null && method != null) {
			Class<?> c = target.getClass();
			try {
				// Only a public method whose single parameter is declared Object is found; failure
				// leaves clickMethod null and activate does nothing.
				clickMethod = c.getMethod(method, Object.class);
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
		}
	}	

	/**
	 * Each call adds another centred label to the sprite; earlier labels stay.
	 */
	public void setTitle(String title, j_2 captionColor) {
		this.title = title;
		n.a.h.d_2 titleLabel = n.a.h.d_2.makeLabel(title, "ArialMT", 15);
		titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		titleLabel.setPosition(c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2 , getContentSize().b * GameBigOneScreen.designScale / 2));
		titleLabel.setColor(captionColor);
		sprite.addChild(titleLabel);		
	}

	public void shrinkGrow() {

		// Five 0.1 steps with values 1, 0.85, 1, 0.95 and 1 make the bounce; running sprite
		// actions are stopped first.
		l_2 b = l_2.actions(
				k_2.action(0.1f, 1)
					,k_2.action(0.1f, 0.85f)
					,k_2.action(0.1f, 1)
					,k_2.action(0.1f, 0.95f)
					,k_2.action(0.1f, 1)
				);

		sprite.stopAllActions();
		sprite.runAction( b );
	}

	/**
	 * unSelectTab and updateImagesVisibility both show the frame at x 0.
	 */
	public void unSelectTab() {
		sprite.setTextureRect(d_2.make(0,0,sprite.getContentSize().a,sprite.getContentSize().b));
	}
	
	public void updateImagesVisibility() {
		sprite.setTextureRect(d_2.make(0,0,sprite.getContentSize().a,sprite.getContentSize().b));
	}
}
