/*
 * Static helpers over Android system services and java.net: screen density and dip-to-pixel
 * conversion, device identifiers, local addresses, network state and installed packages. The
 * identifier and address readers catch every exception and answer null or "" instead,
 * getConnectionInfo answers "none" when no network is active, and isAppInstalled turns a missing
 * package into false, so callers must test these results rather than catch.
 */
package com.syvitia.pokerdeluxe.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceUtil {

	/** The screen density in dpi (120 ldpi, 160 mdpi, 240 hdpi, ...). */
	public static int getMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5
		// gives 5.0, cast to 5, where a plain cast would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isApkDebugable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** null when the device gives none or the app may not read it. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing service or a refused permission throws here and ends in the catch as null.
			return manager.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getUUID() {
		// A fresh random value on each call; it does not stay the same for this device.
		return UUID.randomUUID().toString();
	}

	/** null when there is no Wi-Fi service. */
	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/** The first IPv4 address that is not loopback; "" when there is none. */
	public static String getLocalIpAddress() {
		try {
			// getNetworkInterfaces can return null, which makes Collections.list throw and the
			// method return ""; otherwise the first match in the system's listing order wins.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The active network's type and the mobile operator, e.g. "WIFI/Operator"; "none" offline. */
	public static String getConnectionInfo(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null) {
			return "none";
		}
		// Stays empty when the operator can't be read, giving a result such as "WIFI/".
		String operator = "";
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			operator = manager.getNetworkOperatorName();
		} catch (Exception e) {
		}
		return info.getTypeName() + "/" + operator;
	}

	public static boolean isNetAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network that is active but still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null both without a connectivity service and without an active network; both
		// callers read that as offline.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The downloaded VIP package file, or null when it isn't there. */
	public static File getVIPInstallPackage(String packageName) {
		File file = new File(StringUtil.getLocalPackageName(packageName));
		return file.exists() ? file : null;
	}

	public static void launchApp(Activity activity, String packageName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
