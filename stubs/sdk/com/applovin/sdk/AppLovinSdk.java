// Stand-in for com.applovin.sdk.AppLovinSdk: the SDK handle the ads are made from. There is no ad
// network to reach, so it holds nothing.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
	private static AppLovinSdk instance;

	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
		getInstance(context);
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null) {
			instance = new AppLovinSdk();
		}
		return instance;
	}
}
