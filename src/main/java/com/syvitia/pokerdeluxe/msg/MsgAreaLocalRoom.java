/*
 * Message holding a user id and a fixed 8-byte location buffer, moved as raw bytes without text
 * decoding.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgAreaLocalRoom extends MsgBase {
    public static final short type = 0x2115;
    public static final short size = 16;

    public long userID;
    /**
     * Allocated once at 8 bytes and filled in place by unpack.
     */
    public byte[] szLocation = new byte[8];

    public MsgAreaLocalRoom(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        userID = ris.readLong();
        ris.readBytes(szLocation);
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeLong(userID);
        ros.writeBytes(szLocation);
        return true;
    }
}
