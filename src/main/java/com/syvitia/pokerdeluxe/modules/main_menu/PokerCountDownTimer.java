/*
 * Runs a countdown for the main menu and splits the remaining time into hours, minutes, seconds
 * and tenths for a subclass to display. The public constructors fix the tick interval at 1000 ms.
 * Each tick breaks the remaining milliseconds down and calls onOneSecondTick, and the finish
 * callback goes to an optional listener.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.os.CountDownTimer;

import java.text.DecimalFormat;

/**
 * 主界面上使用的倒计时
 */
public abstract class PokerCountDownTimer extends CountDownTimer {
    /**
     * 两位数字格式
     */
    private DecimalFormat nf = new DecimalFormat("00");
    /**
     * 倒计时完成回调监听器
     */
    private CountDownListener listener;

    /**
     * @param millisInFuture          倒计时的总毫秒数
     * @param countDownInterval       倒计时的间隔时间
     * @param onCountDownFinishAction 倒计时完成时触发的回调
     */
    private PokerCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener onCountDownFinishAction) {
        super(millisInFuture, countDownInterval);
        setListener(onCountDownFinishAction);
    }

    /**
     * @param millisInFuture          倒计时的总毫秒数
     * @param onCountDownFinishAction 倒计时完成时触发的回调
     */
    public PokerCountDownTimer(long millisInFuture, CountDownListener onCountDownFinishAction) {
        this(millisInFuture, 1000, onCountDownFinishAction);
    }

    /**
     * @param millisInFuture 倒计时的总毫秒数
     */
    public PokerCountDownTimer(long millisInFuture) {
        // No finish listener is set here; a subclass can add one through the protected
        // setListener.
        this(millisInFuture, null);
    }

    protected void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long lt = millisUntilFinished;
        // Each unit is taken out in turn. For 3725400 ms: 1 h, leaving 125400; 2 m, leaving 5400;
        // 5 s, leaving 400; and 4 tenths.
        int h = (int) lt / (60 * 60 * 1000);
        lt -= h * 60 * 60 * 1000;
        int m = (int) lt / (60 * 1000);
        lt -= m * 60 * 1000;
        int s = (int) lt / 1000;
        lt -= s * 1000;
        int ms = (int) lt / 100;
        // Each part is clamped to zero so a negative remaining time never shows negative digits.
        if (h < 0) {
            h = 0;
        }
        if (m < 0) {
            m = 0;
        }
        if (s < 0) {
            s = 0;
        }
        if (ms < 0) {
            ms = 0;
        }

        onOneSecondTick(h, m, s, ms);
    }

    @Override
    public void onFinish() {
        // Without a listener the countdown ends silently. The timer passes itself, so one listener
        // can tell several timers apart.
        if (listener != null) {
            listener.onCountDownFinish(this);
        }
    }

    /**
     * @param h 剩余的小时数
     * @param m 剩余的分钟数
     * @param s 剩余的秒数
     * @param ms 剩余的分秒数
     */
    public abstract void onOneSecondTick(int h, int m, int s, int ms);

    /**
     * 倒计时完成时监听的事件
     */
    public interface CountDownListener {
        /**
         * 倒计时触发的执行事件
         *
         * @param countDownTimer 倒计时
         */
        public void onCountDownFinish(PokerCountDownTimer countDownTimer);
    }
}
