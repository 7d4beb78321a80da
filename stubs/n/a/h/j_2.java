// Stands for org.cocos2d.nodes.CCSprite: a node showing (a rect of) a texture. Its content size is
// the texture rect's size: the whole image unless a texture rect or sprite frame narrows it.
// Colour and opacity are kept, not drawn.
package n.a.h;

import android.graphics.Bitmap;
import n.a.m.d_2;

public class j_2 extends h_2 {
    protected n.a.i.c_2 texture;
    protected d_2 rect = new d_2();
    protected n.a.m.j_2 color = n.a.m.j_2.ccc3(255, 255, 255);
    protected int opacity = 255;

    public j_2() {
        anchorPoint.a = 0.5f;
        anchorPoint.b = 0.5f;
    }

    /** A sprite of the whole image file in the assets. */
    public j_2(String file) {
        this();
        setTexture(new n.a.i.c_2(file));
    }

    public static j_2 sprite(String file) {
        return new j_2(file);
    }

    public static j_2 sprite(String file, d_2 textureRect) {
        j_2 s = new j_2(file);
        s.setTextureRect(textureRect);
        return s;
    }

    /** key names the image in upstream's texture cache; it may be null and is not used. */
    public static j_2 sprite(Bitmap bitmap, String key) {
        j_2 s = new j_2();
        s.setTexture(new n.a.i.c_2(bitmap));
        return s;
    }

    public static j_2 sprite(Bitmap bitmap) {
        return sprite(bitmap, null);
    }

    public static j_2 sprite(l_2 frame) {
        j_2 s = new j_2();
        s.setDisplayFrame(frame);
        return s;
    }

    private void setTexture(n.a.i.c_2 t) {
        texture = t;
        setTextureRect(d_2.make(0, 0, t.getWidth(), t.getHeight()));
    }

    public n.a.i.c_2 getTexture() {
        return texture;
    }

    public void setTextureRect(d_2 r) {
        rect = d_2.make(r.a.a, r.a.b, r.b.a, r.b.b);
        setContentSize(r.b.a, r.b.b);
    }

    public d_2 getTextureRect() {
        return d_2.make(rect.a.a, rect.a.b, rect.b.a, rect.b.b);
    }

    /**
     * The frame's offset is ignored; cocos2d's sprite also applies it.
     */
    public void setDisplayFrame(l_2 frame) {
        texture = frame.texture;
        setTextureRect(frame.rect);
    }

    /** The frame the sprite shows now (its texture and texture rect). */
    public l_2 displayedFrame() {
        return l_2.frame(texture, rect, n.a.m.c_2.zero());
    }

    public void setColor(n.a.m.j_2 c) {
        color = c;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    public int getOpacity() {
        return opacity;
    }
}
