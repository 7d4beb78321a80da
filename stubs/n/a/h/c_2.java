// Stands for org.cocos2d.nodes.CCDirector: g is gl (the GL10 handle, a do-nothing stand-in here).
// The window is 480x320. The director holds the app Context (from attachInView), the running scene,
// and is ticked by the frame loop of the view: each tick runs the scheduler, then the actions
// (unless paused), then visits the running scene.
package n.a.h;

import android.content.Context;
import javax.microedition.khronos.opengles.GL10;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.opengl.CCGLSurfaceView;

public class c_2 {
    // A do-nothing GL10: every call returns 0 or null, so glReadPixels leaves its buffer as it is.
    public static GL10 g = (GL10) java.lang.reflect.Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private static final c_2 shared = new c_2();
    private static final float WIDTH = 480;
    private static final float HEIGHT = 320;
    private Context context;
    private CCGLSurfaceView view;
    private n.a.f.c_2 runningScene;
    private boolean paused;

    public static c_2 sharedDirector() {
        return shared;
    }

    /** Takes the app Context from the view and starts the view's frame loop. */
    public void attachInView(CCGLSurfaceView v) {
        if (view != null && view != v) {
            view.stopFrames();
        }
        view = v;
        context = v.getContext();
        v.startFrames();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Always 480x320; cocos2d's director gives the size of the attached view.
     */
    public n.a.m.f_2 winSize() {
        return n.a.m.f_2.make(WIDTH, HEIGHT);
    }

    /** A view point (y down) as a GL point (y up). */
    public n.a.m.c_2 convertToGL(n.a.m.c_2 p) {
        return n.a.m.c_2.make(p.a, HEIGHT - p.b);
    }

    public void convertToGL(float x, float y, n.a.m.c_2 out) {
        out.a = x;
        out.b = HEIGHT - y;
    }

    /** Stops the scheduler and the actions until resume(). */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void runWithScene(n.a.f.c_2 scene) {
        replaceScene(scene);
    }

    /** Exits and cleans up the running scene, then enters the new one, at once. */
    public void replaceScene(n.a.f.c_2 scene) {
        n.a.f.c_2 old = runningScene;
        runningScene = scene;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        scene.onEnter();
        scene.onEnterTransitionDidFinish();
    }

    public n.a.f.c_2 getRunningScene() {
        return runningScene;
    }

    /** Exits the running scene and stops the frame loop. */
    public void end() {
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
            runningScene = null;
        }
        if (view != null) {
            view.stopFrames();
            view = null;
        }
    }

    /** One frame; dt is the time since the last one, in seconds. */
    public void tick(float dt) {
        if (!paused) {
            CCScheduler.sharedScheduler().tick(dt);
            n.a.a.a_2.sharedManager().update(dt);
        }
        if (runningScene != null) {
            runningScene.visit(g);
        }
    }
}
