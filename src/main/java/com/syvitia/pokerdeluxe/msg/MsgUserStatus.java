package com.syvitia.pokerdeluxe.msg;

/*
 * struct MsgUserStatus
 * {
 * 	long userId;
 * 	int8_t status;
 * 	int8_t reason;
 * 	int8_t reserve[2];
 * 	int32_t roomId;
 * };
 */
public class MsgUserStatus extends MsgBase {

	//message type
	public static final short type = (short)0x080A;
	//message size, fixed length
	public static final short size = 16;
	
	public long userID;		//the user
	public byte status;		//the user status, 0 means in lobby
	public byte reason;		//the reason for the status changed
	/**
	 * Two padding bytes keep roomID at offset 12: 8+1+1+2+4 = 16 bytes, the declared size.
	 */
	public byte[] _dummy=new byte[2];
	public int roomID;		//the room id
	
	public MsgUserStatus(byte[] bData) {
		super(type, size);
		fromBytes(bData);
	}
	
	@Override
	public boolean pack(RawDataOutputStream buffer) {
		buffer.writeLong(userID);
		buffer.writeByte(status);
		buffer.writeByte(reason);
		buffer.writeBytes(_dummy);
		buffer.writeInt(roomID);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		userID	=buffer.readLong();
		status	=buffer.readByte();
		reason	=buffer.readByte();
		buffer.readBytes(_dummy);
		roomID	=buffer.readInt();
		return true;
	}
	
	/**
	 * Only status 0 counts as in the lobby. Every other value, including negative bytes, returns
	 * false.
	 */
	public boolean isAtLobby() {
		return 0 == status;
	}
}
