/*
 * Frameless dialog announcing a claimed task reward. The caller stores the message with
 * setTaskInfo, onStart copies it into the tip view each time the dialog is shown, and both buttons
 * only dismiss it.
 */
package com.syvitia.pokerdeluxe.modules.task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogCliamTaskSuccess extends DialogBase implements View.OnClickListener{
    String tipValue;
    TextView tip;
    public DialogCliamTaskSuccess(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cliam_task_success);
        setupControls();
    }
    
    private void setupControls(){
        tip = (TextView) findViewById(R.id.dialog_claim_task_success_tip);
        Button btnOk = (Button)findViewById(R.id.dialog_claim_task_success_okay);
        btnOk.setOnClickListener(this);
        Button btnCancle = (Button) findViewById(R.id.dialog_claim_task_success_close);
        btnCancle.setOnClickListener(this);
    }
    
    public void setTaskInfo(String taskInfo){
        tipValue = taskInfo;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs before the first onStart, so tip is already bound; a null tipValue shows
        // empty text.
        tip.setText(tipValue);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_claim_task_success_okay:
                dismiss();
                break;
            case R.id.dialog_claim_task_success_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
