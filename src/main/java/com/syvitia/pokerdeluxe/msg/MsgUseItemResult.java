/*
 * Decodes a fixed 12-byte item-use reply into an item id and a score, read as one long followed by
 * one int.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgUseItemResult extends MsgBase{
	//message type
	public static final short type = (short)0x20F6;
	//message size, fixed length
	public static final short size = 12;
	
	public long itemId;
	public int score;

	public MsgUseItemResult(byte[] data) {
		super(type,size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		// Reads in the same order pack writes: 8 bytes for itemId plus 4 for score gives the
		// declared size of 12.
		itemId = buffer.readLong();
		score = buffer.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream buffer) {
		buffer.writeLong(itemId);
		buffer.writeInt(score);
		return false;
	}

}
