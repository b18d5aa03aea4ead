/*
 * Registers and unregisters the device's push registration id with a remote HTTP endpoint.
 * register collects the advertising id, timezone offset, country and the stored igg_id, then posts
 * them as form fields for up to five attempts with doubling backoff. On success, both register and
 * unregister clear the stored id list and record the new state with GCMRegistrar. post builds the
 * body, sends it, turns any status other than 200 into an IOException, and reads the response only
 * to log it.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Helper class used to communicate with the push server.
 */
public final class ServerUtilities {

	static final String SERVER_URL = "https://push.example/api/";
	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
	
	/**
	 * Blocks on the Play services advertising id lookup, so it has to run off the main thread; any
	 * failure propagates to the caller.
	 */
	public static String getIdThread(Context mContext) throws Exception {
		
		AdvertisingIdClient.Info idInfo = null;
		idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
		String advertId = null;		
		advertId = idInfo.getId();
		return advertId;
		
	}
	
	/**
	 * Register this account/device pair within the server.
	 * 
	 * @return whether the registration succeeded or not.
	 */
	public static boolean register(final Context context, final String regId) {
		Log.i("GCMIntentService", "registering device (regId = " + regId + ")");
		String serverUrl = SERVER_URL + "register_device.php";
		// Register on our server, retrying a couple of times.
		String adid = "";
		try {
			adid = getIdThread(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Divides the raw offset in milliseconds by 3,600,000 as a float, e.g. a zone at UTC+5:30
		// gives 19,800,000 / 3,600,000 = "5.5".
		String timezone = String.valueOf(TimeZone.getDefault().getRawOffset() / (1000 * 3600.f));
		String country = Locale.getDefault().getCountry();
		String igg_id = PreferencesMgr.getInstance().getString(context, "igg_id");
		String lang = "EN";
		try{
			// Uses the resource locale's country code and keeps "EN" if that lookup throws.
			lang = context.getResources().getConfiguration().locale.getCountry();
		}catch(Exception e){
			
		}
		// Without a stored igg_id nothing is posted and false is returned, though the advertising
		// id lookup above has already run.
		if(TextUtils.isEmpty(igg_id))
			return false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("iggid", String.valueOf(igg_id));
		params.put("g_id", String.valueOf(Configuration.getGameId()));
		params.put("d_type", "3");
		params.put("d_regid", regId);
		params.put("tz_timezone", timezone);
		params.put("d_country", country);
		params.put("d_language", lang);
		params.put("d_adid", adid);
		try {
			params.put("d_serial_id", Build.SERIAL);
		} catch (Exception e) {}
		// The first wait is 2000 to 2999 ms and doubles after each failure, e.g. 2500, 5000,
		// 10000, 20000: four waits between five attempts, with no wait after the last.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d("GCMIntentService", "Attempt #" + i + " to register");
			try {
				post(serverUrl, params);
				// Only a 200 response reaches here; the id list is cleared and the device is
				// marked registered before returning true.
				PreferencesMgr.getInstance().clearIggIdList(context);
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			} catch (IOException e) {
				// Here we are simplifying and retrying on any error
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted - stop retrying.
					Thread.currentThread().interrupt();
					return false;
				}
				backoff *= 2;
			}
		}
		return false;
	}

	/**
	 * Unregister this account/device pair within the server.
	 */
	public static void unregister(final Context context, final String regId) {
		Log.i("GCMIntentService", "unregistering device (regId = " + regId + ")");
		String serverUrl = SERVER_URL + "unregister_device.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("g_id", String.valueOf(Configuration.getGameId()));
		params.put("d_regid", regId);
		try {
			post(serverUrl, params);
			PreferencesMgr.getInstance().clearIggIdList(context);
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (IOException e) {
		}
	}

	/**
	 * Issue a POST request to the server.
	 * 
	 * @param endpoint
	 *            POST address.
	 * @param params
	 *            request parameters.
	 * 
	 * @throws IOException
	 *             propagated from POST.
	 */
	private static void post(String endpoint, Map<String, String> params) throws IOException {
		URL url;
		try {

			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			// A malformed URL becomes an unchecked IllegalArgumentException, which register's
			// IOException retry loop does not catch.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Fields are joined as key=value pairs separated by '&', in the HashMap's iteration
			// order.
			bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v("GCMIntentService", "Posting to " + url);
		// String.getBytes uses the platform default charset, which on Android is UTF-8, matching
		// the declared content type.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The declared length comes from the same array written below, so the body must not
			// change after this point.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			// Any status other than 200 becomes an IOException, which register counts as a failed
			// attempt and retries.
			if (status != 200) {
				throw new IOException("Post failed with error code "
						+ status);
			}
			Log.v("GCMIntentService", "Posting success");
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line = null;
			StringBuilder result = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				result.append(line).append("\n");
			}
			Log.v("GCMIntentService", "Posting Result=" + result);
			
		} finally {
			// Disconnecting in finally releases the connection whether the request succeeds, gets
			// an error status or throws.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
