/*
 * Builds a tabbed panel: a background, a front panel holding one content node per tab, and a row
 * of TabButton children above the background. addTab appends a content node and a button together,
 * so a button's index in tabButtons matches its node's index in frontPanel. Clicks route through
 * tabButtonClick, which shows only the matching node, selects only that button, plays a sound and
 * calls the optional tab-changed callback. setActiveTab, setActiveTabPerId and onActivate switch
 * tabs the same way but without sound or callback.
 */
package app.input;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import n.a.c.d_2;
import n.a.f.b_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.board.SoundManager;
import vip.game.biggroup.GameBigOneScreen;

public class TabBar extends b_2 {

	protected Object tabTarget;		
	protected String tabTargetMethodName;
	private Method tabChangedMethod;
	h_2 tabButtons;
	h_2 frontPanel;
	public int activeTab;
	n.a.m.j_2 captionColor = n.a.m.j_2.ccc3(255, 255, 255);
	float tabMargin = 5, tabSpacing = 1;
	boolean animatedTabs = true;
	/**
	 * -1 makes each tab take its width from the tab sprite; any other value goes to TabButton's
	 * fixed-width constructor.
	 */
	float tabWidth;
	String tabSpriteName;
	
	// = Constructs
	
    public TabBar(String backgroundSpriteName, String tabSpriteName, float tabHeight) {
    	super();
        	
    	this.tabSpriteName = tabSpriteName;
    	
    	tabWidth = -1;
    	
    	j_2 b = j_2.sprite(backgroundSpriteName);
    	b.setAnchorPoint(c_2.ccp(0,0));
    	b.setPosition(c_2.ccp(0,0));
    	addChild(b);
    	
    	frontPanel = h_2.node();
    	frontPanel.setAnchorPoint(c_2.ccp(0,0));
    	frontPanel.setPosition(c_2.ccp(0,0));
    	// The front panel is shorter than the background by tabHeight times
    	// GameBigOneScreen.animationSpeed; a 300-high background, tabHeight 40 and a factor of 1
    	// give 260.
    	frontPanel.setContentSize(f_2.make(b.getContentSize().a,b.getContentSize().b - GameBigOneScreen.animationSpeed * tabHeight));
    	addChild(frontPanel);
    	
    	
       	j_2 tabb = j_2.sprite(tabSpriteName);
    	
    	tabButtons = h_2.node();
    	tabButtons.setAnchorPoint(c_2.ccp(0,0));
    	tabButtons.setPosition(c_2.ccp(0,b.getContentSize().b * GameBigOneScreen.designScale));
    	tabButtons.setContentSize(f_2.make(b.getContentSize().a, tabb.getContentSize().b));
    	addChild(tabButtons);
    	
    	setContentSize(f_2.make(b.getContentSize().a, b.getContentSize().b + tabb.getContentSize().b));
    }
	
    /**
     * Call once per tab in display order; setTabInfo and setCaptionColor affect only tabs added
     * after them.
     */
    public void addTab(String caption, h_2 panel, int tabId) {
    	frontPanel.addChild(panel);    
    	
    	TabButton tb;
    	if (tabWidth == -1)
    		tb = new TabButton(this.tabSpriteName, caption, captionColor);
    	else
    		tb = new TabButton(this.tabSpriteName, caption, captionColor, tabWidth);
    	tb.setAnimatedWhenClick(animatedTabs);
    	tabButtons.addChild(tb);
    	int idx = tabButtons.getChildren().size() - 1;
    	tb.setAnchorPoint(c_2.ccp(0,0));
    	// With margin 5, spacing 1, a 100-wide button and designScale 1, index 2 lands at x = 5 +
    	// 2 * (100 + 1) = 207.
    	tb.setPosition(c_2.ccp(tabMargin + idx * (tb.getContentSize().a * GameBigOneScreen.designScale + tabSpacing),0));
    	tb.tabId = tabId;
    	// tabButtonClick parses this frontPanel index back; it equals idx only while every
    	// frontPanel child comes from addTab.
    	tb.setUserData(frontPanel.getChildren().size() - 1);
    	tb.setClickTarget(this, "tabButtonClick");
    	panel.setVisible(true);
    }
    
    public h_2 getFrontPanel() {
    	return frontPanel;
    }

