package valtelor;

/**
 * The horse (Mã): one step along a file or rank and then one diagonally outward, blocked by a
 * piece on the point of the first step (its leg).
 */
public class Horse extends Piece {

	public Horse(int c, boolean covering) {
		super(c, covering);
		initView(2, 1, 3, 4);
		location = 0;
		isDead = false;
	}

	/**
	 * The eight targets and, at the same index, the leg each passes: two rows up or down pass the
	 * point above or below (-16, 16), two files left or right the point beside (-1, 1).
	 */
	private static int[] offsets = { -33, -31, 31, 33, -18, 14, -14, 18 };
	/**
	 * Example: offset -33 is two rows back (-32) and one file left (-1). Its leg, -16, is the
	 * point one row back.
	 */
	private static int[] legs = { -16, -16, 16, 16, -1, -1, 1, 1 };

	@Override
	public boolean canMoveTo(ChessRules rules, int toPos) {
		if (!inBoard(toPos))
			return false;

		Piece pieceAtToPos = rules.getPieceAt(toPos);
		if (pieceAtToPos != null && pieceAtToPos.getColor() == color)
			return false;

		for (int i = 0; i < offsets.length; i++) {
			// A blocked leg rejects the move at once. No other offset can reach the same target.
			if (location + offsets[i] == toPos)
				return rules.getPieceAt(location + legs[i]) == null;
		}
		return false;
	}

	@Override
	public int[] getAvailableMove(ChessRules rules) {
		return getStepMoves(rules, offsets);
	}

	@Override
	public String getPieceName() {
		return pieceType != -1 ? super.getPieceName() : "M\u00e3";
	}

	@Override
	public int getType() {
		return 3;
	}
}
