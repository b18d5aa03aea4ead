/*
 * Carries a sit-down or stand-up flag and a seat index under type code 1012; the constructor sets
 * both, and setters can change them afterwards.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgSitDown extends UiMsgBase {
    static public final int type = 1012;

    private boolean sitDown = true;
    private int seatId = -1;

    public UiMsgSitDown(boolean isSitDown, int _seatId) {
        super(type);

        setSitDown(isSitDown);
        setSeatId(_seatId);
    }

    public boolean isSitDown() {
        return sitDown;
    }

    public void setSitDown(boolean isSitDown) {
        sitDown = isSitDown;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatIndex) {
        seatId = seatIndex;
    }
}
