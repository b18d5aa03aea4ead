/*
 * Message with a long amount and an int time; pack writes the fields in the same order unpack
 * reads them.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgBankrupt extends MsgBase {

    /**
     * Body length, not counting the 4-byte header that MsgBase adds.
     */
    public final static short size = 4 * 3;
    public final static short type = 0x832;

    public long protectiveMoney;// 低保金币
    public int time;

    public MsgBankrupt(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeLong(protectiveMoney);
        ros.writeInt(time);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        protectiveMoney = ris.readLong();
        time = ris.readInt();
        return true;
    }
}
