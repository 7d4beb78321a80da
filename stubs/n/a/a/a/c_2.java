// Stands for org.cocos2d.actions.base.CCRepeatForever: runs an interval action again and again (each
// round starts from the node's state at that time) until stopped.
package n.a.a.a;

import n.a.h.h_2;
import org.cocos2d.actions.interval.CCIntervalAction;

/**
 * Restarts the inner action whenever it finishes while a target is set, carrying over the
 * overshoot taken modulo its duration; it is never done.
 */
public class c_2 extends a_2 {
    protected final CCIntervalAction other;

    protected c_2(CCIntervalAction action) {
        other = action;
    }

    public static c_2 action(CCIntervalAction action) {
        return new c_2(action);
    }

    @Override
    public void startWithTarget(h_2 aTarget) {
        super.startWithTarget(aTarget);
        other.startWithTarget(aTarget);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        if (other.isDone() && target != null) {
            float over = other.getElapsed() - other.getDuration();
            h_2 t = target;
            other.stop();
            other.startWithTarget(t);
            if (over > 0 && other.getDuration() > 0) {
                other.step(over % other.getDuration());
            }
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void stop() {
        other.stop();
        super.stop();
    }
}
