package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import vip.game.biggroup.GameBigOneScreen;

/**
 * Horizontal spinner: left and right arrow sprites around a body sprite, showing the text of the
 * selected item. A tap on an arrow steps once; holding an arrow for one second starts repeating
 * steps every 0.08 seconds until release or leaving the arrow.
 */
public class ItemSpinner extends TouchSwipeLayer{
	org.cocos2d.nodes.CCSprite bodySprite, leftArrow, rightArrow;
	Vector items;
	int selectedIndex;
	org.cocos2d.nodes.CCLabel label;
	protected Object callbackTarget;
	protected String callbackName;
	private Method callbackMethod;
	private org.cocos2d.types.CGPoint lastTouchPoint = new org.cocos2d.types.CGPoint();
	public ItemSpinner(){
		this("spin.png");
	}
	public ItemSpinner(String spr){
		super();
		// aM is set as the parent declares it; its effect is not visible here.
		aM=true;
		items = new Vector();
		bodySprite = org.cocos2d.nodes.CCSprite.sprite(spr);
		leftArrow = org.cocos2d.nodes.CCSprite.sprite("spin_arrow.png");
		// The arrow texture holds two frames side by side; only the left half (normal frame) is
		// shown at first. Pressed state switches to the right half.
		leftArrow.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, leftArrow.getContentSize().width/2, leftArrow.getContentSize().height));
		rightArrow = org.cocos2d.nodes.CCSprite.sprite("spin_arrow.png");
		rightArrow.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, rightArrow.getContentSize().width/2, rightArrow.getContentSize().height));
		bodySprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		bodySprite.setPosition(org.cocos2d.types.CGPoint.ccp(leftArrow.getContentSize().width*GameBigOneScreen.designScale, 0));
		addChild(bodySprite);
		
		leftArrow.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Rotated 180 degrees about its bottom-left anchor, so the arrow is drawn back toward the
		// origin; the y offset of half the arrow height above centre lands it centred after the
		// flip.
		leftArrow.setPosition(org.cocos2d.types.CGPoint.ccp(leftArrow.getContentSize().width*GameBigOneScreen.designScale, bodySprite.getContentSize().height*GameBigOneScreen.designScale/2+leftArrow.getContentSize().height*GameBigOneScreen.designScale/2));
		leftArrow.setRotation(180);
		addChild(leftArrow);
		
		rightArrow.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		rightArrow.setPosition(org.cocos2d.types.CGPoint.ccp(leftArrow.getContentSize().width*GameBigOneScreen.designScale+bodySprite.getContentSize().width*GameBigOneScreen.designScale, bodySprite.getContentSize().height*GameBigOneScreen.designScale/2-rightArrow.getContentSize().height*GameBigOneScreen.designScale/2));
		addChild(rightArrow);
		
		// Content size is kept unscaled; every hit test below multiplies it by designScale.
		setContentSize(org.cocos2d.types.CGSize.make(leftArrow.getContentSize().width+bodySprite.getContentSize().width+rightArrow.getContentSize().width, bodySprite.getContentSize().height));
		
		label = org.cocos2d.nodes.CCLabel.makeLabel(" ", "ArialMT", 15);
		label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f,0.5f));
		label.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameBigOneScreen.designScale/2, getContentSize().height*GameBigOneScreen.designScale/2));
		label.setColor(org.cocos2d.types.ccColor3B.ccc3(0,0,0));
		addChild(label);
		
	}
	
	public void activate(){
		// Non-short-circuit &, so both operands are evaluated; with plain fields the result equals
		// &&.
		if(callbackTarget!=null & callbackMethod!=null){
			try {
				callbackMethod.invoke(callbackTarget, this);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch(InvocationTargetException e2){
	    		// Runtime exceptions thrown by the callback propagate to the caller; checked ones
	    		// are only printed.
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
		    
		    org.cocos2d.types.CGPoint touchPoint = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(mEvent.getX(), mEvent.getY()))));
		    lastTouchPoint = touchPoint;
		    // The hit area is widened by 5 units on each side (x from -5, width +10) so touches
		    // just off the arrows still count.
		    if(org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(-5, 0, getContentSize().width*GameBigOneScreen.designScale+10, (getContentSize().height)*GameBigOneScreen.designScale), touchPoint)){
		    	
		    	// Clears swiped so that a tap which began here can trigger a step on release.
		    	swiped = false;
		    	org.cocos2d.types.CGRect leftLocalRect = org.cocos2d.types.CGRect.make(-5, 0, leftArrow.getContentSize().width*GameBigOneScreen.designScale+10, getContentSize().height*GameBigOneScreen.designScale);
		    	org.cocos2d.types.CGRect rightLocalRect = org.cocos2d.types.CGRect.make(leftArrow.getContentSize().width* GameBigOneScreen.designScale+ bodySprite.getContentSize().width*GameBigOneScreen.designScale-5, 0, rightArrow.getContentSize().width*GameBigOneScreen.designScale+10, getContentSize().height*GameBigOneScreen.designScale);
		    	
		    	if(org.cocos2d.types.CGRect.containsPoint(leftLocalRect, touchPoint)){
		    		leftArrow.setTextureRect(org.cocos2d.types.CGRect.make(leftArrow.getContentSize().width, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
		    		// Both timers are cleared before scheduling, so a repeated press never runs
		    		// two long-touch or repeat timers at once.
		    		unschedule("longTouchLeftActive");
		    		unschedule("previousActive");
		    		schedule("longTouchLeftActive", 1f);
		    	}
		    	else if(org.cocos2d.types.CGRect.containsPoint(rightLocalRect, touchPoint)){
		    		rightArrow.setTextureRect(org.cocos2d.types.CGRect.make(rightArrow.getContentSize().width, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
		    		unschedule("longTouchRightActive");
		    		unschedule("nextActive");
		    		schedule("longTouchRightActive", 1f);
		    	}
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
		 // Release outside the widget only restores arrows and stops timers; it never changes the
		 // selection.
		 org.cocos2d.types.CGPoint touchPoint = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(mEvent.getX(), mEvent.getY()))));
		    if(!org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(-5, 0, getContentSize().width*GameBigOneScreen.designScale+10, getContentSize().height*GameBigOneScreen.designScale), touchPoint)){
		    resetAll();
		    }
		    else{
		    	org.cocos2d.types.CGRect leftLocalRect = org.cocos2d.types.CGRect.make(-5, 0, leftArrow.getContentSize().width*GameBigOneScreen.designScale+10, getContentSize().height*GameBigOneScreen.designScale);
		    	org.cocos2d.types.CGRect rightLocalRect = org.cocos2d.types.CGRect.make(leftArrow.getContentSize().width* GameBigOneScreen.designScale+ bodySprite.getContentSize().width*GameBigOneScreen.designScale-5, 0, rightArrow.getContentSize().width*GameBigOneScreen.designScale+10, getContentSize().height*GameBigOneScreen.designScale);
		    	
		    	if(org.cocos2d.types.CGRect.containsPoint(leftLocalRect, touchPoint)){
		    		leftArrow.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
		    		unschedule("longTouchLeftActive");
		    		unschedule("previousActive");
		    		// A release after a swipe does not step, so a drag across the control leaves
		    		// the selection unchanged.
		    		if(!swiped){
		    			previous();
		    			// The callback fires only for tap steps; long-touch repeats through
		    			// nextActive and previousActive change the label but do not call activate.
		    			activate();
		    		}
		    	}
		    	else if(org.cocos2d.types.CGRect.containsPoint(rightLocalRect, touchPoint)){
		    		rightArrow.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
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
		 org.cocos2d.types.CGPoint touchPoint = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(mEvent.getX(), mEvent.getY()))));
		// Movement beyond borderWidth from the touch-down point may hand the gesture to the
		// parent; if checkCancel accepts, this widget drops its pressed state and reports the
		// event as unused.
		if ((Math.abs(touchPoint.x - (lastTouchPoint.x)) > GameBigOneScreen.borderWidth) || (Math.abs(touchPoint.y - (lastTouchPoint.y)) > GameBigOneScreen.borderWidth)){
			if(super.checkCancel()){
				
				resetAll();
				used = false;
			}
		}
		if(used){
			org.cocos2d.types.CGRect leftLocalRect = org.cocos2d.types.CGRect.make(-5, 0, leftArrow.getContentSize().width*GameBigOneScreen.designScale+10, getContentSize().height*GameBigOneScreen.designScale);
	    	org.cocos2d.types.CGRect rightLocalRect = org.cocos2d.types.CGRect.make(leftArrow.getContentSize().width* GameBigOneScreen.designScale+ bodySprite.getContentSize().width*GameBigOneScreen.designScale-5, 0, rightArrow.getContentSize().width*GameBigOneScreen.designScale+10, getContentSize().height*GameBigOneScreen.designScale);
	    	
	    	// Sliding off an arrow un-presses it and stops its repeat; sliding back shows it
	    	// pressed again but does not restart the timer.
	    	if(!org.cocos2d.types.CGRect.containsPoint(leftLocalRect, touchPoint)){
	    		leftArrow.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
	    		unschedule("longTouchLeftActive");
	    		unschedule("previousActive");
	    		
	    	}
	    	else{
	    		leftArrow.setTextureRect(org.cocos2d.types.CGRect.make(leftArrow.getContentSize().width, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
	    	}
	    	if(!org.cocos2d.types.CGRect.containsPoint(rightLocalRect, touchPoint)){
	    		rightArrow.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
	    		unschedule("longTouchRightActive");
	    		unschedule("nextActive");
	    	}
	    	else{
	    		rightArrow.setTextureRect(org.cocos2d.types.CGRect.make(rightArrow.getContentSize().width, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
	    	}
	    	
		}
    	
		
    	
		return used;
	}
	
	public int getCurrentValue(){
		// Requires a non-empty item list and a valid selectedIndex; otherwise Vector.get throws.
		int val = ((LabeledValue)items.get(selectedIndex)).value();
		return val;
	}
    
    public int itemCount(){
    	return items.size();
    }
    
    public void longTouchLeftActive(float f){
    	
    	
    	 // Long press confirmed: switch to repeating steps and drop this one-shot timer so it
    	 // fires only once.
    	 schedule("previousActive", 0.08f);
    	 unschedule("longTouchLeftActive");
    	
    }
    public void longTouchRightActive(float f){
    	
    	 schedule("nextActive", 0.08f);
    	 unschedule("longTouchRightActive");
    	
    }
   
    /**
     * Wraps to the first item past the end. With an empty list, 0 becomes 1 and never equals size
     * 0, so onActivate then throws.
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
    public void onActivate(){
    	String str = ((LabeledValue)items.get(selectedIndex)).text();
    	
    	label.setString(str);
    	
    }
    
    /**
     * Wraps to the last item below zero; with an empty list the index becomes -1 and onActivate
     * throws.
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
    	// selectedIndex is not reset, so it can point past the end until a new selection is made.
    	items.removeAllElements();
    }
    
    public void resetAll(){
    	
    	leftArrow.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
    	rightArrow.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
    	unschedule("longTouchLeftActive");
		unschedule("previousActive");
		unschedule("longTouchRightActive");
		unschedule("nextActive");
    }
    /**
     * The index is not range-checked; an out-of-range value throws in onActivate.
     */
    public void selectItem(int lInd){
    	selectedIndex = lInd;
    	onActivate();
    }
    /**
     * Picks the first item whose value matches; if none matches, selection and label stay
     * unchanged.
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
     * Despite the name, b is an index, not an item value; it is treated exactly like selectItem.
     */
    public void setCurrentValue(int b){
    	selectedIndex=b;
    	onActivate();
    }


    public void setValueChangeTarget (Object target, String method) {
    	callbackTarget = target;
		callbackName = method;

		callbackMethod = null;

		// The callback must be a public method taking a single Object parameter; a missing method
		// leaves callbackMethod null, so activate does nothing.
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
