/*
 * Reports a win under type 1009, with a bit mask of winning seats and the benefit amount.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgNotifyWin extends UiMsgBase {
	public static final int type = 1009;
	
	private short seatMask = 0;
	private long  benefit = 0;
	
	public UiMsgNotifyWin(short seatMask, long benefit) {
		super(type);
		
		this.setSeatMask(seatMask);
		this.setBenefit(benefit);
	}
	
	/**
	 * Tests bit seatId of the mask; a mask of 5 (binary 101) gives true for seats 0 and 2 and
	 * false for seat 1.
	 */
	public boolean checkSeat(int seatId) {
		int result = seatMask & (1 << seatId);
		return result != 0;
	}
	
	public short getSeatMask() {
		return seatMask;
	}
	
	public void setSeatMask(short seatMask) {
		this.seatMask = seatMask;
	}

	public long getBenefit() {
		return benefit;
	}

	public void setBenefit(long benefit) {
		this.benefit = benefit;
	}
}
