/*
 * Shows the confirmation after a successful purchase, with a tip naming the bought count and the
 * item name looked up from MvpStoreTemplate by type. The OK button hands the type back to its
 * listener, which ActivityMvpStore uses to send a use request, and then closes; close and cancel
 * only dismiss.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogBuyDiamondSuccess extends DialogBase implements View.OnClickListener {
    private OnMvpDialondActiviteListener listener;
    private TextView tip;
    private int type;
    private int count;


    public void setListener(OnMvpDialondActiviteListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by ActivityMvpStore to use the bought item right away.
     */
    public interface OnMvpDialondActiviteListener {
        public void onDiamondActive(int type);
    }

    public DialogBuyDiamondSuccess(Context context, int type, int count) {
        super(context, R.style.dialog_no_frame);
        this.type = type;
        this.count = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_diamond_success);

        tip = (TextView) findViewById(R.id.dialog_buy_diamond_success_tip);
        // The tip string is formatted with the count and item name and then parsed as HTML, so the
        // resource can carry markup; the type is cast to short because template ids are shorts.
        String strTip = getContext().getResources().getString(R.string.dialog_buy_dimond_success_tip,
                count,
                MvpStoreTemplate.findMvpStoreItemData((short)type).name);

        tip.setText(Html.fromHtml(strTip));

        Button btnClose = (Button) findViewById(R.id.dialog_buy_diamond_success_close);
        btnClose.setOnClickListener(this);

        Button btnOk = (Button) findViewById(R.id.dialog_buy_diamond_success_okay);
        btnOk.setOnClickListener(this);

        Button btnCancle = (Button) findViewById(R.id.dialog_buy_diamond_success_cancel);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // Cancel falls through to close, so both simply dismiss the dialog.
        case R.id.dialog_buy_diamond_success_cancel:

        case R.id.dialog_buy_diamond_success_close:
            dismiss();
            break;
        case R.id.dialog_buy_diamond_success_okay:
            // OK dismisses only after notifying a listener; with no listener set, the dialog stays
            // open.
            if (listener != null) {
                listener.onDiamondActive(type);
                dismiss();
            }
            break;
        default:
            break;
        }
    }
}
