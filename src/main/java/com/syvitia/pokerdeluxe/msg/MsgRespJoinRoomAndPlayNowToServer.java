/*
 * Decodes a join result: a long user id and three ints, 8 + 4 + 4 + 4 = 20 bytes, which matches
 * size. pack writes nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespJoinRoomAndPlayNowToServer extends MsgBase {
	public static final short type = (short)8608;
	public static final short size = (short)20;

	public long iggid;//用户ID
	public int roomType;
	public int roomId;
	public int ret;//1成功 2房间已满员 3异常情况
	
	public MsgRespJoinRoomAndPlayNowToServer(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		return false;
	}

	@Override
	public boolean unpack(RawDataInputStream in) {
		iggid=in.readLong();
		roomType=in.readInt();
		roomId=in.readInt();
		ret=in.readInt();
		return true;
	}


}
