/*
 * Client request to spin the slot machine, carrying only the chosen bet as one int; size 4 matches
 * what pack writes, and unpack reads nothing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgSlotRequestSpin extends MsgBase {

	//老虎机请求扭蛋
	public static final short type = 8481;
	public static final short size = 4;

	public int betGold;

	public MsgSlotRequestSpin(int gold) {
		super(type, size);
		betGold = gold;
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		dos.writeInt(betGold);
		return true;
	}
}
