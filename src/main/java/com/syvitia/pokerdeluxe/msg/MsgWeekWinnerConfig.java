/*
 * Decodes a week-tournament configuration: a first room id, a gold fee, a coin fee, then a
 * count-prefixed run of ring-level entries. Each entry is unpacked by WeekWinnerRingLevelConfig
 * and appended to a list. update merges another message's entries into this list, and a static
 * check tells whether a room id is one of six first-room ids. pack writes nothing.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgWeekWinnerConfig extends MsgBase {
	public static final short type = 8578;
	public static final short size = 49;
    public static final int SILVER_CHIPS_FIRST_ROOM_ID   = 1074000;
    public static final int GOLD_CHIPS_FIRST_ROOM_ID   = 1076000;
    public static final int DIAMOND_CHIPS_FIRST_ROOM_ID   = 1078000;
    public static final int BRONZE_CHIPS_FIRST_ROOM_ID	= 1070000;
    public static final int BRONZE_FIRST_ROOM_ID	= 1090000;
    public static final int DIAMOND_FIRST_ROOM_ID	= 1098000;

	private List<WeekWinnerRingLevelConfig> mRingLevelInfoList = new ArrayList<WeekWinnerRingLevelConfig>();

    public int  firstRoomId;		  // 周赛的最小房间的房间 ID
    public int  goldFee;
    public long coinsFee;
    public byte mCount;				  // 戒指级别数量
    
    /**
     * Matches exact ids only; for example 1074000 returns true, while 1074001 returns false.
     */
    public static boolean isWeekTournamentRoomId(int roomId) {
        boolean result = false;
        switch (roomId) {
            case SILVER_CHIPS_FIRST_ROOM_ID:
            case GOLD_CHIPS_FIRST_ROOM_ID:
            case DIAMOND_CHIPS_FIRST_ROOM_ID:
            case BRONZE_CHIPS_FIRST_ROOM_ID:
            case BRONZE_FIRST_ROOM_ID:
            case DIAMOND_FIRST_ROOM_ID:
                result = true;
        }

        return result;
    }

 	public MsgWeekWinnerConfig(byte[] bData) {
		super(type, size);
		fromBytes(bData);
	}

	@Override
	public boolean unpack(RawDataInputStream buffer) {
		firstRoomId = buffer.readInt();
		goldFee = buffer.readInt();
		coinsFee = buffer.readLong();
		// The count is a signed byte, so a value above 127 reads as negative and the loop below
		// adds no entries.
		mCount = buffer.readByte();
		
		for (int i = 0; i < mCount; i++) {	
			WeekWinnerRingLevelConfig ringLevelInfo = new WeekWinnerRingLevelConfig();
			ringLevelInfo.unpack(buffer);
			mRingLevelInfoList.add(ringLevelInfo);
		}
		
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream buffer) {
		return true;
	}
	
	/**
	 * Appends rather than replaces, so entries from several messages accumulate, and passing the
	 * same message twice duplicates its entries.
	 */
	public void update(MsgWeekWinnerConfig msg) {
		mRingLevelInfoList.addAll(msg.getWeekWinnerRingLevelConfigList());
	}
	
	public List<WeekWinnerRingLevelConfig> getWeekWinnerRingLevelConfigList() {
		return mRingLevelInfoList;
	}
}
