// Stand-in for com.facebook.share.widget.ShareDialog (Facebook Android SDK 4.x): the stand-in user
// posts the link at once, and the callback hears of it on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		final FacebookCallback<Sharer.Result> cb = callback;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (cb != null) {
				cb.onSuccess(new Sharer.Result());
			}
		});
	}
}
