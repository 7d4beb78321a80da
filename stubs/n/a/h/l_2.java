// Stands for org.cocos2d.nodes.CCSpriteFrame: a rect of a texture (and an offset, kept unused).
package n.a.h;

import n.a.m.c_2;
import n.a.m.d_2;

public class l_2 {
    final n.a.i.c_2 texture;
    final d_2 rect;
    final c_2 offset;

    protected l_2(n.a.i.c_2 texture, d_2 rect, c_2 offset) {
        this.texture = texture;
        this.rect = d_2.make(rect.a.a, rect.a.b, rect.b.a, rect.b.b);
        this.offset = offset;
    }

    public static l_2 frame(n.a.i.c_2 texture, d_2 rect, c_2 offset) {
        return new l_2(texture, rect, offset);
    }
}
