/*
 * Emotion post carrying an 8-byte user ID, a 2-byte emotion code and two unchanged bytes, 12 bytes
 * (0xc) in all.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgPostEmotion extends MsgBase {
    public static final short type = 0x802;
    public static final short size = 0xc;

    public long userID;
    public short emot;
    public byte[] dummy = new byte[2];

    /**
     * All fields start at zero and the dummy bytes stay zero unless set, so the caller fills
     * userID and emot before pack.
     */
    public MsgPostEmotion() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        output.writeShort(this.emot);
        output.writeBytes(this.dummy);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        emot = input.readShort();
        input.readBytes(this.dummy);
        return true;
    }
}
