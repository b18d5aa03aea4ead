/*
 * Shows one login event's content text in a frameless dialog with an OK button, a close button and
 * a don't-remind checkbox. setData must be called before show(), because onStart reads the content
 * from it. A click reports the OK choice, records the checkbox state, then dismisses the dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu.login_event;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLoginEvent extends DialogBase implements View.OnClickListener {
    /**
     * 该类的数据
     */
    private LoginEventData data;

    /**
     * 确定按钮类型监听回调
     */
    private OnLoginEventListener loginEventListener;

    /**
     * 不再提醒监听回调
     */
    private OnNotRemindAgainListener notRemindAgainListener;

    private TextView tvTip;
    public Button btnOk;
    private Button btnClose;

    /**
     * 复选框：不再提醒按钮
     */
    private CheckBox checkBox;

    /**
     * The view fields are looked up in onCreate, so they stay null until the dialog is first
     * created.
     */
    public DialogLoginEvent(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_event);
        tvTip = (TextView) findViewById(R.id.tvTip);
        btnOk = (Button) findViewById(R.id.dialog_btn_ok);
        btnOk.setOnClickListener(this);
        btnClose = (Button) findViewById(R.id.dialog_btn_close);
        btnClose.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.cehckbox);
    }

    public void setData(LoginEventData data) {
        this.data = data;
    }

    /**
     * Only the OK button reports submitBtnType to the listener; the checkbox is honoured after any
     * click, and the dialog is dismissed either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_ok: {
                if (loginEventListener != null) {
                    loginEventListener.onLoginEvent(data.submitBtnType);
                }
            }
            break;
        }
        // The checked state is read at click time, so ticking the box and then pressing close
        // still saves today's don't-remind date.
        if (checkBox.isChecked() && notRemindAgainListener != null) {
            notRemindAgainListener.onNotRemindAgainToday();
        }
        dismiss();
    }


    /**
     * 初始化需要显示的视图内容
     *
     * @return void
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog is shown, so setData must have supplied the data before
        // show().
        tvTip.setText(data.content);
    }

    public void setLoginEventListener(OnLoginEventListener loginEventListener) {
        this.loginEventListener = loginEventListener;
    }

    public interface OnLoginEventListener {
        /**
         * 登录活动按钮点击回调
         *
         * @param submitBtnType
         * @return void
         */
        void onLoginEvent(String submitBtnType);
    }

    public void setNotRemindAgainListener(OnNotRemindAgainListener notRemindAgainListener) {
        this.notRemindAgainListener = notRemindAgainListener;
    }
}
