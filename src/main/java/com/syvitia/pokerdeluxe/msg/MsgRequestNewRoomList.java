/*
 * Builds a request with no body: size is 0, and pack and unpack do nothing, so the type code alone
 * carries the request.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestNewRoomList extends MsgBase {
    public MsgRequestNewRoomList() {
        // type and size are compile-time constants, so they can be used here even though they are
        // declared further down.
        super(type, size);
    }

    public static final short type = 8604;
    public static final short size = 0;

    @Override
    public boolean pack(RawDataOutputStream ros) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        return true;
    }
}
