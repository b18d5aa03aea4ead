/*
 * Wire form of a message carrying three long ids and an int request type, read and written in the
 * same field order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgAcceptRequest extends MsgBase {
    public static final short type = 2146;//  0x862
    /**
     * Body length only; MsgBase adds 4 for the size and type header.
     */
    public static final short size = 4 * 7;

    public long acceptUserID;
    public long requestUserID;
    public long requestID;
    public int requestType;

    /**
     * Decodes at once and ignores the result of fromBytes, so a type mismatch leaves the fields at
     * their defaults.
     */
    public MsgAcceptRequest(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    public MsgAcceptRequest() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        acceptUserID = ris.readLong();
        requestUserID = ris.readLong();
        requestID = ris.readLong();
        requestType = ris.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeLong(acceptUserID);
        ros.writeLong(requestUserID);
        ros.writeLong(requestID);
        ros.writeInt(requestType);
        return true;
    }
}
