package com.syvitia.pokerdeluxe.upkeep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The system's part around the app's screens, for flows that leave a screen and come back: the screen
 * the app starts goes on top (the one below is paused and stopped); a finishing screen is paused,
 * its result delivered to the one below, which resumes, and then it is destroyed. The connectivity
 * broadcast is sticky, as on a device: each welcome screen gets it when it registers for it.
 */
final class Screens {
	final AppDriver driver;
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	/**
	 * Starts on a new process as far as the app's session singletons go: screens an earlier test left
	 * open are no longer told of connection failures, force-outs or logins.
	 */
	Screens(AppDriver driver) throws Exception {
		this.driver = driver;
		for (String list : new String[] { "cfListeners", "loginListeners", "forceOutListeners" }) {
			Field f = HandlerLogin.class.getDeclaredField(list);
			f.setAccessible(true);
			((List<?>) f.get(HandlerLogin.getInstance())).clear();
		}
	}

	/** The process ends: every screen still open is paused and destroyed. */
	void close() {
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> c = stack.pop();
			c.pause().stop().destroy();
		}
	}

	ActivityWelcome launch() {
		driver.app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return open(ActivityWelcome.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** Launches the app and logs in as a guest, to the home screen with its terms accepted. */
	ActivityHome guestAtHome() {
		return guestLogin(launch());
	}

	/** Taps the welcome screen's guest login, to the home screen (terms accepted when asked). */
	ActivityHome guestLogin(ActivityWelcome welcome) {
		if (!driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000)) {
			throw new AssertionError("welcome shows no guest login");
		}
		driver.click(welcome, R.id.welcome_guest_login);
		ActivityHome home = follow(ActivityHome.class, 30000);
		Dialog terms = ShadowDialog.getLatestDialog();
		if (terms != null && terms.isShowing() && terms.findViewById(R.id.dialog_termsofservice_angree) != null) {
			driver.clickInDialog(R.id.dialog_termsofservice_angree);
		}
		return home;
	}

	Activity top() {
		settle();
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** Waits until the screens' flow starts an activity of class next, and opens it on top. */
	<T extends Activity> T follow(Class<T> next, long timeoutMs) {
		Intent[] found = new Intent[1];
		driver.idleUntil(() -> {
			settle();
			Intent i;
			while ((i = shadowOf(driver.app).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(next.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, timeoutMs);
		if (found[0] == null) {
			throw new AssertionError("no " + next.getSimpleName() + " was started");
		}
		return open(next, found[0]);
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		settle();
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.peek();
			below.pause();
			if (below.get().isFinishing()) {
				stack.pop().stop().destroy();
			} else {
				below.stop();
			}
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.push(c);
		return c.get();
	}

	/** Closes finishing screens: the top one's result goes to the one below, which resumes. */
	void settle() {
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			ActivityController<? extends Activity> gone = stack.pop();
			Activity a = gone.get();
			gone.pause();
			while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
				stack.pop().destroy();
			}
			if (!stack.isEmpty()) {
				ShadowActivity s = shadowOf(a);
				if (s.getResultIntent() != null || s.getResultCode() != Activity.RESULT_CANCELED) {
					shadowOf(stack.peek().get()).receiveResult(a.getIntent(), s.getResultCode(), s.getResultIntent());
				}
				stack.peek().restart().resume();
			}
			gone.stop().destroy();
		}
	}

	/** Taps a view of a showing dialog. */
	void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		driver.idleUntil(() -> true, 0);
	}

	/** Waits for a dialog of class cls to show (others, such as the home screen's notices, may be over it). */
	static <T extends Dialog> T dialog(AppDriver driver, Class<T> cls) {
		Dialog[] d = new Dialog[1];
		driver.idleUntil(() -> {
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				if (x.getClass() == cls && x.isShowing()) {
					d[0] = x;
				}
			}
			return d[0] != null;
		}, 10000);
		if (d[0] == null) {
			StringBuilder shown = new StringBuilder();
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				shown.append(' ').append(x.getClass().getSimpleName()).append(x.isShowing() ? "+" : "-");
			}
			throw new AssertionError("no " + cls.getSimpleName() + " showing; shown:" + shown);
		}
		return cls.cast(d[0]);
	}
}
