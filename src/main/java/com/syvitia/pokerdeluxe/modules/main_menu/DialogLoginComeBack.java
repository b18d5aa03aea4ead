package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.R;

/**
 * Shown on the screen the player is brought back to after the connection was lost and logged in
 * again.
 */
public class DialogLoginComeBack extends DialogAlert {

	public DialogLoginComeBack(Context context) {
		super(context);
		setText(context.getString(R.string.app_name), context.getString(R.string.login_come_back_tip));
		setSignleBtn(true);
		setPositiveClickListener(null, context.getString(R.string.button_ok));
	}
}
