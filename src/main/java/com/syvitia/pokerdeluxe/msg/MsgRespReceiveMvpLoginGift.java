/*
 * Reply for the mvp login gift: an int result and then two longs, 4 + 8 + 8 = 20 bytes, with no
 * padding between the int and the first long in either direction.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for receiving login mvp gift */
public class MsgRespReceiveMvpLoginGift extends MsgBase {
	public static final int size = 20;
	public static final short type = 0x20E4;
	
	public int 	result;
	public long bonus;
	public long stoneBonus;
	
	public MsgRespReceiveMvpLoginGift(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		result = ris.readInt();
		bonus = ris.readLong();
		stoneBonus=ris.readLong();
		return true;
	}
	
	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeInt(result);
		ros.writeLong(bonus);
		ros.writeLong(stoneBonus);
		return true;
	}
}
