/*
 * Shows the password-recovery web page from Config.getForgetPasswordUrl() in an embedded WebView,
 * with JavaScript on, caching off and zoom controls. A progress dialog is shown whenever a page
 * starts loading and hidden when it finishes. The back button closes the screen with a slide
 * animation.
 */
package com.syvitia.pokerdeluxe.modules.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.DialogProgress;
import com.syvitia.pokerdeluxe.R;

public class ActivityForgetPassword extends Activity {

	private DialogProgress mDialogProgress;
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forget_password);
		setupWebView();
	}

	/**
	 * 显示进度
	 */
	public void showProgressDialog() {
		// Any dialog still showing is dismissed first, so only one dialog is tracked at a time.
		if (mDialogProgress != null && mDialogProgress.isShowing()) {
			mDialogProgress.dismiss();
		}
		mDialogProgress = new DialogProgress(this);
		mDialogProgress.show();
	}

	/**
	 * 取消进度
	 */
	public void hideProgressDialog() {
		if (mDialogProgress != null && mDialogProgress.isShowing()) {
			mDialogProgress.dismiss();
		}
		mDialogProgress = null;
	}

	
	
	private void setupWebView(){
		webView = (WebView) findViewById(R.id.layout_forget_psd_webview);
	    webView.setVerticalScrollBarEnabled(true);
	    webView.setHorizontalScrollBarEnabled(true);
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			// Pages are fetched from the network instead of from a stored copy.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadUrl(Config.getForgetPasswordUrl());
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Dialog failures are swallowed so that page loading is unaffected.
					try {
						showProgressDialog();
					} catch (Exception e) {}
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						hideProgressDialog();
					} catch (Exception e) {}
				}
			});
	}
	
	public void onBackClicked(View view){
		goHome();
	}
	
    private void goHome(){
		finish();
    	// The transition call comes after finish so that the slide animation applies to this
    	// screen's exit.
    	this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
    }
}
