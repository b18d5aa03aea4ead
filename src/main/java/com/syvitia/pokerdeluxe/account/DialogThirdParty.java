/*
 * Builds a WebView in onCreate and loads the given url. Every address the page moves to goes
 * through onSignedKeyUrl, which checks it against ThirdpartyUserAccount and, on a match, hands
 * over the key and dismisses. The tokenReceived flag is the only state the two WebView hooks
 * share.
 */
package com.syvitia.pokerdeluxe.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a platform's sign-in page. When the page goes to a signed-key address
 * (ThirdpartyUserAccount.isSignedKeyUrl) the key is handed to the listener once and the dialog
 * closes; backing out reports onCancel.
 */
public class DialogThirdParty extends Dialog {

	public interface DialogListener {
		public void onReceiveOAuthToken(DialogThirdParty dialog, String authToken);

		public void onCancel(DialogThirdParty dialog);
	}

	private String url;
	private String title;
	private DialogListener listener;
	/**
	 * Set on the first signed-key address; both hooks can report such an address, and without this
	 * flag the listener could get the key more than once.
	 */
	private boolean tokenReceived = false;

	public DialogThirdParty(Context context, String url, String title, DialogListener listener) {
		super(context);
		this.url = url;
		this.title = title;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(title);

		WebView webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for a signed-key address stops the WebView from loading it; any
				// other address loads as usual.
				return onSignedKeyUrl(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Checked here as well, so a signed-key address that reaches the page start is
				// caught too; the default handling runs only for other addresses.
				if (!onSignedKeyUrl(url)) {
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Back or a touch outside the dialog cancels it; the dismiss after a received key is not a
		// cancel, so onCancel is not reported then.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel(DialogThirdParty.this);
				}
			}
		});

		webView.loadUrl(url);
	}

	/**
	 * Returns whether url is a signed-key address, so callers can block loading it; the key is
	 * extracted and handed on at most once, even if a later call sees another signed-key address.
	 */
	private boolean onSignedKeyUrl(String url) {
		if (!ThirdpartyUserAccount.isSignedKeyUrl(url)) {
			return false;
		}
		if (!tokenReceived) {
			tokenReceived = true;
			if (listener != null) {
				listener.onReceiveOAuthToken(this, ThirdpartyUserAccount.getSignedKey(url));
			}
			dismiss();
		}
		return true;
	}
}
