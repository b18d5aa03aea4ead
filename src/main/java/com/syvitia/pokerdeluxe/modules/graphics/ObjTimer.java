/*
 * Calls the listener with its id each time the accumulated delta exceeds durationTime, up to
 * repeatCount times. startTimer sets both values and arms the timer, and reset re-arms it with the
 * same values.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ObjTimer
{
    private float           durationTime = 0.0f;
    private int             repeatCount = 0;
    private int             currRepeat = 0;
    private float           currTime = 0.0f;
    private int             id = 0;
    
    private OnGameRoomTimerListener     listener = null;
    
    public ObjTimer(OnGameRoomTimerListener listener) {
        this.listener = listener;
    }
    
    public void doUpdate(float delta) {
        if(currRepeat == 0) {
            return ;
        }
        currTime += delta;
        // The comparison is strict. With a duration of 1.0 and deltas of 0.4, it fires on the
        // third update at 1.2, and the 0.2 excess is dropped.
        if(currTime > durationTime) {
            currTime = 0.0f;
            
            notifyTimeOut();
        }
    }
    
    public void startTimer(float time, int repeat) {
        durationTime = time;
        repeatCount = repeat;
        
        reset();
    }
    
    public boolean isActive() {
        return currRepeat == 0 ? false : true;
    }
    
    public void reset() {
        currTime = 0.0f;
        currRepeat = repeatCount;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private void notifyTimeOut() {
        // The count drops before the callback, so the listener already sees the new count through
        // isActive.
        currRepeat --;
        listener.onGameRoomTimerTimeOut(id);
    }
    
}
