/*
 * Base class for timed animations that carry a position, a scale and a rotation, and report
 * changes to a single listener. Subclasses advance their state in doUpdate and restore their start
 * state in reset. start and stop send AS_START and AS_END only when the running flag actually
 * changes, and stop calls reset before it notifies. The setters notify only while the action is
 * running, which lets composite actions follow their children through the listener.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public abstract class ActionBase {
    private Vector2 position = new Vector2();
    /**
     * The default scale of (1,1) means no scaling.
     */
    private Vector2 scale = new Vector2(1,1);
    private float rotation = 0;

    private boolean running = false;

    private OnActionListener listener = null;

    /**
     * Every notification carries this id, so a listener shared by several actions can tell them
     * apart.
     */
    private int id = 0;

    public Vector2 getPosition() {
        return position;
    }

    /**
     * Keeps the given reference rather than a copy.
     */
    public void setPosition(Vector2 pos) {
        this.position = pos;
        if (isRunning()) {
            notifyActionState(id, OnActionListener.ACTION_STATE.AS_POSITION_CHANGED);
        }
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        if (isRunning()) {
            notifyActionState(id, OnActionListener.ACTION_STATE.AS_ROTATION_CHANGED);
        }
    }

    public Vector2 getScale() {
        return scale;
    }

    public void setScale(Vector2 scaleVal) {
        this.scale = scaleVal;
        if (isRunning()) {
            notifyActionState(id, OnActionListener.ACTION_STATE.AS_SCALE_CHANGED);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Reports whether the flag changed, so calling start on a running action or stop on a stopped
     * one sends nothing.
     */
    private boolean setRunning(boolean running) {
        boolean isStateChanged = (this.running != running);
        this.running = running;
        return isStateChanged;
    }

    public void start() {
        boolean isStateChanged = setRunning(true);
        if (isStateChanged) {
            notifyActionState(id, OnActionListener.ACTION_STATE.AS_START);
        }
    }

    public void stop() {
        boolean isStateChanged = setRunning(false);
        // reset runs before AS_END, so the listener sees counters already cleared; in the shown
        // subclasses, reset leaves the last position, scale and rotation in place.
        reset();
        if (isStateChanged) {
            notifyActionState(id, OnActionListener.ACTION_STATE.AS_END);
        }
    }

    /**
     * Pausing keeps the elapsed time and sends no notification, and the next start sends AS_START
     * again.
     */
    public void pause() {
        setRunning(false);
    }

    /**
     * On a running action this sends AS_END and then AS_START; on a stopped action it sends only
     * AS_START.
     */
    public void restart() {
        stop();
        start();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Exceptions thrown by the listener are swallowed, so a failing listener cannot break the
     * update that triggered it.
     */
    protected void notifyActionState(int id, OnActionListener.ACTION_STATE state) {
        if (listener != null) {
            try {
                listener.onActionState(id, state);
            } catch (Exception e) {
            }
        }
    }

    protected abstract void doUpdate(float dt);
    protected abstract void reset();
}
