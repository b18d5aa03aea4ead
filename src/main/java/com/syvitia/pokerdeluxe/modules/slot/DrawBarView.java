/*
 * Draws a slot-machine pull lever made of a ball knob, a lever shaft and a base spindle, and lets
 * the user drag the knob downward. Each touch move sets the knob position and recomputes which
 * slice of the up or down lever bitmap to draw, and where. This makes the shaft shrink and then
 * flip as the knob passes the spindle's middle. On release past that middle the registered
 * OnPullDownListener is called, then a Handler-posted Runnable steps the knob back to the top
 * while touches are ignored. Layout offsets come from an 800x480 design scaled to the window size
 * at construction.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

public class DrawBarView extends View {

	private DrawBallBar drawBallBar;
	private LeverBar leverBar;
	private SpindleBar spindBar;

	private Bitmap bitmapSpind;
	private Bitmap bitmapLeverUp;
	private Bitmap bitmapLeverDown;
	private Bitmap bitmapBall;

	public float mTouchHistoryY;

	private boolean isLandscape = true;
	private float distanceRatio = 0;

	/**
	 * touchLocked is set while the return animation runs and cleared when the knob is back;
	 * touchLockedResult is controlled from outside through setLockedResult. Either flag makes
	 * onTouchEvent consume and ignore the event.
	 */
	private boolean touchLocked = false;
	private boolean touchLockedResult = false;

	public void setLockedResult(boolean bLock) {
		this.touchLockedResult = bLock;
	}

	public boolean isUnlockResult() {
		return !this.touchLockedResult;
	}

	public DrawBarView(Context context) {
		super(context);
		initLoadItemIco();
	}

	public DrawBarView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		initLoadItemIco();
	}

	public DrawBarView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initLoadItemIco();
	}

	private void initLoadItemIco() {

		bitmapSpind = BitmapFactory.decodeResource(getResources(),
				R.drawable.solt_bar1);
		bitmapLeverUp = BitmapFactory.decodeResource(getResources(),
				R.drawable.solt_bar2);
		bitmapLeverDown = BitmapFactory.decodeResource(getResources(),
				R.drawable.solt_bar2down);
		bitmapBall = BitmapFactory.decodeResource(getResources(),
				R.drawable.solt_bar3);

		// The bitmaps must be decoded before this call because the inner bar constructors read
		// their heights and widths.
		initResourcesIfNecessary();
	}

	private void initResourcesIfNecessary() {

		float winWidth = MyApplication.getInstance().getWindowWidth();
		float winHeight = MyApplication.getInstance().getWindowHeight();

		// Orientation is read once, before DrawBallBar is built, because its constructor scales
		// the bottom gap through scaleY, which depends on isLandscape.
		isLandscape = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

		drawBallBar = new DrawBallBar(winHeight);

		drawBallBar.left = scaleX(15, winWidth);
		drawBallBar.top = 0;

		leverBar = new LeverBar();
		leverBar.left = scaleX(12.0f, winWidth);
		// The parts are stacked with overlap: the lever starts 15 scaled units above the knob's
		// bottom edge, and the spindle starts 40 scaled units above the lever's bottom edge.
		leverBar.top = drawBallBar.top + drawBallBar.nHeight - scaleY(15.0f, winHeight);

		spindBar = new SpindleBar();
		spindBar.left = 0;
		spindBar.top = leverBar.top + leverBar.nHeight - scaleY(40.f, winHeight);

		// Computed last because it needs the final positions of the knob and spindle.
		distanceRatio = getDistanceRatio();
	}
	
	// Scales a value designed for an 800x480 layout to the current window size
	private float scaleX(float curVal, float winWidth) {
		
		if (isLandscape)
			return curVal * winWidth / 800.0f;
		
		return curVal * winWidth / 480.0f;
	}
	
	/**
	 * Example: in landscape with winHeight 720, scaleY(15, 720) gives 15 * 720 / 480 = 22.5.
	 */
	private float scaleY(float curVal, float winHeight) {
		
		if (isLandscape)
			return curVal * winHeight / 480.0f;
		
		return curVal * winHeight / 800.0f;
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
		// The width is the knob's right edge. The height is the offered size whatever the mode.
		return (int) (drawBallBar.left + drawBallBar.getWidth());
	}

	private int chooseHeightDimension(int mode, int size) {
		return size;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Ratio of a quarter spindle height to the knob-centre-to-spindle-middle distance; with
	 * spindle top 200 and height 40, knob top 0 and height 60: middle 220, distance 220 - 0 - 30 =
	 * 190, ratio 10 / 190 ≈ 0.053.
	 */
	private float getDistanceRatio() {

		float middleY = spindBar.top + spindBar.getHeight() / 2;
		float ballBarDistan = middleY - drawBallBar.top - drawBallBar.nHeight
				/ 2;
		float interBarDistan = spindBar.getHeight() / 4;

		return interBarDistan / ballBarDistan;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		spindBar.draw(canvas);
		leverBar.draw(canvas);
		drawBallBar.draw(canvas);
	}

	private final Handler handler = new Handler();
	private final float GOBACK_VAL = 12;

	/**
	 * copyBit is what draw shows and moveY swaps it for a slice of the up or down bitmap; a null
	 * copyBit makes draw skip the lever.
	 */
	private class LeverBar {

		float left, top;
		Bitmap copyBit;

		int nHeight;
		int nWidth;

		public LeverBar() {
			copyBit = bitmapLeverUp;

			nHeight = bitmapLeverUp.getHeight();
			nWidth = bitmapLeverUp.getWidth();
		}

		float dy = 0.0f;

		void draw(Canvas canvas) {

			if (copyBit == null) {
				return;
			}

			canvas.save();
			canvas.translate(left, top + dy);
			canvas.drawBitmap(copyBit, 0f, 0f, null);
			canvas.restore();

		}

		// 上拉的时候,
		void moveY() {

			float moveY = drawBallBar.getMoveY();
			float middleY = spindBar.getMiddleY();

			// 正常上拉
			int offOutY = (int) (middleY - moveY);

			// middleY - moveY turns negative once the knob's centre passes below the spindle
			// middle; the shaft is then drawn from the top of the down bitmap, shifted down by the
			// lever height plus the overshoot scaled by distanceRatio.
			if (offOutY < 0) {
				offOutY = Math.abs(offOutY);

				// 拉长
				float scaleY = offOutY * distanceRatio;

				// Short overshoots are snapped so the slice is at least a quarter of the lever
				// high; with nHeight 100, 10 becomes 25, 40 becomes 50 and 70 stays 70.
				if (offOutY <= nHeight / 4) {
					offOutY = nHeight / 4;
				} else if (offOutY <= nHeight / 2) {
					offOutY = nHeight / 2;
				}

				dy = nHeight + scaleY;

				// Once the slice would be as tall as the down bitmap, the whole bitmap is used; if
				// createBitmap throws OutOfMemoryError, the previous copyBit stays.
				if (offOutY >= bitmapLeverDown.getHeight()) {
					copyBit = bitmapLeverDown;
				} else {
					try {
						copyBit = Bitmap
								.createBitmap(bitmapLeverDown, 0, 0, nWidth,
										offOutY);
					} catch (OutOfMemoryError e) {
					}
				}
			} else { // 回到正常位置

				// Above the middle the knob's top edge is used instead of its centre. The part of
				// its travel not absorbed by distanceRatio is cut off the top of the up bitmap.
				moveY = drawBallBar.getRelativeY();
				float scaleY = moveY * distanceRatio;
				int offY = (int) (moveY - scaleY);

				if (offY >= nHeight) { // 什么都不复制
					copyBit = null;
				} else {
					// The cut is snapped to quarter steps: with nHeight 100 and offY 30, offY
					// becomes 25 and the slice spans rows 25 to 100; past three quarters it is set
					// to two thirds.
					if (offY <= nHeight / 4) {
						offY = 0;
					} else if (offY <= nHeight / 2) {
						offY = nHeight / 4;
					} else if (offY <= nHeight * 3 / 4) {
						offY = nHeight / 2;
					} else {
						offY = nHeight * 2 / 3;
					}

					try {
						copyBit = Bitmap.createBitmap(bitmapLeverUp, 0, offY,
								nWidth, nHeight - offY);
					} catch (OutOfMemoryError e) {
					} catch (Exception e) {
					}

					// The slice is moved down by the rows cut away plus the scaled travel, and is
					// clamped so it never sits above the lever's top.
					dy = offY + scaleY;

					if (dy < 0.0f) {
						dy = 0.0f;
					}

				}

			}
		}

		/**
		 * Restores the full up bitmap only; dy keeps its last value.
		 */
		void reset() {
			copyBit = bitmapLeverUp;
		}
	}

	private class SpindleBar {

		float left, top;
		int nHeight;

		SpindleBar() {
			nHeight = bitmapSpind.getHeight();
		}

		void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(left, top);
			canvas.drawBitmap(bitmapSpind, 0, 0, null);
			canvas.restore();
		}

		int getHeight() {
			return nHeight;
		}

		float getMiddleY() {
			return top + nHeight / 2;
		}
	}

	/**
	 * y holds the knob's raw centre Y from touches, while relativePosY is the clamped top offset
	 * used for drawing. getHeight() here, unlike getWidth(), resolves to the enclosing view's
	 * height.
	 */
	private class DrawBallBar {

		float left, top;

		boolean isPress = false;

		float relativePosY;
		float y;
		int nHeight;

		private int BOTTON_INTERVAL = 15;

		public DrawBallBar(float winHeight) {
			super();

			nHeight = bitmapBall.getHeight();
			// The gap kept below the knob at the view's bottom, scaled from 15 design units.
			BOTTON_INTERVAL = (int)scaleY(BOTTON_INTERVAL, winHeight);
		}

		void draw(Canvas canvas) {

			canvas.save();
			canvas.translate(left, top + relativePosY);
			canvas.drawBitmap(bitmapBall, 0, 0, null);
			canvas.restore();
		}

		/**
		 * Example with nHeight 60, view height 400 and interval 15: y 20 gives 0, y 200 gives 170,
		 * y 380 gives 400 - 60 - 15 = 325.
		 */
		void setY(float y) {

			this.y = y;

			if (y < nHeight / 2) {
				relativePosY = 0;
			} else if (y + nHeight / 2 + BOTTON_INTERVAL > getHeight()) {
				relativePosY = getHeight() - nHeight - BOTTON_INTERVAL;
			} else {
				relativePosY = y - nHeight / 2;
			}
		}

		int getWidth() {
			return bitmapBall.getWidth();
		}

		void reset() {
			// top is 0 from initResourcesIfNecessary, so after this isGoBack is true.
			y = relativePosY = top;
		}

		boolean isGoBack() {
			return relativePosY == top && y == top;
		}

		boolean contain(float calX, float calY) {
			return calX >= left && calX < left + bitmapBall.getWidth()
					&& calY >= top && calY < top + nHeight;
		}

		float getRelativeY() {
			return top + relativePosY;
		}

		/**
		 * Clamps y itself to the lowest reachable centre before returning the knob centre in view
		 * coordinates.
		 */
		float getMoveY() {

			if (y + nHeight / 2 + BOTTON_INTERVAL > getHeight()) {
				y = getHeight() - nHeight / 2 - BOTTON_INTERVAL;
			}

			return top + y;
		}

		/**
		 * Used by the return animation; both positions stop at top, which is what isGoBack waits
		 * for.
		 */
		void sub(float nPos) {

			relativePosY -= nPos;
			y -= nPos;

			if (relativePosY < top) {
				relativePosY = top;
			}

			if (y < top) {
				y = top;
			}
		}
	}

	// Moves the ball back step by step until it reaches its start position
	private Runnable runThr1 = new Runnable() {
		public void run() {

			// Each pass raises the knob by GOBACK_VAL pixels (not scaled) and reposts itself at
			// once, so the return runs over successive message-queue turns until both positions
			// reach top.
			if (drawBallBar.isGoBack()) {
				handler.removeCallbacks(runThr1);

				touchLocked = false;
			} else {
				drawBallBar.sub(GOBACK_VAL);
				leverBar.moveY();

				invalidate();
				handler.post(runThr1);
			}
		}
	};

	@Override
	public boolean onTouchEvent(final MotionEvent paramMotionEvent) {

		if (touchLocked || touchLockedResult) {
			return true;
		}

		float calX = paramMotionEvent.getX();
		float calY = paramMotionEvent.getY();

		switch (paramMotionEvent.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// contain tests the knob's resting rectangle at top, not its dragged position.
			if (drawBallBar.contain(calX, calY)) {
				drawBallBar.isPress = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (drawBallBar.isPress) {
				drawBallBar.setY(calY);
				leverBar.moveY();
			}

			// Redraws on every move, even when the knob was not pressed.
			invalidate();
			break;

		case MotionEvent.ACTION_UP:

			if (drawBallBar.isPress) {
				// The listener fires only when the knob's top edge, not its centre, ends below the
				// spindle middle.
				if (spindBar.getMiddleY() - drawBallBar.getRelativeY() < 0) {
					if (pullDownListeners != null) {
						pullDownListeners.OnPullDownChangerListener();
					}
				}
			}

			drawBallBar.isPress = false;

			// A knob already at the top is reset immediately; otherwise touches are locked until
			// runThr1 brings it back.
			if (drawBallBar.isGoBack()) {
				touchLocked = false;
				drawBallBar.reset();
				leverBar.reset();
			} else {
				touchLocked = true;
				handler.post(runThr1);
			}

			invalidate();

			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Holds a single listener; the setter replaces any earlier one.
	 */
	private OnPullDownListener pullDownListeners;

	public void setOnPullDownChangerListener(
			final OnPullDownListener changingListeners) {
		this.pullDownListeners = changingListeners;
	}

	interface OnPullDownListener {
		void OnPullDownChangerListener();
	}

}
