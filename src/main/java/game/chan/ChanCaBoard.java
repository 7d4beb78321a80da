package game.chan;

import android.view.MotionEvent;

import app.board.BoardScreen;
import app.board.ChatBubble;
import app.board.CountdownTimer;
import app.board.SeatPlayerView;
import app.board.SoundManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Iterator;
import java.util.Vector;

import app.net.packet.PacketWriter;

import n.a.a.c.b_2;
import n.a.a.d.l_2;
import n.a.g.a_2;
import n.a.g.f_2;
import n.a.h.d_2;
import n.a.h.g_2;
import n.a.h.j_2;
import n.a.m.c_2;

import app.input.ScrollableListView;
import app.input.SizedImage;
import app.input.SpriteButton;

import utils.MenuItemFactory;
import utils.PositionUtil;

import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ServerConnection;

/**
 * Board screen for chắn. It covers the deal and bốc cái animation, turn handling driven by server
 * orders, and the ù and xướng screen. Local rule checks only decide whether to send a move; each
 * move is applied when the server echoes it through onOpponentTurnPos.
 */
public class ChanCaBoard extends BoardScreen {
	private static ChanCaBoard instance;

	private int dealArrivedCount = 0;//so su kien di den mot vi tri trong 10 chia bai

	private Vector dealCards; //ds quan bai chia nhom thu nhat
	private Vector boardDealCards;//ds quan bai chia nhom thu hai (dung de boc cai)
	private Vector dealPositions; //ds vi tri chia bai nhom thu nhat
	private Vector boardDealPositions;//ds vi tri chia bai nhom thu hai
	private int dealIndex = 0;
	private boolean isDealer = false; //kiem tra xem minh co phai la cai hay khong
	private boolean isBocCai = false; //kiem tra xem cai da boc cai hay chua
	private Vector selectedXuong;//ds cuoc xuong da chon

	public int remainCount;//so quan bai con lai
	public int chanCount;//so chan tinh den thoi diem hien tai
	public int caCount; //so ca tinh den thoi diem hien tai
	public int noCount; //so quan noc
	int dealerIndex = 0; //id nguoi boc cai
	private int uState;
	/**
	 * phase: 0 not our move, 1 draw or catch, 2 play, 3 catch the drawn card or pass, 4 after ù.
	 */
	private int phase;
	int turnPhase = 0;
	int turnId = -1;
	private int xuongCardCount;

	private int parkCount = 23;

	private Vector tableCards;
	private Vector myPlayedCards;
	private Vector myChiCards;

	private Card pendingChiuCard;
	private Card lastPlayedCard;
	private boolean chiuPending;
	private boolean chiuFromFront;
	/**
	 * chiuState: 0 none, 1 a chíu can be taken or skipped, 2 the chíu player must play a card
	 * back.
	 */
	private int chiuState;
	private boolean takeBlocked;
	private boolean turnBlocked;
	private Card chiuBlockCard;
	private int savedTurnIndex;

	private int uPlayerId;//playerId cua nguoi u
	private Vector remainingCards;//ds quan bai noc con lai khi u
	private byte[] uData;

	private int uCountdown = 60;

	private String endGameText;//dùng chứa nội dung kết quả ván
	private String xuongText;//dùng chứa nội dung văn bản xuống bài

	private j_2 parkSprite;//hình tượng đĩa nọc
	private d_2 parkCountLabel;
	private g_2 uCountLabel;
	private j_2 uClockSprite;

	private f_2 nextItem;
	private f_2 packItem;
	private f_2 chiuItem;
	private f_2 playReturnDoorItem;
	private f_2 takeItem;
	private f_2 playMenuItem;
	private f_2 reportUItem;
	private f_2 skipChiuItem;
	private a_2 xuongMenu;

	private j_2 popupSprite;
	private d_2 popupLabel;

	private j_2 nocButton;//nút xem nọc
	private SpriteButton chatButton;//nút chat

	public n.a.f.b_2 cardLayer;
	public n.a.f.b_2 noLayer;
	public ULayer uLayer;
	public MessageLayer messageLayer;
	public MessageLayer gaLayer;
	private j_2 gaButton;//nút tỉ lệ gà
	private boolean nocPressed = false;
	private boolean gaPressed = false;

	public ChanCaBoard() {
		super();
		lastGameId = 22;
		boardActive = false;

		tableCards = new Vector();
		remainingCards = new Vector();
		myPlayedCards = new Vector();
		myChiCards = new Vector();
		dealCards = new Vector();
		boardDealCards = new Vector();
		dealPositions = new Vector();
		boardDealPositions = new Vector();
		selectedXuong = new Vector();
		// renderPlayMenu creates the items that invisibleAllTaskbar hides, so it must run first.
		renderCardLayers();
		renderPlayMenu();
		invisibleAllTaskbar();
		addULayer();
		addMessageULayer();


	}

	// Kiem tra xem quan bai co duoc danh hay khong
	private boolean canTurnCard(Card card) {
		// A card may not be played if it matches one in myPlayedCards, one in myChiCards, or an
		// exposed chắn or cạ card. Once we hold an exposed cạ, a card of the same kind as a
		// myChiCards entry with flags bit 2 clear is refused too.
		boolean canTurn = true;
		//Kiem tra xem co trung quan khong
		if (isInCards(myPlayedCards, card))
			canTurn = false;
		//kiem tra xem co trung quan da chi khong
		if (canTurn && isInCards(myChiCards, card))
			canTurn = false;
		//kiiem tra xem quan bai do trong don chan ca khong
		if (canTurn && isInCards(((PlayerView)getMyseft()).getChanCaCards(), card))
			canTurn = false;
		//neu ca ở don an thi khong duoc danh quan bai cung hoa
		if (canTurn && isAnCa()) {
			int allCount = myChiCards.size();
			for (int i = 0; i < allCount; i++) {
				Card ctCard = (Card)myChiCards.elementAt(i);
				if ((ctCard.flags  & 2) == 0 && ctCard.kind == card.kind)
					return false;
			}
		}
		return canTurn;
	}

	// Kiem tra va an quan bai da chon
	private void catchCard(boolean canChi) {   
	
		// Catches the last card of a pile with the first raised hand card (flags bit 1). The chain
		// of checks below stops at the first rule that fails, shows its message and sends nothing.
		// Only when every rule passes is the board set waiting and the catch sent.
		Vector myPieces = getMyCards();
		int myCount = myPieces.size();
		Card chiCard = null;//bai muon an
		//chọn trong list quân bài muốn ăn
		for (int i = 0; i < myCount; i++) {
			if ((((Card) myPieces.elementAt(i)).flags & 1) > 0) {
				chiCard = (Card) myPieces.elementAt(i);
				break;
			}
		}
		Card catchCard;//bai bi an
		//Neu chua chon quan bai do
		if (chiCard == null) {
			addBoardMessage((SeatPlayerView) players.elementAt(0), "Nhấc một cây bài để ăn");
		} else {
			Vector catchPieces;// danh sach quân bài bị ăn
			int tempIndex;
			if(canChi) {//neu nhu ăn từ chi người trước đánh
				// Phase 1 catches from the previous active player's pile. Phase 3 catches from our
				// own pile at seat 0, where the card just drawn from the nọc lies.
				tempIndex = getPrevousPlay(currentPlayerIndex);
			} else {
				tempIndex = 0;//neu an tu ban thi index cua minh luon bang 0
			}
			catchPieces = ((PlayerView) players.get(tempIndex)).getPlayingCard();
			catchCard = (Card) catchPieces.elementAt(catchPieces.size() - 1);//lay quan bai cuoi cung bi an
			//Kiem tra xem dung la ca hay chan khong
			boolean catchAble = true;
			if (catchCard.kind == chiCard.kind) {
				//Trung bai khong duoc an
				Vector synthVector = new Vector();
				for (int i = 0; i < myPlayedCards.size(); i++) {
					synthVector.addElement((Card) myPlayedCards.elementAt(i));
				}
				for (int i = 0; i < myChiCards.size(); i++) {
					synthVector.addElement((Card) myChiCards.elementAt(i));
				}
				// A card matching one in myPlayedCards or myChiCards can no longer be caught.
				if (isInCards(synthVector, catchCard))
					catchAble = false;
				// After a skipped chíu, the card that could have been chíu'd stays blocked for
				// catching.
				if(chiuBlockCard != null && chiuBlockCard.origin == catchCard.origin) {
					catchAble = false;
				}
				if (catchAble == false) {
					addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể ăn");
				} else {
					//neu muon an ca
					if (catchCard.variant != chiCard.variant) {
						//Kiem tra bai da danh va da chi
						int myChiCount = synthVector.size();
						for (int i = 0; i < myChiCount; i++) {
							if (((Card) synthVector.elementAt(i)).kind == chiCard.kind) {
								catchAble = false;
								break;
							}
						}
						if (catchAble == false) {
							addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể ăn");
						} else {
							//Bai bi an khong phai la loai bai treo
							if (catchCard.variant != chiCard.variant && isInCards(myPieces, catchCard))
							{
								catchAble = false;
							}
							if (catchAble == false) {
								addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể ăn treo tranh");
							} else {
								//neu da ăn cac thi khong duoc ăn them
								//kiem tra xem da an cac chua
								if((catchCard.variant != chiCard.variant)&&(catchAble))
								{
									int hehe=0;
									for(hehe=chanCount;hehe<chanCount+caCount;hehe++)
									{
										// This relies on the hand order left by resetCards:
										// chanCount pairs, then caCount pairs, then single cards,
										// so these indexes are the cạ pairs. A catch of this kind
										// is refused when a cạ of the same kind already holds
										// neither card with catchCard's variant.
										Card quanThu1 = (Card) myPieces.elementAt(hehe*2);
										Card quanThu2 = (Card) myPieces.elementAt(hehe*2+1);
										if(quanThu1.kind == catchCard.kind)
										{
											if(quanThu1.variant != catchCard.variant && quanThu2.variant != catchCard.variant)
											{
												catchAble = false;
												break;
											}
										}
									}
								}
								if (catchAble == false) {
									addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể ăn");
								} else {
									//Da an cac thi khong duoc an them quan khac cac
									boolean isAc = false;
									// Two cards of the same kind in myChiCards count as a cạ
									// already taken. After that, only a catch with the same
									// variant is allowed.
									for (int i = 0; i < myChiCards.size() - 1; i++) {
										Card tempCard = (Card) myChiCards.elementAt(i);
										for (int j = i + 1; j < myChiCards.size(); j++) {
											Card tempCard2 = (Card) myChiCards.elementAt(j);
											if (tempCard.kind == tempCard2.kind) {
												isAc = true;
												break;
											}
										}
									}
									if (isAc) {
										if(catchCard.variant != chiCard.variant)
											catchAble = false;
									}   
									if (catchAble == false) {
										addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể ăn");
									} else {
										//ko được ăn cạ đổi chờ
										int[] myPoint = getTotalCardsState();
										// With 5 chắn and 4 cạ (hand plus exposed), a catch is
										// refused as cạ đổi chờ when the chosen card equals the
										// last hand card and the caught card has a different
										// variant.
										if(myPoint[0] == 5 && myPoint[1] == 4)
										{
											Card cuoiCung = (Card) myPieces.elementAt(myPieces.size()-1);
											if(cuoiCung.kind == chiCard.kind 
													&& cuoiCung.variant == chiCard.variant
													&& catchCard.kind == cuoiCung.kind )
											{
												if(catchCard.variant != cuoiCung.variant)
												{
													catchAble = false;
													addBoardMessage((SeatPlayerView) players.elementAt(0), "Không được ăn cạ đổi chờ");
												}
											}
										}
									}
								}                               
							}
						}
					}
				}
			} else {
				catchAble = false;
				addBoardMessage((SeatPlayerView) players.elementAt(0), "Không phải chắn hoặc cạ");
			}
			if (catchAble) {
				//Neu bai tay minh la cap ma khong dung chan
				int count = 0;
				for (int i = 0; i < myPieces.size(); i++)
				{
					if (((Card) myPieces.elementAt(i)).kind == chiCard.kind && ((Card) myPieces.elementAt(i)).variant == chiCard.variant)
					{
						count += 1;
					}
				}
				// Two or four identical copies of the chosen card mean it belongs to a chắn. Using
				// one of them for a cạ would split it.
				if ((count == 2 || count == 4) && catchCard.variant != chiCard.variant)
				{
					catchAble = false;
					addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể xé chắn ăn cạ");
				}
			}
			if (catchAble) {
				changeWaitingState(true);

				// The order sent is 2 for a catch from the previous player's pile and 4 for a
				// catch from our own pile. These are the low-nibble codes onOpponentTurnPos routes
				// to handleTakingCardFromFrontDoor and handelTakingCardFromChiDoor.
				int n = 1;
				if (canChi) {
					n += 1;
				} else {
					n += 3;
				}
				byte[] data = new byte[1];
				// A card travels as one byte, kind * 3 + variant; for example kind 4 with variant
				// 2 is 14. The handlers split it back with / 3 and % 3.
				data[0] = (byte) (chiCard.kind * 3 + chiCard.variant);
				GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
			}

		}
	}

