/*
 * Decodes a server reply with the player's own week-tournament figures and a list of ranking
 * entries, and lets entries from further replies be merged in through append. unpack reads the
 * fixed header, then exactly count NetScoreRoomRankData records into the list; pack writes no
 * fields. After merging, sortRankDataList orders entries by descending score, so
 * getRankIndexFromRankDataList returns a position counted from 1.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 周赛冠军排行榜
 */
public class MsgRespWeekWinnerRank extends MsgBase {

	public static final short type = 8582;
	public static final short size = 12;

	public long iggid;
	public int firstRoomId;
	public int weekScore;
	public byte bend; // 0:没有结束，1：结束
	public int count;
	/**
	 * append and unpack add to this list and never replace it; clear empties it so the same object
	 * can collect a fresh set of pages.
	 */
	private List<NetScoreRoomRankData> netScoreRoomRankDataList = new ArrayList<NetScoreRoomRankData>();

	public void clear(){
		netScoreRoomRankDataList.clear();
	}

	public boolean isEnd(){
		// Uses >= rather than == because append adds the flags of merged pages, so two finished
		// pages give 2.
		return bend>=1;
	}

	public MsgRespWeekWinnerRank(byte[] buffer) {
		super(type, size);
		this.fromBytes(buffer);
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		iggid = dis.readLong();
		firstRoomId = dis.readInt();
		weekScore = dis.readInt();
		bend = dis.readByte();
		count = dis.readInt();
		for(int i = 0;i<count;i++){
			NetScoreRoomRankData scoreRoomRankData = new NetScoreRoomRankData();
			scoreRoomRankData.unpack(dis);
			netScoreRoomRankDataList.add(scoreRoomRankData);
		}
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		return true;
	}

	public void append(MsgRespWeekWinnerRank msg){
		this.netScoreRoomRankDataList.addAll(msg.getNetScoreRoomRankDataList());
		// Adding rather than assigning keeps the flag raised once any merged page has reported the
		// end.
		this.bend += msg.bend;
	}

	public List<NetScoreRoomRankData> getNetScoreRoomRankDataList() {
		return netScoreRoomRankDataList;
	}

	public NetScoreRoomRankData getNetScoreRoomRankDataByIndex(int index){
		// An index at or past the list size returns NetScoreRoomRankData.empty() instead of
		// throwing, e.g. index 5 on a 3-entry list.
		return index>=netScoreRoomRankDataList.size()?NetScoreRoomRankData.empty():netScoreRoomRankDataList.get(index);
	}

	public int getRankIndexFromRankDataList(long uid){
		for(int i=0;i<netScoreRoomRankDataList.size();i++){
			NetScoreRoomRankData netScoreRoomRankData = netScoreRoomRankDataList.get(i);
			if(netScoreRoomRankData!=null && netScoreRoomRankData.iggid == uid){
				return i + 1;
			}
		}
		// An id found in the list returns its position counted from 1, so the first entry gives 1;
		// an id not found gives 101.
		return 101;
	}

	public void sortRankDataList(){
		Collections.sort(netScoreRoomRankDataList, new Comparator<NetScoreRoomRankData>() {
			@Override
			public int compare(NetScoreRoomRankData lhs, NetScoreRoomRankData rhs) {
				// Subtracting lhs from rhs sorts in descending order: for lhs 30 and rhs 50 the
				// result is 20, so 50 comes first.
				return rhs.score-lhs.score;
			}
		});
	}
}
