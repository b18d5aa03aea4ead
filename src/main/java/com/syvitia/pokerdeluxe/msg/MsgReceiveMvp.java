/*
 * MVP notice that reads one byte into mvpType during construction; isMvp is true only when that
 * byte equals 1, so 0 or any other value counts as not MVP.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgReceiveMvp extends MsgBase {
    public static final short type = 0x2144;
    public static final short size = 8;

    public byte mvpType;
    public MsgReceiveMvp(byte[] data) {
        super(type,size);
        fromBytes(data);
    }
    @Override
    public boolean unpack(RawDataInputStream input) {
        this.mvpType = input.readByte();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        return false;
    }
    public boolean isMvp(){
        return this.mvpType==1;
    }
}
