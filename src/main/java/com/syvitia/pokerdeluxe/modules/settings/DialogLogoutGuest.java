/*
 * Shows a frameless guest-logout dialog with three buttons and reports the choice to an optional
 * listener set through setListener. The okay button's label comes from the string resource given
 * to the constructor. Every click dismisses the dialog after its action. The okay path, like a
 * layout that fails to inflate, asks the listener to log out and then to exit the game, in that
 * order.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLogoutGuest extends DialogBase implements
		View.OnClickListener {
	private DialogLogoutGuestListener listener;
	/**
	 * String resource id that setupControls applies to the okay button, so it must name a text
	 * resource.
	 */
	int resId;

	public DialogLogoutGuest(Context context, int resId) {
		super(context, R.style.dialog_no_frame);

		this.resId = resId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.dialog_logout_guest);
		} catch (OutOfMemoryError e) {
			// Running out of memory while inflating is handled as if okay were pressed, and
			// setupControls is skipped because the views were never created.
			exit();
			return;
		}
		setupControls();
	}

	private void setupControls() {
		Button btnCliamChips = (Button) findViewById(R.id.dialog_logout_guest_claim_chips);
		Button btnClose = (Button) findViewById(R.id.dialog_logout_guest_close);
		Button btnOkay = (Button) findViewById(R.id.dialog_logout_guest_okay);
		btnOkay.setText(resId);

		btnCliamChips.setOnClickListener(this);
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
		switch (v.getId()) {
			case R.id.dialog_logout_guest_claim_chips:
				if (listener != null) {
					listener.onClaimChips();
				}
				break;
			case R.id.dialog_logout_guest_okay: {
				exit();
			} break;
			default: break;
		}

		this.dismiss();
	}

	public void setListener(DialogLogoutGuestListener listener) {
		this.listener = listener;
	}
	
	private void exit(){
		if(listener != null){
			listener.onLogoutClicked();
			listener.onExitGameClicked();
		}
	}

	public interface DialogLogoutGuestListener {
		void onLogoutClicked();
		void onClaimChips();
		void onExitGameClicked();
	}
}
