/*
 * Shows one seated player's cards in the Binh card game: dealt cards are added to the board's
 * shared card layer, and at the end of a round they are laid out or animated into three rows of 5,
 * 5 and 3 cards beside the seat. The seat comes from timerId, and each of its values 1 to 4 picks
 * a fixed avatar point, chat bubble spot and row direction. When the player is the local user, the
 * values saved by saveCardValues are handed out one per dealt card in order, and openChi later
 * reveals them by group. Methods that touch the card lists are synchronized on the view, and
 * resetPlayerValue or cleanupPlayerViewEndgame clear the per-round flags.
 */
package app.board.binh;

import android.view.MotionEvent;

import app.board.Card;
import app.board.SeatPlayerView;
import app.board.BoardScreen;

import java.util.Vector;

import n.a.f.b_2;
import n.a.h.h_2;
import n.a.m.d_2;
import n.a.m.c_2;
import n.a.m.f_2;

import utils.PositionUtil;
import utils.CardLayout;

import vip.game.biggroup.GameBigOneScreen;

public class PlayerCardView extends SeatPlayerView {
	private Vector cardList = new Vector(); // list of current cards of this player
	private Vector cardValues; // card values if this is mySelf
	private int dealtCard = 0; // index of the next card value to deal
	
	/**
	 * Set by the first moveCardListOnDone call so the end-of-round move is not started twice;
	 * resetPlayerValue and cleanupPlayerViewEndgame set it back to false.
	 */
	private boolean cardListMoved = false;
	
	public PlayerCardView() {
		super();
	}

	public PlayerCardView(int id, String name, byte level, byte chuong,
			int money, int avatar, byte status, boolean isBot) {
		super(id, name, level, chuong, money, avatar, status, isBot);
		// Only this constructor sets the limit; the no-argument constructor keeps the inherited
		// timeLimit.
		this.timeLimit = 90;
	}
	
	public boolean isMySelf() {
		// True only when the logged-in user sits in this seat and BoardScreen.viewingState is -1;
		// a match on the id alone is not enough.
		return GameBigOneScreen.userInfo.userId == playerId && BoardScreen.viewingState == -1 ;
	}
	
	/**
	 * clear player data
	 */
	@Override
	public void clearupPlayerView() {
		// Cards are detached before the child nodes and then the view itself are removed, so no
		// card node is left attached to the card layer.
		super.clearupPlayerView();		
		cleanupMyCardList();
		removeAllChildren(true);
		removeFromParentAndCleanup(true);
	}
	
	/**
	 * Cards live in the board's card layer, not under this view, so each one is removed from its
	 * own parent before the list is emptied.
	 */
	private synchronized void cleanupMyCardList() {
		for (int i = 0; i < cardList.size(); i++) {
			Card card = (Card) cardList.get(i); 
			card.removeFromParentAndCleanup(true);
		}
		cardList.clear();
	}
	
	@Override
	public synchronized Vector getCardValues() {
		return cardValues;
	}

	/**
	 * Replaces any earlier values rather than adding to them; getCardFromDealer and openChi read
	 * them by index, so the array must hold at least 13 entries for the local player.
	 */
	public synchronized void saveCardValues(int[] values) {
		cardValues = new Vector();
		for (int i = 0; i < values.length; i++)
			cardValues.add(values[i]);
	}
		
	/**
	 * Positions are given in reverse, so with 13 cards position 0 goes to card 12 and position 12
	 * to card 0; the size checks skip a card when the list has shrunk or fewer positions were
	 * built, as happens when getPosListOnDone returns an empty list.
	 */
	public synchronized void renderCardListOnDone() {
		int size1 = cardList.size();
		Vector posList = getPosListOnDone();
		for (int i = 0; i < size1; i++) {
			if (cardList.size() > size1 - 1 - i && posList.size() > i) {
				Card card = (Card) this.cardList.get(size1 - 1 - i); 
				card.setPosition((c_2)posList.get(i));
			}
		}		
	}
	
