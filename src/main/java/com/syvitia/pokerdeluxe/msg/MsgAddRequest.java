/*
 * Message carrying a request id, two user ids and an int request type; the only constructor takes
 * received bytes, so instances come from decoding.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgAddRequest extends MsgBase {
    public static final short type = 2148;//0x0864
    public static final short size = 4 * 7;

    public long requestID;
    public long userID;
    public long friendID;
    public int requestType;

    public MsgAddRequest(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        // Field order here must mirror pack.
        requestID = ris.readLong();
        userID = ris.readLong();
        friendID = ris.readLong();
        requestType = ris.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeLong(requestID);
        ros.writeLong(userID);
        ros.writeLong(friendID);
        ros.writeInt(requestType);
        return true;
    }

}
