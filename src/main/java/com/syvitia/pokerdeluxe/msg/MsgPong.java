/*
 * Pong with the same layout as the ping, two ints (ID then timestamp), decoded from the given
 * bytes in the constructor; its fields are package-private, so only code in this package can read
 * them.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgPong extends MsgBase {
    public static final short type = 0x435;
    public static final short size = 8;
    int id;
    int timestamp;

    public MsgPong(byte[] data) {
        super(type, size);
        this.fromBytes(data);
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
