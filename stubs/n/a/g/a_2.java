// Stands for org.cocos2d.menus.CCMenu: a layer (n.a.f.b_2, CCLayer) holding menu items. It takes
// touches before the screen layers (priority -128, swallowing), finds the enabled, visible item under
// the finger and, when the finger is lifted inside that same item, activates it.
package n.a.g;

import android.view.MotionEvent;
import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.f_2;
import org.cocos2d.menus.CCMenuItem;

public class a_2 extends n.a.f.b_2 {
    protected CCMenuItem pressedItem;

    protected a_2(CCMenuItem... items) {
        aM = true;
        f_2 win = n.a.h.c_2.sharedDirector().winSize();
        setPosition(win.a / 2, win.b / 2);
        for (int i = 0; i < items.length; i++) {
            addChild(items[i], i);
        }
    }

    public static a_2 menu(CCMenuItem... items) {
        return new a_2(items);
    }

    @Override
    protected void registerWithTouchDispatcher() {
        n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    /** The enabled, visible item (a child of this menu) under the touch, or null. */
    protected CCMenuItem itemForTouch(MotionEvent event) {
        c_2 gl = n.a.h.c_2.sharedDirector().convertToGL(c_2.ccp(event.getX(), event.getY()));
        if (bf == null) {
            return null;
        }
        for (h_2 child : bf) {
            if (child instanceof CCMenuItem && child.getVisible() && ((CCMenuItem) child).isEnabled()) {
                c_2 local = child.convertToNodeSpace(gl);
                f_2 size = child.getContentSize();
                if (local.a >= 0 && local.b >= 0 && local.a < size.a && local.b < size.b) {
                    return (CCMenuItem) child;
                }
            }
        }
        return null;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        pressedItem = itemForTouch(event);
        if (pressedItem == null) {
            return false;
        }
        pressedItem.selected();
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        // Tracks only the first pressed item; cocos2d's menu moves the selection to any item the
        // finger slides onto and activates that one on release.
        if (pressedItem != null) {
            if (itemForTouch(event) == pressedItem) {
                pressedItem.selected();
            } else {
                pressedItem.unselected();
            }
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = pressedItem;
        pressedItem = null;
        if (item != null) {
            item.unselected();
            if (itemForTouch(event) == item) {
                item.activate();
            }
        }
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        if (pressedItem != null) {
            pressedItem.unselected();
            pressedItem = null;
        }
        return true;
    }
}
