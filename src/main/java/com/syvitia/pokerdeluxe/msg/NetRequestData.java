/*
 * Request record of three long ids and an int type, 8 × 3 + 4 = 28 bytes, which unpack and pack
 * process in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetRequestData {
	public static final short size = 28;

	public long requestID;
	public long sendID;
	public long acceptID;
	public int requestType;

	public boolean unpack(RawDataInputStream buffer) {
		requestID = buffer.readLong();
		sendID = buffer.readLong();
		acceptID = buffer.readLong();

		requestType = buffer.readInt();

		return true;
	}

	public boolean pack(RawDataOutputStream buffer) {
		buffer.writeLong(requestID);
		buffer.writeLong(sendID);
		buffer.writeLong(acceptID);
		buffer.writeInt(requestType);

		return true;
	}
}
