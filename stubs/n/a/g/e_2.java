// Stands for org.cocos2d.menus.CCMenuItemLabel: a menu item showing a label (n.a.h.d_2, CCLabel);
// its size is the label's.
package n.a.g;

import n.a.h.d_2;
import org.cocos2d.menus.CCMenuItem;

/**
 * No zoom when pressed, unlike cocos2d.
 */
public class e_2 extends CCMenuItem {
    protected final d_2 label;

    protected e_2(d_2 aLabel, Object target, String aSelector) {
        super(target, aSelector);
        label = aLabel;
        label.setAnchorPoint(0, 0);
        label.setPosition(0, 0);
        addChild(label);
        setContentSize(label.getContentSize());
    }

    public static e_2 item(d_2 label, Object target, String selector) {
        return new e_2(label, target, selector);
    }
}
