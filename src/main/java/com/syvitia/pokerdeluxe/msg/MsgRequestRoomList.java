/*
 * Builds a room-list request: an 8-byte user ID and a 4-byte room type, 12 bytes in total, written
 * and read in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestRoomList extends MsgBase {
	public static final short type	= 2002;
	public static final short size	= 12;

	public long					userID;
	public int					roomType;

	public MsgRequestRoomList(){
		super(type, size);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeInt(roomType);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		roomType = ris.readInt();
		return true;
	}
}
