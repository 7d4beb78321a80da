/*
 * Drives a poker table screen. It turns server seat and board data into per-seat bets, card values
 * and a dealer seat, then animates hole-card and shared-card deals, chip moves into the pot and
 * the end-of-hand reveal. Turn events enter through onOpponentTurnPos, which branches on bits of a
 * state word into bet, fold and board-deal handlers and then moves the turn. The local seat is
 * index 0 in players, and playerBets stays index-parallel to players, so both lists must change
 * together. Deals advance lastDealIndex toward totalDealIndex, and boardCardIndex walks
 * boardCardValues as dealt cards land.
 */
package poker;

import app.board.BoardScreen;
import app.board.Card;
import app.board.CardDealer;
import board.ChipBoard;
import app.board.SeatPlayerView;
import app.board.SoundManager;

import java.util.Vector;

import n.a.f.b_2;
import n.a.g.a_2;
import n.a.g.e_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;

import app.input.SliderPanel;
import app.input.SpriteButton;

import utils.CardLayout;
import utils.MenuItemFactory;

import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ByteUtils;

public class PokerBoard   extends BoardScreen {

	/**
	 * Single shared screen, created lazily by getInstance and dropped by clearInstance so that the
	 * next call builds a fresh one.
	 */
	private static PokerBoard instance;
	public static final c_2 boardSize = c_2.make(145.0F, 140.0F);
	/**
	 * Count of cards that should be out so far, hole and board cards together. lastDealIndex is
	 * how far animation has reached, and each deal call animates the span between the two.
	 */
	private int totalDealIndex;

	public b_2 cardLayer;
	/**
	 * Read cursor into boardCardValues, used when a dealt card view is handed back in
	 * getCardFromDealer. It wraps to 0 after the fifth card.
	 */
	private int boardCardIndex;
	private Vector boardCardValues;
	private Vector boardCardViews;
	/**
	 * Set once getForceCardFromDealer has wiped the old board views, so later forced cards in the
	 * same hand don't wipe again. getCardFromDealer resets it after the fifth card.
	 */
	private boolean boardCardsCleared = false;
	private int lastDealIndex = 0;
	protected CardDealer cardDealer;
	protected SliderPanel betSlider;
	private SpriteButton chatButton;
	private ChipBoard chipBoard;
	/**
	 * One Integer per seat, at the same index as players. A value of -1 marks a seat with no bet
	 * data.
	 */
	protected Vector playerBets;
	private int dealerId;
	/**
	 * Index in players of the dealer seat. Deal order is rotated to start here.
	 */
	private int firstSeatIndex;
	private e_2 foldButton;
	private e_2 callButton;
	private e_2 followButton;
	private j_2 hintLabel;
	public c_2 boardCardOrigin;
	private int potTotal;
	/**
	 * Chooses whether the local turn shows the slider and raise button or only the call button
	 * with a fixed amount. Each bet or fold turn sets it from bit 0x10 of the state word.
	 */
	private boolean canRaise;

	public PokerBoard() {
		this.lastGameId = 17;
		boardCardValues = new Vector();
		boardCardViews = new Vector();
		playerBets = new Vector();

		// The six-slot row is used only to place the dealer origin just right of its last slot, at
		// +45 in x and +20 in y.
		Vector pos = CardLayout.getCenterBoardCardPos(6, 20);
		c_2 lastPos = (c_2) pos.lastElement();
		boardCardOrigin = c_2.make(lastPos.a + 35 + 10, lastPos.b + 23-3);//dich x su-dung 10

		// invisibleAllTaskbar touches betSlider, hintLabel and the menu buttons, so it must run
		// after renderBetSlider and renderPlayMenu, or those fields are still null.
		this.setIsTouchEnabled(true);

		renderBetSlider();
		renderCardDealer();
		renderPlayMenu();
		invisibleAllTaskbar();
		renderChipBoard();
		renderCardLayers();
	}

	/**
	 * Removes every board card view from the scene and empties the view list. boardCardValues is
	 * left intact.
	 */
	private synchronized void cleanupBoardCard() {
		for (int i = 0; i < boardCardViews.size(); i++) {
			((Card) boardCardViews.get(i)).removeFromParentAndCleanup(true);
		}
		boardCardViews.clear();
	}

	public static void clearInstance(){
		instance =null;
	}

