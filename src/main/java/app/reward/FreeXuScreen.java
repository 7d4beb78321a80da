/*
 * Shows the free-coin menu as a lazily created shared screen: a centred background, a scrolling
 * list and a title. The constructor fills the list from two parallel arrays of icons and titles,
 * one FreeXuItem per pair, and names onItemClick as the list's selection callback. On a tap,
 * onItemClick reads the selected item's index and either opens a Facebook invite or sends a
 * GameBigOneScreen.c_request with a code and, for some rows, a fixed argument array. clearInstance
 * drops the cached screen so the next getInstance call builds a fresh one.
 */
package app.reward;

import static n.a.m.c_2.ccp;

import java.util.Vector;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.ScrollableListView;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

public class FreeXuScreen extends BaseScreen {

	private ScrollableListView freeXuList;
	private static FreeXuScreen instance = null;
	
	public FreeXuScreen(){
		screenId  = 47;
		j_2 background = j_2.sprite("background.jpg");
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		// Scales the inherited content size by animationSpeed; the screen width and height used
		// for the background are read before this resize.
		setContentSize(f_2.make(getContentSize().a * GameBigOneScreen.animationSpeed,getContentSize().b * GameBigOneScreen.animationSpeed));
		background.setAnchorPoint(c_2.ccp(0.5f,0.5f));
		background.setPosition(ccp(screenWidth/2,screenHeight/2));
		addChild(background);
		// The list is created before items exist; setFreeXuList fills it later in this
		// constructor.
		freeXuList = new ScrollableListView(this, 7, 1, 1,7);
		freeXuList.setAnchorPoint(ccp(0,0));
		freeXuList.setPosition(ccp(0,0));
		addChild(freeXuList);
		setTitleU("Thưởng xu Miễn Phí");
		String[] list_icon = new String[]{"xufree-icons00.png",
										"xufree-icons01.png",
										"xufree-icons02.png",
										"xufree-icons03.png",
										"xufree-icons04.png",
										"xufree-icons05.png",
										"xufree-icons06.png",
										"xufree-icons07.png",
										"xufree-icons08.png",};
		String[] list_title = new String[]{"Nhiệm vụ hàng ngày",
										"Mời bạn bè Facebook +2000$ mỗi lời mời",
										"Chia sẻ BigOne lên tường Facebook +1000$",
										"Chia sẻ link tải BigOne +50000$ mỗi lượt tải",
										"Vòng quay may mắn",
										"Chia sẻ Fanpage +1000$",
										"Like Fanpage +1000$",
										"Bình chọn 5* và g+1 BigOne +1000$",
										"Chia sẻ Google +1000$"};
		
		// Nine icons and nine titles yield item indexes 0 to 8, which are exactly the cases
		// handled in onItemClick.
		setFreeXuList(list_icon, list_title);
		// The callback is given as a string, so renaming onItemClick requires changing this
		// literal too.
		freeXuList.setItemSelectedTarget(this, "onItemClick");
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	/**
	 * Not synchronized; the screen is created on the first call and reused until clearInstance
	 * runs.
	 */
	public static FreeXuScreen getInstance(){
		if(instance == null)
			instance = new FreeXuScreen();
		return instance;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// The list is reactivated on every entry to the scene, not only when it is first filled.
		freeXuList.onActivate();
	}
	
	/**
	 * The argument is expected to be the ScrollableListView and its selectedItem a FreeXuItem; any
	 * other type fails the cast with a ClassCastException.
	 */
	public void onItemClick(Object scrollView){
		FreeXuItem item = (FreeXuItem)((ScrollableListView) scrollView).selectedItem;
		// Only case 0 passes this screen as the request's first argument; every other request
		// passes null, and case 1 sends no request at all.
		switch (item.index) {
		case 0:
			GameBigOneScreen.c_request(this, 2057, true, null);
			break;
		case 1:
			utils.FacebookHelper.getInstance().inviteFriendNoLogin();
			break;
		case 2:
			GameBigOneScreen.c_request(null, 128, true, new Object[]{2000171, (byte)1});
			break;
		case 3:
			GameBigOneScreen.c_request(null, 128, true, new Object[]{2000222, (byte)1});
			break;
		case 4:
			GameBigOneScreen.c_request(null, 2050,true, null);
			break;
		case 5:
			GameBigOneScreen.c_request(null, 128, true, new Object[]{2000224, (byte)1});
			break;
		case 6:
			GameBigOneScreen.c_request(null, 128, true, new Object[]{2000225, (byte)1});
			break;
		case 7:
			GameBigOneScreen.c_request(null, 128, true, new Object[]{2000008, (byte)1});
			break;
		case 8:
			GameBigOneScreen.c_request(null, 128, true, new Object[]{2000282, (byte)1});
			break;
		// Indexes outside 0 to 8 do nothing.
		default:
			break;
		}
	}
	
	/**
	 * list_title must have at least as many entries as list_icon, otherwise the loop throws
	 * ArrayIndexOutOfBoundsException; extra titles are ignored.
	 */
	public void setFreeXuList(String[] list_icon,String[] list_title){
		Vector v = new Vector(list_icon.length);
		for(int i = 0; i < list_icon.length; i++){
			FreeXuItem item = new FreeXuItem(i,list_icon[i],list_title[i]);
			v.add(item);
		}
		// The new vector is passed to setList, and the list is activated straight away so it is
		// usable before onEnter runs.
		freeXuList.setList(v, this);
		freeXuList.onActivate();
	}

}
