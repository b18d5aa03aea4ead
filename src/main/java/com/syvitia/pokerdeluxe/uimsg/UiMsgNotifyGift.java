/*
 * Describes a gift from one player to another under type 1011, with both user ids, both seat ids
 * and the gift template id. Only the template id can change after construction.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgNotifyGift extends UiMsgBase {
	public static final int type = 1011;
	
	private long giverID = -1;
	private long takerID = -1;
	private int giverSeatId = -1;
	private int takerSeatId = -1;
	private int giftTemplateID = 0;
	
	public UiMsgNotifyGift(long giver, long taker, int giverSeatId, int takerSeatId, int template) {
		super(type);
		
		giverID = giver;
		takerID = taker;
		this.giverSeatId = giverSeatId;
		this.takerSeatId = takerSeatId;
		giftTemplateID = template;
	}
	
	public int getGiftTemplateID() {
		return giftTemplateID;
	}
	
	public void setGiftTemplateID(int templateID) {
		giftTemplateID = templateID;
	}
	
	public long getGiverID() {
		return giverID;
	}
	
	public long getTakerID() {
		return takerID;
	}

	public int getGiverSeatId() {
		return giverSeatId;
	}

	public int getTakerSeatId() {
		return takerSeatId;
	}
	
	
}
