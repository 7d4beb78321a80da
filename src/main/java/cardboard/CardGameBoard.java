/*
 * A singleton card-table screen that turns server turn messages into dealing animations, chip
 * movements and the local seat's action controls. Seat state lives in the inherited players vector
 * and in playerBets, which must keep the same index order, while each seat's photoData bytes carry
 * its bet, an in-round byte at offset 4 and card values. onParseData and onBoardInfo rebuild
 * state, onStartPlay deals the opening cards, and onOpponentTurnPos dispatches raises or calls,
 * folds and extra-card deals. onEndGame reveals hands and returns bets. dealBaseIndex and
 * dealtCardCount mark which slice of dealt cards the dealer animates next.
 */
package cardboard;

import app.board.BoardScreen;
import app.board.Card;
import app.board.CardDealer;
import board.ChipBoard;
import app.board.SeatPlayerView;
import app.board.SoundManager;

import java.util.Vector;

import n.a.g.e_2;

import n.a.g.a_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;

import app.input.SliderPanel;
import app.input.SpriteButton;

import utils.CardLayout;
import utils.MenuItemFactory;

import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;

public class CardGameBoard extends BoardScreen {
	/**
	 * Created on the first getInstance call; clearInstance drops it so the next call builds a
	 * fresh board.
	 */
	private static CardGameBoard instance;
	/**
	 * Assigned in the static block and passed to ChipBoard when the chip area is built.
	 */
	public static final c_2 chipSize;
	/**
	 * Recomputed from the screen size by every constructor and used as the point the dealer deals
	 * from.
	 */
	public static c_2 screenCenter;
	private e_2 upBoButton;
	private SpriteButton chatButton;
	private j_2 hintPopup;
	protected SliderPanel betSlider;
	protected CardDealer cardDealer;
	/**
	 * Sum of the bets moved to the table, drawn by the chip board; zeroed by onParseData,
	 * onEndGame and onExit.
	 */
	private int totalBet;
	private ChipBoard chipBoard;
	/**
	 * When true, the local turn shows the slider and raise button; when false, only the call
	 * button plus a hint with the call amount. Each turn message sets it from flag 16 (set means
	 * false), and onResetBoard sets it back to true.
	 */
	private boolean rootAppSandBox;
	private e_2 raiseButton;
	private e_2 callButton;
	/**
	 * Each deal call animates cards from dealBaseIndex up to dealtCardCount, then moves
	 * dealBaseIndex up. Example: three in-round seats each get a card, so the count goes 6 to 9,
	 * cards 6 to 8 are animated, and the base becomes 9.
	 */
	private int dealBaseIndex;
	private int dealtCardCount;
	/**
	 * Entry i is seat i's accumulated bet, or -1 for a seat added by onNewOpponentJoin or parsed
	 * without data; entries are removed before players changes so the indices stay aligned.
	 */
	protected Vector playerBets;

	public CardGameBoard() {
		// Matches the id returned by getBoardGameId.
		this.lastGameId = 10;
		this.dealBaseIndex = 0;
		this.dealtCardCount = 0;
		this.playerBets = new Vector();
		this.setIsTouchEnabled(true);
		screenCenter = c_2.make(GameBigOneScreen.getWidth() / 2.0f,
				GameBigOneScreen.getHeight() / 2.0f);
		this.renderBetSlider();
		this.renderCardDealer();
		this.renderPlayMenu();
		// Must follow the three render calls, because it hides the slider, buttons and hint they
		// create.
		this.invisibleAllTaskbar();
		this.renderChipBoard();
	}

	/**
	 * Restores the table after board info arrives mid-round: redraws the saved cards, then marks
	 * every card counted so far as already dealt so the dealer does not animate them again.
	 */
	private synchronized void buildCurrentGameState() {
		if (this.boardState == 1) {
			final Vector v = this.getCanReceiveCardPlayers();
			for (int i = 0; i < v.size(); ++i) {
				final CardPlayerView pl = (CardPlayerView) v.get(i);
				// Spacing 35 is the in-play card layout; the end-game reveal uses 15.
				pl.renderCardListAt(CardLayout.getCardDealPosForXitoPlayer(pl, pl.getCardValues().size(), 35));
			}
		}
		this.cardDealer.setVisible(true);
		this.cardDealer.init(this.getCanReceiveCardPlayers(), 25, CardGameBoard.screenCenter);
		// Cards 0 to dealtCardCount are flagged as dealt without animation, and moving the base to
		// the same count means the next deal starts only from new cards.
		this.cardDealer.setVitualDealingStatus(0, this.dealtCardCount);
		this.dealBaseIndex = this.dealtCardCount;
	}

