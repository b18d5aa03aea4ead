/*
 * Carries a player's item list as a fixed block: a count, two padding bytes and then always thirty
 * item entries, packed and unpacked in that same order.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for player item list */
public class MsgRespPlayerItemList extends MsgBase {
	public static final short size = 1084;
	public static final short type = 2078;

	/**
	 * Size 1084 minus the 4 bytes of count and padding leaves 1080 bytes, which is 36 for each of
	 * these entries.
	 */
	public static final int ITEM_INFO_SIZE = 30;

	public short   			itemCount;
	public byte[]  			dummy = new byte[2];
	public NetItemInfo[] 	items = new NetItemInfo[ITEM_INFO_SIZE];
	
	public MsgRespPlayerItemList(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeShort(itemCount);
		ros.writeBytes(dummy);
		for(int i = 0; i < items.length; i++) {
			// Null slots are filled with default entries, so all 30 are written and the message
			// keeps its fixed length.
			if(null == items[i]) {
				items[i] = new NetItemInfo();
			}
			items[i].pack(ros);
		}
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		itemCount = ris.readShort();	
		ris.readBytes(dummy);
		for(int i = 0; i < items.length; i ++) {
			// Entries that already exist are reused and overwritten in place; only null slots get
			// a new object.
			if(null == items[i]) {
				items[i] = new NetItemInfo();
			}
			items[i].unpack(ris);
		}
		return true;
	}
}
