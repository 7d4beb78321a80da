/*
 * Lays out GridItem nodes in rows of a fixed count inside a container, places that container in a
 * scrolling view, and turns touches into one selection. ccTouchesBegan flags the item under the
 * finger. ccTouchesMoved moves the flag, or marks the gesture as swiped once the finger goes past
 * iconSpacing while scrollView.b is true. ccTouchesEnded then invokes the reflective callback for
 * a flagged item only if no swipe happened. setList must run before any touch or query method,
 * because it creates container and scrollView; setItemSelectedTarget supplies the callback.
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

public class SelectableGrid extends TouchSwipeLayer {
	public GridItem selectedItem;
	/**
	 * Both are null until setList builds them, so the touch handlers and getters need setList to
	 * have run first.
	 */
	private n.a.d.a.b_2 scrollView;
	private b_2 container;
	/**
	 * Kept so onActivate can recompute the same starting scroll offset that setList used.
	 */
	private f_2 viewSize;
	private int columns; //number of columns in the grid
	private float paddingLeft,paddingTop,paddingRight,paddingBottom;
	private Method selectMethod;
	protected Object target;
	protected String selectorName;
	/**
	 * Assigned only on touch-down, so swipe distance is measured from the press point, not from
	 * the previous move.
	 */
	private c_2 lastTouch = new c_2(); //dung de tinh toan chuyen dong
	
	/**
	 * The size is the parent's size minus each padding times animationSpeed; for example, a parent
	 * 480 wide with left and right padding 10 and animationSpeed 1 gives a width of 460.
	 */
	public SelectableGrid(int columns, h_2 parentSize, float paddingLeft, float paddingBottom, float paddingTop, float paddingRight) {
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
		// A hidden or disabled grid ignores the press and does not track the gesture.
		if (!super.checkVisibleAndEnable()) {
			return false;
		}
		
		super.ccTouchesBegan(event);
		// Screen point goes to GL, then to this node's space, then through convertToSDCoor; the
		// bounds rect is scaled by designScale to match item positions.
		c_2 touchLocation = GameBigOneScreen.convertToSDCoor(this.convertToNodeSpace(n.a.h.c_2
				.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));
		d_2 rect = d_2.make(0.0f, 0.0f, this.getContentSize().a * GameBigOneScreen.designScale, this.getContentSize().b * GameBigOneScreen.designScale);
		// Recorded even when the press lands outside the bounds.
		lastTouch = touchLocation;
		if (d_2.containsPoint(rect, touchLocation)) {
			this.swiped = false;
			//kiem tra tung o xem co con chon dc khong, neu dc thi chon no
			if (this.container.getChildren() != null) {
				// There is no break, and each hit first clears all flags, so if item rects
				// overlap, the last hit in child order stays selected.
				for (h_2 node : (List<h_2>) this.container.getChildren()) {
					GridItem item = (GridItem) node;
					// The container's y and its parent's y are added to the item's y, so the hit
					// area follows the item when the content is scrolled vertically.
					d_2 nodeRect = d_2.make(item.getPosition().a, item.getPosition().b + this.container.getPosition().b + container.getParent().getPosition().b, 
							item.getContentSize().a * GameBigOneScreen.designScale, 
							item.getContentSize().b * GameBigOneScreen.designScale);
					if (d_2.containsPoint(nodeRect, touchLocation)) {
						this.resetAllState();
						item.onBeginSelect();
					}
				}
			}
			// True for any press inside the grid bounds, whether or not an item was hit.
			return true;
		}
		return false;
	}
	
	/**
	 * Clears every flag and runs each item's cancelMove hook; ccTouchesMoved calls this only on
	 * the first move that counts as a swipe.
	 */
	public void cancelMove() {
		if (this.container.getChildren() != null) {
			for (h_2 node : (List<h_2>) this.container.getChildren()) {
				GridItem item = (GridItem) node;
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
			// Cleared on every release inside the bounds, so a stale item is not reported when
			// nothing is flagged.
			this.selectedItem = null;
			if (this.container.getChildren() != null) {
				for (h_2 node : (List<h_2>) this.container.getChildren()) {
					GridItem item = (GridItem) node;
					if (item.selected) {
						if (!this.swiped) {
							this.selectedItem = item; //lay listItem dang duoc chon de goi ham onSelect
							item.onEndSelect();
							this.onSelect();
							// Returning straight after the callback means only the first flagged
							// item in child order fires, and flags are left as they are here.
							return false;
						}
					}
				}
			}
		} else {
			// A release outside the bounds drops every flag, so no callback fires.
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
		
		// A swipe is movement past iconSpacing on either axis from the press point: pressing at
		// (100,200) and moving to (100,230) with iconSpacing 20 gives 30 > 20, a swipe, provided
		// scrollView.b is true.
		if ((Math.abs(touchLocation.a - lastTouch.a) > GameBigOneScreen.iconSpacing || Math.abs(touchLocation.b - lastTouch.b) > GameBigOneScreen.iconSpacing) 
				&& this.scrollView.b == true) {
			if (!this.swiped) this.cancelMove(); 
			this.swiped = true;
			this.resetAllState();			
		} else if (!d_2.containsPoint(rect, touchLocation)) {
			this.resetAllState();
		} else {
			// Unlike the press, a move only sets the flag on the item now under the finger and
			// does not call onBeginSelect.
			if (this.container.getChildren() != null) {
				for (h_2 node : (List<h_2>) this.container.getChildren()) {
					GridItem item = (GridItem) node;
					d_2 nodeRect = d_2.make(item.getPosition().a, item.getPosition().b + this.container.getPosition().b + container.getParent().getPosition().b, 
							item.getContentSize().a * GameBigOneScreen.designScale, 
							item.getContentSize().b * GameBigOneScreen.designScale);
					if (d_2.containsPoint(nodeRect, touchLocation)) {
						this.resetAllState();
						item.selected = true;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns null for a negative index, an index past the end, or when the container has no
	 * children list.
	 */
	public GridItem getItemAtIndex(int index) {
		if (this.container.getChildren() == null || index >= this.container.getChildren().size()) {
			return null;
		}
		
		if (index < 0) {
			return null;
		}
		
		return (GridItem) this.container.getChildren().get(index);
	}
	
	/**
	 * getMethod finds only a public method with exactly one Object parameter; if the lookup fails,
	 * the trace is printed and selectMethod stays null, so onSelect does nothing.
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
				// The grid itself is the argument, so the callback reads selectedItem to learn
				// which item was chosen.
				this.selectMethod.invoke(this.target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Unchecked exceptions from the callback are rethrown unwrapped; checked ones are
				// only printed.
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}
	
	public void setList(Vector list, h_2 parentSize) {
		// container and scrollView exist only after an earlier setList, so the teardown runs only
		// when this node already has children.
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
		// A provisional size; it is replaced near the end once the content height is known.
		this.container.setContentSize(this.getContentSize());
		
		this.viewSize = viewSize;
		
		float currentX = 0;
		float currentY = 0;
		
		int count = list.size();
		// Rows are built downward from y = 0 in unscaled units. With columns 2, items 100x50,
		// horizontalMargin 10, verticalMargin 5 and animationSpeed 1: item 0 is at (5,-50), item 1
		// at (5+100+10,-50) = (115,-50), and item 2 starts a new row at (5,-105). A columns value
		// of 0 makes the modulo throw.
		for(int i = 0; i < count; i++) {
			GridItem item = (GridItem) list.get(i);
			
			if (i % this.columns == 0) {
				//neu la phan tu dau tien cua 1 dong thi can offset chu khong can spacing
				currentX = item.horizontalMargin * GameBigOneScreen.animationSpeed / 2;
				//y cua phan tu dau tien phai dc tru tuc la -anchorpoint+contentsize
				if (i < this.columns) {
					currentY -= item.getContentSize().b;  //do ko add them node offsetY bat dau 1 list grid
				} else {
					currentY -= item.getContentSize().b + item.verticalMargin * GameBigOneScreen.animationSpeed;  //add them node offsetY bat dau dong tiep theo
				}
			} else {
				//can dung vitri truoc do de tinh vi tri hien tai
				currentX = currentX + item.getContentSize().a  + item.horizontalMargin * GameBigOneScreen.animationSpeed;
			}
			
			item.setAnchorPoint(c_2.ccp(0,0));
			item.setPosition(c_2.ccp(currentX * GameBigOneScreen.designScale,	currentY * GameBigOneScreen.designScale));
			
			this.container.addChild(item);
		}
		
		//bây gio can move lai item nham dam bao vi tri (0,0) cua container la vi tri duoi nhat(anchorpoint)
		float contentHeight = -currentY;
		// Shifting every item up by contentHeight puts the bottom row at y = 0: item 2 moves from
		// -105 to 0 and item 0 from -50 to 55, times designScale.
		for(int i = 0; i < count; i++) {
			GridItem item = (GridItem) list.get(i);
			item.setPosition(c_2.ccp(item.getPosition().a, item.getPosition().b + contentHeight * GameBigOneScreen.designScale));
		}
		
		//xem thu neu content height < view height thi move toan bo item len_moveDown lai
		if (contentHeight < this.viewSize.b) {
			float moveDown = this.viewSize.b - contentHeight;
			contentHeight = this.viewSize.b;
			for(int i = count - 1; i >= 0; i--) {
				GridItem item = (GridItem) list.get(i);
				item.setPosition(c_2.ccp(item.getPosition().a, item.getPosition().b + moveDown * GameBigOneScreen.designScale));
			}
		}
		
		this.container.setAnchorPoint(c_2.ccp(0,0));
		this.container.setPosition(c_2.ccp(0,0));
		this.container.setContentSize(f_2.make(this.getContentSize().a, contentHeight));
		
		this.scrollView.l = 2;  // vertical
		this.scrollView.setAnchorPoint(c_2.ccp(0, 0));
		// An offset of viewHeight minus contentHeight moves the container down so its top lines up
		// with the view's top; for a view of 300 and content of 500, the offset is -200 times
		// designScale, and it is 0 when the content was raised to fit.
		this.scrollView.setContentOffset(c_2.ccp(
				0,viewSize.b * GameBigOneScreen.designScale - contentHeight * GameBigOneScreen.designScale));
		this.scrollView.setContentSize(this.container.getContentSize());

		this.scrollView.addChild(this.container);
		this.scrollView.setPosition(c_2.ccp(this.paddingLeft, this.paddingBottom));

		this.addChild(this.scrollView);
	}
	
	/**
	 * Builds a new Vector from the container's children, empty when there are none; adding to or
	 * removing from it does not change the grid.
	 */
	public Vector getListItem() {
		Vector vector = new Vector();
		if (this.container.getChildren() != null) {
			for (h_2 node : (List<h_2>) this.container.getChildren()) {
				vector.add((GridItem) node);
			}
			return vector;
		} else {
			return vector;
		}
	}
	
	/**
	 * Returns to the same top-aligned offset that setList set, using the stored viewSize and the
	 * container's final height.
	 */
	public void onActivate() {
		this.container.setPosition(c_2.ccp(0,0));
		this.scrollView.setContentOffset(c_2.ccp(
				0,this.viewSize.b * GameBigOneScreen.designScale - this.container.getContentSize().b * GameBigOneScreen.designScale));
	}
	
	/**
	 * Every hit test calls this before flagging an item, which keeps at most one item flagged
	 * after each press or move.
	 */
	public void resetAllState() {
		if(this.container.getChildren() != null) {
			for (h_2 node : (List<h_2>) this.container.getChildren()) {
				GridItem item = (GridItem) node;
				item.selected = false;
				item.resetState();
			}
		}
	}
}
