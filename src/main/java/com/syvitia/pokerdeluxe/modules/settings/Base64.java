package com.syvitia.pokerdeluxe.modules.settings;

/**
 * Base64 for the profile photo upload: android.util.Base64 without line breaks.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
