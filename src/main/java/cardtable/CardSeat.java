/*
 * Manages one seat at a card table: its avatar, its layout for the seat slot in timerId, and the
 * Card objects the seat holds. A deal works in two steps. saveCardValues first queues the values.
 * Then getForceCardFromDealer or getCardFromDealer is called once per dealt card, and each call
 * takes the next queued value. After ten cards the dealing state resets. Cards can also be built
 * directly with initCardList, placed with renderCardListAt, and removed with removeCard,
 * removeCards or removeAllCard. Most card-list methods lock on the seat, and most removals and
 * renders finish by re-running renderRemainCard.
 */
package cardtable;

import android.view.MotionEvent;

import app.board.Card;
import app.board.SeatPlayerView;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import utils.CardLayout;
import utils.PositionUtil;

import vip.game.biggroup.GameBigOneScreen;

public class CardSeat extends SeatPlayerView{
	/**
	 * Cards currently held, in dealing or initCardList order; getCardList returns this same
	 * Vector.
	 */
	private Vector				cards 		= new Vector();		
	/**
	 * Values queued for the current deal, consumed in order by getCardFromDealer; stays null until
	 * saveCardValues runs.
	 */
	private Vector				cardValues;
	private j_2				xamIcon; 						
	/**
	 * True from the first forced card of a deal until the tenth card; while it is true,
	 * getForceCardFromDealer does not clear the hand again.
	 */
	private boolean			dealing		= false;
	/**
	 * Position in cardValues of the next value to hand out.
	 */
	private int				dealIndex 	= 0;

	public CardSeat(){
		
	}
	
	public CardSeat(int playerId, String pname, byte ava, byte avaBg, int balance,
			 int agentBalance, byte level, boolean isBot) {
		super(playerId, pname, ava, avaBg, balance, agentBalance, level, isBot);
		timeLimit = 20;
	}
	
	// other players with a single card left get a "1" marker on that card
	private synchronized void renderRemainCard(){
		if(playerId != GameBigOneScreen.userInfo.userId){
			if(cards.size() == 1){
				countdown.setVisible(true);
				countdown.setString("1");
				f_2 s = countdown.getContentSize();
				// Right-aligns the label by its scaled width; for example, a label 8 wide at
				// designScale 1 lands at x = 35 - 8 - 2 = 25.
				countdown.setPosition(35 - s.a * GameBigOneScreen.designScale - 2, 47 - s.b * GameBigOneScreen.designScale / 2 - 2);
				countdown.setColor(n.a.m.j_2.ccc3(0, 0, 255));
				if(cards.isEmpty()) return;
				Card c = (Card) cards.get(cards.size() - 1);
				// Reparents the label under tag 1 only if the card has no such child yet;
				// countdown is the label created in renderPlayer, so renderPlayer must run before
				// any card path reaches here.
				if(c.getChildByTag(1) == null){
					countdown.removeFromParentAndCleanup(true);
					c.addChild(countdown, 0, 1);				
				}				
			}
		}
	}
	