	/**
	 * Builds the deal path one round at a time. For three seats with two cards each it returns
	 * seat0 card0, seat1 card0, seat2 card0, seat0 card1, and so on. The first seat's slot count
	 * sets the number of rounds, so players must be non-empty and every seat needs at least that
	 * many slots.
	 */
	private Vector getInitCardPosition(Vector players) {
		Vector cardPos = new Vector();
		for (int i =0; i<players.size(); i++){
			SeatPlayerView pv = (SeatPlayerView)players.get(i);
			Vector pos = CardLayout.getCardDealPosForPockerPlayer(pv, pv.getCardValues().size(), 35);
			cardPos.add(pos);
		}
		Vector dealingPos = new Vector();
		int positionLength = ((Vector)cardPos.get(0)).size();
		for (int i=0; i<positionLength; i++){
			for (int j =0; j<cardPos.size(); j++){
				dealingPos.add(((Vector)cardPos.get(j)).get(i));
			}
		}
		return dealingPos;
	}

	public static PokerBoard getInstance() {
		if (instance == null) {
			instance = new PokerBoard();
		}
		return instance;
	}

	/**
	 * Returns the highest playerBets entry among seats whose photoData byte 4 equals 1; folding
	 * zeroes that byte, so folded seats are skipped. With bets 100, 300 and a folded 500 it
	 * returns 300. With no such seat it returns 0.
	 */
	private int getPlayerMaxBet() {
		int maxBetInRound = 0;
		for (int i = 0, l = players.size(); i < l; i++) {
			SeatPlayerView p = (SeatPlayerView) players.elementAt(i);
			if (p!=null && p.photoData!=null && p.photoData.length>0 && p.photoData[4]==1) {
				int bet = (Integer) playerBets.elementAt(i);
				maxBetInRound = (maxBetInRound >= bet ? maxBetInRound : bet);
			}
		}
		return maxBetInRound;
	}

	/**
	 * Deals two hole cards per seat in dealer-rotated order, at 0.2 seconds of animation per seat.
	 * The listener is found by its name string, so onDealFinish can't be renamed without changing
	 * it here.
	 */
	private void handleDealCardAtBeginRound() {
		cardDealer.setVisible(true);
		Vector rp = reoderAndGetTargetPlayers();
		totalDealIndex = rp.size() *2;//so luong bai tren tay
		//init deal
		cardDealer.init(rp, 19, boardCardOrigin);
		float duration = rp.size() * 0.2f;
		cardDealer.deal(rp, lastDealIndex, totalDealIndex, duration, getInitCardPosition(rp), true);
		cardDealer.setOnDealFinishListener(this, "onDealFinish");
		// Marks these cards as animated, so the next board deal starts after them.
		lastDealIndex = totalDealIndex;		
	}

	private synchronized void handleDealCardForBoard(int playerviewState, byte[] value) {
		// board card values follow 8 bytes after a bet turn, 4 bytes otherwise
		int pos = (playerviewState & 0x01)>0?8:4;
		// Each trailing byte becomes a board card value. For example, a state with bit 0x01 and an
		// 11-byte value appends three cards from bytes 8 to 10.
		for (int i =0; i<value.length - pos; i++){
			boardCardValues.addElement((int)value[i+pos]);
			totalDealIndex++;
		}
		// Number of cards just appended. Their targets are the matching slots of the five-slot
		// board row, and any slot past the row's end is dropped.
		int newSize = totalDealIndex - lastDealIndex;
		Vector pp = CardLayout.getCenterBoardCardPos(5, 20);
		Vector _target = new Vector();
		for (int i = boardCardValues.size() - newSize; i < boardCardValues.size(); i++) {
			if (i >= 0 && i < pp.size()) {
				_target.add((c_2)pp.get(i));
			}
		}
		// The local player waits while the cards fly. onDealMoreFinsh lifts the wait, and the
		// listener string must match that method name exactly.
		setDealCardsStatus();
		cardDealer.setVisible(true);
		float duration = 0.2f;
		cardDealer.dealCardForBoard(this, lastDealIndex, totalDealIndex, duration * newSize, _target);
		lastDealIndex = totalDealIndex;
		cardDealer.setOnDealFinishListener(this, "onDealMoreFinsh");
	}

	/**
	 * At hand end, seats with pendingState 2 get their lastStatus plus their recorded bet moved
	 * back as chips when the sum is positive. The pot graphic is then hidden.
	 */
	private void handleGetBetsBack() {
		try {
			for (int i = 0; i < players.size(); i++) {
				PokerPlayer player = (PokerPlayer) players.get(i);
				if (player.pendingState == 2) {
					int bet = (Integer) playerBets.get(i);
					float beetSum = player.lastStatus + bet; 
					if (beetSum > 0) {
						player.moveBetBack((int) beetSum, false);
					}
				}
			}
			chipBoard.setVisible(false);
		} catch (Exception e) {
		}
	}

