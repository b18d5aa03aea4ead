/*
 * Builds a join-room request that can be sent over the stream and can also be passed between
 * Android components as a Parcelable. pack writes five ints, one long and two bytes: 5 × 4 + 8 + 2
 * = 30, which matches size. writeToParcel and the Parcel constructor use the same field order as
 * each other and must keep it for every field to be restored in place. unpack reads nothing and
 * returns true.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgRequestNewJoinRoom extends MsgBase implements Parcelable {

    public static final short type = 8607;
    public static final short size = 30;

    public MsgRequestNewJoinRoom() {
        super(type, size);
    }

    public int roomType;
    public int firstRoomId;
    public int speedType;
    public int seats;
    public long buyIn;
    public byte autoBuyIn;
    public byte autoTopOff;
    public int changeRoomId;

    @Override
    public boolean pack(RawDataOutputStream ros) {
        ros.writeInt(roomType);
        ros.writeInt(firstRoomId);
        ros.writeInt(speedType);
        ros.writeInt(seats);
        // buyIn starts at byte offset 16, after the four ints.
        ros.writeLong(buyIn);
        ros.writeByte(autoBuyIn);
        ros.writeByte(autoTopOff);
        // changeRoomId comes after the two flag bytes, so it starts at offset 26.
        ros.writeInt(changeRoomId);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream ris) {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomType);
        dest.writeInt(this.firstRoomId);
        dest.writeInt(this.speedType);
        dest.writeInt(this.seats);
        dest.writeLong(this.buyIn);
        dest.writeByte(this.autoBuyIn);
        dest.writeByte(this.autoTopOff);
        dest.writeInt(this.changeRoomId);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Any reordering in one method
     * must be repeated in the other.
     */
    protected MsgRequestNewJoinRoom(Parcel in) {
        super(type, size);
        this.roomType = in.readInt();
        this.firstRoomId = in.readInt();
        this.speedType = in.readInt();
        this.seats = in.readInt();
        this.buyIn = in.readLong();
        this.autoBuyIn = in.readByte();
        this.autoTopOff = in.readByte();
        this.changeRoomId = in.readInt();
    }

    /**
     * This static CREATOR field is what Android uses to rebuild instances from a Parcel and to
     * allocate arrays of them.
     */
    public static final Creator<MsgRequestNewJoinRoom> CREATOR = new Creator<MsgRequestNewJoinRoom>() {
        @Override
        public MsgRequestNewJoinRoom createFromParcel(Parcel source) {
            return new MsgRequestNewJoinRoom(source);
        }

        @Override
        public MsgRequestNewJoinRoom[] newArray(int size) {
            return new MsgRequestNewJoinRoom[size];
        }
    };
}
