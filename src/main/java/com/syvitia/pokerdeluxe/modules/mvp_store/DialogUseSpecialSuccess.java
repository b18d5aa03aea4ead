/*
 * Shows a borderless result dialog with a long value embedded in its HTML message. Unlike
 * DialogBuySpecialSuccess, only the confirm button notifies the optional listener. The close
 * button and a cancel end the dialog without a call, because no cancel listener is registered.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;

public class DialogUseSpecialSuccess extends com.syvitia.pokerdeluxe.DialogBase implements View.OnClickListener {

    /**
     * May stay null; it is checked before each call.
     */
    private OnUseSpecialSuccessListener onUseSpecialSuccess;

    public void setListener(OnUseSpecialSuccessListener listener) {
        this.onUseSpecialSuccess = listener;
    }

    public DialogUseSpecialSuccess(Context context, long integral) {
        super(context, R.style.dialog_no_frame);
        this.integral = integral;
    }

    private long integral;

    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_special_success);
        tip = (TextView) findViewById(R.id.dialog_use_special_success_tip);

        // The value is formatted into the string resource, then Html.fromHtml renders any markup
        // it contains.
        String strTip = getContext().getResources().getString(R.string.dialog_use_special_success_tip, integral);
        tip.setText(Html.fromHtml(strTip));
        Button btnClose = (Button) findViewById(R.id.dialog_use_special_success_close);
        btnClose.setOnClickListener(this);

        Button btnOk = (Button) findViewById(R.id.dialog_use_special_success_okay);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_use_special_success_okay:
                // Dismisses before notifying, so the listener runs with this dialog already
                // closing.
                dismiss();
                if (onUseSpecialSuccess != null) {
                    onUseSpecialSuccess.onUseSpecialSuccess();
                }
                break;
            case R.id.dialog_use_special_success_close:
                // Close leaves the listener uncalled, so callers react only to an explicit
                // confirm.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnUseSpecialSuccessListener {
        void onUseSpecialSuccess();
    }
}
