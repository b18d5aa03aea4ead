/*
 * Small-blind notice holding two 8-byte values, a user ID and then the blind amount, for 16 bytes
 * (0x10) in all; pack and unpack use the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifySmallBlind extends MsgBase {
    public static final short type = 0x82B;
    public static final short size = 0x10;
    public long userId;
    public long smallBlind;

    public MsgNotifySmallBlind(byte[] bytes) {
        super(type, size);
        fromBytes(bytes);
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userId = input.readLong();
        smallBlind = input.readLong();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(userId);
        output.writeLong(smallBlind);
        return true;
    }
}