	public static void clearInstance() {
		CardGameBoard.instance = null;
	}

	// players whose data byte 4 is 1 are still in the round and get cards
	private Vector getCanReceiveCardPlayers() {
		// The result keeps the seat order of players, so position lists built from it line up with
		// it index by index.
		final Vector canReceiveCardPlayers = new Vector();
		for (int i = 0; i < this.players.size(); ++i) {
			byte[] photoData = ((SeatPlayerView) this.players.get(i)).photoData;
			if (photoData != null && photoData.length > 4 && photoData[4] == 1) {
				canReceiveCardPlayers.add((SeatPlayerView) this.players.get(i));
			}
		}
		return canReceiveCardPlayers;
	}

	/**
	 * Returns, for each given player, the slot where that player's newest card lands: the last
	 * slot of a layout sized to the cards on table plus the saved values. Example: two cards shown
	 * and one new value give a three-card layout, and element 2 is taken. cardCount must be at
	 * least 1 for the lookup.
	 */
	private Vector getDealMoreCardPos(Vector players) {
		final Vector cardDealPos = new Vector();
		for (int i = 0; i < players.size(); ++i) {
			SeatPlayerView player = (SeatPlayerView) players.get(i);
			int cardCount = player.getCardList().size() + player.getCardValues().size();
			Vector dealPosCards = CardLayout.getCardDealPosForXitoPlayer(player, cardCount, 35);
			cardDealPos.add((c_2) dealPosCards.elementAt(cardCount - 1));
		}
		return cardDealPos;
	}

	/**
	 * Builds each player's layout, then interleaves them round by round so cards go out one per
	 * player in turn. Example: players A and B with two cards each give A0, B0, A1, B1. The round
	 * count comes from the first player's layout, so the list must not be empty and each layout
	 * needs that many slots.
	 */
	private Vector getInitCardPosition(final Vector players) {
		final Vector cardDealPos = new Vector();
		for (int i = 0; i < players.size(); ++i) {
			final SeatPlayerView player = (SeatPlayerView) players.get(i);
			cardDealPos.add(CardLayout.getCardDealPosForXitoPlayer(player, player.getCardValues().size(), 35));
		}
		final Vector dealPositions = new Vector();
		for (int i = 0; i < ((Vector) cardDealPos.get(0)).size(); ++i) {
			for (int e = 0; e < cardDealPos.size(); ++e) {
				dealPositions.add((c_2) ((Vector) cardDealPos.get(e)).get(i));
			}
		}
		return dealPositions;
	}

	public static CardGameBoard getInstance() {
		if (CardGameBoard.instance == null) {
			CardGameBoard.instance = new CardGameBoard();
		}
		return CardGameBoard.instance;
	}

	/**
	 * Highest playerBets entry among seats whose byte 4 is 1; other seats leave the maximum
	 * unchanged. It returns 0 when no seat qualifies.
	 */
	private int getPlayerMaxBet() {
		final int s = this.players.size();
		int maxBet = 0;
		for (int i = 0; i < s; ++i) {
			final SeatPlayerView player = (SeatPlayerView) this.players.elementAt(i);
			int bet;
			if (player == null || player.photoData == null || player.photoData.length <= 4
					|| player.photoData[4] != 1) {
				bet = maxBet;
			} else {
				// Relies on playerBets having at least as many entries as players.
				bet = (int) this.playerBets.elementAt(i);
				if (maxBet < bet) {
					maxBet = bet;
				}
			}
		}
		return maxBet;
	}

	/**
	 * Opening deal: the fourth argument scales with the number of dealt-to players (four players
	 * give 2.0), and onDealFinish shows the timer and controls once the animation ends.
	 */
	private synchronized void handleDealCardAtBeginRound() {
		this.cardDealer.setVisible(true);
		final Vector playerNeedDeal = this.getCanReceiveCardPlayers();
		this.cardDealer.init(playerNeedDeal, 25, CardGameBoard.screenCenter);
		this.cardDealer.deal(playerNeedDeal, this.dealBaseIndex, this.dealtCardCount, playerNeedDeal.size() * 0.5f,
				this.getInitCardPosition(playerNeedDeal), true);
		this.cardDealer.setOnDealFinishListener(this, "onDealFinish");
		this.dealBaseIndex = this.dealtCardCount;
	}

