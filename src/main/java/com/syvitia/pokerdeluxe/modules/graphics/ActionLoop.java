/*
 * Repeats one wrapped action loopCount times, or without end when loopCount is 0 or less, and
 * relays the child's transform changes as its own. doUpdate starts the child again whenever it is
 * idle and counts one run down. When the child sends AS_END after the countdown has reached zero,
 * the loop stops itself.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ActionLoop extends ActionBase implements OnActionListener{
    private ActionBase action = null;
    private int loopCount = 0;

    private int currCount = 0;

    public ActionLoop(ActionBase action, int loopCount) {
        this.action = action;
        // The loop takes over the child's listener, so nothing else hears the child's
        // notifications.
        this.action.setOnActionListener(this);
        this.loopCount = loopCount;
        reset();
    }

    @Override
    protected void doUpdate(float dt) {
        if (this.isRunning() && action != null) {
            if (!action.isRunning()) {
                action.start();
                // Tracing loopCount 2: reset sets the count to 2, the first start makes it 1, and
                // the child's end leaves the loop running; the second start makes it 0, and that
                // run's end stops the loop, for two runs in total.
                if (currCount > 0) {
                    --currCount;
                }
            }

            action.doUpdate(dt);
        }
    }

    @Override
    protected void reset() {
        // Stopping the child and refilling the countdown lets the loop run its full count again
        // after a restart.
        if (action != null) {
            action.stop();
        }

        currCount = loopCount;
    }

    @Override
    public void onActionState(int id, ACTION_STATE state) {
        switch (state) {
        // Each change the child reports is copied into the loop's own transform, which then
        // notifies the loop's listener while the loop is running.
        case AS_POSITION_CHANGED:
            if (action != null) {
                setPosition(action.getPosition());
            }
            break;
        case AS_ROTATION_CHANGED:
            if (action != null) {
                setRotation(action.getRotation());
            }
            break;
        case AS_SCALE_CHANGED:
            if (action != null) {
                setScale(action.getScale());
            }
            break;
        case AS_END:
            if (action != null) {
                action.stop();
            }

            // a loop count of 0 or less repeats forever
            if (loopCount > 0 && currCount == 0) {
                stop();
            }

            break;
        }
    }
}
