// Stands for org.cocos2d.types.CGRect: a is origin (a CGPoint), b is size (a CGSize).
package n.a.m;

public class d_2 {
    public c_2 a = new c_2();
    public f_2 b = new f_2();

    public d_2() {
    }

    public static d_2 make(float x, float y, float w, float h) {
        d_2 r = new d_2();
        r.set(x, y, w, h);
        return r;
    }

    public void set(float x, float y, float w, float h) {
        a.a = x;
        a.b = y;
        b.a = w;
        b.b = h;
    }

    /** True when p lies in the rect: left and bottom edges included, right and top excluded. */
    public static boolean containsPoint(d_2 r, c_2 p) {
        return p.a >= r.a.a && p.b >= r.a.b && p.a < r.a.a + r.b.a && p.b < r.a.b + r.b.b;
    }
}