	/**
	 * Gives one card to each in-round seat, starting at currentPlayerIndex and wrapping around.
	 * Card bytes start at offset 4, or at 8 when flag 1 is set. Example: flags 65 with four seats
	 * from index 2 hands data[8] to seat 2, data[9] to seat 3, data[10] to seat 0 and data[11] to
	 * seat 1. It stops early if data runs out.
	 */
	private synchronized void handleDealMoreCard(final int flags, final byte[] data) {
		int s = this.players.size();
		int cardIdx = 0;
		for (int i = 0; i < s; ++i) {
			int playerNeedGetCardIdx = (this.currentPlayerIndex + i) % s;
			CardPlayerView player = (CardPlayerView) this.players.elementAt(playerNeedGetCardIdx);
			int[] cv = new int[1];
			if (player.photoData != null && player.photoData.length > 4 && player.photoData[4] == 1) {
				// the dealt cards start after the next player id, or after two ints when flag 1 is set
				final int dataIdx = ((flags & 1) > 0 ? 8 : 4) + cardIdx;
				if (dataIdx >= data.length) {
					break;
				}
				cv[0] = data[dataIdx];
				player.saveCardValues(cv);
				this.dealtCardCount++;
				cardIdx++;
			}
		}
		// Waiting stays on until onDealMoreFinsh clears it, so the controls cannot act during the
		// animation.
		this.setDealCardsStatus();
		Vector canReceiveCardPlayers = this.getCanReceiveCardPlayers();
		this.cardDealer.deal(canReceiveCardPlayers, this.dealBaseIndex, this.dealtCardCount, 0.4f,
				this.getDealMoreCardPos(canReceiveCardPlayers), false);
		this.cardDealer.setOnDealFinishListener(this, "onDealMoreFinsh");
		this.dealBaseIndex = this.dealtCardCount;
	}

	/**
	 * For each seat with pendingState 2, returns its playerBets entry plus lastStatus as chips
	 * when that sum is positive. Example: a bet of 50 and lastStatus -20 move 30 back. The table
	 * chip stack is then hidden.
	 */
	private synchronized void handleGetBetsBack() {
		for (int i = 0; i < this.players.size(); ++i) {
			final CardPlayerView player = (CardPlayerView) this.players.get(i);
			if (player.pendingState == 2) {
				final float betBack = (float) ((int) this.playerBets.get(i) + player.lastStatus);
				if (betBack > 0.0f) {
					player.moveBetBack((int) betBack, false);
				}
			}
		}
		this.chipBoard.invisible();
	}

	/**
	 * Moves each seat's opening bet, read as an int from photoData bytes 0 to 3, onto the table;
	 * each finished move redraws the chip board.
	 */
	private void handleMovePlayerBetToBoard() {
		for (int i = 0; i < this.players.size(); ++i) {
			final CardPlayerView player = (CardPlayerView) this.players.get(i);
			player.moveBet(ByteUtils.byteToInt(player.photoData, 0), false, this, "onMoveBetFinish");
		}
	}

	/**
	 * data holds the bet as its first int and the next player's id as its second. The bet is added
	 * to totalBet and to the seat's playerBets entry. Example: an entry of 20 and a bet of 30 give
	 * 50 for the entry and the label.
	 */
	private void handleOpponentToAndFlow(final int playerId, final int flags, final byte[] data) {
		final int bet = ByteUtils.byteToInt(data);
		this.totalBet += bet;
		final CardPlayerView player = (CardPlayerView) this.getGamePlayerById(playerId);
		player.moveBet(bet, false, this, "onMoveBetFinish");
		final int playerIdx = this.getGamePlayerIndexById(playerId);
		final int status = (int) this.playerBets.elementAt(playerIdx);
		this.playerBets.setElementAt(bet + status, playerIdx);
		player.setCurrentBet(status + bet);
		player.updateCurrentBetLabel();
		// Flag 32 chooses between the two labels, and flag 8 replaces either with the same
		// alternative label.
		if ((flags & 32) == 0) {
			this.addBoardMessage(playerId, new StringBuilder().append(((flags & 8) == 0) ? "Tố" : "Tố hết").append(": ")
					.append(bet).append("$").toString());
		} else {
			this.addBoardMessage(playerId, new StringBuilder().append(((flags & 8) == 0) ? "Theo" : "Tố hết")
					.append(": ").append(bet).append("$").toString());
		}
		if ((flags & 16) > 0) {
			this.rootAppSandBox = false;
		} else {
			this.rootAppSandBox = true;
		}
		final int nextPlayerId = ByteUtils.byteToInt(data, 4);
		// A next id of -1 means no one is to act, so input stays blocked.
		if (nextPlayerId == -1) {
			this.changeWaitingState(true);
		} else {
			this.setCurrentPlay(nextPlayerId);
			this.showTimerAndBetSlider(null);
		}
	}

