/*
 * Shootout rank notice made of a user ID, a one-byte rank and two bytes kept as they are, decoded
 * in the constructor through the inherited fromBytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyShootoutRank extends MsgBase {
    public static final short type = 0x808;
    public static final short size = 0xc;

    public long userID;
    public byte shootoutRank;
    public byte[] _dummy = new byte[2];

    public MsgNotifyShootoutRank(byte[] bytes) {
        super(type, size);
        fromBytes(bytes);
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        // A single signed byte, so a rank above 127 would read back negative.
        shootoutRank = input.readByte();
        input.readBytes(_dummy);
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(userID);
        output.writeByte(shootoutRank);
        output.writeBytes(_dummy);
        return true;
    }
}
