/*
 * Builds a request with no body: size is 0, and pack and unpack neither write nor read any bytes,
 * so the type code alone identifies it.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * request mvp goods list
 */
public class MsgRequestMvpGoodsList extends MsgBase {
	public static final short type	= 8416;
	public static final int size	= 0;

	public MsgRequestMvpGoodsList(){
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
