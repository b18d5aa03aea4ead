/*
 * Carries nothing beyond its type code 1014, a bare signal.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgUpdateRoom extends UiMsgBase{

    static public final int type = 1014;

    public UiMsgUpdateRoom() {
        super(type);
    }
}
