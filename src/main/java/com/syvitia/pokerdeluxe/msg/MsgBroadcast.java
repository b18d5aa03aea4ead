/*
 * Decodes a length-prefixed text message: a short byte count followed by that many bytes, which
 * StringUtil turns into the notice string returned by getNotice.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgBroadcast extends MsgBase {

	public final static short type = 2094;
	public final static short size = 512;
	private short len;
	private String notice;

	public MsgBroadcast(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		len = ris.readShort();
		// A negative length makes unpack report failure before any array is allocated; a zero
		// length gives an empty byte array to convert.
		if (len < 0) {
			return false;
		}
		byte[] bytes = new byte[len];
		ris.readBytes(bytes);
		notice = StringUtil.convertBytesToString(bytes);
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		return false;
	}

	public String getNotice() {
		return notice;
	}

}
