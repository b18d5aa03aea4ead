/*
 * Copies the returned bet, seat id and user id out of a MsgReturnPoolInfo at construction under
 * type 1022. Later changes to that message do not reach this one.
 */
package com.syvitia.pokerdeluxe.uimsg;

import com.syvitia.pokerdeluxe.msg.MsgReturnPoolInfo;

public class UiMsgPoolReturnChips extends UiMsgBase {
	public static final int type = 1022;
      public UiMsgPoolReturnChips(MsgReturnPoolInfo msg) {
        super(type);

         returnBet = msg.returnBet;
         seatId = msg.seatId;
         userid = msg.userId;
    }

    public long returnBet; 
    public byte seatId;
    public long userid;
}
