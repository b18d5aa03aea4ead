/*
 * Builds a request that carries only a user ID, set in the constructor. pack writes it as one
 * 8-byte long, and unpack reads that long back.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestOnlineChestReward extends MsgBase {

    public static final short type = 2116;
    public static final short size = 8;

    public MsgRequestOnlineChestReward(long userId) {
        super(type, size);
        this.userId = userId;
    }

    /**
     * The field is declared after the constructor, but Java allows this.
     */
    public long userId;

    @Override
    public boolean unpack(RawDataInputStream ris) {
        userId= ris.readLong();

        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeLong(userId);

        return true;
    }
}