	/**
	 * Each seat's opening bet is read from the first four bytes of its photoData. Every finished
	 * move redraws the pot through onMoveBetFinish.
	 */
	private void handleMovePlayerBetToBoard() {
		for (int i = 0; i < players.size(); i++) {
			PokerPlayer op = (PokerPlayer) players.get(i);
			op.moveBet(ByteUtils.byteToInt(op.photoData, 0),false, this, "onMoveBetFinish");
		}
	}

	/**
	 * value holds the chip amount in its first four bytes and the next player id at offset 4. The
	 * amount is added both to the pot and to the seat's running entry in playerBets, which
	 * getPlayerMaxBet later reads.
	 */
	private void handleOpponentToAndFlow(int id, int playerviewState, byte[] value) {
		int b = ByteUtils.byteToInt(value);
		potTotal += b;
		PokerPlayer opp = (PokerPlayer)getGamePlayerById(id);
		opp.moveBet(b , false, this, "onMoveBetFinish");
		int playerIndex = getGamePlayerIndexById(id);
		int oldPlayerBet = (Integer) playerBets.elementAt(playerIndex);
		oldPlayerBet += b;
		playerBets.setElementAt(oldPlayerBet, playerIndex);
		opp.setCurrentBet(oldPlayerBet);
		opp.updateCurrentBetLabel();
		String contentMsg = "";
		// Bit 0x20 picks "Theo" over "Tố", and bit 0x8 replaces either with "Tố hết". For example,
		// 0x20|0x8 with 50 gives "Tố hết: 50$".
		if ((playerviewState & 0x20) == 0) {
			contentMsg = (((playerviewState & 0x8) == 0) ? "Tố" : "Tố hết");
			contentMsg = new StringBuilder(contentMsg).append(": ")
					.append(b).append("$").toString();
		} else {
			contentMsg = (((playerviewState & 0x8) == 0) ? "Theo" : "Tố hết");
			contentMsg = new StringBuilder(contentMsg).append(": ")
					.append(b).append("$").toString();
		}
		addBoardMessage(id, contentMsg);
		if ((playerviewState & 0x10) > 0) {
			canRaise = false;
		} else {
			canRaise = true;
		}
		int nextPid = ByteUtils.byteToInt(value, 4);
		// A next id of -1 means no one acts now, so the screen goes into waiting state instead of
		// showing controls.
		if (nextPid == -1) {
			changeWaitingState(true);
		} else {
			setCurrentPlay(nextPid);
			showTimerAndBetSlider(null);
		}
	}

	/**
	 * Marks the seat folded by zeroing photoData byte 4, which drops it from getPlayerMaxBet. It
	 * then turns the seat's cards over and reads the next player id from the first four bytes of
	 * buf.
	 */
	private void handleUpturnOpponentCard(int id, int playerviewState, byte[] buf) {
		int indexPlayer = getGamePlayerIndexById(id);
		addBoardMessage(id, "Úp bỏ");
		PokerPlayer player = (PokerPlayer)players.elementAt(indexPlayer);
		player.photoData[4] = 0;
		SeatPlayerView opp =  getGamePlayerById(id);
		Vector cardList = opp.getCardList();
		SoundManager.playSound(17);
		for (int i = 0; i < cardList.size(); i++) {
			Card c = (Card) cardList.get(i);
			c.upturn();
		}
		if ((playerviewState & 0x10) > 0) {
			canRaise = false;
		} else {
			canRaise = true;
		}
		player.setUpBoIconVisible(true);
		int nextPid = ByteUtils.byteToInt(buf);
		if (nextPid == -1) {
			changeWaitingState(true);
		} else {
			setCurrentPlay(nextPid);
			showTimerAndBetSlider(null);
		}

	}
	/**
	 * photoData bytes 1 and 2 hold the two hole cards revealed at hand end. After five seconds
	 * onRemoveCardEndGame clears them, unless boardState is 1 by then.
	 */
	private void openCardAtEndGame(PokerPlayer opp) {
		if (opp.photoData == null || opp.photoData.length <= 0) {
			return;
		}

		Vector cardList = Card.getCards(opp.photoData, 1, 2);
		int[] datatemp = new int[cardList.size()];
		for (int i = 0; i < cardList.size(); i++) {
			Card card = (Card) cardList.get(i);
			datatemp[i] = card.getValue();
		}
		opp.saveCardValues(datatemp);
		opp.renderCardListAt(CardLayout.getCardDealPosForPockerPlayer(opp, opp.getCardValues().size(), 35));
		float duration = 5f;
		makeDelayCallback(duration, "onRemoveCardEndGame");
	}

