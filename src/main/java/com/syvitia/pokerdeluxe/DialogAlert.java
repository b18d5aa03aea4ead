/*
 * An alert dialog whose title, message, button labels and listeners are stored by setters before
 * it is shown. onCreate finds the views, and onStart copies the stored strings into them each time
 * the dialog starts. Any of its three buttons dismisses it, and only confirm and cancel fire their
 * listener first.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogAlert extends DialogBase implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnCancel, btnConfirm;
    private String strTitle;
    private String strMessage;
    private String confirmTitle;
    private String cancelTitle;
    private DialogInterface.OnClickListener confirmClickListener;
    private DialogInterface.OnClickListener cancelClickListener;
    /**
     * When true, onStart hides the cancel button with GONE, so the button also gives up its layout
     * space.
     */
    private boolean signleBtn;

    public void setSignleBtn(boolean signleBtn) {
        this.signleBtn = signleBtn;
    }

    public DialogAlert(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);

        tvTitle = (TextView) findViewById(R.id.dialog_alert_title);
        tvMessage = (TextView) findViewById(R.id.dialog_alert_message);
        Button btnClose = (Button) findViewById(R.id.dialog_alert_close);
        btnCancel = (Button) findViewById(R.id.dialog_alert_cancel);
        btnConfirm = (Button) findViewById(R.id.dialog_alert_okay);

        btnClose.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The setters only store values, so text set before show appears at this start, and later
        // changes wait for the next start.
        tvTitle.setText(strTitle);
        tvMessage.setText(strMessage);
        btnConfirm.setText(confirmTitle);
        btnCancel.setText(cancelTitle);
        if (signleBtn)
            btnCancel.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The listener may be null, in which case the confirm button just dismisses.
     */
    public void setPositiveClickListener(DialogInterface.OnClickListener listener, String title) {
        confirmClickListener = listener;
        confirmTitle = title;
    }

    public void setNegtiveClickListener(DialogInterface.OnClickListener listener, String title) {
        cancelClickListener = listener;
        cancelTitle = title;
    }

    public void setText(String title, String msg) {
        this.strTitle = title;
        this.strMessage = msg;
    }

    @Override
    public void onClick(View view) {
        // The close button's id matches no case, so it dismisses without calling either listener.
        // Listeners receive this dialog with BUTTON_POSITIVE or BUTTON_NEGATIVE.
        switch (view.getId()) {
            case R.id.dialog_alert_okay:
                if (confirmClickListener != null)
                    confirmClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                break;
            case R.id.dialog_alert_cancel:
                if (cancelClickListener != null)
                    cancelClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                break;
        }
        // The listener is called before dismissal, so it runs while the dialog is still showing.
        dismiss();
    }
}