	private void checkMyChiu() {
		// A chíu is offered only when the pending card equals the first card of one of our chắn
		// pairs and another identical copy lies after the chắn pairs. When one is found, seat 0
		// takes the turn. The previous turn index is kept in savedTurnIndex for handleChiu to
		// restore.
		if (pendingChiuCard != null) {
			Vector synthVector = getMyCards();
			int myPieceCount = synthVector.size();
			for (int i = 0; i < chanCount; i++) {
				Card pair1 = (Card) synthVector.elementAt(i * 2);
				if (pair1.kind == pendingChiuCard.kind && pair1.variant == pendingChiuCard.variant) {
					for (int j = chanCount * 2; j < myPieceCount; j++) {

						Card other = (Card) synthVector.elementAt(j);
						if (other.kind == pair1.kind && other.variant == pair1.variant) {
							chiuPending = true;
							chiuState = 1;
							changeWaitingState(false);
							savedTurnIndex = currentPlayerIndex;
							currentPlayerIndex = 0;
							updateMenuContent();
							return;
						}
					}
				}
			}
		}
	}

	private void clearCAllTurnCards() {
		Vector myPlayers = players;
		int myCount = myPlayers.size();
		for (int index = 0; index < myCount; index++) {
			Vector pieceCards = ((PlayerView)myPlayers.get(index)).getPlayingCard();
			int aCount = pieceCards.size();
			for (int i = 0; i < aCount; i++) {
				Card card = (Card) pieceCards.elementAt(i);
				card.flags = card.flags & ~4;
			}
		}
	}

	public static void clearInstance() 
	{
		instance = null;
	}
	//tao bai ao cho cac nguoi choi
	private void createVitualCardForAllPlayer(int playCount, boolean isViewing) {
		for (int i = 0; i < players.size(); i++) {
			PlayerView cPlayer = (PlayerView) players.get(i);
			// Outside viewing, only seats with pendingState 2 get cards.
			if (isViewing || (!isViewing && (cPlayer.pendingState == 2))) {

				// Every seat starts with 19 face-down cards, and the seat at playCount gets a
				// 20th. Value 100 is the same one handleDealCard uses for face-down cards.
				int handCount = 19; //so quan trong tay ban dau
				if (i == playCount) {
					handCount++;
				}
				int values[] = new int[handCount];
				for (int j = 0; j < handCount; j++) {
					values[j] = 100;
				}
				cPlayer.saveMyCardValues(values);
			}
		}
	}
	private void createVitualCardForRemainPlayer(int playCount) {
		for (int i = 0; i < players.size(); i++) {
			if(i!=0)
			{
				PlayerView pv = (PlayerView)players.get(i);
				int handCount = 19;
				if (i == playCount)
					handCount++;

				int values[] = new int[handCount];
				for(int j = 0; j < handCount; j++)
					values[j] = 100;
				pv.saveMyCardValues(values);
			}
		}
	}
	private void getCatchCard(int playerId, Card card, boolean isCatchFromFront) {
		int playerIndex = getGamePlayerIndexById(playerId);
		int tempIndex = playerIndex;
		if (isCatchFromFront) {
			tempIndex = getPrevousPlay(this.currentPlayerIndex);
		}
		//phương thức này để lấy thẻ
		((PlayerView) players.get(playerIndex)).takeCardFromDoor(card, (PlayerView) players.get(tempIndex));
		if (GameBigOneScreen.userInfo.userId == playerId) {
			this.resetCards();
			phase = 2;
			changeWaitingState(false);
		}
	}

	private Card getForceOneTurnCard() {
		//hàm lấy lá bài hợp lệ để đánh
		
		Vector cCards = getMyCards();
		Card card = null;
		int cCount = cCards.size();
		// Searches from the end of the hand and marks the chosen card raised (flags bit 1), so a
		// timeout plays the last legal card. If no card is legal, the first hand card, the last
		// one checked, is used.
		for (int i = cCount - 1; i >= 0; i--) {
			card = (Card) cCards.elementAt(i);
			if (canTurnCard(card)) {
				card.flags = card.flags | 1;
				return card;
			}
		}
		//khi khong tim thay quan bai hop le thi lay quan cuoi cung da xet
		card.flags = card.flags | 1;
		return card;
	}

	/**
	 * The board is created on first use; clearInstance drops it so the next call builds a new
	 * board.
	 */
	public static ChanCaBoard getInstance() 
	{
		if (instance == null) {
			instance = new ChanCaBoard();
		}
		return instance;
	}
	//láy số thứ tự người tiếp theo trong list player của BoardScreen
	private int getNextPlay(int cPlayerIndex) {
		// Walks forward from cPlayerIndex, wrapping to 0, to the next seat with pendingState 2. If
		// no other seat qualifies, the walk comes full circle and returns cPlayerIndex.
		int gamePlayerCount = players.size();
		int nextPlayer = cPlayerIndex;
		for (int i = 0; i < gamePlayerCount; i++) {
			nextPlayer = nextPlayer + 1;
			if (nextPlayer == gamePlayerCount) {
				nextPlayer = 0;
			}
			SeatPlayerView pv = (SeatPlayerView) players.elementAt(nextPlayer);
			if (pv.pendingState == 2)
				break;
		}
		return nextPlayer;
	}
	//lấy về vị trí của nọc
	private c_2 getParkPos() {
		c_2 pos = c_2.zero();
		pos = c_2.make(240.0f, 160.0f);
		return pos;
	}
	//hàm laays ra số thứ tự của người đánh trước
	private int getPrevousPlay(int cPlayerIndex) {
		// Same walk backwards, wrapping from 0 to the last seat.
		int gamePlayerCount = players.size();
		int prevPlayer = cPlayerIndex;
		for (int i = 0; i < gamePlayerCount; i++) {
			prevPlayer = prevPlayer - 1;
			if (prevPlayer < 0) {
				prevPlayer = gamePlayerCount - 1;
			}
			SeatPlayerView pv = (SeatPlayerView) players.elementAt(prevPlayer);
			if (pv.pendingState == 2) {
				break;
			}
		}
		return prevPlayer;
	}
	//lấy ra trạng thái quan nọc,chắn,cạ
	private int[] getTotalCardsState() {
		// Returns chắn, cạ and remaining counts, with exposed pairs added to the hand counts.
		// Exposed cards are stored in pairs, so size >> 1 is the number of pairs. A pair with
		// equal variants is a chắn; otherwise it is a cạ.
		PlayerView myPlayerView = (PlayerView) getMyseft();
		Vector cChanCaCards = myPlayerView.getChanCaCards();
		int currentChanCaCount = cChanCaCards.size() >> 1;
		int currentCaCount = 0;
		int currentChanCount = 0;
		for (int i = 0; i < currentChanCaCount; i++) {
			Card tempCard1 = (Card) cChanCaCards.elementAt(i * 2);
			Card tempCard2 = (Card) cChanCaCards.elementAt(i * 2 + 1);
			if (tempCard1.variant == tempCard2.variant) {
				currentChanCount += 1;
			} else {
				currentCaCount += 1;
			}
		}
		int[] result = new int[3];
		result[0] = chanCount + currentChanCount;
		result[1] = caCount + currentCaCount;
		result[2] = remainCount;
		return result;

	}

	private void handleBocCai(int index) {
		isBocCai = true;
		hidenMessage();
		Card card = new Card(turnId);
		card.setPosition(((Card) boardDealCards.get(index)).getPosition());
		card.scaleTo(0.35f);
		card.renderView();
		cardLayer.addChild(card);

		int pc = players.size();
		Vector jPlayers  = new Vector();

		for(int i=0;i<pc;i++)
		{
			SeatPlayerView p = (SeatPlayerView)players.get(i);
			if(p == null || p.pendingState != 2)
				continue;
			jPlayers.add(p);

		}

		//Sap xep lai man hinh 
		for (int i=0; i < jPlayers.size() - 1;i++)
			for(int j=i+1;j < jPlayers.size();j++)
			{
				// Joined players are ordered by timerId so that seats are counted in that order,
				// whatever their slot in players.
				if(((SeatPlayerView)jPlayers.get(i)).timerId > ((SeatPlayerView)jPlayers.get(j)).timerId)
				{
					SeatPlayerView temp = (SeatPlayerView)jPlayers.get(i);
					jPlayers.set(i,(SeatPlayerView)jPlayers.get(j)) ;
					jPlayers.set(j,temp);
				}
			}

		int count = jPlayers.size();
		// The cái seat is counted from turnId as turnId / 3 + 2, wrapping to 1 above 9. For
		// example turnId 20 gives 8, and turnId 24 gives 10, which wraps to 1.
		int cai = turnId / 3 + 2;
		if(cai > 9){
			cai = 1;
		}
		int temp = 0;

		for (int i = 0; i < count; i++) {
			SeatPlayerView pv = (SeatPlayerView)jPlayers.get(i) ;
			if(pv.playerId == dealerIndex){
				temp = i;
				break;
			}
		}

		// Counting starts at the dealer, so a count of 1 lands on the dealer and a remainder of 0
		// means the last seat. With 4 joined players and cai 8, 8 % 4 - 1 is -1, so nk becomes 3
		// and the cái card goes three seats past the dealer.
		int nk = (cai % count) - 1;
		if(nk < 0){
			nk = count - 1;
		}
		temp = (temp + nk) % count;

		card.moveToPosAndRemove(((SeatPlayerView)jPlayers.get(temp)).getAvatarPos(), 1.0f, 1.0f, this, "onDealFinish");
		for (int i = 0; i < count; i++) {
			// Board card i flies to the seat offset by the picked card index. For count 4, temp 1
			// and index 2, card 0 goes to (3 + 2) % 4, seat 1 of jPlayers. This assumes no more
			// than five joined players, since boardDealCards holds five cards.
			int n = count - temp + i;
			int m = (n % count)+ index;

			((Card) boardDealCards.get(i)).moveToPosAndRemove(((SeatPlayerView)jPlayers.get(m % count)).getAvatarPos(), 1.0f, 1.0f);
		}
		turnPhase = 2;
	}

