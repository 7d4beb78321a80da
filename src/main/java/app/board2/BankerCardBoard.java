/*
 * Runs one table of a card game in which one seat is the banker and the others bet against it,
 * turning server events into card, chip and button changes. onParseData and onBoardInfo rebuild
 * the table from a snapshot, and onStartPlay opens the betting phase. onOpponentTurnPos then
 * handles each server action: a bet, a phase change that deals two cards per seat or hands the
 * turn to the banker, an extra card, or one player's result. onEndGame reveals hands, returns
 * chips and schedules cleanup three seconds later. The handlers share phase, bankerId, waiting,
 * canTake, canDang and betList, and each of them calls updateMenuContent so that the buttons
 * follow that state.
 */
package app.board2;

import android.util.Log;

import app.board.Card;
import app.board.CardDealer;
import app.board.BetChipView;
import app.board.ScoreLabel;
import app.board.CountdownTimer;
import app.board.BoardScreen;
import app.board.SeatPlayerView;

import java.util.Vector;

import n.a.g.e_2;

import app.input.SliderPanel;

import utils.MenuItemFactory;
import utils.CardLayout;

import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ByteUtils;

import n.a.m.c_2;

import app.input.SpriteButton;

public class BankerCardBoard extends BoardScreen {
	public static final c_2 DEFAULT_POSITION = c_2.make(145.0F, 190.0F);
	private boolean hasFinished;
	/**
	 * Menu item built in renderPlayMenu that calls onClickTake; updateMenuContent shows it only
	 * when canTake is set.
	 */
	private e_2 takeItem;
	private e_2 betItem;
	protected SliderPanel betSlider;
	/**
	 * Animates card dealing from dealPos; it stays hidden until handleDealCardAtBeginRound shows
	 * it.
	 */
	protected CardDealer cardDealer;
	/**
	 * Single shared board, created on the first call to getInstance.
	 */
	private static BankerCardBoard instance;
	// 各玩家下注信息，-1表示没有下注
	protected Vector betList;
	/**
	 * 游戏阶段： 1、下注阶段 2、闲家拿牌阶段 3、庄家拿牌阶段
	 */
	private int phase;
	/**
	 * Player id of the banker seat; onParseData, onNewOpponentJoin, onOpponentExitBoard and
	 * onEndGame overwrite it from server bytes.
	 */
	private int bankerId;
	/**
	 * Whether the local player may draw another card; recomputed after each card the local player
	 * receives.
	 */
	private boolean canTake;
	/**
	 * Whether the local player may stop drawing; read by onClickDang and updateMenuContent.
	 */
	private boolean canDang;
	/**
	 * Tracks the slider's open state inside tongleBetSliderShow, separately from the view's own
	 * visibility.
	 */
	private boolean betSliderShown = false;
	ScoreLabel sumbetView;
	/**
	 * Sum of non-banker bets shown in sumbetView; onParseData rebuilds it and bet actions grow it
	 * by the difference.
	 */
	private int totalBet;
	private e_2 dangItem;
	private e_2 xetItem;
	private e_2 xetAllItem;
	private SpriteButton chatButton;
	/**
	 * Node at z-order 50 that holds card sprites; it is emptied at round start and at end-of-game
	 * cleanup.
	 */
	public n.a.f.b_2 cardLayer;
	/**
	 * Start point of deal animations, 100 units right of the screen centre.
	 */
	public c_2 dealPos;

	private HandEvaluator handEvaluator;
	/**
	 * Private so that getInstance is the only way to build it. renderPlayMenu must run before
	 * invisibleAllTaskbar, because that method dereferences the menu items renderPlayMenu creates.
	 */
	private BankerCardBoard() {
		this.lastGameId = 8;
		this.betList = new Vector();
		this.setIsTouchEnabled(true);
		this.dealPos = c_2.make(GameBigOneScreen
				.getWidth() / 2.0F + 100.0F, GameBigOneScreen.getHeight() / 2.0F);
		this.addChild(CountdownTimer.getInstance());
		this.renderCardLayers();
		this.renderBetSlider();
		this.renderCardDealer();
		this.renderPlayMenu();
		this.renderSumbet();
		this.invisibleAllTaskbar();
		this.handEvaluator = HandEvaluator.getInstance();
	}

