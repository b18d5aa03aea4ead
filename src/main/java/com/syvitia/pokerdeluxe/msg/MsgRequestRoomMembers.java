/*
 * Builds a request naming a user, a room and a member-type byte, followed by three filler bytes: 8
 * + 4 + 1 + 3 = 16, the declared size. pack and unpack keep the same field order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestRoomMembers extends MsgBase {
	public static final short	type		= 2032;
	public static final short	size		= 16;

	public long					userID;
	public int					roomID;
	public byte					memberType;
	public byte[]				dummy		= new byte[3];								// 暂时不用

	public MsgRequestRoomMembers(){
		super(type, size);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeInt(roomID);
		ros.writeByte(memberType);
		// Without these three bytes the body would be 13 bytes, short of the declared 16.
		ros.writeBytes(dummy);

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		roomID = ris.readInt();
		memberType = ris.readByte();
		ris.readBytes(dummy);
		return true;
	}
}
