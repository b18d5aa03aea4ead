/*
 * Carries an experience gain for the player at a seat under UI message type 1013.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgAddExp extends UiMsgBase {
	/**
	 * Declared as short and widened to int when passed to the base constructor.
	 */
	public static final short  type = 1013;
	
	private int seatId = -1;
	private int exp = 0;
	
	public UiMsgAddExp(int seatId, int exp) {
		super(type);
		
		this.setSeatId(seatId);
		this.setExp(exp);
	}

	public int getSeatId() {
		return seatId;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}
}
