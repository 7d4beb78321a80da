// Stands for org.cocos2d.actions.ease.CCEaseIn: time goes as t^rate (slow start).
// action_3 is CCEaseIn.action(action, rate).
package n.a.a.b;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.interval.CCIntervalAction;

public class c_2 extends CCEaseAction {
    protected c_2(CCIntervalAction action, float rate) {
        super(action, rate);
    }

    public static c_2 action_3(CCIntervalAction action, float rate) {
        return new c_2(action, rate);
    }

    @Override
    protected float ease(float t) {
        return (float) Math.pow(t, rate);
    }
}
