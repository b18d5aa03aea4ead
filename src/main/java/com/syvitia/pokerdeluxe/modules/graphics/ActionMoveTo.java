/*
 * Moves the position from start to end over durationTime, easing the motion. The elapsed fraction
 * is passed through RenderUtil.quartInterplot before it scales the start-to-end vector, and the
 * action stops once the elapsed time passes the duration.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ActionMoveTo extends ActionBase{
    private Vector2 posStart = new Vector2();
    private Vector2 posEnd = new Vector2();
    private float durationTime = 0;

    private Vector2 direction = new Vector2();

    private float currTime;

    public ActionMoveTo(Vector2 start, Vector2 end, float time) {
        posStart = start;
        posEnd = end;
        durationTime = time;
        reset();
    }

    @Override
    protected void doUpdate(float dt) {
        if (isRunning()) {
            currTime += dt;

            if (currTime > durationTime) {
                // The finish snaps to posEnd, whatever value the curve gives near the end.
                setPosition(posEnd);
                stop();
            } else {
                float detail = currTime / durationTime;
                // The raw fraction of time elapsed is reshaped by the curve, and the result sets
                // how far along the path the position is.
                float quart = RenderUtil.quartInterplot(detail);
                setPosition(posStart.add(direction.mul(quart)));
            }
        }
    }

    @Override
    protected void reset() {
        // The start-to-end vector is recomputed on every reset, so restarting the action runs the
        // same path again.
        direction = posEnd.sub(posStart);
        currTime = 0;
    }

}
