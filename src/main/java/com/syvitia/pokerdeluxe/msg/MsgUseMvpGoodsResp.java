/*
 * Decodes a 22-byte reply made of three shorts (result, mType, count) followed by two longs
 * (chips, perChips); pack writes them in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgUseMvpGoodsResp extends MsgBase {
	public static final short type = 8419;
	/**
	 * The size comes from 3 shorts × 2 bytes + 2 longs × 8 bytes, which is 6 + 16 = 22.
	 */
	public static final int size = 22;

	public short result;
	public short mType;
	public short count;
	public long chips;
	public long perChips;

	public MsgUseMvpGoodsResp(byte[] bData) {
		super(type, size);
		fromBytes(bData);
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		result = buffer.readShort();
		mType = buffer.readShort();
		count = buffer.readShort();
		chips = buffer.readLong();
		perChips = buffer.readLong();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream buffer) {
		buffer.writeShort(result);
		buffer.writeShort(mType);
		buffer.writeShort(count);
		buffer.writeLong(chips);
		buffer.writeLong(perChips);
		return true;
	}
}
