/*
 * Declares message type 0x2178 with zero size and an inner record whose field names mirror
 * NetCommonRoomData. pack and unpack return false without touching the buffer.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgexCommonRoomList_Info extends MsgBase {
	public static final short type = (short) 0x2178;
	public static final short size = 0;

	private int count;
	private boolean bend;

	private CNetCommonRoomData[] netCommonRoomData;

	public MsgexCommonRoomList_Info() {
		super(type, size);
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {

		return false;

	}

	@Override
	public boolean pack(RawDataOutputStream buffer) {

		return false;
	}

	/**
	 * The fields are package-private and default to zero.
	 */
	static public class CNetCommonRoomData {
		int firstRoomId = 0;
		int speedType = 0;
		byte seats = 0;
		long smallBlind = 0;
		long minBuyIn = 0;
		long maxBuyIn = 0;
		long needFee = 0;

		CNetCommonRoomData() {
		}
	}
}
