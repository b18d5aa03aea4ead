/*
 * Builds a request for a user's item list: an 8-byte user ID and then a 4-byte item type, 12 bytes
 * in total, packed and unpacked in that order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * use for player owned Items
 */
public class MsgRequestPlayerItemList extends MsgBase {
    public static final short type = 2077;
    public static final short size = 12;

    public long userID;
    /**
     * This starts at -1, and -1 is sent unless a caller sets another value.
     */
    public int itemType = -1; // userItem type

    public MsgRequestPlayerItemList() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeLong(userID);
        ros.writeInt(itemType);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        userID = ris.readLong();
        itemType = ris.readInt();
        return true;
    }
}
