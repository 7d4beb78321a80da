/*
 * Builds one day cell for the daily reward popup: a 100 by 200 holder with a coin sprite at its
 * centre, a day label just above the coin and a coin amount label just below. Whether the day is
 * the current one only changes which coin image is drawn, and the public active flag lets the
 * caller find that cell after layout. The holder is added as the only child and its size is copied
 * onto this node, so callers can size and place the cell from getContentSize.
 */
package app.reward;

import static n.a.m.c_2.ccp;
import static n.a.m.j_2.ccc3;

import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.f_2;

import vip.game.biggroup.GameBigOneScreen;

public class DayRewardNode extends b_2{
	
	/**
	 * Stored only at construction; the labels are built from the constructor arguments, not read
	 * back from these fields.
	 */
	private int day,coins;
	private h_2 node;
	public boolean active;
	public DayRewardNode(){
		
	}
	/**
	 * Both the coin and label positions are derived from the holder size scaled by designScale;
	 * for example, with a scale of 1 the coin centre sits at (50, 100).
	 */
	public DayRewardNode(int dayIndex,int coin,boolean isLast,boolean active){	
		this.day = dayIndex;
		this.coins = coin;
		node = h_2.node();
		node.setContentSize(f_2.make(100, 200));
		this.active = active;
		j_2 coinIcon;
		// The two branches differ only in the image file, so the coin is always centred the same
		// way.
		if(active){
			coinIcon = j_2.sprite("reward_coin_active.png");
			coinIcon.setAnchorPoint(ccp(0.5f,0.5f));
			coinIcon.setPosition(ccp(node.getContentSize().a * GameBigOneScreen.designScale/2,node.getContentSize().b * GameBigOneScreen.designScale/2));
			node.addChild(coinIcon);
		}else{
			coinIcon = j_2.sprite("reward_coin_inactive.png");
			coinIcon.setAnchorPoint(ccp(0.5f,0.5f));
			coinIcon.setPosition(ccp(node.getContentSize().a * GameBigOneScreen.designScale/2,node.getContentSize().b * GameBigOneScreen.designScale/2));
			node.addChild(coinIcon);
		}
		d_2 lblDay = d_2.makeLabel("Ngày "+String.valueOf(dayIndex)+" ", "Arial-BoldMT", 14);
		lblDay.setAnchorPoint(0.5f,0);
		// Bottom-anchored at the coin centre plus half the scaled coin height plus 10, which puts
		// the label 10 units above the coin's top edge.
		lblDay.setPosition(node.getContentSize().a * GameBigOneScreen.designScale/2,coinIcon.getContentSize().b * GameBigOneScreen.designScale/2 + coinIcon.getPosition().b + 10);
		lblDay.setColor(ccc3(0,255,255));
		node.addChild(lblDay);
		// The last cell swaps the trailing space for a plus sign, marking that its reward also
		// covers every later day.
		if(isLast){
			lblDay.setString("Ngày "+String.valueOf(dayIndex)+"+");
		}
		d_2 lblCoin = d_2.makeLabel(String.valueOf(coin)+" xu", "ArialMT", 16);
		lblCoin.setAnchorPoint(ccp(0.5f,1));
		// Top-anchored 10 units below the coin's bottom edge, mirroring the day label above.
		lblCoin.setPosition(ccp(node.getContentSize().a * GameBigOneScreen.designScale/2,coinIcon.getPosition().b - coinIcon.getContentSize().b * GameBigOneScreen.designScale/2 - 10));
		lblCoin.setColor(ccc3(255,255,0));
		node.addChild(lblCoin);
		addChild(node);
		// Copies the unscaled holder size, which RewardPopup multiplies by designScale to get the
		// cell width.
		setContentSize(node.getContentSize());
	}
}
