/*
 * Decodes the server's version number and a timestamp split into year, month, day, hour, minute
 * and second, followed by one reserved byte. pack and unpack use the same field order: 4 + 2 + 5×1
 * + 1 = 12 bytes, matching size.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 方向：发自服务器
 * <p>
 * 服务器版本号
 */
public class MsgServerVersion extends MsgBase {
	
	/**
	 * 消息协议号
	 */
	public static final short	type	= 2086;
	
	/**
	 * 数据包大小
	 */
	public static final short	size	= 4 + 2 + 6;
	
	/**
	 * 后端版本号
	 */
	public int					versionID;
	
	/**
	 * 保留位
	 */
	public byte					_dummy;
	
	/**
	 * year takes two bytes; the other time parts are single signed bytes, which hold values up to
	 * 127.
	 */
	public short				year;
	public byte					month;
	public byte					day;
	public byte					hour;
	public byte					minute;
	public byte					second;
	
	public MsgServerVersion(byte buffer[]) {
		super(type, size);
        this.fromBytes(buffer);
	}
	
	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeInt(versionID);
		ros.writeShort(year);
		ros.writeByte(month);
		ros.writeByte(day);
		ros.writeByte(hour);
		ros.writeByte(minute);
		ros.writeByte(second);
		ros.writeByte(_dummy);
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream dis) {
		
		versionID = dis.readInt();
		year = dis.readShort();
		month = dis.readByte();
		day = dis.readByte();
		hour = dis.readByte();
		minute = dis.readByte();
		second = dis.readByte();
		_dummy = dis.readByte();
		
		return true;
	}
}