	/**
	 * Handles a fold. Clearing byte 4 removes the seat from later deals and from getPlayerMaxBet.
	 * Here data holds only the next player's id.
	 */
	private void handleUpturnOpponentCard(final int playerId, final int flags, final byte[] data) {
		final int playerIdx = this.getGamePlayerIndexById(playerId);
		// Skips any index at or past the end of players, so an unknown id changes nothing.
		if (playerIdx >= this.players.size()) {
			return;
		}
		this.addBoardMessage(playerId, "Úp bỏ");
		final CardPlayerView player = (CardPlayerView) this.players.elementAt(playerIdx);
		if (player.photoData != null && player.photoData.length > 4) {
			player.photoData[4] = 0;
		}
		final Vector cardsList = this.getGamePlayerById(playerId).getCardList();
		SoundManager.playSound(16 + 1);
		for (int i = 0; i < cardsList.size(); ++i) {
			((Card) cardsList.get(i)).upturn();
		}
		player.setUpBoIconVisible(true);
		if ((flags & 16) > 0) {
			this.rootAppSandBox = false;
		} else {
			this.rootAppSandBox = true;
		}
		final int nextPlayerId = ByteUtils.byteToInt(data);
		if (nextPlayerId == -1) {
			this.changeWaitingState(true);
		} else {
			this.setCurrentPlay(nextPlayerId);
			this.showTimerAndBetSlider(null);
		}
	}

	/**
	 * Reveals a seat's final hand. Byte 1 is the card count and the values follow from byte 2; the
	 * count is clamped to the bytes present and to zero. Example: five bytes with byte 1 set to 4
	 * give min(4, 3) = 3 cards. The cards are removed by onRemoveCardEndGame after 5.0.
	 */
	private void openCardAtEndGame(final CardPlayerView player) {
		final int cardCount = player.photoData.length > 1
				? Math.max(0, Math.min(player.photoData[1], player.photoData.length - 2))
				: 0;
		final int[] cardValues = new int[cardCount];
		for (int i = 2; i < cardCount + 2; ++i) {
			cardValues[i - 2] = player.photoData[i];
		}
		player.saveCardValues(cardValues);
		player.renderCardListAt(CardLayout.getCardDealPosForXitoPlayer(player, player.getCardValues().size(), 15));
		this.makeDelayCallback(5.0f, "onRemoveCardEndGame");
	}

	private void removePlayerRemainCard() {
		for (int i = 0; i < this.players.size(); ++i) {
			((CardPlayerView) this.players.get(i)).removeAllCard(true);
		}
	}

	private void resetAllPlayerCardValue() {
		for (int i = 0; i < this.players.size(); ++i) {
			((CardPlayerView) this.players.get(i)).resetCardValue();
		}
	}

	private void resetDealIndex() {
		this.dealBaseIndex = 0;
		this.dealtCardCount = 0;
	}

	/**
	 * Blocks the controls while extra cards are dealt.
	 */
	private void setDealCardsStatus() {
		this.changeWaitingState(true);
	}

