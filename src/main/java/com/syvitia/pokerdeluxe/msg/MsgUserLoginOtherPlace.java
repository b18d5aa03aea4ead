/*
 * Signal-only message of type 0x0821 with an empty body; pack and unpack touch no bytes, so the
 * message carries nothing beyond its type.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 登陆到其它设备
 *
 */
public class MsgUserLoginOtherPlace extends MsgBase{
	//message type
 	public static final short type = 0x0821;
 	//message size, fixed length
    public static final short size = 0;
	
    public MsgUserLoginOtherPlace(byte[] bData) {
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
