/*
 * Draws a countdown ring around a rectangle. The gap between an outer rounded rectangle, enlarged
 * by a border, and the inner one is filled by a pie wedge whose sweep shrinks as time runs out.
 * setRect builds the clip paths and the wedge bounds, setProgress sets the total and remaining
 * time, and doUpdate counts down and toggles a blink flag. The colour goes from green through
 * yellow to red, and in the last quarter it blinks between red and white.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.syvitia.pokerdeluxe.GameResMgr;

public class ObjProgressBar extends DrawableObject
{
	public static final float PROGRESS_LOW		= 0.25f;
	public static final float PROGRESS_MIDDLE	= 0.50f;
	public static final float PROGRESS_HIGH		= 1.00f;

	public static final float SPLASH_TIME = 0.2f;
	
	/**
	 * Fraction of time left, remainTime / totalTime, running from 1 down to 0; drawing and colour
	 * both read this value. For example, 10 s left of 20 s gives 0.5.
	 */
	private float alpha = 0.0f;
    private float totalTime = 0.0f;
    private float remainTime = 0.0f;
    
    private float centerX = 0.0f;
    private float centerY = 0.0f;
    private float width = 0.0f;
    private float height = 0.0f;
    
    RectF arcBound = new RectF();
    
    Path outPath = new Path();
    Path inPath = new Path();        
    
    private Paint paintColor = null;
    
    /**
     * Blink state, flipped every SPLASH_TIME seconds; it affects the colour only when alpha is at
     * or below 0.25.
     */
    private boolean splash = true;
    private float splashTime = 0.0f;
    
    public ObjProgressBar()
    {
    	paintColor = new Paint();
    	paintColor.setAntiAlias(true);
    }
    
    public void setProgress(float total, float remain)
    {
        this.totalTime = total;
        this.remainTime = remain;
        this.alpha = this.remainTime / this.totalTime;
    }
    
    public float getProgress()
    {
    	return this.alpha;
    }
    
    public float getTotalTime()
    {
        return this.totalTime;
    }
    
    public float getRemainTime()
    {
    	return this.alpha * this.totalTime;
    }
    
    public void setRect(float centerX, float centerY, float width, float height)
    {
    	this.centerX = centerX;
    	this.centerY = centerY;
    	this.width = width;
    	this.height = height;
    	
    	updatePath();
    }
    private void updatePath()
    {
    	float halfWidth = this.width / 2.0f;
        float halfHeight = this.height / 2.0f;
        
    	RectF outBound = new RectF(
                this.centerX - halfWidth - GameResMgr.PROGRESS_BORDER, 
                this.centerY - halfHeight - GameResMgr.PROGRESS_BORDER, 
                this.centerX + halfWidth + GameResMgr.PROGRESS_BORDER, 
                this.centerY + halfHeight + GameResMgr.PROGRESS_BORDER);
        
        RectF inBound = new RectF(
                this.centerX - halfWidth, 
                this.centerY - halfHeight, 
                this.centerX + halfWidth, 
                this.centerY + halfHeight);
        
        // The radius reaches the outer rectangle's corners, so the wedge covers the whole border;
        // for example, half sizes 30 and 40 with a border of 0 give 50.
        float radius = (float)(Math.sqrt((GameResMgr.PROGRESS_BORDER + halfWidth) * (GameResMgr.PROGRESS_BORDER + halfWidth) + (GameResMgr.PROGRESS_BORDER + halfHeight) * (GameResMgr.PROGRESS_BORDER + halfHeight)));
        this.arcBound = new RectF(
                this.centerX - radius, 
                this.centerY - radius, 
                this.centerX + radius, 
                this.centerY + radius);
        
        this.outPath.reset();
        this.outPath.addRoundRect(outBound, GameResMgr.PROGRESS_RADIUS, GameResMgr.PROGRESS_RADIUS, Path.Direction.CCW);
        
        this.inPath.reset();
        this.inPath.addRoundRect(inBound, GameResMgr.PROGRESS_RADIUS, GameResMgr.PROGRESS_RADIUS, Path.Direction.CCW);
    }
    
    @Override
    public void doUpdate(float delta)
    {
        this.remainTime -= delta;
        
        if (this.remainTime > 0.0f)
        {
            this.splashTime += delta;
            if (this.splashTime >= SPLASH_TIME)
            {
                this.splash = !this.splash;
                // Subtracting rather than zeroing carries leftover time forward, so the blink
                // keeps a steady rate when frame times vary.
                this.splashTime -= SPLASH_TIME;
            }
            this.alpha = this.remainTime / this.totalTime;
        }
        else 
        {
        	// Clamped so that the bar stops drawing and getRemainTime reports 0.
        	this.remainTime = 0.0f;
        	this.alpha = 0.0f;
        }
    }
    
    /**
     * 归一化处理
     */
    private float normalize(float detail, float length)
    {
        return detail / length;
    }
    
    @Override
    public void doDraw(Canvas canvas)
    {
        if (this.alpha <= 0.0f)
        {
            return;
        }
        canvas.save();
        // Clipping to the outer path minus the inner path leaves only the border ring for the
        // wedge to paint.
        canvas.clipPath(this.outPath);
        canvas.clipPath(this.inPath, Region.Op.DIFFERENCE);
        
        // The wedge starts at the top (-90 degrees), shifted clockwise by the elapsed part. With
        // alpha 0.75 the offset is 90, so the wedge starts at 0 and sweeps 270, ending back at the
        // top.
        float offsetDegress = (1.f - this.alpha) * 360.f;
        calcPaintColor(this.paintColor, this.alpha, this.splash);
        
        canvas.drawArc(this.arcBound, -90.f + offsetDegress, 360.f - offsetDegress, true, this.paintColor);
        
        canvas.restore();
    }
    
    private void calcPaintColor(Paint paint, float alpha, boolean visible)
    {
    	int a = 0;
    	int r = 0;
    	int g = 0;
    	int b = 0;
    	if (alpha > 0.5f && alpha <= PROGRESS_HIGH)
        {
            a = 255;
            // Red rises as alpha falls from 1 to 0.5. At alpha 0.75, r = 0.25 / 0.5 * 255 = 127,
            // which gives a yellow-green.
            r = (int)(normalize(PROGRESS_HIGH - alpha, 0.5f) * 255.f);
            g = 255;
            b = 0;
        }
        else if (alpha > 0.25f && alpha <= 0.5f)
        {
            a = 255;
            r = 255;
            // Green falls from 255 to 0 as alpha goes from 0.5 to 0.25, turning yellow into red;
            // alpha 0.375 gives g = 127.
            g = (int)(normalize(alpha - 0.25f, 0.25f) * 255.f);
            b = 0;
        }
        else
        {
        	// In the last quarter the colour is white when the blink flag is false and red when it
        	// is true, so the ring flashes.
        	if (visible == false)
    		{
    	    	a = 255;
    	        r = 0xFF;
    	        g = 0xFF;
    	        b = 0xFF;
    		}
        	else
        	{
            	a = 255;
                r = 255;
                g = 0;
                b = 0;
        	}
        }
    	paint.setColor(Color.argb(a, r, g, b));
    }
    
}
