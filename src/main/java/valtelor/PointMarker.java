package valtelor;

/**
 * A hint that marks a square the selected piece can go to (Piece.showAvailableMove places it); a
 * touch on it picks that square as the target. It is drawn from the free cell after the pieces in
 * the piece atlas (row 4, column 3).
 */
public class PointMarker extends Piece {

	/**
	 * Piece's no-argument constructor runs, so a marker has no color or covering.
	 */
	public PointMarker() {
		initView(4, 3, 4, 3);
	}
}
