/*
 * Draws a centered row of page-indicator dots, with the selected page in white and the others in
 * gray. setDots and setSelectedIndex store the count and the selection and rebuild the dot list.
 * onSizeChanged rebuilds it too, because dot positions depend on the current width and height.
 * Dots are drawn only when there are at least two.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.poker.resource.R;

import java.util.ArrayList;
import java.util.List;

public class PageDotView extends View{
    private List<PageDotView.Dot> dots = new ArrayList<PageDotView.Dot>();
    private int totalNum = 0;
    private int selectedIndex = 0;
    private Paint paint;
    /**
     * Dot radius in pixels, read from a dimension resource. It also sets the default height (3
     * radii) and the distance between dot centers (6 radii).
     */
    private int dotRadiu = 0;
    
    public PageDotView(Context context) {
        super(context);
        init(context,null);
    }

    public PageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PageDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        dotRadiu = (int) context.getResources().getDimension(R.dimen.PageDotView_radius);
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
        generateDots();
    }

    private int chooseWidthDimension(int mode, int size) {
        // AT_MOST is handled like EXACTLY, so the view takes all the width it is offered; with no
        // limit it falls back to 100 pixels.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        }
        return 100;
    }
    
    private int chooseHeightDimension(int mode, int size) {
        // Without an exact height, three radii leave half a radius of space above and below each
        // dot.
        if(mode == MeasureSpec.EXACTLY) {
            return size;
        }
        
        return dotRadiu * 3;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // A single page gets no indicator, and with 0 or 1 dots nothing is drawn.
        if(dots.size() > 1) {
            for(int i = 0; i < dots.size(); i++) {
                PageDotView.Dot dot = dots.get(i);
                if(i == selectedIndex) {
                    paint.setColor(Color.WHITE);
                }else {
                    paint.setColor(Color.GRAY);
                }
                canvas.drawCircle(dot.centerX, dot.centerY, dot.radius, paint);
            }
        }
    }
    
    /**
     * selectedIndex is stored as given; if it falls outside 0..totalNum-1, no dot matches it and
     * every dot is drawn gray.
     */
    public void setDots(int totalNum,int selectedIndex) {
        this.totalNum = totalNum;
        this.selectedIndex = selectedIndex;
        
        generateDots();
    }
    
    public void setSelectedIndex(int selectedIndex) {
        // The check uses the dots already built, so this has no effect until setDots has run with
        // a positive count.
        if(selectedIndex >= 0 && selectedIndex < dots.size()) {
            this.selectedIndex = selectedIndex;
            generateDots();
        }
    }
    
    private void generateDots() {
        dots.clear();
        // Dots are first laid out from x = 0, 6 radii apart, and the row is then shifted to the
        // center. With radius 5, 3 dots and width 100, the centers are 0, 30 and 60 and left ends
        // at 90. The row spans 60, so leftSpan = 50 - 30 = 20 and the centers become 20, 50 and
        // 80.
        float span = dotRadiu * 6,left = 0;
        for(int i = 0; i < totalNum; i++) {
            PageDotView.Dot dot = new PageDotView.Dot();
            dot.centerX = left;
            // getHeight() is 0 before the first layout; onSizeChanged runs this again once the
            // real size is known.
            dot.centerY = getHeight() / 2;
            dot.radius = dotRadiu;
            dots.add(dot);
            
            left += span ;
        }
        
        float leftSpan = getWidth() / 2 - (left - span) / 2;
        for(int i = 0; i < totalNum; i++) {
            PageDotView.Dot dot = dots.get(i);
            dot.centerX += leftSpan;
        }
        
        invalidate();
    }
    
    private class Dot {
        float centerX ;
        float centerY ;
        float radius ;
    }
}
