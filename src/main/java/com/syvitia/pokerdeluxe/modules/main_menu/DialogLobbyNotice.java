/*
 * Shows a notice with a title and a tip, tagged with an action number given at construction. The
 * action and the MVP flag pick the layout in onCreate. setValue stores the texts, and onStart
 * writes them into the views. Pressing OK hands the same action back to the listener before
 * closing.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * 主界面训话泡提示点击上面的链接弹框显示
 */
public class DialogLobbyNotice extends DialogBase implements View.OnClickListener {
    /**
     * 标题和说明内容
     */
    private String title, tip;
    /**
     * 显示标题和内容的控件
     */
    private TextView tvTitle, tvTip;
    /**
     * 按钮点击事件的监听器
     */
    private DialogLobbyNoticeListener listener;
    /**
     * 弹框对应的类型
     */
    private int action;
    /**
     * 当类型是2的时候，是否使用MVP布局
     */
    private boolean isMvp;

    /**
     * action and isMvp are fixed here because onCreate reads them to choose the layout once.
     */
    public DialogLobbyNotice(Context context, int action, boolean isMvp) {
        super(context, R.style.dialog_no_frame);
        this.action = action;
        this.isMvp = isMvp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only action 2 with isMvp true gets the alternate layout. For example, action 2 with
        // isMvp false, or action 1 with isMvp true, both use the default layout.
        if (action == 2 && isMvp) {
            setContentView(R.layout.dialog_lobby_notice1);
        } else {
            setContentView(R.layout.dialog_lobby_notice);
        }

        setupControls();
    }

    /**
     * 添加监听器监听Ok和关闭
     */
    private void setupControls() {
        // Both layouts must contain these same ids, since the lookups run against whichever layout
        // was inflated.
        tvTitle = (TextView) findViewById(R.id.dialog_lobby_notice_title);
        tvTip = (TextView) findViewById(R.id.dialog_lobby_notice_tip);
        View v = findViewById(R.id.dialog_lobby_notice_ok);
        v.setOnClickListener(this);
        v = findViewById(R.id.dialog_lobby_notice_close);
        v.setOnClickListener(this);
    }

    /**
     * 设置显示的标题和内容
     *
     * @param title 标题
     * @param tip   具体提示内容
     */
    public void setValue(String title, String tip) {
        this.title = title;
        this.tip = tip;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // An empty or null title leaves the layout's existing title text in place, while the tip
        // is always overwritten.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        tvTip.setText(tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_lobby_notice_ok:
                if (listener != null) {
                    listener.onLobbyNoticeClicked(action);
                }
                dismiss();
                break;
            case R.id.dialog_lobby_notice_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(DialogLobbyNoticeListener listener) {
        this.listener = listener;
    }

    /**
     * 点击OK的响应事件
     */
    public interface DialogLobbyNoticeListener {
        /**
         * OK事件的回调
         *
         * @param action 跟弹框对应的类型
         */
        public void onLobbyNoticeClicked(int action);
    }
}
