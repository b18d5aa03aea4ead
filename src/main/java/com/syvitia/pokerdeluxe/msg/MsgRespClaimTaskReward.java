/*
 * Decodes a task reward reply: a result byte, a short task id, a long coin amount and an int of
 * experience. pack writes nothing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespClaimTaskReward extends MsgBase {

	public static final short type        = (short)8462;
	/**
	 * 1 + 2 + 8 + 4 = 15 bytes.
	 */
	public static final short size        = (short)15;
	
	public byte result;
	public short taskId;
	public long coins;
	public int exp;
		
	public MsgRespClaimTaskReward(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}
	
	@Override
	public boolean unpack(RawDataInputStream in) {
		result = in.readByte();
		taskId = in.readShort();
		coins = in.readLong();
		exp = in.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		return true;
	}

}