    /**
     * With no tabs, activeTab becomes -1 and nothing else changes; otherwise -1 becomes 0.
     * activeTab already holds the index when selectTab fires its click callback, so tabButtonClick
     * returns without doing anything.
     */
    public void onActivate() {
    	
    	if (tabButtons.getChildren().size() != 0) {
    		if (activeTab == -1)
        		activeTab = 0;
    	} else {
    		activeTab = -1;
    		return;
    	}
    	
    	for (h_2 t : tabButtons.getChildren()) {
    		TabButton tb = (TabButton) t;
    		tb.unSelectTab();
    	}
    	((TabButton) tabButtons.getChildren().get(activeTab)).selectTab();
    	
    	h_2 n = (h_2)frontPanel.getChildren().get(activeTab);
    	
    	for (h_2 child : frontPanel.getChildren()) {
    		child.setVisible(false);
    	}

    	n.setVisible(true);
    	
    }
    
	/**
	 * Runtime exceptions from the callback propagate unwrapped; checked ones and reflection
	 * failures are only printed.
	 */
	public void onTabChanged() {
		   
		if (tabTarget != null & tabChangedMethod != null) {
			try {
				tabChangedMethod.invoke(tabTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				else
					e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
    
    /**
     * tab must be a valid index. activeTab is assigned before selectTab so that the re-entrant
     * tabButtonClick sees no change.
     */
    public void setActiveTab(int tab) {
    	this.activeTab = tab;
    	h_2 n = (h_2)frontPanel.getChildren().get(this.activeTab);    	

    	for (h_2 t : tabButtons.getChildren()) {
    		TabButton tb = (TabButton) t;
    		tb.unSelectTab();
    	}
    	
    	for (h_2 child : frontPanel.getChildren()) {
    		child.setVisible(false);
    	}
    	
    	((TabButton) tabButtons.getChildren().get(activeTab)).selectTab();
    	
    	n.setVisible(true);
    }    

    public void setActiveTabPerId(int tabId) {
    	int ct = tabButtons.getChildren().size();
    	for (int i = 0 ; i < ct ; i++) {
    		TabButton tb = (TabButton) tabButtons.getChildren().get(i);
    		if (tb.tabId == tabId) {
    			setActiveTab(i);
    			break;
    		}
    	}
    }
    
    public void setCaptionColor(n.a.m.j_2 c) {
    	captionColor = c;
    }
    
    /**
     * getMethod(name, Object.class) finds only a public method taking one Object; on failure
     * tabChangedMethod stays null and onTabChanged does nothing.
     */
    public void setTabChangedTarget(Object target, String method) {
    	tabTarget = target;
    	tabTargetMethodName = method;
    	tabChangedMethod = null;
		if (target != null && method != null) {
			Class<?> c = target.getClass();
			try {
				tabChangedMethod = c.getMethod(method, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
    
    public void setTabInfo(float margin, float spacing, boolean animatedTabs, float tabWidth) {
    	this.tabMargin = margin;
    	this.tabSpacing = spacing;
    	this.animatedTabs = animatedTabs;
    	this.tabWidth = tabWidth;
    	
    }
    
	/**
	 * An unparsable user data falls back to index 0, and indexes outside frontPanel are ignored;
	 * re-clicking the active tab does nothing.
	 */
	public void tabButtonClick(Object btn) {
		TabButton tb = (TabButton) btn;
		int i = 0;
		try {
			i = Integer.parseInt(tb.getUserData().toString());
		} catch (Exception e) {
		}
		
		if (i >= 0 && i < frontPanel.getChildren().size()) {

			if (this.activeTab != i) {

    	    	SoundManager.playSound(13);
    	    	
    	    	this.activeTab = i;
    	    	h_2 n = (h_2)frontPanel.getChildren().get(activeTab);
		    	
		    	for (h_2 t : tabButtons.getChildren()) {
		    		((TabButton) t).unSelectTab();
		    	}

		    	for (h_2 child : frontPanel.getChildren()) {
		    		child.setVisible(false);
		    	}
		    	
    	    	((TabButton) tabButtons.getChildren().get(activeTab)).selectTab();
    	    	
    	    	n.setVisible(true);
    	    	onTabChanged();
			}
    	}
	}
}
