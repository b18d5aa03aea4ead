/*
 * Client message that packs a user id, a friend user id and a request type in that order, 8+8+4 =
 * 20 bytes; unpack reads the same layout.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 请求 2144
 */
public class MsgSendRequest extends MsgBase {

	public static final short type = 2144;
	public static final short size = 8 + 8 + 4;

	public long userID;
	public long friendUserID;
	public int requestType;

	public MsgSendRequest() {
		super(type, size);
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		userID = dis.readLong();
		friendUserID = dis.readLong();
		requestType  = dis.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		dos.writeLong(userID);
		dos.writeLong(friendUserID);
		dos.writeInt(requestType);
		return true;
	}
	

}
