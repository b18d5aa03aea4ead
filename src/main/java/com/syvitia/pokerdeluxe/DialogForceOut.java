/*
 * Extends DialogLoginOtherPlace but shows its own layout, with an HTML-formatted message passed at
 * construction. A button click or a cancel notifies the inherited DialogDisconnectListener and
 * then ForceOutConfirmListener, in that order, when each is set.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogForceOut extends DialogLoginOtherPlace implements View.OnClickListener, DialogInterface.OnCancelListener {

    String msg;

    public DialogForceOut(Context context, String msg) {
        super(context);
        this.msg = msg;
    }
    private ForceOutConfirmListener confirmListener;

    public void setConfirmListener(ForceOutConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface ForceOutConfirmListener {
        void onForceOutConfirmClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs the DialogLoginOtherPlace setup, which inflates that class's layout
        // and registers this dialog as cancel listener. The next line replaces that layout, so
        // only the views of dialog_force_out are shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_force_out);
        Button btnClose = (Button) findViewById(R.id.dialog_force_out_close);
        btnClose.setOnClickListener(this);

        Button btnOkay = (Button) findViewById(R.id.dialog_force_out_okay);
        btnOkay.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.dialog_force_out_tip);
        // Html.fromHtml turns markup in msg into styled text, so msg may carry tags.
        textView.setText(Html.fromHtml(msg));
        setOnCancelListener(this);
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
    public void onClick(View view) {
        // There is no id check here, so close and okay both go through doDismiss.
        doDismiss();
    }

    private void doDismiss(){
        if (listener != null) {
            listener.onConfirmClicked();
        }
        if (confirmListener != null) {
            confirmListener.onForceOutConfirmClicked();
        }
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // super.onCancel notifies the inherited listener first. No dismiss call is needed, since
        // cancelling already closes the dialog.
        super.onCancel(dialogInterface);
        if (confirmListener != null) {
            confirmListener.onForceOutConfirmClicked();
        }
    }
}
