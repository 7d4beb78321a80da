package valtelor;

import app.board.BoardScreen;

/**
 * The general (Tướng): one step along a file or rank, never out of its own palace, the files 3 to
 * 5 of the three rows nearest its side's edge (rows 7 to 9 for side 1, at the bottom).
 */
public class General extends Piece {

	public General(int c, boolean covering) {
		super(c, covering);
		initView(1, 1, 2, 4);
		location = 0;
		isDead = false;
	}

	private static int[] offsets = { -1, -16, 1, 16 };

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

		// Unlike Guard and Elephant, the palace limit holds whether or not the piece is hidden.
		int x = BoardRotation.POS_X(toPos);
		int y = BoardRotation.POS_Y(toPos);
		if (x < 3 || x > 5)
			return false;
		if (side == 1 ? y < 7 : y > 2)
			return false;

		// Offsets of ±16 step one rank and ±1 one file, so only an orthogonal single step matches.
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
		return pieceType != -1 ? super.getPieceName() : "T\u01b0\u1edbng";
	}

	@Override
	public int getType() {
		return 0;
	}
}
