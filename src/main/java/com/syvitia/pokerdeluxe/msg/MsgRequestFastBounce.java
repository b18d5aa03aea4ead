/*
 * Zero-size request identified only by its type; pack and unpack both return true without touching
 * the stream.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestFastBounce extends MsgBase {
    public static final short type = 0x216D;
    public static final short size = 0x0;


    public MsgRequestFastBounce() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {

        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {

        return true;
    }
}
