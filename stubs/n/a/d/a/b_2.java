// Stands for org.cocos2d.extensions.scroll.CCScrollView: a layer showing a view-size window onto
// its container (a CCClipNode, n.a.d.a.a_2). l is direction (1 horizontal, 2 vertical, 3 both),
// b is touchMoved_ (the current touch has become a swipe), d is bounces (kept, not used).
// addChild puts nodes in the container; setContentSize and getContentSize are the container's;
// setContentOffset places the container. A touch that starts inside the view is taken (priority -2,
// before the items inside, not swallowed); once it has moved more than 10 points it is a swipe
// (b is set, until the next touch starts) and the drag moves the container along the direction,
// within the content (an axis whose content fits in the view does not move).
package n.a.d.a;

import android.view.MotionEvent;
import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.f_2;

public class b_2 extends n.a.f.b_2 {
    private static final float SWIPE = 10;
    public int l = 3;
    public boolean b;
    public boolean d;
    protected final a_2 container = new a_2();
    protected f_2 viewSize = new f_2();
    protected boolean clipToBounds;
    private c_2 start;
    private c_2 last;

    public b_2(f_2 size) {
        aM = true;
        setViewSize(size);
        container.setContentSize(size.a, size.b);
        super.addChild(container, 0, -1);
    }

    public static b_2 view(f_2 size) {
        return new b_2(size);
    }

    public void setViewSize(f_2 size) {
        viewSize = f_2.make(size.a, size.b);
        super.setContentSize(size.a, size.b);
    }

    public void setContentOffset(c_2 offset) {
        container.setPosition(offset.a, offset.b);
    }

    public void setClipToBounds(boolean clip) {
        // The flag is only stored and nothing is clipped, while cocos2d's scroll view cuts its
        // drawing to the view when the flag is set.
        clipToBounds = clip;
    }

    @Override
    public void addChild(h_2 child, int z, int aTag) {
        container.addChild(child, z, aTag);
    }

    @Override
    public void setContentSize(float w, float h) {
        container.setContentSize(w, h);
    }

    @Override
    public f_2 getContentSize() {
        return container.getContentSize();
    }

    /** True when the node's box overlaps the view (both taken in world coordinates). */
    public boolean isNodeVisible(h_2 node) {
        f_2 s = node.getContentSize();
        c_2 n0 = node.convertToWorldSpace(0, 0);
        c_2 n1 = node.convertToWorldSpace(s.a, s.b);
        c_2 v0 = convertToWorldSpace(0, 0);
        c_2 v1 = convertToWorldSpace(viewSize.a, viewSize.b);
        return Math.max(n0.a, n1.a) > Math.min(v0.a, v1.a) && Math.min(n0.a, n1.a) < Math.max(v0.a, v1.a)
                && Math.max(n0.b, n1.b) > Math.min(v0.b, v1.b) && Math.min(n0.b, n1.b) < Math.max(v0.b, v1.b);
    }

    @Override
    protected void registerWithTouchDispatcher() {
        n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, -2, false);
    }

    private c_2 touchPoint(MotionEvent event) {
        return convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY())));
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        c_2 p = touchPoint(event);
        if (p.a < 0 || p.b < 0 || p.a > viewSize.a || p.b > viewSize.b) {
            return false;
        }
        b = false;
        start = p;
        last = p;
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (start == null) {
            return false;
        }
        c_2 p = touchPoint(event);
        if (!b && c_2.ccpDistance(p, start) > SWIPE) {
            b = true;
        }
        if (b) {
            c_2 pos = container.getPositionRef();
            f_2 content = container.getContentSizeRef();
            float x = (l & 1) != 0 ? drag(pos.a, p.a - last.a, content.a, viewSize.a) : pos.a;
            float y = (l & 2) != 0 ? drag(pos.b, p.b - last.b, content.b, viewSize.b) : pos.b;
            container.setPosition(x, y);
        }
        last = p;
        return true;
    }

    private static float drag(float pos, float delta, float content, float view) {
        if (content <= view) {
            return pos;
        }
        // The container stops at the content's edges here; cocos2d's scroll view can pass them and
        // spring back.
        return Math.max(view - content, Math.min(0, pos + delta));
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        start = null;
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        start = null;
        return true;
    }
}
