/*
 * Request with no payload: pack writes nothing and returns true, while unpack reads nothing and
 * returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBzbPushInfo extends MsgBase {
    public static final short type = 0x216F;
    public static final short size = 0x0;

    public MsgRequestBzbPushInfo() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        return true;
    }
}
