/*
 * Shows the contact page in the shared help web layout. Configuration builds the URL from the
 * application context, the player's signed key and the app version name. This screen passes false
 * to setupWebView, while the privacy-policy and terms screens pass true.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

public class ActivityHelpContactUs extends ActivityHelp {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_web);
		setTitle(R.string.button_contact_us);
		
		final Context context = getApplicationContext();
		String signedKey = RoleMainPlayer.getInstance().getSignedKey();
		String currentVersion = UEHandler.getAppVersionName(context);

		String url = Configuration.getContactUsUrl(context, signedKey, currentVersion);
		
		setupWebView(url, false);
	}
}
