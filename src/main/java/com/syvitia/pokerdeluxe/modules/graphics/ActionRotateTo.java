/*
 * Turns the rotation from one angle to another over durationTime, passing the elapsed fraction
 * through RenderUtil.quartInterplot so the change follows that curve rather than a constant rate.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ActionRotateTo extends ActionBase{
    private float rotateFrom = 0;
    private float rotateTo = 0;
    private float durationTime = 0;
    private float currTime = 0;

    public ActionRotateTo(float from, float to, float durationTime) {
        this.rotateFrom = from;
        this.rotateTo = to;
        this.durationTime = durationTime;
        reset();
    }

    @Override
    protected void doUpdate(float dt) {
        if (isRunning()) {
            currTime += dt;

            if (currTime > durationTime) {
                // The finish sets exactly rotateTo, whatever the curve's value at the last
                // fraction.
                setRotation(rotateTo);
                stop();
            } else {
                float detail = currTime / durationTime;
                float quart = RenderUtil.quartInterplot(detail);
                // The curve's output weights the total angle change; a curve value of 0.5 between
                // 0 and 90 gives 45.
                setRotation(rotateFrom + (rotateTo - rotateFrom) * quart);
            }
        }
    }

    @Override
    protected void reset() {
        currTime = 0;
    }
}
