/*
 * Room-list request of type 0x2177 with no body; it is built without arguments and packs an empty
 * payload.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgexRequestRoomList extends MsgBase{
	public static final short type = (short) 0x2177;
	public static final short size = 0;

	public MsgexRequestRoomList() {
		super(type, size);

	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream buffer) {
		return true;
	}

}
