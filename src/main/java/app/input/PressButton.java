/*
 * A tappable sprite button: a touch-down inside its bounds shrinks the icon to 0.9 scale. A
 * touch-up inside runs shrinkGrow and, unless the inherited swiped flag is set, calls the method
 * bound by setClickTarget with the button as its argument. Moving farther than
 * GameBigOneScreen.borderWidth from the touch-down point lets the inherited checkCancel abandon
 * the press. Each scale change first stops the icon's running actions.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vip.game.biggroup.GameBigOneScreen;

public class PressButton extends TouchSwipeLayer {
	protected Object target;
	protected String targetMethodName;
	private n.a.m.c_2 lastTouchPoint = new n.a.m.c_2();
	private Method targetMethod;
	n.a.h.h_2 icon;

	/**
	 * The icon is centred on its anchor at half its designScale-scaled size, so it sits in the
	 * middle of the hit box; the button takes the icon's unscaled size.
	 */
	public PressButton(String normalImage) {
		this.aM = true;
		icon = n.a.h.j_2.sprite(normalImage);
		icon.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
		icon.setPosition(n.a.m.c_2.ccp(icon.getContentSize().a * GameBigOneScreen.designScale / 2, icon
				.getContentSize().b * GameBigOneScreen.designScale / 2));
		this.addChild(icon);
		this.setContentSize(icon.getContentSize());
	}
	
	/**
	 * Same layout, using a PhotoFrame node as the icon.
	 */
	public PressButton(vip.game.biggroup.PhotoFrame pf) {
		this.aM = true;
		icon = pf;
		icon.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
		icon.setPosition(n.a.m.c_2.ccp(icon.getContentSize().a * GameBigOneScreen.designScale / 2, icon
				.getContentSize().b * GameBigOneScreen.designScale / 2));
		this.addChild(icon);
		this.setContentSize(icon.getContentSize());
	}

	public void setImage(String normalFrame) {
	}
	
	/**
	 * Skipped when target or method is null; a RuntimeException from the callback is rethrown
	 * unwrapped and other failures are printed.
	 */
	public void activate()
	{
		if ((target != null) & (targetMethod != null)) {
			try {
				targetMethod.invoke(target, new Object[] { this });
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// rethrow runtime exceptions thrown by the callback
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!super.checkVisibleAndEnable())
			return false;

		super.ccTouchesBegan(event);

		n.a.m.c_2 pt = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
		pt = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(pt));
		// Recorded before the bounds test, as the origin for the drag check in ccTouchesMoved.
		lastTouchPoint = pt;

		// if click point not in this area
		if (!n.a.m.d_2.containsPoint(n.a.m.d_2.make(0, 0,
				this.getContentSize().a * GameBigOneScreen.designScale,
				this.getContentSize().b * GameBigOneScreen.designScale), pt)) {
			return false;
		}
		// Each new press starts unswiped so a later touch-up can activate.
		this.swiped = false;
		this.icon.stopAllActions();
		this.icon.setScale(0.9f);
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		this.icon.stopAllActions();
		this.icon.setScale(1.0f);
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		n.a.m.c_2 pt = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
		pt = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(pt));

		if (!n.a.m.d_2.containsPoint(n.a.m.d_2.make(0, 0,
				this.getContentSize().a * GameBigOneScreen.designScale,
				this.getContentSize().b * GameBigOneScreen.designScale), pt)) {
			this.icon.stopAllActions();
			this.icon.setScale(1.0f);
			return true;
		}
		// The release animation runs even after a swipe; only the callback depends on swiped.
		this.shrinkGrow();
		
		if (this.swiped == false)
		{
			this.activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);

		n.a.m.c_2 pt = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
		pt = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(pt));
		// Example with borderWidth 8: a drag from (40, 40) to (40, 50) moves 10 on the second axis
		// and asks checkCancel; if it returns false the move continues below.
		if ((Math.abs(pt.a - this.lastTouchPoint.a) > GameBigOneScreen.borderWidth)
				|| (Math.abs(pt.b - this.lastTouchPoint.b) > GameBigOneScreen.borderWidth)) {
			if (super.checkCancel()) {
				this.icon.stopAllActions();
				this.icon.setScale(1.0f);
				return false;
			}
		}

		if (n.a.m.d_2.containsPoint(n.a.m.d_2.make(0, 0,
				this.getContentSize().a * GameBigOneScreen.designScale,
				this.getContentSize().b * GameBigOneScreen.designScale), pt)) {
			if (this.icon.getScale() < 1.0f) {
				this.icon.stopAllActions();
				this.icon.setScale(1.0f);
			}
			return true;
		} else {
			this.icon.stopAllActions();
			this.icon.setScale(0.9f);
			return true;
		}
	}

	/**
	 * Binds a public method named targetMethod with exactly one Object parameter; on a failed
	 * lookup it stays null and activate does nothing.
	 */
	public void setClickTarget(Object target, String targetMethod) {
		this.target = target;
		this.targetMethodName = targetMethod;
		this.targetMethod = null;

		if ((target != null) && (targetMethod != null)) {
			Class targetClass = target.getClass();
			try {
				this.targetMethod = targetClass.getMethod(targetMethod,
						new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void shrinkGrow() {
		n.a.a.d.k_2 shrink = n.a.a.d.k_2.action(0.1f, 1.0f);
		icon.stopAllActions();
		icon.runAction(shrink);
	}
}
