// Stands for org.cocos2d.actions.CCProgressTimer: a node showing part of a sprite by a percentage.
// With no drawing, a bar type (2 to 5) narrows the inner sprite's texture rect to the shown part;
// the radial types (0, 1) only keep the percentage.
package org.cocos2d.actions;

import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.d_2;
import n.a.m.f_2;

public class CCProgressTimer extends h_2 {
    public static final int kCCProgressTimerTypeRadialCCW = 0;
    public static final int kCCProgressTimerTypeRadialCW = 1;
    public static final int kCCProgressTimerTypeHorizontalBarLR = 2;
    public static final int kCCProgressTimerTypeHorizontalBarRL = 3;
    public static final int kCCProgressTimerTypeVerticalBarBT = 4;
    public static final int kCCProgressTimerTypeVerticalBarTB = 5;

    protected final j_2 sprite;
    protected final float fullWidth, fullHeight;
    protected int type = kCCProgressTimerTypeRadialCCW;
    protected float percentage;

    protected CCProgressTimer(String file) {
        sprite = j_2.sprite(file);
        f_2 size = sprite.getContentSize();
        fullWidth = size.a;
        fullHeight = size.b;
        sprite.setAnchorPoint(0, 0);
        sprite.setPosition(0, 0);
        addChild(sprite);
        setContentSize(fullWidth, fullHeight);
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCProgressTimer progress(String file) {
        return new CCProgressTimer(file);
    }

    public j_2 getSprite() {
        return sprite;
    }

    public int getType() {
        return type;
    }

    public void setType(int t) {
        type = t;
        apply();
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float p) {
        percentage = Math.max(0, Math.min(100, p));
        apply();
    }

    private void apply() {
        float f = percentage / 100f;
        float w = fullWidth, h = fullHeight, x = 0, y = 0;
        switch (type) {
            case kCCProgressTimerTypeHorizontalBarLR: w = fullWidth * f; break;
            case kCCProgressTimerTypeHorizontalBarRL: w = fullWidth * f; x = fullWidth - w; break;
            case kCCProgressTimerTypeVerticalBarBT: h = fullHeight * f; y = fullHeight - h; break;
            case kCCProgressTimerTypeVerticalBarTB: h = fullHeight * f; break;
            default: break;
        }
        // texture rects count y from the image's top; the shown part stays where it is in the bar
        sprite.setTextureRect(d_2.make(x, y, w, h));
        sprite.setPosition(x, fullHeight - y - h);
    }
}
