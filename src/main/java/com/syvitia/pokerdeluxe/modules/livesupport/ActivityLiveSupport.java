/*
 * Builds the support chat address from the player's account fields and a device summary, then
 * shows it in a WebView with JavaScript on and caching off. toLiveSupport sets the login extra
 * that onCreate reads back.
 */
package com.syvitia.pokerdeluxe.modules.livesupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import java.net.URLEncoder;

/**
 * The live support chat page (Configuration.getLiveSupportUrl). Extra "login" is true when it is
 * opened from the login screen, before any account is signed in; the page then gets no account.
 */
public class ActivityLiveSupport extends BaseActivity {
	public static final String EXTRA_LOGIN = "login";

	public static void toLiveSupport(Activity activity, boolean login) {
		Intent intent = new Intent(activity, ActivityLiveSupport.class);
		intent.putExtra(EXTRA_LOGIN, login);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is inverted: login true means no account is signed in, so hasLogin is false
		// and the account fields stay empty.
		boolean hasLogin = !getIntent().getBooleanExtra(EXTRA_LOGIN, false);

		String username = "";
		String uid = "";
		String key = "";
		if (hasLogin) {
			RoleMainPlayer player = RoleMainPlayer.getInstance();
			// String.valueOf turns a null name into "null", so the encoder never gets null.
			username = URLEncoder.encode(String.valueOf(player.getName()));
			uid = String.valueOf(player.getIggId());
			key = String.valueOf(player.getSignedKey());
		}
		// App version, device model and Android release joined by '|', encoded so the separators
		// and spaces survive in the query.
		String gameInfo = URLEncoder.encode(String.format("%s|%s|Android %s",
				UEHandler.getAppVersionName(this), Build.MODEL, Build.VERSION.RELEASE));
		String url = Configuration.getLiveSupportUrl(hasLogin, username, uid, key, gameInfo);

		WebView webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(progressWebViewClient());
		setContentView(webView);
		webView.loadUrl(url);
	}
}
