/*
 * Blinks a column of three triangle markers. While started, each frame draws the triangle at half
 * alpha at 0, 2 and 4 times its height, then redraws one at full opacity. The bright one steps
 * every 250 ms through the three slots and a fourth state with none lit. start loads the bitmap
 * and begins the self-invalidating redraw loop; close stops it, hides the view and recycles the
 * bitmap, and a later start decodes it again.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.pokerdeluxe.R;

public class DrawTriangleView extends View {

	private Paint paint;

	private long lTime = 0;
	private byte btPos = 0;
	private boolean isStart = false;

	private int nHeight;
	private int nWidth;
	private final byte BT_MAX_POS = 4;
	private Bitmap bitmapTriangle;

	public DrawTriangleView(Context context) {
		super(context);
	}

	public DrawTriangleView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public DrawTriangleView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	private void initResourcesIfNecessary() {

		if (paint == null) {
			paint = new Paint();
		}

		paint.setAlpha(125);

		if (bitmapTriangle == null) {
			try {
				bitmapTriangle = BitmapFactory.decodeResource(getResources(), R.drawable.solt_bar_trigon);
			} catch (OutOfMemoryError localOutOfMemoryError) {
				localOutOfMemoryError.printStackTrace();
			}
		}

		nHeight = bitmapTriangle.getHeight();
		nWidth = bitmapTriangle.getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = chooseWidthDimension(widthMode, widthSize);
		int height = chooseHeightDimension(heightMode, heightSize);

		setMeasuredDimension(width, height);
	}

	/**
	 * nWidth and nHeight stay 0 until start has run, so a measure before then gives zero size; the
	 * height is five triangle heights, three triangles with gaps between.
	 */
	private int chooseWidthDimension(int mode, int size) {
		return nWidth;
	}

	private int chooseHeightDimension(int mode, int size) {
		return nHeight * 5;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isStart && bitmapTriangle != null) {

			canvas.drawBitmap(bitmapTriangle, 0, 0, paint);
			canvas.drawBitmap(bitmapTriangle, 0, nHeight * 2, paint);
			canvas.drawBitmap(bitmapTriangle, 0, nHeight * 4, paint);

			// Advance the highlighted triangle every 250 ms
			if (lTime == 0) {
				lTime = System.currentTimeMillis();
			} else {

				if (System.currentTimeMillis() - lTime >= 250) {
					lTime = System.currentTimeMillis();
					
					btPos++;
					btPos %= BT_MAX_POS;
				}
			}

			 // btPos runs 0, 1, 2, 3, so one frame in four highlights no triangle.
			 if (btPos >= 0 && btPos < 3) {
				 canvas.drawBitmap(bitmapTriangle, 0, nHeight * btPos *  2, null);
			 }

			// Invalidating from onDraw keeps frames coming while isStart is true; the 250 ms check
			// paces the highlight, not the frame rate.
			invalidate();

		}
	}

	public void start() {
		initResourcesIfNecessary();
		isStart = true;
		invalidate();
	}

	public void close() {
		isStart = false;

		setVisibility(GONE);

		if (paint != null) {
			paint = null;
		}

		if (bitmapTriangle != null) {
			bitmapTriangle.recycle();
			bitmapTriangle = null;
		}
	}

}
