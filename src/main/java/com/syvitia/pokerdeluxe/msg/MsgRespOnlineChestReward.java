/*
 * Reads and writes a chest reward result as a fixed record of 8 + 1 + 3 + 4 + 4 + 2 + 1 = 23
 * bytes. pack and unpack walk the same seven fields in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 下发对用户发奖的结果
 * 
 */
public class MsgRespOnlineChestReward extends MsgBase {

    //必须指定
    public static final short type = (short) 2117;        
    //总长度
    public static final short size = (short) 23;    
    
    //用户ID
    public long userId;
    //结果 1-正确发放   2-没有宝箱  3-步骤不对
    public byte resut;
    //填充码
    public byte[] dummy = new byte[3];
    //发的筹码
    public int chips;
    //下次要发的筹码
    public int nextChips;
    //下次倒计时长度
    public short nextTimes;    
    //步骤
    public byte step;

    public MsgRespOnlineChestReward(byte[] dat) {
        super(type, size);
        fromBytes(dat);
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        userId = in.readLong();
        resut = in.readByte();
        // Reads the three padding bytes into the existing array, which keeps chips at byte offset
        // 12. Dropping this read would shift every later field.
        in.readBytes(dummy);
        chips = in.readInt();
        nextChips = in.readInt();
        nextTimes = in.readShort();
        step = in.readByte();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        out.writeLong(userId);
        out.writeByte(resut);
        out.writeBytes(dummy);
        out.writeInt(chips);
        out.writeInt(nextChips);
        out.writeShort(nextTimes);
        out.writeByte(step);
        return true;
    }
    
}
