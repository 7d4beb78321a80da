// Stands for org.cocos2d.nodes.CCLabel: a sprite showing a text. It keeps its text; with no
// drawing its size is estimated from the text (a character is 0.55 of the font size wide, a line
// 1.2 of it high), unless the label was made with fixed dimensions, which it then keeps.
package n.a.h;

import n.a.m.f_2;

public class d_2 extends j_2 {
    protected String text = "";
    protected final String fontName;
    protected final float fontSize;
    protected final f_2 dimensions;
    protected final n.a.h.f_2 alignment;

    protected d_2(String text, f_2 dimensions, n.a.h.f_2 alignment, String fontName, float fontSize) {
        this.dimensions = dimensions;
        this.alignment = alignment;
        this.fontName = fontName;
        this.fontSize = fontSize;
        if (dimensions != null) {
            setContentSize(dimensions.a, dimensions.b);
        }
        setString(text);
    }

    public static d_2 makeLabel(String text, String fontName, float fontSize) {
        return new d_2(text, null, n.a.h.f_2.CENTER, fontName, fontSize);
    }

    public static d_2 makeLabel(String text, f_2 dimensions, n.a.h.f_2 alignment, String fontName, float fontSize) {
        return new d_2(text, f_2.make(dimensions.a, dimensions.b), alignment, fontName, fontSize);
    }

    public static d_2 makeLabel(String text, float width, float height, n.a.h.f_2 alignment, String fontName,
            float fontSize) {
        return new d_2(text, f_2.make(width, height), alignment, fontName, fontSize);
    }

    public void setString(CharSequence s) {
        text = s == null ? "" : s.toString();
        if (dimensions == null) {
            String[] lines = text.split("\n", -1);
            int longest = 0;
            for (String line : lines) {
                longest = Math.max(longest, line.length());
            }
            // An estimate only; cocos2d measures the rendered text.
            setContentSize(longest * 0.55f * fontSize, lines.length * 1.2f * fontSize);
        }
    }

    public String getString() {
        return text;
    }

    /** The text cut (ending in "...") so that it fits maxWidth at the given font size. */
    public static String adaptTextByWidth(String text, int maxWidth, String fontName, int fontSize) {
        if (text == null || text.length() * 0.55f * fontSize <= maxWidth) {
            return text;
        }
        int n = text.length();
        while (n > 0 && (n + 3) * 0.55f * fontSize > maxWidth) {
            n--;
        }
        return text.substring(0, n) + "...";
    }
}
