/*
 * Carries an emotion id for a seat under UI message type 1010; both values are fixed by the
 * constructor.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgEmotion extends UiMsgBase {
	public static final int type = 1010;
	
	private int seatId = -1;
	private int emotionID = 0;
	
	public UiMsgEmotion(int seatId, int emotionID) {
		super(type);
		
		this.seatId = seatId;
		this.emotionID = emotionID;
	}
	
	public int getSeatId() {
		return seatId;
	}
	
	public int getEmotionID() {
		return emotionID;
	}
}
