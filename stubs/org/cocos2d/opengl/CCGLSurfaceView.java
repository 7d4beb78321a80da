// Stands for org.cocos2d.opengl.CCGLSurfaceView, the view the game shows in. Nothing is drawn: the
// view runs the frame loop (a Runnable posted on the main looper about every 1/60 s that ticks the
// director) and hands its touch events to the touch dispatcher. Event coordinates are taken as
// points of the 480x320 window (y down).
package org.cocos2d.opengl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class CCGLSurfaceView extends View {
    private static final long FRAME_MS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastFrame;
    private boolean looping;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!looping) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            handler.postDelayed(this, FRAME_MS);
            n.a.h.c_2.sharedDirector().tick(dt);
        }
    };

    public CCGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
    }

    public void startFrames() {
        if (!looping) {
            looping = true;
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    public void stopFrames() {
        looping = false;
        handler.removeCallbacks(frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        n.a.c.d_2.sharedDispatcher().onTouchEvent(event);
        return true;
    }
}
