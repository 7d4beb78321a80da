package vip.game.biggroup;

import android.view.MotionEvent;
import n.a.a.b.c_2;
import n.a.a.c.CCCallFunc;
import n.a.a.d.CCScaleTo;
import n.a.a.d.CCSequence;
import n.a.c.CCTouchDispatcher;
import n.a.f.CCLayer;
import n.a.h.CCDirector;
import n.a.h.CCLabel;
import n.a.h.CCSprite;
import n.a.m.CGPoint;
import n.a.m.CGRect;
import n.a.m.CGSize;
import n.a.m.ccColor3B;
import app.input.MenuBackground;
import app.input.RichTextLabel;

/**
 * Modal hint bubble with a title and rich text; it scales in, closes on an outside tap, and closes
 * itself after 5 seconds.
 */
public class HintPopup extends CCLayer {
	public HintPopup(String title, String message) {
		setIsTouchEnabled(true);
		
		CCLabel titleLabel = CCLabel.makeLabel(title, "Arial-BoldMT", 16);
		titleLabel.setColor(ccColor3B.ccc3(0, 0, 100));
		
		float pwidth = GameContext.density * 200;
		float pheight = GameContext.density * 100;
		
		RichTextLabel richText = new RichTextLabel("ArialMT", ccColor3B.ccc3(0, 0, 0), 
				15, pwidth , pheight, 20);
		richText.setEmoParse(true);
		richText.setAnchorPoint(CGPoint.ccp(0, 0));
		richText.setText(message);
		
		// The background fits the wider of title and text plus 10 density units of padding, and
		// both heights plus 20.
		float bgw = Math.max(richText.getContentSize().width, titleLabel.getContentSize().width) 
				+ GameContext.density * 10;
		float bgh = 	richText.getContentSize().height + titleLabel.getContentSize().height
				+ GameContext.density * 20;
		
		MenuBackground menuBg = new MenuBackground("hint_pop.png", 30, 15, 40, 12);
		CCSprite bg = menuBg.getFinalSprite(CGSize.make(bgw, bgh));
		
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		
		setContentSize(bg.getContentSize());				
				
		// Hai label vao
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		titleLabel.setPosition(CGPoint.ccp(5, bg.getContentSize().height * GameContext.uiScale - titleLabel.getContentSize().height * GameContext.uiScale - 5));
		addChild(titleLabel);
		
		richText.setAnchorPoint(CGPoint.ccp(0, 0));
		// The text starts 2 units below the title, which is placed first so its y is known.
		richText.setPosition(CGPoint.ccp(0, titleLabel.getPosition().y - richText.getContentSize().height * GameContext.uiScale - 2));
		addChild(richText);
				
		// Dat tag
		setTag(0xFFF004);
	}	
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing on, so touches go to the popup instead of the layers below
		// while it is shown.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Claiming every touch begin is needed to receive the matching end event.
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// a touch outside the popup closes it
		CGPoint p2 = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		// The test uses the unscaled content rectangle in node space.
		if (!CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width, getContentSize().height), p2)) {
			cleanup();
			hideHintPopup(0);
		}				
		
		return true;
	}
	
	public void finishHideHintPopup() {
		removeFromParentAndCleanup(true);
	}
	
	public void hideHintPopup(float dt) {
		CCScaleTo scaleOut = CCScaleTo.action(0.3f, 0);
		runAction(CCSequence.actions(scaleOut, CCCallFunc.action(this, "finishHideHintPopup")));
		
		// Stops the 5-second timer so a manual close and the timeout do not both run.
		unschedule("hideHintPopup");
	}
	
	public void showHintPopup(CGPoint pos) {
		setAnchorPoint(CGPoint.ccp(0, 0));
		
		float swidth = GameContext.getWidth();
		float sheight = GameContext.getHeight();
		
		// keep the popup inside the screen
		if (pos.x < 0)
			pos.x = 0;
		if (pos.y < 0)
			pos.y = 0;
		
		// Clamp after the zero checks, so a popup larger than the screen ends with its top or
		// right edge on the screen edge and may start off-screen.
		if (pos.x + getContentSize().width * GameContext.uiScale > swidth)
			pos.x = swidth - getContentSize().width * GameContext.uiScale;
		if (pos.y + getContentSize().height * GameContext.uiScale > sheight)
			pos.y = sheight - getContentSize().height * GameContext.uiScale;
				
		setPosition(pos);
		setScale(0);
		CCScaleTo scaleIn = CCScaleTo.action(0.3f, 1);
		
		// Tag 0xFFF004 set in the constructor makes sure only one hint popup is shown at a time.
		GameContext.overlayLayer.removeChildByTag(0xFFF004, true);
		GameContext.overlayLayer.addChild(this, 97);
		// Starts from scale 0 (set above) and grows to full size over 0.3 seconds.
		runAction(c_2.action_3(scaleIn, 3));		

		schedule("hideHintPopup", 5);
	}
}
