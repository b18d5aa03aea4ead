/*
 * Holds a response that is filled from raw bytes handed to the inherited fromBytes in the
 * constructor. unpack reads a result byte, a filler byte and three longs (user ID, request ID,
 * generated chips), 1 + 1 + 8 × 3 = 26 bytes. pack writes them in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespAcceptFreeChips extends MsgBase {
	public static final short type	= 2049;
	public static final short size	= 26;

	public byte					result;
	public byte					dummy;
	public long					userID;
	public long					requestID;
	public long					generatedChips;

	public MsgRespAcceptFreeChips(byte[] b){
		super(type, size);
		fromBytes(b);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		result = ris.readByte();
		// The filler byte is read so that userID starts at offset 2.
		dummy = ris.readByte();
		userID = ris.readLong();
		requestID = ris.readLong();
		generatedChips = ris.readLong();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {

		ros.writeByte(result);
		ros.writeByte(dummy);
		ros.writeLong(userID);
		ros.writeLong(requestID);
		ros.writeLong(generatedChips);
		return true;
	}
}
