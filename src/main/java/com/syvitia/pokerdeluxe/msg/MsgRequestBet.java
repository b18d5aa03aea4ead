/*
 * Bet request of 20 bytes (0x14): a user ID, a seat byte, three pass-through bytes and an 8-byte
 * bet amount. The caller sets the fields after the no-argument constructor.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBet extends MsgBase {
    public static final short type = 0x7DB;
    public static final short size = 0x14;

    public long userID;
    public byte seatID;
    public byte[] _dummy = new byte[3];
    public long bet;

    public MsgRequestBet() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        output.writeByte(this.seatID);
        // These three bytes put bet at offset 12 (8+1+3).
        output.writeBytes(this._dummy);
        output.writeLong(this.bet);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        seatID = input.readByte();
        input.readBytes(this._dummy);
        bet = input.readLong();
        return true;
    }
}
