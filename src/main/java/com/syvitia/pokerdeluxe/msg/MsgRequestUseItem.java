/*
 * Builds an item-use request made of two 8-byte longs, the user ID first and then the item ID, 16
 * bytes in all, in the same order for pack and unpack.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * use item messages
 */
public class MsgRequestUseItem extends MsgBase {
	public static final short type	= 2104;
	public static final short size	= 16;

	public long	userID;
	public long	itemID;

	public MsgRequestUseItem(){
		super(type, size);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeLong(itemID);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		itemID = ris.readLong();
		return true;
	}
}
