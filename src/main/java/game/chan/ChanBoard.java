/*
 * Runs the client side of board game 12. It draws the table and keeps the local player's hand
 * sorted into groups. It checks the local player's moves, sends them to the server as numbered
 * turn codes, and replays every move the server reports. Server moves arrive in onOpponentTurnPos,
 * which passes them to a handle method chosen by the low four bits of the move type. Those
 * handlers update the shared turn fields (currentPlayerIndex, turnState, chiuState, chiuActive,
 * savedTurnIndex, chiuFromPrevious), and updateMenuContent then shows only the buttons those
 * fields allow. Button callbacks and doWhenTimeOut read the same fields to pick the code to send,
 * and each calls changeWaitingState(true) before sending. Index 0 of players is treated throughout
 * as the local seat. A finished game is parsed in onEndGame and animated by a timed chain of
 * callbacks.
 */
package game.chan;

import android.view.MotionEvent;

import app.board.BoardScreen;
import app.board.SeatPlayerView;
import app.board.SoundManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import app.input.SizedImage;
import app.input.SpriteButton;

import utils.MenuItemFactory;
import utils.PositionUtil;

import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;

public class ChanBoard extends BoardScreen {
	/**
	 * Group counts that CardSorter.arrangeCards reports for the sorted hand; only resetCards sets
	 * them. The sorted hand holds the chanCount groups first, then the caCount groups. checkMyChiu
	 * and catchCard read group i at positions 2*i and 2*i+1, so these counts must come from the
	 * same sort as the current hand.
	 */
	public int chanCount;
	public int caCount;
	public int anCount;
	/**
	 * Cards left in the draw pile. onStartPlay resets it to 23, and onOpponentTurnPos lowers it by
	 * one for each code 3 move before refreshing the label.
	 */
	private int parkCardCount = 23;
	private n.a.h.d_2 parkCountLabel;
	n.a.h.j_2 parkSprite;
	private n.a.g.f_2 takeItem;
	private SpriteButton chatButton;
	private n.a.g.f_2 playItem;
	private n.a.g.f_2 takePackItem;
	private n.a.g.f_2 reportItem;
	private n.a.g.f_2 nextItem;
	private n.a.g.f_2 chiuItem;
	private n.a.g.f_2 skipChiuItem;
	private n.a.g.f_2 playReturnDoorItem;
	/**
	 * Set by onOpponentExitBoard when the server flags it for the local player. While it is set,
	 * onClickTake in turn state 1 does nothing, and a park draw skips recording the front player's
	 * last card. Every play, turn-over, return-door play and park draw clears it.
	 */
	private boolean skipTakeFront;
	public n.a.f.b_2 cardLayer;
	/**
	 * Board shared through getInstance. After clearInstance, the next getInstance builds a new
	 * board with fresh menus.
	 */
	private static ChanBoard instance;

	public ChanBoard() {
		super();
		// This id matches the value getBoardGameId returns.
		lastGameId = 12;
		boardActive = false;
		endGameCards = new Vector();
		myPlayedCards = new Vector();
		opponentTurnedCards = new Vector();
		// renderPlayMenu must run before invisibleAllTaskbar, because invisibleAllTaskbar
		// dereferences the menu items it creates.
		renderCardLayers();
		renderPlayMenu();
		invisibleAllTaskbar();
	}

	private void renderCardLayers() {
		// Holds the end-of-game card sprites that onMoveChan, onMoveCa and onMoveRemainCard add.
		// cleanupBoardOnStartPlay and onExit empty it.
		cardLayer = n.a.f.b_2.node_2();
		addChild(cardLayer, optionFifty);
	}

	public static ChanBoard getInstance() {
		if (instance == null) {
			instance = new ChanBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Chooses the card to send when the timer runs out. It scans the hand from the last position
	 * down and marks the first card canTurnCard accepts with flag bit 1, the bit the click
	 * handlers treat as the selected card.
	 */
	private Card getForceOneTurnCard() {
		Card unselectedCard = null;
		Vector myCards = getMyCards();
		for (int ix = myCards.size() - 1; ix >= 0; ix--) {
			unselectedCard = (Card) myCards.elementAt(ix);
			if (canTurnCard(unselectedCard)) {
				unselectedCard.flags = unselectedCard.flags | 1;
				return unselectedCard;
			}
		}
		// If no card passes, the loop ends on position 0, so the first card of the hand is marked
		// and returned anyway.
		unselectedCard.flags = unselectedCard.flags | 1;
		return unselectedCard;
	}

	@Override
	public void renderGameDescImage() {
	}

	@Override
	protected void renderBackground() {
		n.a.h.j_2 bg = n.a.h.j_2.sprite("back_ground_chan.jpg");
		bg.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.getWidth() / 2.0f, GameBigOneScreen.getHeight() / 2.0f));
		addChild(bg);
		parkSprite = n.a.h.j_2.sprite("dia_noc.png");
		parkSprite.setAnchorPoint(0.5f, 0.5f);
		// The draw pile sits 10 units right of centre. It stays hidden until onStartPlay shows it.
		parkSprite.setPosition(n.a.m.c_2.ccp((GameBigOneScreen.getWidth() / 2.0f) + 10.0f, GameBigOneScreen.getHeight() / 2.0f));
		this.parkCardCount = 23;
		// The count label is a child of parkSprite, so its position (80, 32) is relative to the
		// sprite and it scales and hides with it.
		this.parkCountLabel = n.a.h.d_2.makeLabel(String.format("%d", new Object[] { Integer.valueOf(this.parkCardCount) }), "Arial-BoldMT.ttf", 14.0f);
		this.parkCountLabel.setPosition(n.a.m.c_2.make(80.0f, 32.0f));
		parkSprite.addChild(this.parkCountLabel);
		parkSprite.setScale(0.8f);
		addChild(parkSprite, 60);
		parkSprite.setVisible(false);
	}

	public void renderPlayMenu() {
		// All eight action buttons share this image. Each string must match the name of a public
		// onClick method below, so renaming one of those methods means changing its string here
		// too.
		SizedImage normalImage = new SizedImage("chan_button.png", 82.5f, 27.0f);
		this.playItem = MenuItemFactory.createMenuItem(normalImage, 1, 1, 1, 2, this, "onClickPlay", 45.0f, 15.0f);
		this.playReturnDoorItem = MenuItemFactory.createMenuItem(normalImage, 1, 3, 1, 4, this, "onClickPlayReturnDoor", 45.0f, 15.0f);
		this.takeItem = MenuItemFactory.createMenuItem(normalImage, 2, 1, 2, 2, this, "onClickTake", 439.0f, 15.0f);
		this.reportItem = MenuItemFactory.createMenuItem(normalImage, 2, 3, 2, 4, this, "onClickReportU", 130.0f, 15.0f);
		this.takePackItem = MenuItemFactory.createMenuItem(normalImage, 3, 1, 3, 2, this, "onClickTakePack", 45.0f, 15.0f);
		this.nextItem = MenuItemFactory.createMenuItem(normalImage, 3, 3, 3, 4, this, "onClickNext", 130.0f, 15.0f);
		this.chiuItem = MenuItemFactory.createMenuItem(normalImage, 4, 1, 4, 2, this, "onClickChiu", 45.0f, 15.0f);
		this.skipChiuItem = MenuItemFactory.createMenuItem(normalImage, 4, 3, 4, 4, this, "onClickSkipChiu", 120.0f, 15.0f);
		chatButton = new SpriteButton("chat_button.png",1);
		chatButton.setTouchMargin(8.0f, 1.0f);
		chatButton.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
		chatButton.setPosition(n.a.m.c_2.ccp(40.0f, 295.0f));
		chatButton.setClickTarget(this, "onClickChat");
		// The action items are gathered into one menu object and added once at layer
		// optionFiftyTwo. Visibility is then switched per item, not per menu.
		this.waitingIcon = n.a.g.a_2.menu(this.playItem, this.takeItem, this.takePackItem, this.reportItem, this.nextItem, this.chiuItem, this.skipChiuItem, this.playReturnDoorItem);
		this.waitingIcon.setPosition(n.a.m.c_2.make(0.0f, 0.0f));
		invisibleMenu();
		addChild(chatButton);
		chatButton.setVisible(false);
		this.waitingIcon.setPosition(n.a.m.c_2.make(0.0f, 0.0f));
		invisibleMenu();
		addChild(this.waitingIcon, optionFiftyTwo, menuTag);
	}

