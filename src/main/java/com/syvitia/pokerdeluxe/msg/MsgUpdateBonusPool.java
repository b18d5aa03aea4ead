/*
 * Decodes a server update of the bonus pools: a user id followed by MAX_POOLS eight-byte amounts,
 * 8 + 8×8 = 72 bytes, matching size. pool is allocated before fromBytes because readLongs fills
 * the existing array, and its length sets how many values are read.
 */
package com.syvitia.pokerdeluxe.msg;

// 服务器更新奖池
public class MsgUpdateBonusPool extends MsgBase {
	public static final short type 		= 2013;
	public static final short size 		= 72;
	public static final int MAX_POOLS = 8;
	/**
	 * 用户ID
	 */
	public long					userID;

	public long 				pool[];
	public MsgUpdateBonusPool(byte buffer[]) {
		super(type, size);
		pool = new long[MAX_POOLS];
        this.fromBytes(buffer);
	}
	
	@Override
	public boolean pack(RawDataOutputStream dos) {
		dos.writeLong(userID);
		dos.writeLongs(pool);
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream dis) {
		userID = dis.readLong();
		dis.readLongs(pool);
		return true;
	}

}
