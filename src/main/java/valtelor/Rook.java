/*
 * Rook piece that slides along a row or column. canMoveTo checks that every square strictly
 * between the two ends is empty, and getAvailableMove walks each of the four directions collecting
 * squares until canMoveTo refuses.
 */
package valtelor;

public class Rook extends Piece {

	public Rook(int c, boolean covering) {
		super(c, covering);
		initView(1, 4, 3, 3);
		location = 0;
		isDead = false;
	}

	private static int[] offsets = { -1, -16, 1, 16 };

	@Override
	public boolean canMoveTo(ChessRules rules, int toPos) {
		if (!inBoard(toPos))
			return false;

		Piece pieceAtToPos = rules.getPieceAt(toPos);
		if (pieceAtToPos != null && pieceAtToPos.getColor() == color)
			return false;

		if (BoardRotation.POS_X(toPos) == BoardRotation.POS_X(location)) {
			// Same column: indices differ by multiples of 16, so from 35 to 83 the squares checked
			// are 51 and 67.
			for (int i = Math.min(location, toPos) + 16; i < Math.max(location,
					toPos); i += 16) {
				if (rules.getPieceAt(i) != null)
					return false;
			}

			return true;
		}

		if (BoardRotation.POS_Y(toPos) == BoardRotation.POS_Y(location)) {
			// Same row: the squares in between are consecutive indices.
			for (int i = Math.min(location, toPos) + 1; i < Math.max(location,
					toPos); i++) {
				if (rules.getPieceAt(i) != null)
					return false;
			}

			return true;
		}

		return false;
	}

	@Override
	public int[] getAvailableMove(ChessRules rules) {
		int[] vt = new int[20];
		for (int i = 0; i < vt.length; i++)
			vt[i] = -1;

		int j = 0;
		for (int i = 0; i < offsets.length; i++) {
			int k = 1;
			// An enemy piece is itself accepted as a target, but the next square beyond it fails
			// the path check, so the walk stops just after the capture. Each direction takes at
			// most 9 steps.
			while (k < 10 && canMoveTo(rules, location + offsets[i] * k)) {
				vt[j] = location + offsets[i] * k;
				k++;
				j++;
			}
		}

		return vt;
	}

	@Override
	public String getPieceName() {
		return pieceType != -1 ? super
				.getPieceName() : "Xe";
	}

	@Override
	public int getType() {
		return 4;
	}
}
