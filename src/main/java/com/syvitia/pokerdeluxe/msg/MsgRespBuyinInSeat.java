/*
 * Reads and writes a 12-byte seat record: the user id, a one-byte status, and three padding bytes
 * carried through unchanged.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespBuyinInSeat extends MsgBase {
	public static final short type = (short)2035;
	/**
	 * 8-byte id + 1 status byte + 3 padding bytes = 12.
	 */
	public static final short size = (short)12;

	public long	userID;					/**< 用户id  */
	public byte status;					/**<  1入座 0站起 */
	public byte[] _dummy = new byte[3];

	public MsgRespBuyinInSeat(byte[] buf) {
		super(type, size);	
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out)
	{
		out.writeLong(userID);
		out.writeByte(status);
		out.writeBytes(_dummy);
		
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream in)
	{
		userID = in.readLong();
		status = in.readByte();
		// readBytes fills the existing three-byte array, so its length fixes how many padding
		// bytes are consumed.
		in.readBytes(_dummy);

		return true;
	}
}
