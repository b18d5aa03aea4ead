package com.syvitia.pokerdeluxe.uimsg;

/**
 * The seats are the server's seat ids; GameRoom maps them to screen seats.
 */
public class UiMsgNotifyMakeFriend extends UiMsgBase {
    static public final int type = 1015;

    private int fromSeat;
    private int toSeat;

    public UiMsgNotifyMakeFriend(int fromSeat, int toSeat) {
        super(type);
        this.fromSeat = fromSeat;
        this.toSeat = toSeat;
    }

    public int getFromSeat() {
        return fromSeat;
    }

    public int getToSeat() {
        return toSeat;
    }
}
