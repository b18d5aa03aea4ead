/*
 * Dialog offering more chips, with not-now, get-more and close buttons that all dismiss it.
 * Get-more also calls the optional DialogGetMoreListener, which the caller uses to open its mall.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogMoreChips extends DialogBase implements View.OnClickListener {

    /**
     * Optional. When it is null, get-more just dismisses. It is read at click time, so setListener
     * may be called before or after the dialog is shown.
     */
    private DialogGetMoreListener listener;

    public DialogMoreChips(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_more_chips);
        setupControls();
    }

    private void setupControls() {
        Button btnNotNow = (Button) findViewById(R.id.dialog_more_chips_btn_not_now);
        Button btnGetMore = (Button) findViewById(R.id.dialog_more_chips_btn_get_more);
        Button btnClose = (Button) findViewById(R.id.dialog_more_chips_btn_close);

        btnNotNow.setOnClickListener(this);
        btnGetMore.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    /**
     * The dialog is dismissed before the listener runs, so whatever onShowDialogMall opens appears
     * once this dialog is gone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_more_chips_btn_not_now: {
                dismiss();
                break;
            }

            case R.id.dialog_more_chips_btn_get_more: {
                dismiss();
                if (listener != null) {
                    listener.onShowDialogMall();
                }
                break;
            }

            case R.id.dialog_more_chips_btn_close:
                dismiss();
                break;
        }
    }

    public void setListener(DialogGetMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Callback the host implements to open the mall when the user taps get-more.
     */
    public interface DialogGetMoreListener {
        void onShowDialogMall();
    }
}
