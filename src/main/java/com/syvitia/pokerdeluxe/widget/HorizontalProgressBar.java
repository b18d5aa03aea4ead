/*
 * Draws a background image stretched over the whole view, and over it a foreground image stretched
 * across the left progress percent of the width. setProgress stores the clamped value and redraws.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.poker.resource.R;

/**
 * A plain bar filled to a percentage (0..100), drawn with the same images as
 * HorizontalPokerProgressBar.
 */
public class HorizontalProgressBar extends View {
	private Drawable progressBg;
	private Drawable progressFg;
	private int progress = 0;

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		progressBg = context.getResources().getDrawable(R.drawable.progress_bg1);
		progressFg = context.getResources().getDrawable(R.drawable.progress_bar1);
	}

	/**
	 * Values outside 0..100 are clamped.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bar is at least as tall as the foreground image; the width comes from the parent's
		// spec.
		int height = Math.max(progressFg.getIntrinsicHeight(), getSuggestedMinimumHeight());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		progressBg.setBounds(0, 0, w, h);
		progressBg.draw(canvas);
		// Multiplies before dividing, so the fill keeps its precision: width 300 at 33 percent
		// fills 99 pixels. A zero fill skips the foreground.
		int fill = w * progress / 100;
		if (fill > 0) {
			progressFg.setBounds(0, 0, fill, h);
			progressFg.draw(canvas);
		}
	}
}
