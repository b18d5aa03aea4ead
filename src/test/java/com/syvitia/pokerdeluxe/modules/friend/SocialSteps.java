package com.syvitia.pokerdeluxe.modules.friend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.message_center.SystemInfoMgr;

import standin.Account;

/** Steps the friends and message center tests share: a guest at home, taps by label, screens opened for a result. */
public final class SocialSteps {
	public final AppDriver driver;
	public ActivityHome home;
	public Account account;

	public SocialSteps() throws Exception {
		driver = new AppDriver();
	}

	/** A guest on a phone that has not played yet (earlier guests of the run have moved on), at home. */
	public ActivityHome guestAtHome() {
		Account used;
		while ((used = driver.server.accountBy(x -> x.deviceId != null)) != null) {
			used.deviceId = null;
		}
		// a new process: no friends, gifts or mails known yet (these singletons outlive a test's app)
		FriendMgr.getInstance().clear();
		RequestChipsMgr.getInstance().clear();
		SystemInfoMgr.getInstance().clear();
		ActivityWelcome welcome = driver.launch();
		driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000);
		driver.click(welcome, R.id.welcome_guest_login);
		home = driver.follow(welcome, ActivityHome.class, 30000);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		account = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());
		return home;
	}

	/** Runs the main looper with its clock passing (sends are a second apart) until cond holds. */
	public static boolean passing(AppDriver driver, java.util.function.BooleanSupplier cond, long timeoutMs) {
		return driver.idleUntil(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return cond.getAsBoolean();
		}, timeoutMs);
	}

	/** Taps the shown view labelled text (a button of the layout), as a user would. */
	public static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	public static void tap(View root, String text) {
		View v = AppDriver.find(root, text);
		if (v == null) {
			throw new AssertionError("no view shows " + text);
		}
		v.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	public static View find(View v, String text) {
		return AppDriver.find(v, text);
	}

	/** Opens the activity `from` started (for a result), with that intent. */
	public <T extends Activity> T open(Activity from, Class<T> next) {
		return driver.follow(from, next, 10000);
	}

	/** Closes the screens opened over home (they stop listening to the handlers), then exits the game from home. */
	public void close() {
		for (Activity a; (a = driver.top()) != null && a != home;) {
			a.finish();
		}
		if (home != null) {
			home.onExitGameClicked();
		}
	}
}
