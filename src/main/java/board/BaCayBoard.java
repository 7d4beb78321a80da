/*
 * Runs a card-table screen where one seat is the banker and the other seated players bet against
 * it, with server turn messages moving the round through numbered phases. The parse, join and exit
 * callbacks keep betList in step with the players vector, index for index, and totalBet is summed
 * from it for the score label. A bet turn moves chips onto the table, a deal turn runs the card
 * dealer, and a show turn renders an opponent's three cards. The local player, always read from
 * index 0, reveals cards by dragging them sideways or with the buttons. At round end, chips move
 * between banker and players and a cleanup is scheduled five seconds later.
 */
package board;

import android.view.MotionEvent;

import app.board.BetChipView;
import app.board.BoardScreen;
import app.board.Card;
import app.board.CardDealer;
import app.board.ScoreLabel;
import app.board.SeatPlayerView;
import app.board.SoundManager;

import java.util.Vector;

import n.a.h.h_2;
import n.a.g.a_2;
import n.a.g.e_2;
import n.a.h.j_2;
import n.a.m.c_2;

import app.input.SliderPanel;
import app.input.SpriteButton;

import utils.CardLayout;
import utils.MenuItemFactory;
import utils.PositionUtil;

import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;

public class BaCayBoard extends BoardScreen {
	/**
	 * Bet amount per seat in the same order as players, with -1 meaning no bet yet; join, exit and
	 * parse callbacks keep the two aligned.
	 */
	private Vector betList;
	private boolean betSliderShown = false;
	/**
	 * Round phase: parse and reset set 0, onStartPlay sets 1, a deal turn sets 2, and turning
	 * cards or the end of the game sets 3; updateMenuContent picks the buttons from it.
	 */
	private int state;
	private boolean cardDragging = false;
	/**
	 * Seat id compared against each player to show the banker icon and to skip the banker's chips.
	 */
	private int bankerId;
	protected SliderPanel betSlider;
	/**
	 * How many of the local player's cards are face up, from 0 to 2; at 2 all touch handling
	 * stops.
	 */
	private int openedCardCount = 0;
	protected CardDealer cardDealer;
	private Card selectedCard;
	public h_2 cardLayer;
	private int totalBet;
	ScoreLabel scoreBoard;
	/**
	 * First deal position of the first receiving player; the drag code locks the card's b to it
	 * and measures the drag limit from its a.
	 */
	private c_2 cardStartPos = c_2.zero();
	private static BaCayBoard instance;

	/**
	 * Menu
	 */
	private e_2 openCardButton, turnCardButton, betButton;
	private SpriteButton chatButton;

	@Override
	public void addHostPlayerToList() {
		TabbedScreen hostPlayer = new TabbedScreen(
				GameBigOneScreen.userInfo.userId, GameBigOneScreen.userInfo.name,
				GameBigOneScreen.userInfo.level, (byte) GameBigOneScreen.userInfo.avatar, GameBigOneScreen.userInfo.money, GameBigOneScreen.userInfo.rank, (byte) 1, true);
		players.addElement(hostPlayer);
		hostPlayer.renderPlayer(this, playerLayout, playerTag);
	}

	/**
	 * invisibleAllTaskbar must run last because it touches the slider and buttons that the render
	 * calls before it create.
	 */
	public BaCayBoard() {
		super();
		lastGameId = 7;
		setIsTouchEnabled(true);
		renderBetSlider();
		renderCardDealer();
		renderPlayMenu();
		renderCardLayers();
		renderSumbet();
		invisibleAllTaskbar();
	}

	/**
	 * Drops the cached board, so the next getInstance call builds a new one.
	 */
	public static void clearInstance() {
		instance = null;
	}

	// players that hold data and are in play get dealt cards
	private Vector getCanReceiveCardPlayers() {
		Vector tmp = new Vector();
		for (int i = 0; i < players.size(); i++) {
			SeatPlayerView p = (SeatPlayerView) players.get(i);
			byte[] pd = p.photoData;
			// Only players whose pendingState is 2 and whose photoData holds more than four bytes
			// are dealt cards.
			if (pd != null && pd.length > 4 && p.pendingState == 2)
				tmp.add((SeatPlayerView) players.get(i));

		}
		return tmp;
	}

