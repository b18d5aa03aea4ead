/*
 * UI message of type 1005 that carries nothing but its type.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgGameEnd extends UiMsgBase {
    static public final int type = 1005;

    public UiMsgGameEnd() {
        super(type);
    }
}
