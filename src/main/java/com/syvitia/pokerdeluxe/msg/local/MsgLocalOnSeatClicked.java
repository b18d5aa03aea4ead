/*
 * Local message, type code 102, reporting which seat was clicked and whether the click hit its
 * trophy; it has no setters.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalOnSeatClicked extends MsgLocalBase {
	public static final short type = 102;
	private int seatId = -1;
	private boolean onTrinket = false;
	
	public MsgLocalOnSeatClicked(int id, boolean isOnTrinket) {
		super(type);
		seatId = id;
		onTrinket = isOnTrinket;
	}
	
	public int getSeatId() {
		return seatId;
	}
	
	public boolean isOnTrinket() {
		return onTrinket;
	}
	
}
