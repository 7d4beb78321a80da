package app.board;

import n.a.h.h_2;

/**
 * A seat's menu layer on the board: it holds the seat's chat bubble and win-order icon above the
 * cards, and which of the seat's menu items are enabled (first invite, second kick, third view
 * info), which the board reads when it shows the menu for that player.
 */
public class ListMenu extends h_2 {
	public boolean firstItem;
	public boolean secondItem;
	public boolean thirdItem;

	/** The menu layer of seat; the seat adds its overlays to it. */
	public ListMenu(SeatPlayerView seat) {
	}

	public void updateMenuItemStatus(boolean first, boolean second, boolean third) {
		firstItem = first;
		secondItem = second;
		thirdItem = third;
	}
}
