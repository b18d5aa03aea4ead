/*
 * Zero-size request identified only by type 0x2168; both pack and unpack return true without
 * reading or writing anything.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestFastFoldRoomInfo extends MsgBase {
    public static final short type = 0x2168;
    public static final short size = 0x0;


    public MsgRequestFastFoldRoomInfo() {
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
