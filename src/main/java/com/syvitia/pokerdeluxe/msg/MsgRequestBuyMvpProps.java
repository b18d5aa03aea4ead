/*
 * MVP-prop purchase request of two 4-byte ints, mType then count, both taken from the constructor;
 * unpack reads them in the same order, giving the declared 8 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyMvpProps extends MsgBase {
    public static final short type = 0x20DE;
    public static final short size = 8;

    public int mType;
    public int count;

    public MsgRequestBuyMvpProps(int mType, int count) {
        super(type, size);
        this.mType = mType;
        this.count = count;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        mType = input.readInt();
        count = input.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeInt(mType);
        output.writeInt(count);
        return true;
    }
}
