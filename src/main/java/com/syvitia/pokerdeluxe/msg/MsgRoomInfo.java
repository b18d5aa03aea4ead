/*
 * Holds a full table snapshot: user id, room settings, nine seats, one-byte markers, five public
 * cards, eight pot amounts, two hole cards and a trinket value for each seat. Both constructors
 * allocate the fixed-size arrays first, because pack and unpack fill them in place and their
 * lengths set how many bytes each field takes. After reading, unpack copies each trinket value
 * into its seat object.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRoomInfo extends MsgBase {

    public static final short  type = 2006;
    public static final short size = 420;

    public long userID;
  	public NetRoomInfo RoomInfo;
  	public NetSeatInfo seats[];
  	public byte publicCards[];
  	public long pools[];
  	public byte handCards[];
  	public byte _dummy[];

    public byte banker;
    public byte smallBlind;
    public byte bigBlind;
    public int[] seatWeekTournamentTrinket;

    public long getBigBlind(){
        // The big blind is derived as twice the room's small blind, widened to long first; for
        // example, small blind 50 gives 100. The byte fields smallBlind and bigBlind are not used
        // here.
        return RoomInfo.smallBlind*2L;
    }

    public long getSmallBlind(){
        return RoomInfo.smallBlind;
    }

    public MsgRoomInfo() {
        super(type, size);
        RoomInfo = new NetRoomInfo();
        seats = new NetSeatInfo[9];
        publicCards = new byte[5];
        pools = new long[8];
        handCards = new byte[2];
        _dummy = new byte[2];
        seatWeekTournamentTrinket = new int[9];
    }

    public MsgRoomInfo(byte[] buffer) {
        super(type, size);
        RoomInfo = new NetRoomInfo();
        seats = new NetSeatInfo[9];
        publicCards = new byte[5];
        pools = new long[8];
        handCards = new byte[2];
        _dummy = new byte[2];
        seatWeekTournamentTrinket = new int[9];
        this.fromBytes(buffer);
    }

    @Override
    public boolean pack(RawDataOutputStream ros) {

        ros.writeLong(userID);
        RoomInfo.pack(ros);
        for (int i = 0; i < seats.length; i++)
        {
            // Every one of the nine seats must be non-null, as it is after unpack; the no-argument
            // constructor leaves the seats null.
            seats[i].pack(ros);
        }
        ros.writeByte(banker);
        ros.writeByte(smallBlind);
        ros.writeByte(bigBlind);
        ros.writeBytes(publicCards);
        ros.writeLongs(pools);
        ros.writeBytes(handCards);
        // _dummy is written back as read, which keeps the following fields at their byte offsets.
        ros.writeBytes(_dummy);
        ros.writeInts(seatWeekTournamentTrinket);

        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream dis) {

        userID = dis.readLong();

        RoomInfo.unpack(dis);

        for (int i = 0; i < seats.length; i++)
        {
            // Each seat is created fresh before it is read, so no values from an earlier decode
            // carry over.
            seats[i] = new NetSeatInfo();
            seats[i].unpack(dis);
        }

        banker =dis.readByte();
        smallBlind =dis.readByte();
        bigBlind =dis.readByte();
        dis.readBytes(publicCards);
        dis.readLongs(pools);
        dis.readBytes(handCards);
        dis.readBytes(_dummy);
        dis.readInts(seatWeekTournamentTrinket);
        // This must come after readInts, because the trinket block is the last field in the stream
        // and is read after the seats.
        for(int i=0;i<seats.length;i++){
            seats[i].weekTournamentTrinket = seatWeekTournamentTrinket[i];
        }
        return true;
    }


}
