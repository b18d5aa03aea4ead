/*
 * Countdown that writes the remaining time as HH:MM:SS to a banner TextView on each one-second
 * tick. It makes the view visible when created and invisible on finish.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.view.View;
import android.widget.TextView;

public class BannerCountDownTimer extends PokerCountDownTimer {

	private TextView view;

	public BannerCountDownTimer(TextView view, long millisInFuture, CountDownListener listener) {
		super(millisInFuture, listener);
		this.view = view;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onOneSecondTick(int hour, int minute, int second, int millSecond) {
		if (this.view != null) {
			try {
				// Exceptions and OutOfMemoryError while setting the text are swallowed, leaving
				// the previous text in place.
				view.setText(String.format("%02d:%02d:%02d", hour, minute, second));
			}catch (Exception e)
			{

			}catch (OutOfMemoryError e)
			{

			}

		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (this.view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}
}
