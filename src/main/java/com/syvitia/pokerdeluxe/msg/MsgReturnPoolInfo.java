/*
 * Carries a returned-bet notice with a user id, an amount and a seat. The byte-array constructor
 * decodes one, while the no-argument constructor presets a bet of 1000 and the local player's
 * seat. pack writes nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.SeatInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

public class MsgReturnPoolInfo extends MsgBase {
    public static final short type  	= 8568;
    public static final short size  	= 8;
    public long userId;
    public long returnBet;
    public byte seatId;


    public MsgReturnPoolInfo() {
        super(type, size);
        this.returnBet = 1000;

        // The seat comes from the room manager's record for the local player's user id and is
        // narrowed to a byte to fit the one-byte wire field.
        SeatInfo netSeatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(RoleMainPlayer.getInstance().getUserID());
        this.seatId = (byte)netSeatInfo.getSeatId();
    }
    public MsgReturnPoolInfo(byte[] buffer) {
        super(type, size);
        this.fromBytes(buffer);
    }

    @Override
    public boolean unpack(RawDataInputStream dis) {
        // Fields are read in the order userId, returnBet, seatId: 8, 8 and 1 bytes.
        userId = dis.readLong();
        returnBet = dis.readLong();
        seatId = dis.readByte();

        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream dos) {

        return false;
    }

    @Override
    public String toString() {
        return "MsgReturnPoolInfo [userId=" + userId + ", returnBet="
                + returnBet + ", seatId=" + seatId + "]";
    }



}
