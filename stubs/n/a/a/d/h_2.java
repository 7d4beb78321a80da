// Stands for org.cocos2d.actions.interval.CCMoveTo: moves its node to a position over the duration.
package n.a.a.d;

import n.a.m.c_2;
import org.cocos2d.actions.interval.CCIntervalAction;

public class h_2 extends CCIntervalAction {
    protected final c_2 endPosition;
    protected float startX, startY, deltaX, deltaY;

    protected h_2(float d, c_2 pos) {
        super(d);
        endPosition = c_2.make(pos.a, pos.b);
    }

    public static h_2 action(float d, c_2 pos) {
        return new h_2(d, pos);
    }

    @Override
    public void startWithTarget(n.a.h.h_2 aTarget) {
        super.startWithTarget(aTarget);
        c_2 p = aTarget.getPosition();
        startX = p.a;
        startY = p.b;
        deltaX = endPosition.a - startX;
        deltaY = endPosition.b - startY;
    }

    @Override
    public void update(float t) {
        if (target != null) {
            target.setPosition(startX + deltaX * t, startY + deltaY * t);
        }
    }
}
