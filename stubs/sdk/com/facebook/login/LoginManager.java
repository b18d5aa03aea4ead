// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK 4.x): the login screen has the
// stand-in user (StandInUsers) accept at once; a new token is stored and the callback hears of it
// on the main thread, as it would after the login activity returns.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInUsers;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
	private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;
	private static LoginManager instance;
	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> cb = callback;
		new Handler(Looper.getMainLooper()).post(() -> {
			AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString().replace("-", ""),
					StandInUsers.myId(), System.currentTimeMillis() + TOKEN_LIFETIME));
			if (cb != null) {
				cb.onSuccess(new LoginResult());
			}
		});
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
