/*
 * Carries one 4-byte int, capType, which pack writes and unpack reads with no checking or mapping
 * of its value.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * MVP基础信息
 */
public class MsgRespMvp extends MsgBase {

    // 必须指定
    public static final short type = (short) 2162;
    // 总长度
    public static final short size = (short) 4;

    // mvp类型-1:无, 0:mvp，1为cap
    public int capType;

    public MsgRespMvp(byte[] dat) {
        super(type, size);
        fromBytes(dat);
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        capType = in.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        out.writeInt(capType);
        return true;
    }
}
