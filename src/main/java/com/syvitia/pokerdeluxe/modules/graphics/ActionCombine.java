/*
 * Runs its child actions in parallel. Each update sums the children's positions and rotations and
 * multiplies their scales into its own transform. It becomes every child's listener, and when a
 * child ends with no other child still running, it takes the final combined transform and stops
 * itself. Changes inside a child are not forwarded one by one; the combined values are set only in
 * doUpdate and at the end.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import java.util.Vector;

public class ActionCombine extends ActionBase implements OnActionListener{
    private Vector<ActionBase> actionList = new Vector<ActionBase>();

    public ActionCombine() {
        reset();
    }

    /**
     * This replaces any listener the child already had, so a child added to two parents reports
     * only to the last one.
     */
    public void addAction(ActionBase action) {
        actionList.add(action);
        action.setOnActionListener(this);
    }

    private boolean isAllActionsStoped() {
        for (ActionBase action : actionList) {
            if (action.isRunning()) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void doUpdate(float dt) {
        if (this.isRunning()) {
            // Combining starts from a zero offset, unit scale and zero rotation, so a single child
            // passes its own values through unchanged.
            Vector2 pos = new Vector2(0, 0);
            Vector2 scale = new Vector2(1, 1);
            float rotation = 0;

            // Children are started together only when none is running; one that has already ended
            // while others continue is left stopped.
            boolean startAll = isAllActionsStoped();
            for (ActionBase action : actionList) {
                if (startAll) {
                    action.start();
                }

                // If this update ends the last running child, the combine stops inside this loop.
                // The remaining children are still summed, but the setters below no longer notify
                // because the combine is not running.
                action.doUpdate(dt);

                pos = pos.add(action.getPosition());
                scale = scale.mul(action.getScale());
                rotation += action.getRotation();
            }

            setPosition(pos);
            setScale(scale);
            setRotation(rotation);
        }
    }

    @Override
    protected void reset() {
        for (ActionBase action : actionList) {
            action.reset();
        }

    }

    @Override
    public void onActionState(int id, ACTION_STATE state) {
        switch (state) {
        case AS_END:
            if (isAllActionsStoped()) {
                // This recomputes the combined values from the children's final state, because
                // doUpdate's values for this frame may not be set yet.
                Vector2 pos = new Vector2(0, 0);
                Vector2 scale = new Vector2(1, 1);
                float rotation = 0;

                for (ActionBase action : actionList) {
                    pos = pos.add(action.getPosition());
                    scale = scale.mul(action.getScale());
                    rotation += action.getRotation();
                }

                setPosition(pos);
                setScale(scale);
                setRotation(rotation);

                // stop resets every child, so the combine can be started again from the beginning.
                stop();
            }
            break;

        default:
            break;
        }
    }

}
