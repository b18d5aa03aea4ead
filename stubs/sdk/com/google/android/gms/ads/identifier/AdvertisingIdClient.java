// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient (Google Play services ads
// identifier): this device's advertising id, a UUID made on first use and kept in preferences.
// Like the real client it refuses to run on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.UUID;

public class AdvertisingIdClient {
	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static synchronized Info getAdvertisingIdInfo(Context context) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		}
		SharedPreferences prefs = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
		String id = prefs.getString("adid_key", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("adid_key", id).apply();
		}
		return new Info(id);
	}
}
