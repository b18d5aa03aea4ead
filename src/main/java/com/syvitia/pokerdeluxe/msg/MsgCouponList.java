/*
 * Decodes an item list: a short count, two bytes held in dummy, then that many records, each read
 * by NetItemInfoWithCount.unpack and appended to items.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己使用的货币列表
 */
public class MsgCouponList extends MsgBase {

	public short itemCount = 0;
	public byte[] dummy = new byte[2];
	public List<NetItemInfoWithCount> items = new ArrayList<NetItemInfoWithCount>();

	final static public short type = 8200;
	final static public short size = 0xc;

	public MsgCouponList(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		itemCount = ris.readShort();
		ris.readBytes(dummy);
		// A zero or negative count leaves items empty; unpack appends to items and does not clear
		// it first.
		for (int i = 0; i < itemCount; i++) {
			NetItemInfoWithCount item = new NetItemInfoWithCount();
			item.unpack(ris);
			items.add(item);
		}
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		return true;
	}
}