	/**
	 * Same reverse mapping as renderCardListOnDone, but it animates with moveToPos, and only once
	 * until the flag is reset.
	 */
	public synchronized void moveCardListOnDone() {
		if (!cardListMoved) {
			this.cardListMoved = true;
			int size1 = cardList.size();
			Vector posList = getPosListOnDone();
			for (int i = 0; i < size1; i++) {
				if (cardList.size() > size1 - 1 - i && posList.size() > i) {
					Card card = (Card) this.cardList.get(size1 - 1 - i); 
					c_2 pos = (c_2)posList.get(i);
					card.moveToPos(pos);
				}
			}
		}
	}
	
	/**
	 * Builds up to 13 points in three groups of 5, 5 and 3, with rows starting from a fixed edge
	 * for each seat and running from the avatar position.
	 */
	private Vector getPosListOnDone() {
		float cardWidth = 49.0f / 2;
		// Half of a 49 wide card gives 24.5 by 24.5 * 94 / 70 ≈ 32.9, so one row step for the top
		// and bottom seats is about 32.9 and lineHoriFake is about 21.9.
		f_2 itemSize = f_2.make(cardWidth, cardWidth * 94/70);
		c_2 pos = c_2.zero();
		Vector posList = new Vector();
		
		float lineHori = itemSize.b;
		float lineVert = cardWidth;
				
		float middleCardPosX = cardWidth; 
		int hang1 = 5;
		int hang2 = 5;
		int hang3 = 3;
		float baseX = 0;
		float baseY = 0;
		
		// spacing between the cards of a vertical row
		float lineHoriFake = 2.0f * lineHori / 3 ;
		
		// When seat 1 is shown with BinhBoard.viewingState -1 and pendingState 2, no points are
		// built and an empty list is returned, so the render and move methods leave every card
		// where it is.
		if (!(timerId == 1 && BinhBoard.viewingState == -1 && pendingState == 2)) 
		{ 
			if (timerId == 1) {
				baseX = getAvatarPos().a;
				baseY = 25.0f; 
				c_2 firstPoint = c_2.make(baseX, baseY); 
								
				Vector pos1 = CardLayout.getPosListAlignCenter(itemSize, hang1, firstPoint, true, middleCardPosX);
				BinhBoard.addVector(posList, pos1);
				
				// firstPoint is changed in place and reused, so each row starts one card height
				// after the previous one; seat 3 below steps the other way from y 273.
				firstPoint.b += lineHori;
				Vector pos2 = CardLayout.getPosListAlignCenter(itemSize, hang2, firstPoint, true, middleCardPosX);
				BinhBoard.addVector(posList, pos2);
								
				firstPoint.b += lineHori;
				Vector pos3 = CardLayout.getPosListAlignCenter(itemSize, hang3, firstPoint, true, middleCardPosX);
				BinhBoard.addVector(posList, pos3);	
			} else if (timerId == 3) {	
				baseX = getAvatarPos().a;
				baseY = 273.0f;
				c_2 firstPoint = c_2.make(baseX, baseY);				
				Vector pos1 = CardLayout.getPosListAlignCenter(itemSize, hang1, firstPoint, true, middleCardPosX);
				BinhBoard.addVector(posList, pos1);

				firstPoint.b -= lineHori;
				Vector pos2 = CardLayout.getPosListAlignCenter(itemSize, hang2, firstPoint, true, middleCardPosX);
				BinhBoard.addVector(posList, pos2);
				
				firstPoint.b -= lineHori;
				Vector pos3 = CardLayout.getPosListAlignCenter(itemSize, hang3, firstPoint, true, middleCardPosX);
				BinhBoard.addVector(posList, pos3);	
			} else if (timerId == 2) {
				// The side seats lay their rows along the other axis; seat 2 starts at x 445 and
				// steps back by one half-card width (24.5) per group, while any other timerId
				// starts at x 0 and steps forward.
				baseX = 445.0f;
				baseY = getAvatarPos().b;
				c_2 firstPoint = c_2.make(baseX, baseY);
				
				Vector pos1 = CardLayout.getPosListAlignCenter(itemSize, 5, firstPoint, false, lineHoriFake);
				BinhBoard.addVector(posList, pos1);
								
				firstPoint.a -= lineVert;
				Vector pos2 = CardLayout.getPosListAlignCenter(itemSize, 5, firstPoint, false, lineHoriFake);
				BinhBoard.addVector(posList, pos2);
				
				firstPoint.a -= lineVert;
				Vector pos3 = CardLayout.getPosListAlignCenter(itemSize, 3, firstPoint, false, lineHoriFake);
				BinhBoard.addVector(posList, pos3);
			} else {
				baseX = 0.0f;
				baseY = getAvatarPos().b;
				c_2 firstPoint = c_2.make(baseX, baseY);
	
				Vector pos1 = CardLayout.getPosListAlignCenter(itemSize, 5, firstPoint, false, lineHoriFake);
				BinhBoard.addVector(posList, pos1);
				
				firstPoint.a += lineVert;
				Vector pos2 = CardLayout.getPosListAlignCenter(itemSize, 5, firstPoint, false, lineHoriFake);
				BinhBoard.addVector(posList, pos2);
				
				firstPoint.a += lineVert;
				Vector pos3 = CardLayout.getPosListAlignCenter(itemSize, 3, firstPoint, false, lineHoriFake);
				BinhBoard.addVector(posList, pos3);
			}
		}
		return posList;
	}
		
