/*
 * Fixed 8-byte record of card type and card count, written and read as two ints in the same order
 * by pack and unpack.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetCardInfo {
	/**成员变量大小*/
	public static final short size = 8;
	
	/**卡类型*/
	public int cardType;
	/**卡数量*/
	public int cardCount;
	
	public boolean pack(RawDataOutputStream buffer) {
		buffer.writeInt(cardType);
		buffer.writeInt(cardCount);
		return true;
	}

	public boolean unpack(RawDataInputStream buffer) {
		cardType	=buffer.readInt();
		cardCount	=buffer.readInt();
		return true;
	}
}
