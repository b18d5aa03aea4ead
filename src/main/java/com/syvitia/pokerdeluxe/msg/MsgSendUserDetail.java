/*
 * Client message with the player's profile details: sex, a 32-byte nickname, device type and sub
 * type, 1+32+1+1 = 35 bytes. The constructor sets only the nickname and device type, so sex and
 * subType keep their default of 0.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgSendUserDetail extends MsgBase {
    public static final short type  	= 2182;
    public static final short size  	= 35;

    private byte sex;
    private byte[] nickName = new byte[32];
    private byte deviceType;
    private byte subType;

    public MsgSendUserDetail(String nickName) {
        super(type, size);
        this.deviceType = Configuration.getClientId();
        // The nickname is written into the fixed 32-byte array allocated with the field, so the
        // wire length does not depend on the string.
        StringUtil.convertStringToBytes(this.nickName, nickName);

    }

    @Override
    public boolean unpack(RawDataInputStream dis) {
        sex = dis.readByte();
        dis.readBytes(nickName);
        deviceType = dis.readByte();
        subType = dis.readByte();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream dos) {
        dos.writeByte(sex);
        dos.writeBytes(nickName);
        dos.writeByte(deviceType);
        dos.writeByte(subType);

        return true;
    }
}
