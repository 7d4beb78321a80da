/*
 * Runs a thirteen-card board screen as a lazily created singleton. onParseData loads card values
 * from each seat's photoData, and onStartPlay counts the playing seats and deals 13 cards to each.
 * The local player then swaps cards by touching two of them, checks the three groups, and sends
 * the final order with completeArrange. onOpponentTurnPos counts seats that have finished.
 * onEndGame then reveals results one chi at a time through showWinOrderChi, continueSoChi and
 * onShowWinTick, which share chiRound as their step counter, and a delayed onCleanupBoardEndGame
 * clears the cards.
 */
package app.board.binh;

import android.view.MotionEvent;

import app.board.BoardScreen;
import app.board.Card;
import app.board.CardDealer;
import app.board.CountdownTimer;
import app.board.SeatPlayerView;
import app.board.SoundManager;

import java.util.Vector;

import app.input.SpriteButton;

import utils.CardLayout;
import utils.MenuItemFactory;

import vip.game.biggroup.GameBigOneScreen;

public class BinhBoard extends BoardScreen
{
	/**
	 * Created by getInstance on first use and dropped by clearInstance, so the next getInstance
	 * builds a fresh board.
	 */
	private static BinhBoard instance;

	/**
	 * A touch-down fills firstSelectedCard and the next one fills secondSelectedCard.
	 * ccTouchesEnded swaps the pair only when both are set, then nulls both.
	 */
	Card firstSelectedCard;
	Card secondSelectedCard;
	n.a.g.e_2 checkItem;
	n.a.g.e_2 nextItem;
	n.a.g.e_2 doneItem;
	SpriteButton chatButton;

	protected CardDealer cardDealer;
	private int playingCount = 0; // số người chơi đang chơi trong board
	/**
	 * Together with lastGroupTime, stops the same group text from being shown again until 4000 ms
	 * have passed (see isTimeExpried).
	 */
	private String lastGroupText = ""; // text cui cung dc show len
	private long lastGroupTime = 0; // thoi gian hien thi cuoi

	/**
	 * Set by onClickNext; onShowWinTick then restarts its schedule with a 3 interval instead of 5
	 * and clears the flag.
	 */
	private boolean nextClicked = false;

	private CardRules cardEvaluator = CardRules.getInstance();
	/**
	 * Once true, touches and the done button are ignored; completeArrange, doWhenTimeOut and
	 * onOpponentTurnPos set it, and onResetBoard clears it.
	 */
	private boolean arrangeDone = false;
	/**
	 * Read from seat 0's photoData[14] in onStartPlay. -1 means the hand is sorted locally, a
	 * value above 0 selects a getMauBinhString label, and onResetBoard sets it back to -1.
	 */
	private int mauBinhType; // loai bai mau binh
	/**
	 * Chi reveal step: 0 to 2 index the chi being shown, -1 means the reveal is over, and
	 * onEndGame sets it to 3 so that continueSoChi goes straight to the summary.
	 */
	private int chiRound; // vong ban chi
	private n.a.m.c_2 dealPosition;

	public n.a.f.b_2 cardLayer = n.a.f.b_2.node_2();
	private n.a.h.g_2 clockLabel;

	/**
	 * Adds the card layer, dealer, menu and clock in this order. lastGameId 11 matches
	 * getBoardGameId.
	 */
	public BinhBoard() {
		addChild(cardLayer, 5);
		dealPosition = n.a.m.c_2.make(240.0F, 160.0F + Math.abs(0.3F) * 47.0F / 2.0F + 10.0F);
		boardActive = false;
		lastGameId = 11;
		renderCardDealer();
		renderPlayMenu();
		clockLabel = renderClock(439.0F, 14.0F, "0");
	}

	/**
	 * Appends every element of source to target in order. The cast throws ClassCastException if an
	 * element is not of that point type.
	 */
	public static void addVector(Vector target, Vector source) {
		for (int i = 0; i < source.size(); i++)
			target.add((n.a.m.c_2) source.get(i));
	}

