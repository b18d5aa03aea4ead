/*
 * Builds a friend request: the sender's user ID, a seat byte, three filler bytes and the other
 * user's ID, which totals 8 + 1 + 3 + 8 = 20 bytes. pack and unpack go through the fields in the
 * same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestMakeFriend extends MsgBase {
	public static final short	type	= 2018;
	public static final short	size	= 20;

	public long					userID;							// 用户id
	public byte					seatID;							// 座位信息
	public byte[]				dummy	= new byte[3];			// 不用
	public long					friendUserID;					// 对方userID

	public MsgRequestMakeFriend(){
		super(type, size);
	}

	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeByte(seatID);
		// The filler must be written so that friendUserID starts at byte offset 12.
		ros.writeBytes(dummy);
		ros.writeLong(friendUserID);
		return true;
	}

	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		seatID = ris.readByte();
		ris.readBytes(dummy);
		friendUserID = ris.readLong();
		return true;
	}
}
