package valtelor;

import app.board.BoardScreen;

/**
 * The guard (Sĩ): one step along a diagonal. It keeps to its own palace (files 3 to 5, rows 7 to 9
 * for side 1, 0 to 2 otherwise), except a guard turned face up in Cờ úp, which may go anywhere.
 */
public class Guard extends Piece {

	public Guard(int c, boolean covering) {
		super(c, covering);
		initView(1, 2, 3, 1);
		location = 0;
		isDead = false;
	}

	private static int[] offsets = { -17, -15, 15, 17 };

	@Override
	public boolean canMoveTo(ChessRules rules, int toPos) {
		if (BoardScreen.isViewing()) {
			return isViewing();
		}

		if (!inBoard(toPos))
			return false;

		Piece pieceAtToPos = rules.getPieceAt(toPos);
		if (pieceAtToPos != null && pieceAtToPos.getColor() == color)
			return false;

		// The palace limit holds for a hidden guard and in every game that is not Cờ úp.
		if (hidden || !rules.covered) {
			int x = BoardRotation.POS_X(toPos);
			int y = BoardRotation.POS_Y(toPos);
			if (x < 3 || x > 5)
				return false;
			if (side == 1 ? y < 7 : y > 2)
				return false;
		}

		// Each offset is ±16 ± 1, one rank and one file together, which makes a single diagonal
		// step.
		for (int i = 0; i < offsets.length; i++) {
			if (location + offsets[i] == toPos)
				return true;
		}
		return false;
	}

	@Override
	public int[] getAvailableMove(ChessRules rules) {
		return getStepMoves(rules, offsets);
	}

	@Override
	public String getPieceName() {
		return pieceType != -1 ? super.getPieceName() : "S\u1ef9";
	}

	@Override
	public int getType() {
		return 1;
	}
}
