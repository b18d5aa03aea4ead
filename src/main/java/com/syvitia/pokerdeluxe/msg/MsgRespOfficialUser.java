/*
 * Carries an official user reply as a 28-byte record, 8 + 4 + 15 + 1. It also keeps the fixed
 * 15-byte nickname decoded as a String next to the raw bytes.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRespOfficialUser extends MsgBase {

    // 必须指定：2508
    public static final short type = (short) 2508;
    // 总长度
    public static final short size = (short) 28;

    // 用户ID
    public long userID;
    // 结果
    public int res;
    // nickname
    public byte nickName[] = new byte[15];
    private String strNickName = "";
    public byte portrait;

    public MsgRespOfficialUser(byte[] dat) {
        super(type, size);
        fromBytes(dat);
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        userID = in.readLong();
        res = in.readInt();
        in.readBytes(nickName);
        portrait = in.readByte();
        // The string is derived only after the bytes are read. Writing nickName directly does not
        // update it until the next unpack.
        strNickName = StringUtil.convertBytesToString(nickName);
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        out.writeLong(userID);
        out.writeInt(res);
        out.writeBytes(nickName);
        out.writeByte(portrait);
        return true;
    }

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String nickName) {
        this.strNickName = nickName;
        // Sets both forms at once, so pack sends the new name from the byte array.
        StringUtil.convertStringToBytes(this.nickName, nickName);
    }
}
