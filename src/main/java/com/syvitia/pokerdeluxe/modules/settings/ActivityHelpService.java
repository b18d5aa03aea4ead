/*
 * Loads the terms-of-service URL from Config into the shared help web layout, with the same true
 * flag the privacy-policy screen passes.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

public class ActivityHelpService extends ActivityHelp {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_help_web);
		setTitle(R.string.button_term_of_service);
		String url = Config.getIggTermOfServiceUrl();
		setupWebView(url, true);
	}

}
