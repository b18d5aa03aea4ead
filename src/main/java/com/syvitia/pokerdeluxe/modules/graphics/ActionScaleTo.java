/*
 * Scales from one vector to another over durationTime, easing the change through
 * RenderUtil.quartInterplot, and stops once the elapsed time passes the duration.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ActionScaleTo extends ActionBase {
    private Vector2 scaleFrom = new Vector2();
    private Vector2 scaleTo = new Vector2();
    private float durationTime = 0;

    /**
     * scaleRange holds the difference between the target and starting scale, and it is recomputed
     * on every reset.
     */
    private Vector2 scaleRange = new Vector2();

    private float currTime;

    public ActionScaleTo(Vector2 from, Vector2 to, float time) {
        scaleFrom = from;
        scaleTo = to;
        durationTime = time;
        reset();
    }

    @Override
    protected void doUpdate(float dt) {
        if (isRunning()) {
            currTime += dt;

            if (currTime > durationTime) {
                // The finish snaps to scaleTo, so the end value does not depend on the curve.
                setScale(scaleTo);
                stop();
            } else {
                float detail = currTime / durationTime;
                float quart = RenderUtil.quartInterplot(detail);
                // The eased fraction multiplies the range and is added to the start scale.
                setScale(scaleFrom.add(scaleRange.mul(quart)));
            }
        }
    }

    @Override
    protected void reset() {
        scaleRange = scaleTo.sub(scaleFrom);
        currTime = 0;
    }

}
