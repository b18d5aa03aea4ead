/*
 * Builds a request that carries one user ID, passed to the constructor and sent or read as an
 * 8-byte long.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestUserDetail extends MsgBase {
    public static final short type = 2180;
    public static final short size = 8;

    public long userId;

    public MsgRequestUserDetail(long userId) {
        super(type, size);
        this.userId = userId;
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        userId = ris.readLong();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeLong(userId);
        return true;
    }
}
