/*
 * Login gift reply of 68 bytes: a user id, result and choice bytes, two padding bytes, six pot
 * values and a bonus, with pack and unpack keeping one order.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for receiving login gift */
public class MsgRespReceiveLoginGift extends MsgBase {
	public static final short size 	= 68;
	public static final short type 	= 2108;

	public long 	userID;
	public byte 	result;
	public byte 	choice;
	/**
	 * After 8 + 1 + 1 bytes, these two padding bytes put the pots at offset 12, and reading them
	 * keeps every later field in place.
	 */
	public byte 	_dummy[] 	= new byte[2];
	/**
	 * Six longs take 48 bytes, so 12 + 48 + 8 for bonus gives the 68 of size.
	 */
	public long		pots[] 		= new long[6];
	public long 	bonus;
	
	public MsgRespReceiveLoginGift(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeByte(result);
		ros.writeByte(choice);
		ros.writeBytes(_dummy);
		ros.writeLongs(pots);
		ros.writeLong(bonus);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID		= ris.readLong();
		result 		= ris.readByte();
		choice		= ris.readByte();
		ris.readBytes(_dummy);
		ris.readLongs(pots);
		bonus		= ris.readLong();
		
		return true;
	}
}
