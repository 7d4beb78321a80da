package valtelor;

/**
 * The cannon (Pháo): along a file or rank like the rook onto an empty point, and it takes only by
 * jumping exactly one piece (the screen) on the way.
 */
public class Cannon extends Piece {

	public Cannon(int c, boolean covering) {
		super(c, covering);
		initView(2, 2, 4, 1);
		// 0 lies off the board, as for a piece taken.
		location = 0;
		isDead = false;
	}

	/**
	 * Same 16-wide indexing as the other pieces: horizontal steps are 1 apart and vertical steps
	 * 16 apart.
	 */
	private static int[] offsets = { -1, -16, 1, 16 };

	@Override
	public boolean canMoveTo(ChessRules rules, int toPos) {
		if (!inBoard(toPos))
			return false;

		Piece pieceAtToPos = rules.getPieceAt(toPos);
		if (pieceAtToPos != null && pieceAtToPos.getColor() == color)
			return false;

		int step;
		// A same column means a vertical line (step 16), a same row a horizontal one (step 1). Its
		// own square was refused above, since it holds a piece of its colour.
		if (BoardRotation.POS_X(toPos) == BoardRotation.POS_X(location))
			step = 16;
		else if (BoardRotation.POS_Y(toPos) == BoardRotation.POS_Y(location))
			step = 1;
		else
			return false;

		// Pieces strictly between the two ends: none for a move, exactly one for a capture.
		int between = 0;
		// Walks from the lower square up, so the direction of the move does not matter.
		for (int i = Math.min(location, toPos) + step; i < Math.max(location,
				toPos); i += step) {
			if (rules.getPieceAt(i) != null)
				between++;
		}
		return pieceAtToPos == null ? between == 0 : between == 1;
	}

	@Override
	public int[] getAvailableMove(ChessRules rules) {
		// A cannon reaches at most 17 points (8 on its rank, 9 on its file); unused slots stay -1.
		int[] vt = new int[20];
		for (int i = 0; i < vt.length; i++)
			vt[i] = -1;

		int j = 0;
		for (int i = 0; i < offsets.length; i++) {
			// Unlike the rook's, the ray goes on past a piece it may not take, since a capture
			// lies beyond the screen; it ends at the board's edge.
			for (int k = 1; inBoard(location + offsets[i] * k); k++) {
				if (canMoveTo(rules, location + offsets[i] * k)) {
					vt[j] = location + offsets[i] * k;
					j++;
				}
			}
		}
		return vt;
	}

	@Override
	public String getPieceName() {
		// A piece of known kind takes Piece's name; with pieceType -1 it is shown as Pháo.
		return pieceType != -1 ? super.getPieceName() : "Ph\u00e1o";
	}

	@Override
	public int getType() {
		return 5;
	}
}
