/*
 * Server notice about free slot-machine spins that carries no body: size is 0 and both pack and
 * unpack do nothing, so the message type alone is the signal.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgSlotNotifyFree extends MsgBase {

	//老虎机老虎机免费次数
	public static final short type = 8478;
	public static final short size = 0;

	public MsgSlotNotifyFree(byte[] buffer) {
		super(type, size);
		this.fromBytes(buffer);
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		return true;
	}
}
