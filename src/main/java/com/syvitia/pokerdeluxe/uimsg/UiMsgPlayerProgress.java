/*
 * Shows or hides the progress indicator for a seat under type 1007, optionally with total and
 * remaining time.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgPlayerProgress extends UiMsgBase {
	public static final int type = 1007;
	
	private boolean showProgress = true;
	private int seatId = -1;
	private float totalTime = 0;
	private float remainTime = 0;
	
	/**
	 * Leaves total and remaining time at 0; the four-argument constructor also sets both times.
	 */
	public UiMsgPlayerProgress(boolean showProgress, int seatId) {
		super(type);
		
		this.showProgress = showProgress;
		this.seatId = seatId;
	}
	
	public UiMsgPlayerProgress(boolean showProgress, int seatId, float totalTime, float remainTime) {
		super(type);
		
		this.showProgress = showProgress;
		this.seatId = seatId;
		this.totalTime = totalTime;
		this.remainTime = remainTime;
	}
	
	public boolean isShowProgress() {
		return showProgress;
	}
	
	public int getSeatId() {
		return seatId;
	}
	
	public float getTotalTime() {
		return totalTime;
	}
	
	public float getRemainTime() {
		return remainTime;
	}
}
