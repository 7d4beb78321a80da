// Stands for org.cocos2d.types.CGSize: a is width, b is height.
package n.a.m;

public class f_2 {
    public float a;
    public float b;

    public f_2() {
    }

    public f_2(float w, float h) {
        a = w;
        b = h;
    }

    public static f_2 make(float w, float h) {
        return new f_2(w, h);
    }

    public static f_2 zero() {
        return new f_2();
    }

    public float getWidth() {
        return a;
    }
}
