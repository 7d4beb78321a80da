package transition;

import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.GameBigOneScreen;

/**
 * Going on to a screen: the new screen slides in from the right while the old one leaves to the
 * left (see DefaultTransition).
 */
public class ForwardTransition extends DefaultTransition {

	public ForwardTransition(float duration, BaseScreen screen, boolean keepState) {
		super(duration, screen, keepState);
	}

	/**
	 * The new screen starts one screen width to the right and moves left to x = 0.
	 */
	@Override
	protected float startX() {
		return GameBigOneScreen.getWidth();
	}

	/**
	 * The old screen leaves one width to the left, off the screen.
	 */
	@Override
	protected float oldEndX() {
		return -GameBigOneScreen.getWidth();
	}
}
