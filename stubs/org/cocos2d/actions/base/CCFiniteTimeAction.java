// Stands for org.cocos2d.actions.base.CCFiniteTimeAction: an action with a duration. update(t) sets
// the state for the fraction t (0..1) of that duration; sequences and eases drive it directly.
package org.cocos2d.actions.base;

public class CCFiniteTimeAction extends n.a.a.a.a_2 {
    protected float duration;

    public float getDuration() {
        return duration;
    }

    public void setDuration(float d) {
        duration = d;
    }

    public void update(float t) {
    }
}
