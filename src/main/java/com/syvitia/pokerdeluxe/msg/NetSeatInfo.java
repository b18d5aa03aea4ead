/*
 * Holds one seat's table state and packs or unpacks it as a fixed 32-byte record;
 * weekTournamentTrinket is not part of that record.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetSeatInfo {
	public long bet;
	public long userID;
	public long counter;
	public byte lastOp;
	public byte[] dummy = new byte[3];
	
	public int trinket; // 奖杯数
	
	/**
	 * 24 bytes for the three longs plus 8 for lastOp, its 3 padding bytes and trinket; pack and
	 * unpack must keep this order.
	 */
	public static final short size = 8 * (3) + 4 * (2);
	
	public boolean pack(RawDataOutputStream ros)
	{
		ros.writeLong(bet);
		ros.writeLong(counter);
		ros.writeLong(userID);
		ros.writeByte(lastOp);
		ros.writeBytes(dummy);
		ros.writeInt(trinket);
		return true;
	}
	
	public boolean unpack(RawDataInputStream ris)
	{
		bet = ris.readLong();
		counter = ris.readLong();
		userID = ris.readLong();
		lastOp = ris.readByte();
		ris.readBytes(dummy);
		trinket = ris.readInt();
		return true;
	}

	public int weekTournamentTrinket;
}
