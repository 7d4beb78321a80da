// Stands for org.cocos2d.actions.interval.CCScaleTo: scales its node to a factor over the duration.
package n.a.a.d;

import org.cocos2d.actions.interval.CCIntervalAction;

public class k_2 extends CCIntervalAction {
    protected final float endScale;
    protected float startX, startY;

    protected k_2(float d, float s) {
        super(d);
        endScale = s;
    }

    public static k_2 action(float d, float s) {
        return new k_2(d, s);
    }

    @Override
    public void startWithTarget(n.a.h.h_2 aTarget) {
        super.startWithTarget(aTarget);
        startX = aTarget.getScaleX();
        startY = aTarget.getScaleY();
    }

    @Override
    public void update(float t) {
        if (target != null) {
            target.setScaleX(startX + (endScale - startX) * t);
            target.setScaleY(startY + (endScale - startY) * t);
        }
    }
}
