/*
 * Shows a frameless dialog with the reward table layout, and its only behavior is dismissing
 * itself when the close view is tapped.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogRewardTable extends DialogBase {

	public DialogRewardTable(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reward_table);

		// The lookup has to come after setContentView, because before that the layout is not
		// inflated and findViewById finds nothing.
		View view = findViewById(R.id.dialog_close);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
