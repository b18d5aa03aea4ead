/*
 * Offers a guest player a set of account types to upgrade to. Each of the six provider views sends
 * a fixed type string to the optional listener and then closes the dialog; the close view only
 * dismisses. The listener must be set through setListener before a click, or the choice reaches no
 * one.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * 游客模式下点击Upgrad图标弹出该弹框
 */
public class DialogGuestUpgrad extends DialogBase implements View.OnClickListener {
    /**
     * Optional receiver of the chosen type; if it is left null, a provider click only closes the
     * dialog.
     */
    private DialogGuestUpgradeListener listener;

    public DialogGuestUpgrad(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guest_upgrade);
        setupControls();
    }

    private void setupControls() {
        // One View variable is reused for each lookup because only a click listener is attached,
        // so these views need not be Buttons.
        View v = findViewById(R.id.dialog_guest_upgrade_igg);
        v.setOnClickListener(this);
        v = findViewById(R.id.dialog_guest_upgrade_fb);
        v.setOnClickListener(this);
        v = findViewById(R.id.dialog_guest_upgrade_gg);
        v.setOnClickListener(this);
        v = findViewById(R.id.dialog_guest_upgrade_tt);
        v.setOnClickListener(this);
        v = findViewById(R.id.dialog_guest_upgrade_msn);
        v.setOnClickListener(this);
        v = findViewById(R.id.dialog_guest_upgrade_yh);
        v.setOnClickListener(this);
        v = findViewById(R.id.dialog_guest_upgrade_close);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view's id to its type string. Ids not listed here do nothing, because
        // the switch has no default.
        switch (v.getId()) {
            case R.id.dialog_guest_upgrade_igg:
                if (listener != null) {
                    // The case of these strings varies between providers, so a listener comparing
                    // them must match them exactly as written here.
                    listener.onUpgrad("Igg");
                }
                dismiss();
                break;
            case R.id.dialog_guest_upgrade_fb:
                if (listener != null) {
                    listener.onUpgrad("facebook");
                }
                dismiss();
                break;
            case R.id.dialog_guest_upgrade_gg:
                if (listener != null) {
                    listener.onUpgrad("google");
                }
                dismiss();
                break;
            case R.id.dialog_guest_upgrade_tt:
                if (listener != null) {
                    listener.onUpgrad("twitter");
                }
                dismiss();
                break;
            case R.id.dialog_guest_upgrade_yh:
                if (listener != null) {
                    listener.onUpgrad("yahoo");
                }
                dismiss();
                break;
            case R.id.dialog_guest_upgrade_msn:
                if (listener != null) {
                    listener.onUpgrad("msn");
                }
                dismiss();
                break;
            // Closing is the only exit that sends no type to the listener.
            case R.id.dialog_guest_upgrade_close:
                dismiss();
                break;
        }
    }

    public void setListener(DialogGuestUpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * 用户点击升级图标之后，之上的点击事件
     */
    public interface DialogGuestUpgradeListener {
        /**
         * 升级事件的回调
         *
         * @param type 你点击的是哪个第三方图标进行的升级操作
         */
        public void onUpgrad(String type);
    }
}
