// Stands for org.cocos2d.actions.interval.CCAnimate: steps a sprite's display frame through the frames
// of a CCAnimation (n.a.h.a_2), evenly over the duration; when asked, puts the sprite's first frame
// back when it stops.
package n.a.a.d;

import java.util.ArrayList;
import n.a.h.j_2;
import n.a.h.l_2;
import org.cocos2d.actions.interval.CCIntervalAction;

public class a_2 extends CCIntervalAction {
    protected final n.a.h.a_2 animation;
    protected final boolean restoreOriginalFrame;
    protected l_2 originalFrame;
    protected int shown;

    protected a_2(float d, n.a.h.a_2 anim, boolean restore) {
        super(d);
        animation = anim;
        restoreOriginalFrame = restore;
    }

    public static a_2 action(float d, n.a.h.a_2 anim, boolean restore) {
        return new a_2(d, anim, restore);
    }

    @Override
    public void startWithTarget(n.a.h.h_2 aTarget) {
        super.startWithTarget(aTarget);
        originalFrame = aTarget instanceof j_2 ? ((j_2) aTarget).displayedFrame() : null;
        shown = -1;
    }

    @Override
    public void update(float t) {
        ArrayList<l_2> frames = animation.frames();
        // A target that is not a sprite, or an animation with no frames, makes this stub do
        // nothing, where CCAnimate casts its target to a sprite and fails.
        if (!(target instanceof j_2) || frames == null || frames.isEmpty()) {
            return;
        }
        int i = Math.min((int) (t * frames.size()), frames.size() - 1);
        if (i != shown) {
            shown = i;
            ((j_2) target).setDisplayFrame(frames.get(i));
        }
    }

    @Override
    public void stop() {
        if (restoreOriginalFrame && originalFrame != null && target instanceof j_2) {
            ((j_2) target).setDisplayFrame(originalFrame);
        }
        super.stop();
    }
}
