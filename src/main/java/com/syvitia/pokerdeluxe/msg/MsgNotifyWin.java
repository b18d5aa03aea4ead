/*
 * Win notice of 20 bytes (0x14): a user ID, a pool ID byte, a short, one spare byte and an 8-byte
 * bonus, with pack mirroring unpack field for field.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyWin extends MsgBase {
    public static final short type = 0x7E0;
    public static final short size = 0x14;
    public long userID;
    public byte poolID;
    public short seatIDs;
    public byte _dummy;
    public long bonus;

    public MsgNotifyWin(byte[] bytes) {
        super(type, size);
        fromBytes(bytes);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        output.writeByte(this.poolID);
        output.writeShort(this.seatIDs);
        // The spare byte keeps bonus at offset 12 (8+1+2+1); it is written back with whatever
        // unpack stored.
        output.writeByte(this._dummy);
        output.writeLong(this.bonus);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        poolID = input.readByte();
        seatIDs = input.readShort();
        _dummy = input.readByte();
        bonus = input.readLong();
        return true;
    }
}
