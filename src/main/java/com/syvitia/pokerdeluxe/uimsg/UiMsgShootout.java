/*
 * Carries one level value under type code 1021, fixed at construction.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgShootout extends UiMsgBase {

    static public int type = 1021;

    private int level;

    public UiMsgShootout(int _level){
        super(type);

        level = _level;
    }

    public int getLevel() {
        return level;
    }
}
