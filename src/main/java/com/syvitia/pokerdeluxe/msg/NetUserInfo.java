/*
 * Holds a user's account snapshot and packs or unpacks it as a 36-byte record, with pack and
 * unpack using the same field order.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetUserInfo {
	public long userID;
	public long coins;
	public long mostCoins;
	public byte level;
	public byte[] dummy = new byte[3];
	public int muteTime;
	public int logoutTime;
	
	/**
	 * Three longs, the level byte, 3 padding bytes and two ints: 24 + 4 + 8 = 36.
	 */
	public static final short size = 36;
	
	public boolean pack(RawDataOutputStream ros)
	{
		ros.writeLong(userID);
		ros.writeLong(coins);
		ros.writeLong(mostCoins);
		ros.writeByte(level);
		ros.writeBytes(dummy);
		ros.writeInt(muteTime);
		ros.writeInt(logoutTime);
		return true;
	}
	
	public boolean unpack(RawDataInputStream ris)
	{
		userID = ris.readLong();
		coins = ris.readLong();
		mostCoins = ris.readLong();
		level = ris.readByte();
		ris.readBytes(dummy);
		muteTime = ris.readInt();
		logoutTime = ris.readInt();
		return true;
	}
}
