/*
 * Shows an emotion image centred on a position, moved by an optional action and removed when that
 * action ends. The bitmap is built from the emotion id on the first draw and then cached. Changing
 * the id or ending the action recycles the bitmap, so a new one is made on the next draw. An id of
 * 0 means nothing is drawn.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjEmotion extends DrawableObject implements OnActionListener
{
    protected Vector2 position = GameResMgr.VECTOR_ZERO;
    private int emotionId = 0;
    protected ActionBase action = null;
    protected Bitmap bmpEmotion = null;
    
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
    	// Counts as active only while an action is attached and that action still reports running.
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
    	if (this.emotionId != 0)
		{
    		if (bmpEmotion == null)
    		{
    			// Created on the first draw after the id is set; if creation returns null, this
    			// frame is skipped and creation is tried again on the next draw.
    			bmpEmotion = EmotionTemplate.createEmotionBitmap(emotionId);
    			if (bmpEmotion == null)
    			{
    				return;
    			}
    		}
    		RenderUtil.drawBitmapCenter(canvas, bmpEmotion, position.x, position.y);
		}
    }
    
    public int getEmotionId()
    {
    	return this.emotionId;
    }
    
    public void setEmotionId(int id)
    {
    	// The cached bitmap belongs to the old id, so it is recycled before switching; setting the
    	// same id again keeps it.
    	if (id != this.emotionId && bmpEmotion != null)
    	{
    		bmpEmotion.recycle();
    		bmpEmotion = null;
    	}
    	this.emotionId = id;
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
    	setEmotionId(0);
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
				if (bmpEmotion != null)
				{
					bmpEmotion.recycle();
					bmpEmotion = null;
				}
				break;
			default:
				break;
		}
    }
}
