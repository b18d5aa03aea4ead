/*
 * Animates the deal of two hole cards per seat and then hands each landed card to GameRoomSeats,
 * which holds the resting card values. Cards sit in one array with two slots per seat, slot
 * seatIndex*2 + j, where j is the first or second card. sendHandCards starts each card's flight
 * with this object as its listener, and onGetHandCard writes the card into the seat when the
 * flying card reports back. setGameRoomSeats must be called before any dealing, folding or
 * listener call, since these all go through that reference. rotate shifts the animated card data
 * between slots when seats turn on screen.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.util.CardUtil;

import java.util.ArrayList;
import java.util.List;

public class GameRoomHandCards extends DrawableObject implements OnHandCardListener{
	/**
	 * Sized numSeats * 2; the two cards of seat s are at 2s and 2s + 1.
	 */
	private ObjHandCard[] handCards;
	private int numSeats;
	private GameRoomSeats gameRoomSeats = null;
	
	public static final float BEGIN_TIME = 0.1f;
	public static final float CARD_ANIM_LENGTH = 0.8f;
	public static final Vector2 SCALE_FROM = new Vector2(0.65f, 0.65f);
	
	public GameRoomHandCards(int numSeats){
		this.numSeats = numSeats;
		handCards = new ObjHandCard[numSeats * 2];
		for (int i = 0; i < handCards.length; i++){
			handCards[i] = new ObjHandCard();
			handCards[i].clear();
		}
	}
	
	public void setGameRoomSeats(GameRoomSeats gameRoomSeats){
		this.gameRoomSeats = gameRoomSeats;
	}
	
	
	@Override
	public void doUpdate(float delta) {
		for (int i = 0; i < handCards.length; i++)
			handCards[i].doUpdate(delta);
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (int i = 0; i < handCards.length; i++)
			handCards[i].doDraw(canvas);
	}
	
	public void clear(){
		for (int i = 0; i < handCards.length; i++){
			handCards[i].clear();
			handCards[i].setPosition(GameResMgr.sendCardPoint);
		}
	}
	
	/**
	 * Deals in two rounds, first card to every occupied seat and then the second, each round
	 * starting at seat bigBlind and wrapping modulo numSeats. A single counter staggers start
	 * times across both rounds: with three occupied seats the six cards wait 0, 0.1, 0.2, 0.3, 0.4
	 * and 0.5 seconds. Only seatIndex equal to mainPlayerSeatId gets its real value from
	 * playerCards. All other seats get BACK_CARD.
	 */
	public void sendHandCards(int bigBlind, int mainPlayerSeatId, int[] playerCards){
		int roleMainSeatIndex;
		int id = 0;
		roleMainSeatIndex = GameRoom.getInstance().getSeatMapIndex(GameRoomMgr.getInstance().getRoleMainPlayerSeatId());
		
		for (int j = 0; j < 2; j++){
			for (int i = 0; i < numSeats; i++){
				int seatIndex = (bigBlind + i) % numSeats;
				if (!gameRoomSeats.isEmptySeat(seatIndex)){
					// 55 is the face-down card
					int cardValue = CardUtil.BACK_CARD;
					if (seatIndex == mainPlayerSeatId)
						cardValue = playerCards[j];
					
					Vector2 targetPoint;
					// Only the role main player's seat flies to its real card spot. Other seats
					// aim at their invisible card position.
					if (roleMainSeatIndex == seatIndex)
						targetPoint = gameRoomSeats.getSeatCardPosition(seatIndex, j);
					else
						targetPoint = gameRoomSeats.getInvisibleCardPosition(seatIndex);

					handCards[seatIndex * 2 + j].setCardID(cardValue);
					handCards[seatIndex * 2 + j].setPosition(GameResMgr.sendCardPoint);
					handCards[seatIndex * 2 + j].setSendCardIndex(j);
					handCards[seatIndex * 2 + j].setSendSeatIndex(seatIndex);
					handCards[seatIndex * 2 + j].setOnHandCardListener(this);
					
					ActionBase moveto = new ActionMoveTo(GameResMgr.sendCardPoint, targetPoint, CARD_ANIM_LENGTH);
					ActionBase rotateto = new ActionRotateTo(0.0f, 360.0f, CARD_ANIM_LENGTH);
					ActionBase scaleto = new ActionScaleTo(SCALE_FROM, SCALE_FROM, CARD_ANIM_LENGTH);

					ActionCombine combine = new ActionCombine();
					combine.addAction(moveto);
					combine.addAction(rotateto);
					combine.addAction(scaleto);

					ActionBase still = new ActionStill(GameResMgr.sendCardPoint, BEGIN_TIME * (id++));
					still.setId(1000);

					// The wait must come before the combined move, rotate and scale so that cards
					// leave the deck one after another.
					ActionSequeue seq = new ActionSequeue();
					seq.addAction(still);
					seq.addAction(combine);
					
					// Scale and rotation are set before runAction so that the card starts in the
					// pose the animation expects.
					handCards[seatIndex * 2 + j].setScale(SCALE_FROM);
					handCards[seatIndex * 2 + j].setRotation(0.0f);
					handCards[seatIndex * 2 + j].runAction(seq);
				}
			}
		}
	}
	
	/**
	 * If the seat's card is still in flight, only the flying card's ID changes, and it is written
	 * to the seat when onGetHandCard fires. A card that has already landed is written straight
	 * into the seat. A seatID of -1 is ignored, and cards needs at least two entries.
	 */
	public void sendOneHandCards(int seatID, int[]cards){
		if(seatID != -1){
			for (int i = 0; i < 2; i++){
				if(handCards[seatID * 2 + i].isSendingCard()){
					handCards[seatID * 2 + i].setCardID(cards[i]);
				}else{
					gameRoomSeats.setSeatCard(seatID, i, cards[i]);
				}
			}
		}

	}
	public void foldHandCards(int seatId){

		if(seatId != -1){
			for (int i = 0; i < 2; i++){
				gameRoomSeats.setSeatCard(seatId, i, CardUtil.INVISIBLE_CARD);
			}
		}
	}
	public void removeAllHandCards(){
		for (int j = 0; j < numSeats; j++){
			for (int i = 0; i < 2; i++) {
				gameRoomSeats.setSeatCard(j, i, CardUtil.INVISIBLE_CARD);
			}
		}
	}
	/**
	 * Hides only cards that show a face. Seats holding BACK_CARD or INVISIBLE_CARD are left as
	 * they are.
	 */
	public void foldDisplayHandCards(){
		for (int j = 0; j < numSeats; j++){
			for (int i = 0; i < 2; i++){
				int cardValue = gameRoomSeats.getSeatCard(j, i);
				if((cardValue!=CardUtil.BACK_CARD) && (cardValue!=CardUtil.INVISIBLE_CARD)){
					gameRoomSeats.setSeatCard(j, i, CardUtil.INVISIBLE_CARD);
				}


			}
		}
	}
	@Override
	public void onGetHandCard(int cardID, int seatIndex, int i) {
		gameRoomSeats.setSeatCard(seatIndex, i, cardID);
	}
	
	public void finish() {
		for (int i = 0; i < handCards.length; i++){
			handCards[i].forceFinish();
		}
	}
	

	  /**
	   * A positive value turns clockwise. Zero or a negative value goes counterclockwise by its
	   * absolute value, and zero changes nothing.
	   */
	  public void rotate(int degerre)
	    {
	    	if(degerre > 0) 	rotateClockwise(degerre);
	    	else 				rotateCounterclockwise(-degerre);
	    }
	    
	    /**
	     * Every slot is copied first so that writes do not overwrite data that has not moved yet.
	     * Shifts are counted in array slots, not seats. With 18 slots and seatnum 2, slot 17 moves
	     * to (17 + 2) % 18 = 1.
	     */
	    private void rotateClockwise(int seatnum)
	    {
	    	List<ObjHandCard.HandCardData> keepData = new ArrayList<ObjHandCard.HandCardData>();
	    	for (int i = 0; i < handCards.length; i++)
	    		keepData.add(handCards[i].getHandCardData());
	    	
	    	for (int i = 0; i < handCards.length; i++){
	    		int dstId = (i + seatnum) % handCards.length;
	    		handCards[dstId].setHandCardData(keepData.get(i));
	    	}
	    }
	    
	    private void rotateCounterclockwise(int seatnum)
	    {
	    	List<ObjHandCard.HandCardData> keepData = new ArrayList<ObjHandCard.HandCardData>();
	    	for (int i = 0; i < handCards.length; i++)
	    		keepData.add(handCards[i].getHandCardData());
	    	
	    	for (int i = 0; i < handCards.length; i++){
	    		// The length is added back only once, so seatnum must not exceed the array length.
	    		// With 18 slots and seatnum 2, slot 0 moves to slot 16.
	    		int dstId = (i - seatnum);
	    		if (dstId < 0) dstId += handCards.length;
	    		handCards[dstId].setHandCardData(keepData.get(i));
	    	}
	    }
}
