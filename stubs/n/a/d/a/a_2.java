// Stands for org.cocos2d.extensions.scroll.CCClipNode: the container that a scroll view
// (n.a.d.a.b_2) moves; the nodes added to the scroll view are its children. No clipping is drawn.
package n.a.d.a;

import n.a.h.h_2;

public class a_2 extends h_2 {
}
