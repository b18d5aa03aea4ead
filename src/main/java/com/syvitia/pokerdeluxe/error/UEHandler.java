/*
 * Handles uncaught exceptions for the app and reports errors to a server. uncaughtException turns
 * the stack trace into text and appends the thread id and app version. It writes the result to a
 * fixed error.log and to a timestamped file in the external cache dir, shows a toast on a helper
 * Looper thread, waits three seconds and kills the process. On a later run getErrorLog reads and
 * deletes the fixed log. getExceptioinType and getExceptionLocation pull a short type and a
 * "Class.java:line" from such text, and reportException sends a parameter map built through
 * getReportUrl on a background thread.
 */
package com.syvitia.pokerdeluxe.error;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.Display;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UEHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Query parameter keys filled in by both reportException variants.
	 */
	public static String GAME_ID = "g_id";// 游戏ID
	public static String DEVICE_TYPE = "dt";// 手机型号
	public static String GAME_VERSION = "vn";// 当前游戏版本
	public static String DEVICE_SYSTEM_VERSION = "dsv";// 操作系统版本
	public static String ERROR_MSG = "msg";// 异常信息
	public static String SCREEN_W_H = "screen";// 屏幕分辨率
	public static String DEVICE_IP_ADDRESS = "dip";// 手机IP地址
	public static String DEVICE_CONNECTION_INFO = "dci";// 手机网络连接情况，运营商
	public static String EXCEPTION_TYPE = "et";// 异常类型
	public static String EXCEPTION_LOCATION = "el";// 异常类名和行号

	/**
	 * The fixed crash log, overwritten on each crash and deleted by getErrorLog once it has been
	 * read.
	 */
	private File fileErrorLog;// 错误类型log

	private static String getErrorLogPath(Context context) {
		return String.format("%s/files/error.log", context
				.getExternalCacheDir().getAbsolutePath());
	}

	/**
	 * Returns null for a null or empty map. Otherwise each entry is appended as "&key=value" in
	 * HashMap order, each value URL-encoded: {msg=a&b} gives base + "&msg=a%26b".
	 */
	public static String getReportUrl(HashMap<String, String> param) {
		if (null == param || param.keySet() == null || param.keySet().size() <= 0) {
			return null;
		}

		StringBuilder sb = new StringBuilder(Config.getReportUrl());
		Set<String> keys = param.keySet();
		for (String key : keys) {
			sb.append("&").append(key).append("=").append(URLEncoder.encode(String.valueOf(param.get(key))));
		}

		return sb.toString();
	}

	private MyApplication softApp;

	public UEHandler(MyApplication softApp) {
		this.softApp = softApp;
		fileErrorLog = new File(getErrorLogPath(this.softApp));
	}

	/**
	 * Returns "" when the package info cannot be read or the version name is null or empty, so
	 * callers can append it without a null check.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		ByteArrayOutputStream baos = null;
		PrintStream printStream = null;
		StringBuilder info = null;
		try {
			baos = new ByteArrayOutputStream();
			printStream = new PrintStream(baos);
			// Captures the stack trace in memory so it can be logged, extended and then written to
			// two files.
			ex.printStackTrace(printStream);
			byte[] data = baos.toByteArray();
			info = new StringBuilder(new String(data));
			DebugUtil.error("error info=%s", info);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (printStream != null) {
					printStream.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		long threadId = thread.getId();
		info.append("\n").append("threadId=" + threadId);
		info.append("\n").append("currentGameVersion=" + getAppVersionName(softApp));

		write2ErrorLog(fileErrorLog, info.toString());

		try {
			// Failures on this second copy are ignored so they cannot stop the toast and process
			// kill that follow; getSDcardLogPath gives "" when no media is mounted.
			write2ErrorLog(new File(getSDcardLogPath()), info.toString());
		} catch (Exception e) {
		}

		// The toast runs on its own thread with a prepared Looper because the crashing thread may
		// have none; the three-second sleep gives it time to appear before the process is killed.
		showToast();

		// 控制台休眠3S
		try {
			Thread.sleep(3000);
		} catch (Exception e) {
		}

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void showToast() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				Looper.prepare();

				try {
					Toast.makeText(softApp,
							softApp.getString(R.string.game_dead_tip),
							Toast.LENGTH_LONG).show();
				} catch (OutOfMemoryError e) {
				} catch (Exception e) {
				}

				try {
					Looper.loop();
				} catch (Exception e) {
				}
			}
		};
		thread.start();
	}

	/**
	 * Replaces any existing file instead of appending, creating parent directories when the file
	 * is new; errors are printed and swallowed, so a crash report never throws from here.
	 */
	private void write2ErrorLog(File file, String content) {
		FileOutputStream fos = null;
		try {
			if (file.exists()) {
				file.delete();
			} else {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(content.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getErrorLog(Context context) {
		File fileErrorLog = new File(getErrorLogPath(context));
		String content = null;
		FileInputStream fis = null;
		try {
			if (fileErrorLog.exists()) {
				// Reads the whole file into one buffer sized by its length. The finally block
				// deletes the file whether or not the read succeeded, so each log is returned at
				// most once and a missing file gives null.
				byte[] data = new byte[(int) fileErrorLog.length()];
				fis = new FileInputStream(fileErrorLog);
				fis.read(data);
				content = new String(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fileErrorLog.exists()) {
					fileErrorLog.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Looks for "Exception" at an index no greater than 40, otherwise for "OutOfMemoryError"
	 * anywhere, and returns the simple class name ending at that word; 9 and 16 are the lengths of
	 * the two search words. For example, "java.lang.IllegalStateException: x" gives
	 * "IllegalStateException"; if neither word is found it returns "unknow".
	 */
	public static String getExceptioinType(String msg) {
		String excect = "unknow";

		String regexp = "Exception";

		int regexpLen = 9;

		int location = msg.indexOf(regexp);
		if (location > 40 || location == -1) {
			regexp = "OutOfMemoryError";
			regexpLen = 16;
			location = msg.indexOf(regexp);
		}

		if (location != -1) {
			excect = msg.substring(0, location + regexpLen);
			location = excect.lastIndexOf(".");
			excect = excect.substring(location + 1);
		}

		return excect;
	}

	/**
	 * Searches from the first mention of the app's package and returns the first "(Name.java:N)"
	 * frame without its parentheses; for example, "at com.syvitia.pokerdeluxe.a.B.c(B.java:42)"
	 * gives "B.java:42". If the package or a frame is missing it returns "unknow".
	 */
	public static String getExceptionLocation(String msg) {
		String excect = "unknow";

		String regexp = "\\(([a-zA-Z0-9_]+)\\.java:([0-9]+)\\)";

		int location = msg.indexOf("com.syvitia.pokerdeluxe");
		if (location == -1) {
		} else {
			String matchStr = msg.substring(location);
			Pattern p = Pattern.compile(regexp);
			Matcher m = p.matcher(matchStr);
			if (m.find()) {
				String group = m.group();
				excect = group.substring(1, group.length() - 1);
			}
		}

		return excect;
	}

	/**
	 * Also reports the screen size as "width*height" from the activity's display; any exception
	 * while collecting the values is swallowed, and the HTTP GET runs on a new thread.
	 */
	public static void reportException(final Activity activity, String type, String msg) {
		HashMap<String, String> param;
		try {
			param = new HashMap<String, String>();
			param.put(GAME_ID, String.valueOf(Configuration.getGameId()));
			param.put(ERROR_MSG, msg);
			param.put(DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE + "/" + Build.VERSION.SDK);
			param.put(DEVICE_TYPE, Build.MODEL);
			param.put(GAME_VERSION, getAppVersionName(activity));
			param.put(DEVICE_IP_ADDRESS, DeviceUtil.getLocalIpAddress());
			param.put(DEVICE_CONNECTION_INFO, DeviceUtil.getConnectionInfo(activity));
			param.put(EXCEPTION_TYPE, type);
			Display display = activity.getWindowManager().getDefaultDisplay();
			param.put(SCREEN_W_H, display.getWidth() + "*" + display.getHeight());

			final String url = UEHandler.getReportUrl(param);
			if (url != null) {
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							NetTool.executeHttpGet1(url);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Variant for callers without an Activity: it sends "null" as the screen size and, unlike the
	 * Activity variant, does not catch exceptions raised while collecting values.
	 */
	public static void reportException(final Context context, String type, String msg) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(GAME_ID, String.valueOf(Configuration.getGameId()));
		param.put(ERROR_MSG, msg);
		param.put(DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE + "/" + Build.VERSION.SDK);
		param.put(DEVICE_TYPE, Build.MODEL);
		param.put(GAME_VERSION, getAppVersionName(context));
		param.put(DEVICE_IP_ADDRESS, DeviceUtil.getLocalIpAddress());
		param.put(DEVICE_CONNECTION_INFO, DeviceUtil.getConnectionInfo(context));
		param.put(EXCEPTION_TYPE, type);
		param.put(SCREEN_W_H, "null");

		final String url = UEHandler.getReportUrl(param);
		if (url != null) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						NetTool.executeHttpGet1(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Builds a file name from the current time, such as "2020-01-02 03:04:05.txt", under the
	 * external cache dir; returns "" when storage is not mounted.
	 */
	private String getSDcardLogPath() {
		String dir = "";
		String sdStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dir = softApp.getExternalCacheDir().getAbsolutePath() + "/"
					+ sdf.format(new Date(System.currentTimeMillis())) + ".txt";
		}
		return dir;
	}
}
