/*
 * Shows the time left in a countdown in a TextView, using localized day and hour suffixes that the
 * constructor loads once.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.widget.TextView;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.PokerCountDownTimer;

public class WeekWinnerCountDownTimer extends PokerCountDownTimer {

    private final TextView timerView;

    private String timeFormatDay;
    private String timeFormatHours;
    private String timeFormatMinutes;
    private String timeFormatSeconds;

    public WeekWinnerCountDownTimer(TextView timerView, long millisInFuture, CountDownListener listener) {
        super(millisInFuture, listener);
        this.timerView = timerView;

        timeFormatDay = MyApplication.getInstance().getResources().getString(R.string.time_format_day);
        timeFormatHours = MyApplication.getInstance().getResources().getString(R.string.time_format_hours);
        timeFormatMinutes = MyApplication.getInstance().getResources().getString(R.string.time_format_minute);
        timeFormatSeconds = MyApplication.getInstance().getResources().getString(R.string.time_format_second);
    }

    @Override
    public void onOneSecondTick(int hours, int minutes, int secondes, int millisecond) {
        // A null view makes each tick a no-op.
        if (timerView == null) {
            return;
        }

        String time;
        int day = 0;
        // Whole days are split off the hour count, so 50 hours becomes day 2 and hours 2.
        if (hours >= 24) {
            day = hours / 24;
            hours = hours - day * 24;
        }

        // With a day or more, only days and hours show, each followed by its suffix, so minutes
        // and seconds are dropped; otherwise the text is a zero-padded clock such as 05:03:09.
        if (day > 0) {
            time = String.format("%d%s%d%s", day, timeFormatDay, hours, timeFormatHours);
        } else {
            time = String.format("%02d:%02d:%02d", hours, minutes, secondes);
        }
        timerView.setText(time);
    }
}
