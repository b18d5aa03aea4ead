/*
 * Draws a draggable horizontal bar with a thumb image, an optional hint bubble above it and a text
 * label on that bubble, with progress from 0 to 100. Layout is computed inside onDraw: the bar
 * rectangle is set there, and the fill, thumb, hint and text are all placed from the fill's right
 * edge. onTouchEvent reads that same rectangle to map a touch x back to progress and passes the
 * result through setProgress, which clamps it, notifies the listener and redraws.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.poker.resource.R;

/**
 * 
 * 功能描述：带滑块的水平进度条
 * 
 */
public class HorizontalProgressSeekBar extends View {
    
    public static final int MAX_PROGRESS = 100;
    private HorizontalProgressSeekBarListener listener;
    private Drawable progressBg;
    private Drawable progressFg;
    private Bitmap thumb;
    private Bitmap hint;
    private Rect progressBgRect;
    private Rect progressFgRect;
    /**
     * Half of how much wider the hint is than the thumb, never negative; insetting the bar by it
     * puts the hint's left edge at about 0 when progress is 0.
     */
    private int offset;
    private int progress = 50;
    private boolean hintVisiable = true;
    private Paint paint;
    private Rect textBounds;
    private String text;
    private int pgHeight;
    
    public HorizontalProgressSeekBar(Context context) {
        super(context);
        initResources(context);
    }
    
