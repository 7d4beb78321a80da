/*
 * Gives SelectableNode items the same press, move and release selection as SelectableGrid, but
 * lays them out in columns that grow to the right, so the container's width rather than its height
 * follows the item count. Hit tests stop at the first hit, and a release fires the callback for
 * each flagged item and then clears every flag. clearList builds the same structure with no items.
 * scrollToBegin and scrollToEnd run timed actions on the container's parent. setList or clearList
 * must run before touch handling or scrolling, because they create container and scrollView.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import n.a.f.b_2;
import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import vip.game.biggroup.GameBigOneScreen;

public class SelectableList extends TouchSwipeLayer {
	public SelectableNode selectedItem;
	private n.a.d.a.b_2 scrollView;
	private b_2 container;
	/**
	 * In this layout the value is how many items are stacked in each column before a new column
	 * starts to the right.
	 */
	private int columns; //number of columns in the grid
	private float paddingLeft,paddingTop,paddingRight,paddingBottom;
	private Method selectMethod;
	protected Object target;
	protected String selectorName;
	/**
	 * Assigned only on touch-down, so ccTouchesMoved measures the drag from the press point.
	 */
	private c_2 lastTouch = new c_2(); //dung de tinh toan chuyen dong
	
	/**
	 * Sized like SelectableGrid: the parent's size minus each padding times animationSpeed.
	 */
	public SelectableList(int columns, h_2 parentSize, float paddingLeft, float paddingBottom, float paddingTop, float paddingRight) {
		super();
		this.paddingLeft = paddingLeft;
		this.paddingBottom = paddingBottom;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.setContentSize(f_2.make(parentSize.getContentSize().a - this.paddingLeft
				* GameBigOneScreen.animationSpeed - this.paddingRight * GameBigOneScreen.animationSpeed, 
				parentSize.getContentSize().b - this.paddingBottom 
				* GameBigOneScreen.animationSpeed - this.paddingTop * GameBigOneScreen.animationSpeed));
		this.aM = true;
		this.columns = columns;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this,
				0, false);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!super.checkVisibleAndEnable()) {
			return false;
		}
		
		super.ccTouchesBegan(event);
		c_2 touchLocation = GameBigOneScreen.convertToSDCoor(this.convertToNodeSpace(n.a.h.c_2
				.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));
		d_2 rect = d_2.make(0.0f, 0.0f, this.getContentSize().a * GameBigOneScreen.designScale, this.getContentSize().b * GameBigOneScreen.designScale);
		lastTouch = touchLocation;
		if (d_2.containsPoint(rect, touchLocation)) {
			this.swiped = false;
			//kiem tra tung o xem co con chon dc khong, neu dc thi chon no
			if (this.container.getChildren() != null) {
				for (h_2 node : (List<h_2>) this.container.getChildren()) {
					SelectableNode item = (SelectableNode) node;
					// The container's x and its parent's x are added to the item's x, so the hit
					// area follows horizontal scrolling; y is the item's own.
					d_2 nodeRect = d_2.make(item.getPosition().a + this.container.getPosition().a + container.getParent().getPosition().a, item.getPosition().b,
							item.getContentSize().a * GameBigOneScreen.designScale,
							item.getContentSize().b * GameBigOneScreen.designScale);
					if (d_2.containsPoint(nodeRect, touchLocation)) {
						this.resetAllState();
						item.onBeginSelect();
						// The first hit in child order wins, and later items are not tested.
						break;
					}
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Runs once per swiped gesture from ccTouchesMoved, clearing flags and calling each item's
	 * cancelMove hook.
	 */
	public void cancelMove() {
		if (this.container.getChildren() != null) {
			for (h_2 node : (List<h_2>) this.container.getChildren()) {
				SelectableNode item = (SelectableNode) node;
				item.selected = false;
				item.cancelMove();
			}
		}
	}
	
	/**
	 * Xu ly a click
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		c_2 touchLocation = GameBigOneScreen.convertToSDCoor(this.convertToNodeSpace(n.a.h.c_2
				.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));
		d_2 rect = d_2.make(0.0f, 0.0f, this.getContentSize().a * GameBigOneScreen.designScale, this.getContentSize().b * GameBigOneScreen.designScale);
		if (d_2.containsPoint(rect, touchLocation)) {
			// Reset on each release inside the bounds; it ends as the last item that fired, or
			// null if none did.
			this.selectedItem = null;
			if (this.container.getChildren() != null) {
				for (h_2 node : (List<h_2>) this.container.getChildren()) {
					SelectableNode item = (SelectableNode) node;
					if (item.selected) {
						// The loop does not stop after a callback, so each flagged item fires in
						// child order while swiped is false.
						if (!this.swiped) {
							this.selectedItem = item; //lay listItem dang duoc chon de goi ham onSelect
							item.onEndSelect();
							this.onSelect();
						}
					}
					// Every item's flag is dropped, fired or not, so nothing stays selected after
					// the finger lifts.
					item.selected = false;
				}
			}
		} else {
			// A release outside the bounds clears all flags without any callback.
			this.resetAllState();
		}
		
		return false;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		c_2 touchLocation = GameBigOneScreen.convertToSDCoor(this.convertToNodeSpace(n.a.h.c_2
				.sharedDirector().convertToGL(c_2.make(event.getX(),	event.getY()))));
		d_2 rect = d_2.make(0.0f, 0.0f, this.getContentSize().a * GameBigOneScreen.designScale, this.getContentSize().b * GameBigOneScreen.designScale);
		
		// Same swipe rule as the grid: movement past iconSpacing on either axis from the press
		// point, counted only while scrollView.b is true.
		if ((Math.abs(touchLocation.a - lastTouch.a) > GameBigOneScreen.iconSpacing || Math.abs(touchLocation.b - lastTouch.b) > GameBigOneScreen.iconSpacing) 
				&& this.scrollView.b == true) {
			if (!this.swiped) this.cancelMove(); 
			this.swiped = true;
			this.resetAllState();
		} else if (!d_2.containsPoint(rect, touchLocation)) {
			this.resetAllState();
		} else {
			// Inside the bounds without a swipe, the flag moves to the item under the finger, and
			// onBeginSelect is not called.
			if (this.container.getChildren() != null) {
				for (h_2 node : (List<h_2>) this.container.getChildren()) {
					SelectableNode item = (SelectableNode) node;
					d_2 nodeRect = d_2.make(item.getPosition().a + this.container.getPosition().a + container.getParent().getPosition().a, item.getPosition().b,
							item.getContentSize().a * GameBigOneScreen.designScale,
							item.getContentSize().b * GameBigOneScreen.designScale);
					if (d_2.containsPoint(nodeRect, touchLocation)) {
						this.resetAllState();
						item.selected = true;
						// Stops at the first hit, so overlapping items never trade the flag within
						// one move.
						break;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns null for a negative index, an index past the end, or a missing children list.
	 */
	public SelectableNode getItemAtIndex(int index) {
		if (this.container.getChildren() == null || index >= this.container.getChildren().size()) {
			return null;
		}
		
		if (index < 0) {
			return null;
		}
		
		return (SelectableNode) this.container.getChildren().get(index);
	}
	
	/**
	 * Resolves a public method with one Object parameter; if the lookup fails, selectMethod stays
	 * null and onSelect becomes a no-op.
	 */
	public void setItemSelectedTarget(Object target, String selectorName) {
		this.target = target;
		this.selectorName = selectorName;
		this.selectMethod = null;
		if (target != null && selectorName != null) {
			Class<?> cls = target.getClass();
			try {
				this.selectMethod = cls.getMethod(this.selectorName, new Class[]{Object.class});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onSelect() {
		if (this.target != null & this.selectMethod != null) {
			try {
				// The list is passed as the argument; callback exceptions are handled as in
				// SelectableGrid.
				this.selectMethod.invoke(this.target, this);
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
	
	public void setList(Vector list, h_2 parentSize) {
		if (this.getChildren() != null) {
			// Tears down the previous build; container and scrollView exist only after an earlier
			// setList or clearList.
			this.container.removeAllChildren(true);
			this.scrollView.removeAllChildren(true);
			this.removeAllChildren(true);
		}
		
		f_2 viewSize = f_2.make(parentSize.getContentSize().a 
				- this.paddingLeft * GameBigOneScreen.animationSpeed - this.paddingRight * GameBigOneScreen.animationSpeed,
				parentSize.getContentSize().b - this.paddingBottom * GameBigOneScreen.animationSpeed 
				- this.paddingTop * GameBigOneScreen.animationSpeed);
		this.scrollView = new n.a.d.a.b_2(viewSize);
		this.scrollView.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		
		this.container = b_2.node_2();
		this.container.setContentSize(this.getContentSize());
		
		float currentX = 0;
		float currentY = 0;
		
		int count = list.size();
		// Items fill each column top-down from the view's top. With columns 2, view height 300,
		// items 80x100, offsetX 10, offsetY 20 and animationSpeed 1: item 0 sits at (0,190), item
		// 1 at (0,70), and item 2 starts a new column with currentX = 80+80+10 = 170, so it sits
		// at (90,190).
		for(int i = 0; i < count; i++) {
			SelectableNode item = (SelectableNode) list.get(i);
			
			if (i % this.columns == 0) {
				//neu la phan tu dau tien cua 1 dong thi can offset chu khong can spacing
				currentY = viewSize.b - item.getContentSize().b - item.offsetY * GameBigOneScreen.animationSpeed / 2;
				if (i < this.columns) {
					currentX += item.getContentSize().a; 
				} else {
					currentX += item.getContentSize().a + item.offsetX * GameBigOneScreen.animationSpeed;  //add them node offsetX bat dau dong tiep theo
				}
			} else {
				//can dung vitri truoc do de tinh vi tri hien tai
				currentY = currentY - item.getContentSize().b  - item.offsetY * GameBigOneScreen.animationSpeed;
			}
			
			item.setAnchorPoint(c_2.ccp(0,0));
			// currentX is the right edge of the current column, so subtracting the item's width
			// gives its left edge.
			item.setPosition(c_2.ccp((currentX - item.getContentSize().a) * GameBigOneScreen.designScale,	currentY * GameBigOneScreen.designScale));
			
			this.container.addChild(item);
		}
		
		// The container is at least as wide as the view: three items ending at 170 in a view 460
		// wide give a width of 460.
		if (currentX < viewSize.a) {
			currentX = viewSize.a;
		}
		
		this.container.setAnchorPoint(c_2.ccp(0,0));
		this.container.setPosition(c_2.ccp(0,0));
		this.container.setContentSize(f_2.make(currentX, this.getContentSize().b));
		   
		this.scrollView.l = 1;
		this.scrollView.setAnchorPoint(c_2.ccp(0, 0));
		// Starts at offset zero, showing the first column at the left.
		this.scrollView.setContentOffset(c_2.ccp(0,0));
		this.scrollView.setContentSize(this.container.getContentSize());

		this.scrollView.addChild(this.container);
		this.scrollView.setPosition(c_2.ccp(this.paddingLeft, this.paddingBottom));

		this.addChild(this.scrollView);
	}
	
	/**
	 * Rebuilds the scroll view and container with no items and a container as wide as the view, so
	 * the touch handlers and scroll methods still have objects to work on.
	 */
	public void clearList(h_2 parentSize) {
		if (this.getChildren() != null) {
			this.container.removeAllChildren(true);
			this.scrollView.removeAllChildren(true);
			this.removeAllChildren(true);
		}
		
		f_2 viewSize = f_2.make(parentSize.getContentSize().a 
				- this.paddingLeft * GameBigOneScreen.animationSpeed - this.paddingRight * GameBigOneScreen.animationSpeed,
				parentSize.getContentSize().b - this.paddingBottom * GameBigOneScreen.animationSpeed 
				- this.paddingTop * GameBigOneScreen.animationSpeed);
		this.scrollView = new n.a.d.a.b_2(viewSize);
		this.scrollView.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		
		this.container = b_2.node_2();
		this.container.setContentSize(this.getContentSize());
		
		float currentX = viewSize.a;
		
		this.container.setAnchorPoint(c_2.ccp(0,0));
		this.container.setPosition(c_2.ccp(0,0));
		this.container.setContentSize(f_2.make(currentX, this.getContentSize().b));
		   
		this.scrollView.l = 1;
		this.scrollView.setAnchorPoint(c_2.ccp(0, 0));
		this.scrollView.setContentOffset(c_2.ccp(0,0));
		this.scrollView.setContentSize(this.container.getContentSize());

		this.scrollView.addChild(this.container);
		this.scrollView.setPosition(c_2.ccp(this.paddingLeft, this.paddingBottom));

		this.addChild(this.scrollView);
	}
	
	/**
	 * Copies the container's children into a new Vector, empty when there are none.
	 */
	public Vector getListItem() {
		Vector vector = new Vector();
		if (this.container.getChildren() != null) {
			for (h_2 node : (List<h_2>) this.container.getChildren()) {
				vector.add((SelectableNode) node);
			}
			return vector;
		} else {
			return vector;
		}
	}
	
	/**
	 * Puts the container and the scroll offset back to zero, the state setList leaves.
	 */
	public void onActivate() {
		this.container.setPosition(c_2.ccp(0,0));
		this.scrollView.setContentOffset(c_2.ccp(0,0));
	}
	
	/**
	 * Called before each new flag is set, which keeps at most one item flagged after a press or
	 * move.
	 */
	public void resetAllState() {
		if(this.container.getChildren() != null) {
			for (h_2 node : (List<h_2>) this.container.getChildren()) {
				SelectableNode item = (SelectableNode) node;
				item.selected = false;
				item.resetState();
			}
		}
	}
	
	public void scrollToBegin() {
		// Runs a 0.30-second action toward (0,0) on the container's parent without stopping any
		// action already running there.
		n.a.a.d.h_2 action = n.a.a.d.h_2.action(0.30f, c_2.ccp(0, 0));
		this.container.getParent().runAction(action);
	}
	
	public void scrollToEnd() {
		// The parent is snapped to (0,0) and its running actions stopped before the new action
		// starts, so only one action is active.
		this.container.getParent().setPosition(c_2.ccp(0,0));
		this.container.getParent().stopAllActions();
		// The target x is scrollView's width minus the container's width, times designScale; y
		// stays 0.
		n.a.a.d.h_2 action = n.a.a.d.h_2.action(0.30f, 
				c_2.ccp(this.scrollView.getContentSize().a * GameBigOneScreen.designScale - this.container.getContentSize().a * GameBigOneScreen.designScale, 0));
		this.container.getParent().runAction(action);
	}
}
