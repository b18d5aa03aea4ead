/*
 * VIP buddy reply of 12 bytes: a user id long followed by an int limitSec, packed and unpacked in
 * that order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespVipBuddy extends MsgBase {
	public static final short type = 0x20DC;
	public static final int size = 12;

	public long userId;				
	public int limitSec;	
	
	public MsgRespVipBuddy(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userId=ris.readLong();
		limitSec=ris.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userId);
		ros.writeInt(limitSec);
		return true;
	}
	
}
