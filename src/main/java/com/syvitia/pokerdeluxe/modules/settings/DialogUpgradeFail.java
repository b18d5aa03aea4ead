/*
 * Frameless notice shown when a guest account upgrade fails. It reuses the Facebook login dialog's
 * button ids, and the okay and close buttons both only dismiss it, so no result is reported.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogUpgradeFail extends DialogBase implements
		View.OnClickListener {
	public DialogUpgradeFail(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guest_upgrade_fail);
		setupControls();
	}

	private void setupControls() {
		View btnLeave = this.findViewById(R.id.dialog_login_facebook_okay);
		btnLeave.setOnClickListener(this);
		View btnClose = this.findViewById(R.id.dialog_login_facebook_close);
		btnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id is ignored and the dialog stays open.
		switch (v.getId()) {
			case R.id.dialog_login_facebook_okay:
			case R.id.dialog_login_facebook_close: {
				this.dismiss();
			} break;
			default: break;
		}
	}
}
