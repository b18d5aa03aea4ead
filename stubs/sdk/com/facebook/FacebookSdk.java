// Stand-in for com.facebook.FacebookSdk (Facebook Android SDK 4.x): keeps the application context
// that the stand-in's token store uses.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext;

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	static synchronized Context getApplicationContext() {
		return applicationContext;
	}
}
