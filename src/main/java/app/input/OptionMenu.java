/*
 * Builds a popup list. addItem stacks rows from the bottom up and grows the menu, openOptionMenu
 * centres it over a parent with a dimming layer and a scale-in, and onActivate adds the frame,
 * title and close button. Touches highlight the row under the finger, and a release on a
 * highlighted row stores its id in selectedId, fires the reflective click callback, clears the
 * highlight and closes the menu. While closing is set, callbacks and the outside-tap wobble are
 * suppressed until onCloseFinished removes the menu. Rows are laid out with menuWidth, so
 * setOptionMenuWidth must be called before addItem.
 */
package app.input;

import android.view.MotionEvent;

import vip.game.biggroup.GameBigOneScreen;
import n.a.a.d.k_2;
import n.a.a.d.l_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import static vip.game.biggroup.GameBigOneScreen.animationSpeed;
import static vip.game.biggroup.GameBigOneScreen.convertToSDCoor;
import static vip.game.biggroup.GameBigOneScreen.designScale;

public class OptionMenu extends n.a.f.b_2 {

	public void onActivate(){
		//可见选项超过9个时隐藏多出的选项
		int z = 0;
		for(MenuItem i : (List<MenuItem>)itemContainer.getChildren()){
			if(i.getVisible())
				z++;
			if(z > 9){
				setVisibled(i.getId(),false);
			}
		}
		
		
		//边框
		decorLayer.removeAllChildren(true);
		frame = new MenuBackground("tt_op_menu.png", 20, 36, 108, 110);
		j_2 t = frame.getFinalSprite(f_2.make(getContentSize().a,getContentSize().b));
		t.setAnchorPoint(c_2.ccp(0, 0));
		t.setPosition(c_2.ccp(0, 0));
		t.setContentSize(getContentSize());
		decorLayer.addChild(t);
		
		//标题
		n.a.h.d_2 titl = n.a.h.d_2.makeLabel(title,"Arial-BoldMT",16);
		titl.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		titl.setPosition(c_2.ccp(menuWidth/2,getContentSize().b * designScale - 17));
		titl.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
		decorLayer.addChild(titl);
		
		
		//关闭按钮
        SpriteButton closeBox = new SpriteButton("close_box.png",2);                
        closeBox.setTouchPriority(0);
        closeBox.setTouchMargin(4, 4);
        closeBox.setAnchorPoint(c_2.ccp(0, 0 ));
        // Places the close button in the top-right corner of the frame, pushed 7 units past the
        // frame's edge on both axes.
        closeBox.setPosition(c_2.ccp(t.getContentSize().a*designScale - closeBox.getContentSize().a*designScale + 7, t.getContentSize().b*designScale - closeBox.getContentSize().b*designScale + 7));
        closeBox.setClickTarget(this, "closeBoxClick");
        decorLayer.addChild(closeBox);
        
        decorLayer.setContentSize(t.getContentSize());
	}

	
	/**
	 * Runs the close animation first, then notifies the close-box target.
	 */
	public void closeBoxClick(Object sender){
		closeOptionMenu();
		closeBoxActivate();
	}


	
	private Method  closeBoxMethod;

    protected Object closeBoxTarget;					//点击关闭按钮时的目标委托对象
    
