package transition;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

/**
 * Replaces the current screen (GameBigOneScreen.currentScreen, a child of rootLayer) by another
 * over a duration, then activates the new one. This one swaps at once and activates when the
 * duration is over; ForwardTransition and BackTransition slide the screens instead. The
 * activation (BaseScreen.onActivate) makes the screen current and clears its backBlocked flag,
 * which setScreen set on both screens; the old screen's is cleared by onDeactivate. A screen
 * becomes current only through onActivate, so it runs whether or not keepState is set (setScreen
 * itself uses keepState for a screen that is already current).
 */
public class DefaultTransition {
	/** The tag of the transition's moves, so that they can be stopped without the screens' own. */
	private static final int MOVE_TAG = 0x7A11E;
	protected final float duration;
	protected final BaseScreen screen;
	protected BaseScreen oldScreen;

	/**
	 * keepState is not stored: the new screen is activated on finish either way.
	 */
	public DefaultTransition(float duration, BaseScreen screen, boolean keepState) {
		this.duration = duration;
		this.screen = screen;
	}

	/** Where the new screen starts, along x (it ends at 0). */
	protected float startX() {
		return 0;
	}

	/** Where the old screen goes, along x. */
	protected float oldEndX() {
		return 0;
	}

	public void execute() {
		// When the target is already current, there is no old screen to move away or deactivate;
		// the target is only activated again.
		oldScreen = GameBigOneScreen.currentScreen;
		if (oldScreen == screen) {
			oldScreen = null;
		}
		// The screen is re-parented under rootLayer at z 0 only when it is not already its child.
		if (screen.getParent() != GameBigOneScreen.rootLayer) {
			screen.removeFromParentAndCleanup(false);
			GameBigOneScreen.rootLayer.addChild(screen, 0);
		}
		// Stops only a move under this tag, so a transition started over a running one restarts
		// the screen from startX.
		screen.stopAction(MOVE_TAG);
		screen.setPosition(startX(), 0);
		n.a.a.d.l_2 arrive = n.a.a.d.l_2.actions(n.a.a.d.h_2.action(duration, n.a.m.c_2.ccp(0, 0)),
				n.a.a.c.a_2.action(this, "finish"));
		arrive.setTag(MOVE_TAG);
		screen.runAction(arrive);
		if (oldScreen != null) {
			n.a.a.d.h_2 leave = n.a.a.d.h_2.action(duration, n.a.m.c_2.ccp(oldEndX(), 0));
			leave.setTag(MOVE_TAG);
			oldScreen.runAction(leave);
		}
	}

	/** Called when the new screen has arrived: takes the old one away and activates the new. */
	public void finish() {
		// The old screen's move is stopped in case it has not ended. It goes back to x = 0 so that
		// it shows in place when it is added again.
		if (oldScreen != null) {
			oldScreen.stopAction(MOVE_TAG);
			GameBigOneScreen.rootLayer.removeChild(oldScreen, false);
			oldScreen.setPosition(0, 0);
			oldScreen.onDeactivate();
		}
		screen.onActivate();
		screen.backBlocked = false;
	}
}
