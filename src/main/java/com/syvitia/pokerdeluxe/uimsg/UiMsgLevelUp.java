/*
 * Reports a new level for the player at a seat under type 1016, a value stored as a short and
 * widened for the base.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgLevelUp extends UiMsgBase {
	public static final short  type = 1016;
	
	private int seatId = -1;
	private int level = 0;
	
	public UiMsgLevelUp(int seatId, int level) {
		super(type);
		
		this.setSeatId(seatId);
		this.setLevel(level);
	}

	public int getSeatId() {
		return seatId;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
}
