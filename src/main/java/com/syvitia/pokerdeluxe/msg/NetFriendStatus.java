/*
 * Friend status record made of a user id, a status byte, 3 padding bytes and an embedded 48-byte
 * NetRoomInfo, so 8 + 1 + 3 + 48 = 60 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetFriendStatus {
	public static final short size = 60;	

	public long friendUserId;						//好友ID
	public byte status;								//好友状态
	public byte[] dummy = new byte[3];
	
	public NetRoomInfo roomInfo = new NetRoomInfo();						//房间信息 	

	public boolean pack(RawDataOutputStream buffer) {
		buffer.writeLong(friendUserId);
		buffer.writeByte(status);

		// The padding bytes keep the room block starting at offset 12.
		buffer.writeBytes(dummy);
		roomInfo.pack(buffer);
		return true;
	}
	
	public boolean unpack(RawDataInputStream buffer) {
		friendUserId	= buffer.readLong();
		status 			= buffer.readByte();
		buffer.readBytes(dummy);
		roomInfo.unpack(buffer);
		return true;
	}

}
