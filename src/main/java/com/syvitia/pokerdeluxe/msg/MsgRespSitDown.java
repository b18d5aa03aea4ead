/*
 * Sit-down reply: a user id, room id, seat id, three padding bytes and a counter, 8 + 4 + 1 + 3 +
 * 8 = 24 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for sit down */
public class MsgRespSitDown extends MsgBase {
	public static final short size = 24;
	public static final short type = 2008;
	
	public long 	userID;
	public int 		roomID;
	public byte 	seatID;
	/**
	 * The three padding bytes put counter at offset 16; skipping them would shift the long by
	 * three bytes.
	 */
	public byte		_dummy[] = new byte[3];
	public long		counter;
	
	public MsgRespSitDown(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}	

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeInt(roomID);
		ros.writeByte(seatID);
		ros.writeBytes(_dummy);
		ros.writeLong(counter);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID 		= ris.readLong();
		roomID 		= ris.readInt();
		seatID 		= ris.readByte();
		ris.readBytes(_dummy);
		counter		= ris.readLong();
		return true;
	}
}
