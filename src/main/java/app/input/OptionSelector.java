/*
 * A vertical list of labelled rows that acts as a single-choice selector keyed by each row's
 * integer value. add appends a row at the bottom and pushes the existing rows up, growing the
 * content size. The touch handlers map the touch's y onto a row index, show that row's pressed
 * frame while the finger is down, and on release take that row's value. activate runs the callback
 * set through setValueChangeTarget, but only when the new value differs from the old one and no
 * swipe occurred. Row frames follow one scheme: 0 idle, 1 pressed, 2 selected, 3 selected and
 * pressed.
 */
package app.input;

import android.view.MotionEvent;

import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import vip.game.biggroup.GameBigOneScreen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class OptionSelector extends TouchSwipeLayer {
	private Method changeMethod;
	protected Object changeTarget;
	protected String changeSelector;
	/**
	 * Selection is tracked by value, so rows sharing a value light up together; -1 means nothing
	 * chosen as long as no row carries -1. selectedIndex is updated only by onActivate and
	 * setValue.
	 */
	int selectedValue, selectedIndex;

	public OptionSelector() {
		super();
		setContentSize(f_2.zero());
		aM = true;
		selectedValue = -1;
		selectedIndex = -1;
	}

	public void activate() {
		if (changeTarget != null & changeMethod != null) {
			try {
				changeMethod.invoke(changeTarget, this);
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
	}

	public void add(int value, String label) {
		ValueButton button = new ValueButton(label, value);

		j_2 img = j_2.sprite("rb.png");
		// Shows the leftmost quarter of rb.png, so the image serves as four side-by-side frames
		// picked later through setImageId.
		img.setTextureRect(d_2.make(0, 0, img.getContentSize().a / 4,
				img.getContentSize().b));
		img.setAnchorPoint(c_2.ccp(0, 0));
		img.setPosition(c_2.ccp(0, 3));
		button.addChild(img);

		n.a.h.d_2 lb = n.a.h.d_2.makeLabel(label, "ArialMT", 15);
		lb.setAnchorPoint(c_2.ccp(0, 0));
		lb.setPosition(c_2.ccp(
				(img.getContentSize().a * GameBigOneScreen.designScale) + 5,
				2));
		lb.setColor(n.a.m.j_2.ccc3(0, 0, 0));
		button.addChild(lb);

		button.setAnchorPoint(c_2.ccp(0, 0));
		button.setPosition(c_2.ccp(0, 0));

		// Row width is the label width plus the image width and a margin, and row height is the
		// image height plus a margin; both margins are scaled from animationSpeed.
		button.setContentSize(f_2
				.make(lb.getContentSize().a + (img.getContentSize().a
						+ GameBigOneScreen.animationSpeed * 5), img.getContentSize().b
						+ GameBigOneScreen.animationSpeed * 7));

		float width = getContentSize().a;

		// The selector is as wide as its widest row and as tall as all rows together; three rows
		// 40 high give height 120.
		setContentSize(f_2.make(width >= button.getContentSize().a ? width
				: button.getContentSize().a, getContentSize().b
				+ button.getContentSize().b));

		// Existing rows move up to make room for the new one at the bottom
		if (getChildren() != null) {
			for (h_2 node : (List<h_2>) bf) {
				node.setPosition(c_2.ccp(node.getPosition().a, node
						.getPosition().b
						+ button.getContentSize().b
						* GameBigOneScreen.designScale));
			}
		}
		// Added last, the new row is the last child and sits lowest, so child index 0 is the top
		// row.
		addChild(button);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!super.checkVisibleAndEnable())
			return false;

		super.ccTouchesBegan(event);

		float count = 0;
		float cellHeight = 0;
		int index = 0;

		float x = event.getX();
		float y = event.getY();
		c_2 pos = convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(x, y)));
		d_2 rect = d_2.make(0, 0, getContentSize().a,
				getContentSize().b);
		boolean isTouchHandled = d_2.containsPoint(rect, pos);
		if (isTouchHandled) {
			swiped = false;

			count = bf.size();
			cellHeight = getContentSize().b / count;
			// Turns y into a row counted from the top: with 3 rows in height 90, y = 75 gives 3 -
			// 2.5 = 0.5, truncated to row 0, and y = 10 gives row 2.
			index = (int) (count - (pos.b) / cellHeight);

			if (index < 0 || index >= count) {

			} else {
				// Clears any earlier pressed frame before marking the row under the finger with an
				// odd frame.
				resetAll();
				ValueButton valBut = (ValueButton) bf.get(index);
				valBut.setImageId(valBut.getValue() == selectedValue ? 3 : 1);
			}
		}
		return isTouchHandled;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		resetAll();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);

		float x = event.getX();
		float y = event.getY();
		c_2 pos = convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(x, y)));
		d_2 rect = d_2.make(0, 0, getContentSize().a,
				getContentSize().b);
		if (d_2.containsPoint(rect, pos)) {
			for (h_2 node : (List<h_2>) bf) {
				ValueButton valBut = (ValueButton) node;
				// An odd frame marks the row still pressed after the move handlers ran; the first
				// such row becomes the selection.
				if (valBut.getImageId() % 2 == 1) {
					int oldValue = selectedValue;
					selectedValue = valBut.getValue();
					resetAll();
					// Tapping the current value again or ending a swipe takes the value but runs
					// no callback.
					if (oldValue != selectedValue && !swiped) {
						activate();
					}
					return true;
				}
			}
			return true;

		} else {
			resetAll();
			return true;
		}

	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		// Once the base class reports a cancel, highlights are reset and false is returned.
		if (super.checkCancel()) {
			resetAll();
			return false;
		}
		float count = 0;
		float cellHeight = 0;
		int index = 0;
		float x = event.getX();
		float y = event.getY();
		c_2 pos = convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(x, y)));
		d_2 rect = d_2.make(0, 0, getContentSize().a,
				getContentSize().b);
		// Leaving the list bounds drops the pressed highlight, so a release commits a row only if
		// the finger pressed it again.
		if (!d_2.containsPoint(rect, pos)) {
			resetAll();
			return true;
		}

		count = bf.size();
		cellHeight = getContentSize().b / count;
		index = (int) (count - (pos.b) / cellHeight);

		if (index < 0 || index >= count) {

		} else {
			resetAll();
			ValueButton valBut = (ValueButton) bf.get(index);
			valBut.setImageId(valBut.getValue() == selectedValue ? 3 : 1);
		}
		return true;
	}

	public int getValue() {
		return selectedValue;
	}

	/**
	 * Selects the first row without running the change callback; an empty list leaves the
	 * selection unchanged.
	 */
	public void onActivate() {
		if (bf.size() > 0) {
			selectedIndex = 0;
			ValueButton valBut = (ValueButton) bf.get(selectedIndex);
			selectedValue = valBut.getValue();
			valBut.setImageId(2);
		}
	}

	public void resetAll() {
		for (h_2 node : (List<h_2>) bf) {
			ValueButton valBut = (ValueButton) node;
			if (valBut.getValue() == selectedValue)
				valBut.setImageId(2);
			else
				valBut.setImageId(0);
		}
	}

	/**
	 * Unknown values are ignored; a match updates selectedValue, selectedIndex (the last matching
	 * row) and the frames without running the callback.
	 */
	public void setValue(int value) {
		boolean isExisted = false;
		for (h_2 node : (List<h_2>) bf) {
			if (((ValueButton) node).getValue() == value) {
				isExisted = true;
				break;
			}
		}
		if (isExisted) {
			selectedValue = value;
			int count = bf.size();
			for (int i = 0; i < count; i++) {
				ValueButton valBut = (ValueButton) bf.get(i);
				if (valBut.getValue() == value) {
					selectedIndex = i;
					valBut.setImageId(2);
				} else {
					valBut.setImageId(0);
				}
			}
		}
	}

	/**
	 * Same binding as the popup's: a public one-Object method on the sender's class, which
	 * activate invokes with this selector as the argument.
	 */
	public void setValueChangeTarget(Object sender, String methodName) {
		changeTarget = sender;
		changeSelector = methodName;
		changeMethod = null;
		if ((sender != null) && (methodName != null)) {
			Class<?> c = sender.getClass();
			try {
				changeMethod = c.getMethod(methodName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

		}
	}

}
