/*
 * Server message for the countdown before leaving the table, whose body is one int of remaining
 * seconds; pack writes that int in the same position that unpack reads it from.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 出桌倒计时
 * 发自服务器
 */
public class MsgStopEnterRoom extends MsgBase {

	public static final short type = 8409;
	public static final short size = 4;

	public int limitTimeSec;   // 剩余时间  用来进行结算倒计时

	public MsgStopEnterRoom(byte buffer[]) {
		super(type, size);
        this.fromBytes(buffer);
	}
	@Override
	public boolean unpack(RawDataInputStream dis) {
		limitTimeSec = dis.readInt();

		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		dos.writeInt(limitTimeSec);
		return true;
	}
}
