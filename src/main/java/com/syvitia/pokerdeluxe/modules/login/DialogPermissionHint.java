package com.syvitia.pokerdeluxe.modules.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.R;

/**
 * Tells why the phone-state permission is asked for; closing it in any way (its button, its close
 * button or Back) runs retry (ask again).
 */
public class DialogPermissionHint extends DialogAlert {

	public DialogPermissionHint(Context context, final View.OnClickListener retry) {
		super(context);
		setText(context.getString(R.string.app_name), context.getString(R.string.permission_hint_phone_state));
		setSignleBtn(true);
		setPositiveClickListener(null, context.getString(R.string.button_retry));
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (retry != null) {
					retry.onClick(null);
				}
			}
		});
	}
}
