/*
 * Decodes the server's answer to a request: user id, friend id, request id and request type,
 * 8+8+8+4 = 28 bytes. pack writes the same fields in the same order, so a decoded instance
 * re-encodes to the same layout.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 请求 2145
 */
public class MsgSendRequestReturn extends MsgBase {

	public static final short type = 2145;
	public static final short size = 8 + 8 + 8 + 4;

	public long userID;
	public long friendID;
	public long requestID;
	public int   requestType;

	public MsgSendRequestReturn(byte buffer[]) {
		super(type, size);
        this.fromBytes(buffer);
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		userID = dis.readLong();
		friendID = dis.readLong();
		requestID = dis.readLong();
		requestType  = dis.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		dos.writeLong(userID);
		dos.writeLong(friendID);
		dos.writeLong(requestID);
		dos.writeInt(requestType);
		return true;
	}

}
