package com.syvitia.pokerdeluxe.upkeep;

import android.app.Activity;
import android.app.Dialog;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Steps the upkeep tests share: the app launched and a guest logged in, with AppDriver doing the system's part. */
final class Screens {
	final AppDriver driver;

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

	/** The process ends: every screen still open is destroyed. */
	void close() {
		AppDriver.close();
	}

	ActivityWelcome launch() {
		return driver.launch();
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

	/** Waits until the screens' flow starts an activity of class next, and opens it on top. */
	<T extends Activity> T follow(Class<T> next, long timeoutMs) {
		return driver.follow(null, next, timeoutMs);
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
