package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * A panel that slides in and out: it knows whether its animation is still running and takes the
 * visibility it should have once the animation ends.
 */
public class MyRelativeLayout extends RelativeLayout {
	private boolean animating = false;
	private int visibilityOnAnimationEnd = VISIBLE;
	private final Runnable animationEnd = new Runnable() {
		@Override
		public void run() {
			finishAnimation();
		}
	};

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isAnimating() {
		return animating;
	}

	public void setVisibilityOnAnimtionEnd(int visibility) {
		visibilityOnAnimationEnd = visibility;
	}

	@Override
	public void startAnimation(Animation animation) {
		animating = true;
		super.startAnimation(animation);
		// Frames are not always drawn (a window in the background, a host without rendering), so
		// the end also comes by time.
		removeCallbacks(animationEnd);
		postDelayed(animationEnd, animation.computeDurationHint());
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		finishAnimation();
	}

	private void finishAnimation() {
		if (animating) {
			animating = false;
			removeCallbacks(animationEnd);
			setVisibility(visibilityOnAnimationEnd);
		}
	}
}