    public HorizontalProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }
    
    public HorizontalProgressSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }
    
    /**
     * Takes effect on the next draw; no method of the class sets the flag back to true.
     */
    public void hideHint() {
        this.hintVisiable = false;
    }
    
    private void initResources(Context context) {
        progressFg = context.getResources().getDrawable(R.drawable.room_buyin_progress);
        progressBg = context.getResources().getDrawable(R.drawable.room_buyin_progress_bg);
        progressBgRect = new Rect();
        progressFgRect = new Rect();
        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.room_buyin_thumb);
        hint = BitmapFactory.decodeResource(getResources(), R.drawable.room_buyin_hint);
        // The bar is 62% of the thumb height, so the thumb overhangs it above and below.
        pgHeight = (int) (0.62f * thumb.getHeight());
        offset = (hint.getWidth() - thumb.getWidth()) / 2;
        if (offset < 0) {
            offset = 0;
        }
        
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, context
            .getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSizePx);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/helvetica_bold.ttf");
        if (font != null) {
            paint.setTypeface(font);
        }
        paint.setAntiAlias(true);
        
        textBounds = new Rect();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int chosenWidth = chooseWidthDimension(widthMode, widthSize);
        int chosenHeight = chooseHeightDimension(heightMode, heightSize);
        
        setMeasuredDimension(chosenWidth, chosenHeight);
    }
    
    private int chooseWidthDimension(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        } else { // (mode == MeasureSpec.UNSPECIFIED)
            // With no size limit, the width falls back to ten bar heights.
            return pgHeight * 10;
        }
    }
    
    private int chooseHeightDimension(int mode, int size) {
        // Only an exact height is honoured; AT_MOST and UNSPECIFIED both get the hint stacked on
        // the thumb, which is the height the draw code lays out.
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            return thumb.getHeight() + hint.getHeight();
        }
    }
    
    /**
     * Clamps to 0..MAX_PROGRESS, then passes the clamped value to the listener; touch input also
     * comes through here.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }
        this.progress = progress;
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
        invalidate();
    }
    
    /**
     * Same clamping and redraw as setProgress, but without calling the listener.
     */
    public void setProgressWithoutNotify(int progress) {
    	if (progress < 0) {
    		progress = 0;
    	} else if (progress > MAX_PROGRESS) {
    		progress = MAX_PROGRESS;
    	}
    	this.progress = progress;
    	invalidate();
    }
    
    public int getProgress() {
        return progress;
    }
    
    /**
     * Measures the text once here, so drawText can centre it without measuring on each frame.
     */
    public void setTextHint(String text) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        this.text = text;
        invalidate();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        int action = event.getAction();
        // progressBgRect is only set in onDraw, so before the first draw it is empty and every
        // ACTION_DOWN is rejected; returning false on a down outside the bar means the rest of
        // that gesture is not delivered here.
        if ((action == MotionEvent.ACTION_DOWN)
            && !progressBgRect.contains((int) event.getX(), (int) event.getY())) {
            ret = false;
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
            || action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            if (x < progressBgRect.left + thumb.getWidth() / 2) {
                x = progressBgRect.left + thumb.getWidth() / 2;
            } else if (x > progressBgRect.right - thumb.getWidth() / 2) {
                x = progressBgRect.right - thumb.getWidth() / 2;
            }
            // For example, with bar left 10, width 300 and thumb 40, a touch at x 170 gives length
            // 140 and progress 140 / 260 * 100 = 53.8, truncated to 53.
            float length = x - progressBgRect.left - thumb.getWidth() / 2;
            int p = (int) (length / (progressBgRect.width() - thumb.getWidth()) * MAX_PROGRESS);
            setProgress(p);
        }
        // Other actions, such as cancel, are consumed without changing progress.
        return ret;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The bar must be drawn first because it sets the rectangles that place the thumb, hint
        // and text; the text is drawn last so it sits on top of the hint.
        drawProgressBar(canvas);
        drawThumb(canvas);
        if (hintVisiable) {
            drawHint(canvas);
        }
        drawText(canvas);
    }
    
    private void drawProgressBar(Canvas canvas) {
        drawProgressBarBackground(canvas);
        drawProgressBarForeground(canvas);
    }
    
    private void drawProgressBarBackground(Canvas canvas) {
        // The bar sits under the hint, centred vertically in the thumb strip at the bottom, and is
        // inset by offset on both sides.
        progressBgRect.set(offset, hint.getHeight() + ((thumb.getHeight() - pgHeight) / 2), getWidth() - offset,
            getHeight() - ((thumb.getHeight() - pgHeight) / 2));
        progressBg.setBounds(progressBgRect);
        progressBg.draw(canvas);
    }
    
    private void drawProgressBarForeground(Canvas canvas) {
        // The fill ends at the thumb centre, running from half a thumb width at 0 to the bar width
        // minus half a thumb at 100, which is the same range the touch mapping clamps to.
        int width = (int) (thumb.getWidth() / 2 + (float) (progressBgRect.width() - thumb.getWidth()) * progress / (float) MAX_PROGRESS);
        progressFgRect.set(progressBgRect.left, progressBgRect.top, progressBgRect.left + width,
            progressBgRect.bottom);
        progressFg.setBounds(progressFgRect);
        progressFg.draw(canvas);
    }
    
    private void drawThumb(Canvas canvas) {
        int left = progressFgRect.right - thumb.getWidth() / 2;
        // The thumb is centred on the fill's right edge and aligned with the bottom of the view.
        int top = getHeight() - thumb.getHeight();
        canvas.drawBitmap(thumb, left, top, null);
    }
    
    private void drawHint(Canvas canvas) {
        // The hint bubble is centred on the same edge, at the top of the view.
        int left = progressFgRect.right - hint.getWidth() / 2;
        int top = 0;
        canvas.drawBitmap(hint, left, top, null);
    }
    
    private void drawText(Canvas canvas) {
        if (text != null) {
            float x = progressFgRect.right - textBounds.width() / 2;
            // The baseline puts the text roughly centred in the upper 60% of the hint image.
            float y = (hint.getHeight() * 0.6f + textBounds.height()) / 2f;
            canvas.drawText(text, x, y, paint);
        }
    }
    
    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setListener(HorizontalProgressSeekBarListener listener) {
        this.listener = listener;
    }
    
    /**
     * 
     * 功能描述：进度值更改监听器
     * 
     */
    public interface HorizontalProgressSeekBarListener {
        
        public void onProgressChanged(int progress);
    }
}
