/*
 * UI message of type 1019 carrying one hint string, stored as given and read through getHint.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgRoomHint extends UiMsgBase {
    static public final int type = 1019;

    private String hint;

    public UiMsgRoomHint(String hint) {
        super(type);
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }
}
