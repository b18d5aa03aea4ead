/*
 * Builds a 4-byte request that carries a single int, mType, set in the constructor and written by
 * pack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgUseMvpGoods extends MsgBase {
	public static final int type = 8418;
	public static final int size = 4;

	public int mType;

	public MsgUseMvpGoods(int type) {
		// The constructor parameter named type hides the static field, so the class name is needed
		// to pass the message id.
		super(MsgUseMvpGoods.type, MsgUseMvpGoods.size);

		this.mType = type;
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		mType = buffer.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream buffer) {
		buffer.writeInt(mType);
		return true;
	}

}
