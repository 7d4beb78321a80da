// Stands for org.cocos2d.menus.CCMenuItem: a node of a menu (n.a.g.a_2). When the menu sees a tap on
// it, activate() calls the target's selector by reflection with the item as the sender (a no-arg
// method of that name is called when there is no one-arg one).
package org.cocos2d.menus;

import n.a.h.h_2;

public class CCMenuItem extends h_2 {
    protected Object targetCallback;
    protected String selector;
    protected boolean isEnabled = true;
    protected boolean isSelected;

    protected CCMenuItem(Object target, String aSelector) {
        targetCallback = target;
        selector = aSelector;
        setAnchorPoint(0.5f, 0.5f);
    }

    public void activate() {
        if (isEnabled) {
            n.a.a.c.a_2.perform(targetCallback, selector, this);
        }
    }

    public void selected() {
        isSelected = true;
    }

    public void unselected() {
        isSelected = false;
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
