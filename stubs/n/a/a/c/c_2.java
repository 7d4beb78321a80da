// Stands for org.cocos2d.actions.instant.CCCallFuncND: calls `selector(Object sender, Object data)`
// of the callback target with the node that runs the action and the data given at creation.
package n.a.a.c;

public class c_2 extends b_2 {
    protected final Object data;

    protected c_2(Object aTarget, String aSelector, Object aData) {
        super(aTarget, aSelector);
        data = aData;
    }

    public static c_2 action(Object target, String selector, Object data) {
        return new c_2(target, selector, data);
    }

    @Override
    public void update(float t) {
        perform(callTarget, selector, target, data);
    }
}
