/*
 * Builds a login-gift request: a user ID and one choice byte, then three filler bytes, written and
 * read in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestLoginGift extends MsgBase {
	public static final short	type	= 2107;
	public static final short	size	= 12;

	public long					userID;
	public byte					choice;
	/**
	 * The three filler bytes bring the count to 8 + 1 + 3 = 12, the declared size. Their content
	 * is sent unchanged.
	 */
	public byte[]				_dummy	= new byte[3];

	public MsgRequestLoginGift(){
		super(type, size);
	}

	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeByte(choice);
		ros.writeBytes(_dummy);
		return true;
	}

	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		choice = ris.readByte();
		ris.readBytes(_dummy);
		return true;
	}
}
