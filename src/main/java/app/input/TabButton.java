package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import vip.game.biggroup.GameBigOneScreen;

/**
 * Tab button whose sprite sheet holds two frames side by side: the left half is the normal look,
 * the right half the selected look.
 */
public class TabButton extends TouchSwipeLayer { 
	
	CCSprite sprite;
	String title;
	protected Object clickTarget;		
	protected String clickMethodName;
	private Method clickMethod;
	boolean animatedWhenClick = true;
	public int tabId = -1;
	
	// = Constructs
	
	public TabButton(String spriteName, String title, ccColor3B captionColor) {
		touchEnabled = true;

		sprite = CCSprite.sprite(spriteName);
		sprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));		
		// Shows only the left half of the texture, so the normal frame is used and the content
		// size reflects one frame.
		sprite.setTextureRect(CGRect.make(0,0,sprite.getContentSize().width / 2.0f,sprite.getContentSize().height));
		// Anchor is bottom-centre, so x is half the scaled width to put the left edge at zero.
		sprite.setPosition(CGPoint.ccp(sprite.getContentSize().width * GameBigOneScreen.designScale / 2 , 0));
		addChild(sprite);	
		
		setContentSize(sprite.getContentSize());		
		
		setTitle(title, captionColor);
		updateImagesVisibility();

		setTouchSwallow(true);
	}
	
	public TabButton(String spriteName, String title, ccColor3B captionColor, float width) {
		touchEnabled = true;
		animatedWhenClick = false;
		
		sprite = CCSprite.sprite(spriteName);

		sprite.setTextureRect(CGRect.make(0,0,sprite.getContentSize().width / 2.0f,sprite.getContentSize().height));
		// Stretches one frame horizontally to the requested width; width 100 on a 50-wide frame
		// gives a scale of 2 before the speed factor.
		sprite.setScaleX(width * GameBigOneScreen.animationSpeed / sprite.getContentSize().width);
		sprite.setPosition(CGPoint.ccp(width / 2f, 0));
		sprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));		
		addChild(sprite);		
		
		// Touch hit-testing uses this content size, so it must match the stretched sprite width.
		setContentSize(CGSize.make( width * GameBigOneScreen.animationSpeed, sprite.getContentSize().height));
		
		this.title = title;
		// Unlike setTitle, this label is added to the button rather than the sprite, so it does
		// not stretch with scaleX.
		CCLabel titleLabel = CCLabel.makeLabel(title, "ArialMT", 15);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		titleLabel.setPosition(CGPoint.ccp(getContentSize().width * GameBigOneScreen.designScale / 2 , getContentSize().height * GameBigOneScreen.designScale / 2));
		titleLabel.setColor(captionColor);
		addChild(titleLabel);

		updateImagesVisibility();

		setTouchSwallow(true);
	}
	
	// = Public
		
	/**
	 * Invokes the method set by {@link #setClickTarget(Object, String)} on its target, passing this button.
	 */
	public void activate() {        	
		// Non-short-circuit '&' evaluates both sides; both must be non-null before invoking.
		if (clickTarget != null & clickMethod != null) {
			try {
				clickMethod.invoke(clickTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions from the handler are rethrown unwrapped; checked ones are
				// only printed.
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

			// Converts the screen touch to GL coordinates, then node space, then design-screen
			// coordinates, so it can be compared with the scaled rectangle below.
			CGPoint location = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()))));					

			CGRect r = CGRect.make(0, 0, getContentSize().width * GameBigOneScreen.designScale, getContentSize().height * GameBigOneScreen.designScale);
			if( CGRect.containsPoint( r, location ) ) {

				// Clears any earlier cancel, so a press that stays inside can activate on release.
				touchCancelled = false;
				hit = true;
				
				if (animatedWhenClick) {
					sprite.stopAllActions();
					// Shrinks to 80% as press feedback; stopAllActions first keeps a running
					// bounce from overriding it.
					sprite.setScale(0.8f);
				}
			}					
		}
		
		// Returning false lets the touch pass to other handlers when it lands outside.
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

		CGPoint location = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()))));			
		
		CGRect r = CGRect.make(0, 0, getContentSize().width * GameBigOneScreen.designScale, getContentSize().height * GameBigOneScreen.designScale);
		
		// Activation needs both a release inside the rectangle and no cancel reported by the base
		// swipe logic.
		if( CGRect.containsPoint( r, location ) ) {
			if (animatedWhenClick)
				shrinkGrow();
			if (!touchCancelled)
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
		
		// Once the base class treats the move as a swipe, the press look is dropped, and the
		// return of false releases the touch.
		if( super.checkCancel() ) {			
			if (animatedWhenClick) {
				sprite.stopAllActions();
				sprite.setScale(1f);
			}
		} else {
			if (animatedWhenClick) {
				CGPoint location = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()))));								
				CGRect r = CGRect.make(0, 0, getContentSize().width * GameBigOneScreen.designScale, getContentSize().height * GameBigOneScreen.designScale);
				if( !CGRect.containsPoint( r, location ) ) {
					sprite.stopAllActions();
					sprite.setScale(1f);
				} else {
					sprite.stopAllActions();
					sprite.setScale(0.8f);
				}
				
				// Without animation the move is never claimed and false is returned.
				hit = true;
			}
		}
		
		return hit;
	}
	
	public void selectTab() {
		// Moves the texture window to the right half, showing the selected frame; activate() then
		// notifies the click target.
		sprite.setTextureRect(CGRect.make(sprite.getContentSize().width,0,sprite.getContentSize().width,sprite.getContentSize().height));				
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
				clickMethod = c.getMethod(method, Object.class);
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
		}
	}	

	public void setTitle(String title, ccColor3B captionColor) {
		this.title = title;
		CCLabel titleLabel = CCLabel.makeLabel(title, "ArialMT", 15);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		titleLabel.setPosition(CGPoint.ccp(getContentSize().width * GameBigOneScreen.designScale / 2 , getContentSize().height * GameBigOneScreen.designScale / 2));
		titleLabel.setColor(captionColor);
		// The label is a child of the sprite, so it scales with the press and bounce animations.
		sprite.addChild(titleLabel);		
	}

	public void shrinkGrow() {

		// Settles to full size through shrinking dips of 0.85 and 0.95, each step 0.1 s, 0.5 s in
		// total.
		CCSequence b = CCSequence.actions(
				CCScaleTo.action(0.1f, 1)
					,CCScaleTo.action(0.1f, 0.85f)
					,CCScaleTo.action(0.1f, 1)
					,CCScaleTo.action(0.1f, 0.95f)
					,CCScaleTo.action(0.1f, 1)
				);

		sprite.stopAllActions();
		sprite.runAction( b );
	}

	public void unSelectTab() {
		sprite.setTextureRect(CGRect.make(0,0,sprite.getContentSize().width,sprite.getContentSize().height));
	}
	
	public void updateImagesVisibility() {
		// Same left-half window as unSelectTab, giving the normal frame.
		sprite.setTextureRect(CGRect.make(0,0,sprite.getContentSize().width,sprite.getContentSize().height));
	}
}
