// Stands for org.cocos2d.actions.instant.CCCallFunc: calls the no-arg method `selector` of the
// callback target once. perform() is the stand-in's shared reflection call (menus use it too).
package n.a.a.c;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.cocos2d.actions.instant.CCInstantAction;

public class a_2 extends CCInstantAction {
    protected final Object callTarget;
    protected final String selector;

    protected a_2(Object aTarget, String aSelector) {
        callTarget = aTarget;
        selector = aSelector;
    }

    public static a_2 action(Object target, String selector) {
        return new a_2(target, selector);
    }

    @Override
    public void update(float t) {
        perform(callTarget, selector);
    }

    /**
     * Calls the method `selector` of `target` (of its class or any superclass, private ones too)
     * with the args; when it has no method taking that many arguments, tries with the last argument
     * dropped, down to none. An exception the method throws is passed on; a missing method is logged.
     */
    public static void perform(Object target, String selector, Object... args) {
        if (target == null || selector == null) {
            return;
        }
        for (int n = args.length; n >= 0; n--) {
            Method m = find(target.getClass(), selector, args, n);
            if (m == null) {
                continue;
            }
            Object[] use = new Object[n];
            System.arraycopy(args, 0, use, 0, n);
            try {
                m.setAccessible(true);
                m.invoke(target, use);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        System.err.println("cocos2d stand-in: no method " + selector + " in " + target.getClass().getName());
    }

    private static Method find(Class<?> c, String name, Object[] args, int n) {
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != n) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                boolean fits = true;
                for (int i = 0; i < n && fits; i++) {
                    fits = args[i] == null ? !types[i].isPrimitive() : types[i].isInstance(args[i]);
                }
                if (fits) {
                    return m;
                }
            }
        }
        return null;
    }
}
