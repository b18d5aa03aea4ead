/*
 * Seat buy-in request of two longs, a user ID then the buy-in amount, 16 bytes (0x10) in all; the
 * caller sets both fields after the no-argument constructor.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyinInSeat extends MsgBase {
    public static final short type = 0x7F2;
    public static final short size = 0x10;

    public long userID;
    public long buyIn;

    public MsgRequestBuyinInSeat() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        output.writeLong(this.buyIn);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        buyIn = input.readLong();
        return true;
    }
}
