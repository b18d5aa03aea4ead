/*
 * Frameless dialog that shows a text message set by the caller and closes from its close button.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogAddBuddyLimit extends DialogBase {
	TextView msg;

	public DialogAddBuddyLimit(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_buddy_limit);
		msg = (TextView) findViewById(R.id.dialog_add_buddy_limit_msg);
				
		Button btnClose = (Button) findViewById(R.id.dialog_add_buddy_limit_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogAddBuddyLimit.this.dismiss();
			}
		});		
	}
	
	/**
	 * msg is assigned in onCreate, so this must be called after the dialog has been created, for
	 * example after show(). Before that, msg is null.
	 */
	public void setMsg(String text) {
		msg.setText(text);
	}
}
