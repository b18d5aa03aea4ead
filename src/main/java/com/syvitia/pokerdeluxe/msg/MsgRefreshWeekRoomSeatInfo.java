/*
 * Message with no payload: its size is zero and neither pack nor unpack touches any bytes, so only
 * type 0x2198 identifies it.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRefreshWeekRoomSeatInfo extends MsgBase {
    public static final short type = 0x2198;
    public static final short size = 0x0;

    public MsgRefreshWeekRoomSeatInfo() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        return true;
    }
}
