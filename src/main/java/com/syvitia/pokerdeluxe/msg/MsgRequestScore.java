/*
 * Builds a request that carries one user ID, given to the constructor and packed or unpacked as a
 * single 8-byte long.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * request user score
 */
public class MsgRequestScore extends MsgBase {
    public static final short type = 8435;
    public static final short size = 8;

    public long userId;

    public MsgRequestScore(long userId) {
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