	/**
	 * Returns the seats rotated to start at the given index. With four seats and index 2 the order
	 * is 2, 3, 0, 1. An out-of-range index returns an empty list.
	 */
	private Vector reOrderPlayerList(int firstBettingPlayerIndex, Vector players) {
		Vector reOrdered = new Vector();
		int count = 0;
		int players_size = players.size();
		if (firstBettingPlayerIndex < 0
				|| firstBettingPlayerIndex >= players.size()) {
			return reOrdered;
		}
		while (count < players_size) {
			for (int i = 0; i < players.size(); i++) {
				if (i == firstBettingPlayerIndex) {
					reOrdered.add((SeatPlayerView) players.get(i));
					count++;
					firstBettingPlayerIndex++;
					if (firstBettingPlayerIndex == players_size) {
						firstBettingPlayerIndex = 0;
					}
					break;
				}
			}
		}
		return reOrdered;
	}

	/**
	 * Rebuilds board card views from the stored values at slots of the five-slot row.
	 * boardCardIndex ends equal to the number of cards drawn.
	 */
	private synchronized void renderBoardCardOnBoardInfo() {
		Vector pp = CardLayout.getCenterBoardCardPos(5, 20);
		boardCardIndex=0;
		for (int i = 0; i < boardCardValues.size(); i++) {
			Card card = new Card((Integer) boardCardValues.get(boardCardIndex));
			card.renderView();
			card.setPosition((c_2) pp.get(i));
			this.cardLayer.addChild(card, boardCardIndex);
			boardCardViews.add(card);
			boardCardIndex++;
		}
	}

	private void renderCardLayers() {
		cardLayer = b_2.node_2();
		this.addChild(cardLayer, 50);
	}

	/**
	 * Dims each of the seat's cards whose bit 0x80 is set. onEndGame sets that bit on cards
	 * matching endGameData.
	 */
	private void renderCardOverlay(PokerPlayer p) {
		Vector cardList = p.getCardList();
		for (int i = 0; i < cardList.size(); i++) {
			Card card = (Card) cardList.get(i);
			if ((card.flags & 0x80) == 128) {
				card.addOverLayerOpacity();
			}
		}
	}

	/**
	 * Copies players so that rotating the copy leaves the shared list untouched, and refreshes
	 * dealer icons on the way.
	 */
	private Vector reoderAndGetTargetPlayers() {
		Vector rp = new Vector();
		for (int i = 0; i < players.size(); i++) {
			SeatPlayerView pla = (SeatPlayerView) (players.get(i));
			rp.add(pla);
		}
		if (firstSeatIndex != 0) {
			rp = reOrderPlayerList(firstSeatIndex, rp);
		}
		updatePlayerListIconView(rp);
		return rp;
	}

	private void resetDealIndex() {
		lastDealIndex = 0;
		totalDealIndex = 0;
	}

	private void setDealCardsStatus() {
		changeWaitingState(true);
	}

	/**
	 * Starts the turn timer for whoever acts. Controls appear only for a seated local player
	 * (viewingState -1) on seat 0. The minimum is what the local seat still owes: with a top bet
	 * of 300, an own bet of 100 and betAmount 50, the range is 200 to 700. Without raising, only
	 * the call button and a label showing that minimum appear.
	 */
	private void showTimerAndBetSlider(Object o) {
		SeatPlayerView p = (SeatPlayerView) players.elementAt(currentPlayerIndex);
		showTimeLineFor(p.playerId);
		if (viewingState != -1) {
			invisibleAllTaskbar();
			return;
		}
		if (currentPlayerIndex != 0) {
			invisibleAllTaskbar();
			return;
		}
		int min = getPlayerMaxBet() - (Integer) playerBets.elementAt(0);
		min = min<0 ? 0 : min;
		
		int max = min + betAmount * 10;
		foldButton.setVisible(true);	
		waitingLabel.setVisible(false);
		if (canRaise) {
			betSlider.setVisible(true);
			callButton.setVisible(true);
			betSlider.setRange(min, max);
			betSlider.resetSlider();
			followButton.setVisible(false);
			hintLabel.setVisible(false);
		} else {
			callButton.setVisible(false);
			betSlider.setVisible(false);
			followButton.setVisible(true);
			hintLabel.removeAllChildren(true);
			d_2 l = d_2.makeLabel(min+"$", "Arial-BoldMT", 14.0F);
			l.setColor(n.a.m.j_2.ccc3(0, 0, 0));
			l.setAnchorPoint(c_2.ccp(0.5f, 0));
			l.setPosition(c_2.ccp((hintLabel.getContentSize().a*GameBigOneScreen.designScale)/2, 18));
			hintLabel.addChild(l);
			hintLabel.setVisible(true);
		}
	}

