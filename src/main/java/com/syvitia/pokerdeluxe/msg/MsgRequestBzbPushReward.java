/*
 * Request carrying one byte, the game type given to the constructor; pack writes just that byte,
 * and unpack reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBzbPushReward extends MsgBase {
    public static final short type = 0x2172;
    public static final short size = 0x1;
    byte gameType;

    public MsgRequestBzbPushReward(byte gameType) {
        super(type, size);
        this.gameType = gameType;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeByte(gameType);
        return true;
    }
}
