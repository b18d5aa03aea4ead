/*
 * VIP level notice whose whole payload is one signed byte; unpack reads it and pack writes it back
 * at the same single position.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgReceiveIggVipLevel extends MsgBase {
    public static final short type = 0x214C;
    public static final int size = 1;

    public byte iggVipLevel;

    public MsgReceiveIggVipLevel(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        iggVipLevel = input.readByte();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeByte(iggVipLevel);
        return true;
    }
}
