/*
 * Shows a borderless two-button prompt. Confirm reports to an optional OnBecomeVipListener and
 * then closes, while close only dismisses; the caller decides what confirming leads to.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.R;

public class DialogUnVip extends com.syvitia.pokerdeluxe.DialogBase implements View.OnClickListener {

    /**
     * Package-visible and may stay null. It is read only on click, so setListener can be called
     * before or after the dialog is shown.
     */
    OnBecomeVipListener listener;
    public void setListener(OnBecomeVipListener listener){
        this.listener = listener;
    }

    public DialogUnVip(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unvip);

        Button btnClose = (Button) findViewById(R.id.dialog_unvip_close);
        btnClose.setOnClickListener(this);

        Button btnOk = (Button) findViewById(R.id.dialog_unvip_okay);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_unvip_okay:
                // The listener runs before dismiss(), while the dialog is still showing.
                if(listener != null){
                    listener.onBecomeVipClicked();
                }
                dismiss();
                break;
            case R.id.dialog_unvip_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnBecomeVipListener{
        void onBecomeVipClicked();
    }
}
