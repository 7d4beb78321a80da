/*
 * Single-line text input drawn as a background, a grey hint label and a dark text label, which
 * opens an external editor when tapped. The touch handlers convert each event into the node's
 * design coordinates and switch between normal and pressed looks while the finger is inside. A
 * release inside that was not a swipe turns touch off and calls activate. The editor writes back
 * through setText, which updates the label, toggles the hint and reflectively calls a listener
 * registered with setTextChangeTarget. The two-argument constructor slices one background image
 * for its looks, while the four-argument one uses three separate sprites and toggles their
 * visibility.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import n.a.h.j_2;
import n.a.h.f_2;
import n.a.m.c_2;
import n.a.m.d_2;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.TextEditable;

public class EditTextField extends TouchSwipeLayer implements TextEditable {
	private	String		text;
	private	n.a.h.d_2		textLabel;
	private	n.a.h.d_2		hintLabel;
	private j_2		background;
	private j_2		pressedBackground;
	private j_2		disabledBackground;
	private	int			paddingX;
	private	int			paddingY;
	/**
	 * Reported through getLimit; setText stores strings of any length as given.
	 */
	private	int			limit;
	/**
	 * Stays 0 by default; the value 65536 makes setText show one '*' per character.
	 */
	private	int			textType;
	private	boolean		emoParse;
	private String 		fontName;
	
	/**
	 * Holds the touch point recorded in ccTouchesBegan; ccTouchesMoved measures drift from it
	 * against borderWidth to decide when a press turns into a cancel.
	 */
	private c_2 lastTouch = new c_2();
	
	//监听文字修改动作
	protected Object target = null;	//执行方法的对象
	protected String targetMethodName = null; //action方法
	/**
	 * Resolved by setTextChangeTarget; it stays null when no matching public method is found, and
	 * then setText notifies no one.
	 */
	private Method targetMethod = null; //action方法
	
	public EditTextField(String fontName) {
		// Defaults the background to tf.png, so the sliced single-image look is used.
		this(fontName, "tf.png");
	}
	
	public EditTextField(String fontName,String backgroundFileName) {
		aM = true;
		text = "";
		paddingX = 3;
		paddingY = 3;
		textType = 0;
		limit = 100;
		emoParse = false;
		this.fontName=fontName;
		background = j_2.sprite(backgroundFileName);
				// The image is cut into three equal slices along its first size component, and
				// only the first is shown. Later texture rects pick a slice by offsetting zero,
				// one or two times the background's content size.
				background.setTextureRect(d_2.make(0,0,background.getContentSize().a/3.0f,background.getContentSize().b));
			background.setAnchorPoint(c_2.make(0, 0));
			background.setPosition(c_2.make(0, 0));
			this.addChild(background); 
			
			// Every handler checks this null: without a pressed sprite, the pressed and disabled
			// looks come from texture-rect offsets.
			pressedBackground=null;
			
			disabledBackground = null;
		
		// Both labels are sized to the background scaled by designScale, less padding on each
		// side. They are left aligned and anchored at their vertical middle, so they sit centred
		// in height; the hint is grey and the text near black.
		hintLabel = n.a.h.d_2.makeLabel("", background.getContentSize().a*GameBigOneScreen.designScale - paddingX*2, background.getContentSize().b*GameBigOneScreen.designScale - paddingY*2, f_2.LEFT, fontName, 15);
		hintLabel.setAnchorPoint(c_2.make(0, 0.5f));
		hintLabel.setPosition(c_2.make(paddingX, background.getContentSize().b*GameBigOneScreen.designScale/2));
		hintLabel.setColor( n.a.m.j_2.ccc3(130,130,130));
		this.addChild(hintLabel); 
		
		textLabel = n.a.h.d_2.makeLabel("", background.getContentSize().a*GameBigOneScreen.designScale - paddingX*2, background.getContentSize().b*GameBigOneScreen.designScale - paddingY*2, f_2.LEFT, fontName, 15);
		textLabel.setAnchorPoint(c_2.make(0, 0.5f));
		textLabel.setPosition(c_2.make(paddingX, background.getContentSize().b*GameBigOneScreen.designScale/2));
		textLabel.setColor( n.a.m.j_2.ccc3(30, 30, 30));
		this.addChild(textLabel);
		// Content size stays unscaled; the hit tests multiply it by designScale.
		this.setContentSize(background.getContentSize());
	}
	
	/**
	 * 普通状态=on、按下=off、禁用=disabled
	 */
	public EditTextField(String fontName,String on,String off,String disabled) {
		aM = true;
		text = "";
		paddingX = 3;
		paddingY = 3;
		textType = 0;
		limit = 100;
		emoParse = false;
		this.fontName=fontName;
		// Unlike the two-argument form, no texture rect is cut here, because each state has its
		// own full sprite.
		background = j_2.sprite(on);
		background.setAnchorPoint(c_2.make(0, 0));
		background.setPosition(c_2.make(0, 0));
		this.addChild(background); 
	
		// The pressed and disabled sprites sit at the same origin over the background and start
		// hidden.
		pressedBackground = j_2.sprite(off);
		pressedBackground.setAnchorPoint(c_2.make(0, 0));
		pressedBackground.setPosition(c_2.make(0, 0));
		this.addChild(pressedBackground); 
		pressedBackground.setVisible(false);
		
		disabledBackground = j_2.sprite(disabled);
		disabledBackground.setAnchorPoint(c_2.make(0, 0));
		disabledBackground.setPosition(c_2.make(0, 0));
		this.addChild(disabledBackground); 
		disabledBackground.setVisible(false);
	
		hintLabel = n.a.h.d_2.makeLabel("", background.getContentSize().a*GameBigOneScreen.designScale - paddingX*2, background.getContentSize().b*GameBigOneScreen.designScale - paddingY*2, f_2.LEFT, fontName, 15);
		hintLabel.setAnchorPoint(c_2.make(0, 0.5f));
		hintLabel.setPosition(c_2.make(paddingX, background.getContentSize().b*GameBigOneScreen.designScale/2));
		hintLabel.setColor( n.a.m.j_2.ccc3(130,130,130));
		this.addChild(hintLabel); 
		
		textLabel = n.a.h.d_2.makeLabel("", background.getContentSize().a*GameBigOneScreen.designScale - paddingX*2, background.getContentSize().b*GameBigOneScreen.designScale - paddingY*2, f_2.LEFT, fontName, 15);
		textLabel.setAnchorPoint(c_2.make(0, 0.5f));
		textLabel.setPosition(c_2.make(paddingX, background.getContentSize().b*GameBigOneScreen.designScale/2));
		textLabel.setColor( n.a.m.j_2.ccc3(30, 30, 30));
		this.addChild(textLabel);
		this.setContentSize(background.getContentSize());
	}
	
	public void activate() {
		// Chooses the editor from the user data. No data, or data that is not a TabData, opens the
		// plain editor with -1. A TabData whose id is not -1 opens the chat editor with its id and
		// caption, and id -1 opens the chat editor with 3.
		TabData userDate=null;
		Object data=getUserData();
		if(data!=null&&data instanceof TabData) {
			userDate=(TabData)data;
		}
		if(userDate==null)
		GameBigOneScreen.showTextEdit(null, this, -1);
		else if(userDate.id!=-1) {
			GameBigOneScreen.showChatTextEdit(null, userDate.id,userDate.caption, this);
		}else {
			GameBigOneScreen.showChatTextEdit(null, 3, this);
		}
	}
	
	public void addText(String what) {
		// Going through setText means the hint, the masking and the listener all react to the
		// appended text.
		setText(getText() + what);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event ) {
		boolean swallow = false;
		// Touches are ignored when checkVisibleAndEnable fails, and only a touch inside the field
		// is swallowed; any other touch returns false.
		if(super.checkVisibleAndEnable()) {
			super.ccTouchesBegan(event);
			c_2 mp = c_2.make(event.getX(),event.getY());
			
			// The point goes from screen to GL to node space to design coordinates. Every handler
			// repeats this chain so the point matches the hit rectangle, which is built from
			// content size times designScale.
			mp = n.a.h.c_2.sharedDirector().convertToGL(mp);
			mp = convertToNodeSpace(mp);
			mp =GameBigOneScreen.convertToSDCoor(mp);
			lastTouch = mp;
			
			if( d_2.containsPoint(d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale), mp) ) {
				swallow = true;
				// Cleared for each new press; a true value at release blocks activation in
				// ccTouchesEnded.
				swiped = false;
				
				if(pressedBackground==null){
					// Pressed look without a pressed sprite: the rect is shifted by one
					// content-size step to the second slice.
					background.setTextureRect(d_2.make(background.getContentSize().a,0,background.getContentSize().a,background.getContentSize().b));
				}else {
					background.setVisible(false);
					pressedBackground.setVisible(true);
				}
				
				// The hint hides during the press only when the field is empty; release or cancel
				// restores it under the same check.
				if(textLabel.getString() == null || textLabel.getString().length() == 0) {
					hintLabel.setVisible(false);
				}
				
			}
		}
		return swallow;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event ) {
		if(pressedBackground==null){
			// Back to the normal look; the method returns true in every case.
			background.setTextureRect(d_2.make(0,0,background.getContentSize().a,background.getContentSize().b));
		}else {
			background.setVisible(true);
			pressedBackground.setVisible(false);
		}
	
		if(textLabel.getString() == null || textLabel.getString().length() == 0) {
			hintLabel.setVisible(true);
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event ) {
		super.ccTouchesEnded(event);
		
		c_2 mp =  c_2.make(event.getX(),event.getY());
		mp = n.a.h.c_2.sharedDirector().convertToGL(mp);
		mp = convertToNodeSpace(mp);
		mp = GameBigOneScreen.convertToSDCoor(mp);
		
		// A release inside resets the look and, unless the press was a swipe, switches touch off
		// before activate opens the editor. A release outside only resets the look.
		if(d_2.containsPoint(d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale), mp)) {
			
			if(pressedBackground==null){
				background.setTextureRect(d_2.make(0,0,background.getContentSize().a,background.getContentSize().b));
			}else {
				background.setVisible(true);
				pressedBackground.setVisible(false);
			}
		
			if(textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(true);
			}
			if(!swiped) {
				setIsTouchEnabled(false);
				activate();
			}
		}else{
			
			if(pressedBackground==null){
				background.setTextureRect(d_2.make(0,0,background.getContentSize().a,background.getContentSize().b));
			}else {
				background.setVisible(true);
				pressedBackground.setVisible(false);
			}
		
			if(textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(true);
			}
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		
		c_2 mp =  c_2.make(event.getX(),event.getY());
		mp = n.a.h.c_2.sharedDirector().convertToGL(mp);
		mp = convertToNodeSpace(mp);
		mp = GameBigOneScreen.convertToSDCoor(mp);
		
		// Drift beyond borderWidth on either axis ends the press only when checkCancel agrees. The
		// look is then reset and the hit test below is skipped.
		if((Math.abs(mp.a-lastTouch.a)>GameBigOneScreen.borderWidth||Math.abs(mp.b-lastTouch.b)>GameBigOneScreen.borderWidth)&&super.checkCancel()) {
			if(pressedBackground==null){
				background.setTextureRect(d_2.make(0,0,background.getContentSize().a,background.getContentSize().b));
			}else {
				background.setVisible(true);
				pressedBackground.setVisible(false);
			}
			if(textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(true);
			}
			
			return true;
		}
		
		// Otherwise the look follows the finger: normal outside the rectangle, pressed inside it.
		if(!d_2.containsPoint(d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale), mp)) {
			if(pressedBackground==null){
				background.setTextureRect(d_2.make(0,0,background.getContentSize().a,background.getContentSize().b));
			}else {
				background.setVisible(true);
				pressedBackground.setVisible(false);
			}
			if(textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(true);
			}
			
		} else {
			
			if(pressedBackground==null){
				background.setTextureRect(d_2.make(background.getContentSize().a,0,background.getContentSize().a,background.getContentSize().b));
			}else {
				background.setVisible(false);
				pressedBackground.setVisible(true);
			}
			
			if(textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(false);
			}
			
		}
		
		return true;
	}
	
	public void clearText() {
		// The text and the shown label are emptied and the hint comes back; the listener is not
		// told.
		text = "";
		textLabel.setString("");
		hintLabel.setVisible(true);
	}

	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public int getTextType() {
		return textType;
	}

	@Override
	public boolean isEmoParse() {
		return emoParse;
	}
	public String passwordText(String inString) {
        // Builds a string of '*' with the same length by repeated concatenation; an empty input
        // gives an empty string.
        String str ="";            
        for(int i=0;i<inString.length();i++){ 
                str+="*"; 
        } 
        return str; 
	}

	@Override
	public void setCusorPosition(int pos) {
	}

	@Override
	public void setEmoParse(boolean parse) {
		emoParse = parse;
	}

	public void setHintText(String hint) {
		hintLabel.setString(hint);
	}
	
	public void setLimit(int lim) {
		limit = lim;
	}

	public void setTBEnable(boolean enable){
		// Sets the inherited enabled flag and shows the matching look. Without sprites, the rect
		// offset is zero when enabled and two content-size steps when disabled. With sprites,
		// background and disabledBackground swap visibility.
		enabled = enable;
		if(pressedBackground==null){
			 if(enable) {
				 	background.setTextureRect(d_2.make(0,0,background.getContentSize().a,background.getContentSize().b));
			 }else{
				 background.setTextureRect(d_2.make(2*background.getContentSize().a,0,background.getContentSize().a,background.getContentSize().b));
			 }
		}else{
			if(enable) {
			 background.setVisible(true);
			 disabledBackground.setVisible(false);
			}else{
				disabledBackground.setVisible(true);
				background.setVisible(false);
			}
		}
	}
	
	@Override
	public void setText(String string) {
		// string must not be null, because its length is read below. The raw text is stored even
		// when the label shows the masked form.
		text = string;
		String finalStr = string;
		if(textType == 65536) {
			finalStr = passwordText(string);
		}
		textLabel.setString(finalStr);
		if(string.length() > 0) {
			hintLabel.setVisible(false);
		} else {
			hintLabel.setVisible(true);
		}
		
		//执行target.method;
		if(target!=null&targetMethod!=null) {
			try {
				targetMethod.invoke(target,this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions from the listener propagate to the caller of setText; checked
				// ones are only printed.
				if(e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException)e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	public void setTextChangeTarget(Object target,String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		// Any earlier listener method is dropped first. The lookup wants a public method, own or
		// inherited, taking exactly one Object parameter. If none exists, the stack trace is
		// printed and notification stays off.
		targetMethod = null;
		if(target!=null&&methodName!=null) {
			Class targetClass;
			targetClass = target.getClass();
		try {
			targetMethod = targetClass.getMethod(targetMethodName,new Class[]{Object.class});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		}
	}
	
	public void setTextType(int type) {
		// Any value is stored as given; only 65536 changes how setText displays the text.
		if(type == 0) {
			textType = 0;
		} else {
			textType = type;
		}
	}
}
