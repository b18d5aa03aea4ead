/*
 * Shows a frameless notice from the dialog_wait_nexthand layout. Its only wired control is the
 * close button, which dismisses the dialog without reporting anything back to a caller.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogWaitNextHand extends DialogBase {

	public DialogWaitNextHand(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wait_nexthand);
		final Button btnClose = (Button)findViewById(R.id.dialog_wait_nexthand_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
