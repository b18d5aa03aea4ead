/*
 * Runs child actions one after another, in the order they were added. doUpdate starts and advances
 * only the child at currActionIndex. That child's AS_END moves the index on, and the sequence
 * stops after the last child. Child starts and ends are passed to this sequence's listener as
 * AS_SUBACT_START and AS_SUBACT_END, and the current child's transform is mirrored as the
 * sequence's own.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import java.util.Vector;

public class ActionSequeue extends ActionBase implements OnActionListener{
    private Vector<ActionBase> actionList = new Vector<ActionBase>();

    private int currActionIndex = 0;

    public ActionSequeue() {
        reset();
    }

    public void addAction(ActionBase action) {
        actionList.add(action);
        action.setOnActionListener(this);
    }

    /**
     * An index past the end gives null, which marks the sequence as finished.
     */
    private ActionBase getAction(int index) {
        if (index >= actionList.size()) {
            return null;
        }

        return actionList.get(index);
    }

    @Override
    protected void doUpdate(float dt) {
        // A sequence with no children stays running and does nothing, because no child ever ends
        // it.
        if (isRunning()) {
            ActionBase action = getAction(currActionIndex);
            if (action != null) {
                if (!action.isRunning()) {
                    action.start();
                }
                action.doUpdate(dt);
            }
        }
    }

    @Override
    protected void reset() {
        for (ActionBase action : actionList) {
            action.reset();
        }

        currActionIndex = 0;
    }

    @Override
    public void onActionState(int id, ACTION_STATE state) {
        switch (state) {
        case AS_START:
            // The id passed on is the child's id, not the sequence's, so a listener can tell which
            // step began.
            notifyActionState(id, ACTION_STATE.AS_SUBACT_START);
            break;
        case AS_END:
            notifyActionState(id, ACTION_STATE.AS_SUBACT_END);
            // Stopping after the last child calls reset, which returns the index to 0 and resets
            // every child for the next run.
            currActionIndex++;

            ActionBase action = getAction(currActionIndex);

            if (action == null) {
                stop();
            }

            break;
        // Only the current child is mirrored; the other children are idle and send nothing.
        case AS_POSITION_CHANGED:
            action = getAction(currActionIndex);
            if (action != null) {
                setPosition(action.getPosition());
            }
            break;
        case AS_SCALE_CHANGED:
            action = getAction(currActionIndex);
            if (action != null) {
                setScale(action.getScale());
            }
            break;
        case AS_ROTATION_CHANGED:
            action = getAction(currActionIndex);
            if (action != null) {
                setRotation(action.getRotation());
            }
            break;

        default:
            break;
        }
    }

}
