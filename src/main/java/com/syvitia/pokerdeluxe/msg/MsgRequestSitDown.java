/*
 * Builds a sit-down request: a user ID, a seat byte, three filler bytes and a buy-in amount, 8 + 1
 * + 3 + 8 = 20 bytes. pack and unpack use the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestSitDown extends MsgBase {
	public static final short	type		= 2007;
	public static final short	size		= 20;

	public long					userID;
	public byte					seatID;
	public byte[]				_dummy		= new byte[3];
	public long					buyIn;

	public MsgRequestSitDown(){
		super(type, size);
	}

	@Override
	public  boolean pack(RawDataOutputStream ros)
	{
		ros.writeLong(userID);
		ros.writeByte(seatID);
		// The filler puts buyIn at offset 12. Dropping it would shift buyIn and shorten the body
		// to 17 bytes.
		ros.writeBytes(_dummy);
		ros.writeLong(buyIn);
		return true;
	}

	@Override
	public  boolean unpack(RawDataInputStream ris)
	{
		userID = ris.readLong();
		seatID = ris.readByte();
		ris.readBytes(_dummy);
		buyIn = ris.readLong();
		return true;
	}
}
