/*
 * Decodes a count byte followed by that many WeekWinnerUserRingLevelInfo entries into an array
 * sized to the count; pack writes nothing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgWeekWinnerInfo extends MsgBase {
	public static final short type = 8596;
	public static final short size = 49;
	
	public byte mCount;
	public WeekWinnerUserRingLevelInfo[] mRingLevelInfo;
	
	public MsgWeekWinnerInfo(byte[] bData) {
		super(type, size);
		fromBytes(bData);
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		mCount = buffer.readByte();
		
		// The array is reallocated on each unpack, so entries from an earlier call are discarded.
		mRingLevelInfo = new WeekWinnerUserRingLevelInfo[mCount];
		
		for (int i = 0; i < mCount; i++) {
			mRingLevelInfo[i] = new WeekWinnerUserRingLevelInfo();
			mRingLevelInfo[i].unpack(buffer);
		}
		
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream buffer) {
		return true;
	}

}
