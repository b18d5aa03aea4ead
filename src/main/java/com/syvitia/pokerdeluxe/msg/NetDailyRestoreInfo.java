/*
 * Fixed 12-byte record of three ints (card type, remaining restore count, restore coin) that pack
 * and unpack process in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetDailyRestoreInfo {
    public static final short size = 12;

    public int cardType;
	public int remainRestoreCount;
	public int restoreCoin;
	
	public boolean pack(RawDataOutputStream buffer) {
        buffer.writeInt(cardType);
		buffer.writeInt(remainRestoreCount);
		buffer.writeInt(restoreCoin);
		
		return true;
	}
	
	public boolean unpack(RawDataInputStream buffer) {
        cardType = buffer.readInt();
		remainRestoreCount = buffer.readInt();
		restoreCoin = buffer.readInt();

		return true;
	}
}
