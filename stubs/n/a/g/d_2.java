// Stands for org.cocos2d.menus.CCMenuItemImage: a CCMenuItemSprite (n.a.g.f_2) made from image files.
package n.a.g;

import n.a.h.h_2;
import n.a.h.j_2;

public class d_2 extends f_2 {
    protected d_2(h_2 normal, h_2 selected, h_2 disabled, Object target, String aSelector) {
        super(normal, selected, disabled, target, aSelector);
    }

    public static d_2 item(String normal, String selected, h_2 target, String selector) {
        return new d_2(j_2.sprite(normal), j_2.sprite(selected), null, target, selector);
    }
}
