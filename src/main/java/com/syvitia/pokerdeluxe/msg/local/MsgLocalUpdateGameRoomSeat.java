/*
 * Local message of type 110 carrying one user id, fixed at construction and read through
 * getUserId.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalUpdateGameRoomSeat extends MsgLocalBase {
	public static final short type = 110;

	private long userId;

	public MsgLocalUpdateGameRoomSeat(long userId) {
		super(type);
		this.userId = userId;
	}

	public long getUserId() {
		return userId;
	}
}
