/*
 * A touch-driven vertical list: setList builds a scroll view holding one container node, and each
 * ListItem2 is a container child placed by its y. The last vector element sits at the bottom.
 * Touch-down marks the item under the finger, and moves either follow the finger or, past
 * iconSpacing while scrollView.b is set, turn the gesture into a swipe that clears selection.
 * Touch-up on a still-selected item sets selectedItem and calls the registered callback through
 * reflection. container and scrollView exist only after setList, and every container child must be
 * a ListItem2.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;

import vip.game.biggroup.GameBigOneScreen;

public class ScrollableListView extends TouchSwipeLayer{
	/**
	 * Touch-down point in list coordinates; only ccTouchesBegan updates it, so moves measure swipe
	 * distance from where the gesture started.
	 */
	private c_2 lastTouchPoint=new c_2();
	/**
	 * Set by setItemSelectedTarget; stays null when the lookup fails, which makes onSelect do
	 * nothing.
	 */
	private Method targetMethod;
	protected Object target;
	protected String targetMethodName;
	n.a.f.b_2 container;
	
	/**
	 * Insets from the parent in unscaled units, multiplied by animationSpeed wherever sizes are
	 * computed.
	 */
	float paddingLeft,paddingBottom,paddingTop,paddingRight;
	/**
	 * Visible area computed in setList; onActivate reads it to scroll to the top.
	 */
	private f_2 viewSize;
	
	/**
	 * Cleared at the start of each touch-up inside the view and set only when a tap, not a swipe,
	 * ends on a selected item.
	 */
	public ListItem2 selectedItem;//所选中的列表项
	
	public ScrollableListView(h_2 parent,float left,float bottom,float top,float right)
	{
		paddingLeft=left;
		paddingBottom=bottom;
		paddingTop=top;
		paddingRight=right;
		
		// The size is the parent's size minus the scaled insets; a 480×320 parent with insets of
		// 10 and animationSpeed 1 gives 460×300.
		setContentSize(f_2.make(
			parent.getContentSize().a - paddingLeft * GameBigOneScreen.animationSpeed - paddingRight * GameBigOneScreen.animationSpeed,
			parent.getContentSize().b - paddingBottom * GameBigOneScreen.animationSpeed - paddingTop * GameBigOneScreen.animationSpeed));
		this.aM=true;
		
	}
	n.a.d.a.b_2 scrollView;
	/**
	 * Adds item at the bottom: it is placed one scaled height below zero, then every child, the
	 * new one included, is raised by that height. With height 50 and designScale 1 the new item
	 * goes from −50 to 0 and the old bottom item from 0 to 50.
	 */
	public void addItem(ListItem2 item){
		item.setAnchorPoint(c_2.ccp(0, 0));
		item.setPosition(c_2.ccp(0, -item.getContentSize().b*GameBigOneScreen.designScale));
		item.setContentSize(f_2.make(getContentSize().a, item.getContentSize().b));
		container.setContentSize(f_2.make(container.getContentSize().a, container.getContentSize().b+item.getContentSize().b));		
		container.addChild(item);
		
		//set all item y+
		if(container.getChildren()!=null)
		for(h_2 n : (List<h_2>)container.getChildren()){
			n.setPosition(c_2.ccp(n.getPosition().a, n.getPosition().b+item.getContentSize().b*GameBigOneScreen.designScale));
		}
		// setList already attaches the container, so this only acts if it is detached.
		if(container.getParent()==null)
			scrollView.addChild(container);

	}
	
	/**
	 * Called once when a gesture becomes a swipe; clears every item's flag and calls each item's
	 * cancelMove hook.
	 */
	public void cancelMove(){
		if(container.getChildren()==null) return;
		{
			for(h_2 n : (List<h_2>)container.getChildren()){
				ListItem2 item =(ListItem2)n;
				item.selected=false;
				item.cancelMove();
			}
			return;
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(checkVisibleAndEnable()==false){ //check enable
			return false;
		}
		
		super.ccTouchesBegan(event);
		
		// The screen point is flipped to GL space, made local to this node and mapped by
		// convertToSDCoor. This is the same chain the other touch handlers use, so their points
		// compare.
		c_2 touchPoint=GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));
		d_2 rect=d_2.make(0, 0, getContentSize().a*GameBigOneScreen.designScale, getContentSize().b*GameBigOneScreen.designScale);
		lastTouchPoint=touchPoint;
		
		// Touches outside the view still return true and keep the gesture, but select nothing.
		if(d_2.containsPoint(rect, touchPoint)==true){
			this.swiped=false;
			
			if(container!=null && container.getChildren()!=null){
				for(h_2 n : (List<h_2>)container.getChildren()){
					ListItem2 item =(ListItem2)n;
					// An item's rect starts at its own y plus the y of the container and of the
					// container's parent, so the scroll position is included; x starts at 0.
					rect=d_2.make(0, item.getPosition().b+container.getPosition().b+container.getParent().getPosition().b, item.getContentSize().a*GameBigOneScreen.designScale, item.getContentSize().b*GameBigOneScreen.designScale);
					if(d_2.containsPoint(rect, touchPoint)==true){
						// Clearing all states before selecting keeps at most one item selected; if
						// rects overlap, the last matching child wins.
						resetAllState();
						item.onBeginSelect(); //初始化选中状态
					}
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		resetAllState();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		c_2 touchPoint=GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));	
		d_2 rect=d_2.make(0, 0, getContentSize().a*GameBigOneScreen.designScale, getContentSize().b*GameBigOneScreen.designScale);
		//为selectedItem正确赋值
		if(d_2.containsPoint(rect, touchPoint)==true){
				// Cleared first, so a release that selects nothing leaves selectedItem null.
				selectedItem = null;
				if(container!=null && container.getChildren()!=null){
					for(h_2 n : (List<h_2>)container.getChildren()){
						ListItem2 item =(ListItem2)n;
						// swiped stays true for the rest of the gesture, so no item is reported
						// after a swipe even if a later move reselected one.
						if(item.selected==true && swiped==false){
							selectedItem=item;
							item.onEndSelect();
							// onSelect runs after selectedItem is set, so the callback can read
							// it; states are reset afterwards.
							this.onSelect();
							resetAllState();
							break;
						}
					}
				}
			
		}else{
			resetAllState();
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		
		c_2 touchPoint=GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY()))));
		d_2 rect=d_2.make(0, 0, getContentSize().a*GameBigOneScreen.designScale, getContentSize().b*GameBigOneScreen.designScale);
		
		// Distance from the touch-down point is checked on each axis against iconSpacing. Only
		// when scrollView.b is also set does the gesture become a swipe and stop here.
		if(Math.abs(touchPoint.a-lastTouchPoint.a)>GameBigOneScreen.iconSpacing || Math.abs(touchPoint.b-lastTouchPoint.b)>GameBigOneScreen.iconSpacing){
			if(scrollView.b){
				if(swiped==false){
					// cancelMove fires only on the first move that turns the gesture into a swipe.
					cancelMove();
				}
				swiped=true;
				resetAllState();
				return true;
			}
		}
		
		// Moving out of the view drops the selection. Moving inside shifts it to the item now
		// under the finger, without calling onBeginSelect.
		if(d_2.containsPoint(rect, touchPoint)==false){
			resetAllState();
		}else{
		
			if(container!=null && container.getChildren()!=null){
				for(h_2 n : (List<h_2>)container.getChildren()){
					ListItem2 item =(ListItem2)n;
					rect=d_2.make(0, item.getPosition().b+container.getPosition().b+container.getParent().getPosition().b, item.getContentSize().a*GameBigOneScreen.designScale, item.getContentSize().b*GameBigOneScreen.designScale);
					if(d_2.containsPoint(rect, touchPoint)==true){
						resetAllState();
						item.selected=true;
					}
				}
			}
		
		}
		
		return true;
	}
	public ListItem2 getItemAtIndex (int index){
		ListItem2  ret=null;
		// Index is into the container's child list; any index outside it gives null, as does an
		// empty or absent list.
		int num = container.getChildren()==null ? 0 : container.getChildren().size();
		if (index >= 0 && index < num) 
		{
			ret = (ListItem2)container.getChildren().get(index);
		}
		return ret;
		
	}
	/**
	 * Returns a new Vector each call, so adding or removing entries in it leaves the list
	 * unchanged.
	 */
	public Vector getListItem() {
		Vector v = new Vector();
		if(container.getChildren()==null) return v;
		for(h_2 n : (List<h_2>)container.getChildren()){
			v.add((ListItem2) n);
		
		} 
		return v;

		
	}
	
	/**
	 * newItem takes item's current y and item alone is raised by newItem's height, so newItem sits
	 * directly under item.
	 */
	public void insertItemAfterOther(ListItem2 newItem,ListItem2 item){
		newItem.setAnchorPoint(c_2.ccp(0, 0));
		newItem.setPosition(c_2.ccp(0, item.getPosition().b));
		newItem.setContentSize(f_2.make(getContentSize().a, newItem.getContentSize().b));
		container.setContentSize(f_2.make(container.getContentSize().a, container.getContentSize().b+newItem.getContentSize().b));		
		container.addChild(newItem);

		item.setPosition(
				c_2.ccp(item.getPosition().a
						, item.getPosition().b + newItem.getContentSize().b));
		
		if(container.getParent()==null)
			scrollView.addChild(container);
	}
	
	public void insertItemAtTop(ListItem2 item){
		item.setAnchorPoint(c_2.ccp(0, 0));
		// The new item's bottom is put at the container's current top, and the container then
		// grows by its height.
		item.setPosition(c_2.ccp(0, container.getContentSize().b));
		item.setContentSize(f_2.make(container.getContentSize().a, item.getContentSize().b));
		container.setContentSize(f_2.make(container.getContentSize().a, container.getContentSize().b+item.getContentSize().b));
		container.addChild(item);
		if(container.getParent()==null)
			scrollView.addChild(container);
		
	}
	public void onActivate(){
		if(container != null) { //回到顶端
			container.setPosition(c_2.ccp(0, 0));
		}
		
		// The offset is the visible height minus the content height, both scaled; 300 and 500 at
		// designScale 1 give −200, which shows the top of the list.
		if(scrollView != null) {
			//移动scrollView的位置到顶端.
			scrollView.setContentOffset(c_2.ccp(0, viewSize.b*GameBigOneScreen.designScale-container.getContentSize().b*GameBigOneScreen.designScale));
		}
	}
	
	/**
	 * Calls the registered method with this list as its argument. A RuntimeException thrown by it
	 * is rethrown unwrapped; other failures are only printed.
	 */
	public void onSelect() {
		boolean targetOK=(target!=null) & (targetMethod!=null);
		
		if(targetOK==false){
			return;
		}
		
		try {
			targetMethod.invoke(target, this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			if(e.getTargetException() instanceof RuntimeException){
				throw (RuntimeException) e.getTargetException();
			}
			e.printStackTrace();
		}
	}
	/**
	 * Removes the bottom item, the first child with the smallest y, shrinks the container by its
	 * height and lowers each remaining child by that height. Heights 40 and 60 stacked at 0 and 40
	 * leave the 60 item at 0.
	 */
	public void removeLastItem() {
		// remove item from list
		if (container.getChildren()==null || container.getChildren().size() == 0) return;
		h_2 item = (h_2) container.getChildren().get(0);
		for(h_2 n : (List<h_2>)container.getChildren()){
			if(item.getPosition().b > n.getPosition().b) item = n;
		}
		if (item != null) {
			container.setContentSize(f_2.make(container.getContentSize().a, container.getContentSize().b-item.getContentSize().b));
			container.removeChild(item, true);

			//set all item y-
			if(container.getChildren()!=null)
			for(h_2 n : (List<h_2>)container.getChildren()){
				n.setPosition(c_2.ccp(n.getPosition().a, n.getPosition().b-item.getContentSize().b));
			}
		}
		
		if(container.getParent()==null)
			scrollView.addChild(container);

	}
	/**
	 * Clears every item's flag and calls its resetState hook; each child must be a ListItem2 or
	 * the cast fails.
	 */
	public void resetAllState() {
		if(container.getChildren()==null) return;
		{
			for(h_2 n : (List<h_2>)container.getChildren()){
				ListItem2 item =(ListItem2)n;
				item.selected=false;
				item.resetState();
			}
			return;
		}
	}
	
	/**
	 * Snaps the container's parent back to the origin and stops its running actions. It then
	 * starts a 0.3f action toward scrollView height minus container height, scaled; with 300 and
	 * 500 that target is y −200.
	 */
	public void scrollToBegin(){
		container.getParent().setPosition(c_2.ccp(0, 0));
		container.getParent().stopAllActions();
		
		n.a.a.d.h_2 move=n.a.a.d.h_2.action(0.3f,
				c_2.ccp(0, scrollView.getContentSize().b * GameBigOneScreen.designScale - container.getContentSize().b * GameBigOneScreen.designScale) );
		container.getParent().runAction(move);
		
	}
	
	/**
	 * Starts a 0.3f action toward (0, 0) on the container's parent without stopping actions
	 * already running there.
	 */
	public void scrollToEnd(){
		n.a.a.d.h_2 move=n.a.a.d.h_2.action(0.3f,
				c_2.ccp(0, 0 ));
		container.getParent().runAction(move);
	}
	
	/**
	 * Looks up a public method of that name taking one Object parameter, so the callback must be
	 * declared with Object. A null object or name, or a failed lookup, leaves the callback unset.
	 */
	public void setItemSelectedTarget(Object obj,String methodName){
		target=obj;
		targetMethodName=methodName;
		
		targetMethod=null;
		
		if(target==null || targetMethodName==null){
			return;
		}
		
		Class cls=target.getClass();
		try {
			targetMethod=cls.getMethod(targetMethodName,new Class<?>[] {Object.class});
			
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Rebuilds everything: when this node already has children, the old container, scroll view and
	 * children are dropped before a fresh scroll view and container are made.
	 */
	public void setList(Vector items,h_2 parent) {
		if(this.getChildren()!=null){
			container.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			this.removeAllChildren(true);
		}
		//初始化scrollView
		f_2 visibleSize=f_2.make(
				parent.getContentSize().a - paddingLeft * GameBigOneScreen.animationSpeed - paddingRight * GameBigOneScreen.animationSpeed,
				parent.getContentSize().b - paddingBottom * GameBigOneScreen.animationSpeed - paddingTop * GameBigOneScreen.animationSpeed);
		scrollView=new n.a.d.a.b_2(visibleSize);
		scrollView.setAnchorPoint(c_2.ccp(0, 0));
		container = n.a.f.b_2.node_2();
		container.setContentSize(this.getContentSize());
		
		viewSize=visibleSize;
		
		
		int num=items.size();
		float posY=0;
		// Items are stacked from the last vector element upward, each y being the sum of earlier
		// heights plus spacing times animationSpeed. Three 40-high items with spacing 5 get y 0,
		// 45 and 90, and posY ends at 135.
		for(int i=num-1;i>=0;i--){
			ListItem2 item=(ListItem2)items.get(i);
			item.setAnchorPoint(c_2.ccp(0, 0));
			item.setPosition(c_2.ccp(0, posY*GameBigOneScreen.designScale));
			item.setContentSize(f_2.make(this.getContentSize().a, item.getContentSize().b));
			container.addChild(item);
			float itemHeight=item.getContentSize().b;
			
			posY += itemHeight+item.spacing*GameBigOneScreen.animationSpeed;
		}
		
		// A list shorter than the view is raised by the gap so the first item sits at the top.
		// With a 300-high view the gap is 165, giving y 165, 210 and 255 and a container 300 high.
		if(posY<visibleSize.b){
			float offsetY=visibleSize.b-posY;
			
			posY=visibleSize.b;
			for(int i=num-1;i>=0;i--){
				ListItem2 item=(ListItem2)items.get(i);
				item.setPosition(c_2.ccp(item.getPosition().a, item.getPosition().b + offsetY*GameBigOneScreen.designScale));
			}
			
		}
		
		{
			container.setAnchorPoint(c_2.ccp(0, 0));
			container.setContentSize(f_2.make(this.getContentSize().a, posY));
			container.setPosition(c_2.ccp(0, 0));
			
			scrollView.l=2;
			// This offset shows the top of the content; it is 0 when the list fits, since posY
			// then equals the visible height.
			scrollView.setContentOffset(c_2.ccp( 0, (visibleSize.b-posY) * GameBigOneScreen.designScale));
			scrollView.addChild(container);
			
			scrollView.setPosition(c_2.ccp(paddingLeft, paddingBottom));
			
			scrollView.setContentSize(container.getContentSize());
			
			this.addChild(scrollView);

		}
		
		
	}
	
	

}
