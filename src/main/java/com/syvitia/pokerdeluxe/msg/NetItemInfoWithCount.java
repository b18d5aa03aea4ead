/*
 * Extends the item record with a trailing int count: the base 36 bytes are processed first, then
 * itemCount, for 40 bytes in total.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetItemInfoWithCount extends NetItemInfo {
	public static final int size = 40;

	public int itemCount;

	@Override
	public boolean pack(RawDataOutputStream buffer) {
		super.pack(buffer);

		buffer.writeInt(itemCount);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		super.unpack(buffer);

		itemCount = buffer.readInt();
		return true;
	}

}
