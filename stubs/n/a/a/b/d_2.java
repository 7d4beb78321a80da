// Stands for org.cocos2d.actions.ease.CCEaseInOut (most likely; the tree uses it once, in Piece):
// slow start and slow end, t^rate on each half. action_3 is its action(action, rate).
package n.a.a.b;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.interval.CCIntervalAction;

public class d_2 extends CCEaseAction {
    protected d_2(CCIntervalAction action, float rate) {
        super(action, rate);
    }

    public static d_2 action_3(CCIntervalAction action, float rate) {
        return new d_2(action, rate);
    }

    @Override
    protected float ease(float t) {
        t *= 2;
        if (t < 1) {
            return 0.5f * (float) Math.pow(t, rate);
        }
        return 1 - 0.5f * (float) Math.pow(2 - t, rate);
    }
}
