/*
 * Formats a message with String.format and writes it to the Android log under one shared tag at
 * debug, error or warning level, but only when the application reports itself debuggable; a null
 * format writes nothing.
 */
package com.syvitia.pokerdeluxe.util;

import android.util.Log;

import com.syvitia.pokerdeluxe.MyApplication;

public class DebugUtil {
    public static final String TAG = "pokerdeluxe";
    public static final String TAG_LOGIN = "LOGIN";

	public static void debug(final String format, final Object... args) {
		if (MyApplication.getInstance().isDebuggable()) {
			if (format != null) {
				try {
					// An OutOfMemoryError while building the string is printed and swallowed, so a
					// message too large to build does not end the caller.
					final String strMsg = String.format(format, args);
					Log.d(TAG, strMsg);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static void error(final String format, final Object... args) {
		if (MyApplication.getInstance().isDebuggable()) {
			if (format != null) {
				try {
					final String strMsg = String.format(format, args);
					Log.e(TAG, strMsg);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static void warning(final String format, final Object... args) {
		if (MyApplication.getInstance().isDebuggable()) {
			if (format != null) {
				try {
					final String strMsg = String.format(format, args);
					Log.w(TAG, strMsg);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}	
			}
		}
	}
}
