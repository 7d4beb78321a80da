/*
 * Shows the daily task list as a lazily created shared screen with a background, a scrolling list
 * and a title. setTaskList turns each TaskData entry into a TaskItem, carrying over its id, name,
 * description, gifts and status in order, then installs the list and activates it. The screen
 * registers no item-selection callback, so rewards are claimed only through each TaskItem's own
 * button. clearInstance drops the cached screen so the next getInstance call rebuilds it.
 */
package app.reward;

import static n.a.m.c_2.ccp;

import java.util.Vector;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.ScrollableListView;

import app.net.packet.model.TaskData;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

public class TaskScreen extends BaseScreen {

	private ScrollableListView taskList;
	private static TaskScreen instance = null;
	
	public TaskScreen(){
		screenId  = 48;
		j_2 background = j_2.sprite("background.jpg");
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		setContentSize(f_2.make(getContentSize().a * GameBigOneScreen.animationSpeed,getContentSize().b * GameBigOneScreen.animationSpeed));
		background.setAnchorPoint(c_2.ccp(0.5f,0.5f));
		background.setPosition(ccp(screenWidth/2,screenHeight/2));
		addChild(background);
		// Unlike the free-coin list, this list starts empty and is filled only when setTaskList is
		// called.
		taskList = new ScrollableListView(this, 7, 3, 3,7);
		taskList.setAnchorPoint(ccp(0,0));
		taskList.setPosition(ccp(0,0));
		addChild(taskList);
		setTitleU("Nhiệm vụ hàng ngày");
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	public static TaskScreen getInstance(){
		if(instance == null)
			instance = new TaskScreen();
		return instance;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		taskList.onActivate();
	}
	
	public void onRewardButtonClick(Object u){
		
	}
	
	/**
	 * Each call rebuilds every row from scratch; an empty array installs an empty list.
	 */
	public void setTaskList(TaskData[] taskData){
		Vector v = new Vector(taskData.length);
		for(int i = 0; i < taskData.length; i++){
			TaskItem item = new TaskItem(taskData[i].id, taskData[i].name, taskData[i].description, taskData[i].gifts, taskData[i].status);
			v.add(item);
		}
		taskList.setList(v, this);
		taskList.onActivate();
	}
}
