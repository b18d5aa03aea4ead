/*
 * Carries one login-day value, read and written as a single byte so that it fits the one-byte
 * size.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgLoginDay extends MsgBase {

	public byte loginDay;

	final static public short type = 0x20d6;
	final static public short size = 1;

	public MsgLoginDay(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		// The byte is signed, so values above 127 read back as negative numbers.
		loginDay = ris.readByte();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeByte(loginDay);
		return true;
	}

}
