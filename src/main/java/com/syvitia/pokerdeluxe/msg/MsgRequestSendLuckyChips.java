/*
 * Builds a request whose whole 8-byte body is the user ID, written by pack and read back by
 * unpack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestSendLuckyChips extends MsgBase {
	public static final short	type	= 2119;
	public static final short	size	= 8;

	public long					userID;

	public MsgRequestSendLuckyChips(){
		super(type, size);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {

		ros.writeLong(userID);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		return true;
	}
}
