package valtelor;

import app.board.BoardScreen;
import app.board.CountdownTimer;
import app.board.SeatPlayerView;
import chess.ChessBoardLayer;
import n.a.h.h_2;
import n.a.m.c_2;
import vip.game.biggroup.GameBigOneScreen;

/**
 * A seat at the chess boards (Cờ tướng and Cờ úp): two seats on the right of the board, this
 * client's (seat 1) beside the lower clock and the opponent's (seat 3) beside the upper one.
 * SeatPlayerView draws it with the chess avatar frame.
 */
public class PlayerInfo extends SeatPlayerView {

	public PlayerInfo() {
	}

	public PlayerInfo(int playerId, String playerName, byte tableType, byte rank, int chips,
			int avatarId, byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
		// A move must be made within a minute, the two-digit turn countdown of the boards.
		timeLimit = 60;
	}

	/**
	 * Chat bubbles open to the left, over the board; the rank stars and the balance sit on the
	 * avatar's left.
	 */
	@Override
	public int getAlign() {
		return 34;
	}

	@Override
	public c_2 getAvatarPos() {
		c_2 pos = c_2.zero();
		// Only seats 1 and 3 are placed. Any other timerId leaves the avatar at the origin.
		switch (timerId) {
		case 1:
			pos = c_2.make(365, 108);
			break;
		case 3:
			pos = c_2.make(365, 236);
			break;
		default:
			break;
		}
		return pos;
	}

	@Override
	protected c_2 getMesageBoxPos() {
		float w = avatarBg.getContentSize().a * GameBigOneScreen.designScale;
		// The bubble anchor sits 10 units inside the avatar's scaled left edge. Width 80 at scale
		// 1 puts it 30 left of centre.
		return c_2.ccp(getPlayerPostion().a - w / 2 + 10, getPlayerPostion().b);
	}

	@Override
	public void renderPlayer(h_2 layer, int zOrder, int tag) {
		super.renderPlayer(layer, zOrder, tag);
		// A centred anchor makes the avatar's middle land on getAvatarPos.
		avatarBg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		avatarBg.setPosition(getAvatarPos());
		if (isBot)
			renderOwnerIcon(true);
		chatBubble.setAlign(getAlign());
		chatBubble.setPos(getMesageBoxPos());
		setVisible(true);
		// the turn countdown ticks only inside the running board (BankerCardBoard holds it the same way)
		CountdownTimer.getInstance().removeFromParentAndCleanup(false);
		layer.addChild(CountdownTimer.getInstance());
	}

	/** The turn countdown's ticks, through the seat whose turn it is, run the board's clocks. */
	@Override
	public void onTimerTick(int timerId, float elapsedTime) {
		super.onTimerTick(timerId, elapsedTime);
		// Every seat gets each tick. Only the seat whose timerId matches drives the board clock,
		// and the elapsed time is cut to whole seconds.
		if (this.timerId != timerId)
			return;
		BoardScreen board = BoardScreen.getCurrentBoardScreen();
		if (board instanceof ChessBoardLayer)
			((ChessBoardLayer) board).onClockTick((int) elapsedTime);
		else if (board instanceof ChineseChessBoard)
			((ChineseChessBoard) board).onClockTick((int) elapsedTime);
	}
}
