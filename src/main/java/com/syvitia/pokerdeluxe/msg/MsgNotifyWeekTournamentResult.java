/*
 * Weekly tournament result decoded from 44 bytes (0x2C): one long, two ints, another long and five
 * more ints. The byte constructor decodes all of them, while the two-int constructor records only
 * a room ID and a rank.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyWeekTournamentResult extends MsgBase {
    public static final short type = 0x217F;
    public static final short size = 0x2C;
    public int fistRoomId;
    public int rankID;
    public long iggid;
    public int id;
    public long rewardCoins;
    public int insertTime;
    public int rewardCash;
    public int rewardItemId;
    public int rewardItemNum;

    public MsgNotifyWeekTournamentResult(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    public MsgNotifyWeekTournamentResult(int fistRoomId, int rankID) {
        super(type, size);
        this.fistRoomId = fistRoomId;
        this.rankID = rankID;
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        // The wire order differs from the field order: iggid comes first and fistRoomId sixth, so
        // keep these reads in this sequence rather than in declaration order.
        iggid = input.readLong();
        id = input.readInt();
        rankID = input.readInt();
        rewardCoins = input.readLong();
        insertTime = input.readInt();
        fistRoomId = input.readInt();
        rewardCash = input.readInt();
        rewardItemId = input.readInt();
        rewardItemNum = input.readInt();
        return true;
    }
}
