/*
 * Carries one 8-byte msgKey that the caller sets after the no-argument constructor; pack writes
 * it, while unpack reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespReceivePushNotifi extends MsgBase {
	public static final short size = 8;
	public static final short type = 1136;
	
	public long msgKey;
	
	public MsgRespReceivePushNotifi() {
		super(type, size);
	}
	
	@Override
	public boolean unpack(RawDataInputStream ris) {
		return false;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(msgKey);
		return true;
	}
}
