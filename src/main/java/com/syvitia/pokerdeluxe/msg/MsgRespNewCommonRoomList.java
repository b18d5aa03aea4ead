/*
 * Decodes one page of room list data: a user id, an end flag, and a counted run of
 * NetCommonRoomData entries. append merges later pages into one message, and getRoomData filters
 * the merged list.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRespNewCommonRoomList extends MsgBase{
    private static final int size = 50;
    public static final short type = (short)8605;
    public long iggId;
    public boolean bEnd;
    private List<NetCommonRoomData> commonRoomDatas = new ArrayList<>();

    public MsgRespNewCommonRoomList(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        iggId = in.readLong();
        // Only a byte of exactly 1 marks the final page.
        bEnd = in.readByte() == 1;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            NetCommonRoomData commonRoomData = new NetCommonRoomData();
            commonRoomData.unpack(in);
            commonRoomDatas.add(commonRoomData);
        }
        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        return false;
    }

    public void append(MsgRespNewCommonRoomList msgRespNewCommonRoomList) {
        // Adds the other page's rooms after these ones, with no duplicate check. bEnd stays true
        // once any merged page had it.
        commonRoomDatas.addAll(msgRespNewCommonRoomList.commonRoomDatas);
        bEnd = bEnd || msgRespNewCommonRoomList.bEnd;
    }

    public List<NetCommonRoomData> getRoomData(boolean isFast,boolean isNumber5) {
        List<NetCommonRoomData> roomDataList = new ArrayList<>();
        for (NetCommonRoomData data : commonRoomDatas) {
            // For example, isFast true with isNumber5 false keeps rooms with 9 seats and speedType
            // 1. Other seat counts never match.
            if (data.seats == (isNumber5 ? 5:9) && data.speedType == (isFast?1:0)) {
                roomDataList.add(data);
            }
        }
        return roomDataList;
    }
}
