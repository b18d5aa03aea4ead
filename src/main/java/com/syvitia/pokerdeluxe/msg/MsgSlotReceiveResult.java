/*
 * Decodes a slot-spin result: a one-byte outcome, then group type and ratio as ints, then base,
 * win and total coin amounts as longs, 1+4+4+8+8+8 = 33 bytes. pack writes no fields.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgSlotReceiveResult extends MsgBase {

	//老虎机扭蛋返回结果
	public static final short type = 8482;
	public static final short size = 33;

	public byte spinRet;
	public int groupType;
	public int ratio;
	public long baseCoins;
	public long winCoins;
	public long totalCoins;

	public MsgSlotReceiveResult(byte[] buffer) {
		super(type, size);
		this.fromBytes(buffer);
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		spinRet = dis.readByte();
		groupType = dis.readInt();
		ratio = dis.readInt();
		baseCoins = dis.readLong();
		winCoins = dis.readLong();
		totalCoins = dis.readLong();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		return true;
	}
}
