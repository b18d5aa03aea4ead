/*
 * Tournament status notice made of an 8-byte user ID, one status byte and three bytes carried
 * unchanged, which together give the declared 12 bytes (0xc).
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyTournamentStatus extends MsgBase {
    public static final short type = 0x836;
    public static final short size = 0xc;

    public long userID;
    public byte roomStatus;
    public byte[] dummy = new byte[3];

    public MsgNotifyTournamentStatus(byte[] bytes) {
        super(type, size);
        fromBytes(bytes);
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        roomStatus = input.readByte();
        // These three bytes are read only to move past them; nothing here inspects their values.
        input.readBytes(this.dummy);
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        output.writeByte(this.roomStatus);
        output.writeBytes(this.dummy);
        return true;
    }
}
