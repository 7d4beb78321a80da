/*
 * A touch layer that claims a touch only when it starts inside its own design-scaled bounds while
 * it and every ancestor are visible and it is enabled, then sorts the gesture into a tap or a
 * swipe. ccTouchesMoved sets dragging once both axis offsets from the start exceed dialogPadding.
 * ccTouchesEnded, when not dragging, sets swiped if either offset reaches dialogPadding, and then
 * clears dragging. checkCancel also forces swiped true when parentLayer's field b is set. Priority
 * and swallow are read at registration, so the setters must run first.
 */
package app.input;

import android.view.MotionEvent;

import vip.game.biggroup.GameBigOneScreen;

/*检查触摸是否落在本层范围内，并区分点击与滑动*/
public class TouchSwipeLayer extends n.a.f.b_2 {
	protected boolean swiped;	//标记滑动是否过度完成
	protected n.a.d.a.b_2 parentLayer;
	protected boolean dragging;
	protected n.a.m.c_2 touchStart = new n.a.m.c_2();		//开始滑动的XY
	protected n.a.m.c_2 touchDelta = new n.a.m.c_2();
	protected n.a.m.c_2 touchEnd = new n.a.m.c_2();		//触点最后的位置
	protected int touchPriority;				//触屏的优先权
	protected boolean touchSwallow;
	public boolean enabled;						//是否允许触摸

	
	public TouchSwipeLayer() {
		super();
		dragging = false;
		touchPriority = 0;
		touchSwallow = false;
		enabled = true;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
        if (checkVisibleAndEnable()) {
        	n.a.m.c_2 touchPointGL = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
        	n.a.m.c_2 touchPointDG = convertToNodeSpace(touchPointGL);
        	touchPointDG = GameBigOneScreen.convertToSDCoor(touchPointDG);
        	// Stored before the bounds check, so a rejected touch still overwrites the start
        	// point.
        	touchStart = touchPointDG;
        	n.a.m.d_2 fixedRect = n.a.m.d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale);
        	boolean inside = n.a.m.d_2.containsPoint(fixedRect, touchPointDG);
			if (inside) {
				swiped = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		n.a.m.c_2 touchPointGL = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
        n.a.m.c_2 touchPointDG = convertToNodeSpace(touchPointGL);
        touchPointDG = GameBigOneScreen.convertToSDCoor(touchPointDG);
        // After a drag, swiped keeps the false set in began; a move of (30, 30) with a padding of
        // 10 ends as not swiped.
        if (!dragging) {
			touchEnd = touchPointDG;
			touchDelta = n.a.m.c_2.ccp(touchEnd.a - touchStart.a, touchEnd.b - touchStart.b);    
			// Both offsets must be under the padding for a tap; a release at (5, 40) from (0, 0)
			// with a padding of 10 is a swipe.
			if (Math.abs(touchDelta.a) < GameBigOneScreen.dialogPadding && 
		            Math.abs(touchDelta.b) < GameBigOneScreen.dialogPadding) {
				swiped = false;
		    }
			else {
				swiped = true;
		    }
		}
		dragging = false;
		return super.ccTouchesEnded(event);
    }

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		n.a.m.c_2 touchPointGL = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
        n.a.m.c_2 touchPointDG = convertToNodeSpace(touchPointGL);
        touchPointDG = GameBigOneScreen.convertToSDCoor(touchPointDG);
        
        touchDelta = n.a.m.c_2.ccp(touchPointDG.a - touchStart.a, touchPointDG.b - touchStart.b);
        // Both axes must exceed the padding, so a purely horizontal move never sets dragging.
        if (Math.abs(touchDelta.a) > GameBigOneScreen.dialogPadding && 
        		Math.abs(touchDelta.b) > GameBigOneScreen.dialogPadding) {
			dragging = true;
			return true;
		}
		else {
			return false;
		}
    }
	
	public boolean checkCancel() {
		if (parentLayer != null && parentLayer.b) {
			swiped = true;
			return true;
		}
		return false;
	}
	
	public boolean checkVisibleAndEnable() {
		n.a.h.h_2 node = this;
		// Any hidden ancestor up to the root makes the layer ignore touches.
		while (node != null) {
			if (!node.getVisible()) {
				return false;
			}
			node = node.getParent();
		}
		return enabled;
	}
	
	@Override
	public void onEnter() {
		n.a.h.h_2 node = this;
		// The walk runs to the root and reassigns on each match, so the outermost matching
		// ancestor decides parentLayer.
		while (node.getParent() != null) {
			node = node.getParent();
			if (node instanceof n.a.d.a.a_2) {
				parentLayer = (n.a.d.a.b_2) node.getParent();
			}
		}
		super.onEnter();
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, touchPriority, touchSwallow);
	}
	
	public void setTouchPriority(int priority) {
		this.touchPriority = priority;
	}
	
	public void setTouchSwallow(boolean touchSwallow) {
		this.touchSwallow = touchSwallow;
	}
}
