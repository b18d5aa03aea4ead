/*
 * Draws a row of five icons as a loading indicator, with a highlight that bounces back and forth
 * across them. init decodes a dark and a light bitmap and spaces the icons one and a half icon
 * widths apart, and onMeasure sizes the view to fit that row. onDraw paints the light bitmap at
 * curIndex and the dark one everywhere else, moves curIndex one step every 250 ms and asks for the
 * next frame.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.poker.resource.R;

public class LoadingPokerView extends View {
	/**
	 * Each holder keeps one icon's top-left position, and the array length sets how many icons the
	 * row shows.
	 */
	private Holder[] holders = new Holder[5];
	private Bitmap darkIcon;
	private Bitmap lightIcon;
	private Paint paint;
	private int curIndex = 0;
	/**
	 * Step added to curIndex on each tick; onDraw sets it to -1 at the last icon and back to 1 at
	 * the first.
	 */
	private int delta = 1;
	/**
	 * Clock time of the last highlight step; 0 means no frame has been drawn yet.
	 */
	private long time = 0;
	public LoadingPokerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public LoadingPokerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public LoadingPokerView(Context context) {
		super(context);

		init();
	}
	
	private void init() {
		darkIcon = BitmapFactory.decodeResource(getResources(), R.drawable.loading_ico001);
		lightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.loading_ico002);
		
		for(int i = 0;i < holders.length; i++) {
			holders[i] = new Holder();
			// Spacing uses the dark icon only, so both bitmaps are expected to share a size. With
			// a 20px icon the positions are 0, 30, 60, 90 and 120.
			holders[i].x = i * darkIcon.getWidth() * 1.5f;
			holders[i].y = 0;
		}
		
		paint = new Paint();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored: width is the last icon's x plus 1.2 icon widths, and
		// height is 1.2 icon heights. A 20px icon gives 120 + 24 = 144 by 24.
		setMeasuredDimension(
				(int)(1.2f * darkIcon.getWidth() + holders[holders.length - 1].x), 
				(int)(1.2f * darkIcon.getHeight())
				);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for(int i = 0; i < holders.length; i++) {
			if(i == curIndex) {
				holders[i].doDraw(canvas,lightIcon,paint);
			}else {
				holders[i].doDraw(canvas,darkIcon,paint);
			}
		}
		
		// The first frame only records the clock, so the highlight stays on icon 0 for at least
		// 250 ms.
		if(time == 0) {
			time  = System.currentTimeMillis();
		}else {
			if(System.currentTimeMillis() - time >= 250) {
				time = System.currentTimeMillis();
				// Delta flips before the step is added, so the highlight runs 0,1,2,3,4,3,2,1,0
				// and never leaves the array.
				if(curIndex == (holders.length - 1)) {
					delta = -1;
				}else if(curIndex == 0) {
					delta = 1;
				}
				curIndex += delta;
			}
		}
		// Asks for the next frame on every draw, which keeps the animation running.
		invalidate();
	}
	
	private class Holder {
		float x;
		float y;
		
		void doDraw(Canvas canvas,Bitmap bitmap,Paint paint) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}
}
