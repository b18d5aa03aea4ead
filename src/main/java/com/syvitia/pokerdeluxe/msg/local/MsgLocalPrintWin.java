/*
 * Local message, type code 108, describing a winning seat: five cards, a card-type code and the
 * amount won.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalPrintWin extends MsgLocalBase {
	public static final short type = 108;
	private int seatId = -1;
	private int cardType = 0;
	private long benefit = 0;
	private int[] cards5 = new int[5];
	
	public MsgLocalPrintWin(int id, int[] cards, int t, long b) {
		super(type);
		setSeatId(id);
		setCards5(cards);
		setCardType(t);
		setBenefit(b);
	}

	public int getSeatId() {
		return seatId;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}
	
	public int getCard(int index)
	{
		return cards5[index];
	}

	/**
	 * Returns the internal array itself, so writes through it change this message.
	 */
	public int[] getCards()
	{
		return cards5;
	}

	/**
	 * Copies the first five entries of c into this message's own array, so c needs at least five
	 * elements.
	 */
	public void setCards5(int[] c) {
		for (int index = 0; index < cards5.length; ++index) {
			cards5[index] = c[index];
		}
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public long getBenefit() {
		return benefit;
	}

	public void setBenefit(long benefit) {
		this.benefit = benefit;
	}

}
