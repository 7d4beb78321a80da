// Stands for org.cocos2d.layers.CCColorLayer: a layer filled with a colour (kept, not drawn).
package n.a.f;

import n.a.m.k_2;

public class a_2 extends b_2 {
    protected k_2 color;

    protected a_2(k_2 color) {
        this.color = color;
    }

    /** A window-sized layer of the colour. */
    public static a_2 node(k_2 color) {
        return new a_2(color);
    }

    public static a_2 node(k_2 color, float width, float height) {
        a_2 layer = new a_2(color);
        layer.setContentSize(width, height);
        return layer;
    }
}
