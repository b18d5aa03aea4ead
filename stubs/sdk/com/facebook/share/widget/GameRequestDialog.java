// Stand-in for com.facebook.share.widget.GameRequestDialog (Facebook Android SDK 4.x): the stand-in
// user sends the request at once; the callback gets its new request id on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.concurrent.atomic.AtomicLong;

public class GameRequestDialog {
	private static final AtomicLong lastRequestId = new AtomicLong(System.currentTimeMillis());
	private FacebookCallback<Result> callback;

	public static final class Result {
		private final String requestId;

		Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	public void show(GameRequestContent content) {
		final FacebookCallback<Result> cb = callback;
		final String requestId = String.valueOf(lastRequestId.incrementAndGet());
		new Handler(Looper.getMainLooper()).post(() -> {
			if (cb != null) {
				cb.onSuccess(new Result(requestId));
			}
		});
	}
}