	@Override
	protected void invisibleAllTaskbar() {
		// updateMenuContent calls this first on every refresh, so any button not re-enabled for
		// the current state stays hidden.
		this.takeItem.setVisible(false);
		this.playItem.setVisible(false);
		this.waitingLabel.setVisible(false);
		this.reportItem.setVisible(false);
		this.takePackItem.setVisible(false);
		this.nextItem.setVisible(false);
		this.chiuItem.setVisible(false);
		this.skipChiuItem.setVisible(false);
		this.playReturnDoorItem.setVisible(false);
	}

	@Override
	public void addHostPlayerToList() {
		// Builds the local user's seat from GameBigOneScreen.userInfo. The other methods treat
		// index 0 of players as this seat, for example catchCard's own door and the
		// currentPlayerIndex == 0 checks.
		SeatPlayerView player = new ChanPlayer(GameBigOneScreen.userInfo.userId, GameBigOneScreen.userInfo.name, GameBigOneScreen.userInfo.level, (byte) GameBigOneScreen.userInfo.avatar,
				GameBigOneScreen.userInfo.money, GameBigOneScreen.userInfo.rank, (byte) 1, true);
		players.addElement(player);
		player.renderPlayer(this, this.playerLayout, this.playerTag);
	}

	@Override
	public int getBoardGameId() {
		return 12;
	}

