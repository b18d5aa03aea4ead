/*
 * Turns the rotation from one angle to another at a constant rate over durationTime, stopping once
 * the elapsed time passes it.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ActionLinearRotateTo extends ActionBase{
    private float rotateFrom = 0;
    private float rotateTo = 0;
    private float durationTime = 0;
    private float currTime = 0;

    public ActionLinearRotateTo(float from, float to, float durationTime) {
        this.rotateFrom = from;
        this.rotateTo = to;
        this.durationTime = durationTime;
        reset();
    }

    @Override
    protected void doUpdate(float dt) {
        if (isRunning()) {
            currTime += dt;

            // The finishing frame sets exactly rotateTo, whatever the size of the last dt.
            if (currTime > durationTime) {
                setRotation(rotateTo);
                stop();
            } else {
                float detail = currTime / durationTime;
                // For example, from 0 to 90 over 1 second, at 0.5 seconds the fraction is 0.5 and
                // the rotation is 45.
                setRotation(rotateFrom + (rotateTo - rotateFrom) * detail);
            }
        }
    }

    @Override
    protected void reset() {
        currTime = 0;
    }
}
