/*
 * Moves the position along a straight line from start to end at constant speed. Each doUpdate adds
 * the elapsed time dt, and the action stops once the total passes durationTime.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ActionLinearMoveTo extends ActionBase{
    private Vector2 posStart = new Vector2();
    private Vector2 posEnd = new Vector2();
    private float durationTime = 0;

    private Vector2 direction = new Vector2();

    private float currTime;

    public ActionLinearMoveTo(Vector2 start, Vector2 end, float time) {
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
                // The finishing frame lands exactly on start plus direction, which is the end
                // point, instead of overshooting it.
                setPosition(posStart.add(direction));
                stop();
            } else {
                // The fraction of the move completed; 0.5 seconds into a 2-second move gives 0.25,
                // a quarter of the way along.
                float detail = currTime / durationTime;
                setPosition(posStart.add(direction.mul(detail)));
            }
        }
    }

    @Override
    protected void reset() {
        // direction is recomputed on every reset from the start and end fixed at construction.
        direction = posEnd.sub(posStart);
        currTime = 0;
    }

}
