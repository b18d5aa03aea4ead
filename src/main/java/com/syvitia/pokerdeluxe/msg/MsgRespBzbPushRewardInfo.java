/*
 * Decodes a list of game types: a count byte followed by that many bytes. pack writes nothing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespBzbPushRewardInfo extends MsgBase {
	public static final short type = (short)8561;
	public static final short size = (short)4;

	public byte count;
	public byte[] gameType;
	
	public MsgRespBzbPushRewardInfo(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		return false;
	}

	@Override
	public boolean unpack(RawDataInputStream in) {
		count=in.readByte();
		// count is a signed byte, so only 0 to 127 allocate. A negative value makes new
		// byte[count] throw NegativeArraySizeException.
		gameType=new byte[count];
		in.readBytes(gameType);
		return true;
	}
	
}
