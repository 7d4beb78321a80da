// Stands for org.cocos2d.actions.ease.CCEaseAction (with CCEaseRateAction's rate): runs an inner
// interval action over the same duration with its time bent by ease(t).
package org.cocos2d.actions.ease;

import n.a.h.h_2;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseAction extends CCIntervalAction {
    protected final CCIntervalAction other;
    protected final float rate;

    protected CCEaseAction(CCIntervalAction action, float aRate) {
        super(action.getDuration());
        other = action;
        rate = aRate;
    }

    protected float ease(float t) {
        return t;
    }

    @Override
    public void startWithTarget(h_2 aTarget) {
        super.startWithTarget(aTarget);
        other.startWithTarget(aTarget);
    }

    @Override
    public void update(float t) {
        other.update(ease(t));
    }

    @Override
    public void stop() {
        other.stop();
        super.stop();
    }
}
