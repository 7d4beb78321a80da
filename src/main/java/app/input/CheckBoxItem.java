/*
 * Draws a tick box with a label and flips the tick on a tap that ends inside it and was not a
 * swipe. The layer is as wide as the box, a 6-unit gap and the label, and as high as the larger of
 * 18 and the label. setChecked only shows or hides the tick; a tap also calls the method set by
 * setCheckChangeTarget, passing the box.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A check box with its text on the right. A tap (not a swipe) on it flips the tick and calls the
 * check-change target's method with the box as sender.
 */
public class CheckBoxItem extends TouchSwipeLayer {
	private static final float BOX = 18;
	private final j_2 tick;
	private boolean checked;
	private Object target;
	private Method targetMethod;

	public CheckBoxItem(String text, boolean checked) {
		this(text, n.a.m.j_2.ccc3(255, 255, 255), checked);
	}

	public CheckBoxItem(String text, n.a.m.j_2 color, boolean checked) {
		aM = true;
		d_2 label = d_2.makeLabel(text, "ArialMT", 14);
		// With a label 24 high the box is raised by 3 to sit centred; with one 16 high the row
		// stays 18 and the box sits at 0.
		float height = Math.max(BOX, label.getContentSize().b);

		n.a.f.a_2 box = n.a.f.a_2.node(n.a.m.k_2.ccc4(255, 255, 255, 255), BOX, BOX);
		box.setPosition(0, (height - BOX) / 2);
		addChild(box);

		tick = j_2.sprite("icon_ticker.png");
		tick.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		tick.setPosition(BOX / 2, height / 2);
		addChild(tick);

		label.setColor(color);
		label.setAnchorPoint(c_2.ccp(0, 0.5f));
		label.setPosition(BOX + 6, height / 2);
		addChild(label);

		setContentSize(BOX + 6 + label.getContentSize().a, height);
		setChecked(checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		tick.setVisible(checked);
	}

	/** target's public method(Object sender) is called each time a tap flips the box. */
	public void setCheckChangeTarget(Object target, String method) {
		this.target = target;
		targetMethod = null;
		if (target != null && method != null) {
			try {
				// Only a public method taking one Object is found; without one, targetMethod stays
				// null and taps flip the box without calling anything.
				targetMethod = target.getClass().getMethod(method, Object.class);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		// The point goes from screen to GL, into node space, then through convertToSDCoor, so the
		// hit rect below scales the content size by designScale.
		c_2 p = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(
				n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));
		boolean inside = n.a.m.d_2.containsPoint(n.a.m.d_2.make(0, 0,
				getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale), p);
		if (inside && !swiped) {
			setChecked(!checked);
			if (target != null && targetMethod != null) {
				try {
					targetMethod.invoke(target, this);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					// An unchecked exception from the target's method is rethrown as is; checked
					// ones are only printed.
					if (e.getTargetException() instanceof RuntimeException) {
						throw (RuntimeException) e.getTargetException();
					}
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
