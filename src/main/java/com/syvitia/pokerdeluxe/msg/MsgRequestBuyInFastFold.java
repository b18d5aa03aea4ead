/*
 * Fast-fold buy-in request of 9 bytes: an 8-byte coin amount followed by a flag byte.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyInFastFold extends MsgBase {
    public static final short type = 0x216A;
    public static final short size = 0x9;

    public long buyInCoins;
    public byte autoIn;

    public MsgRequestBuyInFastFold(long buyInCoins, boolean autoIn) {
        super(type, size);
        this.buyInCoins = buyInCoins;
        // The boolean becomes 1 for true and 0 for false, so reading back what pack wrote yields
        // only those two values.
        this.autoIn = (byte) (autoIn ? 1 : 0);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.buyInCoins);
        output.writeByte(this.autoIn);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        buyInCoins = input.readLong();
        autoIn = input.readByte();
        return true;
    }
}
