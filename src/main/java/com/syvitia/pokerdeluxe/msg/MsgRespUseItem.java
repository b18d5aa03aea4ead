/*
 * Item-use reply: a user id, item id, a success byte and three padding bytes, 8 + 8 + 1 + 3 = 20
 * bytes, with the fields kept private behind two accessors.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for using item */
public class MsgRespUseItem extends MsgBase {
	public final static short type = 2105;
	public final static short size = 20;

	private long 	userID;
	private long	itemID;
	private byte	isSuccess;
	private byte	dummy[] = new byte[3];
	
	public MsgRespUseItem(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeLong(itemID);
		ros.writeByte(isSuccess);
		ros.writeBytes(dummy);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID 		= ris.readLong();
		itemID 		= ris.readLong();
		isSuccess 	= ris.readByte();
		ris.readBytes(dummy);
		return true;
	}
	
	/**
	 * Only the exact value 1 counts as success; 0, 2 or any other byte gives false.
	 */
	public boolean isSuccess(){
		return 1 == isSuccess;
	}
	
	public long getItemId() {
		return itemID;
	}
}
