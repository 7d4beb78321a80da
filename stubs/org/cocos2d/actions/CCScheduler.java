// Stands for org.cocos2d.actions.CCScheduler: calls named selectors (public methods name(float dt))
// of targets, every tick or every interval seconds, by reflection. The director calls tick(dt) once
// a frame; a paused target's selectors wait. An exception thrown by a selector is rethrown.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class CCScheduler {
    private static final CCScheduler shared = new CCScheduler();

    private static class Timer {
        Object target;
        String selector;
        Method method;
        float interval;
        float elapsed;
        boolean removed;
    }

    private final ArrayList<Timer> timers = new ArrayList<>();
    private final Set<Object> paused = Collections.newSetFromMap(new IdentityHashMap<>());

    public static CCScheduler sharedScheduler() {
        return shared;
    }

    private Timer find(String selector, Object target) {
        for (Timer t : timers) {
            if (t.target == target && t.selector.equals(selector)) {
                return t;
            }
        }
        return null;
    }

    /** Schedules target.selector(float); scheduling it again only changes its interval. */
    public void schedule(String selector, Object target, float interval, boolean pausedTarget) {
        Timer t = find(selector, target);
        if (t == null) {
            t = new Timer();
            t.target = target;
            t.selector = selector;
            try {
                t.method = target.getClass().getMethod(selector, float.class);
                t.method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("no public method " + selector + "(float) in "
                        + target.getClass().getName(), e);
            }
            timers.add(t);
        }
        t.interval = interval;
        // Each call here sets the pause state of the whole target, so scheduling again with a
        // different flag pauses or resumes all of the target's selectors. Cocos2d instead keeps
        // the flag the target got first and asserts that later calls agree with it.
        if (pausedTarget) {
            paused.add(target);
        } else {
            paused.remove(target);
        }
    }

    public void unschedule(String selector, Object target) {
        Timer t = find(selector, target);
        if (t != null) {
            t.removed = true;
            timers.remove(t);
            forgetIfIdle(target);
        }
    }

    public void unscheduleAllSelectors(Object target) {
        for (Timer t : new ArrayList<>(timers)) {
            if (t.target == target) {
                t.removed = true;
                timers.remove(t);
            }
        }
        paused.remove(target);
    }

    private void forgetIfIdle(Object target) {
        for (Timer t : timers) {
            if (t.target == target) {
                return;
            }
        }
        paused.remove(target);
    }

    public void pauseTarget(Object target) {
        for (Timer t : timers) {
            if (t.target == target) {
                paused.add(target);
                return;
            }
        }
    }

    public void resumeTarget(Object target) {
        paused.remove(target);
    }

    /** Advances every timer of a running target by dt, calling its selector when it is due. */
    public void tick(float dt) {
        for (Timer t : new ArrayList<>(timers)) {
            if (t.removed || paused.contains(t.target)) {
                continue;
            }
            t.elapsed += dt;
            if (t.elapsed >= t.interval) {
                float elapsed = t.elapsed;
                t.elapsed = 0;
                try {
                    t.method.invoke(t.target, elapsed);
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
            }
        }
    }
}
