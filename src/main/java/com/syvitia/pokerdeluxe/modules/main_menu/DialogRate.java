/*
 * Asks the player to rate the app, with rate, not-now and close buttons. Rate and not-now report
 * to the optional listener before closing; close just dismisses. The dialog keeps its activity
 * only while it is open, because onCreate registers the dialog as its own dismiss listener, which
 * clears that reference.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * 增加用户好评的Rate弹框
 */
public class DialogRate extends DialogBase implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * 点击事件监听器
     */
    private DialogRateListener listener;
    /**
     * 弹框所在的activity，弹框关闭后置空
     */
    private Activity activity;

    public DialogRate(Activity context) {
        super(context, R.style.dialog_no_frame);
        // Kept so the not-now branch can check whether the activity is finishing before it
        // dismisses.
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        setupControls();
        // Registering here means every dismissal, from any button or a cancel, passes through
        // onDismiss.
        setOnDismissListener(this);
    }

    private void setupControls() {
        Button btn = (Button) findViewById(R.id.dialog_rate_close);
        btn.setOnClickListener(this);
        btn = (Button) findViewById(R.id.dialog_rate_confirm);
        btn.setOnClickListener(this);
        btn = (Button) findViewById(R.id.dialog_rate_notnow);
        btn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_rate_notnow:
                if (listener != null) {
                    listener.onNotNowClicked();
                }
                // Unlike the other buttons, dismissal here is skipped when an earlier dismissal
                // has already cleared the reference or when the activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    dismiss();
                }
                break;
            case R.id.dialog_rate_confirm:
                if (listener != null) {
                    listener.onRateClicked();
                }
                dismiss();
                break;
            case R.id.dialog_rate_close:
                dismiss();
                break;
        }
    }

    public void setListener(DialogRateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops the activity reference so the closed dialog no longer holds it; a later not-now
        // click then skips dismiss.
        activity = null;
    }

    public interface DialogRateListener {
        /**
         * rate Not Now 按钮点击事件回调
         */
        public void onNotNowClicked();

        /**
         * rate 好评按钮点击事件
         */
        public void onRateClicked();
    }
}