	private boolean isAnCa() {
		boolean result = false;
		// True once any exposed pair is a cạ.
		Vector cChanCaCards = ((PlayerView) getMyseft()).getChanCaCards();
		int count = cChanCaCards.size() >> 1;
		for (int i = 0; i < count; i++) {
			Card card1 = (Card) cChanCaCards.elementAt(i * 2);
			Card card2 = (Card) cChanCaCards.elementAt(i * 2 + 1);
			if (card1.variant != card2.variant) {
				result = true;
				break;
			}
		}
		return result;
	}
	private boolean isInCards(Vector aVector, Card card) {
		// Cards match on kind and variant only, not on identity.
		boolean result = false;
		int myCount = aVector.size();
		for (int i = 0; i < myCount; i++) {
			Card chCard = (Card) aVector.elementAt(i);
			if (card.kind == chCard.kind && card.variant == chCard.variant) {
				result = true;
				break;
			}
		}
		return result;
	}
	//lấy bài của mình từ dữ liệu người chơi
	private void parseMyCard() {

		if (viewingState != -1 || boardState != 0) {
			return;
		}
		Vector cCCardList = Card.getCards(getMyseft().photoData, 10);
		resetCards();
		
		PlayerView myPlayerView = (PlayerView) players.elementAt(0);
		int myPieceCount = cCCardList.size();
		int values[] = new int[myPieceCount];
		for(int i = 0; i < cCCardList.size(); i++) {
			Card card = (Card)cCCardList.get(i);
			values[i] = card.getValue();
		}
		myPlayerView.saveMyCardValues(values);	
	}
	//khoi tao cac lop bai
	private void renderCardLayers() {
		cardLayer = n.a.f.b_2.node_2() ;
		addChild(cardLayer, optionFifty);

		noLayer = n.a.f.b_2.node_2() ;
		addChild(noLayer, optionFifty);
		noLayer.setVisible(false);
	}
	//xoa danh sach cuoc da chon
	private void resetListCuoc()
	{
		// Counters are zeroed as options leave the list, so the list shows no leftover counts.
		while(selectedXuong.size()>0)
		{
			((XuongOption)selectedXuong.get(0)).counter.count = 0;
			selectedXuong.remove(0);
		}
	}
	//đánh quân bài đã chọn
	private void turnCard(Card card) {
		if (canTurnCard(card)) {
			changeWaitingState(true);
			int n = 1;
			byte[] data = new byte[1];
			data[0] = (byte) (card.kind * 3 + card.variant);
			GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
		} else {
			
			PlayerView myPlayer = (PlayerView) players.elementAt(0);
			addBoardMessage(myPlayer, "Đánh bài không hợp lệ!");
		}
	}

	//Phương thức update số nọc
	public void ResetParkCard()
	{
		String st = String.format("%d",parkCount);
		parkCountLabel.setString(st);
	}

	@Override
	public void addHostPlayerToList() {
		//day la chu phong
		SeatPlayerView myPlayerView = new PlayerView(GameBigOneScreen.userInfo.userId,GameBigOneScreen.userInfo.name,GameBigOneScreen.userInfo.level,
				(byte) GameBigOneScreen.userInfo.avatar, GameBigOneScreen.userInfo.money,
				GameBigOneScreen.userInfo.rank, (byte) 1,true);
		players.addElement(myPlayerView);
		myPlayerView.renderPlayer(this, playerLayout, playerTag);

	}

