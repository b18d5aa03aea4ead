/*
 * Sets up a WebView that fits the page to the screen and loads the address Config.getEventUrl
 * builds from the signed-in player's iggid and the section tag; back closes it with a slide.
 */
package com.syvitia.pokerdeluxe.modules.event;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

/**
 * The events web page. The EVENT_TAG extra picks the section it opens at (2: become VIP; 0, the
 * default: all events).
 */
public class ActivityEvent extends BaseActivity {
	public static final String EVENT_TAG = "EVENT_TAG";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_event);

		WebView webView = (WebView) findViewById(R.id.layout_event_webview);
		WebSettings webSettings = webView.getSettings();
		// A wide viewport with overview mode scales the page's width to the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(progressWebViewClient());
		// A missing extra gives tag 0, the all-events section.
		webView.loadUrl(Config.getEventUrl(RoleMainPlayer.getInstance().getIggId(), getIntent().getIntExtra(EVENT_TAG, 0)));
	}

	@Override
	public void onBackClicked(View v) {
		finish();
		// Called after finish so the closing screen slides out to the right.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
