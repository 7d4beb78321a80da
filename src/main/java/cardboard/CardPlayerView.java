package cardboard;

import java.util.Vector;

import app.board.BetChipView;
import app.board.Card;
import app.board.TableSeat;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;

import utils.CardLayout;

/**
 * A seat of the Xì tố board (five seats). Its cards come one round at a time: the values saved
 * for a round wait until the dealt cards take them. Its bets go to the pot as chips, its current
 * bet shows beside it, and a folded seat shows "Úp bỏ".
 */
public class CardPlayerView extends TableSeat {
	protected Vector cardList = new Vector();
	protected BetChipView chipPlayer;
	protected int currentBet;
	protected d_2 betLabel;
	protected d_2 upBoIcon;

	public CardPlayerView() {
		super();
	}

	public CardPlayerView(int playerId, String playerName, byte tableType, byte rank, int chips, int avatarId,
			byte timerId, boolean isBot) {
		super(playerId, playerName, tableType, rank, chips, avatarId, timerId, isBot);
		timeLimit = 20;
	}

	/** Where the pot lies. */
	protected c_2 potPos() {
		// CardGameBoard.chipSize serves as the pot's position.
		return CardGameBoard.chipSize;
	}

	@Override
	public c_2 getAvatarPos() {
		return getFiveSeatPos();
	}

	@Override
	public void renderPlayer(h_2 layer, int zOrder, int tag) {
		super.renderPlayer(layer, zOrder, tag);
		// renderPlayer can run again on the same seat, so each old view is removed before it is
		// made anew.
		if (chipPlayer != null) {
			chipPlayer.removeFromParentAndCleanup(true);
		}
		chipPlayer = new BetChipView();
		addChild(chipPlayer, layerFront + 1);

		c_2 p = getAvatarPos();
		if (betLabel != null) {
			betLabel.removeFromParentAndCleanup(true);
		}
		betLabel = d_2.makeLabel("", "Arial-BoldMT", 12);
		betLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		betLabel.setPosition(p.a, p.b - 55);
		addChild(betLabel, layerFront + 1);
		// Shows any bet that was set before the seat was rendered.
		updateCurrentBetLabel();

		if (upBoIcon != null) {
			upBoIcon.removeFromParentAndCleanup(true);
		}
		upBoIcon = d_2.makeLabel("Úp bỏ", "Arial-BoldMT", 12);
		upBoIcon.setColor(n.a.m.j_2.ccc3(255, 64, 64));
		upBoIcon.setPosition(p.a, p.b + 48);
		upBoIcon.setVisible(false);
		addChild(upBoIcon, layerFront + 1);
	}

	/** The values of the cards to deal next (replacing any not dealt yet). */
	public synchronized void saveCardValues(int[] values) {
		keepCardValues(values);
	}

	public synchronized void resetCardValue() {
		cardValues.clear();
	}

	@Override
	public synchronized Vector getCardList() {
		return cardList;
	}

	/** A dealt card takes the next saved value and joins the hand. */
	@Override
	public synchronized void getCardFromDealer(Card card) {
		// Values are taken from the front, so the cards take them in order. With none left, the
		// card gets 100.
		int value = cardValues.isEmpty() ? 100 : ((Integer) cardValues.remove(0)).intValue();
		card.removeFromParentAndCleanup(true);
		card.updateValue(value);
		card.renderView();
		card.scaleTo(1f);
		addChild(card, layerFront);
		cardList.add(card);
	}

	/** Shows the saved values as the hand, card i at pos[i], in place of the cards shown before. */
	public synchronized void renderCardListAt(Vector pos) {
		removeAllCard(true);
		// Stops at the shorter of the values and the positions. Unlike dealing, this leaves the
		// saved values in place.
		for (int i = 0; i < cardValues.size() && i < pos.size(); i++) {
			Card card = new Card(((Integer) cardValues.get(i)).intValue());
			card.renderView();
			card.setPosition((c_2) pos.get(i));
			addChild(card, layerFront);
			cardList.add(card);
		}
	}

	public synchronized void removeAllCard(boolean cleanup) {
		for (int i = 0; i < cardList.size(); i++) {
			((Card) cardList.get(i)).removeFromParentAndCleanup(cleanup);
		}
		cardList.clear();
	}

	/** Moves chips for amount to the pot; then target.selector(chips, {amount, seat}) is called. */
	public void moveBet(int amount, boolean keep, h_2 target, String selector) {
		chipPlayer.setOnMoveFinishCallback(target, selector, new Object[] { Integer.valueOf(amount), this });
		// The chips go from the avatar to the pot, and the callback is set before the move starts.
		chipPlayer.moveChip(amount, getAvatarPos(), potPos(), 400f, 1f, keep);
	}

	/** Moves chips for amount from the pot back to the seat. */
	public void moveBetBack(int amount, boolean keep) {
		// When the chips arrive, the seat's balance label is refreshed.
		chipPlayer.setOnMoveFinishCallback(this, "updateBalanceLabel", null);
		chipPlayer.moveChip(amount, potPos(), getAvatarPos(), 400f, 1f, keep);
	}

	public void showChipPlayer(boolean visible) {
		if (chipPlayer != null) {
			chipPlayer.setVisible(visible);
		}
	}

	public void setCurrentBet(int bet) {
		// This only stores the amount; updateCurrentBetLabel shows it.
		currentBet = bet;
	}

	public void updateCurrentBetLabel() {
		if (betLabel != null) {
			// A bet of zero or less shows nothing.
			betLabel.setString(currentBet > 0 ? currentBet + "$" : "");
		}
	}

	public void setUpBoIconVisible(boolean visible) {
		if (upBoIcon != null) {
			upBoIcon.setVisible(visible);
		}
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		removeAllCard(true);
	}
}
