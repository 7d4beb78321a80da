// Stands for org.cocos2d.layers.CCScene: the root node the director runs. Like a layer it fills the
// 480x320 window and its anchor does not move it.
package n.a.f;

import n.a.h.h_2;

public class c_2 extends h_2 {
    public c_2() {
        relativeAnchorPoint = false;
        anchorPoint.a = 0.5f;
        anchorPoint.b = 0.5f;
        n.a.m.f_2 win = n.a.h.c_2.sharedDirector().winSize();
        contentSize.a = win.a;
        contentSize.b = win.b;
    }

    public static c_2 node_2() {
        return new c_2();
    }
}
