// Stands for org.cocos2d.actions.interval.CCMoveBy (a CCMoveTo): moves its node by an offset over the
// duration. action_3 is CCMoveBy.action(duration, offset).
package n.a.a.d;

import n.a.m.c_2;

public class g_2 extends h_2 {
    protected g_2(float d, c_2 offset) {
        super(d, offset);
    }

    public static g_2 action_3(float d, c_2 offset) {
        return new g_2(d, offset);
    }

    @Override
    public void startWithTarget(n.a.h.h_2 aTarget) {
        super.startWithTarget(aTarget);
        deltaX = endPosition.a;
        deltaY = endPosition.b;
    }

    /** The opposite move: the same duration, the offset negated. */
    public g_2 reverse() {
        return new g_2(duration, c_2.make(-endPosition.a, -endPosition.b));
    }
}
