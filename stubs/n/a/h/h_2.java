// Stands for org.cocos2d.nodes.CCNode: a node of the scene tree. bf is children_ (never null here;
// kept in z-order, equal z in the order added). Nothing is drawn: visit(gl) only walks the visible
// children. A node maps a point p of its own space into its parent's space as
// position + (relativeAnchorPoint ? 0 : anchor) + rotate(-rotation) * scale * (p - anchor),
// where anchor = anchorPoint * contentSize (layers and scenes set relativeAnchorPoint false).
package n.a.h;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import org.cocos2d.actions.CCScheduler;

public class h_2 {
    protected List<h_2> bf = new ArrayList<>();
    private boolean hadChildren;
    protected h_2 parent;
    protected int tag = -1;
    protected int zOrder;
    protected boolean visible = true;
    protected boolean running;
    protected final c_2 position = new c_2();
    protected final c_2 anchorPoint = new c_2();
    protected final f_2 contentSize = new f_2();
    protected float scaleX = 1;
    protected float scaleY = 1;
    protected float rotation;
    protected boolean relativeAnchorPoint = true;
    protected Object userData;

    public h_2() {
    }

    public static h_2 node() {
        return new h_2();
    }

    // ---- children ----

    public void addChild(h_2 child) {
        addChild(child, child.zOrder, child.tag);
    }

    public void addChild(h_2 child, int z) {
        addChild(child, z, child.tag);
    }

    public void addChild(h_2 child, int z, int aTag) {
        // Unlike cocos2d, which asserts that the child has no parent yet, this stub first takes
        // the child from its old parent without cleanup. Adding a node that already has a parent
        // therefore moves it instead of failing.
        if (child.parent != null) {
            child.parent.removeChild(child, false);
        }
        child.tag = aTag;
        insert(child, z);
        child.parent = this;
        if (running) {
            child.onEnter();
            child.onEnterTransitionDidFinish();
        }
    }

    private void insert(h_2 child, int z) {
        child.zOrder = z;
        int i = 0;
        while (i < bf.size() && bf.get(i).zOrder <= z) {
            i++;
        }
        bf.add(i, child);
        hadChildren = true;
    }

    public void reorderChild(h_2 child, int z) {
        if (bf.remove(child)) {
            insert(child, z);
        }
    }