	/**
	 * Maps a hand rank code from 0 to 8 to its label. Any other code gives an empty string.
	 */
	private String showTypeCards(int type) {
		String typeNameString = "";
		switch (type) {
		case 0:
			typeNameString = "Mậu";
			break;
		case 1:
			typeNameString = "Đôi";
			break;
		case 2:
			typeNameString = "Thú";
			break;
		case 3:
			typeNameString = "Xám cô";
			break;
		case 4:
			typeNameString = "Sảnh";
			break;
		case 5:
			typeNameString = "Thùng";
			break;
		case 6:
			typeNameString = "Cù lũ";
			break;
		case 7:
			typeNameString = "Tứ quý";
			break;
		case 8:
			typeNameString = "Thùng phá sảnh";
			break;

		}
		return typeNameString;
	}

	/**
	 * Sends action 2 with an empty payload. The waiting check stops repeat sends until the server
	 * answers. doWhenTimeOut also lands here.
	 */
	private void upBo() {
		if (!waiting) {
			changeWaitingState(true);
			GameBigOneScreen.connection.sendTurnPos(2, new byte[0], lastTurnPos);
		}
	}

	private void updatePlayerListIconView(Vector playerList) {
		for (int i = 0; i < playerList.size(); i++) {
			PokerPlayer player = (PokerPlayer) playerList.get(i);
			player.setDealerIconVisible((player.playerId == dealerId));
		}
	}

	@Override
	public void addHostPlayerToList() {
		PokerPlayer hostPlayer = new PokerPlayer(GameBigOneScreen.userInfo.userId,
				GameBigOneScreen.userInfo.name, GameBigOneScreen.userInfo.level,
				(byte) GameBigOneScreen.userInfo.avatar, GameBigOneScreen.userInfo.money, GameBigOneScreen.userInfo.rank, (byte) 1, true);
		players.addElement(hostPlayer);
		hostPlayer.renderPlayer(this, playerLayout, playerTag);
	}

	public synchronized void cleanupBoardOnStartPlay() {
		chipBoard.setVisible(false);
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		cardDealer.setVisible(false);
		cleanupBoardCard();
		for (int i = 0; i < players.size(); i++) {
			((PokerPlayer) players.get(i)).clearupPlayerViewEndGame();
		}
	}

	@Override
	public void doWhenTimeOut() {
		upBo();
	}

	@Override
	public int getBoardGameId() {
		return 17;
	}

	/**
	 * Called as each dealt card lands; the card takes the next value from boardCardValues. After
	 * the fifth card the cursor returns to 0 and boardCardsCleared resets, so the next forced deal
	 * clears the old board first.
	 */
	@Override
	public synchronized void getCardFromDealer(Card card) {
		Integer value = (Integer)boardCardValues.get(this.boardCardIndex);
		boardCardIndex++;
		card.removeFromParentAndCleanup(true);
		card.updateValue(value);
		card.renderView();
		cardLayer.addChild(card, boardCardIndex);
		boardCardViews.add(card);
		if (boardCardIndex == 5) {
			boardCardIndex = 0;
			boardCardsCleared = false;
		}
	}

	/**
	 * Only the first forced card of a hand clears the old board views and resets the cursor. Later
	 * ones just append.
	 */
	public void getForceCardFromDealer(Card card) {
		if (!boardCardsCleared) {
			boardCardsCleared = true;
			cleanupBoardCard();
			boardCardIndex = 0;
		}
		getCardFromDealer(card);
	}

	@Override
	public SeatPlayerView initPlayer(int id, String name, byte level,
			byte avatar, int betLimit, int balance, byte pos, boolean isBoss) {
		SeatPlayerView player = new PokerPlayer(id, name, level,
				avatar, betLimit, balance, pos, isBoss);
		return player;
	}

	@Override
	protected void invisibleAllTaskbar() {
		betSlider.setVisible(false);
		callButton.setVisible(false);
		foldButton.setVisible(false);
		followButton.setVisible(false);
		waitingLabel.setVisible(false);
		hintLabel.setVisible(false);
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		if (viewingState != -1) {
			if (boardState == 1) {
				buildCurrentGameState();
				chatButton.setVisible(false);
			}
		} else  {
			if (boardState == 0 || boardState == 2) {
				totalDealIndex = 0;
			}
			if (boardState == 1) {
				buildCurrentGameState();
			}
			chatButton.setVisible(true);
			chipBoard.setVisible(false);
		} 
		
		if (boardState == 1) {
			chipBoard.renderChipAndUpdateScore(potTotal);
			for (PokerPlayer player : (Vector<PokerPlayer>)(players)) {
				player.updateCurrentBetLabel();
			}
			showTimerAndBetSlider(null);
		} else {
			invisibleAllTaskbar();
		}
	
	}

