/*
 * Friend-list request whose whole payload is one 8-byte user ID, set by the caller after
 * construction and written by pack as a single long.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestFriendList extends MsgBase {
    public static final short type = 0x7E6;
    public static final short size = 0x8;

    public long userID;

    public MsgRequestFriendList() {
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