	/**
	 * Maps a card byte to its point value through card / 4: rank 12 scores 2, rank 11 scores 1,
	 * and any other rank scores rank + 3. For example, card 20 is rank 5 and scores 8, and card 45
	 * is rank 11 and scores 1.
	 */
	private int getCardPoint(byte card) {
		byte value = (byte) (card / 4);
		if (value == 12)
			return 2;
		if (value == 11)
			return 1;
		return value + 3;
	}

	/**
	 * Interleaves each player's deal positions round-robin, so two players A and B with three
	 * positions each give A0, B0, A1, B1, A2, B2, one full pass per card. The first player's list
	 * size sets the pass count, and an empty player list makes get(0) throw.
	 */
	private Vector getInitCardPosition(Vector canReceivePlayerList) {

		Vector cardPosList = new Vector();

		for (int i = 0; i < canReceivePlayerList.size(); i++) {
			SeatPlayerView player = (SeatPlayerView) canReceivePlayerList
					.get(i);
			Vector posList = CardLayout.getCardDealPosForBaCayPlayer(player,
					player.getCardValues().size(), 35);

			if (i == 0) {
				cardStartPos = (c_2) posList.firstElement();
			}
			cardPosList.add(posList);
		}
		Vector tmpCardPosList = new Vector();
		for (int i = 0; i < ((Vector) cardPosList.get(0)).size(); i++) {
			for (int j = 0; j < cardPosList.size(); j++) {
				Vector tmpVector = (Vector) cardPosList.get(j);
				tmpCardPosList.add((c_2) tmpVector.get(i));
			}
		}

		return tmpCardPosList;
	}

	/*
	 * Singleton getInstance
	 */
	public static BaCayBoard getInstance() {
		if (instance == null)
			instance = new BaCayBoard();
		return instance;
	}

	/**
	 * Deals three cards per receiving player from just left of the banker's avatar. The fourth
	 * deal argument grows by 0.4 per player, and onDealFinish runs through the registered
	 * listener.
	 */
	private void handleDealCardAtBeginRound() {
		if (viewingState == -1 && !isIamWaitingForPlaying()) {

			showTimeLineFor(getMyseft().playerId);
		}
		cardDealer.setVisible(true);
		Vector canReceiveCardPlayers = getCanReceiveCardPlayers();

		cardDealer.setMustDeal(true);
		c_2 banker = ((TabbedScreen) getGamePlayerById(this.bankerId))
				.getAvatarPos();

		// Shifts the deal origin 35 units along a, away from the banker avatar.
		banker.a -= 35;
		cardDealer.setCardDeckType(2);
		cardDealer.init(canReceiveCardPlayers, 36, banker);
		cardDealer.setScaleAllCard(0.5f);

		cardDealer.deal(canReceiveCardPlayers, 0,
				canReceiveCardPlayers.size() * 3,
				canReceiveCardPlayers.size() * 0.4f,
				getInitCardPosition(canReceiveCardPlayers), true);
		cardDealer.setOnDealFinishListener(this, "onDealFinish");
	}

