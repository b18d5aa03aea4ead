/*
 * Friend-accept message of 12 bytes (0xC): an 8-byte user ID, a one-byte source seat and three
 * bytes passed through; the no-argument constructor leaves every field for the caller to set
 * before pack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestAcceptFriend extends MsgBase {
    public static final short type = 0x7E4;
    public static final short size = 0xC;

    public long userID;
    public byte sourceSeatID;
    public byte[] dummy = new byte[3];

    public MsgRequestAcceptFriend() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        output.writeByte(this.sourceSeatID);
        output.writeBytes(this.dummy);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        sourceSeatID = input.readByte();
        input.readBytes(this.dummy);
        return true;
    }
}
