// Stands for org.cocos2d.types.util.CGPointUtil: helpers that change a CGPoint in place.
package n.a.m.a;

import n.a.m.c_2;

public class b_2 {
    public static void zero(c_2 p) {
        p.a = 0;
        p.b = 0;
    }
}
