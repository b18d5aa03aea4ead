/*
 * Builds an outgoing request that carries a 4-byte room ID followed by an 8-byte ID, 12 bytes in
 * total. Both values are set in the constructor. unpack reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * week winner  rank request
 */

public class MsgRequestWeekWinnerRank extends MsgBase {

    public static final short type = 8581;
    public static final short size = 12;
    public int firstRoomId;
    public long iggid;

    public MsgRequestWeekWinnerRank(int firstRoomId, long iggid) {
        super(type, size);
        this.firstRoomId = firstRoomId;
        this.iggid = iggid;
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        // The int is written before the long. Swapping them would change the byte layout.
        ros.writeInt(firstRoomId);
        ros.writeLong(iggid);
        return true;
    }
}
