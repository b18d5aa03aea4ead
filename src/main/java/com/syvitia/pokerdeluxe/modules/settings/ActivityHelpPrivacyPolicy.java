/*
 * Loads the privacy-policy URL from Config into the shared help web layout, passing true to
 * setupWebView like the terms-of-service screen.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

public class ActivityHelpPrivacyPolicy extends ActivityHelp {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_help_web);
		setTitle(R.string.button_privacy_policy);
		String url = Config.getIggPivacyPolicyUrl();
		setupWebView(url, true);
	}

}
