/*
 * VIP member reply of 17 bytes: two longs for the user and source user ids and a single seat byte
 * with no padding after it; pack mirrors unpack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespRoomVipMember extends MsgBase {
	public static final short type = 0x20DB;
	public static final int size = 17;

	public long userId;				
	public long sourceUserId;	
	public byte seatId;
	
	public MsgRespRoomVipMember(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userId=ris.readLong();
		sourceUserId=ris.readLong();
		seatId=ris.readByte();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userId);
		ros.writeLong(sourceUserId);
		ros.writeByte(seatId);
		return true;
	}
	
}
