package valtelor;

/**
 * Squares of the chess boards: an index into a 16 by 16 grid, square = rank * 16 + file, in which
 * the 9 by 10 points of Chinese chess take files 3 to 11 and ranks 3 to 12 (boardMask marks them
 * with 1). Rank 3 is the top of the screen and each player sees his own side at the bottom, so a
 * square sent by the other player is turned half round by ROTATE. POS_X and POS_Y give a point's
 * column (0 to 8) and row (0 to 9).
 */
public class BoardRotation {

	public static final int[] boardMask = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * The same point seen from the other side of the board: file 3 becomes 11 and rank 3 becomes
	 * 12, so 254 - square.
	 */
	public static int ROTATE(int square) {
		// Rank 3, file 3 is 51 and turns into 203, which is rank 12, file 11. Rotating twice gives
		// the square back.
		return 254 - square;
	}

	public static int POS_X(int square) {
		// The low four bits are the file: 0xc7 = 199 is file 7, column 4.
		return (square & 15) - 3;
	}

	public static int POS_Y(int square) {
		// The high bits are the rank: 0xc7 is rank 12, row 9, the bottom row.
		return (square >> 4) - 3;
	}
}
