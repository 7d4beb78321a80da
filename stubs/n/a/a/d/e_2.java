// Stands for org.cocos2d.actions.interval.CCFadeOut: takes a sprite's opacity from 255 to 0 over the
// duration. action_3 is CCFadeOut.action(duration).
package n.a.a.d;

import n.a.h.j_2;
import org.cocos2d.actions.interval.CCIntervalAction;

public class e_2 extends CCIntervalAction {
    protected e_2(float d) {
        super(d);
    }

    public static e_2 action_3(float d) {
        return new e_2(d);
    }

    @Override
    public void update(float t) {
        if (target instanceof j_2) {
            ((j_2) target).setOpacity((int) (255 * (1 - t)));
        }
    }
}
