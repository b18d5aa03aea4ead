/*
 * Carries one 8-byte score, read and written as a single long, which matches size 8 exactly.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespUseItemScore extends MsgBase {
	public static final short type = 0x20F2;
	public static final short size = 8;

	public long score;						

	public MsgRespUseItemScore(byte[] data) {
		super(type, size);
		fromBytes(data);
	}
	
	@Override
	public boolean unpack(RawDataInputStream ris) {
		score=ris.readLong();
		return true;
	}
	
	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(score);
		return true;
	}

}
