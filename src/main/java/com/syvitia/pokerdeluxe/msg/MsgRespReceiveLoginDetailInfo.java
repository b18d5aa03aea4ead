/*
 * Reply holding one long (conins) and two shorts, 8 + 2 + 2 bytes for a 12-byte body, with pack
 * mirroring unpack field for field.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespReceiveLoginDetailInfo extends MsgBase {
	public final static int type = 0x20EE;
	public final static int size = 12;

	public long conins;
	public short 		mType;	//1为非会员需要弹出会员对话框,2为会员弹出添加筹码对话框
	public short 		limitCount;
	
	public MsgRespReceiveLoginDetailInfo(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		conins = ris.readLong();
		mType=ris.readShort();
		limitCount=ris.readShort();		
		return true;
		
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(conins);
		ros.writeShort(mType);
		ros.writeShort(limitCount);			
		return true;
	}
}