	/**
	 * Redraws hole and board cards without animation. It then tells the dealer that totalDealIndex
	 * cards are already out and sets lastDealIndex to match, so the next board deal animates only
	 * new cards.
	 */
	private void buildCurrentGameState() {
		if (boardState != 1) {
			return;
		}
		Vector rp = reoderAndGetTargetPlayers();
		for (int i = 0; i < rp.size(); i++) {//check bai
			PokerPlayer spotPlayer = (PokerPlayer) rp.get(i);
			Vector v = CardLayout.getCardDealPosForPockerPlayer(spotPlayer, spotPlayer.getCardValues().size(), 35);
			spotPlayer.renderCardListAt(v);
		}
		renderBoardCardOnBoardInfo();
		cardDealer.setVisible(true);
		if (potTotal != 0) {
			chipBoard.setVisible(true);
			chipBoard.renderChipAndUpdateScore(potTotal);
		}else {
			chipBoard.setVisible(false);
		}
		cardDealer.init(reoderAndGetTargetPlayers(), 19, boardCardOrigin);
		cardDealer.setVitualDealingStatus(0, totalDealIndex);
		lastDealIndex = totalDealIndex;
	}

	public void onClickChat(Object o) {
		this.showMessageInput(0,"Nội dung:",1,40,true);	
	}

	@Override
	public void onClickReady(Object o) {
		super.onClickReady(o);
		removePlayerRemainCard();
		cleanupBoardCard();
	}

	/**
	 * Both the raise and the call button land here. With canRaise it sends the slider value;
	 * otherwise it sends the amount still owed to match the top bet. Both cases use action 1 and
	 * the last turn position.
	 */
	public void onClickTo(Object o) {
		if (viewingState != -1) {
			return;
		}
		if (currentPlayerIndex != 0) {
			return;
		}
		if (boardState != 1) {
			return;
		}
		betSlider.setVisible(false);
		hintLabel.setVisible(false);
		if (!waiting) {
			changeWaitingState(true);
			if (canRaise) {
				int value = (int) betSlider.getValue();
				GameBigOneScreen.connection.sendTurnPos(1, ByteUtils.toByte(value), lastTurnPos);
			} else {
				int value = getPlayerMaxBet() - (Integer) playerBets.elementAt(0);
				GameBigOneScreen.connection.sendTurnPos(1, ByteUtils.toByte(value), lastTurnPos);
			}
		}
	}

	/**
	 * The guards send a fold only in a running hand, on the local seat's turn, for a seated player
	 * who is not already waiting.
	 */
	public void onClickUpBo(Object o) {
		if (boardState != 1) {
			return;
		}
		if (currentPlayerIndex != 0) {
			return;
		}
		if (viewingState != -1) {
			return;
		}
		if (waiting) {
			return;
		}
		betSlider.setVisible(false);
		hintLabel.setVisible(false);
		upBo();
	}

	@Override
	public synchronized void onCreateBoard() {
		super.onCreateBoard();
		chatButton.setVisible(true);
		chipBoard.setVisible(false);
	}

	public void onDealFinish(Object o) {
		try {
			showTimerAndBetSlider(null);
			
		} catch (Exception e) {

		}
	}

	public void onDealMoreFinsh(Object o) {
		try {
			changeWaitingState(false);
		} catch (Exception e) {
		}
	}

	@Override
	public synchronized void onEndGame() {
		resetDealIndex();
		potTotal =0;
		handleGetBetsBack();
		int playerSize = this.players.size();

		for (int i = 0; i < playerSize; i++) {
			PokerPlayer opp = (PokerPlayer) players.elementAt(i);
			if (opp.photoData == null
					|| opp.photoData.length <= 0) {
				continue;
			}
			if (!(i == 0 && viewingState == -1)) {
				openCardAtEndGame(opp);
			} 
			// photoData byte 0 holds the rank code. A value of -1 means there is no rank to show.
			byte type = opp.photoData[0];
			if (type != -1) {
				addBoardMessage(opp, showTypeCards(type));
				Vector oppCardList = opp.getCardList();
				if (oppCardList != null
						&& oppCardList.size() == 2
						&& endGameData != null
						&& endGameData.length == 5
						&& boardCardViews.size() == 5) {
					for (int j = 0; j < 2; j++) {
						Card c2 = (Card) oppCardList.elementAt(j);
						for (int k = 0; k < 5; k++) {
							if (c2.getValue() == endGameData[k]) {
								c2.flags = (c2.flags | 0x80);
							}
						}
					}
				}
			}
			renderCardOverlay(opp);
		}

		if (endGameData != null && endGameData.length == 5 && boardCardViews.size() == 5) {
			for (int i = 0; i < 5; i++) {
				Card card = (Card) boardCardViews.elementAt(i);
				for (int j = 0; j < 5; j++) {
					if (card.getValue() == endGameData[j]) {
						card.flags = (card.flags | 0x80);
						card.addOverLayerOpacity();
					}
				}
			}
		}
		super.onEndGame();
		cardDealer.clearUpCardDealer();
		cardDealer.setVisible(false);
		boardCardValues.clear();
		for (int i = 0; i < this.players.size(); i++) {
			PokerPlayer p = (PokerPlayer)players.get(i);
			p.resetPlayerValue();
			p.updateCurrentBetLabel();
			p.setDealerIconVisible(false);
		}
		invisibleAllTaskbar();
	}

