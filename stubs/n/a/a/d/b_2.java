// Stands for org.cocos2d.actions.interval.CCBlink: toggles its node's visibility `times` times over
// the duration; the node's visibility from the start is put back at the end.
package n.a.a.d;

import org.cocos2d.actions.interval.CCIntervalAction;

public class b_2 extends CCIntervalAction {
    protected final int times;
    protected boolean startVisible;

    protected b_2(float d, int aTimes) {
        super(d);
        times = aTimes;
    }

    public static b_2 action(float d, int times) {
        return new b_2(d, times);
    }

    @Override
    public void startWithTarget(n.a.h.h_2 aTarget) {
        super.startWithTarget(aTarget);
        startVisible = aTarget.getVisible();
    }

    @Override
    public void update(float t) {
        if (target == null) {
            return;
        }
        if (t >= 1 || times <= 0) {
            target.setVisible(startVisible);
            return;
        }
        float slice = 1.0f / times;
        target.setVisible((t % slice) > slice / 2);
    }
}