    public void removeChild(h_2 child, boolean cleanup) {
        if (child == null || !bf.contains(child)) {
            return;
        }
        if (running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
        bf.remove(child);
    }

    public void removeChildByTag(int aTag, boolean cleanup) {
        removeChild(getChildByTag(aTag), cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (h_2 child : new ArrayList<>(bf)) {
            removeChild(child, cleanup);
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    public h_2 getChildByTag(int aTag) {
        for (h_2 child : bf) {
            if (child.tag == aTag) {
                return child;
            }
        }
        return null;
    }

    /**
     * The children in z-order (the list itself, so cast it to List<h_2> to change it); null until
     * a first child is added, as callers test.
     */
    public List<? extends h_2> getChildren() {
        return hadChildren ? bf : null;
    }

    public h_2 getParent() {
        return parent;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setTag(int aTag) {
        tag = aTag;
    }

    public int getTag() {
        return tag;
    }

    public void setUserData(Object data) {
        userData = data;
    }

    public Object getUserData() {
        return userData;
    }

    // ---- geometry ----

    public void setPosition(c_2 p) {
        setPosition(p.a, p.b);
    }

    public void setPosition(float x, float y) {
        position.a = x;
        position.b = y;
    }

    public c_2 getPosition() {
        return c_2.make(position.a, position.b);
    }

    public c_2 getPositionRef() {
        return position;
    }

    public void setAnchorPoint(c_2 p) {
        setAnchorPoint(p.a, p.b);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint.a = x;
        anchorPoint.b = y;
    }

    public c_2 getAnchorPoint() {
        return c_2.make(anchorPoint.a, anchorPoint.b);
    }

    public c_2 getAnchorPointRef() {
        return anchorPoint;
    }

    public void setContentSize(f_2 s) {
        setContentSize(s.a, s.b);
    }

    public void setContentSize(float w, float h) {
        contentSize.a = w;
        contentSize.b = h;
    }

    public f_2 getContentSize() {
        return f_2.make(contentSize.a, contentSize.b);
    }

    public f_2 getContentSizeRef() {
        return contentSize;
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    /** The rect that the node covers in its parent's space. */
    public d_2 getBoundingBox() {
        float[] xs = new float[4];
        float[] ys = new float[4];
        c_2 p = new c_2();
        for (int i = 0; i < 4; i++) {
            toParent(i % 2 == 0 ? 0 : contentSize.a, i < 2 ? 0 : contentSize.b, p);
            xs[i] = p.a;
            ys[i] = p.b;
        }
        float minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        float minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        float maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        float maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        return d_2.make(minX, minY, maxX - minX, maxY - minY);
    }

    /** Maps (x, y) of this node's space into its parent's space, into out. */
    private void toParent(float x, float y, c_2 out) {
        float ax = anchorPoint.a * contentSize.a;
        float ay = anchorPoint.b * contentSize.b;
        float dx = (x - ax) * scaleX;
        float dy = (y - ay) * scaleY;
        double r = Math.toRadians(rotation);
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        float ox = position.a + (relativeAnchorPoint ? 0 : ax);
        float oy = position.b + (relativeAnchorPoint ? 0 : ay);
        out.a = ox + dx * c + dy * s;
        out.b = oy - dx * s + dy * c;
    }

    /** The inverse of toParent. */
    private void fromParent(float x, float y, c_2 out) {
        float ax = anchorPoint.a * contentSize.a;
        float ay = anchorPoint.b * contentSize.b;
        float qx = x - position.a - (relativeAnchorPoint ? 0 : ax);
        float qy = y - position.b - (relativeAnchorPoint ? 0 : ay);
        double r = Math.toRadians(rotation);
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        float dx = qx * c - qy * s;
        float dy = qx * s + qy * c;
        out.a = dx / scaleX + ax;
        out.b = dy / scaleY + ay;
    }

    /** A world (GL) point in this node's space. */
    public c_2 convertToNodeSpace(c_2 world) {
        c_2 out = new c_2();
        convertToNodeSpace(world.a, world.b, out);
        return out;
    }

    public void convertToNodeSpace(float x, float y, c_2 out) {
        if (parent != null) {
            parent.convertToNodeSpace(x, y, out);
        } else {
            out.a = x;
            out.b = y;
        }
        fromParent(out.a, out.b, out);
    }

    /** A point of this node's space in world (GL) coordinates. */
    public c_2 convertToWorldSpace(float x, float y) {
        c_2 p = c_2.make(x, y);
        for (h_2 n = this; n != null; n = n.parent) {
            n.toParent(p.a, p.b, p);
        }
        return p;
    }

    // ---- running state, actions, scheduled selectors ----

    public boolean isRunning() {
        return running;
    }

    public void onEnter() {
        running = true;
        for (h_2 child : new ArrayList<>(bf)) {
            if (child.parent == this) {
                child.onEnter();
            }
        }
        CCScheduler.sharedScheduler().resumeTarget(this);
        n.a.a.a_2.sharedManager().resumeAllActions(this);
    }

    public void onEnterTransitionDidFinish() {
        for (h_2 child : new ArrayList<>(bf)) {
            if (child.parent == this) {
                child.onEnterTransitionDidFinish();
            }
        }
    }

    public void onExit() {
        running = false;
        CCScheduler.sharedScheduler().pauseTarget(this);
        n.a.a.a_2.sharedManager().pauseAllActions(this);
        for (h_2 child : new ArrayList<>(bf)) {
            if (child.parent == this) {
                child.onExit();
            }
        }
    }

    /** Stops the actions and selectors of this node and of all its children. */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (h_2 child : new ArrayList<>(bf)) {
            child.cleanup();
        }
    }

    public n.a.a.a.a_2 runAction(n.a.a.a.a_2 action) {
        n.a.a.a_2.sharedManager().addAction(action, this, !running);
        return action;
    }

    public void stopAllActions() {
        n.a.a.a_2.sharedManager().removeAllActions(this);
    }

    public void stopAction(int actionTag) {
        n.a.a.a_2.sharedManager().removeActionByTag(actionTag, this);
    }

    /** Calls the public method selector(float dt) of this node on every tick. */
    public void schedule(String selector) {
        schedule(selector, 0);
    }

    /** Calls the public method selector(float dt) of this node every interval seconds. */
    public void schedule(String selector, float interval) {
        CCScheduler.sharedScheduler().schedule(selector, this, interval, !running);
    }

    public void unschedule(String selector) {
        CCScheduler.sharedScheduler().unschedule(selector, this);
    }

    public void unscheduleAllSelectors() {
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
    }

    /** Called by the director once a frame: walks the visible children (nothing is drawn). */
    public void visit(GL10 gl) {
        if (!visible) {
            return;
        }
        for (h_2 child : new ArrayList<>(bf)) {
            if (child.parent == this) {
                child.visit(gl);
            }
        }
    }
}
