// Stands for org.cocos2d.events.CCTouchDispatcher: hands the view's MotionEvents to the layers that
// registered. Targeted delegates come first, then standard ones; within each kind a lower priority
// number comes first, and among equal ones the later-added first. ACTION_DOWN is offered to each
// layer whose aM (touch enabled) is set at that moment, that is running and that is visible with
// all its ancestors: a targeted layer claims the touch when ccTouchesBegan returns true and, if it
// swallows, ends the search; a standard layer always takes it. MOVE, UP and CANCEL then go to the
// layers that took the touch (while they stay registered).
package n.a.c;

import android.view.MotionEvent;
import java.util.ArrayList;
import n.a.f.b_2;
import n.a.h.h_2;

public class d_2 {
    private static final d_2 shared = new d_2();

    private static class Handler {
        final b_2 layer;
        final int priority;
        final boolean swallows;
        final boolean targeted;

        Handler(b_2 layer, int priority, boolean swallows, boolean targeted) {
            this.layer = layer;
            this.priority = priority;
            this.swallows = swallows;
            this.targeted = targeted;
        }
    }

    private final ArrayList<Handler> handlers = new ArrayList<>();
    private final ArrayList<Handler> takers = new ArrayList<>();

    public static d_2 sharedDispatcher() {
        return shared;
    }

    public void addTargetedDelegate(b_2 layer, int priority, boolean swallowsTouches) {
        add(new Handler(layer, priority, swallowsTouches, true));
    }

    public void addStandardDelegate(b_2 layer, int priority) {
        add(new Handler(layer, priority, false, false));
    }

    /** A layer already registered keeps its place. */
    private void add(Handler h) {
        for (Handler o : handlers) {
            if (o.layer == h.layer) {
                return;
            }
        }
        int i = 0;
        while (i < handlers.size() && before(handlers.get(i), h)) {
            i++;
        }
        handlers.add(i, h);
    }

    /** True when the registered o comes before the newly added h. */
    private static boolean before(Handler o, Handler h) {
        if (o.targeted != h.targeted) {
            return o.targeted;
        }
        return o.priority < h.priority;
    }

    public void removeDelegate(b_2 layer) {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i).layer == layer) {
                handlers.remove(i);
            }
        }
    }

    private static boolean canTouch(b_2 layer) {
        if (!layer.isTouchEnabled() || !layer.isRunning()) {
            return false;
        }
        for (h_2 n = layer; n != null; n = n.getParent()) {
            // Hidden layers, or layers with a hidden ancestor, get no touch here, while cocos2d's
            // dispatcher does not look at visibility.
            if (!n.getVisible()) {
                return false;
            }
        }
        return true;
    }

    /** Called by the view with each of its touch events; true when some layer took the touch. */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            takers.clear();
            for (Handler h : new ArrayList<>(handlers)) {
                if (!handlers.contains(h) || !canTouch(h.layer)) {
                    continue;
                }
                if (!h.targeted) {
                    h.layer.ccTouchesBegan(event);
                    takers.add(h);
                } else if (h.layer.ccTouchesBegan(event)) {
                    takers.add(h);
                    if (h.swallows) {
                        break;
                    }
                }
            }
            return !takers.isEmpty();
        }
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        ArrayList<Handler> current = new ArrayList<>(takers);
        if (action != MotionEvent.ACTION_MOVE) {
            takers.clear();
        }
        for (Handler h : current) {
            if (!handlers.contains(h)) {
                continue;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                h.layer.ccTouchesMoved(event);
            } else if (action == MotionEvent.ACTION_UP) {
                h.layer.ccTouchesEnded(event);
            } else {
                h.layer.ccTouchesCancelled(event);
            }
        }
        return !current.isEmpty();
    }
}
