/*
 * Holds the reply to an item purchase as a fixed binary record. The constructor sets type and size
 * and then passes the buffer to fromBytes, and pack and unpack share one field order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespBuyItem extends MsgBase
{
	public static final short type = (short)2082;	//消息号
	/**
	 * Matches the fields below: 8 + 4 + 8 + 4 = 24 bytes.
	 */
	public static final short size = (short)24;   	//消息大小

	public long userId;
	public int  itemType;
	public long cashCouponId;
	public int  cashCouponBalance;

	public MsgRespBuyItem(byte []buf)
	{
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out)
	{
		out.writeLong(userId);
		out.writeInt(itemType);
		out.writeLong(cashCouponId);
		out.writeInt(cashCouponBalance);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream in)
	{
		userId = in.readLong();
		itemType = in.readInt();
		cashCouponId = in.readLong();
		cashCouponBalance = in.readInt();

		return true;
	}

}
