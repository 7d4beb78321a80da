// Stands for org.cocos2d.actions.instant.CCCallFuncN: calls `selector(Object sender)` of the callback
// target with the node that runs the action. action_2 is CCCallFuncN.action(target, selector).
package n.a.a.c;

public class b_2 extends a_2 {
    protected b_2(Object aTarget, String aSelector) {
        super(aTarget, aSelector);
    }

    public static b_2 action_2(Object target, String selector) {
        return new b_2(target, selector);
    }

    @Override
    public void update(float t) {
        perform(callTarget, selector, target);
    }
}
