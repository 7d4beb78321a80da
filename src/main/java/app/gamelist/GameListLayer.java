/*
 * Singleton screen that lists the games whose packages are not yet installed, each shown as a
 * GameListItem in a scrolling list. setNewGameList filters an incoming list and reports the
 * packages that are already installed. A PackageCheckThread, started along with the instance,
 * calls getListPackage and removePackage as games become installed. The methods that touch items
 * are synchronized because that thread and the UI both call them.
 */
package app.gamelist;

import java.util.ArrayList;
import java.util.Vector;

import data.net.packet.model.game.GameItem;

import app.input.ScrollableListView;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.BigGroupScreen;
import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;

public class GameListLayer extends BaseScreen {
	// singleton
	private static GameListLayer instance = null;


	private ArrayList items=new ArrayList();
	// listbox
	private ScrollableListView listView;
	private PackageCheckThread packageChecker;

	/**
	 *  Khoi tao
	 */
	public GameListLayer() {
		screenId=9;
		
		// background
		j_2 spr_background = j_2.sprite("background.jpg");

		float w = getWidth();
		float h = getHeight();

		// w and h are read before the content size is multiplied by
		// GameBigOneScreen.animationSpeed, so the background is centred on the size it had before
		// scaling.
		setContentSize(f_2.make(getContentSize().a
				* GameBigOneScreen.animationSpeed, getContentSize().b
				* GameBigOneScreen.animationSpeed));

		
		
		
		spr_background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		spr_background.setPosition(c_2.ccp(w / 2, h / 2));
		addChild(spr_background);

		listView = new ScrollableListView(this, 7, 3, 3, 7);
		listView.setAnchorPoint(c_2.ccp(0f, 0f));
		listView.setPosition(c_2.ccp(0f, 0f));
		
		addChild(listView);
		
		setTitleU("Tải Game Cộng Xu");
	}

	/**
	 * The interrupt wakes the checker from its sleep, which ends its loop. A later getInstance
	 * then builds a fresh layer and thread.
	 */
	public static void clearInstance() {
		if (instance != null)
			instance.packageChecker.interrupt();
		instance = null;
	}

	/**
	 * Get instance
	 */
	public static GameListLayer getInstance() {
		if (instance == null) {
			instance = new GameListLayer();
			instance.packageChecker = new PackageCheckThread(instance);
			instance.packageChecker.start();
		}
		
		return instance;
	}
	/**
	 * Returns a snapshot of the package names, so the checker can loop over it without holding
	 * this lock.
	 */
	public synchronized ArrayList getListPackage() {
		ArrayList li = new ArrayList();
		for (int i=0;i<items.size();i++)
		{
			li.add(((GameItem)items.get(i)).getPackage());
		}
		return li;
	}
	
	@Override
	public void onEnter(){
		super.onEnter();
		
		listView.onActivate();
	}
	public synchronized void removePackage(String pack){
		boolean isRemove = false;
		for (int i=0;i<items.size();i++)
		{
			// Only the first entry with an equal package name is reported with type 1 and removed.
			if (((GameItem)items.get(i)).getPackage().compareTo(pack)==0)
			{
				GameBigOneScreen.connection.sendListExistGame(1, ((GameItem)items.get(i)).getPackage());
				items.remove(i);
				
				
				break;
			}
		}
		

		// The new-game alert stays visible only while some game remains.
		isRemove = (items.size() ==0)?false:true;
		BigGroupScreen.getInstance().setNewGameAlertVisible(isRemove);
		resetList();
	}
	public synchronized void resetList() {
		
		Vector data = new Vector(items.size());

		for (int i = 0; i < items.size(); i++) {
			GameItem eo = (GameItem) items.get(i);
			data.add(new GameListItem(eo));
		}
		
		listView.setList(data, this);
		this.listView.onActivate();
		
		
		
	}
	public synchronized void setNewGameList(final GameItem[] p_items){
		String exist="";
		items.clear();
		Vector data = new Vector(p_items.length);
		for (int i=0;i<p_items.length;i++){
			boolean isExits = ByteUtils.isPackageExists(p_items[i].getPackage());
			if (!isExits)
			{
				GameItem eo = p_items[i];
				data.add(new GameListItem(eo));
				items.add(p_items[i]);
			}
			else
			{
				exist=exist+p_items[i].getPackage()+";";
			}
		}
		// Names are joined with a trailing ';' that is then cut off: installed packages a and b
		// give "a;b;", which is sent as "a;b" with type 0. Nothing is sent if no package is
		// installed.
		if (exist.length()>1)
		{
			exist=exist.substring(0,exist.length()-1);
			GameBigOneScreen.connection.sendListExistGame(0, exist);
		}
		listView.setList(data, this);
		this.listView.onActivate();
		
	}
}
