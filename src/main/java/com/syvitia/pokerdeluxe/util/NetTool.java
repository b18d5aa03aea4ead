package com.syvitia.pokerdeluxe.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Blocking HTTP calls through HttpURLConnection; call them off the UI thread. A reply other than
 * 200 counts as a failure (IOException).
 */
public class NetTool {
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 15 * 1000;

	public interface UploadFileListener {
		/**
		 * The HTTP status when it is not 200, the reply's errCode when it is above 0, -1 when the
		 * request failed.
		 */
		public void onError(int errorCode);

		public void onComplete();
	}

	/**
	 * Tries up to tries times. When every try timed out it throws TimeoutException; another
	 * failure on the last try is thrown as it is.
	 */
	public static String getHtml(String url, String charset, int tries) throws TimeoutException, IOException {
		IOException last = null;
		boolean timedOut = false;
		for (int i = 0; i < Math.max(tries, 1); i++) {
			try {
				return new String(get(url, CONNECT_TIMEOUT, READ_TIMEOUT), charset);
			} catch (SocketTimeoutException e) {
				timedOut = i == 0 || timedOut;
				last = e;
			} catch (IOException e) {
				timedOut = false;
				last = e;
			}
		}
		if (timedOut) {
			throw new TimeoutException(url);
		}
		throw last;
	}

	public static String executeHttpGet(String url) throws IOException {
		return executeHttpGet(url, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	public static String executeHttpGet(String url, int connectTimeout, int readTimeout) throws IOException {
		return new String(get(url, connectTimeout, readTimeout), "UTF-8");
	}

	/**
	 * For crash reports, whose values UEHandler.getReportUrl has URL-encoded.
	 */
	public static String executeHttpGet1(String url) throws IOException {
		return executeHttpGet(url);
	}

	public static Bitmap getBitmap(String url) throws IOException {
		byte[] data = getImage(url);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] getImage(String url) throws IOException {
		return get(url, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	/**
	 * The caller closes the stream.
	 */
	public static InputStream getImageInputStream(String url) throws IOException {
		return open(url, CONNECT_TIMEOUT, READ_TIMEOUT).getInputStream();
	}

	/**
	 * Reads to the end and closes the stream.
	 */
	public static byte[] readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * POSTs the params as a form, values as given (callers encode them). Success is a 200 reply
	 * whose errCode, if any, is not above 0.
	 */
	public static void uploadFile(String url, HashMap<String, String> params, UploadFileListener listener) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(entry.getKey()).append('=').append(entry.getValue());
			}
			byte[] bytes = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				listener.onError(status);
				return;
			}
			String reply = new String(readStream(conn.getInputStream()), "UTF-8");
			int errCode = new JSONObject(reply).optInt("errCode", 0);
			if (errCode > 0) {
				listener.onError(errCode);
			} else {
				listener.onComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(-1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + status + " " + url);
		}
		return conn;
	}

	private static byte[] get(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = open(url, connectTimeout, readTimeout);
		try {
			return readStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
