/*
 * Draws a whole tab bar on a single View: a stretched background strip, one nine-patch button for
 * each string in an array resource, a highlight that slides to the selected tab, centered labels,
 * and an optional number badge on each tab's top-right corner. The constructor reads styled
 * attributes and sets up the text paint. init then builds the tabs with one shared size from
 * initMaxTextRect, and onSizeChanged moves them for padding or centering. A tap picks a tab on
 * ACTION_UP, starts FlingTab's slide, and blocks touches until onDraw sees the slide finish and
 * notifies the Listener. setSelection jumps to a tab without sliding and notifies at once.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.poker.resource.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchTab extends View {
    private List<Tab> btnTabs = new ArrayList<Tab>();
    
    /**
     * Index of the selected tab. tabSelected sets it when the slide starts, before the listener is
     * told.
     */
    private int index = 0;
    private float interval = 0;
    private boolean mAlignCenter;
    private Listener listener;
    /**
     * True from a tap that changes the tab until its slide ends; onTouchEvent consumes and ignores
     * every event in that time.
     */
    private boolean touchLocked = false;
    private NinePatch btnBmp;
    private NinePatch btnBmpPressed;
    private Bitmap bgBmp;
    private FlingTab flingTab;
    private NinePatch flashNinePatch;
    
    /**
     * Label text size in pixels, also used for the badge text.
     */
    float textSize = 0;
    private TextPaint textPaint;
    /**
     * Space added on each side of the widest label inside a tab.
     */
    private int paddingText = 0;
    private int minTabWidth;
    
    private float textYOffset;//暂时解决文字垂直居中的小偏差
    private int paddingLeft;
    /**
     * Room kept above the tabs so a badge can stick out above them. setTabAngleFlag sets it to
     * half the badge height when a badge with text is added, and removeTabAngleFlag resets it to
     * zero once no tab holds a badge.
     */
    private int paddingTop;
    /**
     * Shared size of every tab. Its width is the widest label or the minimum width, whichever is
     * larger, plus text padding; its height is the button nine-patch height. Buttons, hit tests
     * and label centering all use it.
     */
    Rect maxLenRect ;
    
    //右上角小红叉相关变量
    private Bitmap amountBmp;

    public SwitchTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.SwitchTab);
        // Default of 5 pixels when the attribute is absent. The text size read below is a plain
        // number that is later treated as sp.
        interval = typeArr.getDimensionPixelSize(R.styleable.SwitchTab_interval, 5);
        int stringArrayId = typeArr.getResourceId(R.styleable.SwitchTab_tab_array, 0);
        mAlignCenter = typeArr.getBoolean(R.styleable.SwitchTab_tab_align_center, false);
        int tSize = typeArr.getInteger(R.styleable.SwitchTab_tab_text_size, 17);
        paddingLeft = typeArr.getDimensionPixelSize(R.styleable.SwitchTab_tab_paddingLeft, 5);
        paddingText = typeArr.getDimensionPixelSize(R.styleable.SwitchTab_tab_text_padding, 5);
        // Centered tabs get their offset in onSizeChanged, so a left padding would push them off
        // center.
        if(mAlignCenter) {
            paddingLeft = 0;
        }
        int tabWidth = (int) context.getResources().getDimension(R.dimen.switch_tab_min_width);
        minTabWidth = typeArr.getDimensionPixelSize(R.styleable.SwitchTab_tab_min_width, tabWidth);
        typeArr.recycle();

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tSize, context.getResources().getDisplayMetrics());
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(1f, 0, -1, Color.BLACK);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/helvetica_bold.ttf");
        if(font != null) {
            textPaint.setTypeface(font);
        }else {
            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        
        textYOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        // init measures labels with textPaint, so the paint has to be fully set up before this
        // call.
        init(context, stringArrayId);
    }
    
    /**
     * Decodes a .9 drawable and wraps it so it can be stretched to any Rect, using the nine-patch
     * chunk carried by the compiled resource.
     */
    private NinePatch getNinePatch(Resources res, int resid) {
        Bitmap b = BitmapFactory.decodeResource(res, resid);
        byte[] ninePatchChunk = b.getNinePatchChunk();
        NinePatch ninePatch = new NinePatch(b, ninePatchChunk, null);
        return ninePatch;
    }
    
    private void init(Context context, int stringArrayId) {
        Resources res = context.getResources();
        // The tab_array attribute has to be set; the default id 0 from the constructor does not
        // name a resource.
        String[] strings = res.getStringArray(stringArrayId);
        amountBmp = BitmapFactory.decodeResource(getResources(), R.drawable.num_bg);
        bgBmp = BitmapFactory.decodeResource(res, R.drawable.tab_bg);
        btnBmp = getNinePatch(res, R.drawable.tab_button);
        btnBmpPressed = getNinePatch(res, R.drawable.tab_button_down);
        flashNinePatch = getNinePatch(res,R.drawable.tab_button_select);
        initMaxTextRect(strings);
        // Buttons sit at the bottom of the background strip: top is the strip height minus the
        // button height.
        int top = bgBmp.getHeight() - btnBmp.getHeight();
        int nBmpWidth = maxLenRect.width();
        // These starting lefts use the shared tab width plus interval; onSizeChanged recomputes
        // them with padding and centering.
        for(int i = 0, length = strings.length; i < length; i++) {
            Tab tab = new Tab();
            tab.left = i * (nBmpWidth + interval);
            tab.top = top;
            tab.pressed = false;
            // setText reads maxLenRect, so initMaxTextRect has to run before this loop.
            tab.setText(strings[i], textPaint);
            btnTabs.add(tab);
        }
        // The slider starts at rest at x = 0; onSizeChanged moves it under the selected tab.
        flingTab = new FlingTab();
        flingTab.top = top;
        flingTab.left = 0;
        flingTab.dst = 0;
    }
    public void setLisntener(Listener listener) {
        this.listener = listener;
    }
    
	private void initMaxTextRect(String[] strings) {
		if (btnBmp.getWidth() > minTabWidth) {
			minTabWidth = btnBmp.getWidth();
		}// 如果最小宽度比背景图小，则最小宽度设为背景图的宽度

		maxLenRect = new Rect(0, 0, minTabWidth, 0);// 把初始最大宽度设为最小宽度
		for (String str : strings) {// 遍历所有标签文字，获取文字最大宽度
			Rect rect = new Rect();
			textPaint.getTextBounds(str, 0, str.length(), rect);
			// With a minimum width of 100 and labels 60 and 120 pixels wide, the rect takes the
			// 120 one, and a padding of 5 then makes it 130 wide.
			if (rect.width() > maxLenRect.width()) {
				maxLenRect.set(rect);
			}
		}
		// The height comes from the button image, not from the text.
		maxLenRect.top = 0;
		maxLenRect.bottom = btnBmp.getHeight();
		maxLenRect.right = maxLenRect.right + paddingText * 2;// 左右各加入文字边界宽度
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

	private int chooseWidthDimension(int mode, int size) {
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
			return size;
		}
		// With no width limit, the width ends at the last tab's left plus the button image width.
		return (int) (btnTabs.get(btnTabs.size() - 1).left + btnBmp.getWidth());
	}

	private int chooseHeightDimension(int mode, int size) {
		// The height spec is ignored: the height is the strip height plus the room kept for
		// badges.
		return bgBmp.getHeight() + paddingTop;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float self_width = w - paddingLeft;
		// The lefts are worked out from the index each time, so a second size change does not
		// shift the tabs again.
		float btns_width = (btnTabs.size() - 1) * (maxLenRect.width() + interval) + maxLenRect.width();
		float offsetCenter = 0;
		if (mAlignCenter) {
			// With width 400, no left padding, three tabs 100 wide and interval 10, the row is 320
			// wide and starts at 40.
			offsetCenter = (self_width - btns_width) / 2;
		}
		for (int i = 0; i < btnTabs.size(); i++) {// 按钮背景位置向右偏移
			btnTabs.get(i).left = i * (maxLenRect.width() + interval) + paddingLeft + offsetCenter;
		}
		// The slider jumps to the selected tab without sliding.
		flingTab.dst = flingTab.left = btnTabs.get(index).left;// 圆点的位置
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect(0, paddingTop, getWidth(), getHeight());
        canvas.drawBitmap(bgBmp, null, rect, null);// 绘制标签后面的长条背景图片
        for(Tab tab : btnTabs) {// 绘制标签背景图片
            tab.draw(canvas);
        }
        // The highlight is drawn after the buttons and before the labels, so it sits under the
        // text.
        flingTab.draw(canvas);// 绘制移动的选中背景图片
        // Each frame moves the slide forward and asks for another frame until left reaches dst.
        if(flingTab.isFling()) {
            flingTab.update();// 滑动效果
            invalidate();
        }else {
        	// Notifying only here means the listener hears about a tapped tab after its slide
        	// ends, and touchLocked stops a second tap from cutting in.
        	if(touchLocked){// 如果已经不在滑动状态,且已被触摸锁住，则通知选择标签
        		touchLocked = false;
        		if(listener != null) {
        			listener.onItemSelected(this, index);
        		}
        	}
        }
        // Labels and badges are drawn last, so the highlight never covers them.
        for(Tab tab : btnTabs) {// 绘制标签文字，右上角小红叉
            tab.drawText(canvas);
            tab.drawRightTop(canvas);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(touchLocked) {// 如果已经被触摸锁住，不再接受点击事件
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only the first tab that contains the point is pressed.
            for(Tab tab : btnTabs) {// 如果开始点击的点位标签范围内，则按钮背景图片设为选择状态
                if(tab.contain( x, y)) {
                    tab.pressed = true;
                    invalidate();
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            for(Tab tab : btnTabs) {// 如果移出已按下的标签范围，则按钮背景图片设为非选择状态
                // Moving off a pressed tab cancels the press; moving back onto it does not press
                // it again.
                if(tab.pressed && !tab.contain(x,y)) {
                    tab.pressed = false;
                    invalidate();
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        	// 已按下的标签被选中，所有标签背景图片设为非选择状态
            int size = btnTabs.size();
            // A tab still pressed at ACTION_UP is selected. tabSelected ignores the tab that is
            // already selected, so tapping it neither slides nor notifies.
            for(int i = 0; i < size; i++) {
                Tab tab = btnTabs.get(i);
                if(tab.pressed ) {
                    tabSelected(i);
                }
                tab.pressed = false;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            try {
                for(Tab tab : btnTabs) {// 所有标签背景图片设为非选择状态
                    tab.pressed = false;
                }
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case MotionEvent.ACTION_OUTSIDE:
            for(Tab tab : btnTabs) {// 所有标签背景图片设为非选择状态
                tab.pressed = false;
            }
            break;
        default:
            break;
        }
        // Returning true consumes every event, which keeps the MOVE and UP events coming after a
        // DOWN.
        return true;
    }
    
    /**
     * 显示右上角小红叉
     * @param index 标签索引
     * @param strContent 小红叉的数字内容，为null时不显示
     */
    public void setTabAngleFlag(int index,String strContent){
    	// index has to be a valid tab position; the list's get throws IndexOutOfBoundsException
    	// otherwise.
    	Tab obj = btnTabs.get(index);
    	obj.setRightTop(strContent);
    	if(!TextUtils.isEmpty(strContent)){
    		paddingTop = amountBmp.getHeight() / 2;
    	}
    	// requestLayout is needed because paddingTop is part of the measured height.
    	requestLayout();
    	invalidate();
    }
    /**
     * 不显示右上角小红叉
     * @param index 标签索引
     */
    public void removeTabAngleFlag(int index){
    	Tab obj = btnTabs.get(index);
    	obj.removeRightTopObj();
    	// The padding is kept while any tab still shows a badge.
    	for(Tab tabObj:btnTabs){
    		if(tabObj.rightTopObj != null){
    			return;
    		}
    	}
    	paddingTop = 0;
    }

    /**
     * 设置标签位置
     * @param index 标签索引
     */
    public void setSelection(int index) {		
        // Unlike a tap, this moves the slider at once and notifies the listener even when the
        // index has not changed.
        Tab tab = btnTabs.get(index);
        flingTab.left = tab.left;
        flingTab.dst = tab.left;
        this.index = index;
        if(listener != null) {
            listener.onItemSelected(this, index);
        }
        invalidate();
    }
    
    public int getSelection() {
        return this.index;
    }
    
    private void tabSelected(int index) {
    	if(this.index != index) {
    		touchLocked = true;
    		this.index = index;
    		// The slide gets 2500 ms of life, which FlingTab.update counts down as it moves left
    		// toward dst.
    		flingTab.startFling(btnTabs.get(index).left, 2500);
    	}
    }
    
    public void clear() {
    	if(btnTabs != null) {
    		this.btnTabs.clear();
    		this.btnTabs = null;
    	}
    }
    
    public interface Listener {
        public void onItemSelected(View tab, int position);
    }
    
    public void setInterval(float interval) {
        this.interval = interval;
    }
    
    public void setArray(int arrayId) {
        btnTabs.clear();
        init(getContext(), arrayId);
    }
    
    public void setAligncenter(boolean align) {
        this.mAlignCenter = align;
        if(this.mAlignCenter) {
            this.paddingLeft = 0;
        }
    }
    
    public void setTextSize(int DimensId){
    	textSize = getResources().getDimension(DimensId);
    }
    
    private class Tab {
        float left;
        float top;
        String text;
        Paint textPaint;
        float textX;
        float textY;
        boolean pressed = false;
        RightTopObj rightTopObj = null;
        
        void draw(Canvas canvas) {
            canvas.save();
            // paddingTop moves every tab down to leave room for badges; draw, drawText,
            // drawRightTop and contain all apply the same offset.
            canvas.translate(left, top + paddingTop);
            if(pressed) {
                btnBmpPressed.draw(canvas, maxLenRect);
            }else {
                btnBmp.draw(canvas, maxLenRect);
            }
            canvas.restore();
        }
        
        boolean contain(float x, float y) {
            // The hit area is the tab rect at its current position, with the right and bottom
            // edges excluded.
            return x >= left && x < left + maxLenRect.width()
                    && y >= top + paddingTop && y < top + paddingTop + maxLenRect.height();
        }
        
        void removeRightTopObj(){
        	if(rightTopObj != null){
        		rightTopObj.clearContent();
        		rightTopObj = null;
        	}
        }
        
        void setText(String text, Paint paint) {
            this.text = text;
            this.textPaint = paint;
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            // Centers the label in the tab. textY is a baseline, so half of the tab height plus
            // the text height places the text mid-way. For a 130 by 40 tab with 120 by 20 text,
            // textX = 5 and textY = 30 minus textYOffset.
            this.textX = (maxLenRect.width() - rect.width()) / 2;
            this.textY = (maxLenRect.height() + rect.height()) / 2 - textYOffset;
        }
        
        void drawText(Canvas canvas) {
            canvas.save();
            canvas.translate(left, top + paddingTop);
            canvas.drawText(text, textX, textY, textPaint);
            canvas.restore();
        }

        
        void setRightTop(String strContext){
        	// null removes the badge; any other string, even an empty one, creates a new badge.
        	if(strContext == null){
        		this.removeRightTopObj();
        	}else{
        		this.rightTopObj = new RightTopObj(strContext);
        	}
        }
        void drawRightTop(Canvas canvas){
        	if(rightTopObj != null){
	        	canvas.save();
	            canvas.translate(left, top + paddingTop);
	            rightTopObj.draw(canvas);
	            canvas.restore();
        	}
        }
    }
    class RightTopObj{
    	String strContext;//红叉中的文字内容
    	Paint textpaintAngle;//红叉中文字画笔
    	float offAmountX;//文字相对于红叉的X偏移
    	float offAmountY ; //文字相对于红叉的Y偏移
    	
    	public RightTopObj(String context) {
    		strContext = context;
    		if(textpaintAngle == null){
		    	textpaintAngle = new Paint();
			}
			textpaintAngle.setAntiAlias(true);
			textpaintAngle.setTextSize(textSize);
			textpaintAngle.setColor(Color.WHITE);
			textpaintAngle.setShadowLayer(1f, 0, -1, Color.BLACK);
			textpaintAngle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			Rect rect = new Rect();
        	textpaintAngle.getTextBounds(strContext, 0, strContext.length(), rect);
			offAmountX = (maxLenRect.width() - amountBmp.getWidth()) + (amountBmp.getWidth() - rect.width())/2;
			offAmountY = (amountBmp.getHeight()+rect.height())/2 - textYOffset;
    	}
    	void clearContent(){
    		strContext = null;
    		textpaintAngle = null;
    	}
		void draw(Canvas canvas){
			// The badge bitmap is centered on the tab's top-right corner, so half of it lies to
			// the right of the tab and half above it.
			canvas.drawBitmap(amountBmp,maxLenRect.width()-(amountBmp.getWidth()/2),0-(amountBmp.getHeight()/2),null);
			canvas.drawText(strContext, offAmountX + paddingTop, offAmountY - paddingTop, textpaintAngle);
		}
    }

    private class FlingTab extends Tab {
        /**
         * Slide time left, in milliseconds.
         */
        int life = 0;
        /**
         * Set when a slide starts; update measures the elapsed time from it.
         */
        long time = 0;
        boolean goLeft = false;
        Paint paint = new Paint();
		float dst;
        
        public FlingTab() {
            super();
            paint.setAlpha(200);
        }
        
        void update() {
            int cost  = (int) (System.currentTimeMillis() - time);
            if(left != dst) {
                life -= cost;
                // When the time budget runs out, the slider snaps straight to dst.
                if(life <= 0) {
                    left = dst;
                }else {
                    float span = (dst - left) / life * cost;
                    // goLeft records which side dst lies on, so a step that would overshoot in
                    // either direction lands exactly on dst and ends the slide.
                    if(goLeft && left + span < dst) {
                        left = dst;
                        life = 0;
                    }else if(!goLeft && left + span > dst){
                        left = dst;
                        life = 0;
                    }else {
                        left += span;
                    }
                }
            }
        }
        
        boolean isFling() {
            // The slide counts as running for as long as left has not reached dst.
            return dst != left;
        }
        
        void startFling(float dst,int life) {
            this.dst = dst;
            this.life = life;
            this.time = System.currentTimeMillis();
            // The direction is fixed when the slide starts and is used by the overshoot check in
            // update.
            if(dst > left) {
                goLeft = false;
            }else {
                goLeft = true;
            }
        }
        
        @Override
        void draw(Canvas canvas) {
            canvas.save();
            canvas.translate(left, top + paddingTop);
            // At rest the highlight is drawn opaque; while it moves, the paint's alpha of 200 out
            // of 255 makes it partly see-through.
            if(this.dst == this.left) {
                flashNinePatch.draw(canvas, maxLenRect);
            }else {
                flashNinePatch.draw(canvas,maxLenRect,paint);
            }
            canvas.restore();
        }
    }
}