	@Override
	public void onTimeOut(int time) {
		BinhBoard.getInstance().doWhenTimeOut();
	}

	@Override
	public void onTimerTick(int deltaY, float percent) {
		BinhBoard.getInstance().onTimerTick(percent);
	}
	
	public b_2 getParentCardLayer() {
		return BinhBoard.getInstance().cardLayer;
	}

	/**
	 * Marks that the forced deal has already cleared the old hand, so only the first forced card
	 * wipes it; it is cleared again after the 13th card for the local player and in
	 * resetPlayerValue.
	 */
	private boolean isForceDealt = false;
	@Override
	public synchronized void getForceCardFromDealer(Card card) {
		if (!this.isForceDealt) {
			this.isForceDealt = true;
			for (int i = 0; i < cardList.size(); i++) {
				Card card1 = (Card) cardList.get(i);
				card1.removeFromParentAndCleanup(true);
			}
			cardList.clear();
			this.dealtCard = 0;
		}
		getCardFromDealer(card);
	}

	@Override
	public synchronized void getCardFromDealer(Card card) {
		if (isMySelf()) {
			// For the local player the next saved value is taken by the dealtCard index, so
			// cardValues must have been saved before dealing starts.
			Integer value = (Integer)cardValues.get(dealtCard);
			
			dealtCard++;
			this.cardList.add(card);
			card.removeFromParentAndCleanup(false);			
			card.updateValue(value);
			card.renderView();
			// dealtCard has already been increased, so the z order runs from 3 for the first card
			// to 15 for the 13th, and each later card is drawn above the earlier ones.
			this.getParentCardLayer().addChild(card, dealtCard + 2);
			card.scaleTo(1.35f);
			// After 13 cards the index and the forced-deal flag start over, so the next deal
			// begins again from value 0.
			if (dealtCard == 13) {
				this.isForceDealt = false;
				this.dealtCard = 0;
			}
			
		} else {
			// Other players' cards keep the value they arrive with and all share z order 1 at 0.7
			// scale.
			this.cardList.add(card);
			card.removeFromParentAndCleanup(false);
			this.getParentCardLayer().addChild(card, 1);
			card.scaleTo(0.7f);
		}		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		synchronized(this) {
			c_2 oldPos = PositionUtil.convertToRealCoor(event.getX(), event.getY());
			// A touch inside the avatar opens the player info only while no card of this hand is
			// moving.
			if (d_2.containsPoint(avatarBg.getBoundingBox(), oldPos)) {
				// check card moving
				for (int i = 0; i < cardList.size(); i++) {
					Card card = (Card) cardList.get(i);
					if (card.moving)
						return false;
				}
				
				onClickViewInfo();
			}
		}
		// Returns false on every path, including after opening the info.
		return false;
	}

	@Override
	public int getAlign() {
		// Seat 1 assigns its value directly, while the others OR theirs into 0, which gives the
		// same result; any other timerId returns 0.
		int align = 0;
		switch (timerId) {
		case 1:
			align = 17;
			break;
		case 2:
			align |= 34;
			break;
		case 3:
			align |= 9;
			break;
		case 4:
			align |= 33;
			break;
		}
		return align;
	}
	
