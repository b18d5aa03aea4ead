/*
 * Friend deletion request of two longs, the user's own ID then the friend's ID, 16 bytes in all;
 * unpack follows exactly the order pack writes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestDeleteFriend extends MsgBase {
    public static final short type = 0x7ED;
    public static final short size = 0x10;

    public long userId;
    public long friendUserId;

    public MsgRequestDeleteFriend() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userId = input.readLong();
        friendUserId = input.readLong();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(userId);
        output.writeLong(friendUserId);
        return true;
    }
}
