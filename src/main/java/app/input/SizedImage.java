package app.input;

/**
 * A sprite sheet: the image file and the size of its frames, which MenuItemFactory cuts by row
 * and column.
 */
public class SizedImage {
	public String name;
	/**
	 * Size of one frame; the sheet is cut into a grid of frames this size.
	 */
	public float frameWidth;
	public float frameHeight;

	public SizedImage(String name, float frameWidth, float frameHeight) {
		this.name = name;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}
}
