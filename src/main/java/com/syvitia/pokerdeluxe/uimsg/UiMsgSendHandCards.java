/*
 * Delivers two hand cards for a seat under type 1003.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgSendHandCards extends UiMsgBase {
	public static final int type = 1003;
	private int seatId = -1;
	private int[] cards = new int[2];

	public UiMsgSendHandCards(int seatId, int card0, int card1) {
		super(type);

		this.setSeatId(seatId);
		this.setCards(card0, card1);
	}

	public int getSeatId() {
		return seatId;
	}

	public void setSeatId(int seatID) {
		this.seatId = seatID;
	}

	public int[] getCard() {
		return cards;
	}

	/**
	 * Writes into the existing array instead of replacing it, so an array obtained earlier from
	 * getCard sees the new cards.
	 */
	public void setCards(int card0, int card1) {
		this.cards[0] = card0;
		this.cards[1] = card1;
	}

}
