/*
 * A horizontal spinner control: a body sprite framed by a left and a right arrow, with a centered
 * black label showing the text of the selected entry from a list of value/text pairs. Tapping an
 * arrow steps the selection backward or forward, wrapping at the ends, and then calls a target
 * method found by reflection. Holding an arrow for one second starts stepping every 0.08 seconds
 * until the finger lifts or leaves it. The touch handlers share lastTouchPoint and the inherited
 * swiped flag. Items must be added before any selection method runs, since each one reads items at
 * selectedIndex.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import vip.game.biggroup.GameBigOneScreen;

public class ItemSpinner extends TouchSwipeLayer{
	/**
	 * The body sits between the two arrows, and each arrow shows one half-width frame of
	 * spin_arrow.png.
	 */
	n.a.h.j_2 bodySprite, leftArrow, rightArrow;
	/**
	 * Raw Vector of LabeledValue entries in insertion order; duplicate values are kept.
	 */
	Vector items;
	/**
	 * Index into items. selectItem and setCurrentIndex do not bounds-check it, so callers must
	 * keep it within 0..itemCount()-1.
	 */
	int selectedIndex;
	n.a.h.d_2 label;
	protected Object callbackTarget;
	protected String callbackName;
	private Method callbackMethod;
	/**
	 * Touch position in node space at the last touch-began; ccTouchesMoved measures drag distance
	 * from this point.
	 */
	private n.a.m.c_2 lastTouchPoint = new n.a.m.c_2();
	public ItemSpinner(){
		this("spin.png");
	}
	public ItemSpinner(String spr){
		super();
		aM=true;
		items = new Vector();
		bodySprite = n.a.h.j_2.sprite(spr);
		leftArrow = n.a.h.j_2.sprite("spin_arrow.png");
		// Shows only the left half of the image's width; the frame switches later move this rect
		// along by one arrow width.
		leftArrow.setTextureRect(n.a.m.d_2.make(0, 0, leftArrow.getContentSize().a/2, leftArrow.getContentSize().b));
		rightArrow = n.a.h.j_2.sprite("spin_arrow.png");
		rightArrow.setTextureRect(n.a.m.d_2.make(0, 0, rightArrow.getContentSize().a/2, rightArrow.getContentSize().b));
		bodySprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The body starts one scaled arrow width from the left edge, leaving room for the left
		// arrow before it.
		bodySprite.setPosition(n.a.m.c_2.ccp(leftArrow.getContentSize().a*GameBigOneScreen.designScale, 0));
		addChild(bodySprite);
		
		leftArrow.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Rotating 180 degrees about the bottom-left anchor makes the sprite extend left and down
		// from this point, so it covers x 0..arrowWidth and sits vertically centered. For example,
		// body height 40 and arrow height 20 at scale 1 give y = 30, so the arrow covers 10..30.
		leftArrow.setPosition(n.a.m.c_2.ccp(leftArrow.getContentSize().a*GameBigOneScreen.designScale, bodySprite.getContentSize().b*GameBigOneScreen.designScale/2+leftArrow.getContentSize().b*GameBigOneScreen.designScale/2));
		leftArrow.setRotation(180);
		addChild(leftArrow);
		
		rightArrow.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Unrotated, the right arrow begins after the left arrow plus the body, and its y is the
		// body center minus half the arrow height, giving the same 10..30 band as in the example
		// above.
		rightArrow.setPosition(n.a.m.c_2.ccp(leftArrow.getContentSize().a*GameBigOneScreen.designScale+bodySprite.getContentSize().a*GameBigOneScreen.designScale, bodySprite.getContentSize().b*GameBigOneScreen.designScale/2-rightArrow.getContentSize().b*GameBigOneScreen.designScale/2));
		addChild(rightArrow);
		
		// The content size sums the three widths in unscaled units; every position and hit rect
		// below multiplies it by designScale.
		setContentSize(n.a.m.f_2.make(leftArrow.getContentSize().a+bodySprite.getContentSize().a+rightArrow.getContentSize().a, bodySprite.getContentSize().b));
		
		label = n.a.h.d_2.makeLabel(" ", "ArialMT", 15);
		label.setAnchorPoint(n.a.m.c_2.ccp(0.5f,0.5f));
		label.setPosition(n.a.m.c_2.ccp(getContentSize().a*GameBigOneScreen.designScale/2, getContentSize().b*GameBigOneScreen.designScale/2));
		label.setColor(n.a.m.j_2.ccc3(0,0,0));
		addChild(label);
		
	}
	
	public void activate(){
		// Does nothing unless setValueChangeTarget found a matching method.
		if(callbackTarget!=null & callbackMethod!=null){
			try {
				callbackMethod.invoke(callbackTarget, this);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch(InvocationTargetException e2){
	    		// A RuntimeException thrown inside the callback reaches the caller unwrapped; any
	    		// other exception from it is only printed.
	    		if(e2.getTargetException() instanceof RuntimeException){
	    			throw (RuntimeException)e2.getTargetException();
	    		}
	    		else{
	    			
	    			e2.printStackTrace();
	    		}
	    	}
		}
	}
	
	public void addItem(int val, String text){
		LabeledValue b = new LabeledValue(val, text);
		items.add(b);
	}
	
	public boolean ccTouchesBegan(MotionEvent mEvent){
		boolean used = false;
		if (super.checkVisibleAndEnable()){
		    super.ccTouchesBegan(mEvent);		
		    
		    n.a.m.c_2 touchPoint = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(mEvent.getX(), mEvent.getY()))));
		    lastTouchPoint = touchPoint;
		    // Accepts touches inside the control, widened by 5 units on each side; with scale 1
		    // and width 100, that is x from -5 to 105.
		    if(n.a.m.d_2.containsPoint(n.a.m.d_2.make(-5, 0, getContentSize().a*GameBigOneScreen.designScale+10, (getContentSize().b)*GameBigOneScreen.designScale), touchPoint)){
		    	
		    	swiped = false;
		    	// The arrow hit zones also get 5 units of slack on both sides and span the full
		    	// height. Left is checked first, so a point inside both zones counts as left.
		    	n.a.m.d_2 leftLocalRect = n.a.m.d_2.make(-5, 0, leftArrow.getContentSize().a*GameBigOneScreen.designScale+10, getContentSize().b*GameBigOneScreen.designScale);
		    	n.a.m.d_2 rightLocalRect = n.a.m.d_2.make(leftArrow.getContentSize().a* GameBigOneScreen.designScale+ bodySprite.getContentSize().a*GameBigOneScreen.designScale-5, 0, rightArrow.getContentSize().a*GameBigOneScreen.designScale+10, getContentSize().b*GameBigOneScreen.designScale);
		    	
		    	if(n.a.m.d_2.containsPoint(leftLocalRect, touchPoint)){
		    		leftArrow.setTextureRect(n.a.m.d_2.make(leftArrow.getContentSize().a, 0, leftArrow.getContentSize().a, leftArrow.getContentSize().b));
		    		// Clears any pending or running repeat before starting a fresh one-second wait
		    		// for a long press.
		    		unschedule("longTouchLeftActive");
		    		unschedule("previousActive");
		    		schedule("longTouchLeftActive", 1f);
		    	}
		    	else if(n.a.m.d_2.containsPoint(rightLocalRect, touchPoint)){
		    		rightArrow.setTextureRect(n.a.m.d_2.make(rightArrow.getContentSize().a, 0, rightArrow.getContentSize().a, rightArrow.getContentSize().b));
		    		unschedule("longTouchRightActive");
		    		unschedule("nextActive");
		    		schedule("longTouchRightActive", 1f);
		    	}
		    	// A touch inside the body between the arrows also returns true, though it changes
		    	// nothing.
		    	used = true;
		    }
		    
		}
		return used;
	}
	
	public boolean ccTouchesCancelled (MotionEvent mEvent){
		resetAll();
	    return super.ccTouchesCancelled(mEvent);	
	}
	public boolean ccTouchesEnded(MotionEvent mEvent){
	    super.ccTouchesEnded(mEvent);
		 n.a.m.c_2 touchPoint = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(mEvent.getX(), mEvent.getY()))));
		    // A release outside the control restores both arrows and stops any repeat without
		    // changing the selection.
		    if(!n.a.m.d_2.containsPoint(n.a.m.d_2.make(-5, 0, getContentSize().a*GameBigOneScreen.designScale+10, getContentSize().b*GameBigOneScreen.designScale), touchPoint)){
		    resetAll();
		    }
		    else{
		    	n.a.m.d_2 leftLocalRect = n.a.m.d_2.make(-5, 0, leftArrow.getContentSize().a*GameBigOneScreen.designScale+10, getContentSize().b*GameBigOneScreen.designScale);
		    	n.a.m.d_2 rightLocalRect = n.a.m.d_2.make(leftArrow.getContentSize().a* GameBigOneScreen.designScale+ bodySprite.getContentSize().a*GameBigOneScreen.designScale-5, 0, rightArrow.getContentSize().a*GameBigOneScreen.designScale+10, getContentSize().b*GameBigOneScreen.designScale);
		    	
		    	if(n.a.m.d_2.containsPoint(leftLocalRect, touchPoint)){
		    		leftArrow.setTextureRect(n.a.m.d_2.make(0, 0, leftArrow.getContentSize().a, leftArrow.getContentSize().b));
		    		unschedule("longTouchLeftActive");
		    		unschedule("previousActive");
		    		// A tap steps once and fires the callback only if the swiped flag stayed
		    		// false. After a long press, the release still adds one final step plus the
		    		// callback.
		    		if(!swiped){
		    			previous();
		    			activate();
		    		}
		    	}
		    	else if(n.a.m.d_2.containsPoint(rightLocalRect, touchPoint)){
		    		rightArrow.setTextureRect(n.a.m.d_2.make(0, 0, rightArrow.getContentSize().a, rightArrow.getContentSize().b));
		    		unschedule("longTouchRightActive");
		    		unschedule("nextActive");
		    		if(!swiped){
		    			next();
		    			activate();
		    		}
		    	}
		    }
		    return true;
	    
	    
	}
	
	public boolean ccTouchesMoved(MotionEvent mEvent){
		boolean used = true;
		super.ccTouchesMoved(mEvent);
		 n.a.m.c_2 touchPoint = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(mEvent.getX(), mEvent.getY()))));
		// Drag distance is measured from the touch-began point. Moving more than borderWidth on
		// either axis lets the superclass decide whether to cancel.
		if ((Math.abs(touchPoint.a - (lastTouchPoint.a)) > GameBigOneScreen.borderWidth) || (Math.abs(touchPoint.b - (lastTouchPoint.b)) > GameBigOneScreen.borderWidth)){
			if(super.checkCancel()){
				
				resetAll();
				used = false;
			}
		}
		if(used){
			n.a.m.d_2 leftLocalRect = n.a.m.d_2.make(-5, 0, leftArrow.getContentSize().a*GameBigOneScreen.designScale+10, getContentSize().b*GameBigOneScreen.designScale);
	    	n.a.m.d_2 rightLocalRect = n.a.m.d_2.make(leftArrow.getContentSize().a* GameBigOneScreen.designScale+ bodySprite.getContentSize().a*GameBigOneScreen.designScale-5, 0, rightArrow.getContentSize().a*GameBigOneScreen.designScale+10, getContentSize().b*GameBigOneScreen.designScale);
	    	
	    	// Sliding off an arrow restores its frame and stops its repeat. Sliding back on only
	    	// shows the held frame again; it does not restart the repeat.
	    	if(!n.a.m.d_2.containsPoint(leftLocalRect, touchPoint)){
	    		leftArrow.setTextureRect(n.a.m.d_2.make(0, 0, leftArrow.getContentSize().a, leftArrow.getContentSize().b));
	    		unschedule("longTouchLeftActive");
	    		unschedule("previousActive");
	    		
	    	}
	    	else{
	    		leftArrow.setTextureRect(n.a.m.d_2.make(leftArrow.getContentSize().a, 0, leftArrow.getContentSize().a, leftArrow.getContentSize().b));
	    	}
	    	if(!n.a.m.d_2.containsPoint(rightLocalRect, touchPoint)){
	    		rightArrow.setTextureRect(n.a.m.d_2.make(0, 0, rightArrow.getContentSize().a, rightArrow.getContentSize().b));
	    		unschedule("longTouchRightActive");
	    		unschedule("nextActive");
	    	}
	    	else{
	    		rightArrow.setTextureRect(n.a.m.d_2.make(rightArrow.getContentSize().a, 0, rightArrow.getContentSize().a, rightArrow.getContentSize().b));
	    	}
	    	
		}
    	
		
    	
		return used;
	}
	
	public int getCurrentValue(){
		// Vector.get throws if items is empty or selectedIndex is out of range.
		int val = ((LabeledValue)items.get(selectedIndex)).value();
		return val;
	}
    
    public int itemCount(){
    	return items.size();
    }
    
    public void longTouchLeftActive(float f){
    	
    	
    	 // Runs once after the one-second hold: it starts steps every 0.08 s and then unschedules
    	 // itself. These repeated steps call previous() but not activate(), so the callback runs
    	 // only on release.
    	 schedule("previousActive", 0.08f);
    	 unschedule("longTouchLeftActive");
    	
    }
    public void longTouchRightActive(float f){
    	
    	 // Mirror of longTouchLeftActive for the right arrow, repeating next() every 0.08 s.
    	 schedule("nextActive", 0.08f);
    	 unschedule("longTouchRightActive");
    	
    }
   
    /**
     * Wraps past the end: with 3 items, index 2 becomes 3, which equals the size, so it resets to
     * 0.
     */
    public void next(){
    	selectedIndex++;
    	if(selectedIndex==items.size()){
    		selectedIndex=0;
    	}
    	onActivate();
    }
    
    public void nextActive(float f){
    	next();
    }
    /**
     * Only refreshes the label; activate() invokes the callback separately.
     */
    public void onActivate(){
    	String str = ((LabeledValue)items.get(selectedIndex)).text();
    	
    	label.setString(str);
    	
    }
    
    /**
     * Wraps before the start: with 3 items, index 0 becomes -1 and is set to 2. With no items, it
     * stays -1 and the lookup in onActivate throws.
     */
    public void previous(){
    	selectedIndex--;
    	if(selectedIndex<0){
    		selectedIndex = items.size()-1;
    	}
    	onActivate();
    }
    public void previousActive(float f){
    	previous();
    }
    public void removeAll(){
    	// Only empties the list; selectedIndex and the label text keep their previous values.
    	items.removeAllElements();
    }
    
    /**
     * Shared by cancel, release-outside and drag-cancel: restores both arrow frames and stops all
     * four scheduled selectors.
     */
    public void resetAll(){
    	
    	leftArrow.setTextureRect(n.a.m.d_2.make(0, 0, leftArrow.getContentSize().a, leftArrow.getContentSize().b));
    	rightArrow.setTextureRect(n.a.m.d_2.make(0, 0, rightArrow.getContentSize().a, rightArrow.getContentSize().b));
    	unschedule("longTouchLeftActive");
		unschedule("previousActive");
		unschedule("longTouchRightActive");
		unschedule("nextActive");
    }
    public void selectItem(int lInd){
    	selectedIndex = lInd;
    	onActivate();
    }
    /**
     * Linear search by value where the first match wins. If nothing matches, the selection and
     * label stay unchanged.
     */
    public void selectItemById(int lId){
    	for(int i=0; i<items.size(); i++){
    		if(((LabeledValue)items.get(i)).value()==lId){
    			selectedIndex = i;
    			onActivate();
    			return;
    		}
    	}
    }
    /**
     * b is an index, not an item value; it is treated exactly like selectItem.
     */
    public void setCurrentIndex(int b){
    	selectedIndex=b;
    	onActivate();
    }


    /**
     * getMethod finds only a public method, possibly inherited, with exactly one Object parameter;
     * activate passes this spinner as that argument. If the lookup fails, or either argument is
     * null, callbackMethod stays null and activate does nothing.
     */
    public void setValueChangeTarget (Object target, String method) {
    	callbackTarget = target;
		callbackName = method;

		callbackMethod = null;

		if (callbackTarget != null && callbackName != null) {
			Class aClass = callbackTarget.getClass();

			try {
				callbackMethod = aClass.getMethod(callbackName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
    }
	
	
}
