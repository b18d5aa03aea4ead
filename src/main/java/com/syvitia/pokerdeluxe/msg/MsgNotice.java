/*
 * Carries a notice for a user: a type code, two long arguments and an int timestamp, with pack and
 * unpack using the same order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 游戏服务通知
 */
public class MsgNotice extends MsgBase {
	public long userId;
	public int msgType;
	public long arg1;
	public long arg2;
	public int timeStamp;
	final static public short type = 2063;
	final static public short size = 32;

	public MsgNotice(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userId = ris.readLong();
		msgType = ris.readInt();
		arg1 = ris.readLong();
		arg2 = ris.readLong();
		timeStamp = ris.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// The 8+4+8+8+4 = 32 bytes written match size.
		ros.writeLong(userId);
		ros.writeInt(msgType);
		ros.writeLong(arg1);
		ros.writeLong(arg2);
		ros.writeInt(timeStamp);
		return true;

	}

}
