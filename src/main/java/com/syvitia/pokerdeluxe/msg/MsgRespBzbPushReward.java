/*
 * Decodes a reward result: unpack reads two single bytes and then an 8-byte coin amount, 1 + 1 + 8
 * = 10 bytes, which matches size. pack writes nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespBzbPushReward extends MsgBase {
	public static final short type = (short)8563;
	public static final short size = (short)10;
	public byte result;
	public byte gameType;
	public long coins;
	
	public MsgRespBzbPushReward(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		return false;
	}

	@Override
	public boolean unpack(RawDataInputStream in) {
		result=in.readByte();
		gameType=in.readByte();
		coins=in.readLong();
		return true;
	}

}
