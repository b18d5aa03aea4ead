/*
 * UI message of type 1006 carrying one x, y point as floats, fixed at construction and read
 * through getX and getY.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgMouseEvent extends UiMsgBase {
    static public final int type = 1006;

    private float x;
    private float y;

    public UiMsgMouseEvent(float x, float y) {
        super(type);
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