	@Override
	public c_2 getAvatarPos() {
		// Fixed design coordinates per seat; an unknown timerId gives the zero point.
		c_2 pos = c_2.zero();
		switch (timerId) {
		case 1:
			pos = c_2.make(240, 100);
			break;
		case 2:
			pos = c_2.make(411, 180);
			break;
		case 3:
			pos = c_2.make(240, 267);
			break;
		case 4:
			pos = c_2.make(77, 180);
			break;
		default:
			break;
		}
		return pos;
	}
	
	@Override
	public void renderPlayer(h_2 nodeSelf, int tableId, int timerId) {
		// The base renderPlayer runs first, and only then are avatarBg and chatBubble placed for
		// this seat.
		super.renderPlayer(nodeSelf, tableId, timerId);
		
		avatarBg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		avatarBg.setPosition(getAvatarPos());
		
		if(isBot)
			renderOwnerIcon(true);
		
		chatBubble.setAlign(getAlign());
		chatBubble.setPos(getMesageBoxPos());
		
		this.setVisible(true);
	}
	@Override
	public c_2 getMesageBoxPos() {
		float x = getPlayerPostion().a;
		float y = getPlayerPostion().b;
		float w = avatarBg.getContentSize().a * GameBigOneScreen.designScale;
		float h = avatarBg.getContentSize().b * GameBigOneScreen.designScale;

		// Offsets are added to the player position; for seat 2 with a scaled avatar width of 80, x
		// becomes x + 40 - 50, which is 10 left of the player position.
		switch (timerId) {
		case 1:
			x += 60;
			break;
		case 2:
			x = x + w / 2 - 50;
			break;
		case 3:
			x += 55;
			y += h / 2;
			break;
		case 4:
			x = x - w / 2 + 50;
			break;
		default:
			break;
		}
		return c_2.ccp(x, y);
	}
	
	@Override
	public synchronized Vector getCardList() {
		return cardList;
	}


	@Override
	public synchronized void resetPlayerValue() {
		cardList.clear();
		// cardValues starts as null until saveCardValues is called.
		if (this.cardValues != null)
			this.cardValues.clear();
		this.dealtCard = 0;
		this.isForceDealt = false;
		this.cardListMoved = false;
		super.resetPlayerValue();
	}

	public void cleanupPlayerViewEndgame() {
		cleanupMyCardList();
		cardListMoved = false;
	}
	
	

	/**
	 * chi 1 shows indices 3 to 7, chi 2 shows 8 to 12, -1 shows all 13, and any other value shows
	 * 0 to 2; both cardList and cardValues need at least `ends` entries.
	 */
	public synchronized void openChi(int chi) {
		int starts = 0;
		int ends = 3;
		if (chi == 1) {
			starts = 3;
			ends = 8;
		} else if (chi == 2) {
			starts = 8;
			ends = 13;			
		} else if (chi == -1) {
			starts = 0;
			ends = 13;
		}
		// Every card whose value is not 100 is greyed first, so only the chosen range ends up
		// without an overlay.
		for (int i = 0; i < this.cardList.size(); i++) {
			Card card = (Card) cardList.get(i);
			if (card.getValue() != 100)
				card.addOverLayerGray();
		}
		// The revealed cards take their values from cardValues by the same index as in cardList.
		for (int i = starts; i < ends; i++) {
			Card card = (Card) cardList.get(i);
			Integer value = (Integer)cardValues.get(i);
			card.updateValue(value);
			card.renderView();
			card.removeOverLayerOpacity();
		}
	}

	public synchronized void renderInitCardList(Vector posList) {
		// Appends one new card per saved value without clearing cardList, and needs posList to
		// hold at least as many points as cardValues.
		for (int i = 0; i < this.cardValues.size(); i++) {
			Integer value = (Integer) this.cardValues.get(i);
			Card card = new Card(value);
			this.cardList.add(card);
			card.renderView();
			card.setScale(0.7f);
			card.setPosition((c_2) posList.get(i));
			this.getParentCardLayer().addChild(card, 1);
		}
	}

	public synchronized void clearnupAllCardOppacity() {
		// Cards with value 100 are skipped, matching the ones openChi leaves ungreyed.
		for (int i = 0; i < this.cardList.size(); i++) {
			Card card = (Card) cardList.get(i);
			if (card.getValue() != 100)
				card.removeOverLayerOpacity();
		}
	}
}
