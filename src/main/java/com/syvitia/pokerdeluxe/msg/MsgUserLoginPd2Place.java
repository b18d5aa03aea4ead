/*
 * Signal-only message of type 0x217B with a zero-length body; its pack and unpack read and write
 * nothing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgUserLoginPd2Place extends MsgBase{
	//message type
 	public static final short type = (short)0x217B;
 	//message size, fixed length
    public static final short size = 0;
	
    public MsgUserLoginPd2Place(byte[] bData) {
		super(type, size);
		fromBytes(bData);
	}

	@Override
	public boolean pack(RawDataOutputStream buffer) {
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		return true;
	}
}
