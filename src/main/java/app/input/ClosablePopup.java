/*
 * A popup panel that slides down from above the screen, shows a hosted panel and an optional
 * title, and slides back up when its corner close box is clicked. showPopup attaches it to a given
 * root node and animates it to the vertical centre. closeBoxClick starts hidePopup's animation and
 * then at once runs the close callback, so the callback fires before the panel has left the
 * screen. Callbacks are bound by name through reflection, and the hosted panel is tracked by tag
 * 16773123 so it can be removed on exit or when hiding ends.
 */
package app.input;

import android.view.MotionEvent;

import app.board.SoundManager;
import n.a.a.c.a_2;
import n.a.a.d.l_2;
import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import vip.game.biggroup.GameBigOneScreen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClosablePopup extends b_2 {
	/**
	 * Receiver of the close callback; closeMethod is resolved against this object's class, so both
	 * are set together through setClosedBoxTarget.
	 */
	protected Object closeTarget;
	protected String closeSelector;
	protected Object closingTarget;
	protected String closingSelector;
	/**
	 * Null when no target or name was given or the lookup failed, which makes onBoxClosed do
	 * nothing.
	 */
	private Method closeMethod;
	private Method closingMethod;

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
	 * Named by string as the close box's click target in the constructor, so renaming it means
	 * changing that string too.
	 */
	public void closeBoxClick(Object sender) {
		hidePopup();
		onBoxClosed();
	}

	public ClosablePopup() {
		super();
		setAnchorPoint(c_2.ccp(0, 0));

		float screenW = GameBigOneScreen.getWidth();
		float screenH = GameBigOneScreen.getHeight();

		j_2 bg = j_2.sprite("popup_panel_bg.png");
		bg.setAnchorPoint(c_2.ccp(0, 0));
		bg.setPosition(c_2.ccp(0, 0));
		addChild(bg);

		SpriteButton closeBox = new SpriteButton("close_box.png", 2);
		closeBox.setTouchPriority(0);
		closeBox.setTouchMargin(4, 4);
		closeBox.setAnchorPoint(c_2.ccp(0, 0));
		// Puts the close box in the top-right corner: its bottom-left sits at the background's
		// scaled size minus the box's scaled size, e.g. a 300x200 background and a 30x30 box at
		// scale 1 give (270, 170).
		closeBox.setPosition(c_2.ccp((bg.getContentSize().a
				* GameBigOneScreen.designScale - closeBox.getContentSize().a
				* GameBigOneScreen.designScale), (bg.getContentSize().b * GameBigOneScreen.designScale - closeBox
				.getContentSize().b * GameBigOneScreen.designScale)));

		closeBox.setClickTarget(this, "closeBoxClick");

		// The popup keeps the background's unscaled size, and every position worked out from it
		// here multiplies by designScale.
		setContentSize(bg.getContentSize());

		// Starts horizontally centred with its bottom edge at the screen's top, so it stays out of
		// view until showPopup moves it.
		setPosition(c_2.ccp((screenW - getContentSize().a
				* GameBigOneScreen.designScale) / 2, screenH));
		addChild(closeBox);
		aM = true;
	}

	public void hidePopup() {
		float screenW = GameBigOneScreen.getWidth();
		float screenH = GameBigOneScreen.getHeight();
		// The same off-screen point the constructor uses, so hiding reverses the show movement.
		c_2 movePoint = c_2.ccp((screenW - getContentSize().a * GameBigOneScreen.designScale) / 2, screenH);

		setAnchorPoint(c_2.ccp(0, 0));
		// The sequence names onHideFinished after the 0.5 second move, so the popup is detached
		// only once it is back above the screen.
		runAction(l_2.actions(n.a.a.b.c_2.action_3(
				n.a.a.d.h_2.action(0.5f, movePoint), 2), a_2.action(this,
				"onHideFinished")));
	}

	public void onBoxClosed() {
		// A RuntimeException thrown inside the callback is unwrapped and rethrown to the caller;
		// other failures are only printed.
		if (closeTarget != null & closeMethod != null) {
			try {
				closeMethod.invoke(closeTarget, this);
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

	public void onBoxClosing() {
		if (closingTarget != null & closingMethod != null) {
			try {
				closingMethod.invoke(closingTarget, this);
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

	@Override
	public void onExit() {
		// Tag 16773123 marks the panel added by setPanel, which is removed with cleanup along with
		// the popup.
		removeChildByTag(16773123, true);
		super.onExit();
	}

	public void onHideFinished() {
		removeChildByTag(16773123, true);
		// The hosted panel is removed with cleanup true, while the popup itself is detached with
		// false.
		removeFromParentAndCleanup(false);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * Looks up a public method named methodName taking one Object on the sender's runtime class;
	 * onBoxClosed later passes this popup as the argument. A new call replaces the old binding,
	 * and a null sender or name clears it.
	 */
	public void setClosedBoxTarget(Object sender, String methodName) {
		closeTarget = sender;
		closeSelector = methodName;
		closeMethod = null;
		if ((sender != null) && (methodName != null)) {
			Class<?> c = sender.getClass();
			try {
				closeMethod = c.getMethod(methodName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same lookup as setClosedBoxTarget, for the callback run by onBoxClosing.
	 */
	public void setClosingBoxTarget(Object sender, String methodName) {
		closingTarget = sender;
		closingSelector = methodName;
		closingMethod = null;
		if ((sender != null) && (methodName != null)) {
			Class<?> c = sender.getClass();
			try {
				closingMethod = c.getMethod(methodName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

		}
	}

	public void setPanel(h_2 node) {
		// A panel hosted by a popup that sits on the root layer is left where it is
		h_2 par = node.getParent();
		if (par instanceof ClosablePopup) {
			h_2 p = par.getParent();
			if (GameBigOneScreen.rootLayer == p)
				return;
		}
		// Centres the node horizontally within the popup's scaled width and lifts it 5 units above
		// the bottom edge.
		node.setAnchorPoint(c_2.ccp(0, 0));
		node.setPosition(c_2
				.ccp(
						(getContentSize().a * GameBigOneScreen.designScale - node
								.getContentSize().a
								* GameBigOneScreen.designScale) / 2, 5));
		node.setTag(16773123);
		// The node's old parent was read above, before this detach moves the node under the popup.
		node.removeFromParentAndCleanup(true);
		addChild(node);
	}

	public void setTitle(String title) {
		// The white title is centred horizontally, with its bottom edge 30 units under the popup's
		// scaled top edge.
		d_2 label = d_2.makeLabel(title, "Arial-BoldMT", 18);
		label.setAnchorPoint(c_2.ccp(0.5f, 0));
		label.setPosition(c_2.ccp((getContentSize().a * GameBigOneScreen.designScale) / 2,
				(getContentSize().b * GameBigOneScreen.designScale - 30)));
		label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		addChild(label);

	}

	public void showPopup(h_2 rootNode) {
		// Tag 12942071 and z-order 96 identify and stack the popup within rootNode.
		this.setTag(12942071);
		rootNode.addChild(this, 96);
		float screenW = GameBigOneScreen.getWidth();
		float screenH = GameBigOneScreen.getHeight();
		c_2 startPoint = c_2.ccp((screenW - getContentSize().a
				* GameBigOneScreen.designScale) / 2, screenH);
		// The target centres the popup vertically, less 5 units: with screen height 480, content
		// height 300 and scale 1 the bottom edge ends at (480 - 300 - 5) / 2 = 87.5.
		c_2 movePoint = c_2.ccp((screenW - getContentSize().a
				* GameBigOneScreen.designScale) / 2,
				(screenH - getContentSize().b * GameBigOneScreen.designScale - 5) / 2);

		setAnchorPoint(c_2.ccp(0, 0));
		setPosition(startPoint);
		runAction(n.a.a.b.c_2.action_3(
				n.a.a.d.h_2.action(0.5f, movePoint), 2));
		SoundManager.playSound(14);
	}
}
