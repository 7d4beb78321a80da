// Stands for an ease action of org.cocos2d.actions.ease that the tree uses once (Piece, a capture
// move) and that is not identified; written as an ease-out: time goes as t^(1/rate) (slow end).
// action_3 is its action(action, rate).
package n.a.a.b;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.interval.CCIntervalAction;

public class b_2 extends CCEaseAction {
    protected b_2(CCIntervalAction action, float rate) {
        super(action, rate);
    }

    public static b_2 action_3(CCIntervalAction action, float rate) {
        return new b_2(action, rate);
    }

    @Override
    protected float ease(float t) {
        return (float) Math.pow(t, 1 / rate);
    }
}