	@Override
	public synchronized void onExit() {
		boardCardValues.clear();
		cleanupBoardCard();
		this.cardLayer.removeAllChildren(true);
		cleanupAllPlayerView();
		resetDealIndex();
		potTotal =0;
		chipBoard.updateScore(0);
		cardDealer.clearUpCardDealer();
		invisibleMenu();
		super.onExit();
	}

	public void onMoveBetFinish(Object o1, Object o2) {
		try {
			chipBoard.setVisible(true);
			chipBoard.renderChipAndUpdateScore(potTotal);
		} catch (Exception e) {
		}
	}

	@Override
	public void onNewOpponentJoin(SeatPlayerView player, byte[] value) {
		super.onNewOpponentJoin(player, value);
		playerBets.addElement(-1);
	}

	@Override
	public void onOpponentExitBoard(int id, int playerviewState, byte[] value) {
		int playerIndex = getGamePlayerIndexById(id);
		if (playerIndex < playerBets.size()) {
			playerBets.removeElementAt(playerIndex);
		}

		int oldTurnId = -1;
		if (boardState == 1) {
			SeatPlayerView spl = (SeatPlayerView) players.elementAt(currentPlayerIndex);
			oldTurnId = spl.playerId;
		}

		super.onOpponentExitBoard(id, playerviewState, value);

		if (boardState == 1) {
			int nextPid = ByteUtils.byteToInt(value);
			boolean turnPassed = (id == oldTurnId);
			if (turnPassed) {
				oldTurnId = nextPid;
			}
			currentPlayerIndex = getGamePlayerIndexById(oldTurnId);

			if (turnPassed && currentPlayerIndex == 0
					&& viewingState == -1 && !waiting) {
				GameBigOneScreen.connection.sendTurnPosReceivedConfirm(lastTurnPos);
			} else {
				if (nextPid == -1) {
					currentPlayerIndex = -1;
					changeWaitingState(true);
				}
			}
		}
	}

	@Override
	public void onOpponentReady(int id) {
		super.onOpponentReady(id);
		resetDealIndex();
	}

	@Override
	public void onOpponentTurnPos(int id, int playerviewState, byte[] value, int position) {
		if (value == null) {
			return;
		}
		lastTurnPos = position;
		if (id == GameBigOneScreen.userInfo.userId) {
			changeWaitingState(false);
		}
		
		if ((playerviewState & 0x01) > 0) {
			handleOpponentToAndFlow(id, playerviewState, value);
		} else if ((playerviewState & 0x02) > 0) {
			handleUpturnOpponentCard(id, playerviewState, value);
		}
		if ((playerviewState & 0x40) > 0) {//bai chung
			handleDealCardForBoard(playerviewState, value);
		}
		if (currentPlayerIndex == 0 && viewingState == -1) {
			if (!waiting) {
				GameBigOneScreen.connection.sendTurnPosReceivedConfirm(position);
			}
		}
	}

	@Override
	public synchronized void onParseData(boolean isGameSequence) {
		super.parseDataS();
		playerBets = new Vector();
		lastDealIndex = 0;
		totalDealIndex = 0;
		boardCardIndex = 0;
		boardCardValues.clear();
		if (boardData != null) {
			dealerId = ByteUtils.byteToInt(boardData);
			for (int i =0; i<boardData.length-4; i++){
				Card c =new Card(boardData[4+i]);
				boardCardValues.add(c.getValue());
				totalDealIndex++;
			}
		}
		int playerSize = this.players.size();
		potTotal =0;
		for (int j = 0; j < playerSize; j++) {
			PokerPlayer oppY = (PokerPlayer) players.elementAt(j);
			int b = -1;
			if (oppY.photoData.length>0){
				b = ByteUtils.byteToInt(oppY.photoData, 0);
				potTotal +=b;
				if (oppY.photoData[9]==1){
					dealerId = oppY.playerId;
				}
				int[] lc = new int[2];
				for (int i =0; i<2; i++){
					lc[i]= oppY.photoData[i+10];
					totalDealIndex++;
				}
				if (oppY.photoData != null && oppY.photoData.length > 8 && oppY.photoData[4] == 0) {
					oppY.setUpBoIconVisible(true);
				} else {
					oppY.setUpBoIconVisible(false);
				}
				oppY.setCurrentBet(b);
				oppY.updateCurrentBetLabel();
				oppY.saveCardValues(lc);
			}
			playerBets.addElement(b);
		}
		
		// An unknown dealer falls back to seat 0, which leaves deal order unrotated.
		firstSeatIndex = getGamePlayerIndexById(dealerId);
		if (firstSeatIndex == -1) {
			firstSeatIndex = 0;
		}
	}

