/*
 * Shows a frameless dialog with a message and a close button that dismisses it.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogDailyLimit extends DialogBase {
	TextView msg;
	String msgText;

	public DialogDailyLimit(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_daily_limit);
		msg = (TextView) findViewById(R.id.dialog_daily_limit_msg);
		Button btnClose = (Button) findViewById(R.id.dialog_daily_limit_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogDailyLimit.this.dismiss();

			}
		});
	}

	/**
	 * Only stores the text. onStart copies it into the TextView, so this may be called before
	 * show(), and it takes effect the next time the dialog starts.
	 */
	public void setMsg(String text) {
		msgText = text;
	}

	@Override
	protected void onStart() {
		super.onStart();
		msg.setText(msgText);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
