/*
 * Builds an outgoing request that carries one 4-byte room ID, set in the constructor. pack writes
 * that ID, and unpack reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestJoinWeekWinnerRoom  extends MsgBase {

    public static final short type = 8586;
    public static final short size = 4;

    /**
     * No setter exists, so this value can be given only through the constructor.
     */
    private int firstRoomId;

    public MsgRequestJoinWeekWinnerRoom(int firstRoomId) {
        super(type, size);
        this.firstRoomId = firstRoomId;
    }


    @Override
    public boolean unpack(RawDataInputStream ris) {
        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeInt(firstRoomId);
        return true;
    }
}
