/*
 * Decodes hall of fame history. After a room id and a user id, unpack reads three times-rank
 * entries and ten score-rank entries into two lists, which the getters expose and isMember
 * searches. Invalid times entries become placeholders, while blank score entries are dropped.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRespHallOfFameHistory extends MsgBase {
    public static final int NUMBER_OF_TIMES_RANK = 3;
    public static final int NUMBER_OF_SCORE_RANK = 10;
    public static final short type = (short)8585;
    public static final short size = (short)596;

    public int firstRoomId;
    public long iggid;
    private List<NetTimesFameBaseInfo> netTimesFameInfoList = new ArrayList<>();
    private List<NetScoreRoomRankData> netScoreRoomRankDataList = new ArrayList<>();

    public MsgRespHallOfFameHistory(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        firstRoomId = in.readInt();
        iggid = in.readLong();
        for (int i=0;i<NUMBER_OF_TIMES_RANK;i++){
            NetTimesFameBaseInfo netTimesFameInfo = new NetTimesFameBaseInfo();
            netTimesFameInfo.unpack(in);
            // A failing entry is swapped for a placeholder, so each unpack adds exactly three
            // entries and indexes 0 to 2 keep their slots.
            if (!netTimesFameInfo.checkAvalid()){
                netTimesFameInfo = NetTimesFameBaseInfo.empty();
            }
            netTimesFameInfoList.add(netTimesFameInfo);
        }
        for (int i=0;i<NUMBER_OF_SCORE_RANK;i++) {
            NetScoreRoomRankData netScoreRoomRankData = new NetScoreRoomRankData();
            netScoreRoomRankData.unpack(in);
            // Keeps only entries with iggid above zero, so the list holds zero to ten entries and
            // its indexes need not match wire positions.
            if (netScoreRoomRankData.iggid > 0) {
                netScoreRoomRankDataList.add(netScoreRoomRankData);
            }
        }
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        return true;
    }

    /**
     * Returns the live list, so changes made by callers show up here.
     */
    public List<NetTimesFameBaseInfo> getNetTimesFameInfoList() {
        return netTimesFameInfoList;
    }

    public List<NetScoreRoomRankData> getNetScoreRoomRankDataList() {
        return netScoreRoomRankDataList;
    }

    /**
     * An index past the end yields NetTimesFameInfo.empty(0) instead of throwing. A negative index
     * still reaches get and throws IndexOutOfBoundsException.
     */
    public NetTimesFameBaseInfo getNetTimesFameInfoByIndex(int index){
        return index < netTimesFameInfoList.size() ? netTimesFameInfoList.get(index) : NetTimesFameInfo.empty(0);
    }

    /**
     * 判断指定用户是否在次数榜或积分榜中
     */
    public boolean isMember(long iggid){
        // Searches the times list first, then the score list, and returns true on the first iggid
        // match.
        for (NetTimesFameBaseInfo netTimesFameBaseInfo : netTimesFameInfoList) {
            if (netTimesFameBaseInfo.iggid == iggid){
                return true;
            }
        }
        for (NetScoreRoomRankData netScoreRoomRankData : netScoreRoomRankDataList) {
            if (netScoreRoomRankData.iggid == iggid){
                return true;
            }
        }
        return false;
    }
}