	/**
	 * Swaps two cards by value. current is read before either write, so the slot holding first
	 * gets second and the slot holding second gets first: [A,B,C] with first A and second C
	 * becomes [C,B,A].
	 */
	private void changeElementPos(Vector cards, Card first, Card second) {
		for (int i = 0; i < cards.size(); i++) {
			Card current = (Card) cards.get(i);
			if (current.getValue() == first.getValue())
				cards.set(i, second);
			if (current.getValue() == second.getValue())
				cards.set(i, first);
		}
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Advances the reveal. Steps 0 to 2 show one chi each. Past 2 it shows the final summary for
	 * each seat with photoData, then hands off to BoardScreen's onEndGame.
	 */
	private void continueSoChi() {
		chiRound++;
		if (chiRound <= 2)
			showWinOrderChi();
		if (chiRound > 2) {
			chiRound = -1;
			unscheduleAllSelectors();
			invisibleAllTaskbar();
			int size = players.size();
			for (int i = 0; i < size; i++) {

				PlayerCardView card = (PlayerCardView) players.elementAt(i);
				if (card.photoData != null && card.photoData.length > 0) {
					if (card.photoData.length >= 21) {
						byte data = card.photoData[19];
						byte data2 = card.photoData[20];
						// When photoData[21] is set, the whole-table message replaces the two
						// separate flags at indices 19 and 20.
						boolean laml = card.photoData[21] > 0;
						if (laml) {
							addBoardMessage(card, "Làm sập cả làng");
						} else {
							if (data > 0) {
								addBoardMessage(card, "Làm sập");
							}
							
							if (data2 > 0) {
								addBoardMessage(card, "Sập hầm");
							}
						}
					}
					showWinOrderMessage(card);
					// The sign is added only for non-negative amounts: lastStatus 50 shows "+50$"
					// and -20 shows "-20$".
					addBoardMessage(card,
							card.lastStatus >= 0 ? "+"
									+ card.lastStatus
									+ "$"
									: card.lastStatus
											+ "$");

					card.clearnupAllCardOppacity();
				}
			}
			
			super.onEndGame();
		}
	}

	/**
	 * Saves thirteen cards of value 100 for every seat with pendingState 2. At chi 0,
	 * showWinOrderChi replaces them with values from photoData.
	 */
	private void createVitualCardForAllPlayer() {
		for (int i = 0; i < players.size(); i++) {
			PlayerCardView playingPlayer = (PlayerCardView) players.get(i);
			if (playingPlayer.pendingState == 2) {
				int cards[] = new int[13];
				for (int j = 0; j < 13; j++)
					cards[j] = 100;

				playingPlayer.saveCardValues(cards);
			}
		}

	}

	/**
	 * Same as above, but skips index 0. This class treats index 0 as the local seat, whose real
	 * cards come from parseMyCard.
	 */
	private void createVitualCardForRemainPlayer() {
		for (int i = 0; i < players.size(); i++) {
			if (i != 0) {
				PlayerCardView playingPlayer = (PlayerCardView) players.get(i);
				int cards[] = new int[13];
				for (int j = 0; j < 13; j++)
					cards[j] = 100;

				playingPlayer.saveCardValues(cards);
			}
		}

	}

	private int currentPlayingPlayerCount() {
		int count = 0;
		for (int i = 0; i < players.size(); i++) {
			SeatPlayerView player = (SeatPlayerView) players.get(i);
			if (player.pendingState == 2) {
				count++;
			}
		}
		return count;
	}

	public static BinhBoard getInstance() {
		if (instance == null)
			instance = new BinhBoard();
		return instance;
	}

	/**
	 * Codes 1 to 10 each add their label below the "Mậu binh" header, so 6 gives "Mậu binh\n3
	 * sảnh". Any other code returns only the header.
	 */
	private String getMauBinhString(int i) {
		String s = "Mậu binh\n";

		switch (i) {

		case 6:
			s += "3 sảnh";
			break;
		case 7:
			s += "3 thùng";
			break;
		case 5:
			s += "6 đôi";
			break;
		case 3:
			s += "12 đỏ, 1 đen";
			break;
		case 1:
			s += "13 đỏ";
			break;
		case 8:
			s += "Thùng phá sảnh";
			break;
		case 10:
			s += "5 đôi thông";
			break;
		case 2:
			s += "13 đen";
			break;
		case 9:
			s += "Tứ quý";
			break;
		case 4:
			s += "12 đen, 1 đỏ";
			break;
		}
		return s;
	}

	private void handleForceDeal() {
		// If a deal is still pending, retargets the dealer at the current playing seats and places
		// every card at once. Callers run this before end-of-game and opponent events that need
		// the cards in place.
		if (!cardDealer.isDealFinish() && cardDealer.isMustDeal()) {
			Vector _players = getPlayingPlayer();
			Vector dealPositions = getBeginDealPosForBinhPlayer(_players);
			cardDealer.resetPlayerList(_players);
			cardDealer.resetToPosition(dealPositions);
			cardDealer.forceDealAllCard(true);
		}
	}

	private boolean isTimeExpried() {
		return System.currentTimeMillis() - lastGroupTime >= 4000;
	}

	private void parseMyCard() {
		// Copies photoData[1..13] into cards[0..12], which needs a length above 14. photoData[0]
		// holds the done flag instead (see onOpponentTurnPos).
		PlayerCardView pc = (PlayerCardView) this.getMyseft();
		if (pc != null) {
			if (pc.photoData.length > 14) {
				int cards[] = new int[13];
				for (int i = 1; i < 14; i++)
					cards[i - 1] = pc.photoData[i];

				if (cards.length != 1)
					pc.saveCardValues(cards);
			}
		}
	}

	private void renderCardDealer() {
		cardDealer = new CardDealer();
		addChild(cardDealer, 5);
		cardDealer.setVisible(false);
	}

	// ky tu hien thi ten cac nhom tay bai
	private String showTypeCards(int i) {
		// Codes 0 to 6 name a group. A code above 100 is a special hand offset by 100, so 106
		// gives getMauBinhString(6). Every other code returns an empty string.
		String s = "";
		switch (i) {

		case 0:
			s = "Rác";
			break;
		case 1:
			s = "Dách";
			break;
		case 2:
			s = "Thú";
			break;
		case 3:
			s = "Xám chi";
			break;
		case 4:
			s = "Sảnh";
			break;
		case 5:
			s = "Thùng";
			break;
		case 6:
			s = "Cù lũ";
			break;
		default:
			if (i > 100) {
				s = getMauBinhString(i - 100);
			}
			break;

		}
		return s;
	}

	private void showWinOrderChi() {
		// Per seat, the result comes from photoData[chiRound] and the group type from
		// photoData[chiRound + 3]; at chiRound 1 these are indices 1 and 4. Type -1 shows "Binh
		// lũng". Result 1 is a win, 0 a loss and anything else a draw.
		if (chiRound == -1) {
			unscheduleAllSelectors();
			return;
		}
		int size = players.size();
		SoundManager.playSound(10);
		for (int i = 0; i < size; i++) {
			PlayerCardView card = (PlayerCardView) players.elementAt(i);
			if (card.photoData != null && card.photoData.length > 0) {
				card.chatBubble.clearAll();

				byte result = card.photoData[chiRound];

				byte type = card.photoData[chiRound + 3];

				String text = type == -1 ? "Binh lũng" : showTypeCards(type);

				text += "\n";
				if (result == 1) {
					text += "Thắng";
				} else if (result == 0) {
					text += "Thua";
				} else {
					text += "Hòa";
				}
				addBoardMessage((SeatPlayerView) players.elementAt(i), text);

				new Vector();
				// A type below 100 opens one chi per step. A special hand (100 or more) loads its
				// cards and opens all of them at once with openChi(-1), only at step 0.
				if (type < 100) {
					if (chiRound == 0) {
						Vector cards = Card.getCards(card.photoData, 6, 13);
						int[] cardValues = new int[cards.size()];
						for (int j = 0; j < cards.size(); j++)
							cardValues[j] = ((Card) cards.get(j)).getValue();

						card.saveCardValues(cardValues);
						card.moveCardListOnDone();
					}
					card.openChi(chiRound);
				} else {
					if (chiRound == 0) {
						card.moveCardListOnDone();
						Vector cards = Card.getCards(card.photoData, 6, 13);
						int[] cardValues = new int[cards.size()];
						for (int j = 0; j < cards.size(); j++)
							cardValues[j] = ((Card) cards.get(j)).getValue();

						card.saveCardValues(cardValues);
						card.openChi(-1);
					}
				}
			}
		}

	}

	@Override
	public void addHostPlayerToList() {
		// Builds the local user's seat from GameBigOneScreen.userInfo and appends it to players.
		PlayerCardView card = new PlayerCardView(GameBigOneScreen.userInfo.userId,
				GameBigOneScreen.userInfo.name, GameBigOneScreen.userInfo.level,
				(byte) GameBigOneScreen.userInfo.avatar,
				GameBigOneScreen.userInfo.money, GameBigOneScreen.userInfo.rank,
				(byte) 1, true);
		players.addElement(card);

		card.renderPlayer(this, playerLayout, playerTag);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Picking works only while this player is seated, not waiting, not done, and boardState is
		// 1. It always returns false, whether or not a card was picked.
		if (viewingState != -1 || isIamWaitingForPlaying() || arrangeDone
				|| boardState != 1)
			return false;

		Vector touchingCards = CardLayout.getTouchingCards(getMyCardList());

		if (firstSelectedCard == null) {
			if (touchingCards.size() == 0)
				return false;
			firstSelectedCard = Card.cardForTouch(event, touchingCards);
			firstSelectedCard.addOverLayerOpacity();
		} else {
			if (touchingCards.size() == 0)
				return false;
			secondSelectedCard = Card.cardForTouch(event, touchingCards);
			secondSelectedCard.addOverLayerOpacity();
		}

		return false;
	}

	@Override
	public synchronized boolean ccTouchesEnded(MotionEvent event) {
		// Uses the same guards as ccTouchesBegan. Nothing happens until two cards have been
		// picked.
		if (viewingState != -1 || isIamWaitingForPlaying() || arrangeDone
				|| boardState != 1)
			return false;

		if ((firstSelectedCard == null || secondSelectedCard == null))
			return false;

		// The second card's position is kept before any move, because the first card is later sent
		// there.
		n.a.m.c_2 point = secondSelectedCard.getPositionRef();
		int i = secondSelectedCard.getZOrder();

		cardLayer.reorderChild(secondSelectedCard,
				firstSelectedCard.getZOrder());
		cardLayer.reorderChild(firstSelectedCard, i);

		changeElementPos(getMyCardList(), firstSelectedCard, secondSelectedCard);

		SoundManager.playSound(7);

		// Renumbers every card's z-order to match its list index, so cards later in the list draw
		// above earlier ones, and clears all highlights.
		i = 0;
		for (int j = 0; j < getMyCardList().size(); j++) {
			Card card = (Card) getMyCardList().get(j);
			card.removeOverLayerOpacity();
			cardLayer.reorderChild(card, i);
			i++;
		}

		secondSelectedCard.moveToPos(firstSelectedCard.getPositionRef());
		firstSelectedCard.moveToPos(point);

		firstSelectedCard = null;
		secondSelectedCard = null;
		checkAndShowGroupType();
		return false;
	}

	public void checkAndShowGroupType() {
		// A special hand only repeats its name, at most once every 4 seconds. Otherwise the list
		// is split into indexes 0 to 2 (3 cards), 3 to 7 and 8 to 12 (5 cards each), so the list
		// must hold 13 cards.
		if (viewingState != -1 || isIamWaitingForPlaying())
			return;
		if (mauBinhType > 0) {
			if (lastGroupTime == 0 || isTimeExpried()) {
				lastGroupTime = System.currentTimeMillis();
				addBoardMessage((SeatPlayerView) players.elementAt(0), getMauBinhString(mauBinhType));
			}
			return;
		}

		Vector cards = getMyCardList();

		// ma la bai: row * 4 + column
		byte backpart[] = new byte[3];
		for (int i = 0; i < 3; i++) {
			Card card = (Card) cards.elementAt(i);
			int j = 4 * card.row;
			backpart[i] = (byte) (j + card.column);
		}

		byte cards1[] = new byte[5];
		for (int i = 0; i < 5; i++) {
			Card card = (Card) cards.elementAt(i + 3);
			int j = 4 * card.row;
			cards1[i] = (byte) (j + card.column);
		}

		byte cards2[] = new byte[5];
		for (int i = 0; i < 5; i++) {
			Card card = (Card) cards.elementAt(i + 8);
			int j = 4 * card.row;
			cards2[i] = (byte) (j + card.column);
		}

		cardEvaluator.sortCards(backpart);
		cardEvaluator.sortCards(cards1);
		cardEvaluator.sortCards(cards2);
		// The arrangement counts as valid only when both comparisons return 1; any other result is
		// shown as "Binh lũng".
		if (cardEvaluator.compareCardPoint(backpart, cards1) == 1
				&& cardEvaluator.compareCardPoint(cards1, cards2) == 1) {
			String text = showTypeCards(cardEvaluator.getCardsType(backpart)[0])
							+ ", "
							+ showTypeCards(cardEvaluator
									.getCardsType(cards1)[0])
							+ ", "
							+ showTypeCards(cardEvaluator
									.getCardsType(cards2)[0]);
			// The text is shown if it differs from the last one, if it is the same but 4 seconds
			// have passed, or if nothing has been shown yet.
			if (!lastGroupText.equals(text) || lastGroupText.equals(text)
					&& isTimeExpried() || lastGroupTime == 0) {

				lastGroupTime = System.currentTimeMillis();
				lastGroupText = text;
				addBoardMessage((SeatPlayerView) players.elementAt(0), text);
			}
		} else {
			
			if (!lastGroupText.equals("Binh lũng") || lastGroupTime == 0
					|| lastGroupText.equals("Binh lũng") && isTimeExpried()) {
				lastGroupTime = System.currentTimeMillis();
				lastGroupText = "Binh lũng";
				addBoardMessage((SeatPlayerView) players.elementAt(0), "Binh lũng");
			}
		}
	}

	public synchronized void cleanupBoardOnStartPlay() {
		for (int i = 0; i < players.size(); i++)
			((PlayerCardView) players.get(i)).cleanupPlayerViewEndgame();

		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();

		invisibleAllTaskbar();
	}

	public void completeArrange() {
		// Sends the card values in their current list order, which is the arrangement itself,
		// after resetting rotation. It then enters the waiting state.
		if (viewingState != -1 || waiting || boardState != 1)
			return;

		arrangeDone = true;
		doneItem.setVisible(false);
		int size;
		byte cardDatas[] = new byte[size = getMyCardList().size()];
		Card card;

		for (int i = 0; i < size; i++) {
			card = (Card) getMyCardList().elementAt(i);
			card.setRotation(0);
			cardDatas[i] = (byte) card.getValue();
		}
		changeWaitingState(true);
		GameBigOneScreen.connection.sendTurnPos(1, cardDatas, 1);
	}

	@Override
	public void doWhenTimeOut() {
		// arrangeDone is set before the guarded completeArrange, so a player who did not finish
		// still submits the current order automatically.
		arrangeDone = true;
		invisibleAllTaskbar();
		if (!this.isViewing() && !this.isIamWaitingForPlaying()) {
			checkItem.setVisible(true);
			completeArrange();
		}
	}

	// thiet lap vi tri bat dau chia bai
	public Vector getBeginDealPosForBinhPlayer(Vector players) {
		// For the local seat (timerId 1 and own id), the positions are three rows centred at x
		// 240: 3 cards at y 105, then 5 at y 75, then 5 at y 35. The spacing is 35, the card
		// width.
		Vector posLists = new Vector();
		for (int i = 0; i < players.size(); i++) {
			SeatPlayerView playerView = (SeatPlayerView) players.get(i);
			Vector posList = new Vector();
			n.a.m.c_2 point = n.a.m.c_2.make(240, 105);
			n.a.m.f_2 size = n.a.m.f_2.make(35, 47);
			if (playerView.timerId == 1 && playerView.playerId == GameBigOneScreen.userInfo.userId) {
				new Vector();
				addVector(posList, CardLayout.getPosListAlignCenter(size, 3, point, true, 35.0f));

				point.b = 75;
				addVector(posList, CardLayout.getPosListAlignCenter(size, 5, point, true, 35.0f));
				point.b = 35;
				addVector(posList, CardLayout.getPosListAlignCenter(size, 5, point, true, 35.0f));
			} else {
				posList = getInitPosList(playerView);
			}
			posLists.add(posList);
		}

		Vector result = new Vector();
		// Interleaves the lists round by round. With seats A and B the order is A0, B0, A1, B1,
		// and so on, so cards go out one per seat per round. Lists shorter than j are skipped.
		for (int j = 0; j < 13; j++) {
			for (int k = 0; k < posLists.size(); k++)
				if (((Vector) posLists.get(k)).size() > j)
					result.add((n.a.m.c_2) ((Vector) posLists.get(k)).get(j));

		}

		return result;
	}

	@Override
	public int getBoardGameId() {
		return 11;
	}

	public Vector getInitPosList(SeatPlayerView playerView) {
		new Vector();
		n.a.m.c_2.make(240, 100);
		n.a.m.f_2.make(35, 47);
		n.a.m.c_2 avaPoint = playerView.getAvatarPos();

		n.a.m.f_2 size = n.a.m.f_2.make(35, 47);
		// Horizontal rows step by two thirds of the width (about 23.3) and vertical columns by a
		// third of the height (about 15.7), so the cards overlap.
		float h = 35*2/3f;
		float v = 47/3f;
		// timerId 1 lays a row at the avatar's x and y 25, and 3 lays a row at the avatar itself.
		// timerId 2 lays a column at x 445 (480 - 35), and any other value a column at x 0.
		if (playerView.timerId == 1) {
			return CardLayout.getPosListAlignCenter(size, 13, n.a.m.c_2.make(avaPoint.a, 25), true, h);
		} else if (playerView.timerId == 3) {
			return CardLayout.getPosListAlignCenter(size, 13,
					n.a.m.c_2.make(avaPoint.a, avaPoint.b), true, h);
		} // right view
		else if (playerView.timerId == 2) {
			return CardLayout.getPosListAlignCenter(size, 13,
					n.a.m.c_2.make(480 - 35, avaPoint.b), false, v);
		} else {
			return CardLayout.getPosListAlignCenter(size, 13, n.a.m.c_2.make(
					0, avaPoint.b), false, v);
		}
	}

	@Override
	public Vector getPlayingPlayers() {
		Vector players = new Vector();
		for (int i = 0; i < this.players.size(); i++) {
			SeatPlayerView playerView = (SeatPlayerView) this.players.get(i);
			if (playerView.pendingState == 2)
				players.add(playerView);
		}

		return players;
	}

	public void handleDealCardAtBeginRound() {
		// deal card
		cardDealer.setVisible(true);
		cardDealer.setMustDeal(true);

		Vector allPlayer = getPlayingPlayers();

		// Each seat gets 13 cards, so three seats give 39. The fourth deal argument then grows to
		// 0.9 (3 * 0.3).
		int totalCard = allPlayer.size() * 13;

		// 13 lá mỗi nguời
		int totalCardToDeal = allPlayer.size() * 13;

		cardDealer.init(allPlayer, totalCard, dealPosition);
		cardDealer.setScaleAllCard(0.7f);
		// The listener is looked up by its name, so renaming onDealFinish breaks the callback.
		cardDealer.setOnDealFinishListener(this, "onDealFinish");

		cardDealer
				.deal(allPlayer, 0, totalCardToDeal, allPlayer.size() * 0.3f,
						getBeginDealPosForBinhPlayer(allPlayer), true);
	}

	@Override
	public SeatPlayerView initPlayer(int playerID, String playerName,
			byte level, byte ava, int gold, int exp, byte status, boolean host) {
		return new PlayerCardView(playerID, playerName, level, ava, gold, exp,
				status, host);
	}

	@Override
	protected void invisibleAllTaskbar() {
		nextItem.setVisible(false);
		waitingLabel.setVisible(false);
		checkItem.setVisible(false);
		doneItem.setVisible(false);
	}

	@Override
	public void onBoardInfo() {
		// Onlookers joining mid-game get face-down lists at the resting positions. Seats whose
		// photoData[0] is 1 are moved straight to the done layout.
		if (this.isViewing() || this.isIamWaitingForPlaying()) {
			invisibleAllTaskbar();
			if (boardState == 1) {
				Vector vector = getPlayingPlayers();
				for (int i = 0; i < vector.size(); i++) {
					PlayerCardView playerCard = (PlayerCardView) vector.get(i);
					playerCard.renderInitCardList(getInitPosList(playerCard));
					if (playerCard.photoData[0] == 1)
						playerCard.moveCardListOnDone();
				}
			}
		}

		if (BoardScreen.viewingState != -1) {
			chatButton.setVisible(false);
		} else {
			chatButton.setVisible(true);
		}

		super.onBoardInfo();
		
		// While playing, the clock is reset to "90" and the timeline is restarted for the first
		// seat.
		if(boardState == 1){
			clockLabel.setVisible(true);
			clockLabel.setString("90");
			showTimeLineFor(((SeatPlayerView) players.firstElement()).playerId);
		}else{
			clockLabel.setVisible(false);
		}
		
	}

	public synchronized void onCleanupBoardEndGame(Object obj) {
		// The delayed call is ignored if a new game has already started. Exceptions during cleanup
		// are swallowed.
		if (boardState == 1)
			return;
		try {
			for (int i = 0; i < players.size(); i++) {
				PlayerCardView player = (PlayerCardView) players.get(i);
				player.cleanupPlayerViewEndgame();
				player.resetPlayerValue();
			}

			cardLayer.removeAllChildren(true);
			cardDealer.clearUpCardDealer();
		} catch (Exception exception) {
		}
	}

	public void onClickChat(Object obj) {
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	public void onClickCheck(Object obj) {
		if (!isViewing() && !isIamWaitingForPlaying())
			checkAndShowGroupType();
	}

	public void onClickDone(Object obj) {
		if (isViewing() || isIamWaitingForPlaying() || arrangeDone)
			return;
		GameBigOneScreen.showCNotifyMessage(41, "Bạn có chắc đã xếp bài xong?",
				this);
	}

	public void onClickNext(Object obj) {
		// Speeds up the reveal: it shows the next chi now and lets onShowWinTick switch to the
		// shorter interval.
		if (!isViewing() && !isIamWaitingForPlaying()) {
			nextClicked = true;
			continueSoChi();
		}
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		chatButton.setVisible(true);
		invisibleAllTaskbar();
	}

	public void onDealFinish(Object obj) {
		// Check and done stay visible; next is hidden because it shares done's position.
		showTimeLineFor(((SeatPlayerView) players.firstElement()).playerId);
		cardDealer.setVisible(false);
		if (!isViewing() && !isIamWaitingForPlaying()) {
			visibleAllTaskbar();
			nextItem.setVisible(false);
		}
	}

	@Override
	public void onEndGame() {
		// The deal is finished before the reveal starts. With more than one playing seat, chi 0
		// shows now and later chis follow on each tick. Otherwise chiRound 3 makes continueSoChi
		// jump straight to the summary.
		handleForceDeal();
		clockLabel.setVisible(false);
		changeWaitingState(false);
		boardReady = false;
		chiRound = 0;
		pendingText = "Chi đầu";

		if (!isViewing() && !isIamWaitingForPlaying()) {
			invisibleAllTaskbar();
			nextItem.setVisible(true);
		}

		if (currentPlayingPlayerCount() > 1) {
			schedule("onShowWinTick", 5);
			showWinOrderChi();
		} else {
			chiRound = 3;
			continueSoChi();
		}

		// Cleanup runs after a delay of 13 no matter which branch ran. onShowWinTick also books an
		// earlier cleanup at the last chi.
		makeDelayCallback(13, "onCleanupBoardEndGame");
		CountdownTimer.getInstance().stop();
	}

	@Override
	public synchronized void onExit() {
		cardLayer.removeAllChildren(true);
		super.onExit();
	}

	@Override
	public void onOpponentExitBoard(int i, int j, byte data[]) {
		// Once fewer than two seats are playing, the reveal ticks are stopped.
		handleForceDeal();
		if (currentPlayingPlayerCount() < 2)
			unscheduleAllSelectors();
		super.onOpponentExitBoard(i, j, data);
	}

	@Override
	public void onOpponentTurnPos(int playerId, int turnType, byte data[], int turnPos) {
		// turnType 1 marks the seat done in photoData[0]. When the number of done seats equals
		// playingCount, everyone has arranged, so the clock stops and next is shown.
		if (data == null)
			return;

		handleForceDeal();

		lastTurnPos = turnPos;
		if (turnType == 1) {
			SeatPlayerView seatPlayer = getPlayerById(playerId);
			seatPlayer.photoData[0] = 1;
			((PlayerCardView) seatPlayer).moveCardListOnDone();
			SoundManager.playSound(2);

			int count = 0;
			for (int l = 0; l < players.size(); l++) {
				if (((SeatPlayerView) players.get(l)).photoData.length > 0
						&& ((SeatPlayerView) players.get(l)).photoData[0] == 1)
					count++;
			}

			if (count == playingCount){
				arrangeDone = true;
				clockLabel.setString("0");
				CountdownTimer.getInstance().stop();
				
				if(!this.isViewing()&&!this.isIamWaitingForPlaying()){
					invisibleAllTaskbar();
					nextItem.setVisible(true);
				}
			}
		}

	}

	@Override
	public void onParseData(boolean forHost) {
		// For the host's own parse, the local hand is loaded and the others get placeholders; an
		// onlooker gets placeholders for everyone. Other parses add placeholders only while
		// playing.
		super.parseDataS();
		if (boardState == 1) {
			currentPlayerIndex = -1;
			pendingText = "Xếp bài";
		}
		if (forHost) {
			if (viewingState == -1) {
				parseMyCard();
				createVitualCardForRemainPlayer();
			} else {
				createVitualCardForAllPlayer();
			}

		} else {
			if (boardState == 1)
				createVitualCardForAllPlayer();
		}
	}

	@Override
	public void onResetBoard() {
		// chiRound and mauBinhType go back to -1, their idle values.
		super.resetBoardS();
		firstSelectedCard = null;
		secondSelectedCard = null;
		lastGroupTime = 0;
		nextClicked = false;
		arrangeDone = false;
		chiRound = -1;
		mauBinhType = -1; // loai bai mau binh
	}

	public void onShowWinTick(float f) {
		// unscheduleAllSelectors runs first, so only one tick schedule exists after the switch to
		// the shorter interval.
		if (nextClicked) {
			unscheduleAllSelectors();
			schedule("onShowWinTick", 3);
		}

		// Trace: onEndGame shows chi 0; the ticks move chiRound to 1 and then 2. The tick at 2
		// books cleanup after 3 and moves to the summary, which sets chiRound to -1 and stops the
		// ticks.
		if (chiRound == 2) {
			n.a.a.a.a_2 action = n.a.a.a_2.sharedManager().getAction(10422853,
					this);
			if (action != null)
				action.stop();

			makeDelayCallback(3, "onCleanupBoardEndGame");
		}

		if (chiRound == -1)
			unscheduleAllSelectors();
		else {
			nextClicked = false;
			continueSoChi();
		}
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		clockLabel.setVisible(true);
		cleanupBoardOnStartPlay();
		unscheduleAllSelectors();
		invisibleAllTaskbar();
		playingCount = 0;
		for (int i = 0; i < players.size(); i++) {
			if (((SeatPlayerView) players.get(i)).pendingState == 2)
				playingCount++;
		}

		currentPlayerIndex = -1;

		// Only a seated player reads seat 0's special-hand code. With -1, the own 13 cards are
		// sorted by cardEvaluator before being saved.
		if (viewingState == -1) {
			mauBinhType = ((SeatPlayerView) players.elementAt(0)).photoData[14];
			if (mauBinhType == -1) {

				Vector cardsList = getMyseft().getCardValues();
				Vector cards2 = new Vector();
				for (int i = 0; i < 13; i++) {
					cards2.add(new Card(((Integer) cardsList.get(i)).intValue()));
				}

				cardEvaluator.sortCards(cards2);

				int cards[] = new int[13];

				for (int j = 0; j < cards2.size(); j++)
					cards[j] = ((Card) cards2.get(j)).getValue();

				if (cards.length != 1)
					((PlayerCardView) getMyseft()).saveCardValues(cards);
			}
		}

		if (mauBinhType > 0) {
			addBoardMessage((SeatPlayerView) players.elementAt(0), getMauBinhString(mauBinhType));
		}
		pendingText = "Xếp bài";
		handleDealCardAtBeginRound();
	}

	public void onTimerTick(float time) {
		// The time is cut to whole units, so 12.7 shows as "12".
		clockLabel.setString(String.valueOf((int) time));
	}

	public n.a.h.g_2 renderClock(float x,float y, String text){
		// Builds a centred number label at scale 1.3 from the given image, adds it to the board
		// and returns it so callers can update the text.
		n.a.h.g_2 label = n.a.h.g_2.label("/123456789",
				 	"valtelor_number.png",9,15, '/');
			label.setScale(1.3f);
			label.setAnchorPoint(0.5f, 0.5f);
			label.setPosition(x, y);
			label.setString(text);
			addChild(label);
			return label;
	}
	public void renderPlayMenu() {

		checkItem = MenuItemFactory.createMenuItemLable("Kiểm tra", "ArialMT",
				GameBigOneScreen.menuFontSize, this, "onClickCheck", 201f, 14f);

		// nextItem and doneItem share the spot (350, 14). onDealFinish hides nextItem right after
		// visibleAllTaskbar, so only one of them shows at a time.
		nextItem = MenuItemFactory.createMenuItemLable("Tiếp tục", "ArialMT",
				GameBigOneScreen.menuFontSize, this, "onClickNext", 350f, 14f);
		doneItem = MenuItemFactory.createMenuItemLable("Xong", "ArialMT",
				GameBigOneScreen.menuFontSize, this, "onClickDone", 350f, 14f);

		this.chatButton = new SpriteButton("chat_button.png", 1);
		chatButton.setTouchMargin(8, 1);
		this.chatButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		this.chatButton.setPosition(n.a.m.c_2.ccp(20, 1));
		this.chatButton.setClickTarget(this, "onClickChat");

		this.waitingIcon = n.a.g.a_2.menu(checkItem, nextItem, doneItem);

		this.waitingIcon.setPosition(n.a.m.c_2.make(0, 0));
		invisibleMenu();
		addChild(chatButton);
		chatButton.setVisible(false);

		addChild(this.waitingIcon, optionFiftyTwo, menuTag);
	}

	@Override
	public void setTimeTreasurePosition() {
		this.treasureBox.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		this.treasureBox.setPosition(n.a.m.c_2.ccp(3, GameBigOneScreen.getHeight()
				- 57));

		this.treasureTimeLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		this.treasureTimeLabel.setPosition(n.a.m.c_2.ccp(
				this.treasureBox.getPosition().a,
				this.treasureBox.getPosition().b - 11));

		this.treasureHint.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		this.treasureHint
				.setPosition(n.a.m.c_2.ccp(this.treasureBox.getPosition().a
						+ this.treasureBox.getContentSize().a
						* GameBigOneScreen.designScale + 2,
						this.treasureBox.getPosition().b));
	}

	protected void visibleAllTaskbar() {
		nextItem.setVisible(true);
		checkItem.setVisible(true);
		doneItem.setVisible(true);
	}
}
