// Stands for org.cocos2d.types.util.PoolHolder: the shared pools of points and rects.
package n.a.m.a;

import n.a.m.d_2;

public class c_2 {
    private static final c_2 instance = new c_2();
    private final n.a.n.c.c_2<n.a.m.c_2> points = new n.a.n.c.c_2<>(n.a.m.c_2::new);
    private final n.a.n.c.c_2<d_2> rects = new n.a.n.c.c_2<>(d_2::new);

    public static c_2 getInstance() {
        return instance;
    }

    public n.a.n.c.c_2<n.a.m.c_2> getCGPointPool() {
        return points;
    }

    public n.a.n.c.c_2<d_2> getCGRectPool() {
        return rects;
    }
}
