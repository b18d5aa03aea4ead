/*
 * Draws the common_logo bitmap with a sweeping shine. A strip one ninth of the logo's width, cut
 * from white_mask, moves left to right; outside the strip the logo is copied as is, and inside it
 * the logo is composited with the strip by getBitmap. While the overlay is non-empty, onDraw posts
 * mRunnable, which moves the strip by velocity times the milliseconds since its last run and
 * invalidates, so draw and runnable alternate as an animation loop. The view is always exactly the
 * logo's size.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.poker.resource.R;

public class FlashImageView extends View {
	private Bitmap srcBitmap;
	private Bitmap maskBitmap;
	private Rect textRect;
	private Rect maskRect;
	private Paint mPaint = new Paint();
	private Xfermode xmode;
	private float velocity = 0;
	private long lastUpdate = 0;
	public FlashImageView(Context context) {
		super(context);
		init();
	}
	public FlashImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlashImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_logo);
		xmode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
		// Example: a 450 by 100 logo gives a 50 by 200 mask, but maskRect uses only the logo's
		// height, so just the upper half of the mask bitmap is ever drawn.
		maskBitmap = makeSrc(srcBitmap.getWidth()  / 9, srcBitmap.getHeight() * 2);
		textRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
		maskRect = new Rect(0, 0, maskBitmap.getWidth(), srcBitmap.getHeight());
		// Pixels per millisecond chosen so the strip crosses the logo in 2200 ms; a 440-wide logo
		// gives 0.2.
		velocity = (float)textRect.width() / 2200;
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(textRect.width(), textRect.height()); 
	}
		
	private Bitmap makeSrc(int w, int h) {
	    Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(bm);
	    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStrokeWidth(10);
	    p.setAntiAlias( true );
	    
	    Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.white_mask);
	    // white_mask is cropped by 40 pixels at top and bottom and stretched to fill the strip.
	    c.drawBitmap(bm2, new Rect(0, 40, bm2.getWidth(), bm2.getHeight() - 40 ), new Rect(0, 0, w, h), null);
	    return bm;
	}
	  
    @Override
    public void onDraw (Canvas canvas){ 
        mPaint.setStyle(Paint.Style.FILL);
        //bottom Left
        if (maskRect.left < textRect.right) {
        	Rect leftRect = new Rect();
        	leftRect.left = textRect.left;
        	leftRect.right = maskRect.left;
        	leftRect.top = textRect.top;
        	leftRect.bottom = textRect.bottom;
        	canvas.drawBitmap(srcBitmap, leftRect, leftRect,  mPaint);
        }
        // bottom right
        if (maskRect.right < textRect.right) {
        	Rect rightRect = new Rect();
        	rightRect.left = maskRect.right;
        	rightRect.right = textRect.right;
        	rightRect.top = textRect.top;
        	rightRect.bottom = textRect.bottom;
        	canvas.drawBitmap(srcBitmap, rightRect, rightRect,  mPaint);
        }
        // overlay
        Rect overlayRect = new Rect();
        // When the strip straddles the logo's left edge, only the part from the logo's left to the
        // strip's right is overlaid.
        if (maskRect.left < textRect.left && maskRect.right > textRect.left) {
        	overlayRect.left = textRect.left;
        	overlayRect.right = maskRect.right;
		} else if (maskRect.left < textRect.right && maskRect.right > textRect.right) {
			overlayRect.left = maskRect.left;
			overlayRect.right = textRect.right;
		} else { //inside text
			overlayRect.left = maskRect.left;
			overlayRect.right = maskRect.right;
		}
        overlayRect.top = maskRect.top;
        overlayRect.bottom = maskRect.bottom;
        // After a wrap the strip sits wholly left of the logo yet still has a non-empty overlay
        // here, so the post keeps the loop going.
        if (overlayRect.left < overlayRect.right) {
        	Bitmap bm = getBitmap(overlayRect);
        	 if (bm != null) {
        		canvas.drawBitmap(bm, null, overlayRect, mPaint);
             }
			post(mRunnable);
		}
        
    }

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (lastUpdate == 0) lastUpdate = System.currentTimeMillis();
			// Each step is truncated to whole pixels, e.g. 0.2 px/ms over a 16 ms gap moves 3 px,
			// not 3.2; the first run only records the time and moves 0.
			int sleep = (int)(velocity * (System.currentTimeMillis() - lastUpdate));
    		lastUpdate = System.currentTimeMillis();
			maskRect.left += sleep;
			maskRect.right += sleep;
    		// Once the strip's left edge reaches the logo's right edge, it is placed just left of
    		// the logo with its width kept.
    		if (maskRect.left >= textRect.right) {
    			int w = maskRect.width();
    			maskRect.right = textRect.left;
    			maskRect.left = maskRect.right - w;
			}
    		invalidate();
		}
	};
    /**
     * Under DST_ATOP the result keeps the logo's alpha, showing the mask's color where the mask is
     * opaque and the logo's color elsewhere, so the shine stays inside the logo's shape.
     */
    private Bitmap getBitmap(Rect rect) {
    	Paint paint = new Paint();
    	Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bitmap);
    	// Draw the mask first
    	canvas.drawBitmap(maskBitmap, new Rect(0, 0, rect.width(), rect.height()), new Rect(0, 0, rect.width(), rect.height()), paint);
    	
    	// Draw the source image on top
        paint.setXfermode(xmode);
        canvas.drawBitmap(srcBitmap, rect, new Rect(0, 0, rect.width(), rect.height()), paint);

        paint.setXfermode(null);
        return	bitmap;
    }
}
