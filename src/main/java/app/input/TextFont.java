package app.input;

/**
 * A font by name and size, as the rich text widgets measure their lines with it.
 */
public class TextFont {
	public String name;
	public int size;

	public TextFont(String name, int size) {
		this.name = name;
		this.size = size;
	}

	/** The height of one line of text: that of a one-line label in this font. */
	public int lineHeight() {
		// Makes a new label on every call, and the height is cut to whole units.
		return (int) n.a.h.d_2.makeLabel("A", name, size).getContentSize().b;
	}
}
