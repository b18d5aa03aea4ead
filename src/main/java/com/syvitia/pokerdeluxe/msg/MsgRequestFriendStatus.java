/*
 * Friend-status request carrying only an 8-byte user ID, which the caller fills in before pack
 * writes it as one long.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestFriendStatus extends MsgBase {
    public static final short type = 0x7E8;
    public static final short size = 0x8;

    public long userID;

    public MsgRequestFriendStatus() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        return true;
    }
}
