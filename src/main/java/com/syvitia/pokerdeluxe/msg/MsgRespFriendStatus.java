/*
 * Batches friend status entries in a fixed array of twenty. pack and unpack always process all
 * twenty slots regardless of count, creating a blank NetFriendStatus for any empty slot first.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 合并朋友们在线消息
 */
public class MsgRespFriendStatus extends MsgBase {
	public static final short type = (short)2025;
	public static final short size = (short)1212;
	public static final int FRIEND_SIZE = 20;

	public long userID;		// 自己的 userId
	/**
	 * Stored and sent as read; neither loop consults it.
	 */
	public int count;			// 朋友的个数
	public NetFriendStatus[] friends = new NetFriendStatus[FRIEND_SIZE];

	public MsgRespFriendStatus(byte[] buf) {
		super(type, size);	
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out)
	{
		out.writeLong(userID);
		out.writeInt(count);
		for (int i = 0; i < friends.length; ++i) {
			// A null slot is filled before use, so pack changes the array and never skips an
			// entry.
			if (friends[i] == null) {
				friends[i] = new NetFriendStatus();
			}
			friends[i].pack(out);
		}
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream in)
	{
		userID = in.readLong();
		count = in.readInt();
		for (int i = 0; i < friends.length; ++i) {
			if (friends[i] == null) {
				friends[i] = new NetFriendStatus();
			}
			friends[i].unpack(in);
		}
		return true;
	}

}
