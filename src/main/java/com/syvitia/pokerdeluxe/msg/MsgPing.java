/*
 * Ping message of two 4-byte ints, an ID then a timestamp; the no-argument constructor leaves both
 * at zero, so the caller assigns them before packing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgPing extends MsgBase {
    public static final short type = 0x434;
    public static final short size = 8;

    public int id;
    public int timestamp;

    public MsgPing() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeInt(id);
        output.writeInt(timestamp);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        id = input.readInt();
        timestamp = input.readInt();
        return true;
    }
}
