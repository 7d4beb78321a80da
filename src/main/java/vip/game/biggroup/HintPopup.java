/*
 * Shows a popup with a title and a rich-text message on a background sized to fit both.
 * showHintPopup clamps the given position onto the screen and removes any node with the same tag
 * from GameBigOneScreen.rootLayer. It then adds this popup, scales it in and schedules
 * hideHintPopup for 5 seconds later. Every touch is accepted, and a touch released outside the
 * popup's bounds hides it early. Hiding runs a 0.3-second scale-out, then finishHideHintPopup
 * removes the popup from its parent. showHintPopup relies on the content size set in the
 * constructor.
 */
package vip.game.biggroup;

import android.view.MotionEvent;
import n.a.a.b.c_2;
import n.a.a.c.a_2;
import n.a.a.d.k_2;
import n.a.a.d.l_2;
import n.a.f.b_2;
import n.a.h.d_2;
import n.a.m.f_2;
import n.a.m.j_2;
import app.input.MenuBackground;
import app.input.RichTextLabel;

public class HintPopup extends b_2 {
	public HintPopup(String title, String message) {
		setIsTouchEnabled(true);
		
		d_2 titleLabel = d_2.makeLabel(title, "Arial-BoldMT", 16);
		titleLabel.setColor(j_2.ccc3(0, 0, 100));
		
		float pwidth = GameBigOneScreen.animationSpeed * 200;
		float pheight = GameBigOneScreen.animationSpeed * 100;
		
		RichTextLabel richText = new RichTextLabel("ArialMT", j_2.ccc3(0, 0, 0), 
				15, pwidth , pheight, 20);
		richText.setEmoParse(true);
		richText.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		richText.setText(message);
		
		// The background is as wide as the wider of the text and the title plus 10 ×
		// animationSpeed, and as tall as both together plus 20 × animationSpeed.
		float bgw = Math.max(richText.getContentSize().a, titleLabel.getContentSize().a) 
				+ GameBigOneScreen.animationSpeed * 10;
		float bgh = 	richText.getContentSize().b + titleLabel.getContentSize().b
				+ GameBigOneScreen.animationSpeed * 20;
		
		MenuBackground menuBg = new MenuBackground("hint_pop.png", 30, 15, 40, 12);
		n.a.h.j_2 bg = menuBg.getFinalSprite(f_2.make(bgw, bgh));
		
		bg.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		bg.setPosition(n.a.m.c_2.ccp(0, 0));
		addChild(bg);
		
		setContentSize(bg.getContentSize());				
				
		// Hai label vao
		titleLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The title sits 5 units in from the left and 5 units below the background's scaled top.
		titleLabel.setPosition(n.a.m.c_2.ccp(5, bg.getContentSize().b * GameBigOneScreen.designScale - titleLabel.getContentSize().b * GameBigOneScreen.designScale - 5));
		addChild(titleLabel);
		
		richText.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The message goes directly under the title: the title's position minus the text's scaled
		// height minus a 2-unit gap.
		richText.setPosition(n.a.m.c_2.ccp(0, titleLabel.getPosition().b - richText.getContentSize().b * GameBigOneScreen.designScale - 2));
		addChild(richText);
				
		// Dat tag
		setTag(0xFFF004);
	}	
	
	@Override
	protected void registerWithTouchDispatcher() {
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Accepts every touch wherever it lands; the inside-or-outside test is made only when the
		// touch ends.
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// a touch outside the popup closes it
		n.a.m.c_2 p2 = convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY())));
		// The touch point is converted to GL and then to node coordinates and tested against a
		// rect from the origin to the content size, so a release inside the popup leaves it open.
		if (!n.a.m.d_2.containsPoint(n.a.m.d_2.make(0, 0, getContentSize().a, getContentSize().b), p2)) {
			cleanup();
			hideHintPopup(0);
		}				
		
		return true;
	}
	
	public void finishHideHintPopup() {
		removeFromParentAndCleanup(true);
	}
	
	public void hideHintPopup(float dt) {
		k_2 scaleOut = k_2.action(0.3f, 0);
		// finishHideHintPopup is called only after the scale to 0 has finished, so the node is
		// removed after the animation rather than before it.
		runAction(l_2.actions(scaleOut, a_2.action(this, "finishHideHintPopup")));
		
		// Unscheduling stops the 5-second timer, so the hide does not run again after an early
		// close by touch.
		unschedule("hideHintPopup");
	}
	
	public void showHintPopup(n.a.m.c_2 pos) {
		setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		
		float swidth = GameBigOneScreen.getWidth();
		float sheight = GameBigOneScreen.getHeight();
		
		// keep the popup inside the screen
		if (pos.a < 0)
			pos.a = 0;
		if (pos.b < 0)
			pos.b = 0;
		
		// pos is changed in place, so the caller's point is clamped too; with a screen width of
		// 480 and a scaled popup width of 200, a pos of 350 becomes 280.
		if (pos.a + getContentSize().a * GameBigOneScreen.designScale > swidth)
			pos.a = swidth - getContentSize().a * GameBigOneScreen.designScale;
		if (pos.b + getContentSize().b * GameBigOneScreen.designScale > sheight)
			pos.b = sheight - getContentSize().b * GameBigOneScreen.designScale;
				
		setPosition(pos);
		setScale(0);
		k_2 scaleIn = k_2.action(0.3f, 1);
		
		// Removing tag 0xFFF004 before adding leaves at most one popup on rootLayer; a second call
		// replaces the first.
		GameBigOneScreen.rootLayer.removeChildByTag(0xFFF004, true);
		GameBigOneScreen.rootLayer.addChild(this, 97);
		runAction(c_2.action_3(scaleIn, 3));		

		schedule("hideHintPopup", 5);
	}
}
