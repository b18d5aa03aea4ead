/*
 * Lays its children out in a row, page i at i times the pager's width, and shows one page by
 * setting the horizontal scroll position. onInterceptTouchEvent and onTouchEvent share lastMotionX
 * and dragging. A drag moves the scroll directly. On release, the fling velocity or the nearest
 * page picks the target for snapToPage. snapToPage starts a Scroller animation that computeScroll
 * plays frame by frame. When the animation ends, computeScroll moves the pending nextPage into
 * currentPage and tells the listeners.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages side by side, each as wide as the pager; a horizontal swipe or fling snaps to the next or
 * previous page. Listeners hear every scroll position and each page the pager settles on.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScrollListener {
		/**
		 * @param scrollX the horizontal scroll position in pixels
		 */
		void onScroll(int scrollX);

		void onViewScrollFinished(HorizontalPager pager, int currentPage);
	}

	/**
	 * Snap animation length in milliseconds, passed to Scroller.startScroll.
	 */
	private static final int SNAP_DURATION = 300;

	private final List<OnScrollListener> listeners = new ArrayList<OnScrollListener>();
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * X of the last touch point used; it is moved on every drag step, so each step scrolls by the
	 * change since the previous one.
	 */
	private float lastMotionX;
	/**
	 * Set once a move passes the touch slop (or on a down during a snap); while true, onLayout
	 * leaves the scroll position alone.
	 */
	private boolean dragging;
	private int currentPage = 0;
	/**
	 * -1 means no snap is pending; otherwise the page computeScroll commits when the animation
	 * ends.
	 */
	private int nextPage = -1;
	/**
	 * Starts at -1, so the first layout notifies even when there are no children.
	 */
	private int laidOutPages = -1;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		// A listener added twice is kept once, so it hears each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeOnScrollListener(OnScrollListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Jumps to the page without animation, clamped to the pages there are.
	 */
	public void setCurrentPage(int page) {
		// Clamps to the pages there are: with 5 children, page 7 becomes 4; with none, min gives
		// -1 and max lifts it to 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		nextPage = -1;
		// Stops a running snap, so computeScroll neither moves away afterwards nor reports the old
		// target.
		scroller.forceFinished(true);
		scrollTo(currentPage * getWidth(), 0);
		notifyPageFinished();
	}

	private void notifyPageFinished() {
		// Iterates a copy, so a listener may remove itself during the callback.
		for (OnScrollListener listener : new ArrayList<OnScrollListener>(listeners)) {
			listener.onViewScrollFinished(this, currentPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every page is forced to exactly the pager's width; the height spec is passed on
		// unchanged, and the pager is as tall as its tallest page.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// With width 480, page 2 spans 960..1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-aligns to the current page after a size change, but not while a snap or drag owns the
		// scroll position.
		if (scroller.isFinished() && !dragging) {
			scrollTo(currentPage * width, 0);
		}
		// Pages added after setCurrentPage: listeners learn the new page count.
		if (count != laidOutPages) {
			laidOutPages = count;
			notifyPageFinished();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A down during a running snap takes the gesture at once; otherwise the children keep
			// it until the slop is crossed.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Obtained lazily per gesture and recycled in endDrag.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		int width = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - lastMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = x;
			}
			if (dragging) {
				// The last page's left edge: with 3 pages of 480 this is 960, and with no pages it
				// is 0.
				int maxScrollX = Math.max(0, (getChildCount() - 1) * width);
				// A finger moving left raises scrollX; the clamp stops any scrolling past the
				// first or last page.
				int target = Math.max(0, Math.min(maxScrollX, getScrollX() + (int) (lastMotionX - x)));
				lastMotionX = x;
				scrollTo(target, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Units of 1000 give pixels per second, capped at maxFlingVelocity; a positive value
			// means the finger moved right, toward the previous page.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocity = velocityTracker.getXVelocity();
			if (velocity > minFlingVelocity && currentPage > 0) {
				snapToPage(currentPage - 1);
			} else if (velocity < -minFlingVelocity && currentPage < getChildCount() - 1) {
				snapToPage(currentPage + 1);
			} else {
				// Rounds to the nearest page: with width 480, scrollX 700 gives (700+240)/480 = 1
				// and 730 gives 2; a zero width keeps the current page.
				snapToPage(width > 0 ? (getScrollX() + width / 2) / width : currentPage);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToPage(currentPage);
			endDrag();
			break;
		}
		return true;
	}

	private void endDrag() {
		dragging = false;
		velocityTracker.recycle();
		velocityTracker = null;
	}

	private void snapToPage(int page) {
		// dx is measured from the current scroll, so a snap after a drag animates only the rest:
		// from scrollX 700 to page 2 at width 480, dx is 260.
		nextPage = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = nextPage * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame scrolls and requests another draw; once it stops, a
		// pending snap is committed and reported once.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextPage != -1) {
			currentPage = nextPage;
			nextPage = -1;
			notifyPageFinished();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Reports every scroll change, whether it comes from a drag, a snap, a layout or
		// setCurrentPage.
		for (OnScrollListener listener : new ArrayList<OnScrollListener>(listeners)) {
			listener.onScroll(l);
		}
	}
}
