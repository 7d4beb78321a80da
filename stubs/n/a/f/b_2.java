// Stands for org.cocos2d.layers.CCLayer: aM is isTouchEnabled_. A layer fills the 480x320 window,
// its anchor (0.5, 0.5) does not move it (its position is its lower left corner). On onEnter a
// layer whose aM is set registers with the touch dispatcher (registerWithTouchDispatcher; by
// default as a standard delegate, which gets every phase of each touch that no swallowing layer
// claimed); onExit unregisters it. The dispatcher reads aM again on each touch.
package n.a.f;

import android.view.MotionEvent;
import n.a.h.h_2;

public class b_2 extends h_2 {
    protected boolean aM;

    public b_2() {
        relativeAnchorPoint = false;
        anchorPoint.a = 0.5f;
        anchorPoint.b = 0.5f;
        n.a.m.f_2 win = n.a.h.c_2.sharedDirector().winSize();
        contentSize.a = win.a;
        contentSize.b = win.b;
    }

    public static b_2 node_2() {
        return new b_2();
    }

    public void setIsTouchEnabled(boolean enabled) {
        aM = enabled;
        if (isRunning()) {
            if (enabled) {
                registerWithTouchDispatcher();
            } else {
                n.a.c.d_2.sharedDispatcher().removeDelegate(this);
            }
        }
    }

    public boolean isTouchEnabled() {
        return aM;
    }

    protected void registerWithTouchDispatcher() {
        n.a.c.d_2.sharedDispatcher().addStandardDelegate(this, 0);
    }

    @Override
    public void onEnter() {
        if (aM) {
            registerWithTouchDispatcher();
        }
        super.onEnter();
    }

    @Override
    public void onExit() {
        n.a.c.d_2.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    /**
     * A targeted delegate claims the touch by returning true; as in the engine, a layer that does
     * not override this answers handled (true), so it claims every touch offered to it.
     */
    public boolean ccTouchesBegan(MotionEvent event) {
        return true;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}
