/*
 * Decodes a fixed 20-byte reply made of an iggid, two room ids and a result.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespPlayWeekWinnerRoomBet extends MsgBase {
    /**
     * 20 bytes is one long (8) plus three ints (12), which unpack reads in that order.
     */
    public static final short size = 20;
    public static final short type = 8587;

    public long iggid;
    public int firstRoomId;
    public int roomid;
    //入场本金或入场卷（单位为入场本金的百分比）
    public int result;

    public MsgRespPlayWeekWinnerRoomBet(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        iggid = ris.readLong();
        firstRoomId = ris.readInt();
        roomid = ris.readInt();
        result = ris.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        return false;
    }
}
