/*
 * Shows a frameless dialog with a message line and two buttons, both of which only dismiss it.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogAcceptAllChips extends DialogBase implements View.OnClickListener {
	TextView mTvMsg;

	public DialogAcceptAllChips(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_accept_all_chips);
		setupControls();
	}

	private void setupControls() {
		mTvMsg = (TextView) findViewById(R.id.dialog_accept_all_chips_msg);

		Button btnLeave = (Button) findViewById(R.id.dialog_accept_all_chips_confirm);
		btnLeave.setOnClickListener(this);
		Button btnClose = (Button) findViewById(R.id.dialog_accept_all_chips_close);
		btnClose.setOnClickListener(this);
	}

	/**
	 * mTvMsg is assigned only in onCreate, so this must be called after the dialog has been
	 * created, for example after show(). Called earlier, it throws NullPointerException.
	 */
	public void setMsg(String msg) {
		mTvMsg.setText(msg);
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
		// Confirm and close behave the same here: each just dismisses, and neither reports which
		// button was pressed.
		switch (v.getId()) {
		case R.id.dialog_accept_all_chips_confirm:
			dismiss();
			break;
		case R.id.dialog_accept_all_chips_close:
			dismiss();
			break;
		}
	}

}
