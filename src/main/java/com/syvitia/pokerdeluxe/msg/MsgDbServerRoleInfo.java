/*
 * Holds a role record of two user ids, coin and cash amounts, flag bytes, a level and two int
 * times, packed and unpacked in the same field order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 角色信息
 */
public class MsgDbServerRoleInfo extends MsgBase {

	public long srcUserId;
	public long objUserId;
	public long coins;
	public int cash;
	public byte isFan; // 是否是PokerFan
	public byte isGm;
	public byte level = 0;
	/**
	 * This byte is read and written right after level, so mutetime sits at a fixed offset behind
	 * it.
	 */
	public byte _dummy;
	public int mutetime = 0;
	public int logoutTime = 0;

	final static public short type = 0x03ef;
	final static public short size = 0x28;

	public MsgDbServerRoleInfo(byte buf[]) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// The 8+8+8+4+1+1+1+1+4+4 = 40 bytes written match size 0x28.
		ros.writeLong(srcUserId);
		ros.writeLong(objUserId);
		ros.writeLong(coins);
		ros.writeInt(cash);
		ros.writeByte(isFan);
		ros.writeByte(isGm);
		ros.writeByte(level);
		ros.writeByte(_dummy);
		ros.writeInt(mutetime);
		ros.writeInt(logoutTime);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		srcUserId = ris.readLong();
		objUserId = ris.readLong();
		coins = ris.readLong();
		cash = ris.readInt();
		isFan = ris.readByte();
		isGm = ris.readByte();
		level = ris.readByte();
		_dummy = ris.readByte();
		mutetime = ris.readInt();
		logoutTime = ris.readInt();
		return true;
	}

}
