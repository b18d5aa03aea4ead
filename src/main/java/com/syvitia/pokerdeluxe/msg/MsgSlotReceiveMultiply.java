/*
 * Decodes the slot machine's three bet options, each a bet amount followed by its ratio: six ints,
 * 24 bytes. The values are not kept on the message but written straight into static fields of
 * Constant, so each decode replaces any options stored before.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.Constant;

public class MsgSlotReceiveMultiply extends MsgBase {

	//老虎机接受倍数选择
	public static final short type = 8480;
	public static final short size = 24;

	public MsgSlotReceiveMultiply(byte[] buffer) {
		super(type, size);
		this.fromBytes(buffer);
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		Constant.betGold1 = dis.readInt();
		Constant.ratio1 = dis.readInt();
		Constant.betGold2 = dis.readInt();
		Constant.ratio2 = dis.readInt();
		Constant.betGold3 = dis.readInt();
		Constant.ratio3 = dis.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		return true;
	}
}