	/**
	 * Settles chips per playing seat using the bet at the same index in betList, or 0 past its
	 * end. A winner (winOrderState 1) gets chips moved from the banker. A loser (0) sends chips to
	 * the banker from where its chip was last moved, or from its own chip position if none. Any
	 * other state just clears the chip view.
	 */
	private void handleGetBetsBack() {
		TabbedScreen banker = (TabbedScreen) getGamePlayerById(this.bankerId);

		for (int i = 0; i < players.size(); i++) {
			TabbedScreen player = (TabbedScreen) players.get(i);

			if (player.pendingState == 2) {

				float betValue = 0;
				if (i < this.betList.size()) {
					betValue = ((Integer) this.betList.get(i)).intValue();
				}
				BetChipView hostBetChip = player.getChipPlayer();
				c_2 fromPoint = c_2.zero();
				if (!hostBetChip.getToPos().isEmpty()) {
					fromPoint = (c_2) hostBetChip.getToPos().firstElement();
				} else {
					fromPoint = player.getPlayerChipPos();
				}

				// chuong thi ko can get bet back
				if (player.playerId != this.bankerId) {

					if (player.winOrderState == 1) {
						// thang thi lay tien tu chuong
						hostBetChip.moveChip((int) betValue,
								banker.getPlayerChipPos(),
								player.getPlayerChipPos(), 400, 1f, false);
					} else if (player.winOrderState == 0) {
						hostBetChip.moveChip((int) betValue, fromPoint,
								banker.getPlayerChipPos(), 400, 1f, false);

					} else {

						hostBetChip.cleanupChipPlayer();
					}
				}
			}
		}
	}

	private void renderCardLayers() {
		cardLayer = h_2.node();
		addChild(cardLayer, 50);
	}

	/**
	 * Reads the first three cards, so the list must hold at least three. The sum of their points
	 * modulo 10 gives the score, with 0 shown as 10: for 8 + 1 + 1 = 10, the score is 10. Scores
	 * 10, 1, 2 and 5 get fixed labels, and the rest are shown as the number with a suffix. The
	 * message is attached to seat 0, the local player.
	 */
	private void showScoreCards(Vector cardList) {

		int totalPoint = 0;
		String s = "";

		for (int i = 0; i < 3; i++) {
			totalPoint += this.getCardPoint((byte) ((Card) cardList
					.elementAt(i)).getValue());
		}

		int point = totalPoint % 10;

		if (point == 0) {
			point = 10;
		}

		if (point == 10)
			s = "Mười nước";
		else if (point == 1)
			s = "Tịt..";
		else if (point == 2)
			s = "Nái..";
		else if (point == 5)
			s = "Nửa đời";
		else {
			s = point + " " + "Nước";
		}

		addBoardMessage((SeatPlayerView) players.elementAt(0), s);
	}

