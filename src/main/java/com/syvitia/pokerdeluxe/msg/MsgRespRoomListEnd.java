/*
 * Empty marker that ends a room list; with size 0, pack and unpack touch no bytes and both
 * succeed.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for room list end */
public class MsgRespRoomListEnd extends MsgBase {
	public static final short size = 0;
	public static final short type = 2004;
	
	public MsgRespRoomListEnd(byte[] bytes) {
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