	/**
	 * Starts the turn timer for the current seat, then shows controls only when viewingState is -1
	 * and currentPlayerIndex is 0. The minimum is the highest bet minus this seat's bet, floored
	 * at 0, and the maximum adds ten times betAmount. Example: a high bet of 100, an own bet of 40
	 * and a betAmount of 10 give 60 to 160.
	 */
	private void showTimerAndBetSlider(final Object obj) {
		this.showTimeLineFor(((SeatPlayerView) this.players.elementAt(this.currentPlayerIndex)).playerId);
		if (this.viewingState == -1) {
			if (this.currentPlayerIndex == 0) {
				int min = this.getPlayerMaxBet() - (int) this.playerBets.elementAt(0);
				if (min < 0) {
					min = 0;
				}
				final int max = min + CardGameBoard.betAmount * 10;
				this.upBoButton.setVisible(true);
				this.waitingLabel.setVisible(false);
				if (this.rootAppSandBox) {
					this.betSlider.setVisible(true);
					this.raiseButton.setVisible(true);
					this.betSlider.setRange(min, max);
					this.betSlider.resetSlider();
					this.callButton.setVisible(false);
					this.hintPopup.setVisible(false);
				} else {
					this.raiseButton.setVisible(false);
					this.betSlider.setVisible(false);
					this.callButton.setVisible(true);
					this.hintPopup.removeAllChildren(true);
					final d_2 betLabel = d_2.makeLabel(new StringBuilder().append(min).append("$").toString(),
							"Arial-BoldMT", 14.0f);
					betLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
					betLabel.setAnchorPoint(c_2.ccp(0.5f, 0.0f));
					// Centres the amount horizontally in the popup, using the content width scaled
					// by designScale.
					betLabel.setPosition(c_2.ccp(this.hintPopup.getContentSize().a * GameBigOneScreen.designScale / 2.0f, 18.0f));
					this.hintPopup.addChild(betLabel);
					this.hintPopup.setVisible(true);
				}
			} else {
				this.invisibleAllTaskbar();
			}
		} else {
			this.invisibleAllTaskbar();
		}
	}

	/**
	 * Maps hand codes 0 to 8 to display labels; any other code yields an empty string, and
	 * onEndGame never passes -1.
	 */
	private String showTypeCards(final int typeCards) {
		String type = "";
		switch (typeCards) {
		case 0: {
			type = "Mậu";
			break;
		}
		case 1: {
			type = "Đôi";
			break;
		}
		case 2: {
			type = "Thú";
			break;
		}
		case 3: {
			type = "Xám cô";
			break;
		}
		case 4: {
			type = "Sảnh";
			break;
		}
		case 5: {
			type = "Thùng";
			break;
		}
		case 6: {
			type = "Cù lũ";
			break;
		}
		case 7: {
			type = "Tứ quý";
			break;
		}
		case 8: {
			type = "Thùng phá sảnh";
			break;
		}
	}
		return type;
	}

	/**
	 * Fold request. Setting waiting first stops a second click or a timeout from sending it twice;
	 * turn code 2 carries no payload, while onClickTo sends code 1.
	 */
	private void upBo() {
		if (!this.waiting) {
			this.changeWaitingState(true);
			GameBigOneScreen.connection.sendTurnPos(2, new byte[0], this.lastTurnPos);
		}
	}

	@Override
	public void addHostPlayerToList() {
		final CardPlayerView player = new CardPlayerView(GameBigOneScreen.userInfo.userId,
				GameBigOneScreen.userInfo.name, GameBigOneScreen.userInfo.level, (byte) GameBigOneScreen.userInfo.avatar,
				GameBigOneScreen.userInfo.money, GameBigOneScreen.userInfo.rank, (byte) 1, true);
		this.players.addElement(player);
		player.renderPlayer(this, this.playerLayout, this.playerTag);
	}

	@Override
	public void doWhenTimeOut() {
		// When the turn timer runs out, the local seat folds.
		this.upBo();
	}

	@Override
	public int getBoardGameId() {
		return 10;
	}

	@Override
	public SeatPlayerView initPlayer(final int playerId, final String playerName, final byte res, final byte vip,
			final int money, final int rank, final byte act, final boolean isHost) {
		return new CardPlayerView(playerId, playerName, res, vip, money, rank, act, isHost);
	}

	@Override
	protected void invisibleAllTaskbar() {
		this.betSlider.setVisible(false);
		this.raiseButton.setVisible(false);
		this.upBoButton.setVisible(false);
		this.callButton.setVisible(false);
		this.waitingLabel.setVisible(false);
		this.hintPopup.setVisible(false);
	}

