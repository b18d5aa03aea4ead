/*
 * Decides when a seat arrow becomes visible and which empty seat it points at, and animates the
 * arrow's offset. After setStartTickTime(true), doUpdate adds each frame's delta until the total
 * reaches SHOW_SIT_ARROW_TIME. It then marks the arrow visible and asks gameRoomSeats for an empty
 * seat. A looping two-step move action is updated every frame and reports its position through
 * onActionState into posOffset. Any change of visibility restarts that action.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;

public class ObjSeatArrow extends DrawableObject implements OnActionListener
{

    public static final float   SHOW_SIT_ARROW_TIME = 300.0f;
    public static final float   MOVE_BACK_TIME = 0.1f;
    public static final float   MOVE_FRONT_TIME = 0.3f;
    
    private boolean             visible = false;
    private boolean             startTickTime = false;
    private int                 seatIndex = -1;
    private float               arrowTotalTime = 0.0f;
    
    private GameRoomSeats       gameRoomSeats = null;
    private ActionBase          action = null;
    private Vector2             posOffset = new Vector2();
    private Vector2[]           seatPoints;
    
    public ObjSeatArrow(GameRoomSeats gameRoomSeats, Vector2[] seatPoints) {
        this.gameRoomSeats = gameRoomSeats;
        this.seatPoints = seatPoints;
        
        // One pass of the loop moves from SEAT_ARROW_OFFSET to zero over MOVE_BACK_TIME, then back
        // out to the offset over MOVE_FRONT_TIME.
        ActionSequeue actionSequeue = new ActionSequeue();
        ActionBase actionMoveTo1 = new ActionLinearMoveTo(GameResMgr.SEAT_ARROW_OFFSET, GameResMgr.VECTOR_ZERO, MOVE_BACK_TIME);
        ActionBase actionMoveTo2 = new ActionLinearMoveTo(GameResMgr.VECTOR_ZERO, GameResMgr.SEAT_ARROW_OFFSET, MOVE_FRONT_TIME);
        actionSequeue.addAction(actionMoveTo1);
        actionSequeue.addAction(actionMoveTo2);
        action = new ActionLoop(actionSequeue, 0);
        action.setOnActionListener(this);
    }
    
    public void doUpdate(float delta) {
        action.doUpdate(delta);
        
        if(startTickTime == true) {
            arrowTotalTime += delta;
            // Example: at 299.9, a delta of 0.5 gives 300.4, so the arrow shows; the extra 0.4 is
            // dropped because the total resets to zero.
            if(arrowTotalTime >= SHOW_SIT_ARROW_TIME) {
                setVisible(true);
                startTickTime = false;
                arrowTotalTime = 0.0f;
                seatIndex = gameRoomSeats.findEmptySeat();
            }
        }
        
    }
    
    public void doDraw(Canvas canvas) {
        if(isVisible() == true && seatIndex != -1) {
        }
    }
    
    public boolean isStartTickTime() {
        return startTickTime;
    }

    /**
     * Any call hides the arrow. Passing true while already counting keeps the time counted so far
     * instead of restarting the wait.
     */
    public void setStartTickTime(boolean startTickTime) {
        this.startTickTime = startTickTime;
        if(startTickTime == false) {
            arrowTotalTime = 0.0f;
        }
        setVisible(false);
    }

    public void updateArrowSeat() {
        if(isVisible() == true) {
            seatIndex = gameRoomSeats.findEmptySeat();
        }
    }
    
    private boolean isVisible() {
        return visible;
    }
    
    /**
     * Restarting here makes each appearance begin at the start of the move loop.
     */
    private void setVisible(boolean visible) {
        this.visible = visible;
        action.restart();
    }

    public void onActionState(int id, ACTION_STATE status) {
        switch(status) {
        case AS_POSITION_CHANGED:
            posOffset = action.getPosition();
            break;
        default:
            break;
        }
    }
}