	private void renderXamReport(int z) {
		// The icon starts hidden at the avatar's right edge, raised 12 above its vertical centre;
		// renderXamReportVisible toggles it later and needs this to have run through renderPlayer.
		xamIcon = j_2.sprite("xam.png");
		xamIcon.setPosition(getAvatarSize().a * GameBigOneScreen.designScale - 12, getAvatarSize().b
				* GameBigOneScreen.designScale / 2 + 12);
		avatarBg.addChild(xamIcon,z);
		xamIcon.setVisible(false);
	}
		
	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event){
		c_2 p = PositionUtil.convertToRealCoor(event.getX(), event.getY());
		// A tap on the avatar opens player info only when no held card is still mid-deal; every
		// path returns false.
		if(n.a.m.d_2.containsPoint(avatarBg.getBoundingBox(),p)){
			for (int i = 0; i < cards.size(); i++) {
				if(((Card)cards.get(i)).dealing)
					return false;
			}
			onClickViewInfo();
			return false;
		}
		return false;
	}

	public void cleanupVitualCard(){
		// Removes the seat's tag 1 child, which is the placeholder card added by renderVitualCard.
		removeChildByTag(1, true);
	}

	@Override
	public void clearupPlayerView(){
		super.clearupPlayerView();
		removeAllCard(true);
		cleanupVitualCard();	
	}

	@Override
	public int getAlign(){
		int align = 0;
		// Seat slots 1 to 4 each pick a chat-bubble alignment; any other timerId gives 0.
		switch (timerId) {
		case 1:
			align = 17;
			break;
		case 2:
			align = 34;
			break;
		case 3:
			align = 9;
			break;
		case 4:
			align = 33;
			break;
		default:
			break;
		}
		return align;
	}
	
	@Override
	public c_2 getAvatarPos(){
		c_2 p = c_2.zero();
		// Avatar centre per slot: 1 is centred horizontally at y 75, 2 is 39 in from the right
		// edge at y 180, 3 is centred at y 267, and 4 is at x 45, y 180; any other slot stays at
		// the origin.
		switch (timerId) {
		case 1:
			p = c_2.make(GameBigOneScreen.getWidth() / 2f, 75);
			break;
		case 2:
			p = c_2.make(GameBigOneScreen.getWidth() - 39, 180);
			break;
		case 3:
			p = c_2.make(GameBigOneScreen.getWidth() / 2f, 267);
			break;
		case 4:
			p = c_2.make(45, 180);
			break;
		default:
			break;
		}
		return p;
	}
	
	public synchronized Card getCard(int index){
		return (Card)cards.get(index);
	}

	@Override
	public synchronized void getCardFromDealer(Card card){
		// Takes the next queued value, so saveCardValues must have run first; calling more times
		// than there are stored values makes Vector.get throw.
		Integer value = (Integer)cardValues.get(dealIndex);
		dealIndex++;
		card.removeFromParentAndCleanup(true);
		card.updateValue(value);
		card.setCardType(3);
		card.renderView();
		if(isMyself())
			card.scaleTo(1.35f);
		addChild(card,layerFront);
		cards.add(card);
		// After the tenth card the deal is over: the flag drops and the index rewinds, so the next
		// forced card starts a fresh hand.
		if(dealIndex == 10){
			dealing = false;
			dealIndex = 0;
		}
		renderRemainCard();
	}
	
	@Override
	public synchronized Vector getCardList(){
		return cards;
	}
	
	@Override
	public synchronized Vector getCardValues() {
		return cardValues;
	}

	@Override
	public synchronized void getForceCardFromDealer(Card card) {
		// Only the first card of a deal clears the old hand and rewinds the index; later cards in
		// the same deal just append.
		if(!dealing){
			dealing = true;
			for (int i = 0; i < cards.size(); i++) {
				((Card)cards.get(i)).removeFromParentAndCleanup(true);
			}
			cards.clear();
			dealIndex = 0;
		}
		getCardFromDealer(card);
	}

	@Override
	public c_2 getMesageBoxPos(){
		float x = getPlayerPostion().a;
		float y = getPlayerPostion().b;
		float w = avatarBg.getContentSize().a * GameBigOneScreen.designScale;
		float h = avatarBg.getContentSize().b * GameBigOneScreen.designScale;
		// Offsets the box from the player position by slot, using the scaled avatar size: slot 2
		// moves right by half the width less 10, slot 4 moves left by the same amount, and slot 3
		// also rises by half the height.
		switch (timerId) {
		case 1:
			x = x + 15;
			break;
		case 2:
			x = x + w / 2 - 10;
			break;
		case 3:
			x = x + 15;
			y = y + h / 2;
			break;
		case 4:
			x = x - w / 2 + 10;
			break;
		default:
			break;
		}
		
		return c_2.ccp(x, y);
	}
	
	/**
	 * Rebuilds the list without adding cards to the scene; renderCardListAt does that. Priority
	 * falls with the index, so three values get 3, 2, 1.
	 */
	public synchronized void initCardList(int[] cardValues){
		cards.clear();
		for (int i = 0; i < cardValues.length; i++) {
			Card card = new Card(cardValues[i]);
			card.setPrioty(cardValues.length - i);
			card.setCardType(3);
			card.renderView();
			cards.add(card);
		}
	}
	
	public synchronized void removeAllCard(boolean cleanup) {
		for (int i = 0; i < cards.size(); i++) {
			((Card)cards.get(i)).removeFromParentAndCleanup(cleanup);
		}
		cards.clear();
	}

	public synchronized Card removeCard(int index){
		// An index past the end returns null and leaves the hand unchanged. Otherwise the card is
		// detached with false, unlike the true used by clearupPlayerView, and handed back to the
		// caller.
		if(index >= cards.size())
			return null;
		else{
			Card card = (Card)cards.get(index);
			cards.remove(card);
			card.removeFromParentAndCleanup(false);
			renderRemainCard();
			return card;
		}
	}

	public synchronized void removeCards(Vector list){
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < cards.size(); j++) {
				// Matches cards by value, not identity, so every held card equal to a listed value
				// is removed.
				if(((Card)list.get(i)).getValue() == ((Card)cards.get(j)).getValue()){
					Card card = (Card)cards.get(j);
					cards.remove(card);
					card.removeFromParentAndCleanup(false);
				}
			}
		}
		renderRemainCard();
	}

	public synchronized void renderCardListAt(Vector pos){
		int size = cards.size();
		// pos needs at least one point per held card, matched by index; the cards go onto
		// layerFront.
		for (int i = 0; i < size; i++) {
			((Card)cards.get(i)).setPosition((c_2)pos.get(i));
			addChild((h_2)cards.get(i), layerFront);
		}
		renderRemainCard();
	}
	
	public synchronized void renderCardListAt(c_2 pos){
		int size = cards.size();
		// Every card is stacked at the single point on layerOrders[0].
		for (int i = 0; i < size; i++) {
			((Card)cards.get(i)).setPosition(pos);
			addChild((h_2)cards.get(i), layerOrders[0]);
		}
		renderRemainCard();
	}
	
	@Override
	public void renderPlayer(h_2 parent, int zorder, int tag){
		super.renderPlayer(parent, zorder, tag);
		// countdown is created here, which is why this must run before any call reaches
		// renderRemainCard.
		countdown = d_2.makeLabel("0", "Arial-BoldMT", 14);
		countdown.setVisible(false);
		avatarBg.setAnchorPoint(0.5f, 0.5f);
		avatarBg.setPosition(getAvatarPos());
		if(isBot){
			renderOwnerIcon(true);
		}
		renderXamReport(1);
		chatBubble.setAlign(getAlign());
		chatBubble.setPos(getMesageBoxPos());
		setVisible(true);
	}
	
	public void renderVitualCard(){
		// A card with value 100, placed at the first single-card layout point raised by 6 and
		// tagged 1, so that cleanupVitualCard can find it.
		Card card = new Card(100);
		card.setCardType(3);
		card.renderView();
		Vector cardPos = CardLayout.getInitCardPostion(this, 1, 35);
		card.setPosition(c_2.make(((c_2)cardPos.get(0)).a, ((c_2)cardPos.get(0)).b + 6));
		card.scaleTo(1.0f);
		addChild(card, layerFront, 1);
	}

	public void renderXamReportVisible(boolean visible) {
		xamIcon.setVisible(visible);
	}

	public synchronized void saveCardValues(int[] cardValues) {
		// Replaces the queued values instead of appending, and rewinds dealIndex, so a new deal
		// always starts from the first value.
		this.cardValues = new Vector();
		dealIndex = 0;
		for (int i = 0; i < cardValues.length; i++) {
			this.cardValues.add(Integer.valueOf(cardValues[i]));
		}
	}

}
