package valtelor;

import java.util.Vector;

import vip.game.biggroup.GameBigOneScreen;

/**
 * The position that both chess boards (Cờ tướng and Cờ úp) query and move on: the 32 pieces, the
 * legality of a move, check and the end of a game. pieces[0..15] are colour 0 and pieces[16..31]
 * colour 1, each side in the order general, 2 guards, 2 elephants, 2 horses, 2 rooks, 2 cannons,
 * 5 pawns, so pieces[0] and pieces[16] are the generals. The pieces of ownSide (the colour this
 * client plays) stand at the bottom and have side 1; a square is a BoardRotation index.
 *
 * The server's board (setBoard): two bytes per piece in that order, the square as the player of
 * colour 0 sees it (0 for a piece taken) and the kind (getType, 0 to 6) of a piece face up, -1 for
 * a piece face down. A move (doMove): the two squares as the mover sees them and, in Cờ úp, the
 * kind the moving piece shows when it turns over and the kind of the piece it takes (-1 when the
 * server does not tell).
 */
public class ChessRules {

	// Kinds and starting squares of a side's 16 pieces, seen from the bottom of the board.
	private static final int[] startTypes = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 6, 6, 6 };
	/**
	 * In the order of startTypes. 0xc7 is rank 12, file 7, the middle of the bottom row; the pawns
	 * take rank 9, files 3 to 11 in steps of 2.
	 */
	private static final int[] startSquares = { 0xc7, 0xc6, 0xc8, 0xc5, 0xc9, 0xc4, 0xca, 0xc3,
			0xcb, 0xa4, 0xaa, 0x93, 0x95, 0x97, 0x99, 0x9b };

	public Piece[] pieces = new Piece[32];

	// The colour whose pieces stand at the bottom: the colour this client plays.
	public int ownSide;

	// Cờ úp (game 21): all pieces but the generals start face down, and a guard or an elephant,
	// once face up, is free of the palace and of the river.
	boolean covered;

	// The piece found giving check by the last isCheckMate.
	private Piece checkingPiece;

	// The moves made, for turnBack: {piece index, from, to, index of the piece taken or -1}.
	private Vector history = new Vector();

	// This client's own move that tryMove allowed, until a move comes to doMove: isCheckMate and
	// isEnd look at the position after it, so that the board can say whether it gives check or
	// ends the game when it sends it. The same four values as a history entry.
	private int[] tried;

	public ChessRules() {
		resetBoard();
	}

	/**
	 * Sets the pieces on their starting squares for a new game, ownSide at the bottom.
	 */
	public void resetBoard() {
		// covered is read from the selected table, so a table must be chosen before resetting.
		covered = GameBigOneScreen.selectedTableId == 21;
		for (int i = 0; i < pieces.length; i++) {
			int type = startTypes[i % 16];
			int square = startSquares[i % 16];
			// Generals (kind 0) are never face down; the other colour's squares are rotated to the
			// top.
			placePiece(i, covered && type != 0, type, i / 16 == ownSide ? square
					: BoardRotation.ROTATE(square));
		}
		history.removeAllElements();
		tried = null;
		checkingPiece = null;
	}

	/**
	 * Sets the pieces from the server's board of a game in play (see the class comment). flip
	 * says that this client plays colour 1, whose side is then turned to the bottom.
	 */
	public void setBoard(byte[] data, boolean flip) {
		covered = GameBigOneScreen.selectedTableId == 21;
		ownSide = flip ? 1 : 0;
		for (int i = 0; i < pieces.length; i++) {
			// & 0xff keeps squares above 127 positive: the byte of 0xc7 reads 199, not -57.
			int square = data[2 * i] & 0xff;
			int type = data[2 * i + 1];
			boolean covering = type < 0;
			// A face-down piece gets its starting kind as a placeholder; placePiece then sets
			// pieceType -1.
			placePiece(i, covering, covering ? startTypes[i % 16] : type,
					flip && square != 0 ? BoardRotation.ROTATE(square) : square);
			// Set after placePiece, which clears isDead.
			pieces[i].isDead = square == 0;
		}
		history.removeAllElements();
		tried = null;
		checkingPiece = null;
	}

	/**
	 * Puts piece i on the square, keeping the piece object when it is already of that kind and face;
	 * a face-down piece does not know its real kind (pieceType -1).
	 */
	private void placePiece(int i, boolean covering, int type, int square) {
		int color = i / 16;
		Piece piece = pieces[i];
		// A new object is needed when the face or the kind changed; otherwise the old one is
		// reused.
		if (piece == null || piece.hidden != covering || piece.getType() != type) {
			piece = Piece.createUPiece(color, covering, type);
			pieces[i] = piece;
		}
		piece.pieceType = covering ? -1 : type;
		piece.setSide(color == ownSide ? 1 : 0);
		piece.setLocation(square);
		piece.isDead = false;
	}

	/**
	 * The live piece on the square, or null.
	 */
	public Piece getPieceAt(int square) {
		// Dead pieces are skipped, so a taken piece's last square reads empty.
		for (int i = 0; i < pieces.length; i++) {
			Piece piece = pieces[i];
			if (!piece.isDead && piece.location == square)
				return piece;
		}
		return null;
	}

	private int indexOf(Piece piece) {
		for (int i = 0; i < pieces.length; i++) {
			if (pieces[i] == piece)
				return i;
		}
		return -1;
	}

	/**
	 * This client's move: true if the piece on from may go to to without leaving its general in
	 * check. The pieces stay where they are (the board sends their squares); the server sends the
	 * move back to doMove.
	 */
	public boolean tryMove(int from, int to) {
		// A refused move also forgets the last allowed one.
		tried = null;
		Piece piece = getPieceAt(from);
		// canMoveTo checks the piece's own way of moving; isLegal checks that its general is not
		// left in check.
		if (piece == null || !piece.canMoveTo(this, to) || !isLegal(piece, to))
			return false;
		Piece taken = getPieceAt(to);
		tried = new int[] { indexOf(piece), from, to, taken == null ? -1 : indexOf(taken) };
		return true;
	}

	/**
	 * Puts the move tryMove allowed on the squares, or takes it off again.
	 */
	private void makeTried(boolean on) {
		if (tried == null)
			return;
		// On puts the mover on to and the taken piece dead; off puts both back.
		pieces[tried[0]].location = on ? tried[2] : tried[1];
		if (tried[3] != -1)
			pieces[tried[3]].isDead = on;
	}

	public void doMove(int from, int to) {
		doMove(from, to, -1, -1);
	}

	/**
	 * Moves the piece on from to to, on the squares and on screen (Piece.moveToSquare). A face-down
	 * mover turns into revealedType; a face-down piece taken learns its kind from takenType, so that
	 * the taker can be told what it took.
	 */
	public void doMove(int from, int to, int revealedType, int takenType) {
		tried = null;
		Piece piece = getPieceAt(from);
		if (piece == null)
			return;
		int index = indexOf(piece);
		Piece taken = getPieceAt(to);
		if (piece.hidden)
			piece.pieceType = revealedType >= 0 ? revealedType : piece.getType();
		if (taken != null && taken.hidden)
			taken.pieceType = takenType;
		piece.moveToSquare(this, to, taken);
		// moveToSquare does nothing when the piece may not go there; a face-down piece is replaced
		// in pieces by the piece it turned into.
		Piece moved = pieces[index];
		if (moved.location != to)
			return;
		// pieceType follows the object now in pieces, which is face up after the move.
		moved.pieceType = moved.getType();
		int takenIndex = -1;
		if (taken != null) {
			taken.isDead = true;
			takenIndex = indexOf(taken);
		}
		// Only a move that landed enters history.
		history.addElement(new int[] { index, from, to, takenIndex });
	}

	/**
	 * Takes back the last count moves: the pieces go back to their squares and the pieces they
	 * took come back on the board.
	 */
	public void turnBack(int count) {
		tried = null;
		// Stops when history runs out, so a count above its size takes back everything.
		for (int i = 0; i < count && history.size() > 0; i++) {
			int[] move = (int[]) history.lastElement();
			history.removeElementAt(history.size() - 1);
			pieces[move[0]].setLocation(move[1]);
			if (move[3] != -1)
				pieces[move[3]].restore();
		}
	}

	/**
	 * True if the general of the colour is in check; getCheckingMatePiece then gives the piece
	 * that checks.
	 */
	public boolean isCheckMate(int color) {
		// The tried move is on only during the look, so the squares are unchanged afterwards.
		makeTried(true);
		checkingPiece = attacker(color);
		makeTried(false);
		return checkingPiece != null;
	}

	public Piece getCheckingMatePiece() {
		return checkingPiece;
	}

	/**
	 * True if the colour has no move left that keeps its general out of check (mate, and in
	 * Chinese chess also a stalemate, loses), or has lost its general.
	 */
	public boolean isEnd(int color) {
		makeTried(true);
		boolean end = !hasMove(color);
		makeTried(false);
		return end;
	}

	private boolean hasMove(int color) {
		// A side that has lost its general has no move.
		if (pieces[color * 16].isDead)
			return false;
		for (int i = color * 16; i < color * 16 + 16; i++) {
			Piece piece = pieces[i];
			if (piece.isDead)
				continue;
			int[] moves = piece.getAvailableMove(this);
			for (int j = 0; j < moves.length; j++) {
				// -1 fills the unused slots of a move list.
				if (moves[j] == -1 || !Piece.inBoard(moves[j]))
					continue;
				Piece target = getPieceAt(moves[j]);
				// Squares of its own pieces are skipped even when a piece lists them.
				if (target != null && target.getColor() == color)
					continue;
				if (isLegal(piece, moves[j]))
					return true;
			}
		}
		return false;
	}

	/**
	 * Makes the move on the squares, looks whether it leaves the mover's general in check, and
	 * takes it back.
	 */
	private boolean isLegal(Piece piece, int to) {
		int from = piece.location;
		Piece taken = getPieceAt(to);
		// Only location and isDead change, and both are put back before returning, so nothing
		// moves on screen.
		piece.location = to;
		if (taken != null)
			taken.isDead = true;
		boolean safe = attacker(piece.getColor()) == null;
		piece.location = from;
		if (taken != null)
			taken.isDead = false;
		return safe;
	}

	/**
	 * A piece of the other colour that can take the general of this colour, or null. The two
	 * generals may not face each other on a file with nothing between them, so a general facing
	 * it counts as checking it.
	 */
	private Piece attacker(int color) {
		Piece general = pieces[color * 16];
		if (general.isDead)
			return null;
		int square = general.location;
		for (int i = 0; i < pieces.length; i++) {
			Piece piece = pieces[i];
			if (piece.isDead || piece.getColor() == color)
				continue;
			// A general checks only by facing the other general; its own moves are not counted.
			if (piece.getType() == 0) {
				if (faces(piece, general))
					return piece;
				continue;
			}
			// Any listed move onto the general's square counts as check.
			int[] moves = piece.getAvailableMove(this);
			for (int j = 0; j < moves.length; j++) {
				if (moves[j] == square)
					return piece;
			}
		}
		return null;
	}

	private boolean faces(Piece general, Piece other) {
		if (BoardRotation.POS_X(general.location) != BoardRotation.POS_X(other.location))
			return false;
		// Walks the file between the two in steps of 16; when nothing stands between them,
		// including when they are adjacent, they face.
		for (int i = Math.min(general.location, other.location) + 16; i < Math.max(
				general.location, other.location); i += 16) {
			if (getPieceAt(i) != null)
				return false;
		}
		return true;
	}
}
