/*
 * Decodes a server reply with week-tournament data for each room group: a countdown, then count
 * records. Each record holds a week score, the coin and gold rank awards, and three top-player
 * entries. Records are stored in a map keyed by firstRoomId, so a later record with the same id
 * replaces an earlier one. getAwardByFirstRoomId reads awards from that map, and pack writes no
 * fields.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * 周赛房间信息
 */
public class MsgRespWeekWinnerRoomInfo extends MsgBase {

	public static final short type = 8580;
	public static final short size = 10;

	public int limitSec;   //周赛倒计时
	public int count;

	private Map<Integer,NetWeekScoreRoomInfo> netWeekScoreRoomInfoMap = new HashMap<>();

	public MsgRespWeekWinnerRoomInfo(byte[] buffer) {
		super(type, size);
		this.fromBytes(buffer);
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		limitSec = dis.readInt();
		count = dis.readInt();
		for(int i=0;i<count;i++){
			NetWeekScoreRoomInfo weekScoreRoomInfo = new NetWeekScoreRoomInfo();
			weekScoreRoomInfo.unpack(dis);
			netWeekScoreRoomInfoMap.put(weekScoreRoomInfo.firstRoomId, weekScoreRoomInfo);
		}
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		return true;
	}

	class NetWeekScoreRoomInfo {
		int firstRoomId;
		int weekscore;
		long rankAwardCoins;   //周赛排名奖励金币
		int rankAwardGold;     //周赛排名奖励黄金
		/**
		 * Exactly three entries are read for each record whatever their content, because the array
		 * length fixes the wire layout.
		 */
		Top3WeekRankInfo[] top3WeekRankInfos = new Top3WeekRankInfo[3];

		public void unpack(RawDataInputStream dis){
			firstRoomId   = dis.readInt();
			weekscore   = dis.readInt();
			rankAwardCoins = dis.readLong();
			rankAwardGold = dis.readInt();
			for(int i=0;i<top3WeekRankInfos.length;i++){
				top3WeekRankInfos[i] = new Top3WeekRankInfo();
				top3WeekRankInfos[i].unpack(dis);
			}
		}
	}

	public static final int NUMBER_OF_TOP3_WEEKR_ANK_INFO = 3;

	class Top3WeekRankInfo {
		long iggid;
		int score;
		/**
		 * The nickname takes a fixed 32 bytes on the wire, and readBytes fills the whole array.
		 */
		byte[] nickname = new byte[32];

		public void unpack(RawDataInputStream dis){
			iggid   = dis.readLong();
			score   = dis.readInt();
			dis.readBytes(nickname);
		}
	}

	public long getAwardByFirstRoomId(int coinsType,int firstRoomId){
		NetWeekScoreRoomInfo weekScoreRoomInfo = netWeekScoreRoomInfoMap.get(firstRoomId);
		if(weekScoreRoomInfo!=null){
			// coinsType 1 selects the int gold award widened to long, and any other value returns
			// the long coin award; an unknown firstRoomId gives 0.
			return coinsType==1?weekScoreRoomInfo.rankAwardGold:weekScoreRoomInfo.rankAwardCoins;
		}
		return 0;
	}
}
