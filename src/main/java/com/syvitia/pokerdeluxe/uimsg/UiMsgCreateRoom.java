/*
 * UI message of type 1018 that carries nothing but its type.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgCreateRoom extends UiMsgBase {
    static public final int type = 1018;

    public UiMsgCreateRoom() {
        super(type);
    }
}
