// Stands for org.cocos2d.actions.interval.CCSequence: runs its actions one after another; its duration
// is the sum of theirs. An item starts on the node when the one before it ends.
package n.a.a.d;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCIntervalAction;

public class l_2 extends CCIntervalAction {
    protected final CCFiniteTimeAction[] items;
    protected final float[] starts;
    protected int current;
    protected boolean currentStarted;

    protected l_2(CCFiniteTimeAction[] list) {
        super(0);
        items = list;
        starts = new float[list.length];
        float sum = 0;
        for (int i = 0; i < list.length; i++) {
            starts[i] = sum;
            sum += list[i].getDuration();
        }
        duration = sum;
    }

    public static l_2 actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] list = new CCFiniteTimeAction[rest.length + 1];
        list[0] = first;
        System.arraycopy(rest, 0, list, 1, rest.length);
        return new l_2(list);
    }

    @Override
    public void startWithTarget(n.a.h.h_2 aTarget) {
        super.startWithTarget(aTarget);
        current = 0;
        currentStarted = false;
    }

    @Override
    public void update(float t) {
        float now = t * duration;
        while (current < items.length && target != null) {
            CCFiniteTimeAction a = items[current];
            if (!currentStarted) {
                currentStarted = true;
                a.startWithTarget(target);
            }
            float d = a.getDuration();
            float local = now - starts[current];
            if (local < d && t < 1) {
                a.update(Math.max(0, local / d));
                return;
            }
            // this item is over: finish it and go on with the next one
            a.update(1);
            a.stop();
            current++;
            currentStarted = false;
        }
    }

    @Override
    public void stop() {
        if (currentStarted && current < items.length) {
            items[current].stop();
        }
        currentStarted = false;
        super.stop();
    }
}
