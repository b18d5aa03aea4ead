/*
 * Decodes one page of sit-and-go room data: a user id, an end flag, and a counted run of
 * NetSitNGoRoomData entries. append merges pages, and getRoomData picks rooms by speed type.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRespNewSitNGoRoomList extends MsgBase{
    private static final int size = 50;
    public static final short type = (short)8606;
    public long iggId;
    public int count;
    public boolean bEnd;
    private List<NetSitNGoRoomData> roomDatas = new ArrayList<>();

    public MsgRespNewSitNGoRoomList(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        iggId = in.readLong();
        // Only a byte equal to 1 marks the last page.
        bEnd = in.readByte() == 1;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            NetSitNGoRoomData commonRoomData = new NetSitNGoRoomData();
            commonRoomData.unpack(in);
            roomDatas.add(commonRoomData);
        }
        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        return false;
    }

    public void append(MsgRespNewSitNGoRoomList msgRespNewSitNGoRoomList) {
        // The other page's rooms go after these ones, and bEnd becomes true once either page had
        // it.
        roomDatas.addAll(msgRespNewSitNGoRoomList.roomDatas);
        bEnd = bEnd || msgRespNewSitNGoRoomList.bEnd;

    }

    public List<NetSitNGoRoomData> getRoomData(boolean isFast) {
        List<NetSitNGoRoomData> roomDataList = new ArrayList<>();
        for (NetSitNGoRoomData data : roomDatas) {
            // isFast true keeps speedType 3 and false keeps speedType 2. Rooms with any other
            // speed type are never returned.
            if (data.speedType == (isFast ? 3:2)) {
                roomDataList.add(data);
            }
        }
        return roomDataList;
    }
}
