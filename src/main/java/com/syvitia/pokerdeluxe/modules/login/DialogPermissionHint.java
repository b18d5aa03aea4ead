package com.syvitia.pokerdeluxe.modules.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.R;

/**
 * Tells why the phone-state permission is asked for; its one button runs retry (ask again).
 */
public class DialogPermissionHint extends DialogAlert {

	public DialogPermissionHint(Context context, final View.OnClickListener retry) {
		super(context);
		setText(context.getString(R.string.app_name), context.getString(R.string.permission_hint_phone_state));
		setSignleBtn(true);
		setPositiveClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (retry != null) {
					retry.onClick(null);
				}
			}
		}, context.getString(R.string.button_retry));
	}
}
