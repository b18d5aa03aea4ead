/*
 * Hall-of-fame request of 12 bytes (0xc): a 4-byte room ID followed by an 8-byte iggid, both taken
 * from the constructor; unpack reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestHallOfFame extends MsgBase {
    public static final short type = 0x2187;
    public static final short size = 0xc;
    public int firstRoomId;
    public long iggid;

    public MsgRequestHallOfFame(int firstRoomId, long iggid) {
        super(type, size);
        this.firstRoomId = firstRoomId;
        this.iggid = iggid;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {

        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeInt(firstRoomId);
        output.writeLong(iggid);
        return true;
    }
}
