package com.syvitia.pokerdeluxe.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;

/**
 * The home screen shortcut to the activity that asks for it (ActivityWelcome). The launcher
 * can't be asked whether it holds one, so the app records that it asked (pref "shortcut_added")
 * and asks once.
 */
public class ShortcutUtil {
	private static final String KEY_SHORTCUT_ADDED = "shortcut_added";

	public static boolean hasShortcut(Context context) {
		return PreferencesMgr.getInstance().getBoolean(context, KEY_SHORTCUT_ADDED, false);
	}

	public static void addShortcut(Activity activity) {
		Intent launch = new Intent(activity, activity.getClass());
		launch.setAction(Intent.ACTION_MAIN);
		ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "welcome")
				.setShortLabel(activity.getString(R.string.app_name))
				.setIcon(IconCompat.createWithResource(activity, R.drawable.icon))
				.setIntent(launch)
				.build();
		if (ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null)) {
			PreferencesMgr.getInstance().putBoolean(activity, KEY_SHORTCUT_ADDED, true);
		}
	}
}
