// Stand-in for com.facebook.AccessToken (Facebook Android SDK 4.x): the signed-in user's token,
// kept in the app's preferences as the SDK caches it.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {
	private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";

	private final String token;
	private final String userId;
	private final long expires;

	public AccessToken(String token, String userId, long expires) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
	}

	private static SharedPreferences prefs() {
		Context context = FacebookSdk.getApplicationContext();
		return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Before sdkInitialize this returns null, while the real SDK throws.
	 */
	public static AccessToken getCurrentAccessToken() {
		SharedPreferences prefs = prefs();
		if (prefs == null || !prefs.contains("token")) {
			return null;
		}
		return new AccessToken(prefs.getString("token", null), prefs.getString("user_id", null),
				prefs.getLong("expires", 0));
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return;
		}
		if (accessToken == null) {
			prefs.edit().clear().apply();
		} else {
			prefs.edit().putString("token", accessToken.token).putString("user_id", accessToken.userId)
					.putLong("expires", accessToken.expires).apply();
		}
	}

	public String getToken() {
		return token;
	}

	/**
	 * Package-private here, public in the real SDK.
	 */
	String getUserId() {
		return userId;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expires;
	}
}
