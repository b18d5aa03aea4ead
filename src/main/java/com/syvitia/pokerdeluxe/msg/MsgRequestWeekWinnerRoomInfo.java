/*
 * Builds an outgoing request with no body: pack writes nothing and returns true, while unpack
 * reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * week winner room info request
 */

public class MsgRequestWeekWinnerRoomInfo extends MsgBase {

    public static final short type = 8579;
    public static final short size = 0;



    public MsgRequestWeekWinnerRoomInfo() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        return true;
    }
}
