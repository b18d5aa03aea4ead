/*
 * UI message of type 1020 carrying the int rawId, fixed at construction and read through getRawId.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgPlaySound extends UiMsgBase {
    static public final int type = 1020;

    private int rawId;

    public UiMsgPlaySound(int rawId) {
        super(type);
        this.rawId = rawId;
    }

    public int getRawId() {
        return rawId;
    }
}
