/*
 * Carries one short task id, written by pack and read back by unpack, so the 2-byte size covers
 * the whole payload.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 领取任务奖励
 */
public class MsgClaimTaskReward extends MsgBase {

	public short taskId;

	final static public short type = 0x210D;
	final static public short size = 2;

	public MsgClaimTaskReward(short taskId) {
		super(type, size);
		this.taskId = taskId;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		taskId = ris.readShort();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeShort(taskId);
		return true;
	}

}
