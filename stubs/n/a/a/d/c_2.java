// Stands for org.cocos2d.actions.interval.CCDelayTime: does nothing for its duration.
// action_3 is CCDelayTime.action(duration).
package n.a.a.d;

import org.cocos2d.actions.interval.CCIntervalAction;

public class c_2 extends CCIntervalAction {
    protected c_2(float d) {
        super(d);
    }

    public static c_2 action_3(float d) {
        return new c_2(d);
    }
}
