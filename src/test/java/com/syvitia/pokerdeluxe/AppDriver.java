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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.ServerStandIn;

/**
 * Does the host's part for tests and the start: starts the server stand-in, allows the permissions a
 * user allows, launches the launcher activity, runs the main looper while the app's threads talk to
 * the stand-in, and launches each activity the app starts, with the app's own intent. As the system
 * does, the screen below is paused and stopped while another is on top, and resumed (with the
 * result of the one that finished) when it is on top again.
 */
public class AppDriver {
	public final ServerStandIn server;
	public final Application app;

	/** the screens (activities) of this run, the top one first; its "process" ends when the next driver starts */
	private static final Deque<ActivityController<? extends Activity>> SCREENS = new ArrayDeque<>();

	public AppDriver() throws Exception {
		endPreviousProcess();
		server = ServerStandIn.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Each driver is a phone of its own (its IMEI is the app's device id).
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(String.valueOf(35000000000000L + DEVICES.incrementAndGet()));
		// the phone is online: the connectivity broadcast is sticky, each listener gets it when it registers
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static final java.util.concurrent.atomic.AtomicLong DEVICES = new java.util.concurrent.atomic.AtomicLong();

	/**
	 * The app's singletons outlive a Robolectric test; a new test is a new start of the app, so the
	 * activities left open are destroyed and the app's own teardown (as on logout) closes the session.
	 */
	private static void endPreviousProcess() {
		close();
		try {
			InstancesMgr.getInstance().FreeInstancesData();
		} catch (Throwable ignored) {
			// nothing was started
		}
	}

	/** The process ends: every screen still open is destroyed, the top one paused and stopped first. */
	public static void close() {
		boolean top = true;
		while (!SCREENS.isEmpty()) {
			ActivityController<? extends Activity> c = SCREENS.pop();
			try {
				(top ? c.pause().stop() : c).destroy();
			} catch (RuntimeException e) {
				// a screen of an earlier test: its window went with that test's looper
			}
			top = false;
		}
	}

	/** Launches the launcher activity on top of the screens open. */
	public ActivityWelcome launch() {
		return open(ActivityWelcome.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** The screen on top, after the system has closed those that finished. */
	public Activity top() {
		idle();
		return SCREENS.isEmpty() ? null : SCREENS.peek().get();
	}

	/** Opens an activity on top: the one below is paused, then stopped (destroyed when it is finishing). */
	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		settle();
		if (!SCREENS.isEmpty()) {
			ActivityController<? extends Activity> below = SCREENS.peek();
			below.pause();
			if (below.get().isFinishing()) {
				SCREENS.pop().stop().destroy();
			} else {
				below.stop();
			}
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		SCREENS.push(c);
		return c.get();
	}

	/**
	 * Closes the finishing screens as the system does: the top one is paused, its result goes to the
	 * one below, which restarts and resumes, and then it is stopped and destroyed.
	 */
	private static void settle() {
		while (!SCREENS.isEmpty() && SCREENS.peek().get().isFinishing()) {
			ActivityController<? extends Activity> gone = SCREENS.pop();
			Activity a = gone.get();
			gone.pause();
			while (!SCREENS.isEmpty() && SCREENS.peek().get().isFinishing()) {
				SCREENS.pop().destroy();
			}
			if (!SCREENS.isEmpty()) {
				ShadowActivity s = shadowOf(a);
				if (s.getResultIntent() != null || s.getResultCode() != Activity.RESULT_CANCELED) {
					shadowOf(SCREENS.peek().get()).receiveResult(a.getIntent(), s.getResultCode(), s.getResultIntent());
				}
				SCREENS.peek().restart().resume();
			}
			gone.stop().destroy();
		}
	}

	/** Runs the main looper, then the system's part: screens that finished close. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** Runs the main looper (and the system's part) until cond holds; false on timeout. */
	public boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		idle();
		return cond.getAsBoolean();
	}

	/** Waits for from (any screen, or the app, when null) to start an activity of class next, then opens it on top with that intent. */
	public <T extends Activity> T follow(Activity from, Class<T> next, long timeoutMs) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(next.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, timeoutMs);
		if (found[0] == null) {
			throw new AssertionError((from == null ? "the app" : from.getClass().getSimpleName()) + " did not start " + next.getSimpleName());
		}
		return open(next, found[0]);
	}

	public void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
		}
		v.performClick();
		idle();
	}

	/** Taps a view of the dialog on top, as a user would. */
	public void clickInDialog(int id) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || d.findViewById(id) == null) {
			throw new AssertionError("no dialog showing " + app.getResources().getResourceEntryName(id));
		}
		d.findViewById(id).performClick();
		idle();
	}

	/** Lets the popups that come by themselves show for settleMs, then closes each as the back key would. */
	public void closeDialogs(long settleMs) {
		idleUntil(() -> false, settleMs);
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.cancel();
			}
		}
		idle();
	}

	/** Taps the shown view labelled text (controls the layout gives no id), as a user would. */
	public void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("nothing labelled " + text);
		}
		v.performClick();
		idle();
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
