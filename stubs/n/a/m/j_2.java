// Stands for org.cocos2d.types.ccColor3B: an RGB colour, each part 0 to 255.
package n.a.m;

public class j_2 {
    public int r;
    public int g;
    public int b;

    public j_2(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public static j_2 ccc3(int r, int g, int b) {
        return new j_2(r, g, b);
    }
}
