// Stands for org.cocos2d.actions.CCActionManager: holds the running actions of each node and advances
// them on every director tick (update(dt)); an action is dropped when it is done or stopped.
package n.a.a;

import java.util.ArrayList;
import n.a.h.h_2;

/**
 * One shared manager keeps a list of actions per node. update works over copies of those lists, so
 * an action added during a tick waits for the next one, and an action removed during a tick is
 * skipped. It steps unpaused actions that still have a target, then removes and stops any action
 * whose target is cleared or that is done. Null actions or targets passed to addAction are ignored
 * without error.
 */
public class a_2 {
    private static final a_2 shared = new a_2();

    /** The actions of one node, and whether they are paused (the node is not running). */
    private static class Element {
        final h_2 target;
        final ArrayList<n.a.a.a.a_2> actions = new ArrayList<>();
        boolean paused;

        Element(h_2 t, boolean p) {
            target = t;
            paused = p;
        }
    }

    private final ArrayList<Element> elements = new ArrayList<>();

    public static a_2 sharedManager() {
        return shared;
    }

    private Element find(h_2 target) {
        for (Element e : elements) {
            if (e.target == target) {
                return e;
            }
        }
        return null;
    }

    public void addAction(n.a.a.a.a_2 action, h_2 target, boolean paused) {
        if (action == null || target == null) {
            return;
        }
        Element e = find(target);
        if (e == null) {
            e = new Element(target, paused);
            elements.add(e);
        }
        e.actions.remove(action);
        e.actions.add(action);
        action.startWithTarget(target);
    }

    public void removeAllActions(h_2 target) {
        Element e = find(target);
        if (e == null) {
            return;
        }
        elements.remove(e);
        ArrayList<n.a.a.a.a_2> list = new ArrayList<>(e.actions);
        e.actions.clear();
        for (n.a.a.a.a_2 a : list) {
            if (a.getTarget() == target) {
                a.stop();
            }
        }
    }

    public void removeActionByTag(int tag, h_2 target) {
        n.a.a.a.a_2 a = getAction(tag, target);
        if (a != null) {
            Element e = find(target);
            e.actions.remove(a);
            a.stop();
            dropIfEmpty(e);
        }
    }

    public n.a.a.a.a_2 getAction(int tag, h_2 target) {
        Element e = find(target);
        if (e != null) {
            for (n.a.a.a.a_2 a : e.actions) {
                if (a.getTag() == tag) {
                    return a;
                }
            }
        }
        return null;
    }

    public void pauseAllActions(h_2 target) {
        Element e = find(target);
        if (e != null) {
            e.paused = true;
        }
    }

    public void resumeAllActions(h_2 target) {
        Element e = find(target);
        if (e != null) {
            e.paused = false;
        }
    }

    /** Advances every running action by dt; actions added meanwhile wait for the next tick. */
    public void update(float dt) {
        for (Element e : new ArrayList<>(elements)) {
            if (e.paused) {
                continue;
            }
            for (n.a.a.a.a_2 a : new ArrayList<>(e.actions)) {
                if (!e.actions.contains(a)) {
                    continue; // removed by an earlier action's callback
                }
                if (a.getTarget() != null) {
                    a.step(dt);
                }
                if (!e.actions.contains(a)) {
                    continue;
                }
                if (a.getTarget() == null || a.isDone()) {
                    e.actions.remove(a);
                    a.stop();
                }
            }
            dropIfEmpty(e);
        }
    }

    private void dropIfEmpty(Element e) {
        if (e.actions.isEmpty()) {
            elements.remove(e);
        }
    }
}
