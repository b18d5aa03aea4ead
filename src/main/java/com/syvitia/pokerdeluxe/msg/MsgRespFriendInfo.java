/*
 * Decodes and encodes one friend's profile as a fixed 52-byte record, with pack and unpack walking
 * the same ten fields in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 朋友信息消息
 */
public class MsgRespFriendInfo extends MsgBase {
	public static final short type = (short)2023;
	/**
	 * 8 + 8 + 1 + 1 + 2 + 8 + 8 + 4 + 4 + 8 = 52.
	 */
	public static final short size = (short)52;

	public long userId;				// 自己的 userId
	public long friendUserId;			// 朋友的 userId
	public byte inFacebook;			// 0表示不在Facebook，1表示在Facebook
	public byte level;					// 朋友的级别
	/**
	 * These two bytes place coins at byte offset 20. Removing them would shift every later field.
	 */
	public byte dummy[] = new byte[2];	// 填充字节
	public long coins;					// 朋友的拥有的筹码
	public long mostCoins;				// 朋友拥有的最多的筹码
	public int cash;					// 朋友的现金
	public int logoutTime;				// 朋友的logoutTime
	public long winThisWeek;			// 朋友的win this week

	public MsgRespFriendInfo(byte[] buf) {
		super(type, size);	
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out)
	{
		out.writeLong(userId);
		out.writeLong(friendUserId);
		out.writeByte(inFacebook);
		out.writeByte(level);
		out.writeBytes(dummy);
		out.writeLong(coins);
		out.writeLong(mostCoins);
		out.writeInt(cash);
		out.writeInt(logoutTime);
		out.writeLong(winThisWeek);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream in)
	{
		userId = in.readLong();
		friendUserId = in.readLong();
		inFacebook = in.readByte();
		level = in.readByte();
		// Fills the existing array, so its length of two sets how many bytes are skipped.
		in.readBytes(dummy);
		coins = in.readLong();
		mostCoins = in.readLong();
		cash = in.readInt();
		logoutTime = in.readInt();
		winThisWeek = in.readLong();
		return true;
	}

}
