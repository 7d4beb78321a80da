// Stands for org.cocos2d.actions.interval.CCRotateBy: turns its node by an angle (degrees, clockwise)
// over the duration.
package org.cocos2d.actions.interval;

import n.a.h.h_2;

public class CCRotateBy extends CCIntervalAction {
    protected final float angle;
    protected float startAngle;

    protected CCRotateBy(float d, float a) {
        super(d);
        angle = a;
    }

    public static CCRotateBy action(float d, float angle) {
        return new CCRotateBy(d, angle);
    }

    @Override
    public void startWithTarget(h_2 aTarget) {
        super.startWithTarget(aTarget);
        startAngle = aTarget.getRotation() % 360;
    }

    @Override
    public void update(float t) {
        if (target != null) {
            target.setRotation(startAngle + angle * t);
        }
    }
}
