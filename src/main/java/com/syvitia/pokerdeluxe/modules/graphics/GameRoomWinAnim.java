/*
 * Runs the winner sequence at the end of a hand: it queues one payout entry per winning seat, then
 * plays those entries one at a time, driven by a single ObjTimer. addWinAnim fills the queue and
 * arms the timer, unless public cards are still being dealt; in that case onGameRoomPublicCardsEnd
 * arms it later. Each STATE_CONTINUE timeout pops one entry, plays the chip and sprite animation,
 * and re-arms the timer. When the queue is empty it collects the table cards and starts the next
 * hand. The chip, sprite, seat, public-card and hand-card objects must all be set through their
 * setters before any win is added.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PreHandMgr;
import com.syvitia.pokerdeluxe.modules.game_room.SeatInfo;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalPrintWin;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyWin;
import com.syvitia.pokerdeluxe.util.CardUtil;

import java.util.LinkedList;
import java.util.Queue;

public class GameRoomWinAnim extends DrawableObject implements OnGameRoomPublicCardsListener, OnGameRoomTimerListener {

	/**
	 * WIN_START_TIME delays the first payout, WIN_TIME_LENGTH is the gap between consecutive
	 * winners, and WIN_TIME_IMMIDLITY fires on the next timer update. All three go to ObjTimer,
	 * which advances by the dt given to doUpdate.
	 */
	public static final float WIN_START_TIME = .5f;
	public static final float WIN_TIME_LENGTH = 3.5f;
	public static final float WIN_TIME_IMMIDLITY = 0.0f;

	/**
	 * Timer ids: STATE_START is the initial delay, and STATE_CONTINUE plays or finishes the queue.
	 */
	public static final int STATE_START = 1;
	public static final int STATE_CONTINUE = 2;

	/**
	 * One pending payout: the seat id as GameRoomMgr numbers it (not the on-screen index), the
	 * amount won, and whether to reveal the winning hand.
	 */
	private class WinAnimData {
		private int seatId = -1;
		private long benefit = 0;
		private boolean showCards = true;

		public WinAnimData(int seatId, long benefit, boolean showCards) {
			setSeatId(seatId);
			setBenefit(benefit);
			setShowCards(showCards);
		}

		public int getSeatId() {
			return seatId;
		}

		public void setSeatId(int seatId) {
			this.seatId = seatId;
		}

		public long getBenefit() {
			return benefit;
		}

		public void setBenefit(long benefit) {
			this.benefit = benefit;
		}

		public boolean isShowCards() {
			return showCards;
		}

		public void setShowCards(boolean showCards) {
			this.showCards = showCards;
		}
	}

	/**
	 * Consumed first-in first-out by the STATE_CONTINUE timeout, so winners animate in seat-scan
	 * order.
	 */
	public Queue<WinAnimData> winDataQueue = new LinkedList<GameRoomWinAnim.WinAnimData>();
	private ObjTimer winTimer = null;

	/**
	 * Set whenever at least one winner is queued. Cleanup and nextHand run only while it is true,
	 * and it is reset straight after, so they run once per batch of wins.
	 */
	private boolean playCollectPublicCardAnim = false;

	private GameRoomChips gameRoomChips = null;
	private GameRoomSprite gameRoomSprite = null;
	private GameRoomSeats gameRoomSeats = null;
	private GameRoomPublicCards gameRoomPublicCards = null;
	private GameRoomHandCards gameRoomHandCards = null;

	private int numSeats;

	public GameRoomWinAnim(int numSeats) {

		winTimer = new ObjTimer(this);
		this.numSeats = numSeats;
	}

	/**
	 * Resets the sequence: it drops pending winners and the cleanup flag, and restarts the timer
	 * with zero arguments.
	 */
	public void clear() {

		playCollectPublicCardAnim = false;
		winTimer.startTimer(WIN_TIME_IMMIDLITY, 0);
		winDataQueue.clear();
	}

	public void setGameRoomChips(GameRoomChips gameRoomChips) {

		this.gameRoomChips = gameRoomChips;
	}

	public void setGameRoomSprite(GameRoomSprite gameRoomSprite) {

		this.gameRoomSprite = gameRoomSprite;
	}

	public void setGameRoomSeats(GameRoomSeats gameRoomSeats) {
		this.gameRoomSeats = gameRoomSeats;
	}

	public void setGameRoomPublicCards(GameRoomPublicCards gameRoomPublicCards) {
		this.gameRoomPublicCards = gameRoomPublicCards;
	}

	public void setGameRoomHandCards(GameRoomHandCards gameRoomHandCards) {
		this.gameRoomHandCards = gameRoomHandCards;
	}

	/**
	 * Scans every seat and queues one entry for each seat that the message marks and that
	 * GameRoomMgr has info for. Every winner gets the same nw.getBenefit() amount.
	 */
	public void addWinAnim(UiMsgNotifyWin nw, boolean showCards) {

		for (int i = 0; i < numSeats; i++) {

			if (nw.checkSeat(i)) {

				SeatInfo info = GameRoomMgr.getInstance().getSeatInfo(i);
				if (info != null) {

					// If no GameRoom exists, the method returns before it arms the timer, so
					// entries already queued wait for a later trigger.
					if (GameRoom.getInstance() == null) {
						return;
					}

					WinAnimData wad = new WinAnimData(i, nw.getBenefit(), showCards);
					winDataQueue.offer(wad);
					playCollectPublicCardAnim = true;
				}
			}
		}

		// Starts the delayed sequence only if dealing has finished and no timer is running.
		// Otherwise onGameRoomPublicCardsEnd, or the running chain, picks up the queue.
		if (!gameRoomPublicCards.isHandingPublicCards() && !winTimer.isActive()) {
			winTimer.setId(STATE_START);
			winTimer.startTimer(WIN_START_TIME, 1);
		}
	}

	@Override
	public void doUpdate(float dt) {

		winTimer.doUpdate(dt);
	}

	@Override
	public void doDraw(Canvas canvas) {

	}

	/**
	 * Public cards have finished dealing: it starts playing queued winners with no delay, unless a
	 * sequence is already running.
	 */
	@Override
	public void onGameRoomPublicCardsEnd() {

		if (!winTimer.isActive()) {
			winTimer.setId(STATE_CONTINUE);
			winTimer.startTimer(WIN_TIME_IMMIDLITY, 1);
		}
	}

	/**
	 * Plays a sound, the seat's win sprite and the chip dispatch to the seat's screen index. It
	 * does nothing, not even the sound, when the chip layer has no pool.
	 */
	private void playWinAnimation(WinAnimData data) {

		if (data == null || gameRoomChips.hasPool() == false) {
			return;
		}

		SoundMgr.getInstance().playSoundEffect(R.raw.collect_chips);

		int seatId = data.getSeatId();
		long benefit = data.getBenefit();

		int seatIndex = GameRoom.getInstance().getSeatMapIndex(seatId);
		gameRoomSprite.playWinAnim(seatIndex);
		gameRoomChips.playDispatchChips(benefit, seatIndex);

		if (data.isShowCards()) {
			showWinCards(data);
		}
	}

	/**
	 * Works out the winner's best five of seven cards, shows its type, posts a local print message
	 * with the seat id, and lifts the cards used while dimming the rest.
	 */
	private void showWinCards(WinAnimData data) {
		int seatId = data.getSeatId();
		int seatIndex = GameRoom.getInstance().getSeatMapIndex(seatId);

		// All five public cards and both seat cards must lie in 0..51. Any value outside that
		// range aborts the reveal, so nothing is highlighted.
		final int[] publicCards5 = new int[5];
		for (int i = 0; i < publicCards5.length; i++) {
			publicCards5[i] = gameRoomPublicCards.getPublicCard(i);
			if (publicCards5[i] < 0 || publicCards5[i] > 51) {
				return;
			}
		}

		final int[] handCards2 = new int[2];
		for (int i = 0; i < handCards2.length; i++) {
			handCards2[i] = gameRoomSeats.getSeatCard(seatIndex, i);
			if (handCards2[i] < 0 || handCards2[i] > 51) {
				return;
			}
		}

		int[] cardsResult5 = new int[5];
		int[] cardsResult5Sorted = new int[5];
		int cardType = CardUtil.calcMaxCombination(publicCards5, handCards2, cardsResult5, cardsResult5Sorted);

		gameRoomSprite.showCardType(cardType);

		MsgLocalPrintWin pw = new MsgLocalPrintWin(seatId, cardsResult5Sorted, cardType, data.getBenefit());
		MessageMgr.getInstance().sendLocalMessage(pw);

		// Example: if the best five use public cards 0, 1 and 3 plus both hole cards, public cards
		// 2 and 4 are lowered and made transparent, and the other three are lifted.
		for (int i = 0; i < publicCards5.length; i++) {
			if (isInArray(publicCards5[i], cardsResult5)) {

				gameRoomPublicCards.LiftCard(i, true);
				gameRoomPublicCards.transparentCard(i, false);
			} else {
				gameRoomPublicCards.LiftCard(i, false);
				gameRoomPublicCards.transparentCard(i, true);
			}
		}

		// The winner's seat shows and highlights its hand and lifts only the hole cards used.
		// Every other seat is un-highlighted, with its cards lowered and opaque.
		for (int i = 0; i < numSeats; i++) {
			if (seatIndex == i) {
				gameRoomSeats.showHandCards(i, true);
				gameRoomSeats.highlightPlayer(i, true);
				for (int j = 0; j < 2; j++) {
					if (isInArray(gameRoomSeats.getSeatCard(i, j), cardsResult5)) {
						gameRoomSeats.liftCards(i, j, true);
						gameRoomSeats.setCardsTransparentMode(i, j, false);
					} else {
						gameRoomSeats.liftCards(i, j, false);
						gameRoomSeats.setCardsTransparentMode(i, j, true);
					}
				}
			} else {
				if (i == GameRoom.getInstance().getRoleMainPlayerSeatMapIndex()) {
					gameRoomSeats.showHandCards(i, true);
				} else {
					gameRoomSeats.showHandCards(i, true);
				}
				gameRoomSeats.highlightPlayer(i, false);
				for (int j = 0; j < 2; j++) {
					gameRoomSeats.liftCards(i, j, false);
					gameRoomSeats.setCardsTransparentMode(i, j, false);
				}
			}
		}
	}

	/**
	 * Linear search over the first five entries; cards5 must hold at least five values.
	 */
	private boolean isInArray(final int card, final int[] cards5) {
		for (int i = 0; i < 5; i++) {
			if (card == cards5[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * STATE_START only moves on to STATE_CONTINUE. Each STATE_CONTINUE plays one winner and waits
	 * WIN_TIME_LENGTH before the next, so three winners take about three gaps before cleanup.
	 */
	@Override
	public void onGameRoomTimerTimeOut(int id) {
		switch (id) {

		case STATE_START: {
			winTimer.setId(STATE_CONTINUE);
			winTimer.startTimer(WIN_TIME_IMMIDLITY, 1);
			break;
		}

		case STATE_CONTINUE: {
			WinAnimData data = winDataQueue.poll();
			if (data != null) {

				playWinAnimation(data);

				winTimer.setId(STATE_CONTINUE);
				winTimer.startTimer(WIN_TIME_LENGTH, 1);
			} else {


				// The queue is empty: it clears cards and highlights and requests the next hand,
				// at most once per batch because of the flag.
				if (playCollectPublicCardAnim) {

					gameRoomPublicCards.collectPublicCards();
					gameRoomSeats.clearHighlight();
					gameRoomHandCards.removeAllHandCards();

					playCollectPublicCardAnim = false;


					PreHandMgr.getInstance().nextHand();

				}
			}

			break;
		}

		}
	}
}
