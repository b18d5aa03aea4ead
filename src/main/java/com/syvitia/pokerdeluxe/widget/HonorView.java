/*
 * Draws an honor badge from two bitmaps: a level image placed from half the icon's width and
 * centered vertically on the icon, with the icon drawn over it at the origin so its right half
 * covers the level's left part. It starts as honor_icon1 with honor_level1; setHonor decodes a new
 * pair from a two-digit code and redraws. The measured size follows the bitmaps: half the icon's
 * width plus the level's width, by the icon's height.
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

public class HonorView extends View {

	private Bitmap mIcon, mLevel;
	private Paint paint;
	public HonorView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		mIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.honor_icon1);
		mLevel = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.honor_level1);
		paint = new Paint();
	}

	public HonorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HonorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 // Level goes first so the icon, drawn second, sits on top. Example: an 80 by 80 icon and
		 // a 60 by 40 level put the level at (40, 20), and onMeasure gives 100 by 80.
		 canvas.drawBitmap(mLevel, (mIcon.getWidth() / 2), ((mIcon.getHeight() - mLevel.getHeight()) / 2), paint);
		 canvas.drawBitmap(mIcon, 0, 0, paint);
        
	}
	// h: tens digit picks the icon, units digit picks the level image; other values keep the current images
	public void setHonor(int h) {
		// Accepted codes have tens 1 to 4 and units 1 to 3, twelve in all; 32, for instance,
		// selects honor_icon3 and honor_level2.
		switch (h) {
		case 11:
			// Every accepted code decodes fresh bitmaps, even when the pair matches what is
			// already shown.
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon1);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level1);
			break;
		case 12:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon1);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level2);
			break;
		case 13:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon1);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level3);
			break;
		case 21:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon2);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level1);
			break;
		case 22:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon2);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level2);
			break;
		case 23:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon2);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level3);
			break;
		case 31:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon3);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level1);
			break;
		case 32:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon3);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level2);
			break;
		case 33:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon3);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level3);
			break;
		case 41:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon4);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level1);
			break;
		case 42:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon4);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level2);
			break;
		case 43:
			mIcon = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_icon4);
			mLevel = BitmapFactory.decodeResource(getContext().getResources(),
	                R.drawable.honor_level3);
			break;
		// 0 and any unlisted code such as 14 or 44 leave both bitmaps unchanged; the view is still
		// invalidated below.
		case 0:
		default:
			break;
		}
		
		// Only a redraw is requested, not a layout, so a pair of a different size keeps the old
		// measured size until the next layout pass.
		invalidate();
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height takes no account of the level image, so a level taller than the icon is cut
		// off at top and bottom.
		setMeasuredDimension(mIcon.getWidth() / 2 + mLevel.getWidth(), mIcon.getHeight());
	}
}