	/**
	 * Flips the slider on each call; when it opens, it resets to a range of betAmount to five
	 * times betAmount.
	 */
	private void tongleBetSliderShow() {
		betSliderShown = !betSliderShown;
		if (betSliderShown) {
			this.betSlider.setRange(betAmount, betAmount * 5);
			this.betSlider.resetSlider();
			this.betSlider.setVisible(true);
		} else
			this.betSlider.setVisible(false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Once two cards are face up, touches are consumed here and never reach the superclass.
		if (openedCardCount == 2)
			return true;
		cardDragging = false;
		if (!getMyCardList().isEmpty()) {
			// the next card still face down is the one that can be dragged
			if (openedCardCount == 0) {
				selectedCard = (Card) getMyCardList().lastElement();
			} else if (openedCardCount == 1) {
				selectedCard = (Card) getMyCardList().get(1);
			}
			if (selectedCard != null) {
				if (selectedCard.draggable) {
					cardDragging = true;
				} else {
					cardDragging = false;
				}
			}
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (openedCardCount == 2)
			return true;
		// A drag counts only in phase 2. The card at index 2 - openedCardCount snaps to its open
		// slot and the count goes up, and the score appears once the second card is open.
		if (cardDragging && state == 2
				&& (openedCardCount == 1 || openedCardCount == 0)) {
			cardDragging = false;
			if (getMyCardList().size() > 2 - openedCardCount) {
				((Card) getMyCardList().elementAt(2 - openedCardCount))
						.moveToPos(getMyseft().getOpenCardPos(
								2 - openedCardCount));
				openedCardCount++;
			}
			if (openedCardCount == 2) {
				showScoreCards(getMyCardList());
			}
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (openedCardCount == 2)
			return true;
		if (cardDragging) {
			// drag the card sideways only, no further than its open position
			c_2 touchPos = PositionUtil.convertToRealCoor(event.getX(),
					event.getY());
			// Keeps the card on its starting row and caps its a at the open slot: with no cards
			// open the limit is cardStartPos.a + 70, and with one open it is + 35.
			touchPos.b = cardStartPos.b;
			float maxX = (2 - openedCardCount) * 35 + cardStartPos.a;
			if (touchPos.a > maxX) {
				touchPos.a = maxX;
			}
			selectedCard.moveToPos(touchPos);
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * Clears the previous round's cards, dealer state and total before a new round, and resets
	 * every player view.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		scoreBoard.setVisible(false);
		this.scoreBoard.updateScore(0);
		for (int i = 0; i < players.size(); i++) {
			((TabbedScreen) players.get(i)).cleanupPlayerViewEndgame();
		}

	}

	@Override
	public void doWhenTimeOut() {
	}

	@Override
	public int getBoardGameId() {
		return 7;
	}

	@Override
	public TabbedScreen getMyseft() {
		// The local player is assumed to sit at index 0 of players.
		return (TabbedScreen) players.get(0);
	}

	@Override
	public TabbedScreen initPlayer(int playerId, String displayName,
            byte avatarId, byte level, int chips, int cups, byte gender, boolean showIcon) {
		return new TabbedScreen(playerId, displayName, avatarId, level, chips, cups, gender, showIcon);
	}

	@Override
	protected void invisibleAllTaskbar() {
		this.betSlider.setVisible(false);
		this.betButton.setVisible(false);
		this.openCardButton.setVisible(false);
		this.turnCardButton.setVisible(false);
		waitingLabel.setVisible(false);
	}

	/**
	 * Moves each non-banker player's bet chips to the table, with onMoveBetFinish updating the
	 * total afterwards; this reads betList at the player's index, so the list must be at least as
	 * long as players.
	 */
	public void moveBetAtBeginRound() {
		for (int i = 0; i < this.players.size(); i++) {
			TabbedScreen player = (TabbedScreen) players.get(i);
			// chuong ko can move bet
			if (player.pendingState == 2 && player.playerId != this.bankerId) {
				player.moveBet(((Integer) betList.get(i)).intValue(),
						player.getPlayerChipPosOnBoard(), true, this,
						"onMoveBetFinish");
			}
		}

	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		this.betSlider.setVisible(false);
		this.scoreBoard.updateScore(0);
		this.scoreBoard.setVisible(false);
		invisibleAllTaskbar();
		if (BoardScreen.viewingState != -1)
			this.chatButton.setVisible(false);
		else
			this.chatButton.setVisible(true);
		// While a round is running and the phase is not 1, cards already known are redrawn for the
		// players in play.
		if (this.boardState == 1 && state != 1) {// dang choi
			for (int i = 0; i < this.players.size(); i++) {
				TabbedScreen player = (TabbedScreen) this.players.get(i);
				if (player.pendingState == 2) {
					player.renderCardList();
				}
			}
		}
		for (int i = 0; i < this.players.size(); i++) {
			TabbedScreen player = (TabbedScreen) this.players.get(i);
			player.setChuongIconVisible(player.playerId == this.bankerId);
		}
		// Rebuilds chips on the table for positive bets only, skipping the banker and seats beyond
		// betList.
		if (this.boardState == 1) {
			for (int i = 0; i < this.players.size(); i++) {
				TabbedScreen player = (TabbedScreen) this.players.get(i);
				if (player.pendingState == 2
						&& player.playerId != this.bankerId) {
					if (i < this.betList.size()
							&& ((Integer) this.betList.get(i)).intValue() > 0)
						player.moveBet(
								((Integer) this.betList.get(i)).intValue(),
								player.getPlayerChipPosOnBoard(), true, this,
								"onMoveBetFinish");
				}

			}
		}
	}

	/**
	 * Runs from the delayed callback set in onEndGame; if a new round has already started
	 * (boardState 1), nothing is cleared, and any exception is ignored.
	 */
	public synchronized void onCleanupBoardEndGame(Object param) {
		try {
			if (this.boardState != 1) {
				cardLayer.removeAllChildren(true);
				cardDealer.clearUpCardDealer();
				scoreBoard.setVisible(false);
				this.scoreBoard.updateScore(0);

				openedCardCount = 0;
				for (int i = 0; i < players.size(); i++) {
					((TabbedScreen) players.get(i)).cleanupPlayerViewEndgame();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The first press only opens the slider and returns. The second press hides it and, unless
	 * waiting, sends the slider value as a bet after clamping it to five times betAmount and
	 * rejecting values below betAmount.
	 */
	public void onClickBet(Object pSender) {

		this.tongleBetSliderShow();

		if (this.betSliderShown || waiting)
			return;

		int chip = (int) this.betSlider.getValue();

		if (chip > betAmount * 5) {
			chip = betAmount * 5;
		}

		if (chip < betAmount ||chip > betAmount * 5) {
			return;
		}

		GameBigOneScreen.connection.sendTurnPos(1,
				ByteUtils.toByte(chip), 1);

	}

	public void onClickChat(Object pSender) {
		this.showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	/**
	 * Opens all cards locally without telling the server; a second press after both cards are open
	 * does nothing.
	 */
	public void onClickOpenCard(Object pSender) {
		if (openedCardCount != 2) {
			TabbedScreen myself = getMyseft();
			myself.openAllCard();
			openedCardCount = 2;
			openCardButton.setVisible(false);
			showScoreCards(myself.getCardList());
		}
	}

	/**
	 * Opens the cards, moves to phase 3, and sends turn 2 with an empty payload so the server
	 * records the show.
	 */
	public void onClickTurnCard(Object pSender) {
		if (waiting || isViewing())
			return;
		TabbedScreen myself = getMyseft();
		myself.openAllCard();
		openedCardCount = 2;
		// ha bai
		state = 3;
		updateMenuContent();
		changeWaitingState(true);
		openCardButton.setVisible(false);
		turnCardButton.setVisible(false);
		GameBigOneScreen.connection.sendTurnPos(2, new byte[0],
				2);
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		this.chatButton.setVisible(true);
		// When the board is created, the local user is the banker, and betList starts with a
		// single -1 entry for the local seat at index 0.
		bankerId = GameBigOneScreen.userInfo.userId;
		for (int i = 0; i < this.players.size(); i++) {
			TabbedScreen player = (TabbedScreen) this.players.get(i);
			player.setChuongIconVisible(bankerId == player.playerId);
		}
		betList = new Vector();
		betList.addElement(Integer.valueOf(-1));
		scoreBoard.updateScore(0);
		scoreBoard.setVisible(false);
		invisibleAllTaskbar();
	}

	/**
	 * Hides the dealer once the animation ends and, for an active player, removes the placeholder
	 * cards it left on the local seat.
	 */
	public void onDealFinish(Object param) {
		cardDealer.setVisible(false);
		this.updateMenuContent();
		if (!isViewing() && !isIamWaitingForPlaying())
			getMyseft().cleanupAllVitualCard();
	}

	// when someone win -> show their card
	@Override
	public void onEndGame() {

		// For an active player who has not finished opening, snaps the cards into the open slots
		// from index 2 down to 0, counting openedCardCount from 0 again.
		if (!isViewing() && !isIamWaitingForPlaying() && openedCardCount < 2) {
			openedCardCount = 0;
			for (int i = 0; i < this.getMyCardList().size(); i++) {
				((Card) getMyCardList().get(2 - openedCardCount))
						.moveToPos(getMyseft().getOpenCardPos(
								2 - openedCardCount));
				openedCardCount++;
			}
		}
		handleGetBetsBack();
		state = 3;
		this.updateMenuContent();

		// endGameData carries the next banker's id, so the icons are refreshed before scores are
		// shown.
		if (this.endGameData != null) {
			this.bankerId = ByteUtils.byteToInt(this.endGameData);
			for (int i = 0; i < this.players.size(); i++) {
				TabbedScreen player = (TabbedScreen) this.players.get(i);
				player.setChuongIconVisible(this.bankerId == player.playerId);
			}
		}

		int player_len = this.players.size();
		for (int i = 0; i < player_len; i++) {
			TabbedScreen player = (TabbedScreen) this.players.elementAt(i);
			if (player.photoData == null || player.photoData.length <= 0)
				continue;
			// The first byte of photoData is the score (-1 means none), and the card bytes follow
			// from offset 1; the local seat's cards are not rebuilt unless the board is being
			// viewed.
			byte score = player.photoData[0];
			if (score != -1)
				addBoardMessage(
						(SeatPlayerView) this.players.elementAt(i),
						score
								+ " "
								+ "Nước");

			if (i == 0 && BoardScreen.viewingState == -1)
				continue;

			Vector cards = Card.getCards(player.photoData, 1,
					player.photoData.length - 1);
			int[] cardValues = this.parseCardValues(cards);
			player.saveCardValues(cardValues);
			player.renderCardList();
		}
		if (isIamWaitingForPlaying()) {
			TabbedScreen myself = getMyseft();
			if (myself.photoData != null && myself.photoData.length > 0)
				myself.openAllCard();
		}

		super.onEndGame();
		makeDelayCallback(5f, "onCleanupBoardEndGame");
	}

	@Override
	public void onExit() {
		this.cleanupAllPlayerView();
		this.totalBet = 0;
		invisibleMenu();
		this.scoreBoard.updateScore(0);
		invisibleAllTaskbar();
		super.onExit();
	}

	// sau khi move bet xong
	public void onMoveBetFinish(Object param1, Object param2) {
		try {
			Object[] param = (Object[]) param2;
			int betValue = ((Integer) param[0]).intValue();
			TabbedScreen player = (TabbedScreen) param[1];
			player.getChipPlayer().updateAndShowSumbet(betValue);
			this.scoreBoard.setVisible(true);
			this.scoreBoard.updateScore(totalBet);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onNewOpponentJoin(SeatPlayerView player, byte[] data) {
		super.onNewOpponentJoin(player, data);

		// The join payload carries the current banker id, and a -1 bet is appended so the new seat
		// has its own betList slot.
		this.bankerId = ByteUtils.byteToInt(data);
		for (int i = 0; i < players.size(); i++) {
			TabbedScreen player_ = (TabbedScreen) players.get(i);
			player_.setChuongIconVisible(this.bankerId == player_.playerId);
		}
		betList.addElement(-1);

	}

	@Override
	public void onOpponentExitBoard(int playerId, int type, byte[] data) {

		// The index is looked up and removed from betList before the superclass drops the player,
		// while the player is still in the list.
		int playerIndex = getGamePlayerIndexById(playerId);

		if (playerIndex < this.betList.size()) {
			this.betList.removeElementAt(playerIndex);
		}

		super.onOpponentExitBoard(playerId, type, data);
		bankerId = ByteUtils.byteToInt(data);
		for (int i = 0; i < players.size(); i++) {
			TabbedScreen player_ = (TabbedScreen) players.get(i);
			player_.setChuongIconVisible(this.bankerId == player_.playerId);
		}
		// If the banker named in the exit payload is no longer seated during a round, the board
		// switches to waiting.
		if (this.boardState == 1) {
			int sz = players.size();
			boolean isBankerDeleted = true;
			for (int i = 0; i < sz; i++) {
				if (((TabbedScreen) players.elementAt(i)).playerId == bankerId) {
					isBankerDeleted = false;
					break;
				}
			}
			if (isBankerDeleted) {
				this.changeWaitingState(true);
			}
		}
	}

	// opponent turn: 1 = bet, 2 = show cards, 8 = deal cards
	@Override
	public void onOpponentTurnPos(int playerId, int turnId, byte[] data,
			int timeOut) {
		if (data != null) {
			// A turn arriving while a deal is still running first forces all remaining cards out,
			// so the deal and the new turn don't overlap.
			if (!cardDealer.isDealFinish() && cardDealer.isMustDeal())
				cardDealer.forceDealAllCard(false, 3);

			lastTurnPos = timeOut;
			if (turnId == 1) { // bet
				int betAmount = ByteUtils.byteToInt(data);
				int playerIndex = getGamePlayerIndexById(playerId);
				// Adds only the change in this player's bet: going from 20 to 50 adds 30 to
				// totalBet.
				totalBet += betAmount - ((Integer) betList.elementAt(playerIndex)).intValue();
				betList.setElementAt(betAmount, playerIndex);

				// set on opponent's
				TabbedScreen oppo = (TabbedScreen) this.getGamePlayerById(playerId);
				oppo.moveBet(betAmount, oppo.getPlayerChipPosOnBoard(), true, this, "onMoveBetFinish");
				addBoardMessage(playerId, "Cược: "+ betAmount + "$");
			} else if (turnId == 2) {

				TabbedScreen player = (TabbedScreen) this.getGamePlayerById(playerId);
				int[] cardValues = new int[3];

				for (int i = 0; i < cardValues.length; i++) {

					Card card = new Card(0);
					// Each card byte is split into card / 4 and card % 4 before the value is read
					// back from the Card.
					card.setCard((byte) (data[i] / 4), (byte) (data[i] % 4),(byte) 0);
					cardValues[i] = card.getValue();
				}

				player.saveCardValues(cardValues);
				SoundManager.playSound(10);
				player.renderCardList();
			} else if (turnId == 8) {
				// A three-byte payload is the local player's hand, stored as raw values only when
				// needsRefresh is set.
				if (data.length == 3) {

					if (this.needsRefresh) {
						int[] cardValues = new int[3];
						for (int i = 0; i < cardValues.length; i++) {
							cardValues[i] = data[i];
						}
						getMyseft().saveCardValues(cardValues);
					}
				}

				state = 2;
				handleDealCardAtBeginRound();
			}
		}
	}

	// parse data from server
	@Override
	public void onParseData(boolean needReply) {
		super.parseDataS();
		if (this.boardState == 1) {
			state = 0;
			this.currentPlayerIndex = -1;
			updateMenuContent();
		}

		if (boardData != null) {
			this.bankerId = ByteUtils.byteToInt(boardData);
			this.state = boardData[4];
			updateMenuContent();
		}

		// Each player's photoData, when not empty, holds a 4-byte bet, a 1-byte banker flag and 3
		// card bytes; player_ is the read offset and is reset to 0 for each player. The banker's
		// bet is left out of totalBet.
		betList = new Vector();
		totalBet = 0;
		int player_ = 0;
		int sz = players.size();
		for (int i = 0; i < sz; i++) {
			TabbedScreen player = (TabbedScreen) players.elementAt(i);
			int betAmount = -1;
			if (player.photoData.length > 0) {
				betAmount = ByteUtils.byteToInt(player.photoData, player_);
				player_ += 4;

				if (player.photoData[player_] == 1) {
					this.bankerId = player.playerId;
				} else {
					totalBet += betAmount;
				}
				player_++;

				int[] cardValues = new int[3];
				for (int j = 0; j < 3; j++) {
					cardValues[j] = player.photoData[j + player_];
				}

				player_ += 3;
				player.saveCardValues(cardValues);
			} else {
				int[] cardValues = new int[3];
				boolean shouldHideCard = true;
				for (int j = 0; j < 3; j++) {
					// nếu là ng xem và ở đầu danh sách thì luôn hiện bài! <=0
					// hiện "??", =0 hiện bài
					if (j == 0 && super.isIamWaitingForPlaying()) {
						shouldHideCard = false;
					}

					cardValues[j] = shouldHideCard ? 100 : 0;
				}
				player.saveCardValues(cardValues);
			}

			betList.addElement(betAmount);
			player_ = 0;

		}
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		// The phase and open-card count are both reset so touch handling works again in the next
		// round.
		state = 0;
		this.openedCardCount = 0;
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		this.cleanupBoardOnStartPlay();
		if (viewingState == -1 && super.isIamWaitingForPlaying() == false) {
			showTimeLineFor(getMyseft().playerId);
		}
		this.currentPlayerIndex = -1;
		state = 1;
		updateMenuContent();
		for (int i = 0; i < this.players.size(); i++) {
			TabbedScreen player = (TabbedScreen) this.players.get(i);
			player.setChuongIconVisible(this.bankerId == player.playerId);
		}
		moveBetAtBeginRound(); // move bet into middle of table
	}

	@Override
	public void renderBackground() {
		j_2 pBg = j_2.sprite("back_ground_2" + ".jpg");
		pBg.setPosition(c_2.ccp(GameBigOneScreen.getWidth() / 2.0F,
				GameBigOneScreen.getHeight() / 2.0F));
		addChild(pBg);
	}

	public void renderBetSlider() {
		betSlider = new SliderPanel();
		betSlider.init();
		betSlider.setPosition(410.0F, 36.0F);
		betSlider.setVisible(false);
		addChild(betSlider, 100);
	}

	public void renderCardDealer() {
		this.cardDealer = new CardDealer();
		addChild(cardDealer, 10);
		cardDealer.setVisible(false);
	}

	public void renderPlayMenu() {
		this.turnCardButton = MenuItemFactory.createMenuItemLable("Hạ bài",
				"Arial-BoldMT", 14, this, "onClickTurnCard", 201f, 14f);
		this.betButton = MenuItemFactory.createMenuItemLable("Đặt cược",
				"Arial-BoldMT", 14, this, "onClickBet", 439f, 14f);
		this.openCardButton = MenuItemFactory.createMenuItemLable("Lật",
				"Arial-BoldMT", 14, this, "onClickOpenCard", 357f, 14f);

		this.chatButton = new SpriteButton("chat_button.png", 1);
		this.chatButton.setTouchMargin(8F, 1F);
		this.chatButton.setAnchorPoint(c_2.ccp(0, 0));
		this.chatButton.setPosition(c_2.ccp(20, 1));
		this.chatButton.setClickTarget(this, "onClickChat");

		this.waitingIcon = a_2.menu(turnCardButton, openCardButton, betButton);
		this.waitingIcon.setPosition(c_2.make(0.0F, 0.0F));
		invisibleMenu();

		this.addChild(chatButton);
		this.chatButton.setVisible(false);
		this.addChild(waitingIcon, optionFiftyTwo, menuTag);

	}

	public void renderSumbet() {
		scoreBoard = new ScoreLabel(0);
		scoreBoard.scoreText.setAnchorPoint(0.5F, 0.5F);
		scoreBoard.setVisible(false);
		scoreBoard.setPosition(237f, 170f);
		scoreBoard.setScale(0.7f);
		addChild(scoreBoard);
	}

	/**
	 * An active non-banker player in phase 0 or 1 gets the bet button, with the flag set false
	 * first so the toggle opens the slider. Phase 2 shows the turn and open buttons, phase 3 shows
	 * nothing, and any other value shows only the open button. Viewers get a waiting label in
	 * phases 0 and 1 only.
	 */
	public void updateMenuContent() {
		invisibleAllTaskbar();
		this.waitingLabel.setString("Đợi ...");
		if (viewingState == -1) {
			this.waitingLabel.setVisible(false);
			if (isIamWaitingForPlaying() == false) {
				switch (state) {
				case 0:
					if (bankerId != GameBigOneScreen.userInfo.userId) {
						betSliderShown = false;
						this.tongleBetSliderShow();
						betButton.setVisible(true);
					}
					break;
				case 1:
					if (bankerId != GameBigOneScreen.userInfo.userId) {
						betButton.setVisible(true);
						betSliderShown = false;
						this.tongleBetSliderShow();
					}

					break;
				case 2:
					showTimeLineFor(getMyseft().playerId);
					this.turnCardButton.setVisible(true);
					this.openCardButton.setVisible(true);
					break;
				case 3:
					break;
				default:
					this.openCardButton.setVisible(true);
					break;
				}
			}
		} else {
			switch (state) {
			case 0:
				this.waitingLabel.setString("Đang đợi...");
				this.waitingLabel.setVisible(true);
				break;
			case 1:
				this.waitingLabel.setString("Đang cược...");
				this.waitingLabel.setVisible(true);
				break;
			default:
				break;
			}
		}
	}
}
