/*
 * Pawn piece that steps one square at a time on squares indexed 16 per row: canMoveTo applies
 * side-dependent forward and sideways rules, and getAvailableMove collects the squares that pass
 * into a four-slot array.
 */
package valtelor;

import app.board.BoardScreen;

public class Pawn extends Piece {

	public Pawn(int c, boolean covering) {
		super(c, covering);
		initView(2, 3, 4, 2);
		location = 0;
		isDead = false;
	}

	private static int[] offsets = { -1, 16, 1, -16 };

	@Override
	public boolean canMoveTo(ChessRules rules, int toPos) {
		boolean isMove = false;
		// While the board is in viewing mode the answer depends only on viewingState, before any
		// square or colour check.
		if (BoardScreen.isViewing()) {
			return isViewing();
		}

		if (!inBoard(toPos))
			return false;

		Piece pieceAtToPos = rules.getPieceAt(toPos);
		if (pieceAtToPos != null && pieceAtToPos.getColor() == color)
			return false;

		// Offset index 1 is +16 and index 3 is -16. Side 1 may never take +16, may always take
		// -16, and may step sideways only onto rows 4 or lower. The other side mirrors this and
		// steps sideways only onto rows 5 or higher, so side 1 moving -1 onto row 6 falls through
		// and gets false.
		for (int i = 0; i < offsets.length; i++) {
			int offset = offsets[i];
			if (location + offset == toPos) {
				int y = BoardRotation.POS_Y(toPos);
				if (side == 1) {

					if (i == 1)
						return false;
					if (i == 3)
						return true;
					if (y <= 4)
						return true;
				}
				else {
					if (i == 3)
						return false;
					if (i == 1)
						return true;
					if (y >= 5)
						return true;
				}
			}
		}
		return isMove;
	}

	@Override
	public int[] getAvailableMove(ChessRules rules) {
		int[] vt = new int[4];
		for (int i = 0; i < vt.length; i++)
			vt[i] = -1;

		int j = 0;
		for (int i = 0; i < offsets.length; i++) {

			if (canMoveTo(rules, location + offsets[i])) {
				vt[j] = location + offsets[i];
				j++;
			}
		}

		return vt;
	}

	@Override
	public String getPieceName() {
		return pieceType != -1 ? super
				.getPieceName() : "T\u1ed1t";
	}

	@Override
	public int getType() {
		return 6;
	}

}
