/*
 * Decodes a server update for one seat: user id, seat id, three padding bytes, then the seat's
 * details. pack and unpack use the same order, and seatInfo is created before fromBytes so that
 * unpack can fill it in place.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 位置信息更新
 * <p>方向：发自服务器</p>
 */
public class MsgSeatUpdate extends MsgBase {

	public static final short type = 2009;
	public static final short size = 8+4+32;

	/**
	 * 用户ID
	 */
	public long userID;

	/**
	 * 位置ID
	 */
	public byte seatID;

	/**
	 * Three padding bytes are read and written unchanged so the seat data that follows stays at
	 * its expected offset.
	 */
	public byte _dummy[] = new byte[3];

	/**
	 * 位置信息
	 */
	public NetSeatInfo seatInfo;

	public MsgSeatUpdate(byte buffer[]) {
		super(type, size);
		seatInfo = new NetSeatInfo();
        this.fromBytes(buffer);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeByte(seatID);
		ros.writeBytes(_dummy);
		seatInfo.pack(ros);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		userID = dis.readLong();
		seatID = dis.readByte();
		dis.readBytes(_dummy);
		seatInfo.unpack(dis);
		return true;
	}

}
