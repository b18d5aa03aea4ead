/*
 * Draws the shared envelope bitmap centred on a position, but only while an action is attached.
 * That action moves the envelope through position-change callbacks. Once the action reports its
 * end, the reference is cleared and the envelope disappears from the next frame.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjEnvelop extends DrawableObject implements OnActionListener
{
    private Vector2 position = GameResMgr.VECTOR_ZERO;
    private ActionBase action = null;
    
    public void setPosition(Vector2 position)
    {
        this.position = position;
    }
    
    public Vector2 getPosition()
    {
        return position;
    }
    
    public boolean isActive()
    {
    	return action != null ? action.isRunning() : false;
    }
    
    @Override
    public void doUpdate(float delta)
    {
    	if (this.action != null)
		{
			this.action.doUpdate(delta);
		}
    }
    
    @Override
    public void doDraw(Canvas canvas)
    {
    	// Visibility is tied to the action: with no action, either before runAction or after
    	// AS_END, nothing is drawn.
    	if (this.action != null)
		{
			RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpEnvelop, position.x, position.y);
		}
    }
    
    public void runAction(ActionBase action)
    {
    	this.action = action;
        if (this.action != null)
        {
        	this.action.setOnActionListener(this);
        	this.action.start();
        }
    }
    
    public void clear()
    {
    	this.action = null;
    }
    
    @Override
    public void onActionState(int id, ACTION_STATE status)
    {
    	switch (status) 
    	{
			case AS_POSITION_CHANGED:
				setPosition(this.action.getPosition());
				break;
			case AS_END:
				clear();
				break;
			default:
				break;
		}
    }
}
