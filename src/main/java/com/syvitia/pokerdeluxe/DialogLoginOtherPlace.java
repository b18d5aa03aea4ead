/*
 * A notice dialog with close and okay buttons. Both buttons, and a cancel by back key or outside
 * touch, call the same DialogDisconnectListener.onConfirmClicked, so callers get one signal
 * however the dialog is closed. The listener field is protected so that DialogForceOut can fire it
 * too.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class DialogLoginOtherPlace extends DialogBase implements View.OnClickListener, DialogInterface.OnCancelListener {

    public DialogLoginOtherPlace(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_other_place);

        Button btnClose = (Button) findViewById(R.id.dialog_disconnect_close);
        btnClose.setOnClickListener(this);

        Button btnOkay = (Button) findViewById(R.id.dialog_disconnect_okay);
        btnOkay.setOnClickListener(this);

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
        // Both cases do the same thing: notify the listener, if one is set, and then dismiss.
        switch (view.getId()) {
            case R.id.dialog_disconnect_close:
                if (listener != null) {
                    listener.onConfirmClicked();
                }
                dismiss();
                break;
            case R.id.dialog_disconnect_okay:
                if (listener != null) {
                    listener.onConfirmClicked();
                }
                dismiss();
                break;
        }
    }

    /**
     * The field is protected so DialogForceOut can fire it. When it is null the buttons still
     * dismiss, but no one is told.
     */
    protected DialogDisconnectListener listener;

    public void setListener(DialogDisconnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
       // A cancel, by back key or by the outside touch that DialogBase allows, already dismisses
       // the dialog, so only the listener call is made here.
       if (listener != null) {
            listener.onConfirmClicked();
        }

    }

    public interface DialogDisconnectListener {
        void onConfirmClicked();
    }

}
