/*
 * Request holding one 4-byte item ID, passed in through the constructor, written by pack and read
 * back by unpack as a single int, matching the declared size.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestCancelWeekTournamentTrinket extends MsgBase {
    public static final short type = 0x2195;
    public static final short size = 0x4;

    public int itemID;

    public MsgRequestCancelWeekTournamentTrinket(int itemID) {
        super(type, size);
        this.itemID=itemID;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeInt(itemID);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        itemID=input.readInt();
        return true;
    }
}