	@Override
	public synchronized void onBoardInfo() {
		super.onBoardInfo();
		if (this.viewingState != -1) {
			this.buildCurrentGameState();
			this.chatButton.setVisible(false);
		} else {
			if (this.boardState == 0 || this.boardState == 2) {
				this.dealtCardCount = 0;
			}
			if (this.boardState == 1) {
				this.buildCurrentGameState();
			}
			this.chatButton.setVisible(true);
			this.chipBoard.setVisible(false);
		}
		if (this.boardState == 1) {
			this.chipBoard.renderChipAndUpdateScore(this.totalBet);
			for (final SeatPlayerView p : (Vector<SeatPlayerView>) this.players) {
				((CardPlayerView) p).updateCurrentBetLabel();
			}
			this.showTimerAndBetSlider(null);
		} else {
			this.invisibleAllTaskbar();
		}
	}

	public void onClickChat(final Object obj) {
		this.showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	@Override
	public void onClickReady(final Object obj) {
		super.onClickReady(obj);
		this.removePlayerRemainCard();
	}

	/**
	 * Raise and call both land here. The sent amount is either the slider value or the call
	 * amount, computed as in showTimerAndBetSlider, and the same turn guards apply as for folding.
	 */
	public void onClickTo(final Object obj) {
		if (this.viewingState == -1 && this.currentPlayerIndex == 0 && this.boardState == 1) {
			this.betSlider.setVisible(false);
			this.hintPopup.setVisible(false);
			if (!this.waiting) {
				this.changeWaitingState(true);
				if (this.rootAppSandBox) {
					final int amount = (int) this.betSlider.getValue();
					GameBigOneScreen.connection.sendTurnPos(1, ByteUtils.toByte(amount), this.lastTurnPos);
				} else {
					final int amount = this.getPlayerMaxBet() - (int) this.playerBets.elementAt(0);
					GameBigOneScreen.connection.sendTurnPos(1, ByteUtils.toByte(amount), this.lastTurnPos);
				}
			}
		}
	}

	public void onClickUpBo(final Object obj) {
		if (this.boardState == 1 && this.currentPlayerIndex == 0 && this.viewingState == -1 && !this.waiting) {
			this.betSlider.setVisible(false);
			this.hintPopup.setVisible(false);
			this.upBo();
		}
	}

	@Override
	public synchronized void onCreateBoard() {
		super.onCreateBoard();
		this.chatButton.setVisible(true);
		this.chipBoard.setVisible(false);
	}

	public synchronized void onDealFinish(final Object sender) {
		try {
			this.showTimerAndBetSlider(null);
		} catch (Exception ex) {}
	}

	/**
	 * Ends the waiting set by handleDealMoreCard so the controls can act again.
	 */
	public void onDealMoreFinsh(final Object sender) {
		this.changeWaitingState(false);
	}

	/**
	 * Order matters: counters and bets reset first, then hand types are announced and cards
	 * revealed for every seat with data except index 0 when viewingState is -1. Saved values are
	 * cleared only after being rendered; the rendered cards stay until onRemoveCardEndGame runs.
	 */
	@Override
	public synchronized void onEndGame() {
		this.resetDealIndex();
		this.totalBet = 0;
		this.handleGetBetsBack();
		final int s = this.players.size();
		for (int i = 0; i < s; ++i) {
			final CardPlayerView player = (CardPlayerView) this.players.elementAt(i);
			if (player.photoData != null && player.photoData.length > 0) {
				final byte check = player.photoData[0];
				if (check != -1) {
					this.addBoardMessage((SeatPlayerView) this.players.elementAt(i), this.showTypeCards(check));
				}
				if (i != 0 || this.viewingState != -1) {
					this.openCardAtEndGame(player);
				}
			}
		}
		this.resetAllPlayerCardValue();
		super.onEndGame();
		this.cardDealer.clearUpCardDealer();
		this.cardDealer.setVisible(false);
		for (int i = 0; i < s; ++i) {
			final CardPlayerView player = (CardPlayerView) this.players.get(i);
			player.updateCurrentBetLabel();
		}
		this.invisibleAllTaskbar();
	}

	@Override
	public synchronized void onExit() {
		this.cleanupAllPlayerView();
		this.resetDealIndex();
		this.totalBet = 0;
		this.chipBoard.updateScore(0);
		this.cardDealer.clearUpCardDealer();
		this.invisibleMenu();
		super.onExit();
	}

	public void onMoveBetFinish(final Object obj1, final Object obj2) {
		try {
			this.chipBoard.setVisible(true);
			this.chipBoard.renderChipAndUpdateScore(this.totalBet);
		} catch (Exception ex) {}
	}

	@Override
	public void onNewOpponentJoin(final SeatPlayerView player, final byte[] data) {
		super.onNewOpponentJoin(player, data);
		// Keeps playerBets the same length as players for the new seat.
		this.playerBets.addElement(-1);
	}

	@Override
	public void onOpponentExitBoard(final int playerId, final int nextPlayerIdx, final byte[] data) {
		final int playerNeedRemoveIdx = this.getGamePlayerIndexById(playerId);
		this.playerBets.removeElementAt(playerNeedRemoveIdx);
		int currentPlayerId = -1;
		if (this.boardState == 1) {
			currentPlayerId = ((SeatPlayerView) this.players.elementAt(this.currentPlayerIndex)).playerId;
		}
		super.onOpponentExitBoard(playerId, nextPlayerIdx, data);
		if (this.boardState == 1) {
			final int nextPlayerId = ByteUtils.byteToInt(data);
			final boolean turnPassed = playerId == currentPlayerId;
			if (turnPassed) {
				currentPlayerId = nextPlayerId;
			}
			this.currentPlayerIndex = this.getGamePlayerIndexById(currentPlayerId);
			if (turnPassed && this.currentPlayerIndex == 0 && this.viewingState == -1
					&& !this.waiting) {
				// Here the turn has passed to the updated currentPlayerId, which is the next id
				// from data.
				GameBigOneScreen.connection.sendTurnPosReceivedConfirm(this.lastTurnPos);
			} else if (nextPlayerId == -1) {
				this.currentPlayerIndex = -1;
				this.changeWaitingState(true);
			}
		}
	}

	@Override
	public void onOpponentReady(final int playerId) {
		super.onOpponentReady(playerId);
		this.resetDealIndex();
	}

	@Override
	public void onOpponentTurnPos(final int playerId, final int flags, final byte[] data, final int turnPos) {
		if (data != null) {
			this.lastTurnPos = turnPos;
			if (playerId == GameBigOneScreen.userInfo.userId) {
				this.changeWaitingState(false);
			}
			// flag 1: raise or call, flag 2: fold, flag 64: one more card is dealt
			if ((flags & 1) > 0) {
				this.handleOpponentToAndFlow(playerId, flags, data);
			} else if ((flags & 2) > 0) {
				this.handleUpturnOpponentCard(playerId, flags, data);
			}
			if ((flags & 64) > 0) {
				this.handleDealMoreCard(flags, data);
			}
			// Acknowledges the message only when it is the local seat's turn and no animation
			// holds waiting.
			if (this.currentPlayerIndex == 0 && this.viewingState == -1 && !this.waiting) {
				GameBigOneScreen.connection.sendTurnPosReceivedConfirm(turnPos);
			}
		}
	}

	@Override
	public void onParseData(final boolean playerNeedGetCard) {
		super.parseDataS();
		this.playerBets = new Vector();
		this.totalBet = 0;
		for (int i = 0, s = this.players.size(); i < s; ++i) {
			final CardPlayerView player = (CardPlayerView) this.players.elementAt(i);
			int bet = -1;
			if (player.photoData.length > 0) {
				bet = ByteUtils.byteToInt(player.photoData, 0);
				this.totalBet += bet;
				final int cardLen = player.photoData.length > 9
						? Math.max(0, Math.min(player.photoData[9], player.photoData.length - 10))
						: 0;
				final int[] cardVals = new int[cardLen];
				for (int j = 0; j < cardLen; ++j) {
					cardVals[j] = player.photoData[j + 10];
					this.dealtCardCount++;
				}
				player.setCurrentBet(bet);
				player.updateCurrentBetLabel();
				player.saveCardValues(cardVals);
				if (player.photoData != null && player.photoData.length > 8 && player.photoData[4] == 0) {
					player.setUpBoIconVisible(true);
				} else {
					player.setUpBoIconVisible(false);
				}
			}
			this.playerBets.addElement(bet);
		}
	}

	/**
	 * Skips the cleanup when boardState is 1, so a round started within the delay keeps its cards.
	 */
	public void onRemoveCardEndGame(final Object sender) {
		try {
			if (this.boardState != 1) {
				this.removePlayerRemainCard();
				final int s = this.players.size();
				for (int i = 0; i < s; ++i) {
					((CardPlayerView) this.players.get(i)).setUpBoIconVisible(false);
				}
			}
		} catch (Exception ex) {}
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		this.rootAppSandBox = true;
	}

	@Override
	public synchronized void onStartPlay() {
		super.onStartPlay();
		this.removePlayerRemainCard();
		// With the base at 0 the opening deal animates every card value parsed so far.
		this.dealBaseIndex = 0;
		this.handleDealCardAtBeginRound();
		this.handleMovePlayerBetToBoard();
		final int s = this.players.size();
		this.chipBoard.setVisible(true);
		for (int i = 0; i < s; ++i) {
			final CardPlayerView player = (CardPlayerView) this.players.get(i);
			player.showChipPlayer(true);
			// Guards against playerBets being shorter than players.
			if (i < this.playerBets.size()) {
				player.setCurrentBet((int) this.playerBets.get(i));
				player.updateCurrentBetLabel();
			}
			player.setUpBoIconVisible(false);
		}
	}

	@Override
	public void renderBackground() {
		final j_2 background = j_2.sprite("back_ground_2.jpg");
		background.setPosition(c_2.ccp(GameBigOneScreen.getWidth() / 2.0f, GameBigOneScreen.getHeight() / 2.0f));
		this.addChild(background);
	}

	public void renderBetSlider() {
		(this.betSlider = new SliderPanel()).init();
		this.betSlider.setPosition(410.0f, 36.0f);
		this.betSlider.setVisible(false);
		// Layer 100 keeps the slider above the dealer on layer 10.
		this.addChild(this.betSlider, 100);
	}

	public void renderCardDealer() {
		this.cardDealer = new CardDealer();
		this.addChild(this.cardDealer, 10);
		this.cardDealer.setVisible(false);
	}

	public void renderChipBoard() {
		this.chipBoard = new ChipBoard(CardGameBoard.chipSize);
		this.chipBoard.setPosition(0.0f, 0.0f);
		this.addChild(this.chipBoard);
	}

	public void renderPlayMenu() {
		this.upBoButton = MenuItemFactory.createMenuItemLable("Úp bỏ", "Arial-BoldMT", 14, this, "onClickUpBo", 201.0f,
				14.0f);
		// Raise and call share onClickTo, which uses rootAppSandBox to pick the amount.
		this.raiseButton = MenuItemFactory.createMenuItemLable("Tố", "Arial-BoldMT", 14, this, "onClickTo", 439.0f,
				14.0f);
		this.callButton = MenuItemFactory.createMenuItemLable("Theo", "Arial-BoldMT", 14, this, "onClickTo", 357.0f,
				14.0f);
		this.chatButton = new SpriteButton("chat_button.png", 1);
		this.chatButton.setTouchMargin(8.0f, 1.0f);
		this.chatButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		this.chatButton.setPosition(c_2.ccp(20.0f, 1.0f));
		this.chatButton.setClickTarget(this, "onClickChat");
		// The three action buttons form one menu, which invisibleMenu and the board's menu tag
		// control as a group.
		this.waitingIcon = a_2.menu(this.upBoButton, this.callButton, this.raiseButton);
		this.waitingIcon.setPosition(c_2.make(0.0f, 0.0f));
		this.invisibleMenu();
		this.addChild(this.chatButton);
		this.chatButton.setVisible(false);
		this.addChild(this.waitingIcon, BoardScreen.optionFiftyTwo, BoardScreen.menuTag);
		this.hintPopup = j_2.sprite("hint_pop.png");
		this.hintPopup.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		this.hintPopup.setPosition(c_2.ccp(320.0f, 20.0f));
		this.hintPopup.setVisible(false);
		this.addChild(this.hintPopup);
	}

	@Override
	public void setSharePositon() {
		this.shareButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		this.shareButton.setPosition(c_2.ccp(50.0f, 292.0f));
	}

	static {
		// Runs at class initialization, before any constructor, so renderChipBoard always gets a
		// size.
		chipSize = c_2.make(145.0f, 190.0f);
	}
}
