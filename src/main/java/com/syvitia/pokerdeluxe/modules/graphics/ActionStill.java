/*
 * Holds the position at posStart for durationTime, setting it again on every update, and then
 * stops. Before the first update, the position is still the default one.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ActionStill extends ActionBase{
    private Vector2 posStart = new Vector2();
    private float durationTime = 0;

    private float currTime;

    public ActionStill(Vector2 pos, float time) {
        this.posStart = pos;
        durationTime = time;
        reset();
    }

    @Override
    protected void doUpdate(float dt) {
        if (isRunning()) {
            currTime += dt;

            // When time runs out, the action stops without setting the position again, so the last
            // value set stays in place.
            if (currTime > durationTime) {
                stop();
            } else {
                setPosition(posStart);
            }
        }
    }

    @Override
    protected void reset() {

        currTime = 0;
    }

}
