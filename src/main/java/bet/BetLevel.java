package bet;

/**
 * One step of the bet ranges (GameBigOneScreen.betRanges): the user level and the bet amount that
 * starts that level's range.
 */
public class BetLevel {
	public int level;
	/**
	 * The lowest bet in this level's range.
	 */
	public int amount;

	public BetLevel(int level, int amount) {
		this.level = level;
		this.amount = amount;
	}
}
