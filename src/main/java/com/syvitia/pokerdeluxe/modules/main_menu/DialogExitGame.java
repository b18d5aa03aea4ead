/*
 * Confirms leaving the game. onCreate inflates the layout and wires its three buttons to one click
 * handler. Only the okay button reports to the optional listener before the dialog closes. Cancel
 * and close both just dismiss, so the listener hears nothing when the player backs out.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * 点击离开游戏按钮 弹出该对话框
 */
public class DialogExitGame extends DialogBase implements View.OnClickListener {
    /**
     * 弹框点击事件监听器
     */
    private DialogExitGameListener listener;

    /**
     * Uses the same frameless dialog style as the other dialogs in this package.
     */
    public DialogExitGame(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_game);
        // The buttons are looked up only after setContentView, because findViewById searches the
        // inflated layout.
        setupControls();
    }

    /**
     * 监听弹框上的控件点击事件
     */
    private void setupControls() {
        Button btnLeave = (Button) findViewById(R.id.dialog_exit_game_okay);
        btnLeave.setOnClickListener(this);
        Button btnCancle = (Button) findViewById(R.id.dialog_exit_game_cancel);
        btnCancle.setOnClickListener(this);
        Button btnClose = (Button) findViewById(R.id.dialog_exit_game_close);
        btnClose.setOnClickListener(this);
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
            case R.id.dialog_exit_game_okay:
                // The listener may be unset; the dialog still closes in that case.
                if (listener != null) {
                    listener.onExitGameClicked();
                }
                dismiss();
                break;
            case R.id.dialog_exit_game_cancel:
            case R.id.dialog_exit_game_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置对话框上控件的点击事件监听器
     *
     * @param listener 设置对话框监听器
     */
    public void setListener(DialogExitGameListener listener) {
        this.listener = listener;
    }

    /**
     * 弹框点击事件监听器，对应点击OK按钮
     */
    public interface DialogExitGameListener {
        /**
         * 点击OK按钮之后处理的事件
         */
        public void onExitGameClicked();
    }
}
