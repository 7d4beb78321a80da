package caro;

import app.board.TableOnlyBoard;

/**
 * The Caro board (game 1), which this client does not open (BoardScreen.isGameSupported(1) is
 * false); GameBigOneScreen.clearGameInstances releases it with the other boards.
 */
public class CaroBoard extends TableOnlyBoard {
	/**
	 * Never set in this class; clearInstance only resets it to null.
	 */
	private static CaroBoard instance;

	public static void clearInstance() {
		instance = null;
	}
}
