/*
 * Base node for board pieces. createUPiece maps type codes 0 to 6 to subclasses, which override
 * canMoveTo and getAvailableMove. The location field is a square index decoded by
 * BoardRotation.POS_X and POS_Y. moveToSquare checks legality, animates the node and, for a
 * face-down piece, swaps in a face-up replacement in the ChineseChessBoard singleton. onMoveFinish
 * then runs at the end of the animation to remove the captured piece and put the replacement on
 * screen.
 */
package valtelor;

import java.util.Vector;

import app.board.BoardScreen;
import app.board.SoundManager;
import app.input.SizedImage;
import utils.MenuItemFactory;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import n.a.a.b.b_2;
import n.a.a.b.d_2;
import n.a.a.d.h_2;
import n.a.a.d.l_2;
import vip.game.biggroup.GameBigOneScreen;

public class Piece extends n.a.h.h_2 {

	public Piece() {
	}

	public Piece(int color, boolean covering) {
		this.color = color;
		this.hidden = covering;
		selected = false;
	}

	/**
	 * Any code outside 0 to 6 yields null.
	 */
	public static Piece createUPiece(int color, boolean covering, int pieceType) {
		Piece p = null;
		switch (pieceType) {
		case 0:
			p = new General(color, covering);
			break;
		case 1:
			p = new Guard(color, covering);
			break;
		case 2:
			p = new Elephant(color, covering);
			break;
		case 3:
			p = new Horse(color, covering);
			break;
		case 4:
			p = new Rook(color, covering);
			break;
		case 5:
			p = new Cannon(color, covering);
			break;
		case 6:
			p = new Pawn(color, covering);
			break;
		}
		return p;
	}

	protected j_2 sprite;

	// vi tri
	protected int location;
	// Ben
	protected int side;
	protected int color;
	// Loai
	protected int pieceType;
	// Co an
	public boolean isDead = false;
	public boolean selected = false;
	protected float opacity = 0.5f;
	// face-down piece
	protected boolean hidden;

	public static boolean inBoard(int p) {
		// squares marked 1 belong to the board
		if (p >= 0 && p < BoardRotation.boardMask.length) {
			if (BoardRotation.boardMask[p] == 1)
				return true;
		}
		return false;
	}

	public boolean canMoveTo(ChessRules rules, int toPos) {
		return false;
	}

	public int convertXYtoSQ() {
		return 0;
	}

	public void dead() {
		isDead = true;
		setVisible(false);
		ChineseChessBoard.getInstance().explodeAt(this);
	}

	public int[] getAvailableMove(ChessRules rules) {
		return null;
	}

	public c_2 getBoardCoordinate() {
		// Each column adds 32.1 to x and each row takes 30.5 from y, so higher row numbers sit
		// lower on screen.
		return c_2.make(32.1f * BoardRotation.POS_X(location)
				+ ChineseChessBoard.boardCenter.a - 295f / 2 + 19.0f, 315f
				- (30.5f * BoardRotation.POS_Y(location)
						+ ChineseChessBoard.boardCenter.b - 315f / 2 + 14));
	}

	public int getColor() {
		return color;
	}

	public int getLocation() {
		return location;
	}

	public String getPieceName() {
		switch (pieceType) {
		case 0:
			return "T\u01b0\u1edbng";
		case 1:
			return "S\u1ef9";
		case 2:
			return "T\u01b0\u1ee3ng";
		case 3:
			return "M\u00e3";
		case 4:
			return "Xe";
		case 5:
			return "Ph\u00e1o";
		case 6:
			return "T\u1ed1t";
		}
		return "";
	}

	public int getType() {
		return 0;
	}

	public void initView(int line, int row, int y, int x) {
		// Atlas cells are 32 by 32. Colour 1 uses the (line, row) cell and other colours use (y,
		// x). A face-down piece instead shows the left half of coup_piece_up.png for colour 1 and
		// the right half otherwise.
		SizedImage score = new SizedImage("coup_piece_alas.png", 32, 32);
		if (color == 1) {
			if (hidden) {
				sprite = j_2.sprite("coup_piece_up.png");
				float width = sprite.getContentSize().a / 2;
				float height = sprite.getContentSize().b;
				sprite.setTextureRect(n.a.m.d_2.make(0, 0, width, height));
			} else {
				sprite = MenuItemFactory.createSpriteFromAtlas(score, line, row);
			}
		} else {
			if (hidden) {
				sprite = j_2.sprite("coup_piece_up.png");
				float width = sprite.getContentSize().a / 2;
				float height = sprite.getContentSize().b;
				sprite.setTextureRect(n.a.m.d_2.make(width, 0, width, height));
			} else
				sprite = MenuItemFactory.createSpriteFromAtlas(score, y, x);
		}
		// The sprite is anchored at its corner and the node takes its size, so the sprite fills
		// the node while the node itself is positioned by its centre.
		sprite.setAnchorPoint(0, 0);
		this.setContentSize(sprite.getContentSize());
		this.addChild(sprite);
		this.setAnchorPoint(0.5f, 0.5f);
	}

	protected boolean isViewing() {
		return (BoardScreen.viewingState != -1);
	}

