/*
 * Multi-line text area that wraps its text into lines and draws them as a mix of text labels and
 * emoticon sprites inside a fixed-height box. Touch handling works like a button: a press inside
 * swaps the normal sprite for the pressed one. A release inside that was not a swipe turns touch
 * off and opens the plain text editor through activate. The editor calls setText, which first
 * notifies a listener registered by setTextChangeTarget, then rebuilds the line list and the
 * children of textLayer from scratch. Only as many lines as fit the box height are drawn.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.TextEditable;

public class RichTextField extends TouchSwipeLayer implements TextEditable {
	TextFont			font;
	j_2				normalSprite;
	j_2				pressedSprite;
	String				text;
	/**
	 * Holds TextInfo entries, one per wrapped line, rebuilt on every setText.
	 */
	Vector				lines;
	/**
	 * Parent of every label and emoticon sprite made by setText, offset by the padding; its
	 * children are removed before each rebuild.
	 */
	j_2				textLayer;
	String				fontName;
	int					fontSize;
	int					limit;
	boolean				emoParse;
	int					paddingX;
	int					paddingY;
	
	/**
	 * Set when a press begins; ccTouchesMoved compares against it to detect drift.
	 */
	private c_2 lastTouch = new c_2();
	
	//监听文字修改动作
	protected Object target = null;	//执行方法的对象
	protected String targetMethodName = null; //action方法
	private Method targetMethod = null; //action方法
	
	public RichTextField(String name, float i) {
		aM = true;
		fontName = name;
		fontSize = 14;
		font = new TextFont(name, fontSize);
		// Width comes from i and height is fixed at 60, both times animationSpeed. The same size
		// is used for both sprites and for the content size, so the hit test and the box height
		// agree.
		normalSprite = new MenuBackground("ta.png", 6, 6, 28, 28).getFinalSprite(f_2.make(i * GameBigOneScreen.animationSpeed, 60 * GameBigOneScreen.animationSpeed));
		normalSprite.setAnchorPoint(c_2.ccp(0, 0));
		normalSprite.setPosition(c_2.ccp(0, 0));
		addChild(normalSprite);
		
		pressedSprite = new MenuBackground("ta_h.png", 6, 6, 28, 28).getFinalSprite(f_2.make(i * GameBigOneScreen.animationSpeed, 60 * GameBigOneScreen.animationSpeed));
		pressedSprite.setAnchorPoint(c_2.ccp(0, 0));
		pressedSprite.setPosition(c_2.ccp(0, 0));
		addChild(pressedSprite);
		
		normalSprite.setVisible(true);
		pressedSprite.setVisible(false);
		
		setContentSize( f_2.make(i * GameBigOneScreen.animationSpeed, 60 * GameBigOneScreen.animationSpeed));
		// Reported through getLimit; setText keeps text of any length.
		limit = 255;
		lines = new Vector();
		text = new String();
		emoParse = false;
		paddingX = 4;
		paddingY = 2;
		textLayer = j_2.sprite("");
		textLayer.setAnchorPoint(c_2.ccp(0, 0));
		textLayer.setPosition(c_2.ccp(paddingX, paddingY));
		textLayer.setColor( n.a.m.j_2.ccc3(0, 0, 0));
		addChild(textLayer);
	}
	
	public void activate() {
		// Always opens the plain editor with -1; there is no user-data check here.
		GameBigOneScreen.showTextEdit(null, this, -1);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event ) {
		boolean swallow = false;
		if(super.checkVisibleAndEnable()) {
			super.ccTouchesBegan(event);
			c_2 mp = c_2.make(event.getX(),event.getY());
			
			mp = n.a.h.c_2.sharedDirector().convertToGL(mp);
			mp = convertToNodeSpace(mp);
			mp =GameBigOneScreen.convertToSDCoor(mp);
			lastTouch = mp;
			
			if(d_2.containsPoint(d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale), mp)) {
				swiped = false;
				normalSprite.setVisible(false);
				pressedSprite.setVisible(true);
				swallow = true;
			}
		}
		return swallow;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event ) {
		normalSprite.setVisible(true);
		pressedSprite.setVisible(false);
		// Restores the normal look, then leaves the result to the superclass.
		return super.ccTouchesCancelled(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event ) {
		super.ccTouchesEnded(event);
		
		c_2 mp = c_2.make(event.getX(),event.getY());
		mp = n.a.h.c_2.sharedDirector().convertToGL(mp);
		mp = convertToNodeSpace(mp);
		mp =GameBigOneScreen.convertToSDCoor(mp);
		
		if(d_2.containsPoint(d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale), mp)) {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
			
			if(!swiped) {
				setIsTouchEnabled(false);
				activate();
			}
			return true;
		} else {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		
		c_2 mp = c_2.make(event.getX(),event.getY());
		mp = n.a.h.c_2.sharedDirector().convertToGL(mp);
		mp = convertToNodeSpace(mp);
		mp =GameBigOneScreen.convertToSDCoor(mp);
		
		// A drift past borderWidth that checkCancel accepts restores the normal look and returns
		// false.
		if((Math.abs(mp.a-lastTouch.a)>GameBigOneScreen.borderWidth||Math.abs(mp.b-lastTouch.b)>GameBigOneScreen.borderWidth)&&super.checkCancel()) {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
			return false;
		}
		
		if(!d_2.containsPoint(d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale), mp)) {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
		} else {
			normalSprite.setVisible(false);
			pressedSprite.setVisible(true);
		}
		
		return super.ccTouchesMoved(event);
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
		// No masking type is offered, so this always returns 0.
		return 0;
	}
	
	@Override
	public boolean isEmoParse() {
		return emoParse;
	}
	@Override
	public void setCusorPosition(int pos) {
	}

	@Override
	public void setEmoParse(boolean parse) {
		emoParse = parse;
	}

	public void setLimit(int lim) {
		limit = lim;
	}
	@Override
	public void setText(String string) {
		// The listener runs before the text is replaced, so getText inside it still returns the
		// previous value.
		if(target!=null&targetMethod!=null) {
			try {
				targetMethod.invoke(target,this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException)e.getTargetException();
				}
				e.printStackTrace();
			}
		}
		
		// Old labels, sprites and lines are discarded, so the layout is rebuilt from scratch.
		textLayer.removeAllChildren(true);
		lines.removeAllElements();
		
		text = string;
		String cur = "";
		String out = "";
		int len = 0;
		int l = text.length();
		// The usable width W is borderWidth - 2*paddingX*s + 6*s - s, where s is animationSpeed.
		// With s = 1 and paddingX 4 that gives 360 - 8 + 6 - 1 = 357.
		int borderWidth = 360 * GameBigOneScreen.animationSpeed;
		for(int i = 0; i < l; i++) {
			String tmp = "";
			boolean warp = false;
			// Collects one word up to a space or newline; both act only as separators, so a
			// newline does not force a new line. If the piece reaches W, i steps back so the outer
			// i++ resumes right after the last character taken, and the piece becomes its own
			// line.
			for(; i < text.length() && (text.charAt(i) != ' ' && text.charAt(i) != '\n'); ) {
				tmp += text.charAt(i);
				i++;
				if(ByteUtils.getWidthEP(font, ByteUtils.adaptEmotionText(tmp))>=borderWidth-paddingX*2*GameBigOneScreen.animationSpeed+6*GameBigOneScreen.animationSpeed-GameBigOneScreen.animationSpeed*1){
					warp = true;
					i--;
					break;
				}
			}
			if(tmp.length() > 0) {
				if(!warp) {
					// A fitting word gets one trailing space. It joins the current line while the
					// running width stays below W; otherwise the current line is flushed and the
					// word starts a new one. For example, with W = 357, len 340 plus a word of
					// width 20 gives 360, so the word moves down.
					tmp = ByteUtils.adaptEmotionText(tmp + " ");
					float fTmp = ByteUtils.getWidthEP(font, tmp);
					if(len + fTmp < borderWidth-paddingX*2*GameBigOneScreen.animationSpeed+6*GameBigOneScreen.animationSpeed-GameBigOneScreen.animationSpeed*1) {
						len += fTmp;
						out += tmp;
					} else {
						lines.add(new TextInfo(out, font));
						cur = "";
						out = cur + tmp;
						len = 0 + (int)fTmp;
					}
				}else {
					// An over-wide piece first flushes the pending line, then stands alone, and
					// the next word starts an empty line.
					if(out.length()>0){
						lines.add(new TextInfo(out, font));
					}
					lines.add(new TextInfo(ByteUtils.adaptEmotionText(tmp), font));
					len = 0;
					out = "";
				}
			}
		}
		if(out.length() > 0)
			lines.add(new TextInfo(out, font));
		// Lines drawn equal the box height less top and bottom padding, divided by line height
		// plus a 2*s gap, truncated and capped by the line count. With s = 1 and a line height of
		// 16 that is 56 / 18, giving 3.
		int maxLine = (int)Math.min((60 * GameBigOneScreen.animationSpeed - paddingY * 2 * GameBigOneScreen.animationSpeed) / (font.lineHeight() + 2 * GameBigOneScreen.animationSpeed), lines.size());
				// Drawing starts at the top inner edge and moves down one line height plus gap
				// after each line. x and y are measured unscaled and multiplied by designScale
				// only when positioning.
				float yinit = 60 * GameBigOneScreen.animationSpeed - paddingY * 2 * GameBigOneScreen.animationSpeed;
		               for(int j = 0; j < maxLine; j++) {
		 String textTmp = ((TextInfo)lines.get(j)).text;
		                       int l2 = textTmp.length();
		                      int k = 0;
		                    float xinit = 0;
		for(int idx = 0; idx < l2; idx++) {
			char c = textTmp.charAt(idx);
			//0x4000以上的字符为表情索引
			if(c >= 0x4000) {
				// The text since the last emoticon is emitted as one label before the emoticon,
				// and x advances by its measured width.
				if(k != idx) {
					String tmp = textTmp.substring(k, idx);
					n.a.h.d_2 subStr = n.a.h.d_2.makeLabel(tmp, fontName, fontSize);
					subStr.setAnchorPoint(c_2.ccp(0, 1));
					subStr.setPosition(c_2.ccp(GameBigOneScreen.designScale * xinit, GameBigOneScreen.designScale * yinit));
					subStr.setColor(n.a.m.j_2.ccc3(30, 30, 30));
					textLayer.addChild(subStr);
					xinit += ByteUtils.sizeWithFont(tmp, font).a;
				}
				
				j_2 emoTmp =j_2.sprite("emoticons.png");
				// The emoticon image is a strip of 20*s squares; for c = 0x4002 and s = 1 the rect
				// starts at x 40. Each emoticon advances x by 22*s, which leaves a 2*s gap.
				emoTmp.setTextureRect(d_2.make((int)(c - 0x4000) * (20 * GameBigOneScreen.animationSpeed), 0, 20 * GameBigOneScreen.animationSpeed, 20 * GameBigOneScreen.animationSpeed));
				emoTmp.setAnchorPoint(c_2.ccp(0, 1));
				emoTmp.setPosition(c_2.ccp(GameBigOneScreen.designScale * xinit, GameBigOneScreen.designScale * yinit));
				textLayer.addChild(emoTmp);
				xinit += 20 * GameBigOneScreen.animationSpeed + 2 * GameBigOneScreen.animationSpeed;
				k = idx + 1;
			}
		}
		// Text after the last emoticon becomes one more label when at least two characters remain.
		if(k < textTmp.length() - 1) {
			String left = textTmp.substring(k, textTmp.length());
			n.a.h.d_2 subStr = n.a.h.d_2.makeLabel(left, fontName, fontSize);
			subStr.setAnchorPoint(c_2.ccp(0, 1));
			subStr.setPosition(c_2.ccp(GameBigOneScreen.designScale * xinit, GameBigOneScreen.designScale * yinit));
			subStr.setColor(n.a.m.j_2.ccc3(30, 30, 30));
			textLayer.addChild(subStr);
			xinit += ByteUtils.sizeWithFont(left, font).a;
		}
		yinit -= font.lineHeight() + 2 * GameBigOneScreen.animationSpeed;
	}

	}

	public void setTextChangeTarget(Object target,String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		// Replaces any earlier listener, with the same lookup as EditTextField: a public method
		// taking one Object, or else notification stays off.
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
}
