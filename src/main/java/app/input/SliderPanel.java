/*
 * A vertical slider whose thumb moves between minY and maxY and maps that height linearly onto an
 * integer between minValue and maxValue, shown in a number label above the track. init must run
 * first, since it creates the sprites, labels and bounds that updateCurrentValue, setRange and
 * resetSlider use. A touch either grabs the thumb and drags it or, when it lands in the track
 * area, makes the thumb jump to that height. Each move clamps the thumb and recomputes the value.
 */
package app.input;

import android.view.MotionEvent;

import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.g_2;
import n.a.h.j_2;
import n.a.m.c_2;
import utils.PositionUtil;
import vip.game.biggroup.GameBigOneScreen;

public class SliderPanel extends b_2 {
	j_2 backgroundSprite;
	j_2 thumbSprite;
	boolean dragging;
	g_2 valueLabel;
	float trackWidth = 0;
	float trackHeight = 0;

	// Maps the thumb's y position onto the value range
	private void updateCurrentValue(float posY) {
		// A degenerate range pins the value to minValue and avoids dividing by zero.
		if ((maxY <= minY) || (maxValue <= minValue))
			currentValue = minValue;
		else {
			if (posY >= maxY)
				currentValue = maxValue;
			else if (posY <= minY)
				currentValue = minValue;
			else {
				// Linear map truncated toward zero: with minY 4, maxY 154 and range 0 to 100, posY
				// 79 gives 100 * 75 / 150 = 50.
				currentValue = (int) ((maxValue - minValue) * (posY - minY)
						/ (maxY - minY)) + minValue;
			}
		}

		if (currentValue < minValue) {
			currentValue = minValue;
		}

		if (currentValue > maxValue) {
			currentValue = maxValue;
		}

		String strValue = String.valueOf(currentValue);
		valueLabel.setString(strValue + "/");

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (getVisible() == false)
			return false;

		// A range that can't be mapped rejects the touch outright.
		if (minValue == maxValue || minY == maxY)
			return false;

		float x = event.getX();
		float y = event.getY();

		c_2 pos = convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(x, y)));
		pos = GameBigOneScreen.convertToSDCoor(pos);
		n.a.m.d_2 r = thumbSprite.getBoundingBox();
		// The thumb's box is widened by touchMargin on each side to give a larger grab area;
		// dragging stays set until ccTouchesEnded.
		if (n.a.m.d_2.containsPoint(n.a.m.d_2.make(r.a.a - touchMargin,
				r.a.b - touchMargin, r.b.a + touchMargin * 2, r.b.b
						+ touchMargin * 2), pos))
			dragging = true;

		// A touch off the thumb but within the area from trackWidth and maxY plus labelOffset
		// jumps the thumb there, clamped to minY..maxY.
		if (!dragging && PositionUtil.checkInside(trackWidth, maxY
				+ labelOffset, pos)) {
			float temp = pos.b;

			if (temp > maxY)
				temp = maxY;
			if (temp < minY)
				temp = minY;
			thumbSprite
					.setPosition(c_2.ccp(thumbSprite.getPosition().a, temp));
			updateCurrentValue(temp);
		}

		// The touch is claimed only when it lies on the background, even if the thumb has moved.
		return n.a.m.d_2.containsPoint(backgroundSprite.getBoundingBox(),
				pos);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		dragging = false;
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		c_2 pos = convertToNodeSpace(n.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(x, y)));
		pos = GameBigOneScreen.convertToSDCoor(pos);
		c_2 temp = thumbSprite.getPosition();
		if (dragging) {
			// These checks overlap at the bounds: at exactly maxY or minY two of them run and set
			// the same result. Inside the range y is truncated to an int before mapping.
			if (pos.b <= maxY && pos.b >= minY) {
				thumbSprite.setPosition(c_2.ccp(temp.a, pos.b));
				updateCurrentValue((int) pos.b);
			}
			if (pos.b >= maxY) {
				thumbSprite.setPosition(c_2.ccp(temp.a, maxY));
				updateCurrentValue(maxY);
			}
			if (pos.b <= minY) {
				thumbSprite.setPosition(c_2.ccp(temp.a, minY));
				updateCurrentValue(minY);
			}
		}
		return true;
	}

	public float getValue() {
		return currentValue;
	}

	public void init() {
		d_2 bottomLabel;
		d_2 upperLabel;

		backgroundSprite = null;
		thumbSprite = null;
		valueLabel = null;
		dragging = false;
		setIsTouchEnabled(true);

		backgroundSprite = j_2.sprite("slider_bg.png");
		backgroundSprite.setAnchorPoint(0, 0);
		backgroundSprite.setPosition(0, 0);

		addChild(backgroundSprite);
		trackWidth = PositionUtil.getSpriteW(backgroundSprite);
		trackHeight = PositionUtil.getSpriteH(backgroundSprite);

		thumbSprite = j_2.sprite("slider_button.png");
		thumbSprite.setAnchorPoint(0, 0);
		thumbSprite
				.setPosition(
						trackWidth / 2
								- (PositionUtil.getSpriteW(thumbSprite) / 2), 0);
		addChild(thumbSprite);

		valueLabel = g_2
				.label("./0123456789", "number_images.png", 12, 20, '.');
		valueLabel.setAnchorPoint(0.5f, 0.0f);
		valueLabel.setScale(0.7f);
		valueLabel.setPosition(trackWidth / 2
				- ((valueLabel.getContentSize().a * GameBigOneScreen.designScale) / 2),
				trackHeight
						- ((valueLabel.getContentSize().b * GameBigOneScreen.designScale) / 2));
		addChild(valueLabel);

		// With labelOffset 20 the bounds come to 154 and 4, a travel of 150 units.
		maxY = 150 + 14 - (labelOffset * 0.5f);
		minY = 14 - (labelOffset * 0.5f);
		maxValue = 100;
		minValue = 0;
		// valueLabel has to exist already, because updateCurrentValue writes to it.
		updateCurrentValue(minValue);

		bottomLabel = d_2.makeLabel("0$", "Arial-BoldMT", 14);
		bottomLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		bottomLabel.setAnchorPoint(c_2.ccp(1, 0));
		bottomLabel.setPosition(c_2.ccp(0, minY));
		addChild(bottomLabel);

		upperLabel = d_2.makeLabel("100$", "Arial-BoldMT", 14);
		upperLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		upperLabel.setAnchorPoint(c_2.ccp(1, 0));
		upperLabel.setPosition(c_2.ccp(0, maxY));
		addChild(upperLabel);

		// setRange rewrites these two labels, so it works only after init.
		minLabel = bottomLabel;
		maxLabel = upperLabel;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, -1, true);
	}

	public void resetSlider() {
		// Moves the thumb to the bottom, which maps to minValue.
		thumbSprite.setPosition(thumbSprite.getPosition().a, minY);
		updateCurrentValue(minY);
	}

	public void setRange(int min, int max) {
		maxValue = max;
		minValue = min;

		minLabel.setString(String.valueOf(min) + "$");
		maxLabel.setString(String.valueOf(max) + "$");
		// The thumb stays where it is and its height is mapped onto the new range.
		updateCurrentValue(thumbSprite.getPosition().b);
	}

	public void showSlider() {
		setVisible(true);
		resetSlider();
	}

	public int minValue;
	public int maxValue;
	public float maxY;
	public float minY;
	public int currentValue;
	float touchMargin = 7;
	float labelOffset = 20;
	d_2 minLabel;
	d_2 maxLabel;
}