	/**
	 * Runs after the end-game delay. If a new hand has already started (boardState 1), the cards
	 * on the table belong to it and are left alone.
	 */
	public synchronized void onRemoveCardEndGame(Object o) {
		try {
			if (boardState != 1) {
				removePlayerRemainCard();
				cleanupBoardCard();
				this.cardLayer.removeAllChildren(true);
				for (int i = 0, l = players.size(); i < l; i++) {
					((PokerPlayer) players.get(i)).setUpBoIconVisible(false);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public synchronized void onResetBoard() {
		super.resetBoardS();
		canRaise = true;
		this.cardDealer.clearUpCardDealer();
		boardCardValues.clear();
		cleanupBoardCard();
		this.cardLayer.removeAllChildren(true);
	}

	@Override
	public synchronized void onStartPlay() {
		super.onStartPlay();
		removePlayerRemainCard();
		cleanupBoardCard();
		this.cardLayer.removeAllChildren(true);
		lastDealIndex = 0;
		handleDealCardAtBeginRound();
		handleMovePlayerBetToBoard();
		int playerSize = this.players.size();
		chipBoard.setVisible(true);
		for (int i = 0; i<playerSize; i++) {
			PokerPlayer p = (PokerPlayer)players.get(i);
			p.showChipPlayer(true);
			if (i < playerBets.size()) {
				p.setCurrentBet((Integer) playerBets.get(i));
				p.updateCurrentBetLabel();
			}
			p.setUpBoIconVisible(false);
		}		
	}

	public void removePlayerRemainCard() {
		for (int i = 0; i < players.size(); i++) {
			PokerPlayer spotPlayer = (PokerPlayer) players.get(i);
			spotPlayer.removeAllCard(true);
		}
	}

	public void renderBetSlider() {
		betSlider = new SliderPanel();
		betSlider.init();
		betSlider.setPosition(410, 36);
		betSlider.setVisible(false);
		this.addChild(betSlider, 100);
	}

	public void renderCardDealer() {
		cardDealer = new CardDealer();
		this.addChild(cardDealer, 10);
		cardDealer.setVisible(false);
	}


	public void renderChipBoard() {
		chipBoard = new ChipBoard(boardSize);
		chipBoard.setPosition(0, 0);
		this.addChild(chipBoard);
		chipBoard.setVisible(false);
	}

	/**
	 * Fold, call and raise items share one menu. Call and raise both invoke onClickTo, which picks
	 * the amount from canRaise.
	 */
	public void renderPlayMenu() {
		foldButton = MenuItemFactory.createMenuItemLable("Úp bỏ",
				"Arial-BoldMT", 14, this, "onClickUpBo", 201, 14);
		callButton = MenuItemFactory.createMenuItemLable("Tố", "Arial-BoldMT",
				14, this, "onClickTo", 439, 14);
		followButton = MenuItemFactory.createMenuItemLable("Theo",
				"Arial-BoldMT", 14, this, "onClickTo", 357, 14);
		chatButton = new SpriteButton("chat_button.png", 1);
		chatButton.setTouchMargin(8, 1);
		chatButton.setAnchorPoint(c_2.ccp(0, 0));
		chatButton.setPosition(c_2.ccp(20, 1));
		chatButton.setClickTarget(this, "onClickChat");
		waitingIcon = a_2.menu(foldButton, followButton,callButton);
		waitingIcon.setPosition(c_2.make(0, 0));
		invisibleMenu();
		this.addChild(chatButton);
		chatButton.setVisible(false);	
		this.addChild(this.waitingIcon, optionFiftyTwo, menuTag);
		// Popup that holds the call-amount label built in showTimerAndBetSlider. Its children are
		// replaced on each turn without raising.
		hintLabel = j_2.sprite("hint_pop.png");
		hintLabel.setAnchorPoint(c_2.ccp(0,0));
		hintLabel.setPosition(c_2.ccp(320, 20));
		hintLabel.setVisible(false);
		this.addChild(hintLabel);
	}

}
