/*
 * Room chat notice decoded from a fixed 156-byte (0x9C) record: two user IDs, a length, two unread
 * bytes, a destination and a 128-byte message buffer. unpack also converts that buffer as wide
 * characters into the inherited strMessage, so callers read the text there rather than from
 * message.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgNotifyRoomMessage extends MsgBaseNotifyRoomMessage {
    public static final short type = 0x7EC;
    public static final short size = 0x9C;

    public long userID;
    public short msgLength;
    public byte[] dummy = new byte[2];
    public long dest;
    public byte[] message = new byte[128];

    public MsgNotifyRoomMessage(byte[] bytes) {
        super(type, size);
        fromBytes(bytes);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        // senderUserID is inherited, not declared here, and sits second, between userID and
        // msgLength, in both pack and unpack.
        output.writeLong(this.senderUserID);
        output.writeShort(this.msgLength);
        output.writeBytes(this.dummy);
        output.writeLong(this.dest);
        output.writeBytes(this.message);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        senderUserID = input.readLong();
        msgLength = input.readShort();
        input.readBytes(dummy);
        dest = input.readLong();
        input.readBytes(message);
        strMessage = StringUtil.convertWideCharBytesToString(message);
        return true;
    }
}
