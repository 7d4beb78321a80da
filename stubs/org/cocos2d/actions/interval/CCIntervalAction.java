// Stands for org.cocos2d.actions.interval.CCIntervalAction: an action spread over its duration.
package org.cocos2d.actions.interval;

import n.a.h.h_2;
import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCIntervalAction extends CCFiniteTimeAction {
    protected float elapsed;

    protected CCIntervalAction(float d) {
        duration = d;
    }

    @Override
    public void startWithTarget(h_2 aTarget) {
        super.startWithTarget(aTarget);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        // Each step adds dt, unlike cocos2d, which ignores the first step's dt.
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    public float getElapsed() {
        return elapsed;
    }
}