	/**
	 * getCardPoint returns two values for the local hand: the first selects the score message and
	 * the stop rule, the second the draw rule. When the first is 99 or 100 the hand is marked
	 * finished and both flags keep their old values. Example: first 17 and second 12 gives canTake
	 * true (12 is neither 1 nor 18 or more) and canDang true (17 is at least 16).
	 */
	private void checkRutAndDangStatus() {
		Vector pId=this.getMyCardList();
		int[] tu=handEvaluator.getCardPoint(pId);
		int nn=tu[0];
		int c=tu[1];
		this.addBoardMessage((SeatPlayerView) players.elementAt(0),
				handEvaluator.showScoreCards(nn,false));
		if(nn==99||nn==100){
			this.hasFinished=true;
		}else {
			if(c==1||c>=18){
				this.canTake=false;
			}else{
				this.canTake=true;
			}
			if(nn==1||nn>=16){
				this.canDang=true;
			}else{
				this.canDang=false;
			}
		}
	}

	/**
	 * Builds each seat's card targets with spacing 35, then interleaves them by card index so that
	 * positions follow a one-card-per-seat dealing order. Example: seats A and B with two slots
	 * each give A0, B0, A1, B1. The first seat's list length sets the number of rounds, and an
	 * empty player list gives an empty result.
	 */
	private Vector getInitCardPosition(Vector playerList) {
		Vector list = new Vector();
		for (int i = 0; i < playerList.size(); i++) {
			SeatPlayerView player = (SeatPlayerView) playerList
					.get(i);
			Vector vec = CardLayout.getCardDealPosForXitoPlayer(player, player.getCardValues().size(),
					35);
			list.add(vec);
		}
		Vector result = new Vector();
		if (list.size() > 0) {
			for (int i = 0; i < ((Vector) list.get(0)).size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					result.add(((Vector) list.get(j)).get(i));
				}
			}
			return result;
		} else {
			return result;
		}
	}

	@Override
	public int getBoardGameId() {
		return 8;
	}

	public static BankerCardBoard getInstance() {
		if (instance == null) {
			instance = new BankerCardBoard();
		}
		return instance;
	}

	

	/**
	 * Deals two cards to each playing seat, pls.size() * 2 in total, with the time argument
	 * growing by 0.2 per seat. It uses the interleaved targets from getInitCardPosition, and
	 * onDealFinish runs when the deal completes.
	 */
	private synchronized void handleDealCardAtBeginRound() {
		cardDealer.setVisible(true);
		Vector pls = getPlayingPlayer();
		cardDealer.init(pls, 52, dealPos);
		cardDealer.setMustDeal(true);
		cardDealer.deal(pls, 0, pls.size() * 2, pls.size() * 0.2f,
				getInitCardPosition(pls), true);
		cardDealer.setOnDealFinishListener(this, "onDealFinish");		
	}

	/**
	 * Settles chips for every playing seat except the banker, using the bet stored at the same
	 * index in betList. winOrderState 1 moves chips from the banker to the seat, 0 moves them from
	 * the chip's current target to the banker, and any other value just clears them.
	 */
	private void handleGetBetsBack() {
		BoardPlayer banker = (BoardPlayer) getGamePlayerById(this.bankerId);
		for (int i = 0; i < players.size(); i++) {
			BoardPlayer sv = (BoardPlayer) players.get(i);
			if (sv.pendingState == 2) {
				float bet = (float) ((Integer) betList.get(i)).intValue();
				BetChipView chip = sv.getChipPlayer();
				c_2 topos = c_2.zero();
				// A chip that was never moved has no target, so the seat's own chip position is
				// used as the start point instead.
				if (chip.getToPos().isEmpty()) {
					topos = sv.getPlayerChipPos();
				} else {
					topos = (c_2) chip.getToPos().firstElement();
				}
				if (sv.playerId != bankerId) {
					if (sv.winOrderState == 1) {
						chip.moveChip((int) bet, banker.getPlayerChipPos(),
								sv.getPlayerChipPos(), 400f, 1.0f, false);
					} else if (sv.winOrderState == 0) {
						chip.moveChip((int) bet, topos,
								banker.getPlayerChipPos(), 400f, 1.0f, false);
					} else {
						chip.cleanupChipPlayer();
					}
				}
			}
		}
	}

	private void renderCardLayers() {
		this.cardLayer=n.a.f.b_2.node_2();
		this.addChild(cardLayer,50);
	}

	/**
	 * Each call flips the slider. On opening it sets the range from betAmount to five times
	 * betAmount, so a betAmount of 10 allows 10 to 50.
	 */
	private void tongleBetSliderShow() {
		betSliderShown = !betSliderShown;
		if (betSliderShown) {
			this.betSlider.setRange(betAmount,
					(int) (betAmount * 5.0f));
			betSlider.setVisible(true);
		} else {
			betSlider.setVisible(false);
		}
	}

	@Override
	public void addHostPlayerToList() {
		// Builds the local seat from the signed-in user's profile, appends it to players and
		// renders it into the layout.
		BoardPlayer player = new BoardPlayer(GameBigOneScreen.userInfo.userId,
				GameBigOneScreen.userInfo.name, GameBigOneScreen.userInfo.level,
				(byte) GameBigOneScreen.userInfo.avatar, GameBigOneScreen.userInfo.money,
				GameBigOneScreen.userInfo.rank, (byte) 1, true);
		this.players.addElement(player);
		player.renderPlayer(this, playerLayout, playerTag);
	}

	

	/**
	 * Clears cards, the deal animation, the total label and each seat's end-game view before a new
	 * round. Unlike onCleanupBoardEndGame, it keeps each player's values.
	 */
	public void cleanupBoardOnStartPlay() {
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		sumbetView.setVisible(false);
		sumbetView.updateScore(0);
		for (int i = 0; i < this.players.size(); i++) {
			BoardPlayer p = (BoardPlayer) this.players.get(i);
			p.cleanupPlayerViewEndgame();
		}
	}

	@Override
	public void doWhenTimeOut() {
		// Tries to stop first when time runs out. onClickDang checks its own conditions, so this
		// does nothing when stopping is not allowed.
		this.onClickDang(null);
		super.doWhenTimeOut();
	}
	/**
	 * Reads the last slot of the layout for the seat's current card count. Callers add the new
	 * card value first, so that last slot belongs to the new card.
	 */
	public c_2 getDealMoreCardPos(SeatPlayerView to, int cardsNum) {

		Vector vec = CardLayout.getCardDealPosForXitoPlayer(to, to.getCardValues().size(),
				35);
		return (c_2) vec.lastElement();
	}

	/**
	 * If the opening deal is still animating, this finishes it at once with the current players
	 * and positions. That way an extra card is placed after the two opening cards instead of
	 * mixing with them.
	 */
	public void handleForceDealCard() {
		if (cardDealer.isMustDeal()) {
			if (!cardDealer.isDealFinish()) {
				Vector pls = this.getPlayingPlayer();
				Vector initPos = getInitCardPosition(pls);
				cardDealer.resetPlayerList(pls);
				cardDealer.resetToPosition(initPos);
				cardDealer.forceDealAllCard(true, 2);
			}
		}
	}
	@Override
	public SeatPlayerView initPlayer(int id, String name, byte rank,
			byte sex, int diem, int topWin, byte multiSession,
			boolean isHostPlayer) {
		return new BoardPlayer(id, name, rank, sex, diem,
				topWin, multiSession, isHostPlayer);
	}

	@Override
	protected void invisibleAllTaskbar() {
		// Hides all five action items and the waiting label; updateMenuContent starts from this
		// blank state.
		dangItem.setVisible(false);
		xetItem.setVisible(false);
		xetAllItem.setVisible(false);
		takeItem.setVisible(false);
		betItem.setVisible(false);
		this.waitingLabel.setVisible(false);
	}

	/**
	 * Animates every playing non-banker seat's recorded bet onto the board, with onMoveBetFinish
	 * as the callback. Unlike onBoardInfo, it does not skip values of -1 or 0.
	 */
	public void moveBetAtBeginRound() {
		for (int i = 0; i < players.size(); i++) {
			BoardPlayer player = (BoardPlayer) players.get(i);
			if(player.pendingState==2&&player.playerId!=this.bankerId){
				int index=((Integer)betList.get(i));
				player.moveBet(index, player.getPlayerChipPosOnBoard(),
						true, this, "onMoveBetFinish");
			}
		}
	}

	@Override
	public synchronized void onBoardInfo() {
		super.onBoardInfo();
		sumbetView.updateScore(0);
		sumbetView.setVisible(false);

		if (boardState == 1 && phase != 1) {
			for (int i = 0; i < this.players.size(); i++) {
				BoardPlayer p = (BoardPlayer) this.players.get(i);
				if (p.pendingState == 2)
					p.renderCardList();
			}
		}
		if (boardState==1) {
			for (int i = 0; i < players.size(); i++) {
				BoardPlayer player = (BoardPlayer) players.get(i);
				if (player.playerId == bankerId) {
					player.setChuongIconVisible(true);
				} else {
					player.setChuongIconVisible(false);
				}
				if(player.pendingState==2&&player.playerId!=this.bankerId){
					int index=((Integer)betList.get(i));
					if(index>0){
						player.moveBet(index, player.getPlayerChipPosOnBoard(),
								true, this, "onMoveBetFinish");
					}
				}			
			}
	}else
		return;
	}

	/**
	 * Runs three seconds after onEndGame through the delayed callback. It returns early when a new
	 * game is already running (boardState 1) so that the new round's cards are kept; otherwise it
	 * also resets player values.
	 */
	public void onCleanupBoardEndGame(Object data) {
		if (this.boardState == 1) {
			return;
		}
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		sumbetView.setVisible(false);
		sumbetView.updateScore(0);
		for (int i = 0; i < this.players.size(); i++) {
			BoardPlayer p = (BoardPlayer) this.players.get(i);
			p.cleanupPlayerViewEndgame();
			p.resetPlayerValue();
		}
	}

	/**
	 * The first press opens the slider and returns; the next press closes it and sends the chosen
	 * value. Values above five times betAmount are capped, and values below betAmount are dropped.
	 * Example: with betAmount 10, a slider value of 57 sends 50 and a value of 8 sends nothing.
	 */
	public void onClickBet(Object sender) {
		this.tongleBetSliderShow();
		if (betSliderShown || waiting)
			return;
		int betValue = (int) betSlider.getValue();
		if (betValue > betAmount * 5)
			betValue = betAmount * 5;
		if (betValue < betAmount || betValue > betAmount * 5)
			return;
		GameBigOneScreen.connection.sendTurnPos(1,
				ByteUtils.toByte(betValue), 1);
	}

	public void onClickDang(Object sender) {
		// Stopping is allowed for a non-banker during the players' phase or for the banker during
		// the banker's phase, when not waiting, and only once canDang is set.
		if (boardState == 1 && viewingState == -1 && !waiting&&canDang&&((phase==2&&this.bankerId!=GameBigOneScreen.userInfo.userId)||(phase==3&&this.bankerId==GameBigOneScreen.userInfo.userId))) {
			// waiting is set before sending so that further presses are ignored until the server
			// answers. Action 16 is sent with the current card count.
			waiting = true;
		int cardCount=this.getMyseft().getCardValues().size();
		GameBigOneScreen.connection.sendTurnPos(
				16, new byte[0], cardCount);
		updateMenuContent();
		}
	}

	public void onClickTake(Object sender) {
		// Returns when the current phase does not belong to the local player (players' phase for
		// non-bankers, banker phase for the banker) or a reply is pending.
		if ((this.bankerId == GameBigOneScreen.userInfo.userId
				&& this.phase == 2)
				|| this.bankerId != GameBigOneScreen.userInfo.userId
				&& this.phase == 3 || waiting) {
			return;
		}
		if(canTake){
			// Action 8 carries the current card count; the server's action 8 reply in
			// onOpponentTurnPos clears waiting again.
			waiting = true;
			int cardCount=this.getMyseft().getCardValues().size();
			Log.i("TIME", "cardCount"+cardCount);
			GameBigOneScreen.connection.sendTurnPos(
					8, new byte[0], cardCount);
		}
		updateMenuContent();
	}

	public void onClickChat(Object pSender) {
		this.showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	public void onClickXet(Object sender) {
		if (boardState == 1 && viewingState == -1 && phase == 3&&canDang&&bankerId==GameBigOneScreen.userInfo.userId){
		int size = players.size();
		for (int i = 0; i < size; i++) {
			SeatPlayerView sp = (SeatPlayerView) players.elementAt(i);
			if (sp.photoData != null && sp.photoData.length > 6
					&& sp.photoData[6] == 0) {
			
				int id = sp.playerId;
		}
			}
		}
	}

	public void onClickXetCa(Object sender) {
	}

	/**
	 * Gives every seat a 40 second limit once the deal animation ends, then shows the timeline of
	 * the seat at currentPlayerIndex. Any exception thrown here is caught and ignored.
	 */
	public synchronized void onDealFinish(Object data) {
			try {
		for (int i = 0; i < this.players.size(); i++) {
			((SeatPlayerView) this.players.get(i)).timeLimit = 40;
		}
		showTimeLineFor(((SeatPlayerView) this.players
		.elementAt(this.currentPlayerIndex)).playerId);
		updateMenuContent();
	} catch (Exception e) {
	}
	}

	@Override
	public void onEndGame(){
		// Phase 4 matches no case in updateMenuContent, so every action button stays hidden. Chips
		// are settled before bankerId is replaced from endGameData, so they move relative to the
		// banker of the round that just ended.
		phase = 4;
		handleGetBetsBack();
		if (this.endGameData != null) {
			bankerId = ByteUtils.byteToInt(this.endGameData);
		}
		
		int size = players.size();
		for (int i = 0; i < size; i++) {
			BoardPlayer sp = (BoardPlayer) players.elementAt(i);
			// Result records hold 1 to 7 bytes: byte 0 is the score index (-1 means no message),
			// byte 1 is the card count, and the card bytes start at offset 2.
			if (sp.photoData != null && sp.photoData.length > 0
					&& sp.photoData.length < 8) {
				byte index = sp.photoData[0];
				if (index != -1) {
					addBoardMessage(
							(SeatPlayerView) players.elementAt(i),
							handEvaluator.showScoreCards(index,
									true));
				}
				byte cnum = sp.photoData[1];
				Vector cards = Card.getCards(
						sp.photoData, 2, cnum);
				int[] cardValues = new int[cnum];
				for (int j = 0; j < cnum; j++) {
					cardValues[j] = ((Card) cards.get(j)).getValue();
				}
				sp.saveCardValues(cardValues);
				sp.openCardList();
			}
	}
		super.onEndGame();
		makeDelayCallback(3.0F,
				"onCleanupBoardEndGame");
	}

	@Override
	public void onExit() {
		this.cleanupAllPlayerView();
		this.totalBet = 0;
		sumbetView.updateScore(0);
		this.invisibleAllTaskbar();
		super.onExit();
	}

	public void onMoveBetFinish(Object data, Object userData) {
		// userData carries the bet as an Integer and the seat that moved it, in that order; the
		// seat's label and the board total are refreshed from them.
		Object[] value = (Object[]) userData;
		int betValue = ((Integer) value[0]).intValue();
		BoardPlayer sp = (BoardPlayer) value[1];
		sp.getChipPlayer().updateAndShowSumbet(betValue);
		sumbetView.setVisible(true);
		sumbetView.updateScore(totalBet);
		updateMenuContent();
	}

	@Override
	public void onNewOpponentJoin(SeatPlayerView player, byte[] photo) {
		super.onNewOpponentJoin(player, photo);
	// The join packet also carries the current banker id. A -1 entry is appended so that betList
	// gains an entry for the new seat.
	bankerId= ByteUtils.byteToInt(photo);
	betList.addElement(Integer.valueOf(-1));
	}

	@Override
	public void onOpponentExitBoard(int id, int pending, byte[] data) {
		// The index is looked up and removed from betList before super runs, while the leaving
		// player is still in the list.
		int index = getGamePlayerIndexById(id);
		betList.removeElementAt(index);
		super.onOpponentExitBoard(id, pending, data);
		this.bankerId = ByteUtils.byteToInt(data);
		boolean isExist = false;
		// If the banker is no longer seated during play, waiting is set so that no action buttons
		// appear.
		if (this.boardState == 1) {
			for (int i = 0; i < this.players.size(); i++) {
				SeatPlayerView sp = (SeatPlayerView) this.players
						.elementAt(i);
				if (sp.playerId == bankerId) {
					isExist = true;
					break;
				}
			}
			// 庄家已离开
			if (!isExist)
				waiting = true;
			else
				return;
		}
	}

	@Override
	public void onOpponentTurnPos(int cid, int action, byte[] data, int turnPos) {
		if(data==null) return; 
		// Action 1 is a bet from seat cid, which updates betList, totalBet and that seat's chip
		// animation.
		if (action == 1) {
			int betValue = ByteUtils.byteToInt(data);
			int index=this.getGamePlayerIndexById(cid);
			// Adds only the difference from the bet already recorded, so a player who raises from
			// 10 to 30 adds 20 to the total. A new seat starts at -1, which counts as zero, so its
			// first bet of 10 adds 10.
			totalBet+=(betValue-Math.max(0,(Integer)this.betList.elementAt(index)));
			this.betList.setElementAt(betValue,index);
			BoardPlayer player = (BoardPlayer) players.get(index);
			player.moveBet(betValue, player.getPlayerChipPosOnBoard(),true, this, "onMoveBetFinish");
			addBoardMessage(cid, "Cược: " + betValue + "$");
		} else if (action == 2) {
			// Action 2 starts a phase; data[0] 1 opens the players' phase and 2 the banker phase.
			getMyseft().timeLimit = 40;
			showTimeLineFor(getMyseft().playerId);
			if (data[0] == 1)
			{
				this.phase = 2;
				this.pendingText="Lượt nhà con";
				checkRutAndDangStatus();
				// The local flags are computed before the two-card deal begins.
				handleDealCardAtBeginRound();
			} else if (data[0] == 2) {
				this.phase = 3;
				this.pendingText="Lượt nhà cái";
				if (GameBigOneScreen.userInfo.userId == this.bankerId) {
					waiting=false;
					this.canTake=true;
					int[] nnc=handEvaluator.getCardPoint(this.getMyCardList());
					// The banker may stop once the first hand value is above 15, for example 16.
					if(nnc[0]>15) this.canDang=true;
					else this.canDang=false;
				} else {
					// Other seats see the banker's hand: the card count is in data[1] and the card
					// values start at data[2].
					int bid = getGamePlayerIndexById(bankerId);
					if (bid != -1) {
						byte c = data[1];
						BoardPlayer sp = (BoardPlayer) players
								.elementAt(bid);
						int[] cards = new int[c];
						for (int i = 0; i < c; i++) {
							cards[i] = data[i + 2];
						}
						sp.saveCardValues(cards);
						sp.openCardList();
					}
					// A non-banker waits through the banker phase unless its hand was already
					// marked finished.
					if(!this.hasFinished){
						this.waiting=true;
					}
					this.canDang=false;
					this.canTake=false;
				}
			}
		} else if (action == 8) {

			// Action 8 is one extra card, value data[0], for seat cid; the opening deal is
			// force-finished first.
			handleForceDealCard();
			int index = getGamePlayerIndexById(cid);
			BoardPlayer sp = (BoardPlayer) players
					.elementAt(index);
			sp.addMoreCardValue(data[0]);
			c_2 pos = getDealMoreCardPos(sp, sp
					.getCardValues().size());
			cardDealer.dealOneCardFor(sp, pos);
			if(cid==GameBigOneScreen.userInfo.userId){
				// The local player's draw has arrived, so input is re-enabled and the flags are
				// recomputed for whichever role is acting in this phase.
				this.waiting=false;
				if(phase==2&&GameBigOneScreen.userInfo.userId!=this.bankerId){
					this.checkRutAndDangStatus();
				}else if(phase==3&&GameBigOneScreen.userInfo.userId==this.bankerId){
					int[] tul=handEvaluator.getCardPoint(this.getMyCardList());
					int nn=tul[0];int tan=tul[1];
					// For the banker, drawing stops when the second value is -1 or above 21. A
					// first value of 1 or above 21 also sets waiting, which ends the banker's
					// input.
					if(tan==-1||tan>21){
						this.canTake=false;
					}else{
						this.canTake=true;
					}
					if(nn==1||nn>15){
						this.canDang=true;
					}else{
						this.canDang=false;
					}
					if(nn>21||nn==1){
						this.waiting=true;
					}
				}
			}
		} else if (action == 32) {
			// Action 32 is one player's result. The amount is read from the start of data, data[4]
			// selects the outcome label, the card count is in data[7] and the card values start at
			// data[8].
			handleForceDealCard();
			int mon = ByteUtils.byteToInt(data);
			int index = getGamePlayerIndexById(cid);
			BoardPlayer sp = (BoardPlayer)players
					.elementAt(index);
			sp.photoData[5]=1;
			sp.photoData[6]=1;
			byte c = data[7];
			int[] cards = new int[c];
			for (int i = 0; i < c; i++) {
				cards[i] = data[i + 8];
			}
			sp.saveCardValues(cards);
			sp.openCardList();
			String rs = "";
			if (data[4] == 1) {
				rs = "Thắng";
			} else if (data[4] == 0) {
				rs = "Thua";
			} else if (data[4] == 2) {
				rs = "Hòa";
			}
			String money = "";
			// Non-negative amounts get a plus sign, so 20 shows as "+20$" and -20 shows as "-20$".
			if (mon >= 0) {
				money = "+" + mon + "$";
			} else {
				money = mon + "$";
			}
			this.addBoardMessage(sp, rs + ", " + money);
			if(GameBigOneScreen.userInfo.userId==cid){
				// Once the local result arrives, the local player can no longer draw or stop.
				this.hasFinished=true;
				this.canTake=false;
				this.canDang=false;
			}
				
		}
		updateMenuContent();
	}

	@Override
	public void onParseData(boolean isAddPlayer) {
		// The board header gives the banker id from its first bytes and the phase from byte 4.
		// Each phase sets its own turn time in milliseconds: 10000, 30000 or 60000.
		super.parseDataS();
		if (boardState == 1) {
			this.phase = 0;
			this.currentPlayerIndex = -1;
		}

		if (this.boardData != null) {
			bankerId = ByteUtils.byteToInt(this.boardData);
			phase = this.boardData[4];
			if (phase == 1) {
				totalTime = 10000;
				this.pendingText="Đặt cược";
			} else if (phase == 2) {
				totalTime = 30000;
				this.pendingText="Lượt nhà con";
			} else if (phase == 3) {
				totalTime = 60000;
				this.pendingText="Lượt nhà cái";
			}
		}
		totalBet = 0;
		// betList is rebuilt with one entry per seat, in seat order, so it stays index-aligned
		// with players.
		this.betList = new Vector();
		int bet = -1;
		int pl_size = this.players.size();
		for (int i = 0; i < pl_size; i++) {
			BoardPlayer sp = (BoardPlayer) this.players.elementAt(i);
			if (sp.photoData.length > 0) {
				bet = ByteUtils.byteToInt(sp.photoData, 0);
				if (bet > 0) {
					betSlider.setRange(bet * 6, bet);
				}
				// Byte 4 equal to 1 marks the banker, whose stake is left out of totalBet.
				if (sp.photoData[4] == 1) {
					bankerId = sp.playerId;
				} else {
					totalBet += bet;
				}
				int c = sp.photoData[7];
				int[] cards = new int[c];
				for (int j = 0; j < c; j++) {
					cards[j] = sp.photoData[j + 8];
					// Unknown cards, sent as -1, are stored as 100; seats without data get two
					// such cards and a bet of -1.
					if (cards[j] == -1) {
						cards[j] = 100;
					}
				}
				sp.saveCardValues(cards);
				sp.setCurrentBet(bet);
				sp.updateCurrentBetLabel();
			}
			else {
				int cards[] = new int[2];
				for (int i1 = 0; i1 < cards.length; i1++) {
					cards[i1] = 100;
				}
				sp.saveCardValues(cards);
				bet = -1;
			}
			this.betList.addElement(Integer.valueOf(bet));
		}
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		this.phase = 0;
		this.canDang=false;
		this.canTake=false;
		this.hasFinished=false;
	}

	@Override
	public synchronized void onStartPlay() {
		super.onStartPlay();
		this.cleanupBoardOnStartPlay();
		this.getMyseft().timeLimit = 10;
		this.showTimeLineFor(this.getMyseft().playerId);
		this.currentPlayerIndex=-1;
		
		this.phase = 1;
		updateMenuContent();
		for (int i = 0; i < players.size(); i++) {
			BoardPlayer player = (BoardPlayer) players.get(i);
			player.setChuongIconVisible(this.bankerId == player.playerId);
		}		
		moveBetAtBeginRound();
		}

	

	public void renderBetSlider() {
		this.betSlider = new SliderPanel();
		betSlider.init();
		betSlider.setPosition(410, 36);
		betSlider.setVisible(false);
		// Added at z-order 100 so that it draws above the cards in cardLayer.
		addChild(betSlider, 100);
	}

	public void renderCardDealer() {
		cardDealer = new CardDealer();
		this.addChild(cardDealer, 10);
		cardDealer.setVisible(false);

	}

	/**
	 * The take and bet items share one x position, as do the two Xét items. updateMenuContent
	 * shows bet only in phase 1 and take only in phases 2 and 3, so the pair sharing a spot never
	 * appears together.
	 */
	public void renderPlayMenu() {
		this.betItem = MenuItemFactory.createMenuItemLable("Đặt cược", "Arial-BoldMT", 14, 
				this, "onClickBet", 201, 14);
		this.takeItem = MenuItemFactory.createMenuItemLable("Rút", "Arial-BoldMT", 14,
				this, "onClickTake", 201, 14);
		this.dangItem = MenuItemFactory.createMenuItemLable("Dằng", "Arial-BoldMT", 14,
				this, "onClickDang", 439, 14);
		this.xetItem = MenuItemFactory.createMenuItemLable("Xét", "Arial-BoldMT", 14,
				this, "onClickXet", 357, 14);
		this.xetAllItem = MenuItemFactory.createMenuItemLable("Xét cả", "Arial-BoldMT", 14,
				this, "onClickXetCa", 357, 14);
		chatButton = new SpriteButton("chat_button.png",1);
		chatButton.setTouchMargin(8, 1);
		chatButton.setAnchorPoint(c_2.ccp(0, 0));
		chatButton.setPosition(c_2.ccp(20, 1));
		chatButton.setClickTarget(this, "onClickChat");
		this.waitingIcon = n.a.g.a_2.menu(takeItem,xetItem,dangItem, xetAllItem, betItem);
		this.waitingIcon.setPosition(c_2.make(0f, 0f));
		invisibleAllTaskbar();
		this.addChild(chatButton);
		chatButton.setVisible(false);
		this.addChild(waitingIcon,optionFifty,optionFiftyTwo);
	}

	public void renderSumbet() {
		// The score label is centred on its anchor and shows totalBet once a bet animation
		// finishes.
		sumbetView = new ScoreLabel(0);
		sumbetView.scoreText.setAnchorPoint(0.5f, 0.5f);
		sumbetView.setVisible(false);
		sumbetView.setPosition(237, 178);
		this.addChild(sumbetView);
	}

	public void updateMenuContent() {
		// Hides everything, then shows only what the current phase allows a seated player who is
		// not just viewing. Phase 1 offers betting to non-bankers, phase 2 offers take and stop to
		// non-bankers that are not waiting, and phase 3 offers them to the banker. Every phase
		// except 1 also closes an open slider.
		invisibleAllTaskbar();
		if ((isViewing() ? false : true) & (!isIamWaitingForPlaying())) {
			if (waiting) {
				waitingLabel.setVisible(true);
			}
			switch (phase) {
			case 0:
				if (betSlider.getVisible()) {
					tongleBetSliderShow();
				}
				break;
			case 1:
				if (this.bankerId != this.getMyseft().playerId) {
					betItem.setVisible(true);
				}
				break;
			case 2:
				if (betSlider.getVisible()) {
					tongleBetSliderShow();
				}
				if (this.bankerId!=this.getMyseft().playerId&&!waiting) {
					if(canTake)takeItem.setVisible(true);
					if(canDang)dangItem.setVisible(true);
				}
				break;
			case 3:
				if (betSlider.getVisible()) {
					tongleBetSliderShow();
				}
				if (this.bankerId==this.getMyseft().playerId&&!waiting) {
						if(canTake)takeItem.setVisible(true);
						if(canDang)dangItem.setVisible(true);
				}
				break;
			}
		}
	}

}
