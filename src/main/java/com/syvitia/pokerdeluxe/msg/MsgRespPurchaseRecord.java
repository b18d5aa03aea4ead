/*
 * Holds a purchase record of three ints, count, mType and timeStamp, 12 bytes in all, which pack
 * writes in the same order unpack reads them.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespPurchaseRecord extends MsgBase {
	public static final short type = 0x20E9;
	public static final int size = 12;

	public int count;				
	public int mType;				
	public int timeStamp;	
	
	public MsgRespPurchaseRecord(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		count=ris.readInt();
		mType=ris.readInt();
		timeStamp=ris.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeInt(count);
		ros.writeInt(mType);
		ros.writeInt(timeStamp);
		return true;
	}
	
}
