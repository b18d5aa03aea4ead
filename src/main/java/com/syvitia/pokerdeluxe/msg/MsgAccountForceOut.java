/*
 * Header-only message: with a zero-length body, pack and unpack move no fields and the encoded
 * form holds just size and type.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgAccountForceOut extends MsgBase {
    public static final short type = 2121;
    public static final short size = 0;

    public MsgAccountForceOut() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        return true;
    }
}
