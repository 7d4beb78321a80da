package utils;

import n.a.h.h_2;
import n.a.m.c_2;

/**
 * Position helpers for touches and layout.
 */
public class PositionUtil {

	/** A touch point of the view (y down) in GL coordinates (y up). */
	public static c_2 convertToRealCoor(float x, float y) {
		return n.a.h.c_2.sharedDirector().convertToGL(c_2.ccp(x, y));
	}

	public static void setPos(h_2 node, float x, float y) {
		node.setPosition(x, y);
	}

	public static void setPos(h_2 node, c_2 position) {
		node.setPosition(position.a, position.b);
	}

	/** True when p lies in the rect from (0, 0) of that width and height. */
	public static boolean checkInside(float width, float height, c_2 p) {
		// Both bounds are inclusive, so a point on an edge counts as inside.
		return p.a >= 0 && p.b >= 0 && p.a <= width && p.b <= height;
	}

	/** The width the sprite takes in its parent (its size times its scale). */
	public static float getSpriteW(h_2 sprite) {
		// The content size is unscaled: 100 wide at scale 0.5 takes 50.
		return sprite.getContentSize().a * sprite.getScaleX();
	}

	public static float getSpriteH(h_2 sprite) {
		return sprite.getContentSize().b * sprite.getScaleY();
	}
}
