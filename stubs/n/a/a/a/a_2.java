// Stands for org.cocos2d.actions.base.CCAction: the base of every action. An action is started on a
// target node by the action manager (n.a.a.a_2), stepped once per director tick, and removed when
// it is done or stopped (stop() clears the target).
package n.a.a.a;

import n.a.h.h_2;

public class a_2 {
    public static final int kCCActionTagInvalid = -1;

    protected h_2 target;
    private int tag = kCCActionTagInvalid;

    public void startWithTarget(h_2 aTarget) {
        target = aTarget;
    }

    /** Advances the action by dt seconds. */
    public void step(float dt) {
    }

    public boolean isDone() {
        return true;
    }

    /** Ends the action: it does nothing more and the manager drops it. */
    public void stop() {
        target = null;
    }

    public h_2 getTarget() {
        return target;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int aTag) {
        tag = aTag;
    }
}
