/*
 * Empty marker message that ends the item list; with size 0, pack and unpack touch no bytes and
 * both succeed.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for player item list end */
public class MsgRespPlayerItemListEnd extends MsgBase {
	public static final short size = 0;
	public static final short type = 2079;
	
	public MsgRespPlayerItemListEnd(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		return true;
	}
}
