/*
 * Reads and writes an online chest status as a fixed record of 8 + 4 + 2 + 1 = 15 bytes. pack and
 * unpack share the order userId, nextChips, lastTime, step.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 下发在线宝箱信息
 * 
 */
public class MsgRespOnlineChest extends MsgBase {

    //必须指定
    public static final short type = (short) 2115;        
    //总长度
    public static final short size = (short) 15;    
    
    //用户ID
    public long userId;
    //下次要发的筹码
    public int nextChips;
    //下次倒计时长度
    public short lastTime;
    //步骤
    public byte step;

    public MsgRespOnlineChest(byte[] dat) {
        super(type, size);
        fromBytes(dat);
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        userId = in.readLong();
        nextChips = in.readInt();
        // lastTime is a signed short, so values read here stay within -32768 to 32767.
        lastTime = in.readShort();
        step = in.readByte();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        out.writeLong(userId);
        out.writeInt(nextChips);
        out.writeShort(lastTime);
        out.writeByte(step);
        return true;
    }
}
