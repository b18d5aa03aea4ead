/*
 * Draws one vertical slot-machine reel of twelve bitmaps that spins, coasts and stops on a chosen
 * index. The constructors load the item bitmaps and the frame size; onMeasure reports that size
 * and onSizeChanged records its centre, around which drawItems lays out the reel. Each drawItems
 * call advances scrollOffset by the current speed and moves curSelected down one item per item
 * pitch. While only isScrollingPerformed is set, frames come from flush() posting to the handler;
 * once it is cleared and free gear is on, drawItems requests its own frames until curSelected
 * reaches resultVal, then resets state and notifies the listener.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical draw scroll view VerticalAutoScrollView
 *
 */
public class VerticalAutoScrollView extends View {
    /**
     * Receives the index the reel came to rest on; it is called from drawItems, so on the thread
     * that draws the view.
     */
    interface OnWheelChangedListener {
        void OnWheelChangerListener(final View vview, final int iCurrentWheel);
    }
    /**
     * Index in listBg of the centre item; it decreases as the reel scrolls and wraps from 0 to
     * nItemCount - 1.
     */
    public int curSelected = 0;
    /**
     * Index the reel must stop on, or -1 while no target is set; drawItems puts it back to -1 on
     * landing.
     */
    public int resultVal = -1;
    private OnWheelChangedListener changingListeners;
    private float middleX;
    private float middleY;
    
    /**
     * Pixels added to scrollOffset per frame, i.e. the current speed; raised by setSpeedOff and
     * lowered by drawItems while coasting.
     */
    private int ITEM_OFFSET_SCROLL = 0;
    
    /**
     * Downward shift of the centre item from its resting place, kept below nItemHeight + interval
     * by drawItems.
     */
    private int scrollOffset = 0;
    private int nItemHeight = 0;
    private int nItemWidth = 0;
    private int nItemCount = 0;
    private int interval = 0;
    
    private List<Bitmap> listBg = null;
    /**
     * Frame size taken from the centre background bitmap; it sets both the measured size and the
     * clip rectangle.
     */
    private int totalHeight = 0;
    private int totalWidth = 0;
    private Rect rect = new Rect();
    private int[] bgArray = {R.drawable.solt_wheel1,R.drawable.solt_wheel2,R.drawable.solt_wheel3,R.drawable.solt_wheel4,
            R.drawable.solt_wheel5,R.drawable.solt_wheel6,R.drawable.solt_wheel7,R.drawable.solt_wheel8,
            R.drawable.solt_wheel9,R.drawable.solt_wheel10,R.drawable.solt_wheel11,R.drawable.solt_wheel12};
    private int RECT_TOP_OFFSET = 5;
    final private int MSG_CONTINUE_SCROLL = 1;
    /**
     * Turns MSG_CONTINUE_SCROLL into invalidate() on the Looper of the thread that built the view.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONTINUE_SCROLL:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * isScrollingPerformed marks the driven spin and isScrollFreeGear the coasting toward
     * resultVal; both false means the reel is at rest.
     */
    private boolean isScrollingPerformed = false;
    private boolean isScrollFreeGear = false;
    
    public VerticalAutoScrollView(final Context context) {
        super(context);
        initLoadItemIco();
    }
    
