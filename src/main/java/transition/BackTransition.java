package transition;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

/**
 * Going back to a screen: the new screen slides in from the left while the old one leaves to the
 * right (see DefaultTransition).
 */
public class BackTransition extends DefaultTransition {

	public BackTransition(float duration, BaseScreen screen, boolean keepState) {
		super(duration, screen, keepState);
	}

	/**
	 * The new screen starts one screen width to the left and moves right to x = 0.
	 */
	@Override
	protected float startX() {
		return -GameBigOneScreen.getWidth();
	}

	/**
	 * The old screen ends one width to the right, off the screen.
	 */
	@Override
	protected float oldEndX() {
		return GameBigOneScreen.getWidth();
	}
}