	public void addMessageULayer() {

		messageLayer = new MessageLayer(182 *GameBigOneScreen.animationSpeed ,100 * GameBigOneScreen.animationSpeed);
		messageLayer.onActivate();
		addChild(messageLayer,95);

		gaLayer = new MessageLayer(182 *GameBigOneScreen.animationSpeed ,160 * GameBigOneScreen.animationSpeed);
		gaLayer.onActivate();
		addChild(gaLayer,100);
		gaLayer.setText("Bạch thủ chi: 1 gà\n Ù bòn bạch thủ: 1 gà\n Bạch định: 1 gà\n Tám đỏ: 1 gà\n Thập thành: 1 gà\n Kính tứ chi: 1 gà\n Hoa rơi cửa phật: 1 gà\n Chì bạch thủ: 1 gà");
	}
	public void addULayer() {
		uLayer = new ULayer();
		uLayer.onActivate();
		uLayer.itemList.setItemSelectedTarget(this, "onULayerItemClick");
		addChild(uLayer, 100);

		uClockSprite = j_2.sprite("bgClock.png");
		uClockSprite.setAnchorPoint(0.5f,0.5f);
		uClockSprite.setPosition(40.0f,30.0f);

		uCountLabel = g_2.label("/123456789", "valtelor_number.png", 9, 15, '/');
		uCountLabel.setAnchorPoint(0.5f,0.5f);
		uCountLabel.setPosition(20.0f,20.0f);
		uCountLabel.setString("60");

		uClockSprite.addChild(uCountLabel);

		addChild(uClockSprite,100);
		uClockSprite.setVisible(false);
	}
	//khi chạm vào màn hình
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		c_2 touchLocation = PositionUtil
				.convertToRealCoor(event.getX(), event.getY());
		Vector pieceCards = getMyCards();
		// iterate through pieces and select if touched
		if (pieceCards != null && pieceCards.size() > 0) {
			int count = pieceCards.size();
			boolean isSelected = false;
			// From the top card down, only the first touched card outside our avatar is raised;
			// every other raised card is lowered.
			for (int i = count - 1; i >= 0; i--) {
				Card piece = (Card) pieceCards.get(i);
				if (piece.touched == true && !n.a.m.d_2.containsPoint(getMyseft().getAvatarBg().getBoundingBox(),
						touchLocation) && isSelected == false) {
					piece.moveOnTouch();
					SeatPlayerView myPlayerView = getMyseft();
					if (myPlayerView != null) {
						ChatBubble cb = myPlayerView.chatBubble;
						if (cb != null) {
							cb.clearMessages(1);
						}
					}
					isSelected = true;
				} else {
					if (piece.raised == true)
						piece.moveOnTouch();
				}
			}
		}
		if (n.a.m.d_2.containsPoint(gaButton.getBoundingBox(),touchLocation)) {
			gaPressed = true;
			displayGa(true);
		}
		// The nọc view opens only after an ù, when turnPhase is 3.
		if (n.a.m.d_2.containsPoint(nocButton.getBoundingBox(),touchLocation)) {
			if(this.turnPhase == 3)
			{
				nocPressed = true;
				displayNoc(true);
			}
		}
		// The dealer taps the board card in front of seat i, which sends order 128 with that
		// seat's player id.
		if (isDealer && !isBocCai) {
			for (int i = 0; i < boardDealCards.size(); i++) {
				if (i < players.size() && players.get(i) != null
						&& n.a.m.d_2.containsPoint(((Card) boardDealCards.get(i))
						.getBoundingBox(), touchLocation)) {
					int temp = ((SeatPlayerView) players.get(i)).playerId;
					byte[] b = ByteUtils.toByte(temp);
					GameBigOneScreen.connection.sendTurnPos(128, b, lastTurnPos);

					break;
				}
			}
		}

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// The gà and nọc views stay up only while the finger is down.
		if(gaPressed == true)
		{
			displayGa(false);
		}
		if(nocPressed == true)
		{
			displayNoc(false);
		}
		return true;
	}

	public synchronized void cleanupBoardOnStartPlay() 
	{


		for (int i = 0; i < players.size(); i++) {
			((PlayerView)players.get(i)).cleanupPlayerViewEndgame();
		}
		this.cardLayer.removeAllChildren(true);
		this.noLayer.removeAllChildren(true);
		this.parkSprite.setVisible(false);
		hidenMessage();
		this.isDealer = false;
		isBocCai = false;

		dealIndex = 0;
		dealArrivedCount = 0;

		dealCards.clear();
		boardDealCards.clear();
		tableCards.clear();
		noCount = 0;
		remainingCards.clear();
		resetListCuoc();
		this.uLayer.closeULayer();
		this.messageLayer.closeMessageULayer();
	}

	// Deal Cards
	public synchronized void dealCardForBoard(float time) {
		try {
			// Unscheduling first keeps a repeated call from running two deal ticks.
			this.unschedule("onDealCardTick");
			this.schedule("onDealCardTick", (float)time / 10);
		} catch (Exception e) {
		}
	}
	/**
	 * Calls the base onEndGame directly, because the override here would read endGameData and
	 * schedule these callbacks again.
	 */
	public void delayEndGame(Object sender) {
		this.messageLayer.closeMessageULayer();
		this.uLayer.closeULayer();
		this.changeWaitingState(false);
		this.phase = 0;
		super.onEndGame();
	}

	public void delayShowXuong(Object sender) {
		messageLayer.openMessageULayer();
		messageLayer.setText(endGameText);
	}
	//sau khi chia bai moi cap nhat lai noi dung
	public void delayUpdateContent(Object sender) {
		onShowTimeOnBoard(null);
		updateMenuContent();
	}
	public void displayGa(boolean inChiuPhase) {
		if(inChiuPhase == true) {
			gaLayer.openMessageULayer();
			gaLayer.setText("Bạch thủ chi: 1 gà\n Ù bòn bạch thủ: 1 gà\n Bạch định: 1 gà\n Tám đỏ: 1 gà\n Thập thành: 1 gà\n Kính tứ chi: 1 gà\n Hoa rơi cửa phật: 1 gà\n Chì bạch thủ: 1 gà");
		} else {
			gaLayer.closeMessageULayer();
			gaLayer.setText("Bạch thủ chi: 1 gà\n Ù bòn bạch thủ: 1 gà\n Bạch định: 1 gà\n Tám đỏ: 1 gà\n Thập thành: 1 gà\n Kính tứ chi: 1 gà\n Hoa rơi cửa phật: 1 gà\n Chì bạch thủ: 1 gà");
			gaPressed = false;
		}
		
	}
	public void displayMessage(String msg) {

		popupSprite.setVisible(true);
		String aString = msg;
		popupLabel.setString(aString);
	}

	public void displayNoc(boolean isTouched) {
		if(isTouched == false) {
			cardLayer.setVisible(true);
			noLayer.setVisible(false);
			nocPressed = false;
		} else {
			noLayer.setVisible(true);
			cardLayer.setVisible(false);  
		}
		
	}
	// Hàm timeout mặc định
	@Override
	public void doWhenTimeOut() {
		// Sends the default move for the current state: skip a chíu, play back the last legal card
		// after a chíu, draw from the nọc in phase 1, play the last legal card in phase 2, or pass
		// in phase 3. An exception only stops the send.
		boolean isSend = false;
		try {
			int n = 0;
			byte[] data = null;
			if (chiuPending) {
				if (chiuState == 1) {

					n = 6;
					data = new byte[1];
					data[0] = 0;
					GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
					isSend = true;
				} else if (chiuState == 2) {
					Card forceCard = getForceOneTurnCard();
					n = 7;
					data = new byte[1];
					data[0] = (byte) (forceCard.kind * 3 + forceCard.variant);
					GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
					isSend = true;
				}
			} else {
				if (phase == 1) {
					n = 3;
					data = new byte[0];
					ServerConnection nts = GameBigOneScreen.connection;
					nts.sendTurnPos(n, data, lastTurnPos);
					isSend = true;
				} else if (phase == 2) {
					Card forceCard = getForceOneTurnCard();
					n = 1;
					data = new byte[1];
					data[0] = (byte) (forceCard.kind * 3 + forceCard.variant);
					GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
					isSend = true;
				} else if (phase == 3) {
					n = 5;
					data = new byte[0];
					GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
					isSend = true;
				}
			}
			if (isSend) {
				changeWaitingState(true);
			}
		} catch (Exception e) {

		}
	}
	//Xac dinh id cua Board
	@Override
	public int getBoardGameId() {
		return 22;
	}
	//tra ve mang bai cua member
	public Vector getMyCards() {
		PlayerView myPlayerView = (PlayerView) getMyseft();
		Vector myPieces = myPlayerView.getCCardList();
		return myPieces;
	}
	//chuyen noi dung tu list qua String
	public String getTextXuong(Vector items)
	{
		// Sorts items by type in place, which also reorders selectedXuong. It then builds three
		// groups joined by ", ": types 1 and 2, types 3 to 8, and types 9 to 14 followed by the
		// counted types 15 to 19. For types 2, 7, 15, 15 the text is "Chì, Bạch Thủ, 2 Lèo". An
		// empty list gives "Xuông".
		String returnString = "";
		String temp = "";
		String xuong = "";
		String other = "";
		if(items.size() > 0)
		{
			for (int i = 0; i < items.size()-1; i++) {
				for (int j = i+1; j < items.size(); j++) {
					if(((XuongOption)items.get(i)).type > ((XuongOption)items.get(j)).type)
					{
						XuongOption temps = (XuongOption)items.get(i);
						items.set(i,(XuongOption)items.get(j));
						items.set(j,temps);
					}
				}
			}

			int bontCount = 0;
			int thkCount = 0;
			int chiuCount = 0;
			int leoCount = 0;
			int tomCount = 0;
			for(int i=0;i<items.size();i++)
			{
				XuongOption item = (XuongOption)items.get(i);
				switch (item.type) {
				case 1://thong
				{
					// Sorting puts type 1 first, so it is added with no separator.
					temp += "Thông";
					break;
				}
				case 2://chi
				{
					if (temp.length() > 0) {
						temp += ", Chì";
					} else {
						temp += "Chì";
					}

					break;
				}
				case 3://Thiên ù
				{
					if (xuong.length() > 0) {
						xuong += ", Thiên Ù";
					} else {
						xuong += "Thiên Ù";
					}

					break;
				}
				case 4://Địa ù
				{
					if (xuong.length() > 0) {
						xuong += ", Địa Ù";
					} else {
						xuong += "Địa Ù";
					}
					break;
				}
				case 5://Chíu ù
				{
					if (xuong.length() > 0) {
						xuong += ", Chíu Ù";
					} else {
						xuong += "Chíu Ù";
					}
					break;
				}
				case 6://Ù bòn
				{
					if (xuong.length() > 0) {
						xuong += ", Ù Bòn";
					} else {
						xuong += "Ù Bòn";
					}
					break;
				}
				case 7://bạch thủ
				{
					if (xuong.length() > 0) {
						xuong += ", Bạch Thủ";
					} else {
						xuong = "Bạch Thủ";
					}
					break;
				}
				case 8://bạch thủ chi
				{
					if (xuong.length() > 0) {
						xuong += ", Bạch Thủ Chi";
					} else {
						xuong += "Bạch Thủ Chi";
					}
					break;
				}
				case 9://Bạch định
				{
					if (other.length() > 0) {
						other += ", Bạch Định";
					} else {
						other += "Bạch Định";
					}
					break;
				}
				case 10://Tám đỏ
				{
					if (other.length() > 0) {
						other += ", Tám Đỏ";
					} else {
						other += "Tám Đỏ";
					}
					break;
				}
				case 11://Thập thành
				{
					if (other.length() > 0) {
						other += ", Thập Thành";
					} else {
						other += "Thập Thành";
					}
					break;
				}
				case 12://Kính tứ chi
				{
					if (other.length() > 0) {
						other += ", Kính Tứ Chi";
					} else {
						other += "Kính Tứ Chi";
					}
					break;
				}
				case 13://Hoa rơi cửa phật
				{
					if (other.length() > 0) {
						other += ", Hoa Rơi Cửa Phật";
					} else {
						other += "Hoa Rơi Cửa Phật";
					}
					break;
				}
				case 14://Cá lội sân đình
				{
					if (other.length() > 0) {
						other += ", Cá Lội Sân Đình";
					} else {
						other = "Cá Lội Sân Đình";
					}
					break;
				}
				case 15://Lẻo
				{
					leoCount += 1;
					break;
				}
				case 16://Tôm
				{
					tomCount += 1;
					break;
				}
				case 17://Thiên Khai
				{
					thkCount += 1;
					break;
				}
				case 18://Bòn
				{
					bontCount +=1 ;
					break;
				}
				case 19://Chíu
				{
					chiuCount += 1;
					break;
				}
				}
			}
			//Xu ly cac phan so lan
			if(leoCount > 0)
			{
				// A counted type shows its number when above 1, and "có" when it occurs once.
				if(leoCount>1)
				{
					if(other.length() > 0)
					{
						other += String.format(", %d Lèo",leoCount);
					}
					else
					{
						other += String.format("%d Lèo",leoCount);
					}
				}
				else
				{
					if(other.length() > 0)
					{
						other += ", có Lèo";
					}
					else
					{
						other += "có Lèo";
					}
				}
			}
			if(tomCount > 0)
			{
				if(tomCount>1)
				{
					if(other.length() > 0)
					{
						other += String.format(", %d Tôm",tomCount);
					}
					else
					{
						other += String.format("%d Tôm",tomCount);
					}
				}
				else
				{
					if(other.length() > 0)
					{
						other += ", có Tôm";
					}
					else
					{
						other += "có Tôm";
					}
				}
			}
			if(chiuCount > 0)
			{
				if(chiuCount>1)
				{
					if(other.length() > 0)
					{
						other += String.format(", %d Chíu",chiuCount);
					}
					else
					{
						other += String.format("%d Chíu",chiuCount);
					}
				}
				else
				{
					if(other.length() > 0)
					{
						other += ", có Chíu";
					}
					else
					{
						other += "có Chíu";
					}
				}
			}
			if(thkCount > 0)
			{
				if(thkCount >1)
				{
					if(other.length() > 0)
					{
						other += String.format(", %d Thiên Khai",thkCount);
					}
					else
					{
						other += String.format("%d Thiên Khai",thkCount);
					}
				}
				else
				{
					if(other.length() > 0)
					{
						other += ", có Thiên Khai";
					}
					else
					{
						other += "có Thiên Khai";
					}
				}
			}
			if(bontCount > 0)
			{
				if(bontCount >1)
				{
					if(other.length() > 0)
					{
						other += String.format(", %d Bòn",bontCount);
					}
					else
					{
						other += String.format("%d Bòn",bontCount);
					}
				}
				else
				{
					if(other.length() > 0)
					{
						other += ", có Bòn";
					}
					else
					{
						other += "có Bòn";
					}
				}
			}

			returnString += temp;
			if(xuong.length() > 0)
			{
				if(returnString.length() > 0)
				{
					xuong = returnString + ", " + xuong ; 
				}
			}
			else
			{
				xuong = returnString;
			}
			returnString = xuong;
			if(other.length() > 0)
			{
				if(returnString.length() > 0)
				{
					returnString = returnString + ", " + other;
				}
				else
				{
					returnString = other;
				}
			}
		}
		else
		{
			return "Xuông";
		}
		return returnString;
	}
	//Chuyen so muc va noi dung text thanh mang bytes
	public byte[] getXuongData(int y,String text)
	{

		// An empty text is sent as "Xuông".
		if(text.length() == 0)
		{
			text = "Xuông";
		}
		PacketWriter pw = PacketWriter.getInstance() ;
		// The writer is a shared instance, so it is reset before each use.
		pw.reset();
		pw.writeInt(y);
		pw.writeUTF(text);
		return pw.getBytesTest();
	}
	//xử lí trường hợp một người ăn quân bài từ người đánh chi
	public void handelTakingCardFromChiDoor(int playerId, int validOrder, byte[] data) {

		if (data.length < 1) {
			return;
		}
		elapsedTime = totalTime / 1000;
		remainTime = totalTime;
		Card card = new Card(data[0]);
		getCatchCard(playerId, card, false);

		SoundManager.playSound(8);
		if ((validOrder & 0x40) == 0x40) {
			addBoardMessage(playerId, "Ăn bòn");
		}
	}
	//xử lý sự kiện chíu
	public void handleChiu(int playerId, int validOrder, byte[] data) {
		changeWaitingState(false);
		// A data[0] of 0 is a skipped chíu; any other value is a chíu taken.
		if (data[0] == 0) {
			if(chiuPending) {
				// The skipped card is kept so that catchCard refuses it later. If the turn comes
				// back to us, turnBlocked also stops onClickTake.
				chiuBlockCard = pendingChiuCard;
				currentPlayerIndex = savedTurnIndex;
				if(currentPlayerIndex == 0){
					turnBlocked = true;
				}
			}
			chiuState = 0;
			chiuPending = false;

		} else {
			if(chiuPending) {
				currentPlayerIndex = savedTurnIndex;
			}
			int openPlayerIndex = currentPlayerIndex;
			// A chíu from the front takes the card from the previous active player's pile;
			// otherwise it comes from the current player's pile.
			if (chiuFromFront) {
				openPlayerIndex = getPrevousPlay(currentPlayerIndex);
			}

			PlayerView openPlayer = (PlayerView) getGamePlayerById(playerId);
			PlayerView openedPlayer = (PlayerView) players.get(openPlayerIndex);
			openPlayer.takeChiuCard(pendingChiuCard, openedPlayer);
			SoundManager.playSound(8);
			int gamePlayerIndex = getGamePlayerIndexById(playerId);
			
			SeatPlayerView gamePlayer = (SeatPlayerView) players.elementAt(gamePlayerIndex);
			addBoardMessage(gamePlayer, "Chíu");

			if(chiuPending) {
				this.resetCards();
			}

			// If the chíu player already holds the turn, the chíu is done. Otherwise the turn
			// moves to them with chiuState 2 until they play a card back through
			// handlePlayingCardReturnDoor.
			if (currentPlayerIndex == gamePlayerIndex) {
				chiuState = 0;
				pendingChiuCard = null;
				// We get phase 2 back only if the chíu prompt was ours.
				phase =  chiuPending? 2: 0;
				chiuPending = false;
			} else {
				chiuState = 2;
				if(!chiuPending) {
					savedTurnIndex  = currentPlayerIndex;
				}
				currentPlayerIndex = gamePlayerIndex;

			}

		}

	}
	public synchronized void handleDealCard() {
		// Each group has five fixed deal slots, rebuilt only when fewer than five are stored.
		if (this.dealPositions.size() < 5) {
			dealPositions.clear();
			dealPositions.add(c_2.make(180, 160));
			dealPositions.add(c_2.make(140, 200));
			dealPositions.add(c_2.make(100, 160));
			dealPositions.add(c_2.make(120, 110));
			dealPositions.add(c_2.make(160, 110));
		}

		this.dealCards.clear();
		for (int index = 0; index < dealPositions.size(); index++) {
			Card card = new Card(100);
			card.setPosition(c_2.make(getWidth() / 2.0f, getHeight() / 2.0f));
			card.scaleTo(0.35f);
			card.renderView();
			cardLayer.addChild(card);
			dealCards.add(card);
		}

		if (this.boardDealPositions.size() < 5) {
			boardDealPositions.clear();
			boardDealPositions.add(c_2.make(300, 160));
			boardDealPositions.add(c_2.make(340, 200));
			boardDealPositions.add(c_2.make(380, 160));
			boardDealPositions.add(c_2.make(320, 110));
			boardDealPositions.add(c_2.make(360, 110));
		}

		this.boardDealCards.clear();
		for (int index = 0; index < boardDealPositions.size(); index++) {
			Card card = new Card(100);
			card.setPosition(c_2.make(getWidth() / 2.0f, getHeight() / 2.0f));
			card.scaleTo(0.35f);
			card.renderView();
			cardLayer.addChild(card);
			boardDealCards.add(card);
		}
		// The 2 seconds are split over 10 ticks, so one card per group moves every 0.2 seconds.
		dealCardForBoard(2.0f);

	}
	//xử lý sự kiện chia bài đầu ván
	public void handleDealingCardAtBeginRound() {
		for (int i = 0; i < players.size(); i++) {
			PlayerView pView = (PlayerView) players.get(i);
			if (pView.pendingState == 2) {
				SoundManager.playSound(8);

				if (pView.isMyself()) {
					SeatPlayerView sp = (SeatPlayerView) pView;
					// Our avatar shrinks and is raised above the board while the hands are dealt.
					pView.getAvatarBg().setScale(0.65f);
					this.reorderChild(sp, optionFiftyOne);

				}

				pView.takeCardsFromPark();
			}
		}
	}

	public synchronized void handleFinishDealEvent() {

		dealArrivedCount = 0;
		dealIndex = 0;
		// Card i goes to seat i, so this assumes at most five seats. Seats that are not playing,
		// and spare cards, go off to (240, 400). The board cards stay in front of each seat for
		// bốc cái.
		for (int i = 0; i < players.size(); i++) {
			SeatPlayerView p = (SeatPlayerView) players.get(i);
			PlayerView seat;
			if (p != null && p.pendingState == 2) {

				seat = (PlayerView) p;
				c_2 point = seat.getDealPos();

				((Card) dealCards.get(i)).moveToPosAndRemove(point, 0,
						0.1f);
				((Card) boardDealCards.get(i)).moveToPos(point);

			} else {
				((Card) dealCards.get(i)).moveToPosAndRemove(c_2.make(240, 400),
						0, 0.1f);
				((Card) boardDealCards.get(i)).moveToPos(c_2.make(240, 400));
			}

		}
		// Xoa the ko choi
		for(int i =players.size();i < dealCards.size();i++)
		{
			((Card) dealCards.get(i)).moveToPosAndRemove(c_2.make(240, 400),
					0, 0.1f);
			((Card) boardDealCards.get(i)).moveToPos(c_2.make(240, 400));
		}

		dealCards.clear();
		PlayerView dealer = (PlayerView) getGamePlayerById(this.dealerIndex);
		// Only the dealer may tap a board card; isDealer enables that in ccTouchesBegan.
		if (dealer.isMyself()) {
			String aString = "Bạn hãy Chọn 1 nọc để bốc cái!";
			displayMessage(aString);
			this.isDealer = true;
		} else {
			this.isDealer = false;
			String aString = "Hãy đợi " + dealer.playerName.toString() + " bốc cái";
			displayMessage(aString);
		}
		this.setIsTouchEnabled(true);
	}
	//xử lý sự kiện một người đánh xuống một quân bài
	public void handlePlayCard(int playerId, int validOrder, byte[] data) {
		if (data.length < 1) {
			return;
		}
		this.takeBlocked = false;
		this.turnBlocked = false;

		Card card = new Card((byte) (data[0] / 3), (byte) (data[0] % 3),(byte) 4);
		this.clearCAllTurnCards();
		if(lastPlayedCard != null) {
			lastPlayedCard.setScale(0.45f);
		}
		// The turn moves on before we check whose it is, so currentPlayerIndex 0 below means we
		// play next.
		currentPlayerIndex = getNextPlay(currentPlayerIndex);
		PlayerView gamePlayer = (PlayerView) getGamePlayerById(playerId);
		gamePlayer.playCard(card.getValue());//add quân bài mới đánh vào list bài đã đánh trên bàn
		/** set sound */
		SoundManager.playSound(8);
		
		if( gamePlayer.getPlayingCard().size() > 0) {
			lastPlayedCard = (Card) gamePlayer.getPlayingCard().lastElement();
		}
		// Neu la minh thi them quan bai vao ds da chi

		if (GameBigOneScreen.userInfo.userId == playerId) {
			this.resetCards();
			phase = 0;
			changeWaitingState(false);
			// Our own played card goes into myChiCards so that canTurnCard and catchCard refuse it
			// later.
			myChiCards.add(card);
		} else if(currentPlayerIndex == 0 ) {
			phase = 1;
			if(viewingState == -1) {
				// Only a seated player confirms receipt; viewers never send.
				GameBigOneScreen.connection.sendTurnPosReceivedConfirm(lastTurnPos);
			}

		}
		if ((validOrder & 0x10) == 0x10)
		{
			changeWaitingState(true);
			this.pendingChiuCard = card;
			chiuFromFront = true;
			chiuState = 1;
			checkMyChiu();
		}


	}
	//xử lí trường hợp một người đánh lại cây bài vừa ăn từ cửa
	public void handlePlayingCardReturnDoor(int playerId, int validOrder, byte[] data) {

		if (data.length < 1) {
			return;
		}

		this.turnBlocked = false;
		this.takeBlocked = false;

		Card card = new Card(data[0]);
		// The turn returns to where it stood before the chíu, and the card goes onto the pile the
		// chíu was taken from.
		currentPlayerIndex = savedTurnIndex;
		int openPlayer = currentPlayerIndex;
		if (chiuFromFront) {
			openPlayer = getPrevousPlay(currentPlayerIndex);
		}
		this.clearCAllTurnCards();
		if(lastPlayedCard != null) {
			lastPlayedCard.setScale(0.45f);
		}
		PlayerView gamePlayer = (PlayerView) getGamePlayerById(playerId);
		PlayerView gameOpenPlayer = (PlayerView) players.get(openPlayer);
		gamePlayer.playCardReturnDoor(gameOpenPlayer, card.getValue());
		SoundManager.playSound(8);
		if(gameOpenPlayer.getPlayingCard().size() > 0) {
			lastPlayedCard =  (Card) gameOpenPlayer.getPlayingCard().lastElement();
		}
		// Neu la minh thi them quan bai vao ds da chi
		if (GameBigOneScreen.userInfo.userId == playerId) {
			myChiCards.addElement(card);
			this.resetCards();
			changeWaitingState(false);
		} 
		chiuState = 0;
		pendingChiuCard = null;
		chiuPending = false;

		// A card played back can itself be chíu'd. In that case chiuFromFront keeps its value;
		// otherwise it is cleared.
		if ((validOrder & 0x10) == 0x10) {
			changeWaitingState(true);
			this.waitingLabel.setVisible(true);
			this.pendingChiuCard = card;
			checkMyChiu();
		} else {
			chiuFromFront = false;
		}
	}
	//xử lý sự kiện ăn bài từ cửa trên
	public void handleTakingCardFromFrontDoor(int playerId, int validOrder, byte[] data) {
		if (data.length < 1) {
			return;
		}
		Card card = new Card((byte) (data[0] / 3), (byte) (data[0] % 3),(byte) 0);
		getCatchCard(playerId, card, true);
		/** set sound */

		SoundManager.playSound(8);

		if((validOrder & 0x40) == 0x40) {
			addBoardMessage(playerId,"Ăn bòn");
		}
	}
	//xử lí trường hợp một người bốc bài từ nọc
	public void handleTakingCardFromPark(int playerId, int validOrder, byte[] data) {
		if (data.length < 1) {
			return;
		}
		Card card = new Card((byte) (data[0] / 3), (byte) (data[0] % 3),(byte) 6);
		this.clearCAllTurnCards();
		if(lastPlayedCard != null) {
			lastPlayedCard.setScale(0.45f);
		}
		PlayerView gamePlayer = (PlayerView) getGamePlayerById(playerId );
		gamePlayer.takeOneCardFromVitualPark(card.getValue(), this.getParkPos());
		SoundManager.playSound(8);
		if(gamePlayer.getPlayingCard().size() > 0) {
			lastPlayedCard = (Card) gamePlayer.getPlayingCard().lastElement();
		}
		if (GameBigOneScreen.userInfo.userId == playerId) {
			// When we draw instead of catching, the previous player's top card goes into
			// myPlayedCards, so it can no longer be caught. takeBlocked skips this step.
			if (takeBlocked == false) {
				int othPlayer = getPrevousPlay(currentPlayerIndex);
				Vector cCards = ((PlayerView) players.get(othPlayer)).getPlayingCard();
				if (cCards.size() > 0) {
					Card aCard = (Card) cCards.elementAt(cCards.size() - 1);
					myPlayedCards.addElement(aCard);
				}

			}
			// Phase 3 offers catching the drawn card or passing.
			phase =  3;
			changeWaitingState(false);
		}
		takeBlocked = false;
		this.turnBlocked = false;

		
		if ((validOrder & 0x10) == 0x10) {
			changeWaitingState(true);
			this.pendingChiuCard = card;
			chiuFromFront = false;
			chiuState = 1;
			checkMyChiu();
		}


	}
	//xử lý sự kiện người khác úp bài
	public void handleTurnOverCard(int playerId, int validOrder, byte[] data) {
		takeBlocked = false;
		this.turnBlocked = false;
		currentPlayerIndex = getNextPlay(currentPlayerIndex);
		if (GameBigOneScreen.userInfo.userId == playerId) {
			// When we pass, our own top card is recorded so that it can neither be played nor
			// caught later.
			Vector cCards = ((PlayerView) getMyseft()).getPlayingCard();
			if (cCards.size() > 0) {
				Card aCard = (Card) cCards.elementAt(cCards.size() - 1);
				this.myPlayedCards.addElement(aCard);

			}
			phase = 0;
			changeWaitingState(false);
		} else if(currentPlayerIndex == 0) {
			phase =  1;
			if (viewingState == -1) {
				GameBigOneScreen.connection.sendTurnPosReceivedConfirm(lastTurnPos);
			}
		}
	}

	public void handleUGame(Object sender) {
		// Cleanup runs first because it clears tableCards and remainingCards, which are refilled
		// from uData below.
		this.cleanupBoardOnStartPlay();
		this.phase = 4;
		SeatPlayerView myPlayerView = getMyseft();
		if (myPlayerView != null) {
			// Our avatar is restored to full size and its normal layer.
			myPlayerView.getAvatarBg().setScale(1.0f);
			this.reorderChild(myPlayerView, playerLayout);
		}

		openTickU();
		this.updateMenuContent();

		uPlayerId = ByteUtils.byteToInt(uData);
		SeatPlayerView pv =this.getPlayerById(uPlayerId);
		if(pv.isMyself()) {
			String s = "Bạn đã ù. Hãy xướng cước!";
			this.messageLayer.setText(s);
			this.messageLayer.openMessageULayer();
			this.uLayer.openULayer();
		} else {
			String s = pv.playerName + " " + "đã ù" + "\n"+ "Hãy đợi " + pv.playerName + " xướng cước"; 
			this.messageLayer.setText(s);
			this.messageLayer.openMessageULayer();
		}
		// uData layout: bytes 0 to 3 hold the winner id, byte 4 the ù state and byte 5 a count.
		// Bytes 6 to 25 are twenty table cards, byte 26 the nọc count, and bytes from 27 the
		// remaining nọc cards. The table cards are read only when the count at byte 5 is above
		// zero.
		uState = uData[4];
		xuongCardCount = uData[5]; 
		int index = 6;
		if (xuongCardCount > 0) {

			for (int i = index; i < 26; i++) {
				tableCards.addElement(new Card(uData[i]));
			}
		}
		noCount =uData[26];

		if(noCount > 0)
		{
			for (int i = 27; i < uData.length; i++) {
				remainingCards.addElement(new Card(uData[i]));
			}
		}
		onFillNoc();

		n.a.a.d.c_2 d = n.a.a.d.c_2.action_3(0.5f);
		b_2 catcallBack = b_2.action_2(this, "onMoveChan");
		b_2 xuongcallBack = b_2.action_2(this, "onMoveCa");
		b_2 remaincatcallBack = b_2.action_2(this, "onMoveRemainCard");
		// The three layouts run one after another, each after half a second: the chắn row, the cạ
		// row, then the last two table cards.
		this.runAction(l_2.actions(d,catcallBack,d,xuongcallBack,d,remaincatcallBack));


		this.changeWaitingState(true);
		inGame = false;
		this.flagAc = true;
		this.boardReady = false;

		// Stop timer.
		CountdownTimer.getInstance().stop();

	}

	public void hidenMessage() {
		popupSprite.setVisible(false);
		String aString = "";
		popupLabel.setString(aString);

	}

	@Override
	public PlayerView initPlayer(int playerId, String playerName,
			byte cLevel, byte avatar, int balance, int isVip, byte playerViewId, boolean isAlbum) 
	{
		return new PlayerView(playerId, playerName, cLevel, avatar,
				balance, isVip, playerViewId,isAlbum);
	}

	@Override
	protected void invisibleAllTaskbar() {

		takeItem.setVisible(false);
		playMenuItem.setVisible(false);
		waitingLabel.setVisible(false);
		reportUItem.setVisible(false);
		packItem.setVisible(false);
		nextItem.setVisible(false);
		chiuItem.setVisible(false);
		skipChiuItem.setVisible(false);
		playReturnDoorItem.setVisible(false);


		xuongMenu.setVisible(false);
		nocButton.setVisible(false);
		hidenMessage();
	}

	@Override
	public void onBoardInfo() {
		// parse data first
		super.onBoardInfo();
		// board call back
		invisibleAllTaskbar();
		if(BoardScreen.viewingState != -1){
			chatButton.setVisible(false);
		}else
			chatButton.setVisible(true);

		if(this.boardState==1)
		{
			makeDelayCallback(0.01f,"onShowTimeOnBoard");
			Iterator it = players.iterator();
			while(it.hasNext()) {
				SeatPlayerView player = (SeatPlayerView)it.next();
				if(this.isIamWaitingForPlaying() && player.playerId != GameBigOneScreen.userInfo.userId) {
					;
				} else {
					((PlayerView)player).renderAllCardOnBoardInfo();
				}
				if(this.isIamWaitingForPlaying() && player.playerId != GameBigOneScreen.userInfo.userId) {
					((PlayerView)player).renderAllCardOnBoardInfo();
				}
			}
		}
	}
	public void onClickChat(Object sender)
	{
		this.showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	public void onClickChiu(Object aSender) {
		
		Vector myCards = getMyCards();
		if (chiuPending) {
			if (chiuState == 1) {
				// Touch take
				changeWaitingState(true);
				int n = 6;
				byte[] data = new byte[1];
				data[0] = 1;
				GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
			} else if (chiuState == 2) {
				// Force turn
				int count = myCards.size();
				Card selectedCard = null;
				for (int i = 0; i < count; i++) {
					Card tempCard = (Card) myCards.elementAt(i);
					if ((tempCard.flags & 1) > 0) {
						selectedCard = tempCard;
						break;
					}
				}
				if(selectedCard == null)
				{
					PlayerView myPlayerView = (PlayerView) players.firstElement();
					addBoardMessage(myPlayerView,"Vui lòng chọn cây bài để đánh");

				}
				else
				{
					int n = 7;
					if (canTurnCard(selectedCard)) {
						this.changeWaitingState(true);
						byte[] data = new byte[1];
						data[0] = (byte) (selectedCard.kind * 3 + selectedCard.variant);
						GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
						return;
					}
					PlayerView myPlayerView = (PlayerView) players.firstElement();
					addBoardMessage(myPlayerView, "Đánh bài không hợp lệ!");
				}
			}
		}
	}

	public void onClickNext(Object aSender) {
		if (phase == 3) {
			int n = 5;
			this.changeWaitingState(true);
			byte[] data = new byte[0];
			GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);

		}

	}

	public void onClickPlay(Object aSender) {
		Vector cCardList = getMyCards();
		Card myCard = null;
		for (int i = 0; i < cCardList.size(); i++) {
			if ((((Card) cCardList.elementAt(i)).flags & 1) > 0) {
				myCard = (Card) cCardList.elementAt(i);
				break;
			}
		}
		if(myCard == null)
		{
			SeatPlayerView myPlayerView = getMyseft();
			addBoardMessage(myPlayerView,"Vui lòng chọn cây bài để đánh");

		}
		else
		{
			turnCard(myCard);
		}
	}

	public void onClickPlayReturnDoor(Object aSender) {
		Vector myCards = getMyCards();
		int count = myCards.size();
		Card selectedCard = null;
		for (int i = 0; i < count; i++) {
			Card tempCard = (Card) myCards.elementAt(i);
			if ((tempCard.flags & 1) > 0) {
				selectedCard = tempCard;
				break;
			}
		}
		if(selectedCard == null)
		{
			PlayerView myPlayerView = (PlayerView) players.firstElement();
			addBoardMessage(myPlayerView,"Vui lòng chọn cây bài để đánh");
			
		}
		else
		{
			int n = 7;
			if (canTurnCard(selectedCard)) {
				this.changeWaitingState(true);
				byte[] data = new byte[1];
				data[0] = (byte) (selectedCard.kind * 3 + selectedCard.variant);
				GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
				return;
			}
			
			PlayerView myPlayerView = (PlayerView) players.firstElement();
			addBoardMessage(myPlayerView, "Đánh bài không hợp lệ!");
		}
	}

	@Override
	public void onClickReady(Object aSender) {
		super.onClickReady(aSender);
		this.cleanupBoardOnStartPlay();
	}
	public void onClickReportU(Object aSender)
	{
	}

	public void onClickSkipChiu(Object sender) {

		if (chiuPending && chiuState == 1) {
			int n = 6;
			changeWaitingState(true);
			byte[] data = new byte[1];
			data[0] = 0;
			GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
		}
	}

	public void onClickTake(Object aSender) 
	{
		//Boc quan bai tu trong mang
		//An quan tu trong mang
		switch (phase) {
		case 1:
			if (!takeBlocked && !turnBlocked) {
				catchCard(true);
			}
			else
			{
				addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể ăn");
			}
			break;
		case 3:
			if (!turnBlocked) {
				catchCard(false);
			}
			else
			{
				addBoardMessage((SeatPlayerView) players.elementAt(0), "Không thể ăn");
			}
			break;

		}
	}
	//user chọn bốc nọc
	public void onClickTakePack(Object aSender) {

		if (phase == 1) {

			int n = 3;
			this.changeWaitingState(true);
			byte[] data = new byte[0];
			GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);

		}

	}	

	public void onClickXoa(Object sender)
	{
		resetListCuoc();
		
		xuongText = "Xuông";
		messageLayer.setText(xuongText);
	}
	//lay data de gui len may chu (so muc,chuoi la nuoi dung)
	public void onClickXuong(Object aSender)
	{
		byte[] data = getXuongData(uLayer.getUBits(), xuongText);
		int n = 129;
		GameBigOneScreen.connection.sendTurnPos(n, data, lastTurnPos);
		this.uLayer.closeULayer();
		this.messageLayer.closeMessageULayer();
		turnPhase = 0;
		resetListCuoc();
		this.updateMenuContent();
		
	}
	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		turnPhase = 0;
		chatButton.setVisible(true);
		invisibleAllTaskbar();

	}

	public synchronized void onDealCardTick(float d) 
	{
		try
		{
			SoundManager.playSound(6);
			// Each tick sends one card of each group, and the tick stops itself after the fifth.
			if (dealIndex < 5) {
				((Card) dealCards.get(dealIndex)).moveToPos((c_2) dealPositions.get(dealIndex), this,
						"onMoveChanFinish", null);
				((Card) dealCards.get(dealIndex)).setRotation(30);
				((Card) boardDealCards.get(dealIndex)).moveToPos((c_2) boardDealPositions.get(dealIndex), this,
						"onMoveChanFinish", null);
				((Card) boardDealCards.get(dealIndex)).setRotation(30);
				dealIndex++;
				if(dealIndex==5){
					this.unschedule("onDealCardTick");
				}
			}
		}
		catch (Exception e) 
		{

		}

	}

	public synchronized void onDealCardTimeout(float d) 
	{

	}

	public synchronized void onDealFinish(Object sender) {

		this.parkSprite.setVisible(true);
		this.cardLayer.removeAllChildren(true);

		this.handleDealingCardAtBeginRound();

		this.makeDelayCallback(2.0f, "delayUpdateContent");

	}

	@Override
	public void onEndGame() {
		turnPhase = 0;
		this.messageLayer.closeMessageULayer();
		this.uLayer.closeULayer();
		this.uClockSprite.setVisible(false);
		this.unschedule("onTickXuong");
		int pos;
		// A one-byte payload ends the board at once, with no winner and no result text.
		if (endGameData.length==1)
		{
			phase = 0;
			xuongCardCount = 0;
			noCount = 0;
			this.invisibleAllTaskbar();
			super.onEndGame();
		}
		else
		{

			this.changeWaitingState(true);
			this.phase = 4;
			uPlayerId = ByteUtils.byteToInt(endGameData);
			SeatPlayerView pv =this.getPlayerById(uPlayerId);

			if(pv != null){
				String s = pv.playerName + " " + "đã Ù";
				addBoardMessage(pv, s);
			}

			this.updateMenuContent();
			byte uBits = endGameData[4];
			int boBits =endGameData[9];
			byte xuongCount = endGameData[10];
			pos = 11;
			// endGameData as read here: bytes 0 to 3 hold the winner id, byte 4 the points, byte 9
			// the gà count and byte 10 a count. A length-prefixed UTF string follows from byte 11.
			// ByteArrayInputStream stops at the array end, so a length running past it still reads
			// only to the end.
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(endGameData,pos,endGameData.length- 10));
			try {
				endGameText = dis.readUTF();
				// With 5 points and no gà the text ends "5 điểm"; with 2 gà it ends "5 điểm, 2
				// gà".
				if(boBits <= 0)
					endGameText = String.format("%s %d %s",endGameText, uBits,"điểm");
				else
					endGameText = String.format("%s %d %s, %d %s",endGameText, uBits,"điểm", boBits,"gà");
				//delay show info means text
				makeDelayCallback(2.0f, "delayShowXuong");
				// The result text appears after 2 seconds and the board ends after 5, so the text
				// stays up for about 3 seconds.
				makeDelayCallback(5.0f, "delayEndGame");

			} catch (Exception e) {
				endGameText = "";
			}

			this.invisibleAllTaskbar();

		}

	}

	//ham thoat ban choi
	@Override
	public synchronized void onExit() {



		this.cardLayer.removeAllChildren(true);
		this.noLayer.removeAllChildren(true);
		this.unschedule("onTickXuong");
		this.cleanupAllPlayerView();
		this.invisibleMenu();
		this.invisibleAllTaskbar();

		super.onExit();
	}

	public void onFillNoc()
	{
		try
		{
			this.nocButton.setVisible(true);
			float scaleNoc = 0.45f * Card.cardWidth;
			PlayerView pv = (PlayerView)this.getGamePlayerById(uPlayerId);
			if(noCount > 0)
			{
				// Nọc cards are laid out in rows of at most 8, with row j at y = 140 - 60 * j. For
				// 19 cards, n is 3 and the rows hold 8, 8 and 3. For 16 cards the third pass finds
				// nothing left and stops. noCount is used up here and ends at zero.
				int n = noCount/8 + 1;

				int i = 8;
				int itemCnt = 0;
				if (noCount < i) {
					i = noCount;
				}

				Vector alignPos;
				for(int j=0;j<n;j++)
				{
					if(noCount < 8)
					{
						i = noCount;
					}
					if(i <= 0)
					{
						break;
					}
					if(pv.isMyself())
						alignPos = PlayerView.getAlignPos(i, c_2.ccp((GameBigOneScreen.getWidth()-130*GameBigOneScreen.animationSpeed)/2.0f+130*GameBigOneScreen.animationSpeed,GameBigOneScreen.getHeight()/2.0f), scaleNoc, scaleNoc);
					else
						alignPos = PlayerView.getAlignPos(i, c_2.ccp(GameBigOneScreen.getWidth()/2.0f,GameBigOneScreen.getHeight()/2.0f), scaleNoc, scaleNoc);


					for (int index = 0; index < i; index++) {
						itemCnt = j*8+index;
						Card card = (Card) remainingCards.get(itemCnt);
						int t = 140 - j*60;
						card.setPosition(c_2.make(((c_2) alignPos.get(index)).a,t));
						card.renderView();
						noLayer.addChild(card);

						card.scaleTo(0.45f);
					}
					noCount -= i;
				}
			}
		}
		catch (Exception e) 
		{

		}

	}
	public synchronized void onMoveCa(Object sender) {
		try
		{
			// The first xuongCardCount * 2 table cards form the chắn row; for xuongCardCount 6
			// that is 12 cards. This local chanCount hides the field of the same name.
			int chanCount = xuongCardCount*2;
			float scaleCa = 0.45f * Card.cardWidth;
			PlayerView pv = (PlayerView)this.getGamePlayerById(uPlayerId);

			Vector alignPos;
			// The cạ row is everything between the chắn row and the last two cards. With 20 table
			// cards and 12 in the chắn row, that is 6 cards.
			int cCount = tableCards.size()-(2 + chanCount);
			if(pv.isMyself())
				alignPos = PlayerView.getAlignPos(cCount, c_2.ccp((GameBigOneScreen.getWidth()-130*GameBigOneScreen.animationSpeed)/2.0f+130*GameBigOneScreen.animationSpeed,GameBigOneScreen.getHeight()/2.0f), scaleCa, scaleCa);
			else
				alignPos = PlayerView.getAlignPos(cCount, c_2.ccp(GameBigOneScreen.getWidth()/2.0f,GameBigOneScreen.getHeight()/2.0f), scaleCa, scaleCa);

			int itemCnt = 0;
			for (int i = chanCount; i < tableCards.size()-2; i++) {
				itemCnt = i-chanCount;
				Card card = (Card) tableCards.get(i);
				card.setPosition(pv.getPlayerPostion());
				card.renderView();
				cardLayer.addChild(card);

				card.moveToPos(c_2.make(((c_2) alignPos.get(itemCnt)).a, 80));
				card.scaleTo(0.45f);
			}
		}
		catch (Exception e) 
		{

		}
	}
	public synchronized void onMoveChan(Object sender) {
		try
		{
			int chanCount = xuongCardCount*2;
			float scaleChan = 0.45f * Card.cardWidth;
			PlayerView pv = (PlayerView)this.getGamePlayerById(uPlayerId);

			Vector alignPos ;
			if(pv.isMyself())
				alignPos = PlayerView.getAlignPos(chanCount, c_2.ccp((GameBigOneScreen.getWidth()-130*GameBigOneScreen.animationSpeed)/2.0f+130*GameBigOneScreen.animationSpeed,GameBigOneScreen.getHeight()/2.0f), scaleChan, scaleChan);
			else
				alignPos = PlayerView.getAlignPos(chanCount, c_2.ccp(GameBigOneScreen.getWidth()/2.0f,GameBigOneScreen.getHeight()/2.0f), scaleChan, scaleChan);

			int itemCnt = 0;
			for (int i = 0; i < chanCount; i++) {
				itemCnt = i;
				Card card = (Card) tableCards.get(i);
				card.setPosition(pv.getPlayerPostion());
				card.renderView();
				cardLayer.addChild(card);
				card.moveToPos(c_2.make(((c_2) alignPos.get(itemCnt)).a, 140));
				card.scaleTo(0.45f);
			}
		}
		catch (Exception e) 
		{

		}

	}

	public synchronized void onMoveChanFinish(Object sender1, Object sender2) {

		try 
		{
			dealArrivedCount++;
			// Both groups report their arrival, so 5 ticks give 10 callbacks before the deal is
			// finished.
			if (dealArrivedCount == (5 * 2) ) { // finish deal
				handleFinishDealEvent();
			}
		} 
		catch (Exception e) 
		{

		}
	}
	public synchronized void onMoveRemainCard(Object sender) {
		try
		{
			int i = 2;
			float scaleChan = 0.45f * Card.cardWidth;
			PlayerView pv = (PlayerView)this.getGamePlayerById(uPlayerId);

			Vector alignPos;
			if(pv.isMyself())
			{
				this.xuongMenu.setVisible(true);
				alignPos = PlayerView.getAlignPos(i, c_2.ccp((GameBigOneScreen.getWidth()-130*GameBigOneScreen.animationSpeed)/2.0f+130*GameBigOneScreen.animationSpeed,(GameBigOneScreen.getHeight()-this.messageLayer.getContentSize().b)/2.0f), scaleChan, scaleChan);
			}
			else
			{
				alignPos = PlayerView.getAlignPos(i, c_2.ccp(GameBigOneScreen.getWidth()/2.0f,GameBigOneScreen.getHeight()/2.0f), scaleChan, scaleChan);
			}
			int itemCnt = 0;
			// Only the last two table cards are placed here, at y = 20, and the xướng menu is
			// shown if we are the winner.
			for (int j = tableCards.size()-i; j < tableCards.size(); j++) {
				itemCnt = j-(tableCards.size()-i);
				Card card = null;
				card = (Card) tableCards.get(j);

				card.setPosition(pv.getPlayerPostion());
				card.renderView();
				cardLayer.addChild(card);
				card.moveToPos(c_2.make(((c_2) alignPos.get(itemCnt)).a, 180-160));
				card.scaleTo(0.45f);
			}
		}
		catch (Exception e) 
		{

		}

	}

	@Override
	public void onOpponentExitBoard(int playerId, int validOrder, byte[] data) {

		// The first four bytes hold the id of the next player, or -1 when nobody is to move. Byte
		// 4 set to 1 blocks our catch on that turn, and byte 6 set to 1 cancels a pending chíu.
		int laiGa = ByteUtils.byteToInt(data);
		super.onOpponentExitBoard(playerId, validOrder, data);
		if(this.boardState == 1) {
			if(laiGa == -1) {
				currentPlayerIndex = -1;
				changeWaitingState(true);
			} else {
				//nguoi choi tiep theo

				currentPlayerIndex = getGamePlayerIndexById(laiGa);
				onShowTimeOnBoard(null);
				savedTurnIndex = currentPlayerIndex;
				if (chiuState > 0 && data[6] == 1) {	
					chiuState = 0;
					pendingChiuCard = null;
					chiuPending = false;
					chiuFromFront = false;
					changeWaitingState(false);

				}
				if (data[4] == 1 && laiGa == GameBigOneScreen.userInfo.userId) {
					takeBlocked = true;
				}
				if (GameBigOneScreen.userInfo.userId == laiGa && phase == 0) {
					phase =  1;
				}
			}
		}
		if(currentPlayerIndex == 0){
			updateMenuContent();
		}

	}
	//ham nhan thong tin tu may chu
	@Override
	public void onOpponentTurnPos(int playerId, int validOrder, byte[] data,
			int turnPos) {


		if(data!=null)
		{
			lastTurnPos = turnPos;
			// -128 and -127 are 0x80 and 0x81 as signed bytes. These orders carry no low-nibble
			// action.
			if(validOrder == -128) //Boc Cai
			{
				int temp = ByteUtils.byteToInt(data);
				int index = 0;
				for(int i=0;i<players.size();i++)
				{
					SeatPlayerView pv  = (SeatPlayerView) players.get(i);
					if(pv.playerId == temp)
					{
						index = i;
						break;
					}
				}
				// isBocCai turns a repeated bốc cái message into a no-op.
				if(isBocCai == false)
				{
					handleBocCai(index);
				}
			}
			else if(validOrder == -127) //Su kien u
			{ 
				this.turnPhase = 3;
				uData = data;
				// The ù screen opens after 2 seconds, using the data saved here.
				this.makeDelayCallback(2.f, "handleUGame");

			}
			else
			{
				// The low four bits pick the action: 1 play, 2 catch from the front pile, 3 draw
				// from the nọc, 4 catch from own pile, 5 pass, 6 chíu answer, 7 play back after a
				// chíu. Bit 0x10 opens a chíu chance, 0x20 sets the board waiting, and 0x40 marks
				// ăn bòn.
				int xl = (validOrder & 15);//lay 4 bit thap nhat
				if(xl == 1) 
				{
					handlePlayCard(playerId, validOrder, data);
				} else if (xl == 2) {
					handleTakingCardFromFrontDoor(playerId, validOrder, data);
				} else if (xl == 3) {
					// The nọc counter is lowered before the draw is shown and never goes below 1.
					if(parkCount > 1)
						parkCount -= 1;
					handleTakingCardFromPark(playerId, validOrder, data);
					ResetParkCard();
				} else if (xl == 4) {
					handelTakingCardFromChiDoor(playerId, validOrder, data);
				} else if (xl == 5) {
					handleTurnOverCard(playerId, validOrder, data);
				} else if (xl == 6) {
					handleChiu(playerId, validOrder, data);
				} else if (xl == 7) {
					handlePlayingCardReturnDoor(playerId, validOrder, data);
				}
				if ((validOrder & 0x20) == 0x20) {
					changeWaitingState(true);
				}
				onShowTimeOnBoard(null);
				updateMenuContent();

			}
		}
	}

	@Override
	public void onParseData(boolean full) {
		super.parseDataS();
		if (this.boardData != null) {
			this.turnPhase = boardData[0];
			
			if (full) {
				// boardData holds the dealer id in bytes 0 to 3 and turnId in bytes 4 to 7.
				this.dealerIndex= ByteUtils.byteToInt(this.boardData, 0);
				turnId = (int) ByteUtils.byteToInt(this.boardData, 4);
			}

		}
		if (boardState == 1) {
			this.phase = 0;
			Iterator it = players.iterator();
			
			while(it.hasNext()) {
				PlayerView player = (PlayerView)it.next();				

				// In play, photoData holds a count, that many exposed chắn and cạ cards, then
				// another count and that many played cards.
				if (player.photoData.length > 0) {
					int aCount;
					aCount = player.photoData[0];
					for (int i = 0; i < aCount; i++) {
						player.addChanCaCard(new Card(player.photoData[i + 1]));
					}
					int temp = aCount + 1;
					aCount = player.photoData[temp];
					for (int i = 0; i < aCount; i++) {
						Card card = new Card(player.photoData[i+ temp + 1]);
						player.addCardToPlayingCards(card);
					}
				}
			}
		} else {
			if (boardState == 0) {
				myPlayedCards.removeAllElements();
				myChiCards.removeAllElements();
			}
		}
		// A seated player gets its own hand rebuilt and face-down placeholders for the other
		// seats; a viewer gets placeholders for every seat.
		if(full) {
			if (viewingState == -1) {
				parseMyCard();
				this.resetCards();
				createVitualCardForRemainPlayer(currentPlayerIndex);
			} else {
				createVitualCardForAllPlayer(currentPlayerIndex,full);
			}
		} else if(boardState == 1 ) {
			createVitualCardForAllPlayer(currentPlayerIndex,full);
		}

	}

	@Override
	public void onResetBoard() 
	{
		super.resetBoardS();
		this.phase = 0;
		this.turnPhase = 0;
		this.chiuBlockCard = null;
		tableCards = new Vector();
		remainingCards = new Vector();
		xuongCardCount = 0;
		noCount = 0;
		parkCount= 23;
		myPlayedCards = new Vector();
		myChiCards = new Vector();

		dealCards = new Vector();
		boardDealCards = new Vector();

		pendingChiuCard = null;
		lastPlayedCard = null;
		chiuPending = false;
		chiuState = 0;
		takeBlocked = false;
		this.turnBlocked = false;
		chiuFromFront = false;
		savedTurnIndex = currentPlayerIndex;

		//text
		endGameText = "";
		xuongText = "Xuông";

		uState = -1;
		uPlayerId = -1;

		this.uLayer.closeULayer();
		this.messageLayer.closeMessageULayer();
		this.uClockSprite.setVisible(false);
		this.unschedule("onTickXuong");
		resetListCuoc();
	}


	public void onShowTimeOnBoard(Object aSender) {
		showTimeLineFor(((SeatPlayerView)players.get(currentPlayerIndex)).playerId);
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		turnPhase = 1;
		this.cleanupBoardOnStartPlay();
		this.parkCount = 23;
		ResetParkCard();
		if (viewingState == -1) {
			// Only a seated player gets a phase, and seat 0 starts by playing when it moves first.
			phase = (currentPlayerIndex == 0) ? 2 : 0;
		}
		
		if (xuongCardCount > 0) {
			for (int i = 6; i < 26; i++) {
				tableCards.addElement(new Card(endGameData[i]));
			}
		}
		this.handleDealCard();
	}
	//dem nguoc 60s de xuong khi u
	public synchronized void onTickXuong(float d) 
	{

		// Counts from 60 down to 0 once per second, zero-padding values under 10 (9 shows "09").
		// The tick after 0 stops it.
		if (uCountdown < 0) {
			this.unschedule("onTickXuong");
		} else {
			if (uCountdown < 10) {
				uCountLabel.setString(String.format("0%d", uCountdown));
			}
			else
				uCountLabel.setString(String.format("%d", uCountdown));

			uCountdown--;
		}
	}
	//phương thức này để chọn cước xướng
	public void onULayerItemClick(Object sender)
	{
		XuongOption selected = (XuongOption)((ScrollableListView)sender).selectedItem;
		ItemCounter sCounter = selected.counter;	
		// Types below 1 clear the whole selection.
		if(selected.type<1){
			
			resetListCuoc();
			
			xuongText = "Xuông";

		}else{
			// Each pick adds another copy to selectedXuong until the max is reached; one more pick
			// drops the option and zeroes its count. getTextXuong counts these copies for lèo, tôm
			// and the like.
			if(sCounter.count >= sCounter.max){
				
				sCounter.count = 0;
				ByteUtils.clearItemULayer(selectedXuong,selected);				  
			}
			else
			{
				sCounter.count+=1;
				selectedXuong.add(selected);	
			} 
			xuongText = getTextXuong(selectedXuong);
		}
		messageLayer.setText(xuongText);
	}

	public void openTickU() {
		uClockSprite.setVisible(true);
		uCountdown = 60;
		this.schedule("onTickXuong", 1.0f);
	}

	@Override
	protected void renderBackground() {

		j_2 bgSprite = j_2.sprite("back_ground_chan.jpg");
		bgSprite.setPosition(c_2.ccp(
				GameBigOneScreen.getWidth() / 2.0f,
				GameBigOneScreen.getHeight() / 2.0f));
		this.addChild(bgSprite);

		int i = 10;
		parkSprite = j_2.sprite("dia_noc.png");
		parkSprite.setAnchorPoint(0.5f, 0.5f);
		parkSprite.setPosition(c_2.ccp(
				GameBigOneScreen.getWidth() / 2.0f + i,
				GameBigOneScreen.getHeight() / 2.0f));
		parkCount = 23;

		String aString = String.format("%d",parkCount);//lay noi dung text
		parkCountLabel = d_2.makeLabel(aString, "Arial-BoldMT.ttf", 14); 
		parkCountLabel.setPosition(c_2.make(80, 32));
		parkSprite.addChild(parkCountLabel);
		parkSprite.setScale(0.8f);
		addChild(parkSprite, 60);
		parkSprite.setVisible(false);
		popupSprite = j_2.sprite("bg_popup.png");
		popupSprite.setAnchorPoint(0.5f, 0.5f);
		popupSprite.setPosition(c_2.make(250, 80));
		popupLabel = d_2.makeLabel("",n.a.m.f_2.make(250, 12),n.a.h.f_2.LEFT, "Arial-BoldMT.ttf", 11); 
		popupLabel.setColor(new n.a.m.j_2(0,0,0));
		popupLabel.setAnchorPoint(0, 0.5f);
		popupLabel.setPosition(c_2.make(10, 20));
		popupSprite.addChild(popupLabel);
		addChild(popupSprite, 60);
		popupSprite.setVisible(true);
	}

	@Override
	public void renderGameDescImage()
	{
	}

	public void renderPlayMenu() {
		
		SizedImage sImage = new SizedImage("chan_button.png", 82.5f, 27);
		
		this.playMenuItem = MenuItemFactory.createMenuItem(sImage, 1, 1, 1, 2, this, "onClickPlay", 45, 15);
		this.playReturnDoorItem = MenuItemFactory.createMenuItem(sImage, 1 , 3 ,1 , 4 , this , "onClickPlayReturnDoor", 45, 15);
		this.takeItem = MenuItemFactory.createMenuItem(sImage, 2, 1, 2, 2, this, "onClickTake", 439, 15);
		this.reportUItem = MenuItemFactory.createMenuItem(sImage, 2, 3, 2, 4, this, "onClickReportU", 130, 15);
		this.packItem = MenuItemFactory.createMenuItem(sImage, 3, 1, 3, 2, this, "onClickTakePack", 45, 15);
		this.nextItem = MenuItemFactory.createMenuItem(sImage, 3, 3, 3, 4, this, "onClickNext", 130, 15);
		this.chiuItem = MenuItemFactory.createMenuItem(sImage, 4, 1, 4, 2, this, "onClickChiu", 45, 15);
		this.skipChiuItem = MenuItemFactory.createMenuItem(sImage, 4 , 3 , 4 ,  4, this, "onClickSkipChiu", 120, 15);
		f_2 itemXuong = MenuItemFactory.createMenuItem(sImage, 5, 1, 5, 2, this, "onClickXuong", 360, 15);
		f_2 itemXoa = MenuItemFactory.createMenuItem(sImage, 5, 3, 5, 4, this, "onClickXoa", 439, 15);
		
		
		this.chatButton = new SpriteButton("chat_button.png", 1);
		this.chatButton.setTouchMargin(6, 1);
		this.chatButton.setAnchorPoint(c_2.ccp(0, 0));
		this.chatButton.setPosition(c_2.ccp(53, 295));
		this.chatButton.setClickTarget(this, "onClickChat");
		
		this.nocButton = j_2.sprite("xemnoc.png");
		this.nocButton.setAnchorPoint(c_2.ccp(0, 0));
		this.nocButton.setPosition(c_2.ccp(360, 250));
		
		gaButton = j_2.sprite("ga.png");
		gaButton.setAnchorPoint(c_2.ccp(0, 0));
		gaButton.setPosition(c_2.ccp(400, 250));
		
		waitingIcon = a_2.menu(playMenuItem,
				takeItem, packItem, reportUItem,
				nextItem, chiuItem,skipChiuItem,playReturnDoorItem);
		waitingIcon.setPosition(c_2.make(0, 0));
		invisibleMenu();
		addChild(chatButton);
		
		addChild(nocButton);
		addChild(gaButton);
		chatButton.setVisible(false);
		
		waitingIcon.setPosition(c_2.make(0, 0));
		invisibleMenu();
		addChild(waitingIcon, optionFiftyTwo, menuTag);

		xuongMenu = a_2.menu(itemXuong,itemXoa);
		xuongMenu.setPosition(c_2.make(0, 0));
		addChild(xuongMenu);
		xuongMenu.setVisible(false);
	}

	public void resetCards() 
	{
		// Rebuilds the hand from the stored values in CardSorter order and clears the raised bit
		// on every card, so no earlier selection survives. The counts stored below are what
		// catchCard and checkMyChiu use to find pairs by index.
		Vector cCCards = new Vector();
		PlayerView myPlayerView = (PlayerView) getMyseft();
		Vector cardListInt = ((PlayerView) getMyseft()).getCardValues(); 
		for(int i = 0; i < cardListInt.size(); i++) {
			cCCards.add(new Card(((Integer)cardListInt.get(i)).intValue()));
		}
		CardSorter.getInstance().sortCards(cCCards);
		int[] chanCaCount = CardSorter.getInstance().arrangeCards(cCCards);
		int myPieceCount = cCCards.size();
		for (int i = 0; i < myPieceCount; i++) {
			((Card)cCCards.elementAt(i)).flags &= ~ 1;
		}
		int values[] = new int[cCCards.size()];
		for(int i = 0; i < cCCards.size(); i++) {
			Card card = (Card)cCCards.get(i);
			values[i] = card.getValue();
		}
		myPlayerView.saveMyCardValues(values);
		chanCount = chanCaCount[0];
		caCount = chanCaCount[1];
		remainCount = chanCaCount[2];		
	}
	@Override
	public void setTimeTreasurePosition() {
		GameBigOneScreen game = GameBigOneScreen.getInstance();
		treasureBox.setAnchorPoint(c_2.ccp(0, 0));
		treasureBox.setPosition(c_2.ccp(game.getWidth()-32.0f, game.getHeight()-65.0f));
		treasureTimeLabel.setAnchorPoint(c_2.ccp(1, 0));
		treasureTimeLabel.setPosition(c_2.ccp(treasureBox.getPosition().a + treasureBox.getContentSize().a * GameBigOneScreen.designScale, treasureBox.getPosition().b - 11));
		treasureHint.setAnchorPoint(c_2.ccp(0, 0));
		treasureHint.setPosition(c_2.ccp(treasureBox.getPosition().a - 105, treasureBox.getPosition().b));
	}
	public void updateMenuContent() 
	{
		// Hides every button first, then shows the ones for the current state. Chíu states take
		// priority over phase, and viewers and players waiting to join get no buttons.
		this.invisibleAllTaskbar();

		if (isViewing() || this.isIamWaitingForPlaying()) {
			// no touch for viewing only
			return;
		}
		this.setIsTouchEnabled(true);
		chatButton.setVisible(true);
		if (chiuState == 1) {
			if (chiuPending) {
				this.chiuItem.setVisible(true);
				this.skipChiuItem.setVisible(true);
			} else {
				waitingLabel.setVisible(waiting);
			}
		} else if (chiuState == 2) {
			if (chiuPending) {
				this.playReturnDoorItem.setVisible(true);
			} else {
				waitingLabel.setVisible(waiting);
			}
		} else {
			if (phase == 0) {
				if (chiuState == 1) {
					waitingLabel.setVisible(true);
				}
			} else if (phase == 1){
				this.packItem.setVisible(true);
				this.takeItem.setVisible(true);
			} else if (phase == 2) {
				this.playMenuItem.setVisible(true);
			} else if (phase == 3) {
				this.takeItem.setVisible(true);
				nextItem.setVisible(true);
			}else if (phase == 4) {
				waitingLabel.setVisible(true);
			}
			if(turnPhase != 3) {
				xuongMenu.setVisible(false);
			}

		}
	}
}
