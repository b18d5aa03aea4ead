/*
 * Holds a response built from raw bytes passed to fromBytes in the constructor. unpack reads a
 * result byte, a 4-byte count and an 8-byte long, 1 + 4 + 8 = 13 bytes with no filler between
 * them. pack writes them in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespBuyCoupon extends MsgBase {
	public static final short type	= 8490;
	public static final short size	= 13;


	public byte		result;
	public int		count;
	public long		integration;

	public MsgRespBuyCoupon(byte[] b){
		super(type, size);
		fromBytes(b);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		result = ris.readByte();
		count = ris.readInt();
		integration = ris.readLong();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {

		ros.writeByte(result);
		ros.writeInt(count);
		ros.writeLong(integration);
		return true;
	}
}
