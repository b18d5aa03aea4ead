/*
 * Decodes three flag bytes in a fixed order. pack writes nothing and returns false, so this
 * message is only read here.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespBzbPushInfo extends MsgBase {
	public static final short type = (short)8560;
	public static final short size = (short)20;

	public byte close;
	public byte showPushWindow;//1表示显示，0表示不显示
	public byte showNumTag;//1表示显示，0表示不显示

	public MsgRespBzbPushInfo(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		return false;
	}

	@Override
	public boolean unpack(RawDataInputStream in) {
		// Each field takes one byte, so the read order alone tells them apart.
		close= in.readByte();
		showPushWindow= in.readByte();
		showNumTag= in.readByte();
		return true;
	}

}
