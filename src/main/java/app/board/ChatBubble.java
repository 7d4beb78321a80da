/*
 * Shows recent chat lines in a bubble whose background and position follow an align bitmask.
 * addMessage, clearMessages, removeMessage and clearAll change the messages list and then call
 * updateMessage, which joins the texts, resizes the label and background, and positions the bubble
 * relative to anchor. The bubble is hidden whenever the list is empty.
 */
package app.board;

import java.util.Vector;

import app.input.MenuBackground;
import app.input.RichTextLabel;

import utils.NodeUtil;

import vip.game.biggroup.GameBigOneScreen;

public class ChatBubble extends n.a.h.h_2{
	int align;
	RichTextLabel messageLabel = new RichTextLabel("ArialMT",n.a.m.j_2.ccc3(0, 0, 0),13,100,1000,0);
	n.a.m.c_2 anchor;
	int pendingCount;
	Vector messages;
	MenuBackground background;
	n.a.h.j_2 backgroundSprite;
	public ChatBubble(n.a.m.c_2 anchor,int align,int background) {
		messageLabel.setEmoParse(true);
		this.anchor = anchor;
		this.align = align;
		pendingCount = 0;
		messages = new Vector();
		messageLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		messageLabel.setPosition(n.a.m.c_2.ccp(0, 0));
		// Background -1 picks the image from the align right bit (2); 0 forces the left image and
		// any other value the right one.
		if(background == -1){
			if((align & 2) == 2){
				this.background = new MenuBackground("popup_chat_right.png",12,12,210,34);
			} else {
				this.background = new MenuBackground("popup_chat_left.png",26,12,210,34);
			}
		} else {
			if(background == 0) {
				this.background = new MenuBackground("popup_chat_left.png",26,12,210,34);
			} else {
				this.background = new MenuBackground("popup_chat_right.png",12,12,210,34);
			}
		}
		backgroundSprite = this.background.getFinalSprite(n.a.m.f_2.make(10, 10));
		backgroundSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		backgroundSprite.setPosition(n.a.m.c_2.ccp(0, 0));
		addChild(backgroundSprite);
		backgroundSprite.addChild(messageLabel);
		setContentSize(n.a.m.f_2.make(messageLabel.getContentSize().a + 13,messageLabel.getContentSize().b + 12));
	}

	/**
	 * Once the list holds more than 15 entries, the oldest is dropped from it before the new one
	 * is added. Tag 219856 marks every message node, so clearAll can remove them all at once.
	 */
	public void addMessage(String message,int timeDuration) {
		if(messages.size()>15){
			messages.removeElementAt(0);
		}
		ChatMessageNode node = new ChatMessageNode(this,message,timeDuration);
		messages.add(node);
		addChild(node);
		node.setTag(219856);
		node.schedule("onMessageEndShow", 4);
		updateMessage();
	}
	
	public void clearAll(){
		messages.clear();
		updateMessage();
		NodeUtil.removeAllChildByTag(this, 219856, true);
	}

	public void clearMessages(int timeDuration) {
		int i;
		ChatMessageNode node;
		// The index advances only when nothing was removed, so two adjacent matches are both
		// caught.
		for (i = 0; i < messages.size(); ) {
			node = (ChatMessageNode) messages.get(i);
			if (node.lifetime == timeDuration) {
				messages.remove(node);
			} else {
				i++;
			}
		}
		updateMessage();
	}
	
	public boolean isShow(){
		return messages.size()>0;
	}

	public void removeMessage(ChatMessageNode node) {
		messages.remove(node);
		updateMessage();
		node.removeFromParentAndCleanup(true);
	}

	public void setAlign(int al) {
		align = al;
	}

	public void setPos(n.a.m.c_2 pos){
		anchor = pos;
	}
	
	/**
	 * Joins every message in order, one per line, then sizes the bubble: width is the label width
	 * plus 13 times animationSpeed but never less than 45 times it, and height is the label height
	 * plus 12 times it. With animationSpeed 1 and a 100-wide label, the width is 113.
	 */
	public void updateMessage() {
		StringBuffer b = new StringBuffer("");
		for (int i = 0; i < messages.size(); i++) {
			ChatMessageNode node = (ChatMessageNode) messages.get(i);
			b.append(node.text);
			b.append("\n");
		}
		String msg = b.toString();
		messageLabel.setWidth(GameBigOneScreen.animationSpeed*100);
		messageLabel.setText(msg);
		messageLabel.setPosition(n.a.m.c_2.ccp(5, 13));
		float width = (45 * GameBigOneScreen.animationSpeed);
		if (width < (messageLabel.getContentSize().a + (13 * GameBigOneScreen.animationSpeed)))
			width = messageLabel.getContentSize().a + (13 * GameBigOneScreen.animationSpeed);
		float height = messageLabel.getContentSize().b + (12 * GameBigOneScreen.animationSpeed);
		setContentSize(n.a.m.f_2.make(width, height));
		// The background image is rebuilt at the new size, and the label moves onto the new
		// sprite.
		removeChild(backgroundSprite, true);
		backgroundSprite = background.getFinalSprite(getContentSize());
		backgroundSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		backgroundSprite.addChild(messageLabel);
		addChild(backgroundSprite);
		
		setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Vertical bits: 8 puts the bubble's top at anchor, 16 puts its bottom there, and neither
		// centres it; heights are scaled by designScale.
		if((align & 8) == 8){
			// top
			setPosition(n.a.m.c_2.ccp(getPosition().a,anchor.b - getContentSize().b*GameBigOneScreen.designScale));
		} else if((align & 16) == 16){
			// bottom
			setPosition(n.a.m.c_2.ccp(getPosition().a,anchor.b));
		} else {
			// center
			setPosition(n.a.m.c_2.ccp(getPosition().a,anchor.b - getContentSize().b*GameBigOneScreen.designScale/2));
		}	
		// Horizontal bits: 1 puts the left edge at anchor, 2 puts the right edge there, and
		// neither centres it; the y set above is kept.
		if((align & 1) == 1){
			// hoz left
			setPosition(n.a.m.c_2.ccp(anchor.a,getPosition().b));
		}else if((align & 2) == 2){
			// hoz right
			setPosition(n.a.m.c_2.ccp(anchor.a - getContentSize().a*GameBigOneScreen.designScale,getPosition().b));
		} else {
			// middle
			setPosition(n.a.m.c_2.ccp(anchor.a - getContentSize().a*GameBigOneScreen.designScale/2,getPosition().b));
		}
		if (messages.size() > 0) {
			setVisible(true);
		} else {
			setVisible(false);
		}
	}
}
