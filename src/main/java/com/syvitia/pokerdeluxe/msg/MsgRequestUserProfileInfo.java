/*
 * Builds a request with no body: size is 0, and pack and unpack process no bytes, so the type code
 * alone identifies it.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * request user profile info
 */
public class MsgRequestUserProfileInfo extends MsgBase {
	public static final short type	= 2190;
	public static final short size	= 0;

	public MsgRequestUserProfileInfo(){
		super(type, size);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		return true;
	}
}
