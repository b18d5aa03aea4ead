/*
 * Shows the shootout help dialog in the frameless dialog style with a single close button; any
 * click routed to onClick dismisses the dialog.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogShootoutHelp extends DialogBase implements
		View.OnClickListener {

	Button btnCancle;

	public DialogShootoutHelp(Activity owner) {

		super(owner, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shootout_help);

		setupControls();
	}

	private void setupControls() {

		btnCancle = (Button) findViewById(R.id.dialog_shootout_help_close);

		btnCancle.setOnClickListener(this);
	}

	/**
	 * Ignores which view was clicked; only the close button is registered.
	 */
	public void onClick(View v) {
		dismiss();
	}

}