    protected String closeBoxTargetName;
    
    
    //关闭按钮相关的函数
    public void setCloseBoxTarget(Object the, String method){
    	closeBoxTarget = the;
    	
    	closeBoxTargetName = method;
    	
    	closeBoxMethod = null;
		
		do {
			if(the == null) break;
			if(method == null) break;
			
			Class theClass;
			theClass = the.getClass();
			
	        try {
	        	closeBoxMethod = theClass.getMethod(method, new Class[]{Object.class});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
        	
        	
		} while (false);
    	
    }

    
    public void closeBoxActivate(){
		if ( (closeBoxTarget != null ) & (closeBoxMethod != null) ){
			try {
				// The target method receives this menu as its argument. A RuntimeException thrown
				// inside it is rethrown unwrapped; other failures are only printed.
				closeBoxMethod.invoke(closeBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				e.printStackTrace();
			}
		}
    }
	
    //点击触发方法选
	private Method  clickMethod;

    protected Object clickTarget;					//点击时选项时的目标委托对象
    
    protected String clickTargetName;
    
    //点击选择项相关的函数
	public void setClickTarget(Object the, String method){
    	clickTarget = the;
    	
    	clickTargetName = method;
    	
    	clickMethod = null;
		
		do {
			if(the == null) break;
			if(method == null) break;
			
			Class theClass;
			theClass = the.getClass();
			
	        try {
	        	clickMethod = theClass.getMethod(method, new Class[]{Object.class});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
        	
        	
		} while (false);
    	
	}

    public void selectItemActivate(){
    	// Ignores selections made once closing has started.
    	if(closing) return;
		if ( (clickTarget != null) & (clickMethod != null) ){
			try {
				clickMethod.invoke(clickTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				e.printStackTrace();
			}
		}
    }
    
    public void onCloseFinished(){
    	closing = false;
    	removeFromParentAndCleanup(true);
    }
    
    /**
     * Requires the menu to still have a parent, since it removes the dimming layer tagged 2733511
     * that openOptionMenu added there.
     */
    public void closeOptionMenu(){
    	closing = true;
    	
    	getParent().removeChildByTag(2733511, true);
		setScale(1.0f);
		
		//渐出
		n.a.a.b.c_2 close = n.a.a.b.c_2.action_3(k_2.action(0.2f, 0), 4);
		runAction(close);
		
		l_2 sList = l_2.actions(close,
				n.a.a.c.a_2.action(this , "onCloseFinished"));
		// Clears any running open or wobble action before the sequence runs; the sequence ends by
		// calling onCloseFinished, which detaches the menu.
		stopAllActions();
		runAction(sList);
		
		//在onCloseFinished中销毁自身
    }
    
    
	public void openOptionMenu(h_2 parent){
		setAnchorPoint(c_2.ccp(0.5f,0.5f));

		// Centres the menu within the parent, both sizes scaled by designScale.
		this.setPosition(c_2.ccp(((parent.getContentSize().a*designScale - getContentSize().a*designScale)/2),((parent.getContentSize().b*designScale - getContentSize().b*designScale)/2)));
		
		// Starts at scale 0 so the scale-in action below grows it to 1 over 0.3 seconds.
		setScale(0.0f);
		
		// Detaches the menu from any previous parent so it can be reopened on another node.
		removeFromParentAndCleanup(true);
		
		
		closing = false;
		
		// A black layer with alpha 100 out of 255, sized to the screen times animationSpeed. It
		// sits at z 0 under the menu at z 98, and any old layer with the same tag is removed first
		// so only one exists.
		n.a.f.a_2 r = n.a.f.a_2.node(n.a.m.k_2.ccc4(0, 0, 0, 100), GameBigOneScreen.getWidth()* animationSpeed,  GameBigOneScreen.getHeight()* animationSpeed);
		parent.removeChildByTag(2733511, true);
		parent.addChild(r, 0, 2733511);
		parent.addChild(this, 98);

		//创建出窗渐出特效
		n.a.a.b.c_2 act = n.a.a.b.c_2.action_3(k_2.action(0.3f,1f), 4f);

		//开始显示
		l_2 sList = l_2.actions(act);
		
		stopAllActions();
		runAction(sList);
		
	}

	
	
	
	
	public OptionMenu(String t){
		
		title = t;
		
		setTag(16161328);
		// The empty height is 34 + 3 = 37 times animationSpeed, with width 0; removeAll restores
		// this same size.
		setContentSize(f_2.make(0, 34 * animationSpeed + 3 * animationSpeed));
		aM = true;

		itemContainer = h_2.node();
		itemContainer.setContentSize(getContentSize());
		itemContainer.setAnchorPoint(c_2.ccp(0, 0));
		itemContainer.setPosition(c_2.ccp(0, 0));

		decorLayer = h_2.node();
		decorLayer.setContentSize(getContentSize());
		decorLayer.setAnchorPoint(c_2.ccp(0, 0));
		decorLayer.setPosition(c_2.ccp(0, 0));
		
		// -1 means no row is chosen; resetAll and each completed selection return it to -1.
		selectedId = -1;
		
		// Rows sit at z 1 in itemContainer; decorLayer is added without a z argument.
		addChild(itemContainer, 1);
		addChild( decorLayer                                                                                                 );
		closing = false;
	}
	
	h_2 itemContainer;
	
	h_2 decorLayer;
	
	
	public void addItem(int id,String text,String imageName){
		MenuItem r = new MenuItem(id,text,imageName);
		addItem(r);
	}
	
	public void addItem(int id,String text,String imageName,int tu,int s){
		MenuItem r = new MenuItem(id,text,imageName ,tu , s);
		addItem(r);
	}

	public void addItem(MenuItem m){
		
        // The row background shows only the left half of menu_item.png. setMISeledted switches it
        // to the right half when highlighted.
        j_2 back = j_2.sprite("menu_item.png");
		back.setTextureRect(d_2.make(0, 0, back.getContentSize().a/2, back.getContentSize().b));
		back.setAnchorPoint(c_2.ccp(0.5f, 0));
		back.setPosition(c_2.ccp(menuWidth/2,0));
		m.addChild(back);

		
		j_2 a = m.getImageSprite();
        a.setAnchorPoint( c_2.ccp(0, 0.5f) );
        a.setPosition(c_2.ccp(5,16) );
		m.addChild(a);
		
		// The label width is what remains of menuWidth after the scaled icon and 8 units of
		// padding.
		n.a.h.d_2 s = n.a.h.d_2.makeLabel(m.getText(),menuWidth - a.getContentSize().a * designScale - 8,18 , n.a.h.f_2.LEFT,"ArialMT",15);
        s.setAnchorPoint( c_2.ccp(0, 0.5f) );
        s.setPosition(c_2.ccp(10 + a.getContentSize().a * designScale,16) );
        s.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff) );
		m.label = s;
		
		m.addChild(s);

		m.setAnchorPoint(c_2.ccp(0, 0));
		// The new row starts at y -29, and the loop below lifts every row by 32. It therefore
		// lands at y 3 while older rows rise; after two adds the first row is at 35 and the second
		// at 3.
		m.setPosition(c_2.ccp(0, -29));
		m.setContentSize(f_2.make(menuWidth * animationSpeed,32 * animationSpeed));
		
		// Each row adds 32 times animationSpeed to the height, and the menu's own size is kept
		// equal to the container's.
		itemContainer.setContentSize(f_2.make(menuWidth * animationSpeed,itemContainer.getContentSize().b + 32 * animationSpeed));
		this.setContentSize(itemContainer.getContentSize());
		
		itemContainer.addChild(m, 1);
		
		for(h_2 i : (List<h_2>)itemContainer.getChildren()){
			i.setPosition(c_2.ccp(i.getPosition().a, i.getPosition().b + 32));
		}
		
	
	}
	
	public void removeAll(){
        itemContainer.removeAllChildren(true);
        itemContainer.setContentSize(f_2.make(0, 34 * animationSpeed + 3 * animationSpeed));
        this.setContentSize(itemContainer.getContentSize());
	}
	
	
	/**
	 * Clears the highlight on every row, including hidden ones, and forgets the selection.
	 */
	public void resetAll(){
		for(h_2 i : (List<h_2>)itemContainer.getChildren()){
           ((MenuItem)i).setMISeledted(false);
        }
		selectedId = -1;
	}
	
	public int selectedId;
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		c_2 location = c_2.make(event.getX(), event.getY());
		location = n.a.h.c_2.sharedDirector().convertToGL(location);
		// The touch is turned into GL coordinates, then node space, then through convertToSDCoor,
		// so it can be compared with sizes multiplied by designScale.
		location = convertToNodeSpace(location);
		location = convertToSDCoor(location);

        d_2 rect = d_2.make(0,
        						0,
        						getContentSize().a * designScale,
        						getContentSize().b * designScale);

		if (d_2.containsPoint(rect,location)){
			for(h_2 i : (List<h_2>)itemContainer.getChildren()){
				MenuItem m = (MenuItem) i;
	            if(!m.getVisible())
	            	continue;
	            // A row's hit box spans from x 0 at the row's y for its scaled size. Only one row
	            // can stay highlighted because resetAll runs before each highlight.
	            d_2 r = d_2.make(0,m.getPosition().b,m.getContentSize().a * designScale, m.getContentSize().b * designScale);
	            if(d_2.containsPoint(r,location)){                       
	            	resetAll();
	            	m.setMISeledted(true);
	            }
	        }
		}else{
			// A tap outside the menu makes it wobble through scales 0.95, 1, 0.98 and 1, each step
			// taking 0.1 seconds, unless it is closing.
			if (closing == false){
				l_2 sList = l_2.actions(
						k_2.action(0.1f,.95f),
						k_2.action(.1f,1f),
						k_2.action(.1f,.98f),
						k_2.action(.1f,1f)
						);
				stopAllActions();
				runAction(sList);
			}
		}

		// Returns true even for touches outside, so the menu claims every touch while shown.
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {

		// A cancelled gesture drops any highlight so that nothing gets selected.
		resetAll();
		
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		c_2 location = c_2.make(event.getX(), event.getY());
		location = n.a.h.c_2.sharedDirector().convertToGL(location);
		location = convertToNodeSpace(location);
		location = convertToSDCoor(location);
		
        d_2 rect = d_2.make(0,
    							0,
    							getContentSize().a * designScale,
    							getContentSize().b * designScale);
                        
   
		if (d_2.containsPoint(rect,location)){
			
		
			// Only the first highlighted row counts. Releasing outside the menu or on no row
			// leaves it open and keeps any highlight.
			for(MenuItem i : (List<MenuItem>)itemContainer.getChildren()){
	            if(  i.getMISelected())
	            {
	            	selectedId = i.getId();
	            	
	            	// selectedId is set before the callback because resetAll right after puts it
	            	// back to -1.
	            	selectItemActivate();
	            	
	            	resetAll();
	            	
	            	closeOptionMenu();
	            	
	            	return true;
	            }
	        }
			
		}

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		c_2 location = c_2.make(event.getX(), event.getY());
		location = n.a.h.c_2.sharedDirector().convertToGL(location);
		location = convertToNodeSpace(location);
		location = convertToSDCoor(location);
		
        d_2 rect = d_2.make(0,
				0,
				getContentSize().a * designScale,
				getContentSize().b * designScale);
                    
		// Dragging outside clears the highlight, so a release there selects nothing.
		if(!d_2.containsPoint(rect,location)){
            resetAll();
		}else{                            
			for(h_2 i : (List<h_2>)itemContainer.getChildren()){
				MenuItem m = (MenuItem) i;
	            if(!m.getVisible())
	            	continue;                
	        	d_2 rect1 = d_2.make(0,m.getPosition().b,m.getContentSize().a * designScale,m.getContentSize().b * designScale);
	            if(d_2.containsPoint(rect1,location)){
	                            resetAll();
	                            m.setMISeledted(true);
	            }
	        }
		}       
		
		return true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Registers this menu with the dispatcher at priority 0, with true as the last argument.
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	public void setOptionMenuWidth(float the){
		menuWidth = the;
	}
	
	public void setItemText(int id,String text) {
		MenuItem m = getItem(id);
		if(m == null) return;
		
		// Unknown ids are ignored. Rows added through addItem always have label set.
		m.label.setString(text);
	}
	
	public void setVisibled(int id,boolean b){
		MenuItem m = getItem(id);
		if(m == null) return;
		
		// Returning when the state already matches stops the rows from being shifted twice for one
		// change.
		if(m.getVisible() == b)
			return;
		
		m.setVisible(b);
		
		// a is +1 when showing and -1 when hiding, giving a shift of 32 units per row.
		int a = b == true ? 1 : -1;
		
		for(MenuItem i : (List<MenuItem>)itemContainer.getChildren()){
			// Only rows before the target in child order move, and these are the rows above it.
			// With rows A, B and C at 67, 35 and 3, hiding B moves A to 35 and leaves C at 3.
			if(i.getId() != id){
				i.setPosition(c_2.ccp(i.getPosition().a,i.getPosition().b + a * 32));
				continue;
			}
			
			i.setVisible(b);
			
			// The height grows or shrinks by one row's 32 times animationSpeed, and the menu's
			// size follows.
			itemContainer.setContentSize(f_2.make(itemContainer.getContentSize().a,itemContainer.getContentSize().b + a * 32 * animationSpeed));
			this.setContentSize(itemContainer.getContentSize());
			break;
		}
	}
	
	public MenuItem getItem(int id){
		// Linear search that returns the first row with a matching id, or null when there is none.
		for(h_2 i : (List<h_2>)itemContainer.getChildren()){
			MenuItem m = (MenuItem) i;
			if(m.getId() == id)
				return m;
		}
		return null;
	}
	
	MenuBackground frame;
	
	float menuWidth = 170;
	
	boolean closing;
	
	String title;
	
	/**
	 * Holds caller-supplied data for use in callbacks; this class itself never reads it.
	 */
	Object data[];
	
	public Object[] getData() {
		return data;
	}

	public void setData(Object[] data) {
		this.data = data;
	}
}
