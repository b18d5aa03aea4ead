/*
 * Decodes and encodes a fixed record of three ints, read and written in the same order: result,
 * then mType, then count.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * MVP/CAP下发物品
 * 
 */
public class MsgRespBuyMvpProps extends MsgBase {

	public static final short type = (short) 8415;
	/**
	 * Three 4-byte ints give 12 bytes.
	 */
	public static final int size = 12;

	// 结果：1成功 other失败
	public int result;
	// 招募分类 1 mvp 2cap 3其他
	public int mType;
	// 招募的个数
	public int count;

	public MsgRespBuyMvpProps(byte[] dat) {
		super(type, size);
		fromBytes(dat);
	}

	@Override
	public boolean unpack(RawDataInputStream in) {
		// Fields carry no tags, so reads must keep pack's order.
		result = in.readInt();
		mType = in.readInt();
		count = in.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		out.writeInt(result);
		out.writeInt(mType);
		out.writeInt(count);
		return true;
	}
}
