/*
 * Item purchase request of 24 bytes (0x18): a user ID, a 4-byte item type, purchase-method and
 * destination-seat bytes, two pass-through bytes, then an 8-byte coupon ID.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyItem extends MsgBase {
    public static final short type = 0x81B;
    public static final short size = 0x18;

    public long userID;
    public int itemType;
    public byte buyMethod;
    public byte destSeatId;
    public byte[] dummy = new byte[2];
    public long cashCouponId;

    public MsgRequestBuyItem() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(userID);
        output.writeInt(itemType);
        output.writeByte(buyMethod);
        output.writeByte(destSeatId);
        // The two dummy bytes move the offset from 14 to 16, so cashCouponId starts at 16
        // (8+4+1+1+2) and ends at the declared total of 24.
        output.writeBytes(dummy);
        output.writeLong(cashCouponId);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        itemType = input.readInt();
        buyMethod = input.readByte();
        destSeatId = input.readByte();
        input.readBytes(dummy);
        cashCouponId = input.readLong();
        return true;
    }

}
