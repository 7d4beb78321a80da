/*
 * Builds a touchable button from one image: a single frame, a strip split into two or three
 * frames, one cell of a strip or grid, or a strip cell stretched to fit a text label. The touch
 * handlers convert each touch into this node's local coordinates and test it against the content
 * rectangle widened by the touch margins. While a touch stays inside, the main image is scaled
 * down or swapped for the secondary frame, and leaving the rectangle restores it. A release inside
 * with swiped still false calls activate, which invokes the method bound by setClickTarget. Every
 * constructor calls setInfo first, because it resets the sprite fields and the defaults.
 */
package app.input;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vip.game.biggroup.GameBigOneScreen;

public class SpriteButton extends TouchSwipeLayer {

	/**
	 * mainSprite is the normal image, secondarySprite is the pressed frame shown during a touch,
	 * and tertiarySprite, when present, replaces mainSprite while disabled (see
	 * updateImagesVisibilit).
	 */
	n.a.h.j_2 mainSprite, secondarySprite, tertiarySprite;
	/**
	 * pressedScale is used while a touch is inside, and hoverScale and settleScale are the middle
	 * values of the shrinkGrow sequence. setInfo sets the defaults .8, .85 and .95.
	 */
	float pressedScale, hoverScale, settleScale;

	protected Object clickTarget;
	protected String clickMethodName;
	/**
	 * setClickTarget resolves this from clickMethodName. It stays null if the lookup fails, and
	 * then activate does nothing.
	 */
	private Method clickMethod;
	
	String title;

	/**
	 * Position recorded in ccTouchesBegan; ccTouchesMoved measures drift from it against
	 * borderWidth.
	 */
	private n.a.m.c_2 lastTouch = new n.a.m.c_2();

