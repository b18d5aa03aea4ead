/*
 * Client request for the slot machine's bet options; it has no body, so pack and unpack do nothing
 * and only the message type is sent.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgSlotRequestMultiply extends MsgBase {

	//老虎机请求倍数选择
	public static final short type = 8479;
	public static final short size = 0;

	public MsgSlotRequestMultiply() {
		super(type, size);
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
