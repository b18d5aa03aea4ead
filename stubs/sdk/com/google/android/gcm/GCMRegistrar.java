// Stand-in for com.google.android.gcm.GCMRegistrar (the GCM client library), with the GCM service's
// part played here: register computes this device's registration id for the senders and hands it to
// the app's GCMIntentService in a REGISTRATION intent, as the service's answer would arrive;
// unregister sends the "unregistered" answer the same way. Ids are kept in preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		// every device here can take GCM messages
	}

	public static void register(Context context, String... senderIds) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String regId = UUID.nameUUIDFromBytes((androidId + "/" + TextUtils.join(",", senderIds)).getBytes()).toString();
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra("registration_id", regId);
		GCMBaseIntentService.runIntentInService(context, intent);
	}

	public static void unregister(Context context) {
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra("unregistered", context.getPackageName());
		GCMBaseIntentService.runIntentInService(context, intent);
	}

	public static void onDestroy(Context context) {
		// no retry receiver is ever registered, so there is nothing to release
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).apply();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
	}
}