	/**
	 * Refuses a card with the same kind and variant as one already in myPlayedCards,
	 * opponentTurnedCards or the local chanCa cards. Each check runs only while the earlier ones
	 * have passed.
	 */
	private boolean canTurnCard(Card cardNeedCheck) {
		boolean result = true;
		if (isInCards(myPlayedCards, cardNeedCheck)) {
			result = false;
		}
		if (result && isInCards(opponentTurnedCards, cardNeedCheck)) {
			result = false;
		}
		if (result && isInCards(((ChanPlayer) getMyseft()).getChanCaCards(), cardNeedCheck)) {
			result = false;
		}
		// While isAnCa is true, a card is also refused if any opponent-turned card of the same
		// kind has flag bit 2 clear.
		if (result && isAnCa()) {
			for (int ix = 0; ix < opponentTurnedCards.size(); ix++) {
				Card cardTurned = (Card) opponentTurnedCards.elementAt(ix);
				if ((cardTurned.flags & 2) == 0 && cardTurned.kind == cardNeedCheck.kind) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	private void turnCard(Card player) {
		if (canTurnCard(player)) {
			// Nothing is sent for a refused card; only the local board message appears. For an
			// accepted card, the board enters the waiting state before code 1 goes out.
			changeWaitingState(true);
			// a card is sent as rank * 3 + suit
			GameBigOneScreen.connection.sendTurnPos(1, new byte[] { (byte) ((player.kind * 3) + player.variant) }, this.lastTurnPos);
			return;
		}
		addBoardMessage((SeatPlayerView) players.elementAt(0), "Đánh bài kh\u00f4ng hợp lệ!");
	}

	public Vector getMyCards() {
		return ((ChanPlayer) getMyseft()).getCCardList();
	}

	/**
	 * Steps backward around the seats, wrapping from 0 to the last index, and returns the first
	 * seat whose pendingState is 2. With 4 seats and playerIndex 0, it checks 3, 2, 1, then 0. If
	 * no seat qualifies after a full lap, it returns playerIndex itself.
	 */
	private int getPrevousPlay(int playerIndex) {
		int nextPlayer = playerIndex;
		int i = 0;
		while (i < players.size()) {
			nextPlayer--;
			if (nextPlayer < 0) {
				nextPlayer = players.size() - 1;
			}
			if (((SeatPlayerView) players.elementAt(nextPlayer)).pendingState == 2) {
				return nextPlayer;
			}
			i++;
		}
		return nextPlayer;
	}

	/**
	 * Mirror of getPrevousPlay, stepping forward and wrapping from the last index to 0. With 4
	 * seats and playerIndex 2, it checks 3, 0, 1, then 2.
	 */
	private int getNextPlay(int playerIndex) {
		int nextPlayer = playerIndex;
		int i = 0;
		while (i < players.size()) {
			nextPlayer++;
			if (nextPlayer == players.size()) {
				nextPlayer = 0;
			}
			if (((SeatPlayerView) players.elementAt(nextPlayer)).pendingState == 2) {
				break;
			}
			i++;
		}
		return nextPlayer;
	}

	/**
	 * Clears flag bit 4 on every card already in a playing pile. The play, park-draw and
	 * return-door handlers call it before adding a new card.
	 */
	private void clearCAllTurnCards() {
		int ix = 0;
		while (ix < players.size()) {
			Vector cards = ((ChanPlayer) players.get(ix)).getPlayingCard();
			int f = 0;
			int s = cards.size();
			while (f < s) {
				Card c = (Card) cards.elementAt(f);
				c.flags &= ~4;
				f++;
			}
			ix++;
		}
	}

	/**
	 * Matches by kind and variant rather than by object, so a Card decoded from a server byte
	 * matches the displayed card with the same values.
	 */
	private boolean isInCards(Vector cards, Card player) {
		int ix = 0;
		while (ix < cards.size()) {
			Card l = (Card) cards.elementAt(ix);
			if (player.kind == l.kind && player.variant == l.variant) {
				return true;
			}
			ix++;
		}
		return false;
	}

	private void checkMyChiu() {
		// Runs only while a chiu card is pending. It scans the first card of each of the first
		// chanCount groups for one equal to chiuCard.
		if (this.chiuCard != null) {
			Vector myCards = getMyCards();
			int s = myCards.size();
			int ix = 0;
			while (ix < this.chanCount) {
				Card c = (Card) myCards.elementAt(ix * 2);
				if (c.kind == this.chiuCard.kind && c.variant == this.chiuCard.variant) {
					// The search starts after the chan groups, so the matching group is not
					// counted twice. A hit means the hand holds a third copy of the chiu card.
					int jx = this.chanCount * 2;
					while (jx < s) {
						Card co = (Card) myCards.elementAt(jx);
						if (co.kind == c.kind && co.variant == c.variant) {
							this.chiuActive = true;
							this.chiuState = 1;
							changeWaitingState(false);
							// savedTurnIndex keeps whose turn it was; handleChiu and
							// handlePlayingCardReturnDoor restore currentPlayerIndex from it.
							// chiuActive plus chiuState 1 makes updateMenuContent show the chiu
							// and skip buttons.
							this.savedTurnIndex = this.currentPlayerIndex;
							this.currentPlayerIndex = 0;
							updateMenuContent();
							return;
						}
						jx++;
					}
				}
				ix++;
			}
		}
	}

	/**
	 * Reads the chanCa cards two at a time. A pair with equal variants adds to the first total,
	 * and a pair with different variants adds to the second. Example: chanCount 3, caCount 2, and
	 * chanCa pairs (k,0)(k,0) and (m,1)(m,2) give {4, 3, anCount}.
	 */
	private int[] getTotalCardsState() {
		Vector chanCa = ((ChanPlayer) getMyseft()).getChanCaCards();
		int s = chanCa.size() >> 1;
		int ca = 0;
		int an = 0;
		int ix = 0;
		while (ix < s) {
			Card c = (Card) chanCa.elementAt(ix * 2);
			Card co = (Card) chanCa.elementAt((ix * 2) + 1);
			if (c.variant == co.variant) {
				an++;
			} else {
				ca++;
			}
			ix++;
		}
		return new int[] { this.chanCount + an, this.caCount + ca, this.anCount };
	}

	/**
	 * Returns true as soon as one chanCa pair has two different variants, and false when there are
	 * no pairs.
	 */
	private boolean isAnCa() {
		Vector chanCa = ((ChanPlayer) getMyseft()).getChanCaCards();
		int s = chanCa.size() >> 1;
		int ix = 0;
		while (ix < s) {
			Card c = (Card) chanCa.elementAt(ix * 2);
			Card co = (Card) chanCa.elementAt((ix * 2) + 1);
			if (c.variant != co.variant) {
				return true;
			}
			ix++;
		}
		return false;
	}

	/**
	 * Checks whether the selected card may take the door card. The checks run as a chain: the
	 * first one that fails sets canCatchOnFront to 0 and shows its own message, and the later
	 * checks are skipped. Only a card that passes every check is sent.
	 */
	private void catchCard(boolean tapDoor) {
		int canCatchOnFront = 0;
		Vector myCards = getMyCards();
		int s = myCards.size();
		Card selectedCard = null;
		for (int i = 0; i < s; i++) {
			Card c = (Card) myCards.elementAt(i);
			if ((c.flags & 1) > 0) {
				selectedCard = (Card) myCards.elementAt(i);
				break;
			}
		}
		if (selectedCard == null) {
			addBoardMessage((SeatPlayerView) players.elementAt(0), "Nh\u1ea5c một cây b\u00e0i để ăn");
		} else {
			Vector ldoorCard;
			int doorPlayerIndex;
			// From the front door (tapDoor), the door is the previous active seat before the
			// current player. Otherwise it is the local seat at index 0. The door card is the last
			// card of that seat's playing pile.
			if (tapDoor) {
				doorPlayerIndex = getPrevousPlay(this.currentPlayerIndex);
			} else {
				doorPlayerIndex = 0;
			}
			ldoorCard = ((ChanPlayer) players.get(doorPlayerIndex)).getPlayingCard();
			Card doorCard = (Card) ldoorCard.elementAt(ldoorCard.size() - 1);
			if (doorCard.kind == selectedCard.kind) {
				canCatchOnFront = 1;
			} else {
				canCatchOnFront = 0;
				addBoardMessage((SeatPlayerView) players.elementAt(0), "Kh\u00f4ng phải chắn hoặc cạ");
			}
			if (canCatchOnFront != 0) {
				// Gathers both played-card lists so that the next checks test against every card
				// already turned, whether played locally or by an opponent.
				Vector allTurnedCard = new Vector();
				for (int i = 0; i < this.myPlayedCards.size(); i++) {
					allTurnedCard.addElement((Card) this.myPlayedCards.elementAt(i));
				}
				for (int i = 0; i < this.opponentTurnedCards.size(); i++) {
					allTurnedCard.addElement((Card) this.opponentTurnedCards.elementAt(i));
				}
				if (isInCards(allTurnedCard, doorCard)) {
					canCatchOnFront = 0;
				}
				if (canCatchOnFront == 0) {
					addBoardMessage((SeatPlayerView) players.elementAt(0), "Kh\u00f4ng thể ăn");
				} else {
					// The extra checks that follow apply only when the door card's variant differs
					// from the selected card's variant. When the variants are equal, the take
					// passes straight through them.
					if (!(doorCard.variant == selectedCard.variant)) {
						for (int i = 0; i < allTurnedCard.size(); i++) {
							if (((Card) allTurnedCard.elementAt(i)).kind == selectedCard.kind) {
								canCatchOnFront = 0;
								break;
							}
						}
					}
					if (canCatchOnFront == 0) {
						addBoardMessage((SeatPlayerView) players.elementAt(0), "Kh\u00f4ng thể ăn");
					} else {
						if (!(doorCard.variant == selectedCard.variant) && isInCards(myCards, doorCard)) {
							canCatchOnFront = 0;
						}
						if (canCatchOnFront == 0) {
							addBoardMessage((SeatPlayerView) players.elementAt(0), "Kh\u00f4ng thể ăn treo tranh");
						} else {
							if (!(doorCard.variant == selectedCard.variant)) {
								// Walks the ca groups, positions 2*chanCount up to
								// 2*(chanCount+caCount)-1. It refuses the take if a group starts
								// with the door card's kind but neither of its cards has the door
								// card's variant.
								int jx = this.chanCount;
								while (jx < this.chanCount + this.caCount) {
									Card cA = (Card) myCards.elementAt(jx * 2);
									Card cB = (Card) myCards.elementAt((jx * 2) + 1);
									if (cA.kind == doorCard.kind && (!(cA.variant == doorCard.variant) && !(cB.variant == doorCard.variant))) {
										canCatchOnFront = 0;
										break;
									}
									jx++;
								}
							}
							if (canCatchOnFront == 0) {
								addBoardMessage((SeatPlayerView) players.elementAt(0), "Kh\u00f4ng thể ăn");
							} else {
								// Set when any two opponent-turned cards share a kind. The break
								// exits only the inner loop, but one match is enough for the flag.
								boolean checkTwoTurn = false;
								for (int i = 0; i < this.opponentTurnedCards.size() - 1; i++) {
									Card cA = (Card) this.opponentTurnedCards.elementAt(i);
									for (int jx = i + 1; jx < this.opponentTurnedCards.size(); jx++) {
										Card cB = (Card) this.opponentTurnedCards.elementAt(jx);
										if (cA.kind == cB.kind) {
											checkTwoTurn = true;
											break;
										}
									}
								}
								if (checkTwoTurn && !(doorCard.variant == selectedCard.variant)) {
									canCatchOnFront = 0;
								}
								if (canCatchOnFront == 0) {
									addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể ăn");
								} else {
									// This check applies only when the totals are exactly 5 and 4.
									// It then refuses the take if the hand's last card equals the
									// selected card and the door card has the same kind but a
									// different variant.
									int[] cardState = getTotalCardsState();
									if (cardState[0] == 5 && cardState[1] == 4) {
										Card myFinalDoorCard = (Card) myCards.elementAt(myCards.size() - 1);
										if (myFinalDoorCard.kind == selectedCard.kind && myFinalDoorCard.variant == selectedCard.variant && !(doorCard.variant == myFinalDoorCard.variant)
												&& doorCard.kind == myFinalDoorCard.kind) {
											canCatchOnFront = 0;
											addBoardMessage((SeatPlayerView) players.elementAt(0), "Không được ăn cạ đổi chờ");
										}
									}
								}
							}
						}
					}
				}
			}
			if (canCatchOnFront != 0) {
				// Counts the copies of the selected card in the hand. With 2 or 4 copies and a
				// door card of a different variant, the take is refused.
				int numCard = 0;
				for (int i = 0; i < myCards.size(); i++) {
					if (((Card) myCards.elementAt(i)).kind == selectedCard.kind && ((Card) myCards.elementAt(i)).variant == selectedCard.variant) {
						numCard++;
					}
				}
				if ((numCard == 2 || numCard == 4) && !(doorCard.variant == selectedCard.variant)) {
					addBoardMessage((SeatPlayerView) players.elementAt(0), "Kh\u00f4ng thể xé chắn ăn cạ");
					canCatchOnFront = 0;
				}
			}
			if (canCatchOnFront != 0) {
				changeWaitingState(true);
				// A front-door take is sent as code 2 and a take from the local door as code 4.
				// The card uses the same kind*3+variant byte as a play.
				int code = tapDoor ? 2 : 4;
				GameBigOneScreen.connection.sendTurnPos(code, new byte[] { (byte) ((selectedCard.kind * 3) + selectedCard.variant) }, this.lastTurnPos);
			}
		}
	}

	@Override
	public void doWhenTimeOut() {
		try {
			boolean doSmth = true;
			if (this.chiuActive) {
				if (this.chiuState == 1) {
					// new byte[1] holds a single zero byte, which handleChiu reads as a declined
					// chiu.
					GameBigOneScreen.connection.sendTurnPos(6, new byte[1], this.lastTurnPos);
				} else if (this.chiuState == 2) {
					Card c = getForceOneTurnCard();
					GameBigOneScreen.connection.sendTurnPos(7, new byte[] { (byte) (c.variant + (c.kind * 3)) }, this.lastTurnPos);
				} else {
					doSmth = false;
				}
			} else if (this.turnState == 1) {
				GameBigOneScreen.connection.sendTurnPos(3, new byte[0], this.lastTurnPos);
			} else if (this.turnState == 2) {
				Card c = getForceOneTurnCard();
				GameBigOneScreen.connection.sendTurnPos(1, new byte[] { (byte) (c.variant + (c.kind * 3)) }, this.lastTurnPos);
			} else if (this.turnState == 3) {
				GameBigOneScreen.connection.sendTurnPos(5, new byte[0], this.lastTurnPos);
			} else {
				doSmth = false;
			}
			if (doSmth) {
				changeWaitingState(true);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Walks the hand from the top position down. Only the first touched card outside the local
		// avatar's bounds gets moveOnTouch. Any raised card that is not touched also gets
		// moveOnTouch. Touched cards after the first are skipped.
		Vector cardList = getMyCards();
		n.a.m.c_2 pos = PositionUtil.convertToRealCoor(event.getX(), event.getY());
		boolean threeMoved = false;
		for (int ix = cardList.size() - 1; ix >= 0; ix--) {
			Card c = (Card) cardList.get(ix);
			if (c.touched && !n.a.m.d_2.containsPoint(getMyseft().getAvatarBg().getBoundingBox(), pos)) {
				if (!threeMoved) {
					c.moveOnTouch();
					threeMoved = true;
				}
			} else if (c.raised) {
				c.moveOnTouch();
			}
		}
		return super.ccTouchesBegan(event);
	}

	/**
	 * Clears every player view and the end-game card layer, and hides the draw pile. onStartPlay,
	 * onClickReady, onEndGame and onMoveChan call it.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		int ix = 0;
		while (ix < players.size()) {
			((ChanPlayer) players.get(ix)).cleanupPlayerViewEndgame();
			ix++;
		}
		this.cardLayer.removeAllChildren(true);
		this.parkSprite.setVisible(false);
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		this.chatButton.setVisible(true);
		invisibleAllTaskbar();
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		invisibleAllTaskbar();
		// The chat button shows only when viewingState is -1.
		if (viewingState != -1) {
			this.chatButton.setVisible(false);
		} else {
			this.chatButton.setVisible(true);
		}
		// While boardState is 1, it schedules the turn timer and redraws the cards. The first call
		// draws every seat unless the local user is waiting, in which case it draws only the local
		// seat. The second call draws the other seats when the local user is waiting or
		// viewingState is -1.
		if (this.boardState == 1) {
			makeDelayCallback(0.01f, "onShowTimeOnBoard");
			for (SeatPlayerView player : (Vector<SeatPlayerView>) players) {
				if (!isIamWaitingForPlaying() || player.playerId == GameBigOneScreen.userInfo.userId) {
					((ChanPlayer) player).renderAllCardOnBoardInfo();
				}
				if (!isIamWaitingForPlaying() && viewingState != -1 || player.playerId == GameBigOneScreen.userInfo.userId) {
					continue;
				}
				((ChanPlayer) player).renderAllCardOnBoardInfo();
			}
		}
	}

	/**
	 * Gives every seat except the local one a hand of placeholder values (100). The seat at
	 * playerTurnIndex gets 20 values and the others get 19.
	 */
	private void createVitualCardForRemainPlayer(int playerTurnIndex) {
		for (int ix = 0; ix < players.size(); ix++) {
			if (ix != 0) {
				ChanPlayer r = (ChanPlayer) players.get(ix);
				int cardNum = 19;
				if (ix == playerTurnIndex) {
					cardNum = 20;
				}
				int[] values = new int[cardNum];
				int i = 0;
				while (i < cardNum) {
					values[i] = 100;
					i++;
				}
				r.saveMyCardValues(values);
			}
		}
	}

	private void createVitualCardForAllPlayer(int playerTurnIndex, boolean isForChiu) {
		for (int ix = 0; ix < players.size(); ix++) {
			ChanPlayer r = (ChanPlayer) players.get(ix);
			// In chiu mode every seat is filled. Otherwise only seats whose pendingState is 2 get
			// placeholders.
			if (isForChiu || (!isForChiu && r.pendingState == 2)) {
				int cardNum = 19;
				if (ix == playerTurnIndex) {
					cardNum = 20;
				}
				int[] values = new int[cardNum];
				int i = 0;
				while (i < cardNum) {
					values[i] = 100;
					i++;
				}
				r.saveMyCardValues(values);
			}
		}
	}

	public void ResetParkCard() {
		this.parkCountLabel.setString(String.format("%d", new Object[] { Integer.valueOf(this.parkCardCount) }));
	}

	private n.a.m.c_2 getParkPos() {
		// Cards drawn from the pile animate from the fixed point (240, 160).
		n.a.m.c_2.zero();
		return n.a.m.c_2.make(240.0f, 160.0f);
	}

	public void handleDealingCardAtBeginRound() {
		// Deals only to seats whose pendingState is 2. The local avatar is shrunk to 0.65 and
		// moved to layer optionFiftyOne before its cards arrive.
		for (int ix = 0; ix < players.size(); ix++) {
			ChanPlayer r = (ChanPlayer) players.get(ix);
			if (r.pendingState == 2) {
				SoundManager.playSound(8);
				if (r.isMyself()) {
					r.getAvatarBg().setScale(0.65f);
					reorderChild(r, this.optionFiftyOne);
				}
				r.takeCardsFromPark();
			}
		}
	}

	public void handleTakingCardFromPark(int catchedPlayerId, int typeMove, byte[] moveData) {
		if (moveData.length >= 1) {
			// Decodes the kind*3+variant byte. Example: 17 gives kind 5 (17/3) and variant 2
			// (17%3).
			Card cardFromPark = new Card((byte) (moveData[0] / 3), (byte) (moveData[0] % 3), (byte) 6);
			clearCAllTurnCards();
			// The previous newest card shrinks to 0.45 before the drawn card becomes
			// lastPlayedCard.
			if (this.lastPlayedCard != null) {
				this.lastPlayedCard.setScale(0.45f);
			}
			ChanPlayer catchedPlayer = (ChanPlayer) getGamePlayerById(catchedPlayerId);
			catchedPlayer.takeOneCardFromVitualPark(cardFromPark.getValue(), getParkPos());
			SoundManager.playSound(8);
			if (catchedPlayer.getPlayingCard().size() > 0) {
				this.lastPlayedCard = (Card) catchedPlayer.getPlayingCard().lastElement();
			}
			if (GameBigOneScreen.userInfo.userId == catchedPlayerId) {
				// When the local user draws, the previous player's last card goes into
				// myPlayedCards unless skipTakeFront is set. turnState 3 then offers
				// take-from-own-door or next.
				if (!this.skipTakeFront) {
					int front = getPrevousPlay(this.currentPlayerIndex);
					Vector frontPlayingCards = ((ChanPlayer) players.get(front)).getPlayingCard();
					if (frontPlayingCards.size() > 0) {
						Card frontCard = (Card) frontPlayingCards.lastElement();
						this.myPlayedCards.addElement(frontCard);
					}
				}
				this.turnState = 3;
				changeWaitingState(false);
			}
			this.skipTakeFront = false;
			// Bit 0x10 means the drawn card opens a chiu. chiuFromPrevious false makes handleChiu
			// take it from the current player's pile, and checkMyChiu activates the local chiu
			// buttons if the hand holds three copies.
			if ((typeMove & 0x10) == 16) {
				changeWaitingState(true);
				this.chiuCard = cardFromPark;
				this.chiuFromPrevious = false;
				this.chiuState = 1;
				checkMyChiu();
			}
		}
	}

	public void handleTakingCardFromFrontDoor(int catchedPlayerId, int typeMove, byte[] moveData) {
		if (moveData.length >= 1) {
			Card cardFromFrontDoor = new Card((byte) (moveData[0] / 3), (byte) (moveData[0] % 3), (byte) 0);
			getCatchCard(catchedPlayerId, cardFromFrontDoor, true);
			SoundManager.playSound(8);
			// Bit 0x40 adds an extra board message for the taking player.
			if ((typeMove & 0x40) == 64) {
				addBoardMessage(catchedPlayerId, "Ăn bòn");
			}
		}
	}

	public void handelTakingCardFromChiDoor(int catchedPlayerId, int typeMove, byte[] moveData) {
		if (moveData.length >= 1) {
			// Restarts the turn timer. For example, totalTime 30000 sets elapsedTime to 30.
			this.remainTime = this.totalTime;
			this.elapsedTime = this.totalTime / 1000;

			// Unlike the other handlers, this one passes the raw byte straight to the Card
			// constructor.
			Card cardFromFrontDoor = new Card(moveData[0]);
			getCatchCard(catchedPlayerId, cardFromFrontDoor, false);
			SoundManager.playSound(8);
			if ((typeMove & 0x40) == 64) {
				addBoardMessage(catchedPlayerId, "Ăn bòn");
			}
		}
	}

	private void getCatchCard(int catchedPlayerId, Card cardFromDoor, boolean fromFront) {
		// For a front-door take, the door is the previous active seat before the current player;
		// otherwise the taker's own seat is the door. When the taker is local, the hand is
		// re-sorted and turnState 2 requires a play next.
		int cacthedIndex = getGamePlayerIndexById(catchedPlayerId);
		int doorIndex;
		if (fromFront) {
			doorIndex = getPrevousPlay(this.currentPlayerIndex);
		} else {
			doorIndex = cacthedIndex;
		}
		((ChanPlayer) players.get(cacthedIndex)).takeCardFromDoor(cardFromDoor, (ChanPlayer) players.get(doorIndex));
		if (GameBigOneScreen.userInfo.userId == catchedPlayerId) {
			resetCards();
			this.turnState = 2;
			changeWaitingState(false);
		}
	}

	public void handleTurnOverCard(int playerId, int typeMove, byte[] moveData) {
		// The turn always advances one active seat. If the mover is local, their last pile card is
		// recorded and they go idle. If the turn lands on seat 0, turnState 1 lets them take or
		// draw.
		this.skipTakeFront = false;
		this.currentPlayerIndex = getNextPlay(this.currentPlayerIndex);
		if (GameBigOneScreen.userInfo.userId == playerId) {
			Vector turnedCards = ((ChanPlayer) getMyseft()).getPlayingCard();
			if (turnedCards.size() > 0) {
				Card turnedCard = (Card) turnedCards.lastElement();
				this.myPlayedCards.addElement(turnedCard);
			}
			this.turnState = 0;
			changeWaitingState(false);
		} else if (this.currentPlayerIndex == 0) {
			this.turnState = 1;
			// The receipt is confirmed with lastTurnPos only when viewingState is -1.
			if (viewingState == -1) {
				GameBigOneScreen.connection.sendTurnPosReceivedConfirm(this.lastTurnPos);// tra loi
			}
		}
	}

	public void handlePlayCard(int palceCardPlayerId, int typeMove, byte[] moveData) {
		if (moveData.length >= 1) {
			skipTakeFront = false;
			Card cardToPlace = new Card((byte) (moveData[0] / 3), (byte) (moveData[0] % 3), (byte) 4);
			clearCAllTurnCards();
			if (this.lastPlayedCard != null) {
				this.lastPlayedCard.setScale(0.45f);
			}
			// The turn passes to the next active seat before the card is drawn, so the
			// currentPlayerIndex == 0 check below tests whether the local user plays next.
			this.currentPlayerIndex = getNextPlay(this.currentPlayerIndex);
			ChanPlayer player = (ChanPlayer) getGamePlayerById(palceCardPlayerId);
			player.playCard(cardToPlace.getValue());
			SoundManager.playSound(8);
			if (player.getPlayingCard().size() > 0) {
				this.lastPlayedCard = (Card) player.getPlayingCard().lastElement();
			}
			if (GameBigOneScreen.userInfo.userId == palceCardPlayerId) {
				resetCards();
				turnState = 0;
				changeWaitingState(false);
				// The local player's own played card is recorded in opponentTurnedCards, which
				// canTurnCard and catchCard check later.
				opponentTurnedCards.add(cardToPlace);
			} else if (this.currentPlayerIndex == 0) {
				this.turnState = 1;
				if (viewingState == -1) {
					GameBigOneScreen.connection.sendTurnPosReceivedConfirm(lastTurnPos);
				}
			}
			// A played card that opens a chiu sets chiuFromPrevious true, so handleChiu takes it
			// from the seat before the current player. The turn has already advanced.
			if ((typeMove & 0x10) == 16) {
				changeWaitingState(true);
				this.chiuCard = cardToPlace;
				this.chiuFromPrevious = true;
				this.chiuState = 1;
				checkMyChiu();
			}
		}
	}

	public void handleChiu(int chiuPlayerId, int typeMove, byte[] moveData) {
		// A first data byte of 0 declines the chiu and restores the saved turn when the local user
		// was active. Any other value is an accepted chiu taken from the door seat chosen by
		// chiuFromPrevious.
		changeWaitingState(false);
		if (moveData[0] == 0) {
			if (this.chiuActive) {
				this.currentPlayerIndex = this.savedTurnIndex;
			}
			this.chiuState = 0;
			this.chiuActive = false;
		} else {
			if (this.chiuActive) {
				this.currentPlayerIndex = this.savedTurnIndex;
			}
			int doorIndex;
			if (this.chiuFromPrevious) {
				doorIndex = getPrevousPlay(this.currentPlayerIndex);
			} else {
				doorIndex = this.currentPlayerIndex;
			}
			ChanPlayer cPlayer = (ChanPlayer) getGamePlayerById(chiuPlayerId);
			ChanPlayer dPlayer = (ChanPlayer) players.get(doorIndex);
			cPlayer.takeChiuCard(this.chiuCard, dPlayer);
			SoundManager.playSound(8);
			int cpi = getGamePlayerIndexById(chiuPlayerId);
			addBoardMessage((SeatPlayerView) players.elementAt(cpi), "Ch\u00edu");
			if (this.chiuActive) {
				resetCards();
			}
			// If the chiu taker already holds the turn, chiu ends here, and the local taker must
			// play (turnState 2). Otherwise chiuState 2 moves the turn to the taker, who must
			// return a card with code 7. savedTurnIndex is kept only if checkMyChiu had not
			// already set it.
			if (this.currentPlayerIndex == cpi) {
				this.chiuState = 0;
				this.chiuCard = null;
				if (this.chiuActive) {
					this.turnState = 2;
				} else {
					this.turnState = 0;
				}
				this.chiuActive = false;
			} else {
				this.chiuState = 2;
				if (!this.chiuActive) {
					this.savedTurnIndex = this.currentPlayerIndex;
				}
				this.currentPlayerIndex = cpi;
			}
		}
	}

	public void handlePlayingCardReturnDoor(int returnDoorPlayerId, int typeMove, byte[] moveData) {
		if (moveData.length >= 1) {
			skipTakeFront = false;
			Card returnCard = new Card(moveData[0]);
			// The turn goes back to the seat saved when the chiu started. The returned card lands
			// on that seat's pile, or on the seat before it when chiuFromPrevious is set.
			currentPlayerIndex = this.savedTurnIndex;
			int returnIndex;
			if (chiuFromPrevious) {
				returnIndex = getPrevousPlay(currentPlayerIndex);
			} else {
				returnIndex = currentPlayerIndex;
			}
			clearCAllTurnCards();
			if (lastPlayedCard != null) {
				lastPlayedCard.setScale(0.45f);
			}
			ChanPlayer play = (ChanPlayer) getGamePlayerById(returnDoorPlayerId);
			ChanPlayer returnPlayer = (ChanPlayer) players.get(returnIndex);
			play.playCardReturnDoor(returnPlayer, returnCard.getValue());
			SoundManager.playSound(8);
			if (returnPlayer.getPlayingCard().size() > 0) {
				lastPlayedCard = (Card) returnPlayer.getPlayingCard().lastElement();
			}
			if (GameBigOneScreen.userInfo.userId == returnDoorPlayerId) {
				opponentTurnedCards.addElement(returnCard);
				resetCards();
				changeWaitingState(false);
			}
			// The chiu ends here. If bit 0x10 opens a new chiu on the returned card,
			// chiuFromPrevious keeps its value for the next handleChiu; otherwise it is cleared.
			chiuState = 0;
			chiuCard = null;
			chiuActive = false;
			if ((typeMove & 0x10) == 16) {
				changeWaitingState(true);
				waitingLabel.setVisible(true);
				chiuCard = returnCard;
				checkMyChiu();
			} else {
				chiuFromPrevious = false;
			}
		}
	}

	public void onClickPlay(Object obj) {
		// The selected card is the first one in the hand with flag bit 1.
		Card selectedCard = null;
		Vector curCards = getMyCards();
		int i = 0;
		while (i < curCards.size()) {
			Card c = (Card) curCards.elementAt(i);
			if ((c.flags & 1) > 0) {
				selectedCard = (Card) curCards.elementAt(i);
				break;
			}
			i++;
		}
		if (selectedCard == null) {
			addBoardMessage(getMyseft(), "Vui l\u00f2ng chọn cây b\u00e0i để đánh");
		} else {
			turnCard(selectedCard);
		}
	}

	public void onClickReportU(Object obj) {
	}

	public void onClickTake(Object obj) {
		// In state 1, case 1 falls through into case 2's break, so after a possible front-door
		// take nothing else runs. State 3 takes from the local door, and state 2 ignores the
		// button.
		switch (this.turnState) {
			case 1:
				if (!this.skipTakeFront) {
					catchCard(true);
				}
			case 2:
				break;
			case 3:
				catchCard(false);
		}
	}

	public void onClickTakePack(Object obj) {
		// Sends code 3 (draw from the pile) only in turn state 1.
		if (this.turnState == 1) {
			changeWaitingState(true);
			GameBigOneScreen.connection.sendTurnPos(3, new byte[0], this.lastTurnPos);
		}
	}

	public void onClickNext(Object obj) {
		// Sends code 5 (pass) only in turn state 3.
		if (this.turnState == 3) {
			changeWaitingState(true);
			GameBigOneScreen.connection.sendTurnPos(5, new byte[0], this.lastTurnPos);
		}
	}

	public void onClickChiu(Object obj) {
		// Does nothing unless chiu is active. State 1 accepts with a data byte of 1. State 2 sends
		// the selected card as code 7 after canTurnCard approves it.
		Vector curCards = getMyCards();
		if (this.chiuActive) {
			if (this.chiuState == 1) {
				changeWaitingState(true);
				GameBigOneScreen.connection.sendTurnPos(6, new byte[] { (byte) 1 }, this.lastTurnPos);
				return;
			} else if (this.chiuState == 2) {
				Card selectedCard = null;
				int i = 0;
				int s = curCards.size();
				while (i < s) {
					Card c = (Card) curCards.elementAt(i);
					if ((c.flags & 1) > 0) {
						selectedCard = (Card) curCards.elementAt(i);
						break;
					}
					i++;
				}
				if (selectedCard == null) {
					addBoardMessage((SeatPlayerView) players.elementAt(0), "Vui l\u00f2ng chọn cây b\u00e0i để đánh");
				} else if (canTurnCard(selectedCard)) {
					changeWaitingState(true);
					GameBigOneScreen.connection.sendTurnPos(7, new byte[] { (byte) (selectedCard.kind * 3 + selectedCard.variant) }, this.lastTurnPos);
				} else {
					addBoardMessage((SeatPlayerView) players.firstElement(), "Đánh bài kh\u00f4ng hợp lệ!");
				}
			}
		}
	}

	@Override
	public void onClickReady(Object obj) {
		super.onClickReady(obj);
		cleanupBoardOnStartPlay();
	}

	public void onClickSkipChiu(Object obj) {
		// Sends the same single zero byte that doWhenTimeOut sends to decline.
		if (this.chiuActive && this.chiuState == 1) {
			changeWaitingState(true);
			GameBigOneScreen.connection.sendTurnPos(6, new byte[1], this.lastTurnPos);
		}
	}

	public void onClickPlayReturnDoor(Object obj) {
		// Repeats the chiuState 2 branch of onClickChiu without checking chiuActive or chiuState
		// itself; updateMenuContent shows this button only in that state.
		Card selectedCard = null;
		Vector curCards = getMyCards();
		int i = 0;
		int s = curCards.size();
		while (i < s) {
			Card c = (Card) curCards.elementAt(i);
			if ((c.flags & 1) > 0) {
				selectedCard = (Card) curCards.elementAt(i);
				break;
			}
			i++;
		}
		if (selectedCard == null) {
			addBoardMessage((SeatPlayerView) players.elementAt(0), "Vui l\u00f2ng chọn cây b\u00e0i để đánh");
		} else if (canTurnCard(selectedCard)) {
			changeWaitingState(true);
			GameBigOneScreen.connection.sendTurnPos(7, new byte[] { (byte) (selectedCard.kind * 3 + selectedCard.variant) }, this.lastTurnPos);
		} else {
			addBoardMessage((SeatPlayerView) players.elementAt(0), "Đánh bài kh\u00f4ng hợp lệ!");
		}
	}

	public void onClickChat(Object obj) {
		// Opens the chat input with a 40-character limit.
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	@Override
	public synchronized void onExit() {
		// Card sprites and player views are cleared and every button is hidden before super.onExit
		// runs.
		this.cardLayer.removeAllChildren(true);
		cleanupAllPlayerView();
		invisibleMenu();
		invisibleAllTaskbar();
		super.onExit();
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		this.turnState = 0;
		this.endGameCards = new Vector();
		this.endGameExtraCount = 0;
		this.myPlayedCards = new Vector();
		this.opponentTurnedCards = new Vector();
		this.chiuCard = null;
		this.lastPlayedCard = null;
		this.chiuActive = false;
		this.chiuState = 0;
		this.skipTakeFront = false;
		this.chiuFromPrevious = false;
		this.savedTurnIndex = this.currentPlayerIndex;
		this.endGameMessage = "";
		this.endGameScore = -1;
		this.endGamePlayerId = -1;
	}

	public void resetCards() {
		// Rebuilds the local hand from its stored int values. It sorts and arranges the cards,
		// clears the selection bit, writes the values back in arranged order, and updates
		// chanCount, caCount and anCount from arrangeCards' result. The counts and the stored
		// order must come from the same pass, because catchCard and checkMyChiu index the hand by
		// these counts.
		Vector copyCard = new Vector();

		ChanPlayer mSelf = (ChanPlayer) getMyseft();
		Vector cardValues = ((ChanPlayer) getMyseft()).getCardValues();
		for (int i = 0; i < cardValues.size(); i++) {
			copyCard.add(new Card(((Integer) cardValues.get(i)).intValue()));
		}
		CardSorter.getInstance().sortCards(copyCard);
		int[] cardType = CardSorter.getInstance().arrangeCards(copyCard);
		int s = copyCard.size();
		int ix = 0;
		while (ix < s) {
			Card c = (Card) copyCard.elementAt(ix);
			c.flags &= ~1;
			ix++;
		}

		int[] values = new int[copyCard.size()];
		for (int i = 0; i < copyCard.size(); i++) {
			Card whiteCard = (Card) copyCard.get(i);
			values[i] = whiteCard.getValue();
		}

		mSelf.saveMyCardValues(values);
		this.chanCount = cardType[0];
		this.caCount = cardType[1];
		this.anCount = cardType[2];
	}

	@Override
	public void onParseData(boolean isForChiu) {
		super.parseDataS();
		// In boardState 1, each seat's photoData is read as a chanCa count followed by that many
		// card bytes, then a playing-card count followed by its card bytes. For example, {2, a, b,
		// 1, c} adds a and b to chanCa and c to the playing pile. In boardState 0, both
		// played-card lists are cleared.
		if (this.boardState == 1) {
			this.turnState = 0;
			int s = players.size();
			int i = 0;
			while (i < s) {
				ChanPlayer player = (ChanPlayer) players.elementAt(i);
				if (player.photoData.length > 0) {
					int chanCount = player.photoData[0];
					int j = 0;
					while (j < chanCount) {
						player.addChanCaCard(new Card(player.photoData[j + 1]));
						j++;
					}
					j = chanCount + 1;
					int caCount = player.photoData[j];
					int bPos = j + 1;
					j = 0;
					while (j < caCount) {
						player.addCardToPlayingCards(new Card(player.photoData[j + bPos]));
						j++;
					}
				}
				i++;
			}
		} else if (this.boardState == 0) {
			this.myPlayedCards.removeAllElements();
			this.opponentTurnedCards.removeAllElements();
		}
		if (isForChiu) {
			// When viewingState is -1, the local hand is parsed and re-sorted, and only the other
			// seats get placeholders. Otherwise every seat gets placeholders.
			if (viewingState == -1) {
				parseMyCard();
				resetCards();
				createVitualCardForRemainPlayer(this.currentPlayerIndex);
			} else {
				createVitualCardForAllPlayer(this.currentPlayerIndex, isForChiu);
			}
		} else if (this.boardState == 1) {
			createVitualCardForAllPlayer(this.currentPlayerIndex, isForChiu);
		}
	}

	private void parseMyCard() {
		// Runs only when viewingState is -1 and boardState is 0. It overwrites slot 0's values
		// with the cards decoded from photoData; onParseData then calls resetCards again to sort
		// them.
		if (viewingState == -1 && boardState == 0) {
			Vector cards = Card.getCards(getMyseft().photoData, 10);
			resetCards();
			ChanPlayer mSelf = (ChanPlayer) players.elementAt(0);
			int[] values = new int[cards.size()];
			for (int i = 0; i < cards.size(); i++) {
				Card whiteCard = (Card) cards.get(i);
				values[i] = whiteCard.getValue();
			}
			mSelf.saveMyCardValues(values);
		}
	}

	public void onShowTimeOnBoard(Object obj) {
		showTimeLineFor(((SeatPlayerView) players.get(this.currentPlayerIndex)).playerId);
	}

	@Override
	public void onStartPlay() {
		// The draw pile is shown with 23 cards. When viewingState is -1, the local user starts
		// with turnState 2 if they hold the first turn, and 0 otherwise.
		super.onStartPlay();
		cleanupBoardOnStartPlay();
		parkSprite.setVisible(true);
		this.parkCardCount = 23;
		ResetParkCard();
		handleDealingCardAtBeginRound();
		if (viewingState == -1) {
			this.turnState = this.currentPlayerIndex == 0 ? 2 : 0;
		}
		updateMenuContent();
		// endGameData positions 6 to 25 hold 20 card bytes.
		if (endGameExtraCount > 0) {
			for (int i = 6; i < 26; i++) {
				endGameCards.addElement(new Card(endGameData[i]));
			}
		}
		onShowTimeOnBoard(null);
	}

	@Override
	public void onOpponentExitBoard(int arg1, int arg2, byte[] bb) {
		// An id of -1 leaves no current seat and keeps the board waiting. Otherwise that seat
		// takes the turn and becomes the saved turn. bb[6] == 1 cancels a pending chiu, and bb[4]
		// == 1 sets skipTakeFront when the id is the local user.
		int exitId = ByteUtils.byteToInt(bb);
		super.onOpponentExitBoard(arg1, arg2, bb);
		if (boardState == 1) {
			if (exitId == -1) {
				this.currentPlayerIndex = -1;
				changeWaitingState(true);
			} else {
				this.currentPlayerIndex = getGamePlayerIndexById(exitId);
				onShowTimeOnBoard(null);
				this.savedTurnIndex = this.currentPlayerIndex;
				if (this.chiuState > 0 && bb[6] == 1) {
					this.chiuState = 0;
					this.chiuCard = null;
					this.chiuActive = false;
					this.chiuFromPrevious = false;
					changeWaitingState(false);
				}
				if (bb[4] == 1 && exitId == GameBigOneScreen.userInfo.userId) {
					this.skipTakeFront = true;
				}
				if (GameBigOneScreen.userInfo.userId == exitId && this.turnState == 0) {
					this.turnState = 1;
				}
			}
		}
		// The buttons are refreshed only when the turn rests on the local seat.
		if (this.currentPlayerIndex == 0) {
			updateMenuContent();
		}
	}

	@Override
	public void onOpponentTurnPos(int sourcePlayerId, int moveType, byte[] moveData, int confirmCode) {
		if (moveData != null) {
			// lastTurnPos is sent back with every later sendTurnPos and receipt confirmation.
			this.lastTurnPos = confirmCode;
			// xử l\u00fd đ\u00e1nh b\u00e0i
			int code = moveType & 0xf;
			if (code == 1) {
				handlePlayCard(sourcePlayerId, moveType, moveData);
			} else if (code == 2) {
				handleTakingCardFromFrontDoor(sourcePlayerId, moveType, moveData);
			} else if (code == 3) {
				// The pile count drops before the draw is handled, then the label shows the new
				// count.
				this.parkCardCount--;
				handleTakingCardFromPark(sourcePlayerId, moveType, moveData);
				ResetParkCard();
			} else if (code == 4) {
				handelTakingCardFromChiDoor(sourcePlayerId, moveType, moveData);
			} else if (code == 5) {

				handleTurnOverCard(sourcePlayerId, moveType, moveData);
			} else if (code == 6) {
				handleChiu(sourcePlayerId, moveType, moveData);
			} else if (code == 7) {
				handlePlayingCardReturnDoor(sourcePlayerId, moveType, moveData);
			}
			// Bit 0x20 puts the board into waiting after any handler, overriding a
			// changeWaitingState(false) made by that handler.
			if ((moveType & 0x20) == 32) {
				changeWaitingState(true);
			}
			onShowTimeOnBoard(null);
			updateMenuContent();
		}
	}

	public void updateMenuContent() {
		// Shows buttons only to a seated, non-waiting player. A nonzero chiuState takes precedence
		// over turnState. The nested chiuState 1 test under turnState 0 can never be reached,
		// because chiuState 1 is handled first.
		invisibleAllTaskbar();
		if (!isViewing() && !isIamWaitingForPlaying()) {
			setIsTouchEnabled(true);
			this.chatButton.setVisible(true);
			if (this.chiuState == 1) {
				if (this.chiuActive) {
					this.chiuItem.setVisible(true);
					this.skipChiuItem.setVisible(true);
				} else {
					this.waitingLabel.setVisible(waiting);
				}
			} else if (this.chiuState == 2) {
				if (this.chiuActive) {
					this.playReturnDoorItem.setVisible(true);
				} else {
					this.waitingLabel.setVisible(waiting);
				}
			} else if (this.turnState == 0) {
				if (this.chiuState == 1) {
					this.waitingLabel.setVisible(true);
				}
			} else if (this.turnState == 1) {
				this.takePackItem.setVisible(true);
				this.takeItem.setVisible(true);
			} else if (this.turnState == 2) {
				this.playItem.setVisible(true);
			} else if (this.turnState == 3) {
				this.takeItem.setVisible(true);
				this.nextItem.setVisible(true);
			} else if (this.turnState == 4) {
				this.waitingLabel.setVisible(true);
			}
		}
	}

	@Override
	public ChanPlayer initPlayer(int playerId, String playerName, byte guildId, byte avater, int coin, int vinAmountId, byte isGender, boolean isMale) {
		return new ChanPlayer(playerId, playerName, guildId, avater, coin, vinAmountId, isGender, isMale);
	}

	/**
	 * chiuActive is true while the local user is the one deciding or returning a chiu. chiuState
	 * is 0 for none, 1 while the chiu is being decided, and 2 while the taker must return a card.
	 * turnState is 1 for take or draw, 2 for must play, 3 for take or pass after a draw, and 4 for
	 * the end-game wait.
	 */
	private boolean chiuActive;
	private int chiuState;
	private int savedTurnIndex;
	private int turnState;
	private Card chiuCard;
	private Card lastPlayedCard;
	private boolean chiuFromPrevious;
	private Vector myPlayedCards;
	private Vector opponentTurnedCards;
	private Vector endGameCards;
	private int endGameExtraCount;
	private String endGameMessage;
	private int endGameScore;
	private int endGamePlayerId;

	public synchronized void onMoveChan(Object obj) {
		// Moves the first endGameExtraCount*2 end-game cards from the winner's seat into a centred
		// row at height 200. For example, endGameExtraCount 3 moves cards 0 to 5. Exceptions are
		// ignored.
		try {
			cleanupBoardOnStartPlay();
			int moveCard = this.endGameExtraCount * 2;

			float scaleCardValue = Card.cardWidth * 0.45f;
			Vector concol = ChanPlayer.getAlignPos(moveCard, n.a.m.c_2.ccp(GameBigOneScreen.getWidth() / 2.0f, GameBigOneScreen.getHeight() / 2.0f), scaleCardValue, scaleCardValue);
			ChanPlayer p = (ChanPlayer) getGamePlayerById(this.endGamePlayerId);
			for (int ix = 0; ix < moveCard; ix++) {
				Card c = (Card) this.endGameCards.get(ix);
				c.setPosition(p.getPlayerPostion());
				c.renderView();
				this.cardLayer.addChild(c);
				c.moveToPos(n.a.m.c_2.make(((n.a.m.c_2) concol.get(ix)).a, 200.0f));
				c.scaleTo(0.45f);
			}
		} catch (Exception ex) {
		}
	}

	public synchronized void onMoveCa(Object obj) {
		// Moves the cards from position endGameExtraCount*2 up to the last two into a row at
		// height 140. With 20 cards and endGameExtraCount 3, that is cards 6 to 17.
		try {
			int moveCard = this.endGameExtraCount * 2;

			float scaleCardValue = Card.cardWidth * 0.45f;
			Vector concol = ChanPlayer.getAlignPos(this.endGameCards.size() - moveCard - 2, n.a.m.c_2.ccp(GameBigOneScreen.getWidth() / 2.0f, GameBigOneScreen.getHeight() / 2.0f),
					scaleCardValue, scaleCardValue);
			ChanPlayer p = (ChanPlayer) getGamePlayerById(this.endGamePlayerId);
			for (int ix = moveCard; ix < this.endGameCards.size() - 2; ix++) {
				Card c = (Card) this.endGameCards.get(ix);
				c.setPosition(p.getPlayerPostion());
				c.renderView();
				this.cardLayer.addChild(c);
				c.moveToPos(n.a.m.c_2.make(((n.a.m.c_2) concol.get(ix - moveCard)).a, 140.0f));
				c.scaleTo(0.45f);
			}
		} catch (Exception ex) {
		}
	}

	public synchronized void onMoveRemainCard(Object obj) {
		// Moves the final two end-game cards into a row at height 80.
		try {
			float scaleCardValue = Card.cardWidth * 0.45f;
			Vector concol = ChanPlayer.getAlignPos(2, n.a.m.c_2.ccp(GameBigOneScreen.getWidth() / 2.0f, GameBigOneScreen.getHeight() / 2.0f), scaleCardValue, scaleCardValue);
			ChanPlayer p = (ChanPlayer) getGamePlayerById(this.endGamePlayerId);
			for (int ix = this.endGameCards.size() - 2; ix < this.endGameCards.size(); ix++) {
				Card c = (Card) this.endGameCards.get(ix);
				c.setPosition(p.getPlayerPostion());
				c.renderView();
				this.cardLayer.addChild(c);
				c.moveToPos(n.a.m.c_2.make(((n.a.m.c_2) concol.get(ix - (this.endGameCards.size() - 2))).a, 80.0f));
				c.scaleTo(0.45f);
			}
		} catch (Exception ex) {
		}
	}

	public void showTextUOnEndgame(Object obj) {
		// Shows the parsed message and score at the winner's seat, then ends waiting and hands off
		// to the base onEndGame.
		if (this.endGamePlayerId != -1) {
			addBoardMessage(this.endGamePlayerId, this.endGameMessage + "\n" + this.endGameScore + " c\u01b0ớc");
		}
		changeWaitingState(false);
		this.turnState = 0;
		super.onEndGame();
	}

	@Override
	public void onEndGame() {
		SeatPlayerView mSelf = getMyseft();
		if (mSelf != null) {
			mSelf.setScale(1.0f);
			reorderChild(mSelf, this.playerLayout);
		}
		// A one-byte payload means no winner: the board is reset at once without any animation.
		if (this.endGameData.length == 1) {
			this.turnState = 0;
			this.endGameExtraCount = 0;
			invisibleAllTaskbar();
			super.onEndGame();
			return;
		}
		changeWaitingState(true);
		this.turnState = 4;
		// The payload holds the winner's id, read by ByteUtils.byteToInt. Byte 4 is the score,
		// byte 5 is the extra count, bytes 6 to 25 are the 20 cards, and a readUTF string starts
		// at offset 26.
		this.endGamePlayerId = ByteUtils.byteToInt(this.endGameData);
		SeatPlayerView p = getPlayerById(this.endGamePlayerId);
		if (p != null) {
			addBoardMessage(p, p.playerName + " " + "đã Ù");
		}
		this.endGameScore = this.endGameData[4];
		this.endGameExtraCount = this.endGameData[5];
		if (this.endGameExtraCount > 0) {
			for (int i = 6; i < 26; i++) {
				this.endGameCards.addElement(new Card(this.endGameData[i]));
			}
		}
		updateMenuContent();
		cleanupBoardOnStartPlay();
		// The three delays give 1.5 s before onMoveChan, then 0.5 s more before onMoveCa and 0.5 s
		// more before onMoveRemainCard.
		n.a.a.d.c_2 mDelay = n.a.a.d.c_2.action_3(0.5f);
		runAction(n.a.a.d.l_2.actions(mDelay,
				mDelay,
				mDelay,
				n.a.a.c.b_2.action_2(this, "onMoveChan"),
				mDelay,
				n.a.a.c.b_2.action_2(this, "onMoveCa"),
				mDelay,
				n.a.a.c.b_2.action_2(this, "onMoveRemainCard")));
		// If the string cannot be read, the message is left empty, but showTextUOnEndgame is still
		// scheduled after 2 s, so the game always ends.
		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(this.endGameData, 26, this.endGameData.length - 25));
		try {
			this.endGameMessage = ds.readUTF();
			makeDelayCallback(2.0f, "showTextUOnEndgame");
		} catch (Exception ex1) {
			this.endGameMessage = "";
			makeDelayCallback(2.0f, "showTextUOnEndgame");
		}
		invisibleAllTaskbar();
	}
}
