/*
 * Announces the start of a hand under type 1004, with the banker, small-blind and big-blind seats
 * and two hand cards.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgGameStart extends UiMsgBase {
	public static final int type = 1004;
	private int 	bankerSeatId = 0;
	private int 	smallBlindSeatId = 0;
	private int 	bigBlindSeatId = 0;
    private int[] 	cards = new int[2];

    public UiMsgGameStart(int bankerSeatId, int smallBlindSeatId, int bigBlindSeatId, byte[] m_cards) {
    	super(type);

    	this.bankerSeatId = bankerSeatId;
    	this.smallBlindSeatId = smallBlindSeatId;
    	this.bigBlindSeatId = bigBlindSeatId;

    	// Only the first two bytes are read, so m_cards needs at least two entries. Each byte
    	// widens to int with its sign, so -1 stays -1.
    	cards[0] = m_cards[0];
    	cards[1] = m_cards[1];
    }

	public int getBankerSeatId() {
		return bankerSeatId;
	}

	public void setBankerSeatId(int bankerSeatId) {
		this.bankerSeatId = bankerSeatId;
	}

	public int getSmallBlindSeatId() {
		return smallBlindSeatId;
	}

	public void setSmallBlindSeatId(int smallBlindSeatId) {
		this.smallBlindSeatId = smallBlindSeatId;
	}

	public int getBigBlindSeatId() {
		return bigBlindSeatId;
	}

	public void setBigBlindSeatId(int bigBlindSeatId) {
		this.bigBlindSeatId = bigBlindSeatId;
	}

	/**
	 * Treats -1 as no card and is true when either slot holds something else: {-1, 12} gives true
	 * and {-1, -1} gives false.
	 */
	public boolean hasHandCards() {
    	int nCount = 0;
    	
    	if(cards[0] != -1) {
    		nCount++;
    	}
    	if(cards[1] != -1) {
    		nCount++;
    	}
        return nCount != 0;
    }

	/**
	 * Returns the internal array itself, so a caller's changes alter this message; setCards
	 * likewise keeps the given array.
	 */
	public int[] getCards() {
		return cards;
	}

	public void setCards(int[] cards) {
		this.cards = cards;
	}
	
}
