/*
 * Frameless notice shown after a guest account upgrade succeeds, with the provider's login icon
 * and a tip. setProvider stores the values and onStart applies them, so setProvider must be called
 * before the dialog is shown. The okay button passes the stored action code back to the listener,
 * while close only dismisses.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogUpgradeSuccess extends DialogBase implements
		View.OnClickListener {
	private String provider;
	private int iconRes;
	private ImageView icon;
	private String tip;
	private TextView tvTip;
	/**
	 * Opaque code from setProvider, returned unchanged to the listener when okay is pressed.
	 */
	private int action;
	private DialogGuestUpgradeSuccessListener listener;
	public DialogUpgradeSuccess(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guest_upgrade_success);
		setupControls();
	}

	private void setupControls() {
		icon = (ImageView)this.findViewById(R.id.dialog_upgrade_guest_icon);
		
		tvTip = (TextView)this.findViewById(R.id.dialog_upgrade_guest_tip);
		View btnLeave = this.findViewById(R.id.dialog_login_facebook_okay);
		btnLeave.setOnClickListener(this);
		View btnClose = this.findViewById(R.id.dialog_login_facebook_close);
		btnClose.setOnClickListener(this);
	}

	public void setProvider(String provider, int action, String tip) {
		this.provider = provider;
		this.tip = tip;
		this.action = action;
		// Provider names are matched exactly and case-sensitively. A name that matches none of
		// them leaves iconRes at its previous value, which is 0 if it was never set.
		if ("facebook".equals(provider)) {
			iconRes = R.drawable.facebook_login_selector;
		} else if ("google".equals(provider)) {
			iconRes = R.drawable.gg_login_selector;
		} else if ("twitter".equals(provider)) {
			iconRes = R.drawable.tt_login_selector;
		} else if ("msn".equals(provider)) {
			iconRes = R.drawable.msn_login_selector;
		} else if ("yahoo".equals(provider)) {
			iconRes = R.drawable.yh_login_selector;
		} else if ("igg".equals(provider)) {
			iconRes = R.drawable.welcome_btn_igg_selector;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// icon and tvTip already exist here because a dialog's onCreate runs before its first
		// onStart.
		icon.setImageResource(iconRes);
		tvTip.setText(tip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_login_facebook_okay: {
				if (listener != null) {
					listener.onGuestUpgradeSuccessClicked(action);
				}
				this.dismiss();
			} break;
			case R.id.dialog_login_facebook_close: {
				this.dismiss();
			}break;
			default: break;
		}
	}
	
	public void setListener(DialogGuestUpgradeSuccessListener listener) {
		this.listener = listener;
	}

	public interface DialogGuestUpgradeSuccessListener {
		void onGuestUpgradeSuccessClicked(int action);
	}
}
