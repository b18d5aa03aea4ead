/*
 * Carries only a user id as one 8-byte long, matching size 8. pack and unpack mirror each other.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 合并朋友们在线消息结束包
 */
public class MsgRespFriendStatusEnd extends MsgBase {
    public static final short type = (short)2026;
    public static final short size = (short)8;

    public long userId;

    public MsgRespFriendStatusEnd(byte[] buf) {
        super(type, size);
        fromBytes(buf);
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        out.writeLong(userId);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        userId = in.readLong();
        return true;
    }
}
