/*
 * The constructor decodes nothing, so unpack must run before the fields hold data. It reads the
 * same long-then-three-ints layout as MsgRespJoinRoomAndPlayNowToServer and shares its type 8608.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespNewJoinRoom extends MsgBase{
	public final static short size = 12;
	public final static short type = 8608;
	public MsgRespNewJoinRoom() {
		super(type, size);
	}
	public long iggId; //附加字段
	public int roomType;//房间类型 1普通 2竞速
	public int roomId;
	public int ret;       //1成功  2房间已满员  3 异常情况

	@Override
	public boolean pack(RawDataOutputStream out) {
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream in) {
		iggId = in.readLong();
		roomType = in.readInt();
		roomId = in.readInt();
		ret = in.readInt();
		return true;
	}

}
