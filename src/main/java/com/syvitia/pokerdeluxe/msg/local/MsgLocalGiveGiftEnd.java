/*
 * Local message, type code 107, naming the user who received a gift and the gift's id; both stay
 * editable through setters.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalGiveGiftEnd extends MsgLocalBase {
	public static final short type = 107;

	private long takerID = 0;
	private int giftID = 0;
	
	public MsgLocalGiveGiftEnd(long id, int gift) {
		super(type);
		takerID = id;
		giftID = gift;
	}

	public long getTakerID() {
		return takerID;
	}

	public void setTakerID(long takerID) {
		this.takerID = takerID;
	}

	public int getGiftID() {
		return giftID;
	}

	public void setGiftID(int giftID) {
		this.giftID = giftID;
	}

}
