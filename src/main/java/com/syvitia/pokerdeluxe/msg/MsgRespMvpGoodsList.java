/*
 * Carries one goods record of four shorts, read and written in the same order: idx, clasz, mType,
 * count.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * MVP可购买物品信息
 */
public class MsgRespMvpGoodsList extends MsgBase {

    // 必须指定：8417
    public static final short type = (short) 8417;
    // 总长度
    public static final int size = 8;

    // 索引号
    public short idx;
    // 物品类型
    public short clasz;
    // 属性点类型
    public short mType;
    // 属性点数量
    public short count;

    public MsgRespMvpGoodsList(byte[] dat) {
        super(type, size);
        fromBytes(dat);
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        // Four 2-byte shorts fill the 8-byte size. Each is signed, so values read range from
        // -32768 to 32767.
        idx = in.readShort();
        clasz = in.readShort();
        mType = in.readShort();
        count = in.readShort();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        out.writeShort(idx);
        out.writeShort(clasz);
        out.writeShort(mType);
        out.writeShort(count);
        return true;
    }
}
