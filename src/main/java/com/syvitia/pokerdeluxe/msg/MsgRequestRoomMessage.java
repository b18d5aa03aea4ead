/*
 * Builds a chat request: the sender ID, a 2-byte length, two filler bytes, a destination long and
 * a fixed 128-byte text buffer, 8 + 2 + 2 + 8 + 128 = 148 bytes. setMessage fills the buffer and
 * stores the length that StringUtil returns, so msgLength and message are set together.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * send chat messages
 */
public class MsgRequestRoomMessage extends MsgBase {
	public static final short	type		= 2027;
	public static final short	size		= 148;

	public long					userID;
	public short				msgLength;
	public byte[]				dummy		= new byte[2];
	public long					dest;
	public byte[]				message		= new byte[128];

	public MsgRequestRoomMessage(){
		super(type, size);
	}

	@Override
	public  boolean pack(RawDataOutputStream ros)
	{
		ros.writeLong(userID);
		ros.writeShort(msgLength);
		ros.writeBytes(dummy);
		ros.writeLong(dest);
		// All 128 bytes are written whatever msgLength holds.
		ros.writeBytes(message);
		return true;
	}

	@Override
	public  boolean unpack(RawDataInputStream ris)
	{
		this.userID = ris.readLong();
		this.msgLength = ris.readShort();
		ris.readBytes(this.dummy);
		this.dest = ris.readLong();
		ris.readBytes(this.message);
		return true;
	}

	/**
	 * Encodes msg as wide characters into the fixed 128-byte buffer and stores the returned length
	 * in msgLength.
	 */
	public void setMessage(String msg) {
		int messageLeng = StringUtil.convertStringToWideCharBytes(message, msg);
		// The int returned by StringUtil is narrowed to a short to fit the 2-byte length field.
		msgLength = (short) messageLeng;
	}
}