	public void moveToSquare(ChessRules rules, int toPos, Piece killer) {
		if (!canMoveTo(rules, toPos))
			return;

		// Duration is the straight-line distance in squares divided by 10: dx 3 and dy 4 give 5
		// squares and 0.5 seconds.
		float dx = Math.abs(BoardRotation.POS_X(location)
				- BoardRotation.POS_X(toPos));
		float dy = Math.abs(BoardRotation.POS_Y(location)
				- BoardRotation.POS_Y(toPos));
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		float time = distance / (10);
		// The location must change before getBoardCoordinate is called below, otherwise the
		// animation would target the old square.
		setLocation(toPos);
		Piece revealed = null;
		// A face-down piece gets a face-up twin of the same colour and type at the new square. It
		// replaces this piece in the board's list now, and on screen only in onMoveFinish.
		if (hidden) {
			revealed = Piece.createUPiece(color, false, pieceType);
			revealed.location = location;
			revealed.side = side;
			int index = ChineseChessBoard.getInstance().getPieceIndex(this);
			if (index != -1) {
				ChineseChessBoard.getInstance().setPieceAtIndex(index, revealed);

			}
		}
		// Element order (captured piece, then replacement) must match the reads in onMoveFinish.
		Vector data = new Vector();
		data.add(killer);
		data.add(revealed);
		n.a.a.c.c_2 call = n.a.a.c.c_2.action(this, "onMoveFinish", data);
		h_2 moveAction = h_2
				.action(time, getBoardCoordinate());
		// The move is wrapped in one of two 5.0 actions depending on whether something is
		// captured, then followed by the callback.
		runAction(l_2.actions(killer != null ? b_2.action_3(
				moveAction, 5.0f) : d_2.action_3(
				moveAction, 5.0f), call));
		SoundManager.playSound(23);

	}

	public void onMoveFinish(Object obj, Object dataObj) {
		Vector data = (Vector) dataObj;
		// The piece passed as killer is the one removed: dead hides it and triggers the explosion.
		Piece killer = (Piece) data.get(0);
		Piece revealed = (Piece) data.get(1);
		if (killer != null) {
			// A board message naming the captured piece is posted only when that piece was
			// face-down and its type is not -1.
			if (killer.hidden
					&& killer.pieceType != -1) {
				ChineseChessBoard.getInstance().addBoardMessage(
						GameBigOneScreen.userInfo.userId,
						"\u0102n qu\u00e2n " + killer.getPieceName());
			}
			killer.dead();

			SoundManager.playSound(24);
		} else {
			SoundManager.playSound(18);
		}

		// The face-up replacement takes this node's position and z-order under tag 2010. This node
		// is then removed and cleaned up, so nothing should use it afterwards.
		if (hidden) {
			c_2 pos = getPosition();
			revealed.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
			revealed.setPosition(pos);
			getParent().addChild(revealed, getZOrder(),
					2010);
			this.removeFromParentAndCleanup(true);
		}
		ChineseChessBoard.getInstance().setClickVisibleAt(this);

	}

	public n.a.m.d_2 rect() {
		c_2 pos = getPositionRef();
		c_2 anchorPoint = getAnchorPointRef();
		f_2 s = getContentSizeRef();
		// Gives the bounds in parent coordinates: position 100,50 with size 32x32 and anchor 0.5
		// gives the rect 84,34,32,32.
		return n.a.m.d_2.make(pos.a - s.a * anchorPoint.a, pos.b - s.b
				* anchorPoint.b, s.a, s.b);
	}

	public void rect(n.a.m.d_2 rect) {
		c_2 pos = getPositionRef();
		c_2 anchorPoint = getAnchorPointRef();
		f_2 s = getContentSizeRef();
		// Same bounds as rect() but written into the caller's object instead of a new one.
		rect.set(pos.a - s.a * anchorPoint.a,
				pos.b - s.b * anchorPoint.b, s.a, s.b);
	}

	public void restore() {
		// Reverses the flag and visibility set by dead; it does not undo the explosion.
		isDead = false;
		setVisible(true);
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public void setSide(int side) {
		this.side = side;
	}

	/**
	 * Fills marker i for each slot i of the move array that does not hold -1, so buffers needs at
	 * least as many entries as the array.
	 */
	public void showAvailableMove(ChessRules rules, PointMarker[] buffers) {
		int[] j = getAvailableMove(rules);
		for (int i = 0; i < j.length; i++) {
			if (j[i] == -1)
				continue;
			PointMarker marker = buffers[i];
			// The marker's screen position comes from its own board coordinate once its location
			// is set. Markers whose slots hold -1 are left as they were.
			marker.setLocation(j[i]);
			marker.setPosition(marker.getBoardCoordinate());
			marker.setVisible(true);

		}
	}


	/** The squares one offset away that canMoveTo allows, first in the array; unused slots stay -1. */
	protected int[] getStepMoves(ChessRules rules, int[] offsets) {
		int[] vt = new int[offsets.length];
		java.util.Arrays.fill(vt, -1);
		int j = 0;
		for (int i = 0; i < offsets.length; i++) {
			// Matches are packed from the front, so slot j differs from offset index i whenever an
			// earlier offset was refused.
			if (canMoveTo(rules, location + offsets[i]))
				vt[j++] = location + offsets[i];
		}
		return vt;
	}
}
