/*
 * A frameless confirmation dialog for logging out. Cancel and close both just dismiss it. Okay
 * first notifies the registered DialogLogoutListener, then dismisses.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLogout extends DialogBase implements View.OnClickListener {
    public interface DialogLogoutListener {
        public void onLogoutClicked();
    }


    /**
     * Set through setListener. It may be null, and then Okay only dismisses the dialog.
     */
    private DialogLogoutListener listener;

    public DialogLogout(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        // The buttons are found by ID, so this must run after setContentView has inflated
        // dialog_logout.
        setupControls();
    }

    private void setupControls() {
        Button btnCancel = (Button) findViewById(R.id.dialog_logout_cancel);
        Button btnClose = (Button) findViewById(R.id.dialog_logout_close);
        Button btnOkay = (Button) findViewById(R.id.dialog_logout_okay);
        btnCancel.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnOkay.setOnClickListener(this);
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
        switch(v.getId()) {
        case R.id.dialog_logout_cancel:
        case R.id.dialog_logout_close:
            dismiss();
            break;
        case R.id.dialog_logout_okay:
            // The listener runs before dismiss, so it can finish the host activity while the
            // dialog is still attached.
            if(null != listener) {
                listener.onLogoutClicked();
            }
            dismiss();
            break;
        }
    }
    
    public void setListener(DialogLogoutListener listener) {
        this.listener = listener;
    }
}
