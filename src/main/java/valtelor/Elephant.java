package valtelor;

import app.board.BoardScreen;

/**
 * The elephant (Tượng): two steps along a diagonal, blocked by a piece on the point between (its
 * eye). It stays on its own side of the river (rows 5 to 9 for side 1, 0 to 4 otherwise), except
 * an elephant turned face up in Cờ úp, which may cross.
 */
public class Elephant extends Piece {

	public Elephant(int c, boolean covering) {
		super(c, covering);
		initView(1, 3, 3, 2);
		location = 0;
		isDead = false;
	}

	private static int[] offsets = { -34, -30, 30, 34 };

	@Override
	public boolean canMoveTo(ChessRules rules, int toPos) {
		// While viewing, the answer comes from the piece's isViewing, not from the move rules.
		if (BoardScreen.isViewing()) {
			return isViewing();
		}

		if (!inBoard(toPos))
			return false;

		Piece pieceAtToPos = rules.getPieceAt(toPos);
		if (pieceAtToPos != null && pieceAtToPos.getColor() == color)
			return false;

		// The river limit holds for a hidden piece and in every game that is not Cờ úp. Only a
		// face-up piece in Cờ úp skips it.
		if (hidden || !rules.covered) {
			int y = BoardRotation.POS_Y(toPos);
			if (side == 1 ? y < 5 : y > 4)
				return false;
		}

		// The eye is half way: -17, -15, 15 or 17 from here.
		for (int i = 0; i < offsets.length; i++) {
			// Eye example: from 51, target 17 (offset -34) has its eye at 34, since -34 / 2 = -17.
			if (location + offsets[i] == toPos)
				return rules.getPieceAt(location + offsets[i] / 2) == null;
		}
		return false;
	}

	@Override
	public int[] getAvailableMove(ChessRules rules) {
		return getStepMoves(rules, offsets);
	}

	@Override
	public String getPieceName() {
		return pieceType != -1 ? super.getPieceName() : "T\u01b0\u1ee3ng";
	}

	@Override
	public int getType() {
		return 2;
	}
}
