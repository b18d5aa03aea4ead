/*
 * Builds a request with no body: both constants are ints, size is 0, and pack and unpack touch no
 * bytes, so only the type code tells it apart.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * request purchase item record
 */
public class MsgRequestPurchaseRecord extends MsgBase {
	public static final int type	= 8423;
	public static final int size	= 0;

	public MsgRequestPurchaseRecord(){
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