	/**
	 * Splits the image into equal columns by frames. With 1 the whole image is used and centred.
	 * With 2 the left half is main and the right half is secondary. With 3 the image is split into
	 * thirds, and the third column is the disabled image. Only the values 1, 2 and 3 are handled.
	 */
	public SpriteButton(String enabledImageFile, int frames) {
		super();

		setInfo();

		if(frames == 1) {
			mainSprite = n.a.h.j_2.sprite(enabledImageFile);
			mainSprite.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
			// The anchor is the centre, so the position is half the content size scaled by
			// designScale.
			mainSprite.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.designScale * mainSprite.getContentSize().a/2, GameBigOneScreen.designScale * mainSprite.getContentSize().b/2));
			addChild(mainSprite);
		}
		else if(frames == 2) {
			mainSprite = n.a.h.j_2.sprite(enabledImageFile);
			mainSprite.setTextureRect(n.a.m.d_2.make(0, 0, mainSprite.getContentSize().a/2, mainSprite.getContentSize().b));
			mainSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			mainSprite.setPosition(n.a.m.c_2.ccp(0, 0));
			addChild(mainSprite);

			secondarySprite = n.a.h.j_2.sprite(enabledImageFile);
			// The secondary rect starts where the main one ends: for an image 200 across, main
			// spans 0 to 100 and secondary spans 100 to 200.
			secondarySprite.setTextureRect(n.a.m.d_2.make(secondarySprite.getContentSize().a/2, 0, secondarySprite.getContentSize().a/2, secondarySprite.getContentSize().b));
			secondarySprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			secondarySprite.setPosition(n.a.m.c_2.ccp(0, 0));
			addChild(secondarySprite);
		}
		else if(frames == 3) {
			mainSprite = n.a.h.j_2.sprite(enabledImageFile);
			mainSprite.setTextureRect(n.a.m.d_2.make(0, 0, mainSprite.getContentSize().a/3, mainSprite.getContentSize().b));
			mainSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			mainSprite.setPosition(n.a.m.c_2.ccp(0, 0));
			addChild(mainSprite);

			secondarySprite = n.a.h.j_2.sprite(enabledImageFile);
			secondarySprite.setTextureRect(n.a.m.d_2.make(secondarySprite.getContentSize().a/3, 0, secondarySprite.getContentSize().a/3, secondarySprite.getContentSize().b));
			secondarySprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			secondarySprite.setPosition(n.a.m.c_2.ccp(0, 0));
			addChild(secondarySprite);

			tertiarySprite = n.a.h.j_2.sprite(enabledImageFile);
			// The third column starts at a*2/3: for an image 300 across, it starts at 200 and is
			// 100 wide.
			tertiarySprite.setTextureRect(n.a.m.d_2.make(tertiarySprite.getContentSize().a*2/3, 0, tertiarySprite.getContentSize().a/3, tertiarySprite.getContentSize().b));
			tertiarySprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			tertiarySprite.setPosition(n.a.m.c_2.ccp(0, 0));
			addChild(tertiarySprite);
		}

		// The content size is read after the texture rect is set, so a multi-frame button is one
		// frame wide, and every touch hit test uses this size.
		setContentSize(mainSprite.getContentSize());
		// Hides or shows the extra frames to match the current enabled state.
		updateImagesVisibilit();
	}

	/**
	 * Selects column index from a strip of frames equal columns: for a strip 400 across with 4
	 * frames and index 2, w is 100 and the rect starts at 200. There is no pressed frame, so
	 * touches give the scale feedback instead.
	 */
	public SpriteButton(String imageFile, int index, int frames) {
		super();

		setInfo();

		float w;

		mainSprite = n.a.h.j_2.sprite(imageFile);
		w = mainSprite.getContentSize().a/frames;
		mainSprite.setTextureRect(n.a.m.d_2.make(index*w, 0, w, mainSprite.getContentSize().b));

		mainSprite.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
		mainSprite.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.designScale * mainSprite.getContentSize().a/2, GameBigOneScreen.designScale * mainSprite.getContentSize().b/2));
		addChild(mainSprite);

		setContentSize(mainSprite.getContentSize());
	}

	/**
	 * Cells are numbered row by row: with nSkinsH 3, index 4 gives x 1 and y 1, so the rect starts
	 * at (wSkin, hSkin).
	 */
	public SpriteButton(String imageFile, int index, int nSkinsH, int nSkinsV) {
		super();

		setInfo();

		int x, y;
		float wSkin, hSkin;

		mainSprite = n.a.h.j_2.sprite(imageFile);
		wSkin = mainSprite.getContentSize().a/nSkinsH;
		hSkin = mainSprite.getContentSize().b/nSkinsV;
		x = index % nSkinsH;
		y = index / nSkinsH;
		mainSprite.setTextureRect(n.a.m.d_2.make(x*wSkin, y*hSkin, wSkin, hSkin));

		mainSprite.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
		mainSprite.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.designScale * mainSprite.getContentSize().a/2, GameBigOneScreen.designScale * mainSprite.getContentSize().b/2));
		addChild(mainSprite);

		setContentSize(mainSprite.getContentSize());
	}

	/**
	 * Takes cell index from nSkin columns and puts a white label on it. If the label plus a
	 * padding of 10 times animationSpeed is not narrower than the cell, the cell is stretched
	 * along a and placed in an empty container whose content size matches the stretched width.
	 */
	public SpriteButton(String imageFile, int index, int nSkin, String title) {
		super();

		setInfo();

		float wSkin;
		n.a.h.d_2 label;

		this.title = title;
		label = n.a.h.d_2.makeLabel(title, "ArialMT", 15);
		// This tag marks the title label so that setTitle can replace it and setTitleColor can
		// find it.
		label.setTag(539353);
		label.setColor(n.a.m.j_2.ccc3(255, 255, 255));

		n.a.h.j_2 middle = n.a.h.j_2.sprite(imageFile);
		wSkin = middle.getContentSize().a/nSkin;
		middle.setTextureRect(n.a.m.d_2.make(index * wSkin, 0, wSkin, middle.getContentSize().b));

		//Logic of width adaption.
		if((label.getContentSize().a + 10 * GameBigOneScreen.animationSpeed) < middle.getContentSize().a) {
			mainSprite = middle;
		}
		else {
			mainSprite = new n.a.h.j_2("");
			// Example with animationSpeed 1: a label 120 across and a cell 100 across give scaleX
			// 1.3, and the container is 130 across.
			middle.setScaleX((label.getContentSize().a + 10 * GameBigOneScreen.animationSpeed)/middle.getContentSize().a);
			mainSprite.setContentSize(n.a.m.f_2.make(middle.getContentSize().a * middle.getScaleX(), middle.getContentSize().b));

			middle.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
			middle.setPosition(n.a.m.c_2.ccp(mainSprite.getContentSize().a * GameBigOneScreen.designScale/2, mainSprite.getContentSize().b * GameBigOneScreen.designScale/2));
			mainSprite.addChild(middle);
		}

		//Put label on.
		label.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
		// Centred on the container, one unit above the middle on the b axis.
		label.setPosition(n.a.m.c_2.ccp(mainSprite.getContentSize().a * GameBigOneScreen.designScale/2, mainSprite.getContentSize().b * GameBigOneScreen.designScale/2+1));
		mainSprite.addChild(label);

		mainSprite.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
		mainSprite.setPosition(n.a.m.c_2.ccp(mainSprite.getContentSize().a * GameBigOneScreen.designScale/2, mainSprite.getContentSize().b * GameBigOneScreen.designScale/2));
		addChild(mainSprite);

		setContentSize(mainSprite.getContentSize());
	}

	/**
	 * Wraps an existing sprite as the only image, centred the same way as the single-frame case.
	 */
	public SpriteButton(n.a.h.j_2 sprite) {
		super();

		setInfo();

		mainSprite = sprite;
		mainSprite.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
		mainSprite.setPosition(n.a.m.c_2.ccp(mainSprite.getContentSize().a * GameBigOneScreen.designScale / 2,
				mainSprite.getContentSize().b * GameBigOneScreen.designScale / 2));
		addChild(mainSprite);
		setContentSize(mainSprite.getContentSize());
		updateImagesVisibilit();
	}	

	/**
	 * Binds a public method with the given name that takes one Object parameter; getMethod also
	 * finds inherited public methods. A null target or name leaves no method bound.
	 */
	public void setClickTarget(Object target, String method) {
		clickTarget = target;
		clickMethodName = method;

		// Cleared first so that a failed lookup does not leave the previously bound method in
		// place for the new target.
		clickMethod = null;
		if(target == null || method == null)
			return;

		Class targetClass = target.getClass();
		try {
			clickMethod = targetClass.getMethod(method, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mind the mapping: settle is stored in hoverScale and recover in settleScale.
	 */
	public void setShrinkParameter(float pressed, float settle, float recover) {
		pressedScale = pressed;
		hoverScale = settle;
		settleScale = recover;
	}

	/**
	 * Every constructor calls this first, so scales set through setShrinkParameter must be applied
	 * after construction.
	 */
	public void setInfo() {
		aM = true;
		pressedScale = .8f;
		hoverScale = .85f;
		settleScale = .95f;

		mainSprite = null;
		secondarySprite = null;
		tertiarySprite = null;

		touchMarginLeft = 0;
		touchMarginBottom = 0;
		touchMarginRight = 0;
		touchMarginTop = 0;
	}

	/**
	 * Enabled: main is shown with a white tint and the others are hidden. Disabled with a third
	 * frame: only tertiary is shown. Disabled without one: main stays visible but tinted (110,
	 * 100, 100).
	 */
	public void updateImagesVisibilit() {
		if(enabled) {
			if(mainSprite != null){
				mainSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				mainSprite.setVisible(true);
			}
			if(secondarySprite != null)
				secondarySprite.setVisible(false);
			if(tertiarySprite != null)
				tertiarySprite.setVisible(false);
		}
		else {
			if(tertiarySprite != null) {
				if(mainSprite != null){
					mainSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
					mainSprite.setVisible(false);
				}
				if(secondarySprite != null)
					secondarySprite.setVisible(false);
				if(tertiarySprite != null)
					tertiarySprite.setVisible(true);
			}
			else {
				if(mainSprite != null){
					mainSprite.setColor(n.a.m.j_2.ccc3(110, 100, 100));
					mainSprite.setVisible(true);
				}
				if(secondarySprite != null)
					secondarySprite.setVisible(false);
				if(tertiarySprite != null)
					tertiarySprite.setVisible(false);
			}
		}
	}

	/**
	 * Chains five 0.1-second steps with the values 1, hoverScale, 1, settleScale and 1, about half
	 * a second in all. Earlier actions on mainSprite are stopped so that a new sequence does not
	 * overlap a running one.
	 */
	public void shrinkGrow() {
		n.a.a.d.l_2 action = n.a.a.d.l_2.actions(n.a.a.d.k_2.action(0.1f, 1f),
				n.a.a.d.k_2.action(0.1f, hoverScale),
				n.a.a.d.k_2.action(0.1f, 1f),
				n.a.a.d.k_2.action(0.1f, settleScale),
				n.a.a.d.k_2.action(0.1f, 1f)
				);
		mainSprite.stopAllActions();
		mainSprite.runAction(action);
	}

	/**
	 * Tints only mainSprite; the other frames keep their colour.
	 */
	public void setColor(n.a.m.j_2 color) {
		mainSprite.setColor(color);
	}

	/**
	 * This setTitle function has compulsory style parameters.
	 * 
	 * @param title
	 * 		The text.
	 * @param fontName
	 * 		Name of the font.
	 * @param fontSize
	 * 		Absolute font size.
	 */
	public void setTitle(String title, String fontName, int fontSize, n.a.m.j_2 color) {
		this.title = title;

		n.a.h.d_2 label;
		// Only the label on mainSprite carries the tag, so only that one is replaced when this is
		// called again.
		mainSprite.removeChildByTag(539353, true);
		label = n.a.h.d_2.makeLabel(title, fontName, fontSize);
		label.setTag(539353);
		label.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
		// Centred on the button's content size scaled by designScale, shifted 2 units on the b
		// axis.
		label.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2,
				getContentSize().b * GameBigOneScreen.designScale / 2+2));
		label.setColor(color);
		mainSprite.addChild(label);

		// Each extra frame gets its own copy of the label, so the title stays visible when the
		// pressed or disabled frame replaces mainSprite.
		if(secondarySprite != null) {
			label = n.a.h.d_2.makeLabel(title, fontName, fontSize);
			label.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
			label.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2,
					getContentSize().b * GameBigOneScreen.designScale / 2+2));
			label.setColor(color);
			secondarySprite.addChild(label);
		}

		if(tertiarySprite != null) {
			label = n.a.h.d_2.makeLabel(title, fontName, fontSize);
			label.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
			label.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2,
					getContentSize().b * GameBigOneScreen.designScale / 2+2));
			label.setColor(color);
			tertiarySprite.addChild(label);
		}
	}

	/**
	 * This setTitle has style parameters, with adjustable displacement.
	 * @param title
	 * 		The text.
	 * @param fontName
	 * 		Name of the font.
	 * @param fontSize
	 * 		Absolute font size.
	 * @param color
	 * 		The color to set for the text.
	 * @param xOff
	 * 		The horizontal absolute displacement.
	 * @param yOff
	 * 		The vertical displacement.
	 */
	public void setTitle(String title, String fontName, int fontSize, n.a.m.j_2 color, float xOff, float yOff) {
		this.title = title;

		n.a.h.d_2 label;
		label = n.a.h.d_2.makeLabel(title, fontName, fontSize);
		label.setTag(539353);
		label.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
		// xOff and yOff shift only the main label; the copies on the other frames stay at the
		// centred position.
		label.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2 + xOff,
				getContentSize().b * GameBigOneScreen.designScale / 2+2 + yOff));
		label.setColor(color);
		mainSprite.removeChildByTag(539353, true);
		mainSprite.addChild(label);

		if(secondarySprite != null) {
			label = n.a.h.d_2.makeLabel(title, fontName, fontSize);
			label.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
			label.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2,
					getContentSize().b * GameBigOneScreen.designScale / 2+2));
			label.setColor(color);
			secondarySprite.addChild(label);
		}

		if(tertiarySprite != null) {
			label = n.a.h.d_2.makeLabel(title, fontName, fontSize);
			label.setAnchorPoint(n.a.m.c_2.ccp(.5f, .5f));
			label.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2,
					getContentSize().b * GameBigOneScreen.designScale / 2+2));
			label.setColor(color);
			tertiarySprite.addChild(label);
		}
	}

	/**
	 * Another setTitle that has simplified style parameters,
	 * but requests a color parameter.
	 * @param title
	 * 		The text.
	 * @param color
	 * 		The color to set for the text.
	 */
	public void setTitle(String title, n.a.m.j_2 color) {
		setTitle(title, "ArialMT", 15, color);
	}

	/**
	 * This setTitle function has simplified style parameters,
	 * with the text drawn in white (255, 255, 255).
	 * @param title
	 * 		The text.
	 */
	public void setTitle(String title) {
		setTitle(title, "ArialMT", 15, n.a.m.j_2.ccc3(255, 255, 255));
	}

	//When the title set to button is going to be modified.
	public void setTitleColor(n.a.m.j_2 color) {
		n.a.h.d_2 label;
		// Changes only the tagged label on mainSprite, and does nothing if no such child is found.
		label = (n.a.h.d_2) mainSprite.getChildByTag(539353);
		if(label != null)
			label.setColor(color);
	}
	
	/**
	 * Uses the current rect width as the column width: for w 50 and index 3, the rect starts at
	 * 150.
	 */
	public void changeSprite(int index, int nSkins) {
		float w;
		w = mainSprite.getContentSize().a;
		mainSprite.setTextureRect(n.a.m.d_2.make(index*w, 0, w, mainSprite.getContentSize().b));
	}
	
	/**
	 * Repositions mainSprite by the anchor fraction of its scaled content size; for example,
	 * anchor (1, 1) puts it at the full scaled size.
	 */
	public void setAnchorPointScale(n.a.m.c_2 anchor) {
		mainSprite.setAnchorPoint(anchor);
		mainSprite.setPosition(n.a.m.c_2.ccp(anchor.a * mainSprite.getContentSize().a * GameBigOneScreen.designScale, anchor.b * mainSprite.getContentSize().b * GameBigOneScreen.designScale));
	}

	/**
	 * Extra hit area on each side of the content rectangle, in the units of the converted touch
	 * position; setInfo sets them all to zero.
	 */
	float touchMarginLeft, touchMarginBottom, touchMarginRight, touchMarginTop;

	/**
	 * Mirrors the margins: right takes left's value and top takes bottom's.
	 */
	public void setTouchMargin(float left, float bottom) {
		this.touchMarginLeft = left;
		this.touchMarginBottom = bottom;
		this.touchMarginRight = left;
		this.touchMarginTop = bottom;
	}

	public void setTouchMargin(float left, float bottom, float right, float top) {
		this.touchMarginLeft = left;
		this.touchMarginBottom = bottom;
		this.touchMarginRight = right;
		this.touchMarginTop = top;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean taken=false;
		// The base handler runs before the hit test, whether or not the touch lands on the button.
		super.ccTouchesBegan(event);
		if(super.checkVisibleAndEnable() == true) {
			// Screen coordinates pass through convertToGL, then into this node's space, then
			// through convertToSDCoor, so they match the designScale-based rectangle below.
			lastTouch = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(
					n.a.m.c_2.make(event.getX(), event.getY()))));
			// The rectangle starts at minus the left and bottom margins and spans the scaled
			// content plus both margins: for content 100 across, designScale 2 and margins of 10,
			// it covers -10 to 210 on a.
			if(n.a.m.d_2.containsPoint(n.a.m.d_2.make(0 - touchMarginLeft, 0 - touchMarginBottom, getContentSize().a * GameBigOneScreen.designScale + touchMarginLeft + touchMarginRight,
					getContentSize().b * GameBigOneScreen.designScale + touchMarginBottom + touchMarginTop),
					lastTouch)) {
				// Cleared for each new press so that the release can activate unless a swipe is
				// flagged later.
				swiped = false;
				if(secondarySprite == null) {
					mainSprite.stopAllActions();
					mainSprite.setScale(pressedScale);
				}
				else {
					mainSprite.setVisible(false);
					secondarySprite.setVisible(true);
				}
				taken = true;
			}
		}
		// Returns false when the button is outside the touch or fails the visibility and enabled
		// check.
		return taken;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// Restores the unpressed look without activating.
		if(secondarySprite == null) {
			mainSprite.stopAllActions();
			mainSprite.setScale(1);
		}
		else {
			mainSprite.setVisible(true);
			secondarySprite.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		n.a.m.c_2 touch;
		touch = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(
				n.a.m.c_2.make(event.getX(), event.getY()))));
		// Uses the same widened rectangle as ccTouchesBegan to decide between release and cancel.
		if(n.a.m.d_2.containsPoint(n.a.m.d_2.make(0 - touchMarginLeft, 0 - touchMarginBottom, getContentSize().a * GameBigOneScreen.designScale + touchMarginLeft + touchMarginRight,
				getContentSize().b * GameBigOneScreen.designScale + touchMarginBottom + touchMarginTop),
				touch)) {
			//Release
			if(secondarySprite == null) {
				// The shrinkGrow sequence plays even after a swipe, but activation happens only
				// without one.
				shrinkGrow();
				if(!swiped)
					this.activate();
			}
			else {
				mainSprite.setVisible(true);
				secondarySprite.setVisible(false);
				if(!swiped)
					this.activate();
			}
		}
		else {
			//Cancel
			if(secondarySprite == null) {
				// A release outside the rectangle only restores the look.
				mainSprite.stopAllActions();
				mainSprite.setScale(1);
			}
			else {
				mainSprite.setVisible(true);
				secondarySprite.setVisible(false);
			}
		}

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		n.a.m.c_2 touch;
		touch = GameBigOneScreen.convertToSDCoor(convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(
				n.a.m.c_2.make(event.getX(), event.getY()))));

		// Drift beyond borderWidth on either axis from the touch-down point is passed to
		// checkCancel in the base class.
		if(Math.abs(touch.a - lastTouch.a) > GameBigOneScreen.borderWidth
				|| Math.abs(touch.b - lastTouch.b) > GameBigOneScreen.borderWidth)
			super.checkCancel();
		
		// The pressed look follows the finger: inside shows it pressed, outside restores it, and
		// sliding back in presses it again.
		if(n.a.m.d_2.containsPoint(n.a.m.d_2.make(0 - touchMarginLeft, 0 - touchMarginBottom, getContentSize().a * GameBigOneScreen.designScale + touchMarginLeft + touchMarginRight,
				getContentSize().b * GameBigOneScreen.designScale + touchMarginBottom + touchMarginTop),
				touch)) {
			if(secondarySprite == null) {
				mainSprite.stopAllActions();
				mainSprite.setScale(pressedScale);
			}
			else {
				mainSprite.setVisible(false);
				secondarySprite.setVisible(true);
			}
		}
		else {
			if(secondarySprite == null) {
				mainSprite.stopAllActions();
				mainSprite.setScale(1);
			}
			else {
				mainSprite.setVisible(true);
				secondarySprite.setVisible(false);
			}
		}

		return true;
	}

	// Invokes the click target's method, passing this button.
	public void activate() {
		// RuntimeExceptions thrown by the handler are unwrapped and rethrown unchanged; other
		// handler exceptions and reflection errors are only printed.
		if(clickTarget != null & clickMethod != null) {
			try {
				clickMethod.invoke(clickTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException)e.getTargetException();
				}
				else
					e.printStackTrace();
			}
		}
	}
}
