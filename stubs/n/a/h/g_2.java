// Stands for org.cocos2d.nodes.CCLabelAtlas: a text drawn with the characters of a char-map image
// (each itemWidth x itemHeight, starting at startChar). It keeps its text; its size is
// length * itemWidth by itemHeight.
package n.a.h;

public class g_2 extends h_2 {
    protected String text = "";
    protected final String charMapFile;
    protected final int itemWidth;
    protected final int itemHeight;
    protected final char startChar;
    protected n.a.m.j_2 color = n.a.m.j_2.ccc3(255, 255, 255);

    protected g_2(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        this.charMapFile = charMapFile;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.startChar = startChar;
        setString(text);
    }

    public static g_2 label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        return new g_2(text, charMapFile, itemWidth, itemHeight, startChar);
    }

    public void setString(CharSequence s) {
        text = s == null ? "" : s.toString();
        setContentSize(text.length() * itemWidth, itemHeight);
    }

    public String getString() {
        return text;
    }

    /**
     * Kept only; cocos2d tints the characters with it.
     */
    public void setColor(n.a.m.j_2 c) {
        color = c;
    }
}
