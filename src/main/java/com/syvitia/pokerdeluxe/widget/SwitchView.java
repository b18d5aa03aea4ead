/*
 * Two-state switch that draws, in one row, a left title, a background bitmap with a knob bitmap on
 * top, and a right title, and reports which side is chosen. init reads the titles, margin and knob
 * image from XML attributes and builds two text paints. onMeasure sizes the view from the
 * background bitmap and the measured title widths. onDraw puts the knob at the left or right end
 * according to mSelectTab and paints the chosen side's title with the select paint. A tap released
 * over the background flips mSelectTab, notifies the listener and redraws.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.poker.resource.R;

public class SwitchView extends View
{
	/**
	 * Paint for the chosen side's title; it also measures both titles for layout, so every width
	 * below follows its size and typeface.
	 */
	private TextPaint selectTextPaint;
	private TextPaint unSelectTextPaint;
	private float textSize;
	
	private Bitmap bmpBg;
	private Bitmap bmpSwitch;
	private OnSwitchValueChangeListener listener;
	private String leftTitle = "";
	private String rightTitle = "";
	private int lrMargin;
	enum SelectTab{
		SELECT_TAB_LEFT,
		SELECT_TAB_RIGHT
	};
	/**
	 * Current side; it starts on the right, so isCheckRight is true until the first toggle.
	 */
	private SelectTab mSelectTab = SelectTab.SELECT_TAB_RIGHT;
	
	
	public void setListener(OnSwitchValueChangeListener listener)
	{
		this.listener = listener;
	}
	
	public boolean isCheckLeft()
	{
		return mSelectTab == SelectTab.SELECT_TAB_LEFT;
	}
	
	public boolean isCheckRight()
	{
		return mSelectTab == SelectTab.SELECT_TAB_RIGHT;
	}

	public SwitchView(Context context)
	{
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
		// Gap in pixels between each title and the background, 5 px when the attribute is absent.
		lrMargin = typeArr.getDimensionPixelSize(R.styleable.SwitchView_lrMargin, 5);
		
		final int lrValueId = typeArr.getResourceId(R.styleable.SwitchView_lrValue, 0);
		final int srcId = typeArr.getResourceId(R.styleable.SwitchView_swtichSrc, 0);
		typeArr.recycle();
		if (lrValueId > 0)
		{
			String[] lrValue = context.getResources().getStringArray(lrValueId);
			// Titles are set only when the array has at least two entries; otherwise both stay
			// empty and take no width.
			if (lrValue.length > 1)
			{
				leftTitle = lrValue[0];
				rightTitle = lrValue[1];
			}
		}
		if (srcId > 0)
		{
			bmpSwitch = BitmapFactory.decodeResource(getResources(), srcId);
		}
		bmpBg =  BitmapFactory.decodeResource(getResources(), R.drawable.switch_view_bg);
		// 18sp converted to pixels for the screen density; both paints share it.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				18,context.getResources().getDisplayMetrics());
		selectTextPaint = new TextPaint();
		selectTextPaint.setAntiAlias(true);
		selectTextPaint.setTextSize(textSize);
		selectTextPaint.setColor(getResources().getColor(R.color.gray));
		selectTextPaint.setShadowLayer(1, 0, -1, 0xFF000000);
		
		unSelectTextPaint = new TextPaint();
		unSelectTextPaint.setAntiAlias(true);
		unSelectTextPaint.setTextSize(textSize);
		unSelectTextPaint.setColor(getResources().getColor(R.color.dark1));
		unSelectTextPaint.setShadowLayer(1, 0, -1, 0xFF000000);
		
		Typeface face = Typeface.createFromAsset(context.getAssets(),
				"fonts/helvetica_bold.ttf");
		if (face != null)
		{
			selectTextPaint.setTypeface(face);
			unSelectTextPaint.setTypeface(face);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width = chooseWidthDimension(widthMode, widthSize);
        int height = chooseHeightDimension(heightMode, heightSize);
        setMeasuredDimension(width, height);
	}

	/**
	 * The spec mode and size are not consulted: the width is the two title widths plus the
	 * background width plus one margin on each side. For example, titles of 40 and 50 px, a 120 px
	 * background and a margin of 5 give 220.
	 */
	private int chooseWidthDimension(int mode, int size)
	{
		int bmpWidth = bmpBg.getWidth();
		int lTextWidth = getTextBonus(leftTitle).width();
		int rTextWidth = getTextBonus(rightTitle).width();
		return lrMargin * 2 + bmpWidth + lTextWidth + rTextWidth;
	}
	
	/**
	 * Tight pixel bounds of the drawn glyphs under the select paint, so the height depends on the
	 * actual letters, not on font ascent and descent.
	 */
	private Rect getTextBonus(String text)
	{
		Rect rect = new Rect();
		selectTextPaint.getTextBounds(text, 0, text.length(), rect);
		return rect;
	}
	
	private int chooseHeightDimension(int mode, int size)
	{
		return bmpBg.getHeight();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Rect rect = getTextBonus(leftTitle);
		canvas.drawBitmap(bmpBg, rect.width() + lrMargin, 0, selectTextPaint);
		canvas.drawBitmap(bmpSwitch, getSwitchBmpX(), getSwitchBmpY(), selectTextPaint);
		
		// The baseline is the text height plus half the leftover height, which centres the glyph
		// box; for example, a 40 px tall view and 14 px tall text give 14 + 13 = 27.
		canvas.drawText(leftTitle, 0, rect.height() + (getHeight() - rect.height())/2, 
				mSelectTab == SelectTab.SELECT_TAB_LEFT ? selectTextPaint : unSelectTextPaint);
		
		Rect rect1 = getTextBonus(rightTitle);
		// The right title ends 2 px from the right edge and is centred vertically the same way.
		canvas.drawText(rightTitle, getWidth() - rect1.width() - 2, rect1.height() + (getHeight() - rect1.height())/2, 
				mSelectTab == SelectTab.SELECT_TAB_RIGHT ? selectTextPaint : unSelectTextPaint);
	}
	
	/**
	 * On the left side the knob sits after the left title and margin plus a 17 px inset. On the
	 * right side it is mirrored from the view's right edge, leaving room for the knob width,
	 * margin, inset and right title. For example, width 220, knob 40, margin 5 and right title 50
	 * give 220 - 40 - 5 - 17 - 50 = 108.
	 */
	private int getSwitchBmpX()
	{
		int padding = 17;
		int x = getTextBonus(leftTitle).width() + lrMargin + padding;
		if (mSelectTab != SelectTab.SELECT_TAB_LEFT)
		{
			x = getWidth() - bmpSwitch.getWidth() - lrMargin - padding - getTextBonus(rightTitle).width();
		}
		return x;
	}
	
	private int getSwitchBmpY()
	{
		// Centres the knob vertically inside the background bitmap.
		return (bmpBg.getHeight() - bmpSwitch.getHeight())/2;
	}
	/**
	 * The hit test looks only at x, which must fall strictly between the left title width and that
	 * width plus the background width.
	 */
	private boolean switchContain(float x)
	{
		Rect rect = getTextBonus(leftTitle);
		return x > rect.width() && x < rect.width() + bmpBg.getWidth();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		switch (event.getAction()) 
		{
		// A press only redraws; the state changes on release.
		case MotionEvent.ACTION_DOWN:
			if(switchContain(x))
			{
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release inside the zone flips the side, then passes the listener true when the
			// left side is now chosen.
			if (switchContain(x))
			{
				if (mSelectTab == SelectTab.SELECT_TAB_LEFT) 
				{
					mSelectTab = SelectTab.SELECT_TAB_RIGHT;
				}
				else
				{
					mSelectTab = SelectTab.SELECT_TAB_LEFT;
				}
				
				if (listener != null)
				{
					listener.onSwitchValueChange(this, mSelectTab == SelectTab.SELECT_TAB_LEFT);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			invalidate();
			break;
		}
		// Returning true for every action keeps the view receiving the rest of each gesture,
		// including the move events it ignores.
		return true;
	}
	
	public interface OnSwitchValueChangeListener
	{
		void onSwitchValueChange(SwitchView switchView, boolean isCheckLeft);
	}
}
