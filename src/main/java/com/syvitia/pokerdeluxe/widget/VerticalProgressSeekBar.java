/*
 * Vertical slider built from bitmaps, holding an integer progress from 0 to 100 that a touch drag
 * sets and a listener receives. The panel bitmap is drawn right of the hint bitmap's width and
 * below the max-hint bitmap's height, with the bar track inside it. onDraw must run its steps in
 * order: drawing the background fills progressBgRect, the foreground derives progressFgRect from
 * it and the current progress, and the thumb, hint and hint text are positioned from
 * progressFgRect. Touch handling also reads progressBgRect, so it relies on a draw having laid out
 * the track first. The hint text follows the thumb, and the max-hint bitmap with its text appears
 * only at full progress.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.poker.resource.R;

public class VerticalProgressSeekBar extends View
{
    /**
     * Upper bound of progress; a float so the ratio maths in the touch and drawing code divides in
     * floating point.
     */
    public static final float MAX_PROGRESS = 100f;
    
    private int progress = 0;
    
    private Drawable progressBg;
    private Drawable progressFg;
    private Bitmap progressPanel;
    private Bitmap thumb;
    private Bitmap hint;
    private Bitmap maxHint;

    /**
     * Track rectangle, recomputed on every draw and reused by the touch mapping.
     */
    private Rect progressBgRect;
    private Rect progressFgRect;

    private int progressWidth;
    private int progressTopOffset;
    private int progressBottomOffset;
    
    private Paint hintPaint;
    private Rect hintTextBounds;
    private String hintText;

    private Paint maxHintPaint;
    private Rect maxHintTextBounds;
    private String maxHintText;
    
    private VerticalProgressSeekBarListener listener;
    
	public VerticalProgressSeekBar(Context context) 
	{
		super(context);
		init();
	}

	public VerticalProgressSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public VerticalProgressSeekBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
	    progressBg = getResources().getDrawable(R.drawable.room_raise_progress_bg);
		progressFg = getResources().getDrawable(R.drawable.room_raise_progress);
		progressBgRect = new Rect();
		progressFgRect = new Rect();

		maxHint = BitmapFactory.decodeResource(getResources(), R.drawable.room_raise_allin);
		progressPanel = BitmapFactory.decodeResource(getResources(), R.drawable.room_raise_bg);
		hint = BitmapFactory.decodeResource(getResources(), R.drawable.room_raise_hint);
		thumb = BitmapFactory.decodeResource(getResources(), R.drawable.room_raise_thumb);
		
		// The track width and its top and bottom insets are fixed fractions of the panel bitmap's
		// size.
		progressWidth = (int) (progressPanel.getWidth() * 0.25f);
		progressTopOffset = (int) (progressPanel.getHeight() * 0.07f);
		progressBottomOffset = (int) (progressPanel.getHeight() * 0.043f);
		
		final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
				getContext().getResources().getDisplayMetrics());
		hintPaint = new Paint();
		hintTextBounds = new Rect();
        hintPaint.setColor(0xFF000000);
        hintPaint.setTextSize(textSize);
        hintPaint.setAntiAlias(true);
        hintPaint.setShadowLayer(1, 0, 1, 0xFFFFFFFF);

        maxHintPaint = new Paint();
        maxHintTextBounds = new Rect();
        maxHintPaint.setColor(0xFF000000);
        maxHintPaint.setTextSize(textSize);
        maxHintPaint.setAntiAlias(true);
        maxHintPaint.setShadowLayer(2, 0, 1, 0xFFFFFFFF);
        
        final Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/helvetica_bold.ttf");
        if (face != null)
        {
            hintPaint.setTypeface(face);
            maxHintPaint.setTypeface(face);
        }
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) 
	{
		int widthMode = MeasureSpec.getMode(widthSpec);
		int widthSize = MeasureSpec.getSize(widthSpec);     
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        final int chosenWidth = chooseWidthDimension(widthMode, widthSize);
        final int chosenHeight = chooseHeightDimension(heightMode, heightSize);
        setMeasuredDimension(chosenWidth, chosenHeight);
	}

	private int chooseWidthDimension(int mode, int size) 
	{
		if (mode == MeasureSpec.EXACTLY) 
		{
			return size;
		}
		else
		{
			// Without an exact size, the width is the panel plus the hint bitmap, which is drawn
			// to the panel's left.
			return progressPanel.getWidth() + hint.getWidth();
		}
	}
	
	private int chooseHeightDimension(int mode, int size) 
	{
		if (mode == MeasureSpec.EXACTLY) 
		{
			return size;
		}
		else
		{
			// Without an exact size, the height is the panel plus the max-hint bitmap, which is
			// drawn above the panel.
			return progressPanel.getHeight() + maxHint.getHeight();
		}
	}
	
	public void setListener(VerticalProgressSeekBarListener listener) 
	{
		this.listener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
		{
			float y = event.getY();
			// Clamps y so the thumb centre stays half a thumb inside the track at both ends.
			if (y < progressBgRect.top + thumb.getHeight() / 2) 
			{
				y = progressBgRect.top + thumb.getHeight() / 2;
			}
			else if (y > progressBgRect.bottom - thumb.getHeight() / 2) 
			{
				y = progressBgRect.bottom - thumb.getHeight() / 2;
			}
			// Distance of the thumb centre above its lowest position, scaled over the usable
			// travel (track height minus thumb height). For example, a track from 100 to 500 with
			// a 40 px thumb clamps y to 120..480; y = 300 gives 180 / 360 * 100 = 50.
			final float length = progressBgRect.bottom - thumb.getHeight() / 2 - y;
			final int progress = (int) (length / (progressBgRect.height() - thumb.getHeight()) * MAX_PROGRESS);
			setProgress(progress);
		}
		return true;
	}
	
	/**
	 * Clamps to 0..100 and notifies the listener on every call, even when the value is unchanged.
	 */
	public void setProgress(int progress)
	{
		if (progress < 0) 
		{
			progress = 0;
		}
		else if (progress > MAX_PROGRESS)
		{
			progress = (int) MAX_PROGRESS;
		}
		
		this.progress = progress;
		if (listener != null)
		{
			listener.onProgressChanged(progress);
		}
		invalidate();
	}
	
	public int getProgress()
	{
		return progress;
	}
	
	public void setHintText(String hintText)
	{
	    // Bounds are measured once here for centring the text; a null string would fail at
	    // length().
	    hintPaint.getTextBounds(hintText, 0, hintText.length(), hintTextBounds);
        this.hintText = hintText;
        
        invalidate();
	}

	public void setMaxHintText(String hintText)
	{
	    maxHintPaint.getTextBounds(hintText, 0, hintText.length(), maxHintTextBounds);
        this.maxHintText = hintText;
        
        invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		drawPanel(canvas);
		drawProgressBar(canvas);
		drawThumb(canvas);
		drawHint(canvas);
		drawText(canvas);
	}
	
	private void drawPanel(Canvas canvas)
	{
	    final int left = hint.getWidth();
	    final int top = maxHint.getHeight();
		
        canvas.drawBitmap(progressPanel, left, top, null);
	}

    private void drawProgressBar(Canvas canvas)
    {
        drawProgressBarBackground(canvas);
        drawProgressBarForeground(canvas);
    }

    private void drawProgressBarBackground(Canvas canvas)
    {
        final int left = hint.getWidth() + (progressPanel.getWidth() - progressWidth) / 2;
	    // The bottom follows the view height, not the panel bitmap, so the track stretches when
	    // the view is taller than its content size.
	    progressBgRect.set(left, maxHint.getHeight() + progressTopOffset, left + progressWidth, getHeight() - progressBottomOffset);
        progressBg.setBounds(progressBgRect);
        progressBg.draw(canvas);
    }

    private void drawProgressBarForeground(Canvas canvas)
    {
        // The inverse of the touch mapping: half a thumb plus the progress share of the usable
        // travel. With the example above, progress 50 gives 20 + 180 = 200, so the top is 300, the
        // same y that produced 50.
        final int height = (int) (thumb.getHeight() / 2 + (float)(progressBgRect.height() - thumb.getHeight()) * progress / MAX_PROGRESS);
        progressFgRect.set(progressBgRect.left, progressBgRect.bottom - height, progressBgRect.right, progressBgRect.bottom);
        progressFg.setBounds(progressFgRect);
        progressFg.draw(canvas);
    }

    private void drawThumb(Canvas canvas)
    {
        // Equals the track's horizontal centre minus half the thumb width, which centres the thumb
        // on the bar; vertically its centre sits on the fill's top edge.
        final int left = progressFgRect.right - (progressFgRect.width() + thumb.getWidth()) / 2;
        final int top = progressFgRect.top - thumb.getHeight() / 2;
        canvas.drawBitmap(thumb, left, top, null);
    }

    private void drawHint(Canvas canvas)
    {
        final int left = 0;
        // The hint bitmap shares the thumb's top, so it moves with the thumb along the left edge.
        final int top = progressFgRect.top - thumb.getHeight() / 2;
        canvas.drawBitmap(hint, left, top, null);
        
        if (progress == MAX_PROGRESS)
        {
            canvas.drawBitmap(maxHint, hint.getWidth(), 0, null);
        }
    }

    private void drawText(Canvas canvas)
    {
        drawHintText(canvas);
        drawMaxHintText(canvas);
    }

    private void drawHintText(Canvas canvas)
    {
        if (hintText != null)
        {
            // The text is centred in the hint bitmap, then shifted left by 10% and up by 5% of the
            // bitmap's size; the centring terms use integer division.
            final float x = (hint.getWidth() - hintTextBounds.width())/2 - hint.getWidth() * 0.1f;
            final float y = (progressFgRect.top - thumb.getHeight() / 2 + (hint.getHeight() + hintTextBounds.height()) / 2) - hint.getHeight() * 0.05f;
            canvas.drawText(hintText, x, y, hintPaint);
        }
    }

    private void drawMaxHintText(Canvas canvas)
    {
        // Progress is clamped to 100, so this test and the equality check in drawHint match the
        // same state.
        if (maxHintText != null && progress >= MAX_PROGRESS)
        {
            final float x = hint.getWidth() + (maxHint.getWidth() - maxHintTextBounds.width()) / 2;
            final float y = (maxHint.getHeight() + maxHintTextBounds.height()) / 2;
            canvas.drawText(maxHintText, x, y, maxHintPaint);
        }
    }
    
    public interface VerticalProgressSeekBarListener 
    {
        public abstract void onProgressChanged(int progress);
    }
}
