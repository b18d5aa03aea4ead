/*
 * Draws a horizontal progress bar, with progress from 0 to 1000, that fills from a small minimum
 * up to the full bar. onDraw draws the background and the fill, then invalidates itself, so frames
 * repeat while radius is non-zero and setProgress and reset only have to store a value. The bar
 * height is resolved once at construction, from a styled attribute, a default based on screen
 * size, or the bar image's own height.
 */
package com.syvitia.pokerdeluxe.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import com.syvitia.poker.resource.R;

public class HorizontalSendChipsProgressBar extends View {
    
    public final static float MAX_PROGRESS = 1000;
    
    private Drawable progressBg;
    private Drawable progressFg;
    private Rect progressBgRect;
    private Rect progressFgRect;
    private float centerX;
    private float centerY;
    private float radius = 0;
    private int maxProgress = 0;
    private float progress = 0;
    
    private Paint textPaint;
    private int pgHeight;
    
    private Context context;
    
    public HorizontalSendChipsProgressBar(Context context) {
        super(context);
        initResources(context, null);
    }
    
    public HorizontalSendChipsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context, attrs);
    }
    
    public HorizontalSendChipsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context, attrs);
    }
    
    /**
     * With attributes, the height is read from the SwitchTab interval attribute with a default
     * based on screen size, and the context must be an Activity because it is cast to one.
     */
    private void initResources(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            Activity a = (Activity) context;
            Display d = a.getWindow().getWindowManager().getDefaultDisplay();
            int defaultHeight = 20;
            // Using the longer screen side gives the same default in portrait and landscape: 320
            // or less gives 12, up to 480 gives 15, and anything else gives 20.
            int pxScreenWidth = Math.max(d.getWidth(), d.getHeight());
            if (pxScreenWidth <= 320) {
                defaultHeight = 12;
            } else if (pxScreenWidth <= 480) {
                defaultHeight = 15;
            }
            TypedArray a2 = context.obtainStyledAttributes(attrs, R.styleable.SwitchTab);
            pgHeight = a2.getDimensionPixelSize(R.styleable.SwitchTab_interval, defaultHeight);
            // The TypedArray is recycled once the value has been read.
            a2.recycle();
            // A height of exactly 20 pixels, whether from the attribute or the default, is
            // replaced by the decoded height of the bar image; for example, a long side of 800
            // with no attribute gives 20 and then the image height.
            if (pgHeight == 20) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image bounds are decoded, so no bitmap is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_bar1, options);
                
                pgHeight = options.outHeight;
            }
            
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_bar1, options);
            
            pgHeight = options.outHeight;
            
        }
        
        progressFg = context.getResources().getDrawable(R.drawable.progress_bar1);
        progressBg = context.getResources().getDrawable(R.drawable.progress_bg1);
        
        centerX = 0;
        centerY = 0;
        // In this class radius is only checked for zero in onDraw; onSizeChanged later sets it to
        // a fifth of the width.
        radius = pgHeight * 6;
        progressBgRect = new Rect();
        progressFgRect = new Rect();
        
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context
            .getResources().getDisplayMetrics());
        
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSizePx);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(1, 1, 1, Color.BLACK);
        
        Typeface font = Typeface.createFromAsset(context.getResources().getAssets(),
            "fonts/helvetica.ttf");
        if (font != null) {
            textPaint.setTypeface(font);
        } else {
            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    
    /**
     * Only clears progress; the bar keeps redrawing as before.
     */
    public void reset() {
        progress = 0;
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
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = 0.2f * w;
    }
    
    private int chooseWidthDimension(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        } else { // (mode == MeasureSpec.UNSPECIFIED)
            // With no size limit, the view falls back to 24 by 16 bar heights.
            return pgHeight * 24;
        }
    }
    
    private int chooseHeightDimension(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        } else { // size = 0 for UNSPECIFIED measure specs.
            return pgHeight * 16;
        }
    }
    
    public void setProgress(float progress) {
        // Values outside 0..MAX_PROGRESS are ignored, not clamped; no invalidate is needed because
        // onDraw redraws continuously.
        if ((progress < 0) || (progress > MAX_PROGRESS)) {
            return;
        }
        this.progress = progress;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (radius != 0) {
            drawProgressBar(canvas);
            // Invalidating from onDraw schedules the next frame, so progress changes appear
            // without an explicit redraw.
            invalidate();
        }
    }
    
    private void drawProgressBar(Canvas canvas) {
        drawProgressBarBackground(canvas);
        drawProgressBarForeground(canvas);
    }
    
    private void drawProgressBarBackground(Canvas canvas) {
        // The bar covers 10% to 90% of the width, sits a fixed 10 px from the top, and is pgHeight
        // tall.
        progressBgRect.set((int) (getWidth() * 0.1f), 10, (int) (getWidth() * 0.9f), (pgHeight + 10));
        
        progressBg.setBounds(progressBgRect);
        progressBg.draw(canvas);
    }
    
    private void drawProgressBarForeground(Canvas canvas) {
        // At least 3% of the bar is always filled: a 400 px bar at progress 250 gives 400 * 0.25 *
        // 0.97 + 12 = 109.
        int width = (int) (progressBgRect.width() * progress / MAX_PROGRESS * 0.97f
            + 0.03f * progressBgRect.width());
        progressFgRect.set(progressBgRect.left, progressBgRect.top, progressBgRect.left + width,
            progressBgRect.bottom);
        progressFg.setBounds(progressFgRect);
        progressFg.draw(canvas);
        // The head of the fill is stored in centerX and centerY, half a bar height in from its
        // right end.
        centerX = progressFgRect.right - (pgHeight / 2.0f);
        centerY = progressFgRect.top + progressFgRect.height() / 2;
    }
}
