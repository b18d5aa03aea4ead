/*
 * Tells the server that a gift animation has ended by packing userID, takerID and itemType: 8+8+4
 * = 20 bytes, matching size.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 通知服务器用户赠与礼物动画结束
 */
public class MsgSendGiftEnd extends MsgBase {
	
	public static final short type = 2114;
	public static final short size = 20;
	
	public long userID;
	public long takerID;
	public int itemType;
	
	public MsgSendGiftEnd() {
		super(type, size);
	}
	
	@Override
	public boolean pack(RawDataOutputStream dos) {
		
		dos.writeLong(userID);
		dos.writeLong(takerID);
		dos.writeInt(itemType);
		
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream dis) {
		userID = dis.readLong();
		takerID = dis.readLong();
		itemType = dis.readInt();
		return true;
	}
}
