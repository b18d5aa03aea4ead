/*
 * Shows a borderless prompt with two buttons. Confirm opens the mall through BaseActivity and then
 * closes the prompt, while close only dismisses it.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;

public class DialogUnMvp extends com.syvitia.pokerdeluxe.DialogBase implements View.OnClickListener {


    public DialogUnMvp(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unmvp);

        Button btnClose = (Button) findViewById(R.id.dialog_unmvp_close);
        btnClose.setOnClickListener(this);

        Button btnOk = (Button) findViewById(R.id.dialog_unmvp_okay);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_unmvp_okay:
                // Opens the mall first and dismisses afterwards. The true flag is passed to
                // BaseActivity.showDialogMall as it is.
                BaseActivity.showDialogMall(getContext(),true);
                dismiss();
                break;
            case R.id.dialog_unmvp_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
