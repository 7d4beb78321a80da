/*
 * Builds one row of the daily task list from a task's id, name, description, gift text and status.
 * The name and description sit at a fixed left offset, two divider lines split the row, and the
 * gift text is followed by a coin icon. Status 0 and status 2 each show their own state text; any
 * other status hides that label and shows a claim button that sends request 2058 with the task id.
 * Selection only tints the background, and ending, cancelling or resetting a selection sets it
 * back to white.
 */
package app.reward;

import static n.a.m.c_2.ccp;
import static n.a.m.j_2.ccc3;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;

import app.input.ListItem2;
import app.input.SpriteButton;

import vip.game.biggroup.GameBigOneScreen;

public class TaskItem extends ListItem2 {

	private j_2 background;
	public int taskId;
	
	public TaskItem(){
		
	}
	
	public TaskItem(int idTask,String taskName,String taskDesc,String gifts,int status){
		taskId = idTask;
		background = j_2.sprite("taigame-bg-slot.indexed.png");
		background.setAnchorPoint(c_2.ccp(0,0));
		background.setPosition(ccp(0,0));
		addChild(background);
		
		j_2 taskIcon = j_2.sprite("xufree-icons00.png");
		taskIcon.setAnchorPoint(c_2.ccp(0,0));
		taskIcon.setPosition(ccp(5,8));
		addChild(taskIcon);
		
		d_2 lblTaskName = d_2.makeLabel(taskName, "Arial-BoldMT", 14);
		lblTaskName.setAnchorPoint(0,0);
		// The name label sits 20 units below the scaled top edge of the background; the
		// description below it is top-anchored 30 units below that edge.
		lblTaskName.setPosition(120*GameBigOneScreen.designScale,background.getContentSize().b * GameBigOneScreen.designScale - 20);
		lblTaskName.setColor(ccc3(0, 255, 255));
		addChild(lblTaskName);
		
		d_2 lblTaskDesc = d_2.makeLabel(taskDesc,"ArialMT",12);
		lblTaskDesc.setAnchorPoint(0,1);
		lblTaskDesc.setPosition(120*GameBigOneScreen.designScale,background.getContentSize().b * GameBigOneScreen.designScale - 30);
		lblTaskDesc.setColor(ccc3(255, 255, 255));
		addChild(lblTaskDesc);
		
		j_2 line = j_2.sprite("taigam-line.indexed.png");
		line.setAnchorPoint(0,0);
		// The first divider sits half a scaled background width to the right of the name's x; the
		// second sits a further fifth of that width along. For example, with a width of 600 and a
		// scale of 1 they land at x = 420 and x = 540.
		line.setPosition(lblTaskName.getPosition().a+background.getContentSize().a/2* GameBigOneScreen.designScale,0);
		addChild(line);
		
		d_2 lblGifts = d_2.makeLabel(gifts, "Arial-BoldMT", 14);
		lblGifts.setAnchorPoint(0,0);
		lblGifts.setPosition(line.getPosition().a+10,20);
		lblGifts.setColor(ccc3(255, 255, 255));
		addChild(lblGifts);

		j_2 xu_icon = j_2.sprite("taigame-xu icons.indexed.png");
		xu_icon.setAnchorPoint(0,0);
		// The coin icon follows the gift label's scaled width plus 10 units, so its position
		// tracks the length of the gift text.
		xu_icon.setPosition(lblGifts.getPosition().a+lblGifts.getContentSize().a*GameBigOneScreen.designScale+10,20);
		addChild(xu_icon);
		
		j_2 line1 = j_2.sprite("taigam-line.indexed.png");
		line1.setAnchorPoint(0,0);
		line1.setPosition(line.getPosition().a + background.getContentSize().a/5 * GameBigOneScreen.designScale,0);
		addChild(line1);
		
		 // Any status other than 0 or 2 leaves the text empty and the colour unset, but the label
		 // is hidden below in that case.
		 String state_txt = "";
		 if(status == 0)
			 state_txt = "Chưa xong";
		 else if(status == 2){
			 state_txt = "Đã nhận";
		 }
		
		d_2 lblState = d_2.makeLabel(state_txt, "ArialMT", 12);
		lblState.setAnchorPoint(0.5f,0);
		// Centred 50 units in from the scaled right edge; the claim button below starts 78 units
		// in, so both use the same slot at the right of the row.
		lblState.setPosition(background.getContentSize().a * GameBigOneScreen.designScale - 50,20);
		if(status == 0){
			lblState.setColor(ccc3(255,255,255));
		}else if(status == 2){
			lblState.setColor(ccc3(0,255,255));
		}
		addChild(lblState);
		
		SpriteButton btnReward = new SpriteButton("taigame-button.indexed.png", 2);
		// The button swallows its touches.
		btnReward.setTouchSwallow(true);
		btnReward.setTitle("Nhận", "ArialMT", 12,ccc3(255, 255, 255));
		btnReward.setClickTarget(this, "onRewardClick");
		btnReward.setAnchorPoint(0,0);
		btnReward.setPosition(background.getContentSize().a * GameBigOneScreen.designScale - 78,15);
		addChild(btnReward);
		
		// Exactly one of the state label and the claim button is visible, chosen only by whether
		// the status is 0 or 2.
		if(status != 0 && status != 2){
			lblState.setVisible(false);
			btnReward.setVisible(true);
		}else{
			lblState.setVisible(true);
			btnReward.setVisible(false);
		}
		
		setContentSize(background.getContentSize());
	}
	
	@Override
	public void cancelMove() {
		background.setColor(ccc3(255,255,255));
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		background.setColor(ccc3(255,55,255));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(ccc3(255,255,255));
	}
	
	/**
	 * Sends only this row's taskId.
	 */
	public void onRewardClick(Object u){
		GameBigOneScreen.c_request(null, 2058, true, new Object[]{taskId});
	}

	@Override
	public void resetState() {
		background.setColor(ccc3(255,255,255));	
	}

}
