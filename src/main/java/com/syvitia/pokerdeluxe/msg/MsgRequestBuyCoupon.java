/*
 * Coupon purchase request whose only field is a 4-byte count, given to the constructor and written
 * as one int; unpack reads it back the same way.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyCoupon extends MsgBase {
    public static final short type = 0x2129;
    public static final short size = 4;

    public int count;

    public MsgRequestBuyCoupon(int count) {
        super(type, size);
        this.count=count;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        count=input.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeInt(this.count);
        return true;
    }
}
