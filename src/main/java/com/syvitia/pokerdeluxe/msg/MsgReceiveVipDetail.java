/*
 * VIP detail notice carrying one 4-byte int, limitSec, decoded from the given bytes on
 * construction and written back by pack as the same single int.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgReceiveVipDetail extends MsgBase {
    public static final short type = 0x20DD;
    public static final int size = 4;
    public int limitSec;

    public MsgReceiveVipDetail(byte[] bytes) {
        super(type, size);
        fromBytes(bytes);
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        limitSec = input.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeInt(limitSec);
        return true;
    }
}
