/*
 * Shows the terms-of-service page by loading the URL from the string resources into ActivityHelp's
 * web view, under the matching title.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.R;

public class ActivityTermsOfService extends ActivityHelp {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help_web);
        setTitle(R.string.dialog_terms_of_service_title);
        String urlStr = getResources().getString(R.string.terms_of_service_url);
        setupWebView(urlStr, true);
    }
}
