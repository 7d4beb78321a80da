/*
 * Shows ListItem nodes side by side in a scroll view and turns touches into one selection reported
 * through a reflected callback. setList builds the container and scroll view that the touch
 * handlers, cancelMove and resetAllState read, so it must run before them. A touch-down inside the
 * list marks the item under it, and moves re-mark items unless a drag past
 * GameBigOneScreen.iconSpacing sets the inherited swiped flag. A touch-up inside the list then
 * fires the marked item through onSelect.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import vip.game.biggroup.GameBigOneScreen;

public class ItemList extends TouchSwipeLayer {
    n.a.d.a.b_2 scrollView;
    n.a.f.b_2 container;
    protected String targetMethodName;
    protected Object target;
	public ListItem selectedItem;
	/**
	 * Touch-down point, recorded even for rejected touches; ccTouchesMoved measures drag distance
	 * from it.
	 */
	private n.a.m.c_2 lastTouchPoint = new n.a.m.c_2();
    /**
     * Stays null when lookup fails, which turns onSelect into a no-op.
     */
    private Method targetMethod;
    /**
     * Paddings are scaled by GameBigOneScreen.animationSpeed for sizing, but setList positions the
     * list with the raw left and bottom values.
     */
    float leftPadding;
    float bottomPadding;
    float topPadding;
    float rightPadding;

	public ItemList(n.a.h.h_2 parent, float lp, float bp, float tp, float rp)
	{
		leftPadding = lp;
		bottomPadding = bp;
		topPadding = tp;
		rightPadding = rp;
		// Example: an 800-wide parent with left and right padding 20 and animationSpeed 1 gives a
		// 760-wide list.
		setContentSize(n.a.m.f_2.make(parent.getContentSize().a - leftPadding * GameBigOneScreen.animationSpeed - rightPadding * GameBigOneScreen.animationSpeed,parent.getContentSize().b - bottomPadding * GameBigOneScreen.animationSpeed - topPadding * GameBigOneScreen.animationSpeed));
		aM = true;
		setTouchSwallow(true);
	}
	
	/**
	 * Every container child must be a ListItem or the cast throws.
	 */
	public void cancelMove()
	{
		if (container.getChildren() != null)
		{
			for (n.a.h.h_2 child : (List<n.a.h.h_2>) container.getChildren())
			{
				ListItem i = (ListItem)child;
				i.selected = false;
				i.cancelMove();
			}
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
    	if (!super.checkVisibleAndEnable()) return false;
    	
    	super.ccTouchesBegan(event);
    	n.a.m.c_2 pt = n.a.h.c_2.sharedDirector()
		.convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
		pt = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(pt));
		
		lastTouchPoint = pt;
   
		// if click point not in this area
		if (!n.a.m.d_2.containsPoint(
				n.a.m.d_2.make(0, 0,
						this.getContentSize().a * GameBigOneScreen.designScale,
						this.getContentSize().b * GameBigOneScreen.designScale),
				 pt)) 
			return false;
		
		swiped = false;
		if (container.getChildren() != null)
		{
			for (n.a.h.h_2 child : (List<n.a.h.h_2>) container.getChildren())
			{
				ListItem item = (ListItem)child;
				// The hit box starts at the item's position plus the container's and its parent's
				// offsets, with vertical start fixed at 0.
				if (n.a.m.d_2.containsPoint(
						n.a.m.d_2.make(item.getPosition().a 
								+ container.getPosition().a
								+ container.getParent().getPosition().a
								, 0,
								item.getContentSize().a * GameBigOneScreen.designScale,
								item.getContentSize().b * GameBigOneScreen.designScale),
								
						 pt))
				{
					// Only the first hit item is marked: all marks are cleared, onBeginSelect sets
					// this one, and the loop stops.
					this.resetAllState();
					item.onBeginSelect();
					break;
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
		n.a.m.c_2 pt = n.a.h.c_2.sharedDirector()
				.convertToGL(
						n.a.m.c_2.make(event.getX(), event.getY()));
		pt = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(pt));
        
        if (!n.a.m.d_2.containsPoint(
				n.a.m.d_2.make(0, 0,
						this.getContentSize().a * GameBigOneScreen.designScale,
						this.getContentSize().b * GameBigOneScreen.designScale),
				 pt)) 
        {
        	resetAllState();
        	return true;
        }else
        {
        	if (container.getChildren() != null)
        	{
    			for (n.a.h.h_2 child : (List<n.a.h.h_2>) container.getChildren())
    			{
    				ListItem item = (ListItem)child;
    				// A marked item fires only when this touch never swiped; resetAllState then
    				// clears every flag, so later items in the loop find their flags cleared.
    				if (item.selected && (swiped == false))
    				{
    					// Set before onSelect so the callback can read which item fired.
    					selectedItem = item;
    					item.onEndSelect();
    					this.onSelect();
    					this.resetAllState();
    				}
    			}
    			return true;
        	}
        }
        return true;
    }

	@Override
    public boolean ccTouchesMoved(MotionEvent event) {
		
		super.ccTouchesMoved(event);
		
		n.a.m.c_2 pt = n.a.h.c_2.sharedDirector()
				.convertToGL(
						n.a.m.c_2.make(event.getX(), event.getY()));
		pt = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(pt));
		
		// dragged beyond the threshold: cancel the pending selection
		if ((Math.abs(pt.a - lastTouchPoint.a) > GameBigOneScreen.iconSpacing) || (Math.abs(pt.b - lastTouchPoint.b) > GameBigOneScreen.iconSpacing))
		{
			// Only when scrollView.b is true does the drag end the selection. Example with
			// iconSpacing 10: a move from (100, 50) to (115, 52) exceeds it on the first axis.
			if (scrollView.b)
			{
		    	if(swiped == false)
		    	{
		    		// cancelMove runs only on the first qualifying move; swiped then stays true
		    		// until the next touch-down, so this touch fires nothing on release.
		    		cancelMove();
		    	}

		    	swiped = true;
		        resetAllState();
		        return true;
			}
		}
        
        	if (!n.a.m.d_2.containsPoint(
    				n.a.m.d_2.make(0, 0,
    						this.getContentSize().a * GameBigOneScreen.designScale,
    						this.getContentSize().b * GameBigOneScreen.designScale),
    						pt))
        	{
        		this.resetAllState();
        		return true;
        	}
        	if (container.getChildren() != null)
        	{
    			for (n.a.h.h_2 child : (List<n.a.h.h_2>) container.getChildren())
    			{
    				ListItem item = (ListItem)child;
    				
    				if (n.a.m.d_2.containsPoint(
    						n.a.m.d_2.make(item.getPosition().a 
    								+ container.getPosition().a
    								+ container.getParent().getPosition().a
    								, 0,
    								item.getContentSize().a * GameBigOneScreen.designScale,
    								item.getContentSize().b * GameBigOneScreen.designScale),
    								
    								pt)) 
    				{
    					// Each hit resets all marks before marking itself, so the last hit item in
    					// child order stays marked.
    					this.resetAllState();
        				item.selected = true;
    				}
    			}
        	}
        	return true;
    }
    
	public Vector getListItem()
	{
		Vector items = new Vector();
		if (container.getChildren() != null)
		{
			for (n.a.h.h_2 child : (List<n.a.h.h_2>) container.getChildren())
			{
				ListItem item = (ListItem)child;				
				items.add(item);
			}
		}else
		{
			return items;
		}		
		return items;
	}
	
	public void onActivate()
	{
		this.container.setPosition(n.a.m.c_2.ccp(0,0));
		scrollView.setContentOffset(n.a.m.c_2.ccp(0,0));
	}
	
	/**
	 * Calls the bound method with this list as its one argument. Reflection failures are printed,
	 * a RuntimeException from the callback is rethrown unwrapped, and other callback throwables
	 * are printed.
	 */
	public void onSelect()
	{
	      if ((target != null) & (targetMethod != null))
	        {
	        	try
	        	{
	        		targetMethod.invoke(target, new Object[]{this});
	        	}catch(IllegalArgumentException e) {
	                e.printStackTrace();
                }catch(IllegalAccessException e) {
                	e.printStackTrace();
                }catch(InvocationTargetException e) {
                	// rethrow runtime exceptions thrown by the callback
                	if (e.getTargetException() instanceof RuntimeException) throw (RuntimeException)e.getTargetException();
                    e.printStackTrace();
                }
	        }
	}
	
    public void resetAllState()
    {
    	if (container.getChildren() != null)
		{
			for (n.a.h.h_2 child : (List<n.a.h.h_2>) container.getChildren())
			{
				ListItem item = (ListItem)child;
				item.selected = false;
				item.resetState();
			}
		}
    }
    
    /**
     * Looks up a public method named targetMethod with exactly one Object parameter; one taking
     * ListItem does not match. A null argument or failed lookup leaves the method null.
     */
    public void setItemSelectedTarget(Object target, String targetMethod)
    {
          this.target = target;
          this.targetMethodName = targetMethod;
          this.targetMethod = null;

          if ((target != null) && (targetMethod != null))
          {
        	  Class targetClass = target.getClass();
        	  try {
        		  this.targetMethod = targetClass.getMethod(targetMethod, new Class[]{Object.class});
        	  } catch (SecurityException e) {
        		  e.printStackTrace();
        	  } catch (NoSuchMethodException e) {
        		  e.printStackTrace();
        	  }
          }
    }
	
	/**
	 * Each element of items must be a ListItem. All earlier children of this layer, including a
	 * previous scroll view, are removed before a new container and scroll view are created.
	 */
	public void setList(Vector items, n.a.h.h_2 parent)
	{
		int count = items.size();
		this.removeAllChildren(true);
		
		n.a.m.f_2 parentSize = n.a.m.f_2.make(parent.getContentSize().a - leftPadding * GameBigOneScreen.animationSpeed - rightPadding * GameBigOneScreen.animationSpeed,parent.getContentSize().b - bottomPadding * GameBigOneScreen.animationSpeed - topPadding * GameBigOneScreen.animationSpeed);
		container = n.a.f.b_2.node_2();
		container.setContentSize(this.getContentSize());
		scrollView = n.a.d.a.b_2.view(parentSize);
		scrollView.setAnchorPoint(n.a.m.c_2.ccp(0,0));
		scrollView.setPosition(n.a.m.c_2.ccp(0,0));
		
		this.setPosition(n.a.m.c_2.ccp(leftPadding, bottomPadding));
		this.addChild(scrollView);
		
		float x = 0;
		for (int i = 0; i < count; i++)
		{

			ListItem  item = (ListItem)items.get(i);
			float spacing = item.spacing;
			item.setAnchorPoint(n.a.m.c_2.ccp(0,0));
			item.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.designScale * x, 0));
			// Each item is stretched to the list's height and keeps its own width.
			item.setContentSize(n.a.m.f_2.make(item.getContentSize().a, getContentSize().b));
			
			container.addChild(item);
			// The last item adds no trailing spacing. Example with animationSpeed 1: widths 100
			// and 100 with spacing 10 give positions 0 and 110 times designScale and a total x of
			// 210.
			if (i == count - 1)
			{
				spacing = 0;
			}
			x += (item.getContentSize().a + spacing * GameBigOneScreen.animationSpeed);
		}
		// Content narrower than the view is widened to the view width.
		if (x < parentSize.a)
		{
			x = parentSize.a;
		}
	
		container.setAnchorPoint(n.a.m.c_2.ccp(0,0));
		container.setPosition(n.a.m.c_2.ccp(0,0));
		container.setContentSize(n.a.m.f_2.make(x, this.getContentSize().b));
		scrollView.setViewSize(parentSize);
		scrollView.setContentSize(container.getContentSize());
		scrollView.l = 1;
		scrollView.setContentOffset(n.a.m.c_2.ccp(leftPadding, 0));
		scrollView.addChild(container);
		
	}

}