    public VerticalAutoScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLoadItemIco();
    }
    
    public VerticalAutoScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initLoadItemIco();
    }
    
    /**
     * Decodes the wheel bitmaps into listBg in bgArray order, so a listBg index is a symbol index;
     * every item is placed using the first bitmap's size.
     */
    private void initLoadItemIco() {
        final Resources res = getResources();
        final Bitmap bgBmp1 = BitmapFactory.decodeResource(res, bgArray[0]);
        nItemWidth = bgBmp1.getWidth();
        nItemHeight = bgBmp1.getHeight();
        if (listBg == null) {
            listBg = new ArrayList<Bitmap>(bgArray.length);
        }
        for (int i = 0; i < bgArray.length; i++) {
            listBg.add(BitmapFactory.decodeResource(res, bgArray[i]));
        }
        nItemCount = listBg.size();
        final Bitmap soltBgCenter = BitmapFactory.decodeResource(res, R.drawable.solt_roll_bg_center);
        totalHeight = soltBgCenter.getHeight();
        totalWidth = soltBgCenter.getWidth();
        // Clip to the full width but trim RECT_TOP_OFFSET off top and bottom, e.g. a
        // 300-pixel-high frame draws rows 5 to 295.
        rect.left = 0;
        rect.top = RECT_TOP_OFFSET;
        rect.right = totalWidth;
        rect.bottom = totalHeight - RECT_TOP_OFFSET;
        // set interval
        setInterval(10);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Mode and size are ignored: the view measures to the frame bitmap whatever the parent
        // allows.
        final int width = chooseWidthDimension(widthMode, widthSize);
        final int height = chooseHeightDimension(heightMode, heightSize);
        setMeasuredDimension(width, height);
    }
    
    private int chooseWidthDimension(final int widthMode, final int widthSize) {
        return totalWidth;
    }
    
    private int chooseHeightDimension(final int heightMode, final int heightSize) {
        return totalHeight;
    }
    
    @Override
    protected void onSizeChanged(final int w, final int h, final int ow, final int oh) {
        super.onSizeChanged(w, h, ow, oh);
        middleX = w * 0.5f;
        middleY = h * 0.5f;
    }
    
    private void drawItems(final Canvas canvas) {
        // Landing check, done before moving: coasting, a target set and the centre item equal to
        // it. Zeroing the offset snaps the target to the exact centre, and clearing the flags
        // stops further frames.
        if (!isScrollingPerformed && isScrollFreeGear && resultVal != -1 && resultVal == curSelected) {
            resultVal = -1;
            scrollOffset = 0;
            isScrollingPerformed = false;
            isScrollFreeGear = false;
            if (changingListeners != null) {
                changingListeners.OnWheelChangerListener(this, curSelected);
            }
        }
        if (isScrollingPerformed || isScrollFreeGear) {
            scrollOffset += ITEM_OFFSET_SCROLL;
            // After a full item pitch the item above becomes centre, e.g. nItemHeight 100,
            // interval 16, offset 110 + speed 20 = 130 gives curSelected - 1 and offset 14.
            if (scrollOffset >= nItemHeight + interval) {
                curSelected--;
                if (curSelected < 0) {
                    curSelected = nItemCount - 1;
                }
                scrollOffset -= (nItemHeight + interval);
            }
            if (isScrollFreeGear) {
                if (-1 == resultVal) {
                    // No target yet: slow by 8 per frame but never below 8, so the reel keeps
                    // turning until setResultVal is called.
                    ITEM_OFFSET_SCROLL -= 8;
                    if (ITEM_OFFSET_SCROLL < 8) {
                        ITEM_OFFSET_SCROLL = 8;
                    }
                } else {
                    // Items still to pass before the target, counting downward with wrap, e.g. 12
                    // items, curSelected 2, resultVal 9 gives 2 - 9 + 12 = 5.
                    int offCount = curSelected - resultVal;
                    if (offCount < 0) {
                        offCount += nItemCount;
                    }
                    // keep speed while far from the result, then slow down
                    if (offCount - 1 >= (nItemCount / 3)) {
                        // With 12 items the test is offCount - 1 >= 4, so from 5 items away speed
                        // is pinned at a quarter item height.
                        ITEM_OFFSET_SCROLL = (nItemHeight / 4);
                    } else {
                        ITEM_OFFSET_SCROLL -= 10;
                        if (ITEM_OFFSET_SCROLL < 10) {
                            ITEM_OFFSET_SCROLL = 10;
                        }
                    }
                }
            }
        }
        final int offsetY = (int) (middleY - nItemHeight / 2);
        // draw curSelected Item
        canvas.save();
        canvas.translate(middleX - nItemWidth / 2, offsetY + scrollOffset);
        canvas.drawBitmap(listBg.get(curSelected), 0, 0, null);
        canvas.restore();
        // With 12 items six are drawn above the centre and five below, so each symbol appears at
        // most once; for an odd count the extra 1 in nDOWNIndex gives both sides count / 2.
        final int averageNum = nItemCount / 2;
        final int nUPIndex = curSelected - averageNum;
        final int nDOWNIndex = (nItemCount % 2 != 0 ? 1 : 0) + curSelected + averageNum;
        int index = 0;
        int tempY = offsetY + scrollOffset;
        for (int i = curSelected - 1; i >= nUPIndex; i--) {
            tempY = tempY - nItemHeight - interval;
            // Stop once an item lies wholly above the view; the rest would be higher still.
            if (tempY + nItemHeight < 0) {
                break;
            }
            index = i;
            while (index < 0) {
                index += nItemCount;
            }
            canvas.save();
            canvas.translate(middleX - nItemWidth / 2, tempY);
            canvas.drawBitmap(listBg.get(index), 0, 0, null);
            canvas.restore();
        }
        tempY = offsetY + scrollOffset;
        for (int i = curSelected + 1; i < nDOWNIndex; i++) {
            tempY = tempY + nItemHeight + interval;
            if (tempY > getHeight()) {
                break;
            }
            index = i;
            while (index >= nItemCount) {
                index -= nItemCount;
            }
            canvas.save();
            canvas.translate(middleX - nItemWidth / 2, tempY);
            canvas.drawBitmap(listBg.get(index), 0, 0, null);
            canvas.restore();
        }
        // While coasting, request the next frame directly, without flush(); this ends when the
        // landing check clears isScrollFreeGear.
        if (!isScrollingPerformed && isScrollFreeGear) {
            invalidate();
        }
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(rect);
        drawItems(canvas);
    }
    
    private int getSize() {
        return nItemCount == 0 ? listBg.size() : nItemCount;
    }
    
    public void setCurSelected(final int nVal) {
        curSelected = nVal;
    }
    
    public void setResultVal(final int nVal) {
        // Reduced modulo the item count, e.g. 14 with 12 items targets index 2.
        resultVal = nVal % getSize();
    }
    
    /**
     * Scales a gap given for a 480-pixel-high window, e.g. val 10 on an 800-pixel window gives 16;
     * with no known window height val is used as is.
     */
    public void setInterval(final int val) {
        final int winHeight = MyApplication.getInstance().getWindowHeight();
        if (winHeight > 0) {
            interval = (winHeight * val) / 480;
        } else {
            interval = val;
        }
    }
    
    /**
     * Clamps the speed to [5, nItemHeight / 3], lower bound last so it wins for items under 15
     * pixels, e.g. nItemHeight 120: 30 + 15 = 45 becomes 40.
     */
    public void setSpeedOff(final int offset) {
        ITEM_OFFSET_SCROLL += offset;
        if (ITEM_OFFSET_SCROLL > nItemHeight / 3) {
            ITEM_OFFSET_SCROLL = nItemHeight / 3;
        }
        if (ITEM_OFFSET_SCROLL < 5) {
            ITEM_OFFSET_SCROLL = 5;
        }
    }
    
    /**
     * Posts one redraw through the handler, so it may be called from another thread.
     */
    public void flush() {
        handler.sendEmptyMessage(MSG_CONTINUE_SCROLL);
    }
    
    public void setScrollFreeGear() {
        isScrollFreeGear = true;
    }
    
    public void setScrollingPerformedStop() {
        isScrollingPerformed = false;
    }
    
    public void setScrollPrepare() {
        isScrollingPerformed = true;
    }
    
    public boolean isScrollingPerformed() {
        return isScrollingPerformed;
    }
    
    public boolean isStopScroll() {
        return (!isScrollingPerformed && !isScrollFreeGear);
    }
    
    public void setOnWheelChangerListener(final OnWheelChangedListener changingListeners) {
        this.changingListeners = changingListeners;
    }
}
