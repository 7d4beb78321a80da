package app.input;

import n.a.h.j_2;
import n.a.m.d_2;
import n.a.m.f_2;

/**
 * A nine-part background: the image is cut by its centre rect (centerX, centerY from the image's
 * top left, centerWidth by centerHeight); the corners keep their size, the edges stretch along
 * their side and the centre both ways. A 40x40 image with centre (6, 6, 28, 28) has 6-unit
 * borders on every side.
 */
public class MenuBackground {
	private final String image;
	private final float left;
	private final float top;
	private final float centerWidth;
	private final float centerHeight;

	public MenuBackground(String image, int centerX, int centerY, int centerWidth, int centerHeight) {
		this.image = image;
		this.left = centerX;
		this.top = centerY;
		this.centerWidth = centerWidth;
		this.centerHeight = centerHeight;
	}

	/** A sprite of the given size holding the nine parts; its own anchor is left as a sprite's. */
	public j_2 getFinalSprite(f_2 size) {
		f_2 imageSize = j_2.sprite(image).getContentSize();
		// Right border = width - left - centre: 40 - 6 - 28 = 6.
		float right = imageSize.a - left - centerWidth;
		float bottom = imageSize.b - top - centerHeight;
		// widths and heights of the three columns and rows as drawn (the middle ones stretch)
		float[] srcX = { 0, left, left + centerWidth };
		float[] srcW = { left, centerWidth, right };
		// Only the middle stretches. It clamps at 0 when the size is smaller than the two borders,
		// and the corners then keep their size.
		float[] dstW = { left, Math.max(0, size.a - left - right), right };
		// rows from the top of the image; drawn rows go from the bottom of the node up
		float[] srcY = { 0, top, top + centerHeight };
		float[] srcH = { top, centerHeight, bottom };
		float[] dstH = { top, Math.max(0, size.b - top - bottom), bottom };

		j_2 result = new j_2();
		result.setContentSize(size);
		// Rows are laid from the top of the node down, matching the image's rows from its top.
		float y = size.b;
		for (int row = 0; row < 3; row++) {
			y -= dstH[row];
			float x = 0;
			for (int col = 0; col < 3; col++) {
				// Zero-size parts are skipped, which also avoids dividing by zero in the scale.
				if (srcW[col] > 0 && srcH[row] > 0) {
					j_2 part = j_2.sprite(image, d_2.make(srcX[col], srcY[row], srcW[col], srcH[row]));
					part.setAnchorPoint(0, 0);
					part.setPosition(x, y);
					// Example: width 100 with 6-unit borders stretches the 28-wide middle to 88, a
					// scale of 88/28.
					part.setScaleX(dstW[col] / srcW[col]);
					part.setScaleY(dstH[row] / srcH[row]);
					result.addChild(part);
				}
				// x advances even past a skipped part, so the next column stays in place.
				x += dstW[col];
			}
		}
		return result;
	}
}
