package com.syvitia.pokerdeluxe.modules.settings;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;

/**
 * Base of the help pages: setTitle shows the title in the layout's help_title, and
 * setupWebView loads a page into layout_help_web's help_webview.
 */
public class ActivityHelp extends BaseActivity {

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		TextView titleView = (TextView) findViewById(R.id.help_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * cacheable: a fixed document (policy, terms) may come from the cache; other pages (contact
	 * us, which carries the signed key) are always loaded fresh.
	 */
	protected void setupWebView(String url, boolean cacheable) {
		WebView webView = (WebView) findViewById(R.id.help_webview);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(cacheable ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(progressWebViewClient());
		webView.loadUrl(url);
	}
}
