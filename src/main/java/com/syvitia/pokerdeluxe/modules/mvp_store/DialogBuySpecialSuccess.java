/*
 * Shows a borderless confirmation dialog whose message embeds a count fixed at construction, and
 * tells an optional listener once the dialog closes. Either button and a cancel all lead to the
 * same listener call, so the caller can continue its flow from one place.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;

public class DialogBuySpecialSuccess extends com.syvitia.pokerdeluxe.DialogBase implements View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * May stay null; every notification checks it first, so the dialog works without a listener.
     */
    private OnSpecialSuccessListener onSpecialSuccess;

    public void setListener(OnSpecialSuccessListener listener){
        this.onSpecialSuccess = listener;
    }

    public DialogBuySpecialSuccess(Context context, int count) {
        super(context, R.style.dialog_no_frame);
        this.count = count;
    }

    private int count;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_special_success);
        tip = (TextView) findViewById(R.id.dialog_buy_special_success_tip);

        // The count is put into the string resource and the result is parsed as HTML, so the
        // resource may carry markup.
        String strTip = getContext().getResources().getString(R.string.dialog_buy_special_success_tip, count);
        tip.setText(Html.fromHtml(strTip));
        Button btnClose = (Button) findViewById(R.id.dialog_buy_special_success_close);
        btnClose.setOnClickListener(this);

        Button btnOk = (Button) findViewById(R.id.dialog_buy_special_success_okay);
        btnOk.setOnClickListener(this);

        // A cancel skips onClick, so this sends it to the listener as well; dismiss() alone does
        // not fire onCancel, so each close notifies the listener once.
        setOnCancelListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_buy_special_success_okay:
            case R.id.dialog_buy_special_success_close:
                dismiss();
                if (onSpecialSuccess != null) {
                    onSpecialSuccess.onSpecialSuccess();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (onSpecialSuccess != null) {
            onSpecialSuccess.onSpecialSuccess();
        }
    }

    public interface OnSpecialSuccessListener{
        void onSpecialSuccess();
    }
}
