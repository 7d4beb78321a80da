package app.board;

import java.util.Vector;

import n.a.h.h_2;
import n.a.m.c_2;

/**
 * A seat of the card boards whose seats stand round the table (Ba cây, Xì tố, Chắn and the seats
 * built on them): the avatar at getAvatarPos, the chat bubble opening away from the table's edge,
 * and the values of the seat's cards. It also knows where the seats of a five- and a six-seat
 * table stand.
 */
public class TableSeat extends SeatPlayerView {
	/** The values of the seat's cards, 100 for a card not known. */
	protected Vector cardValues = new Vector();

	public TableSeat() {
		super();
	}

	public TableSeat(int playerId, String playerName, byte tableType, byte rank, int chips, int avatarId,
			byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
	}

	/** Seat timerId of six: 1 (the user's) at the bottom, 2 and 3 on the right, 4 at the top, 5 and 6 on the left. */
	protected c_2 getSixSeatPos() {
		return sixSeatPos(timerId);
	}

	/** Seat timerId of five: the six seats without the one at the top, so its 4 and 5 are the six's 5 and 6. */
	protected c_2 getFiveSeatPos() {
		// Of five seats, 4 and 5 take the six's 5 (40, 232) and 6 (40, 120); 6 and above fall to
		// the origin.
		if (timerId >= 4) {
			return timerId <= 5 ? sixSeatPos(timerId + 1) : c_2.zero();
		}
		return sixSeatPos(timerId);
	}

	private static c_2 sixSeatPos(int seat) {
		switch (seat) {
		case 1:
			return c_2.make(130, 62);
		case 2:
			return c_2.make(440, 120);
		case 3:
			return c_2.make(440, 232);
		case 4:
			return c_2.make(240, 272);
		case 5:
			return c_2.make(40, 232);
		case 6:
			return c_2.make(40, 120);
		default:
			// An unknown seat stands at the origin.
			return c_2.zero();
		}
	}

	/** 34 on the right side, 33 on the left; between them 9 at the top and 17 at the bottom. */
	@Override
	public int getAlign() {
		c_2 p = getAvatarPos();
		// Seats at x 440 give 34 and those at x 40 give 33; of the middle ones, (240, 272) gives 9
		// and (130, 62) gives 17.
		if (p.a > 360) {
			return 34;
		}
		if (p.a < 120) {
			return 33;
		}
		return p.b > 220 ? 9 : 17;
	}

	/** The chat bubble opens beside the avatar, towards the middle of the table. */
	@Override
	public c_2 getMesageBoxPos() {
		c_2 p = getAvatarPos();
		// The bubble is 30 units inward: (440, 120) gives (410, 120).
		return p.a > 360 ? c_2.ccp(p.a - 30, p.b) : c_2.ccp(p.a + 30, p.b);
	}

	/** Shows the seat at its place, with its chat bubble and, for a bot, the owner mark. */
	@Override
	public void renderPlayer(h_2 layer, int zOrder, int tag) {
		super.renderPlayer(layer, zOrder, tag);
		avatarBg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		avatarBg.setPosition(getAvatarPos());
		if (isBot) {
			renderOwnerIcon(true);
		}
		chatBubble.setAlign(getAlign());
		chatBubble.setPos(getMesageBoxPos());
		setVisible(true);
	}

	/** Keeps values as the seat's card values, in place of those kept before. */
	protected synchronized void keepCardValues(int[] values) {
		// A new Vector, not a cleared one, so a list handed out earlier by getCardValues keeps its
		// values.
		cardValues = new Vector();
		for (int i = 0; i < values.length; i++) {
			cardValues.add(Integer.valueOf(values[i]));
		}
	}

	@Override
	public synchronized Vector getCardValues() {
		// The live list is returned, not a copy.
		return cardValues;
	}
}
