package com.syvitia.pokerdeluxe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.ServerStandIn;

/**
 * Does the host's part for tests and the start: starts the server stand-in, allows the permissions a
 * user allows, launches the launcher activity, runs the main looper while the app's threads talk to
 * the stand-in, and launches each activity the app starts, with the app's own intent.
 */
public class AppDriver {
	public final ServerStandIn server;
	public final Application app;

	/** the activities the last driver launched; its "process" ends when the next driver starts */
	private static final java.util.List<ActivityController<?>> LAUNCHED = new java.util.ArrayList<>();

	public AppDriver() throws Exception {
		endPreviousProcess();
		server = ServerStandIn.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Each driver is a phone of its own (its IMEI is the app's device id).
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(String.valueOf(35000000000000L + DEVICES.incrementAndGet()));
	}

	private static final java.util.concurrent.atomic.AtomicLong DEVICES = new java.util.concurrent.atomic.AtomicLong();

	/**
	 * The app's singletons outlive a Robolectric test; a new test is a new start of the app, so the
	 * activities left open are destroyed and the app's own teardown (as on logout) closes the session.
	 */
	private static void endPreviousProcess() {
		for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
			destroyed(LAUNCHED.get(i));
		}
		LAUNCHED.clear();
		try {
			InstancesMgr.getInstance().FreeInstancesData();
		} catch (Throwable ignored) {
			// nothing was started
		}
	}

	/** Launches the launcher activity; the connectivity broadcast (sticky on a device) goes out once it listens. */
	public ActivityWelcome launch() {
		return launchController().get();
	}

	/** As launch, keeping the controller so that a test can end this start before the next. */
	public ActivityController<ActivityWelcome> launchController() {
		// what the app has finished is destroyed by the system before the next start
		LAUNCHED.removeIf(c -> c.get().isFinishing() && destroyed(c));
		int listening = connectivityReceivers();
		ActivityController<ActivityWelcome> c = Robolectric.buildActivity(ActivityWelcome.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		LAUNCHED.add(c);
		idleUntil(() -> connectivityReceivers() > listening, 10000);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return c;
	}

	private static boolean destroyed(ActivityController<?> c) {
		try {
			c.pause().stop().destroy();
		} catch (Throwable ignored) {
			// already destroyed by the app
		}
		return true;
	}

	private int connectivityReceivers() {
		return (int) shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count();
	}

	/** Runs the main looper until cond holds; false on timeout. */
	public boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return cond.getAsBoolean();
	}

	/** Waits for from to start an activity of class next, then launches it with that intent. */
	public <T extends Activity> T follow(Activity from, Class<T> next, long timeoutMs) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(next.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, timeoutMs);
		if (found[0] == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " did not start " + next.getSimpleName());
		}
		ActivityController<T> c = Robolectric.buildActivity(next, found[0]).setup();
		LAUNCHED.add(c);
		return c.get();
	}

	public void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view of the dialog on top, as a user would. */
	public void clickInDialog(int id) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || d.findViewById(id) == null) {
			throw new AssertionError("no dialog showing " + app.getResources().getResourceEntryName(id));
		}
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the popups that come by themselves show for settleMs, then closes each as the back key would. */
	public void closeDialogs(long settleMs) {
		idleUntil(() -> false, settleMs);
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.cancel();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the shown view labelled text (controls the layout gives no id), as a user would. */
	public void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("nothing labelled " + text);
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown TextView under v whose text is text, or null. */
	public static View find(View v, String text) {
		return find(v, TextView.class, t -> t.isShown() && text.contentEquals(t.getText()));
	}

	/** The first view under v of the given type, or null. */
	public static <T extends View> T find(View v, Class<T> type) {
		return find(v, type, t -> true);
	}

	private static <T extends View> T find(View v, Class<T> type, Predicate<T> test) {
		if (type.isInstance(v) && test.test(type.cast(v))) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static String text(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}

	/** The texts the screen shows, in layout order. */
	public static String describe(Activity a) {
		return a.getClass().getSimpleName() + ":" + texts(a.getWindow().getDecorView());
	}

	/** The texts shown under root, in layout order. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append("]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity at 800x480 into target/screens/name.png. */
	public static File screenshot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 800, 480);
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}
}
