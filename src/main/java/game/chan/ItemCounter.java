package game.chan;

/**
 * How many times a cước row of the xướng list is chosen (count) and how many times it may be
 * (max); ChanCaBoard.onULayerItemClick counts it up on each tap and back to 0 past max.
 */
public class ItemCounter {
	public int count;
	/**
	 * ULayer sets this to 0 for Xuông, 1 for a cước declared once and 4 for a counted one.
	 */
	public int max;

	public ItemCounter(int max) {
		this.max = max;
	}
}
