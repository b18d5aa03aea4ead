package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line text that scrolls in from the right edge and out past the left edge, a given number
 * of times, then tells its listener.
 */
public class ScrollTextView extends TextView {
	/**
	 * Scroll speed in dp per second.
	 */
	private static final int SPEED_DP = 100;

	public interface OnScrollCompleteListener {
		void onScrollComplete();
	}

	private Scroller scroller;
	private OnScrollCompleteListener listener;
	private int cycles;

	private final Runnable nextCycle = new Runnable() {
		@Override
		public void run() {
			if (cycles <= 0) {
				if (listener != null) {
					listener.onScrollComplete();
				}
				return;
			}
			cycles--;
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int distance = width + (int) getPaint().measureText(getText().toString());
			int duration = (int) (distance * 1000 / (SPEED_DP * getResources().getDisplayMetrics().density));
			scroller.startScroll(-width, 0, distance, 0, duration);
			invalidate();
			postDelayed(this, duration);
		}
	};

	public ScrollTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setSingleLine();
		setEllipsize(null);
		scroller = new Scroller(getContext(), new LinearInterpolator());
		setScroller(scroller);
	}

	public void setListener(OnScrollCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts once the view has been laid out, so its width is known.
	 */
	public void startScroll(int cycles) {
		this.cycles = cycles;
		removeCallbacks(nextCycle);
		post(nextCycle);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextCycle);
		super.onDetachedFromWindow();
	}
}
