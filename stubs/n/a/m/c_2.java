// Stands for org.cocos2d.types.CGPoint: a is x, b is y.
package n.a.m;

public class c_2 {
    public float a;
    public float b;

    public c_2() {
    }

    public c_2(float x, float y) {
        a = x;
        b = y;
    }

    public static c_2 ccp(float x, float y) {
        return new c_2(x, y);
    }

    public static c_2 make(float x, float y) {
        return new c_2(x, y);
    }

    public static c_2 zero() {
        return new c_2();
    }

    public static float ccpDistance(c_2 p, c_2 q) {
        return (float) Math.hypot(p.a - q.a, p.b - q.b);
    }
}
