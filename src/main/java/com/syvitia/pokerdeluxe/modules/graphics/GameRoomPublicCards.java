/*
 * Deals, shows and collects the five board cards. Each ObjPublicCard keeps a real card ID and a
 * displayed ID. A newly dealt card shows BACK_CARD while flying, and its real value is stored
 * alongside. Dealt cards get this object as listener, and onPublicCardEnd reports to the room
 * listener once no card has a running action. collectPublicCards sends the cards back to the deck
 * point, and clear resets them there.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.game_room.RoomInfo;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSendPublicCards;
import com.syvitia.pokerdeluxe.util.CardUtil;

public class GameRoomPublicCards extends DrawableObject implements OnPublicCardListener {
	private ObjPublicCard[] publicCards = new ObjPublicCard[5];
	private OnGameRoomPublicCardsListener listener = null;
	
	public static final float HAND_CARD_ANIM_LENGTH = 0.5f;
	public static final float COLLECT_CARD_ANIM_LENGTH = 0.5f;
	
	public static final float HAND_CARD_DELAY_STEP = 0.2f;
	public static final float COLLECT_CARD_DELAY_STEP = 0.2f;
	
	/**
	 * The negative x component gives new cards a horizontally flipped, half-size starting scale.
	 */
	public static final Vector2 SCALE_FROM = new Vector2(-0.5f, 0.5f);

	
	public GameRoomPublicCards(){
		for (int i = 0; i < publicCards.length; i++){
			publicCards[i] = new ObjPublicCard(i);
			publicCards[i].clear();
			publicCards[i].setPosition(GameResMgr.sendCardPoint);
		}
	}
	
	public void setListener(OnGameRoomPublicCardsListener listener){
		this.listener = listener;
	}
	
	public void clear(){
		for (int i = 0; i < publicCards.length; i++){
			publicCards[i].clear();
			publicCards[i].setPosition(GameResMgr.sendCardPoint);
			publicCards[i].setScale(GameResMgr.VECTOR_ONE);
		}
	}
	
	@Override
	public void doUpdate(float delta) {
		for (int i = 0; i < publicCards.length; i++){
			publicCards[i].doUpdate(delta);
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (int i = 0; i < publicCards.length; i++){
			publicCards[i].doDraw(canvas);
		}
	}
	
	/**
	 * Counts only real IDs from 0 to 51, so hidden or back cards are not counted.
	 */
	public int getNumPublicCards(){
		int nNumCards = 0;
		for (int i = 0; i < publicCards.length; i++){
			if(publicCards[i].getRealCardID() >= 0 && publicCards[i].getRealCardID() <= 51)
				nNumCards++;
		}
		return nNumCards;
	}
	
	/**
	 * Slots at or past cards.getCount() are reset to hidden. A slot that was hidden is dealt with
	 * an animation. A slot that already held a card snaps to its board point showing
	 * cards.getCard(i), with no listener. Dealing the flop onto an empty board staggers waits of
	 * 0, 0.2 and 0.4 seconds. A later turn card is the only new slot, so it waits 0.
	 */
	public void sendPublicCards(UiMsgSendPublicCards cards){
		int id = 0;
		
		for (int i = 0; i < publicCards.length; i++){
			if (i >= cards.getCount()){
				publicCards[i].setRealCardID(CardUtil.INVISIBLE_CARD);
				publicCards[i].setCardID(CardUtil.INVISIBLE_CARD);
				publicCards[i].setPosition(GameResMgr.sendCardPoint);
				publicCards[i].setListener(null);
			}
			else {
				if (publicCards[i].getRealCardID() == CardUtil.INVISIBLE_CARD){
					ActionBase still1 = new ActionStill(GameResMgr.sendCardPoint, HAND_CARD_DELAY_STEP * (id++));
					ActionBase scaleto = new ActionScaleTo(SCALE_FROM, GameResMgr.VECTOR_ONE, HAND_CARD_ANIM_LENGTH);
					ActionBase moveto = new ActionMoveTo(GameResMgr.sendCardPoint, GameResMgr.publicCardPoints[i], HAND_CARD_ANIM_LENGTH);
					// The trailing still keeps the card at its board point for 0.7 seconds after
					// it arrives.
					ActionBase still2 = new ActionStill(GameResMgr.publicCardPoints[i], HAND_CARD_ANIM_LENGTH + HAND_CARD_DELAY_STEP);
	
					ActionSequeue sequeue = new ActionSequeue();
					sequeue.setId(1003);
					sequeue.addAction(still1);
					
					ActionCombine combine = new ActionCombine();
					combine.setId(1001);
					combine.addAction(scaleto);
					combine.addAction(moveto);
					
					sequeue.addAction(combine);
					sequeue.addAction(still2);
	
					publicCards[i].runAction(sequeue);
					
					// Each dealt card starts at the deck point, face down and at SCALE_FROM, so
					// the sequence begins from the pose it animates away from.
					publicCards[i].setPosition(GameResMgr.sendCardPoint);
					publicCards[i].setRealCardID(cards.getCard(i));
					publicCards[i].setCardID(CardUtil.BACK_CARD);
					publicCards[i].setScale(SCALE_FROM);
					publicCards[i].setListener(this);
				}
				else {
					publicCards[i].setRealCardID(cards.getCard(i));
					publicCards[i].setCardID(cards.getCard(i));
					publicCards[i].setPosition(GameResMgr.publicCardPoints[i]);
					publicCards[i].setListener(null);
				}
			}
		}
	}
	
	/**
	 * Walks the slots from last to first, so the highest dealt slot leaves first with no delay.
	 * Each card shrinks back to SCALE_FROM while moving to the deck point. The listener is removed
	 * so that collection never triggers onPublicCardEnd.
	 */
	public void collectPublicCards(){
		int id = 0;
		
		for (int k = 0; k < publicCards.length; k++){
			int i = publicCards.length - k - 1;
			if (publicCards[i].getRealCardID() != CardUtil.INVISIBLE_CARD){
				ActionBase still = new ActionStill(GameResMgr.publicCardPoints[i], COLLECT_CARD_DELAY_STEP * (id++));
				ActionBase scaleto = new ActionScaleTo(GameResMgr.VECTOR_ONE, SCALE_FROM, COLLECT_CARD_ANIM_LENGTH);
				ActionBase moveto = new ActionMoveTo(GameResMgr.publicCardPoints[i], GameResMgr.sendCardPoint, COLLECT_CARD_ANIM_LENGTH);
				
				ActionSequeue sequeue = new ActionSequeue();
				sequeue.setId(1002);
				sequeue.addAction(still);
				
				ActionCombine combine = new ActionCombine();
				combine.setId(1000);
				combine.addAction(scaleto);
				combine.addAction(moveto);
				
				sequeue.addAction(combine);
				publicCards[i].setListener(null);
				publicCards[i].setTransparentMode(false);//为不透明
				publicCards[i].liftCard(false);//为不翻起
				publicCards[i].setScale(GameResMgr.VECTOR_ONE);
				
				publicCards[i].runAction(sequeue);
			}
		}
	}
	
	/**
	 * Places known board cards directly, without animation. Negative entries leave their slots
	 * untouched.
	 */
	public void initPublicCards(RoomInfo roomInfo){
		for (int i = 0; i < publicCards.length; i++){
			int card = roomInfo.getPublicCard(i);
			if (card >= 0){
				publicCards[i].setRealCardID(card);
				publicCards[i].setCardID(card);
				publicCards[i].setPosition(GameResMgr.publicCardPoints[i]);
			}
		}
	}
	
	/**
	 * index must be 0 to 4, since it is not checked.
	 */
	public int getPublicCard(int index){
		return publicCards[index].getRealCardID();
	}
	
	public boolean isHandingPublicCards(){
		for (int i = 0; i < publicCards.length; i++){
			if (publicCards[i].isActionRunning()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Fires only when the last running action has finished. The listener must be set through
	 * setListener before cards are dealt with this object as their listener.
	 */
	@Override
	public void onPublicCardEnd(){
		if (!isHandingPublicCards()){
			listener.onGameRoomPublicCardsEnd();
		}
	}
	/**
	 * Indexes outside 0 to 4 are ignored, as in transparentCard.
	 */
	public  void LiftCard(int index,boolean isLift){
		if(index>=0&&index<publicCards.length){
			publicCards[index].liftCard(isLift);
		}
	}
	public void transparentCard(int index,boolean isTrancent){
		if(index>=0&&index<publicCards.length) {
			publicCards[index].setTransparentMode(isTrancent);
		}
	}
}
