/*
 * Shows a third-party provider's bind page in a full-screen WebView and returns the outcome to the
 * caller. onCreate wipes WebView cookies and builds the page URL from the PROVIDER extra, the
 * player's signed key and the encoded callback URL. It then makes the WebView the whole content
 * view. When navigation reaches the callback URL, the client reads the result and finishes instead
 * of loading that page.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import java.net.URLEncoder;

public class ActivityGuestBindThird extends BaseActivity {

	String provider;
	private WebView webView;
	private String callBackUrl = "http://passport.example/account/return/bind_account.php";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		clearCookies(this);

		setupWebView();
		
		setContentView(this.webView);
	}
	
	private void setupWebView() {
		provider = getIntent().getStringExtra("PROVIDER");
		String signedKey = RoleMainPlayer.getInstance().getSignedKey();
		String url = Config.getGuestBindUrl(provider, URLEncoder.encode(callBackUrl), signedKey);
		
		this.webView = new WebView(this);
		this.webView.setVerticalScrollBarEnabled(true);
		this.webView.setHorizontalScrollBarEnabled(true);
		WebSettings settings = this.webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		this.webView.loadUrl(url);
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Only a callback URL containing '?result=' is handled. The single character after
				// that 8-character marker is read, so '...?result=1&x=2' gives '1' and RESULT
				// true; any other character gives false.
				if (url.startsWith(callBackUrl)) {
					int index = url.indexOf("?result=");
					if (index > 0) {
						String result = url.substring(index + 8, index + 9);
						Intent retIntent = new Intent();
				    	retIntent.putExtra("PROVIDER", provider);
				    	retIntent.putExtra("RESULT", "1".equals(result));
				    	setResult(9, retIntent);
						finish();
						return;
					}
				}
				// Every other page load shows the progress dialog, and onPageFinished hides it
				// again.
				super.onPageStarted(view, url, favicon);
				showProgressDialog();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgressDialog();
			}
		});
		
	}
	
	/** 
     * 清除WebView Cookie 
     */   
    public static void clearCookies(Context context) {   
        //清理Cookie   
    	CookieSyncManager.createInstance(context);
        // CookieSyncManager.createInstance runs before CookieManager is used, as older Android
        // releases require. removeAllCookie then clears cookies for every site, so the provider
        // page opens without an earlier session's cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

}
